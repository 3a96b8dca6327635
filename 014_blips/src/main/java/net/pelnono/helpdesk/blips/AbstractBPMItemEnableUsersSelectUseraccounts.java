/*
 * Edits the user-account list of a UserWorkloadDto on behalf of the interactive enabling
 * workflow's user task. Every method downcasts the workload and each item and then calls that
 * DTO's add, remove or set accessor. BlipsController's anonymous subclass adds the operative class
 * and the listing of current accounts.
 */
package net.pelnono.helpdesk.blips;

import java.util.List;

import net.pelnono.helpdeskmanual.dtos.UserWorkloadDto;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.bpm.AbstractBlipBPMUserTask;
import org.eclipse.osbp.bpm.api.IBlipBPMWorkloadModifiableItem;
import org.eclipse.osbp.dsl.common.datatypes.IDto;

@SuppressWarnings("all") 
public abstract class AbstractBPMItemEnableUsersSelectUseraccounts extends AbstractBlipBPMUserTask implements IBlipBPMWorkloadModifiableItem {

	
	/**
	 * The identifiers go straight to AbstractBlipBPMUserTask; the entry and exit function names
	 * are resolved elsewhere, not in this class.
	 */
	protected AbstractBPMItemEnableUsersSelectUseraccounts(String blipId, String bpmId, String onEntryFunction, String onExitFunction) {
		super(blipId, bpmId, onEntryFunction, onExitFunction);
	}
	
	/**
	 * Casts are unchecked, so a wrong DTO type fails with ClassCastException.
	 */
	public void addOperativeDto(IDto workloadDto, IDto operativeDto) {
		((UserWorkloadDto)workloadDto).addToUserAccounts((UserAccountDto)operativeDto);
	}
	
	public void addOperativeDtos(IDto workloadDto, List<IDto> operativeDtos) {
		for (IDto operativeDto : operativeDtos) {
			((UserWorkloadDto)workloadDto).addToUserAccounts((UserAccountDto)operativeDto);
		}
	}
	
	/**
	 * Drops the whole list by setting it to null rather than emptying it.
	 */
	public void removeAllOperativeDtos(IDto workloadDto) {
		((UserWorkloadDto)workloadDto).setUserAccounts(null);
	}
	
	public void removeOperativeDto(IDto workloadDto, IDto operativeDto) {
		((UserWorkloadDto)workloadDto).removeFromUserAccounts((UserAccountDto)operativeDto);
	}
	
	public void removeOperativeDtos(IDto workloadDto, List<IDto> operativeDtos) {
		for (IDto operativeDto : operativeDtos) {
			((UserWorkloadDto)workloadDto).removeFromUserAccounts((UserAccountDto)operativeDto);
		}
	}

}
