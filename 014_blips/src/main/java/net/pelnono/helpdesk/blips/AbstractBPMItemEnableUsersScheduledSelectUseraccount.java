/*
 * Lets the scheduled enabling workflow change which user accounts a workload carries. Each method
 * casts the generic workload to UserWorkloadDto and each operative item to UserAccountDto, then
 * adds to or removes from that workload's account list. The operative class and the lookup of
 * current accounts are supplied by the anonymous subclass registered in BlipsController.
 */
package net.pelnono.helpdesk.blips;

import java.util.List;

import net.pelnono.helpdeskmanual.dtos.UserWorkloadDto;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.bpm.AbstractBlipBPMUserTask;
import org.eclipse.osbp.bpm.api.IBlipBPMWorkloadModifiableItem;
import org.eclipse.osbp.dsl.common.datatypes.IDto;

@SuppressWarnings("all") 
public abstract class AbstractBPMItemEnableUsersScheduledSelectUseraccount extends AbstractBlipBPMUserTask implements IBlipBPMWorkloadModifiableItem {

	
	/**
	 * Passes the four identifiers to the user-task base unchanged; the last two name the entry and
	 * exit functions, such as selectUsersOnEntry and selectUsersOnExit.
	 */
	protected AbstractBPMItemEnableUsersScheduledSelectUseraccount(String blipId, String bpmId, String onEntryFunction, String onExitFunction) {
		super(blipId, bpmId, onEntryFunction, onExitFunction);
	}
	
	/**
	 * A workload that is not a UserWorkloadDto, or an item that is not a UserAccountDto, raises
	 * ClassCastException here and in the other methods.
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
	 * Sets the account list to null instead of removing entries one by one.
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
