/*
 * Save hook for tickets: afterSave casts the saved object to PelnonoTicketDto, reads the current
 * IUser from the Eclipse context and hands both to Service.sendEmail4Ticket. The boolean that call
 * returns is returned as is.
 */
package net.pelnono.helpdesk.dialogs.functionlibrary;

import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.service.functionlibrary.Service;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.eclipse.osbp.ui.api.user.IUser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public final class Ticket implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+Ticket.class.getName());
  
  public static final boolean afterSave(final Object clazz, final IEclipseContext context) {
    boolean _xblockexpression = false;
    {
      // The saved object must be an PelnonoTicketDto; any other type throws ClassCastException.
      PelnonoTicketDto ticket = ((PelnonoTicketDto) clazz);
      // The context is looked up by the IUser class key; a null lookup result passes through the
      // cast unchanged and reaches sendEmail4Ticket as a null user.
      Object _get = context.get(IUser.class);
      IUser user = ((IUser) _get);
      _xblockexpression = Service.sendEmail4Ticket(user, ticket);
    }
    return _xblockexpression;
  }
}
