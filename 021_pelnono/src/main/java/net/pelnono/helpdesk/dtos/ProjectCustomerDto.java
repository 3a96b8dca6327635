package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;

	/**
	* This dto class represents the mapping entity for {@link ProjectCustomer}.
	* 
	*/
	@SuppressWarnings("restriction")
	
	
	public class ProjectCustomerDto extends BaseDto implements  IDto , Serializable, PropertyChangeListener{
		
			/**
			 * One side of a many-to-one link; the ProjectDto keeps the matching entry in its
			 * projectCustomers list.
			 */
			@DomainReference()
			@FilterDepth(depth = 0)
			private ProjectDto theProject;
		
			@DomainReference()
			@FilterDepth(depth = 0)
			private CustomerDto theCustomer;
		
		/**
		* The default constructor for ProjectCustomerDto.
		* 
		*
		*/
		public ProjectCustomerDto() {
			// Kept for symmetry with dtos that have lists; this class adds no lazy collections of
			// its own.
			super();			installLazyCollections();
		}
		
		@Override
		protected void installLazyCollections() {			super.installLazyCollections();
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
			// Makes repeated dispose calls harmless.
			if(isDisposed()) {
				return;
			}
			super.dispose();
		}
		
		/**
		* Returns the theProject opposite dto.
		* <p><b>Note</b>: The {@link ProjectDto} property theProject, defined in the mapped entity as 'one', is implemented simply as property, as the other end is defined as 'many'. </p>
		* 		 
		* @return theProject
		*/
		public ProjectDto getTheProject() {
			return theProject;
		}
		
		/**
		* Sets the given value to theProject.
		* 
		* @parameter theProject
		*/
		public void setTheProject(ProjectDto theProject) {
			// Order matters: detach from the old project, set the field, then attach to the new
			// one, so neither project's list keeps a stale entry.
			checkDisposed();
			// keep back reference to old one to remove this bean
			ProjectDto oldTheProject = this.theProject;
			if(oldTheProject != null) {
				oldTheProject.internalRemoveFromProjectCustomers(this);
			}
			// Fires the "theProject" event before the new project's list is updated.
			this.internalSetTheProject(theProject);
			// set the opposite
			if(this.theProject != null) {
				this.theProject.internalAddToProjectCustomers(this);
			}
		}
		
		/**
		* Sets the given value to theProject.
		* 
		* @parameter theProject
		*/
		public void internalSetTheProject(ProjectDto theProject) {
			// Updates only this side; partners call it so they do not loop back through
			// setTheProject.
			ProjectDto oldTheProject = this.theProject;
					this.theProject = theProject;				firePropertyChange("theProject", oldTheProject, theProject);
			}
		
		/**
		* Returns the theCustomer opposite dto.
		* <p><b>Note</b>: The {@link CustomerDto} property theCustomer, defined in the mapped entity as 'one', is implemented simply as property, as the other end is defined as 'many'. </p>
		* 		 
		* @return theCustomer
		*/
		public CustomerDto getTheCustomer() {
			return theCustomer;
		}
		
		/**
		* Sets the given value to theCustomer.
		* 
		* @parameter theCustomer
		*/
		public void setTheCustomer(CustomerDto theCustomer) {
			// Same detach, set, attach order as setTheProject, keeping the customer's
			// customerProjects list consistent.
			checkDisposed();
			// keep back reference to old one to remove this bean
			CustomerDto oldTheCustomer = this.theCustomer;
			if(oldTheCustomer != null) {
				oldTheCustomer.internalRemoveFromCustomerProjects(this);
			}
			this.internalSetTheCustomer(theCustomer);
			// set the opposite
			if(this.theCustomer != null) {
				// The customer adds this dto to its own list and fires that list's change event.
				this.theCustomer.internalAddToCustomerProjects(this);
			}
		}
		
		/**
		* Sets the given value to theCustomer.
		* 
		* @parameter theCustomer
		*/
		public void internalSetTheCustomer(CustomerDto theCustomer) {
			// Single-sided update with an event, used by the opposite end.
			CustomerDto oldTheCustomer = this.theCustomer;
					this.theCustomer = theCustomer;				firePropertyChange("theCustomer", oldTheCustomer, theCustomer);
			}
		
		
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The source is unused here; the superclass handles the event.
		Object sourceDto = evt.getSource();


		super.propertyChange(evt);
	}
}
