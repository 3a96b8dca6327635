/*
 * Registers three workflow definitions as an OSGi function-provider service when the component
 * activates. Each entry in the inherited startInfos map ties a process id to its bpmn2 resource,
 * the Usermanagement function library and UserWorkloadDto as workload type. It also lists the
 * items that need Java hooks: exclusive gateways, an end event, user tasks, and script tasks that
 * name a library function. In every gateway the priority-1 flow names a condition function and the
 * priority-2 flow names none.
 */
package net.pelnono.helpdesk.blips;

import java.util.ArrayList;
import java.util.List;

import net.pelnono.helpdesk.bpm.functionlibrary.Usermanagement;
import net.pelnono.helpdeskmanual.dtos.UserWorkloadDto;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.bpm.AbstractBlipBPMFunctionProvider;
import org.eclipse.osbp.bpm.AbstractBlipBPMItem;
import org.eclipse.osbp.bpm.BPMEndEvent;
import org.eclipse.osbp.bpm.BPMScriptTask;
import org.eclipse.osbp.bpm.BPMSplitGateway;
import org.eclipse.osbp.bpm.BlipBPMOutgoing;
import org.eclipse.osbp.bpm.BlipBPMStartInfo;
import org.eclipse.osbp.bpm.api.IBlipBPMFunctionProvider;
import org.eclipse.osbp.bpm.api.IBlipBPMOutgoing;
import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.osgi.service.component.ComponentContext;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
@Component(service=IBlipBPMFunctionProvider.class)
public class BlipsController extends AbstractBlipBPMFunctionProvider {

	/**
	 * Logs under the fixed category blip rather than this class name.
	 */
	private static Logger log = LoggerFactory.getLogger("blip");

