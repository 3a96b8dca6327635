/*
 * Validation hook for ticket DTOs that lets every ticket pass: PelnonoTicket ignores the object
 * and the properties map and returns null, the value the other validators here use for success.
 */
package net.pelnono.helpdesk.functionlibrary;

import java.util.Map;

import org.eclipse.osbp.runtime.common.validation.IStatus;
import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public final class PelnonoTicketDtoValidations implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+PelnonoTicketDtoValidations.class.getName());
  
  public static final IStatus PelnonoTicket(final Object clazz, final Map<String, Object> properties) {
    return null;
  }
}
