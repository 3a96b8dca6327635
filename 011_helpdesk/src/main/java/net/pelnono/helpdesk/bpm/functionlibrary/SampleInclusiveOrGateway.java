/*
 * Static helpers read the workload DTO carried by a process context and expose its user accounts,
 * either as a list or as a count; the count reuses the list method, so both rest on the same
 * lookup.
 */
package net.pelnono.helpdesk.bpm.functionlibrary;

import java.util.List;

import net.pelnono.helpdeskmanual.dtos.UserWorkloadDto;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.bpm.BlipBaseFunctionGroup;
import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  This is a sample implementation of one of the Dataflow features
 */

@SuppressWarnings("all")
public final class SampleInclusiveOrGateway extends BlipBaseFunctionGroup implements IFunctionLibraryGroup {
  
  private static Logger log = LoggerFactory.getLogger("functiongroup");
  
  public final static List<UserAccountDto> userAccounts(final Object kcontext) {
    // The type argument makes the generic lookup yield a UserWorkloadDto.
    UserWorkloadDto _workloadDto = BlipBaseFunctionGroup.<UserWorkloadDto>getWorkloadDto(kcontext);
    return _workloadDto.getUserAccounts();
  }
  
  public final static int countOfProductsSelected(final Object kcontext) {
    List<UserAccountDto> _userAccounts = SampleInclusiveOrGateway.userAccounts(kcontext);
    // The result counts the user accounts in the workload DTO, so three accounts give 3.
    return _userAccounts.size();
  }
}
