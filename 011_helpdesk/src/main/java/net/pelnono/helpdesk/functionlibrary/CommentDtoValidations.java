/*
 * Validation hook for comment DTOs that accepts everything: Comment reads neither the object nor
 * the properties map and returns null, the same result the email validators give when a value
 * passes.
 */
package net.pelnono.helpdesk.functionlibrary;

import java.util.Map;

import org.eclipse.osbp.runtime.common.validation.IStatus;
import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public final class CommentDtoValidations implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+CommentDtoValidations.class.getName());
  
  public static final IStatus Comment(final Object clazz, final Map<String, Object> properties) {
    return null;
  }
}