    /**
     * Called by the OSGi runtime on activation; fills startInfos keyed by process id, with both
     * factories null and eager loading in all three registrations.
     */
    @Activate
    protected void activate(ComponentContext context) {
        // Timer-start process: ExclusiveGateway_1 takes SequenceFlow_3 under the function
        // alwaysTrue and otherwise SequenceFlow_7; EndEvent_3 is registered with the flag true.
        startInfos.put("StartAllTimertasks", new BlipBPMStartInfo(
            // processId
            "StartAllTimertasks",
        
            // startId
			"StartAllTimertasks",

            // resourcesPath
			"bpm/StartAllTimertasks.bpmn2",
        
            // currentUserIdFactory
            null,
        
            // dtoLookupFactory
            null,
        
            // dthLoadLazy
            false,
        
            // functionLibraryClass
			Usermanagement.class,
        
            // workloadDtoClass
			UserWorkloadDto.class,
        
    
            new AbstractBlipBPMItem[] {
        
                new BPMSplitGateway(
					
					"ExclusiveGateway1",
					"ExclusiveGateway_1",
					BPMSplitGateway.GatewayMode.EXCLUSIVE,
					new IBlipBPMOutgoing[] {
						new BlipBPMOutgoing("A", "SequenceFlow_3", 1, "alwaysTrue"),
						new BlipBPMOutgoing("B", "SequenceFlow_7", 2)
					}
					
					
					
				),
			
                new BPMEndEvent(
					
					"End",
					"EndEvent_3",
					true
					
					
					
				),
			

            }
        ));
        
        // Interactive process with three gateways: SomethingToDo guards AtLeastOne with
        // somethingToDo, CheckSelectedElements guards NonSelected with noUsersSelected, and
        // LoopOrEnd guards ToEnd with alwaysFalse, leaving Loop as the unguarded flow. The user
        // task and the releaseUsers script task follow.
        startInfos.put("EnableUsers", new BlipBPMStartInfo(
            // processId
            "EnableUsers",
        
            // startId
			"EnableUsers",

            // resourcesPath
			"bpm/EnableUsers.bpmn2",
        
            // currentUserIdFactory
            null,
        
            // dtoLookupFactory
            null,
        
            // dthLoadLazy
            false,
        
            // functionLibraryClass
			Usermanagement.class,
        
            // workloadDtoClass
			UserWorkloadDto.class,
        
    
            new AbstractBlipBPMItem[] {
        
                new BPMSplitGateway(
					
					"SomethingToDo",
					"ExclusiveGateway_3",
					BPMSplitGateway.GatewayMode.EXCLUSIVE,
					new IBlipBPMOutgoing[] {
						new BlipBPMOutgoing("AtLeastOne", "SequenceFlow_8", 1, "somethingToDo"),
						new BlipBPMOutgoing("NothingToDo", "SequenceFlow_9", 2)
					}
					
					
					
				),
			
                new BPMSplitGateway(
					
					"CheckSelectedElements",
					"ExclusiveGateway_1",
					BPMSplitGateway.GatewayMode.EXCLUSIVE,
					new IBlipBPMOutgoing[] {
						new BlipBPMOutgoing("NonSelected", "SequenceFlow_5", 1, "noUsersSelected"),
						new BlipBPMOutgoing("Selected", "SequenceFlow_4", 2)
					}
					
					
					
				),
			
                new BPMSplitGateway(
					
					"LoopOrEnd",
					"ExclusiveGateway_6",
					BPMSplitGateway.GatewayMode.EXCLUSIVE,
					new IBlipBPMOutgoing[] {
						new BlipBPMOutgoing("ToEnd", "SequenceFlow_22", 1, "alwaysFalse"),
						new BlipBPMOutgoing("Loop", "SequenceFlow_12", 2)
					}
					
					
					
				),
			
                new AbstractBPMItemEnableUsersSelectUseraccounts(
		
					"SelectUseraccounts",
					"UserTask_1",
					"selectUsersOnEntry",
					"selectUsersOnExit"
				) {
				
					
					// Declares user accounts as this task's operative type, matching the casts in
					// its base class.
					public Class<?> getOperativeDtoClass(){
						return UserAccountDto.class;
					}
					
					// Widens the account list to IDto; a workload of any other type gets an empty
					// list instead of an error. For example, a workload holding accounts a and b
					// yields a new list [a, b].
					public List<IDto> getOperativeDtos(IDto workloadDto) {
						List<IDto> result = new ArrayList<IDto>();
						if (workloadDto instanceof UserWorkloadDto){
							for(UserAccountDto dto : getOperativeUserAccountDtos((UserWorkloadDto) workloadDto)) {
								result.add(dto);
							}
				    		return result;
				    	}else{
				    		return result;
				    	}
					}
					
					// Copies the accounts into a fresh ArrayList, so adding or removing on the
					// result leaves the workload's own collection untouched.
					public List<UserAccountDto> getOperativeUserAccountDtos(UserWorkloadDto workloadDto){
						List<UserAccountDto> userAccounts = new ArrayList<UserAccountDto>();
						userAccounts.addAll(workloadDto.getUserAccounts());
						return userAccounts;
					}
		
		
                },
			
                new BPMScriptTask(
					
					"ProcessUseraccounts",
					"ScriptTask_1",
					"releaseUsers"
					
					
				),
			

            }
        ));
        
        // Scheduled process with a single user task on UserTask_2 and no loop gateway. Here
        // CheckSelectedElements puts the selected case first, under a function spelled
        // UsersSelected, whereas the interactive process puts the empty case first.
        startInfos.put("EnableUsersScheduled", new BlipBPMStartInfo(
            // processId
            "EnableUsersScheduled",
        
            // startId
			"EnableUsersScheduled",

            // resourcesPath
			"bpm/EnableUsersScheduled.bpmn2",
        
            // currentUserIdFactory
            null,
        
            // dtoLookupFactory
            null,
        
            // dthLoadLazy
            false,
        
            // functionLibraryClass
			Usermanagement.class,
        
            // workloadDtoClass
			UserWorkloadDto.class,
        
    
            new AbstractBlipBPMItem[] {
        
                new BPMSplitGateway(
					
					"SomethingToDo",
					"ExclusiveGateway_1",
					BPMSplitGateway.GatewayMode.EXCLUSIVE,
					new IBlipBPMOutgoing[] {
						new BlipBPMOutgoing("DisableUserFound", "SequenceFlow_2", 1, "somethingToDo"),
						new BlipBPMOutgoing("NothingToDo", "SequenceFlow_3", 2)
					}
					
					
					
				),
			
                new BPMSplitGateway(
					
					"CheckSelectedElements",
					"ExclusiveGateway_2",
					BPMSplitGateway.GatewayMode.EXCLUSIVE,
					new IBlipBPMOutgoing[] {
						new BlipBPMOutgoing("UsersSelected", "SequenceFlow_5", 1, "UsersSelected"),
						new BlipBPMOutgoing("NoUsersSelected", "SequenceFlow_6", 2)
					}
					
					
					
				),
			
                new AbstractBPMItemEnableUsersScheduledSelectUseraccount(
		
					"SelectUseraccount",
					"UserTask_2",
					"selectUsersOnEntry",
					"selectUsersOnExit"
				) {
				
					
					// Same operative type as the interactive task, so the workload casts in the
					// scheduled base class apply.
					public Class<?> getOperativeDtoClass(){
						return UserAccountDto.class;
					}
					
					// Returns a new IDto list of the workload's accounts, or an empty one for a
					// non-UserWorkloadDto workload.
					public List<IDto> getOperativeDtos(IDto workloadDto) {
						List<IDto> result = new ArrayList<IDto>();
						if (workloadDto instanceof UserWorkloadDto){
							for(UserAccountDto dto : getOperativeUserAccountDtos((UserWorkloadDto) workloadDto)) {
								result.add(dto);
							}
				    		return result;
				    	}else{
				    		return result;
				    	}
					}
					
					// Builds a separate copy, so edits to the returned list never reach the
					// workload DTO.
					public List<UserAccountDto> getOperativeUserAccountDtos(UserWorkloadDto workloadDto){
						List<UserAccountDto> userAccounts = new ArrayList<UserAccountDto>();
						userAccounts.addAll(workloadDto.getUserAccounts());
						return userAccounts;
					}
		
		
                },
			
                new BPMScriptTask(
					
					"ProcessUseraccounts",
					"ScriptTask_1",
					"releaseUsers"
					
					
				),
			

            }
        ));
        
    }

}
