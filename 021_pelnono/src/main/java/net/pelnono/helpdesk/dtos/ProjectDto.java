package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;

	/**
	* This dto class represents the mapping entity for {@link Project}.
	* 
	*/
	@SuppressWarnings("restriction")
	
	
	public class ProjectDto extends NamedDto implements  IDto , Serializable, PropertyChangeListener{
		
			/**
			 * startDate and endDate are plain values; no ordering between them is checked in this
			 * class.
			 */
			@Valid
			private java.util.Date startDate;
		
			@Valid
			private java.util.Date endDate;
		
			@DomainReference()
			@FilterDepth(depth = 0)
			@AsTable()
			private List<ProjectCustomerDto> projectCustomers;
		
			/**
			 * Many-to-one link to an employee; setEmployee keeps the employee's projects list in
			 * step.
			 */
			@DomainReference()
			@FilterDepth(depth = 0)
			private EmployeeDto employee;
		
			@DomainReference()
			@FilterDepth(depth = 0)
			@AsTable()
			private List<ProjectPhaseDto> phases;
		
		/**
		* The default constructor for ProjectDto.
		* 
		*
		*/
		public ProjectDto() {
			// The lazy lists are installed only after the base constructor has run.
			super();			installLazyCollections();
		}
		
		/**
		 * projectCustomers resolves by "theProject.id" and phases by "project.id", matching the
		 * field names on the partner dtos.
		 */
		@Override
		protected void installLazyCollections() {			super.installLazyCollections();			projectCustomers = new OppositeDtoList<>(MappingContext.getCurrent(), ProjectCustomerDto.class, "theProject.id", (Supplier<Object> & Serializable) () -> getId(), this);
			phases = new OppositeDtoList<>(MappingContext.getCurrent(), ProjectPhaseDto.class, "project.id", (Supplier<Object> & Serializable) () -> getId(), this);
		}

		
		private void checkDisposed() {
			
			if (isDisposed()) {
				throw new RuntimeException("Object already disposed: " + this);
			}
		}	
		
		
		/**
		* Disposes this dto.
		*/
		@Override
		@Dispose
		public void dispose() {
			// A second dispose call returns early.
			if(isDisposed()) {
				return;
			}
			super.dispose();
		}
		
		/**
		* Returns startDate.
		* 
		* @return startDate
		*/
		public java.util.Date getStartDate() {
			return startDate;
		}
		
		/**
		* Sets the given value to startDate.
		* 
		* @parameter startDate
		*/
		public void setStartDate(java.util.Date startDate) {
			// Fires "startDate" with the old and new value so bound views refresh.
			java.util.Date oldStartDate = this.startDate;
					this.startDate = startDate;				firePropertyChange("startDate", oldStartDate, startDate);
			}
		
		/**
		* Returns endDate.
		* 
		* @return endDate
		*/
		public java.util.Date getEndDate() {
			return endDate;
		}
		
		/**
		* Sets the given value to endDate.
		* 
		* @parameter endDate
		*/
		public void setEndDate(java.util.Date endDate) {
			// Fires "endDate" the same way; a null end date is accepted.
			java.util.Date oldEndDate = this.endDate;
					this.endDate = endDate;				firePropertyChange("endDate", oldEndDate, endDate);
			}
		
		/**
		* Returns an unmodifiable view of the projectCustomers opposite list.
		* <p><b>Note</b>: The {@link List} property projectCustomers, defined in the mapped entity as 'many', is implemented as {@link OppositeDtoList}, as the other end is defined as 'one'. </p>
		* 
		* @return projectCustomers
		*/
		public List<ProjectCustomerDto> getProjectCustomers() {
			// Read-only view; the collection changes through addToProjectCustomers,
			// removeFromProjectCustomers or setProjectCustomers.
			return Collections.unmodifiableList(internalGetProjectCustomers());
		}
		
		/**
		* Returns the projectCustomers opposite list for internal use.
		* <p><b>Note</b>: The {@link List} property projectCustomers, defined in the mapped entity as 'many', is implemented as {@link OppositeDtoList}, as the other end is defined as 'one'. </p>
		* <p>The internal api is used from a partner in the opposite relation. This method does not check for dto state and can change the list.</p>
		* 
		*/
		public List<ProjectCustomerDto> internalGetProjectCustomers() {
			// Re-creates a plain list if the field is null, so internal callers always get a list.
			if(projectCustomers == null) {
				projectCustomers = new ArrayList<>();
			}
			return projectCustomers;
		}
		
		/**
		* Adds the given value to projectCustomers. This will also set the opposite the given value.
		* 
		* @parameter projectCustomerDto 
		*/
		public void addToProjectCustomers(final ProjectCustomerDto projectCustomerDto) {
			checkDisposed();
			// Works through the partner: setTheProject detaches from any previous project and then
			// calls internalAddToProjectCustomers here.
			projectCustomerDto.setTheProject(this);
		}
		
		/**
		* Removes the given value from projectCustomers. This will set the opposite always to null.
		* 
		* @parameter projectCustomerDto 
		*/
		public void removeFromProjectCustomers(final ProjectCustomerDto projectCustomerDto) {
			checkDisposed();
			// Sets the partner's project to null; it removes itself from this list through the
			// internal callback.
			projectCustomerDto.setTheProject(null);
		}
		
		public void internalAddToProjectCustomers(final ProjectCustomerDto projectCustomerDto) {
			// Outside mapping mode the add fires a "projectCustomers" event; during mapping
			// nothing is added.
			if (!MappingContext.isMappingMode()) {
				List<ProjectCustomerDto> oldList = null;
				Object oldValue = null;
				// The snapshot has to come before the add, or old and new values would be the same
				// list state.
				if(internalGetProjectCustomers() instanceof AbstractOppositeDtoList) {
					oldValue = ((AbstractOppositeDtoList)internalGetProjectCustomers()).copy();
				} else {
					oldValue = new ArrayList<>(internalGetProjectCustomers());
				}
					internalGetProjectCustomers().add(projectCustomerDto);			firePropertyChange("projectCustomers", oldValue, internalGetProjectCustomers());
			}
		}
		
		public void internalRemoveFromProjectCustomers(final ProjectCustomerDto projectCustomerDto) {
			if (!MappingContext.isMappingMode()) {
				List<ProjectCustomerDto> oldList = null;
				Object oldValue = null;
				if(internalGetProjectCustomers() instanceof AbstractOppositeDtoList) {
					oldValue = ((AbstractOppositeDtoList)internalGetProjectCustomers()).copy();
				} else {
					oldValue = new ArrayList<>(internalGetProjectCustomers());
				}
					internalGetProjectCustomers().remove(projectCustomerDto);			firePropertyChange("projectCustomers", oldValue, internalGetProjectCustomers());
			} else {
					// Mapping mode still removes the element, but without an event.
					internalGetProjectCustomers().remove(projectCustomerDto);
			}
		}
		

		/**
		* Sets projectCustomers.
		* 
		* @param projectCustomers
		*/
		public void setProjectCustomers(List<ProjectCustomerDto> projectCustomers){
			checkDisposed();
			
			// remove from old values
			for(ProjectCustomerDto dto : internalGetProjectCustomers().toArray(new ProjectCustomerDto[this.projectCustomers.size()])) {
				removeFromProjectCustomers(dto);
			}
			
			// Null means clear only; the old entries have already been detached.
			if(projectCustomers == null) {
				return;
			}
			
			// add all new values
			for(ProjectCustomerDto dto : projectCustomers) {
				addToProjectCustomers(dto);
			}
			
		}
		
		/**
		* Returns employee.
		* 
		* @return employee
		*/
		public EmployeeDto getEmployee() {
			return employee;
		}
		
		/**
		* Sets the given value to employee.
		* 
		* @parameter employee
		*/
		public void setEmployee(EmployeeDto employee) {
			// Removes this project from the old employee's projects before switching, then adds it
			// to the new employee.
			checkDisposed();
			// keep back reference to old one to remove this bean
			EmployeeDto oldEmployee = this.employee;
			if(oldEmployee != null) {
				oldEmployee.internalRemoveFromProjects(this);
			}
			this.internalSetEmployee(employee);
			// set the opposite
			if(this.employee != null) {
				// Skipped when the argument was null, leaving the project with no employee.
				this.employee.internalAddToProjects(this);
			}
		}
		
		/**
		* Sets the given value to employee.
		* 
		* @parameter employee
		*/
		public void internalSetEmployee(EmployeeDto employee) {
			// Updates only this side and fires "employee"; intended for the partner's use.
			EmployeeDto oldEmployee = this.employee;
					this.employee = employee;				firePropertyChange("employee", oldEmployee, employee);
			}
		
		/**
		* Returns an unmodifiable view of the phases opposite list.
		* <p><b>Note</b>: The {@link List} property phases, defined in the mapped entity as 'many', is implemented as {@link OppositeDtoList}, as the other end is defined as 'one'. </p>
		* 
		* @return phases
		*/
		public List<ProjectPhaseDto> getPhases() {
			// Unmodifiable view of the phases; each phase owns the link through setProject.
			return Collections.unmodifiableList(internalGetPhases());
		}
		
		/**
		* Returns the phases opposite list for internal use.
		* <p><b>Note</b>: The {@link List} property phases, defined in the mapped entity as 'many', is implemented as {@link OppositeDtoList}, as the other end is defined as 'one'. </p>
		* <p>The internal api is used from a partner in the opposite relation. This method does not check for dto state and can change the list.</p>
		* 
		*/
		public List<ProjectPhaseDto> internalGetPhases() {
			if(phases == null) {
				phases = new ArrayList<>();
			}
			return phases;
		}
		
		/**
		* Adds the given value to phases. This will also set the opposite the given value.
		* 
		* @parameter projectPhaseDto 
		*/
		public void addToPhases(final ProjectPhaseDto projectPhaseDto) {
			checkDisposed();
			// setProject on the phase calls internalAddToPhases here, so there is no direct add in
			// this method.
			projectPhaseDto.setProject(this);
		}
		
		/**
		* Removes the given value from phases. This will set the opposite always to null.
		* 
		* @parameter projectPhaseDto 
		*/
		public void removeFromPhases(final ProjectPhaseDto projectPhaseDto) {
			checkDisposed();
			projectPhaseDto.setProject(null);
		}
		
		public void internalAddToPhases(final ProjectPhaseDto projectPhaseDto) {
			// Outside mapping mode the add fires a "phases" event with a pre-change copy as the
			// old value.
			if (!MappingContext.isMappingMode()) {
				List<ProjectPhaseDto> oldList = null;
				Object oldValue = null;
				if(internalGetPhases() instanceof AbstractOppositeDtoList) {
					oldValue = ((AbstractOppositeDtoList)internalGetPhases()).copy();
				} else {
					oldValue = new ArrayList<>(internalGetPhases());
				}
					internalGetPhases().add(projectPhaseDto);			firePropertyChange("phases", oldValue, internalGetPhases());
			}
		}
		
		public void internalRemoveFromPhases(final ProjectPhaseDto projectPhaseDto) {
			if (!MappingContext.isMappingMode()) {
				List<ProjectPhaseDto> oldList = null;
				Object oldValue = null;
				if(internalGetPhases() instanceof AbstractOppositeDtoList) {
					oldValue = ((AbstractOppositeDtoList)internalGetPhases()).copy();
				} else {
					oldValue = new ArrayList<>(internalGetPhases());
				}
					internalGetPhases().remove(projectPhaseDto);			firePropertyChange("phases", oldValue, internalGetPhases());
			} else {
					// In mapping mode the element is removed silently.
					internalGetPhases().remove(projectPhaseDto);
			}
		}
		

		/**
		* Sets phases.
		* 
		* @param phases
		*/
		public void setPhases(List<ProjectPhaseDto> phases){
			checkDisposed();
			
			// remove from old values
			for(ProjectPhaseDto dto : internalGetPhases().toArray(new ProjectPhaseDto[this.phases.size()])) {
				removeFromPhases(dto);
			}
			
			// A null list just clears the existing phases.
			if(phases == null) {
				return;
			}
			
			// add all new values
			for(ProjectPhaseDto dto : phases) {
				addToPhases(dto);
			}
			
		}
		
		
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Unused local; the superclass does the handling.
		Object sourceDto = evt.getSource();


		super.propertyChange(evt);
	}
}
