/*
 * servicetest hands back its input string as is, null included, and touches no state.
 */
package net.pelnono.helpdesk.functionlibrary;

import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Example implementation of a function library method.
 */
@SuppressWarnings("all")
public final class Services implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+Services.class.getName());
  
  public static final String servicetest(final String in) {
    return in;
  }
}
