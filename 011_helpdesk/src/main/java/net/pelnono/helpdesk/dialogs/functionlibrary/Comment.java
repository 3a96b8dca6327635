/*
 * Save hook for ticket comments: afterSave casts the saved object to TicketCommentDto, reads the
 * current IUser from the Eclipse context and passes both to Service.sendEmail4Comment, returning
 * that call's boolean unchanged.
 */
package net.pelnono.helpdesk.dialogs.functionlibrary;

import net.pelnono.helpdesk.dtos.TicketCommentDto;
import net.pelnono.helpdesk.service.functionlibrary.Service;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.eclipse.osbp.ui.api.user.IUser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public final class Comment implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+Comment.class.getName());
  
  public static final boolean afterSave(final Object clazz, final IEclipseContext context) {
    boolean _xblockexpression = false;
    {
      // A saved object of any other type throws ClassCastException here, before the context is
      // read.
      TicketCommentDto comment = ((TicketCommentDto) clazz);
      Object _get = context.get(IUser.class);
      IUser user = ((IUser) _get);
      _xblockexpression = Service.sendEmail4Comment(user, comment);
    }
    return _xblockexpression;
  }
}
