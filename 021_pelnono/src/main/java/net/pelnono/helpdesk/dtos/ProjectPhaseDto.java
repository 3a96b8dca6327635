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
	* This dto class represents the mapping entity for {@link ProjectPhase}.
	* 
	*/
	@SuppressWarnings("restriction")
	
	
	public class ProjectPhaseDto extends NamedDto implements  IDto , Serializable, PropertyChangeListener{
		
			@Valid
			private java.util.Date startDate;
		
			@Valid
			private java.util.Date endDate;
		
			/**
			 * Owning side of the phase-project link; the ProjectDto's phases list mirrors it.
			 */
			@DomainReference()
			@FilterDepth(depth = 0)
			private ProjectDto project;
		
			@DomainReference()
			@FilterDepth(depth = 0)
			@AsTable()
			private List<PurchaseOrderDto> orders;
		
			@DomainReference()
			@FilterDepth(depth = 0)
			@AsTable()
			private List<PelnonoTicketDto> tickets;
		
		/**
		* The default constructor for ProjectPhaseDto.
		* 
		*
		*/
		public ProjectPhaseDto() {
			// The orders and tickets lists are installed only after super() completes.
			super();			installLazyCollections();
		}
		
		/**
		 * Both orders and tickets resolve on "projectPhase.id"; the id supplier is evaluated
		 * lazily.
		 */
		@Override
		protected void installLazyCollections() {			super.installLazyCollections();			orders = new OppositeDtoList<>(MappingContext.getCurrent(), PurchaseOrderDto.class, "projectPhase.id", (Supplier<Object> & Serializable) () -> getId(), this);
			tickets = new OppositeDtoList<>(MappingContext.getCurrent(), PelnonoTicketDto.class, "projectPhase.id", (Supplier<Object> & Serializable) () -> getId(), this);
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
			// Guards against double disposal.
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
			java.util.Date oldStartDate = this.startDate;
					// The dates are independent; nothing here checks that start precedes end.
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
			java.util.Date oldEndDate = this.endDate;
					this.endDate = endDate;				firePropertyChange("endDate", oldEndDate, endDate);
			}
		
		/**
		* Returns the project opposite dto.
		* <p><b>Note</b>: The {@link ProjectDto} property project, defined in the mapped entity as 'one', is implemented simply as property, as the other end is defined as 'many'. </p>
		* 		 
		* @return project
		*/
		public ProjectDto getProject() {
			return project;
		}
		
		/**
		* Sets the given value to project.
		* 
		* @parameter project
		*/
		public void setProject(ProjectDto project) {
			// Detaches from the old project's phases before assigning the new project, then
			// attaches, so a phase is never listed under two projects.
			checkDisposed();
			// keep back reference to old one to remove this bean
			ProjectDto oldProject = this.project;
			if(oldProject != null) {
				oldProject.internalRemoveFromPhases(this);
			}
			// Fires "project" before the new project's phases list changes.
			this.internalSetProject(project);
			// set the opposite
			if(this.project != null) {
				this.project.internalAddToPhases(this);
			}
		}
		
		/**
		* Sets the given value to project.
		* 
		* @parameter project
		*/
		public void internalSetProject(ProjectDto project) {
			// Partner-only setter that skips the list bookkeeping, so it does not recurse.
			ProjectDto oldProject = this.project;
					this.project = project;				firePropertyChange("project", oldProject, project);
			}
		
		/**
		* Returns an unmodifiable view of the orders opposite list.
		* <p><b>Note</b>: The {@link List} property orders, defined in the mapped entity as 'many', is implemented as {@link OppositeDtoList}, as the other end is defined as 'one'. </p>
		* 
		* @return orders
		*/
		public List<PurchaseOrderDto> getOrders() {
			// Read-only view; orders are attached through each order's setProjectPhase.
			return Collections.unmodifiableList(internalGetOrders());
		}
		
		/**
		* Returns the orders opposite list for internal use.
		* <p><b>Note</b>: The {@link List} property orders, defined in the mapped entity as 'many', is implemented as {@link OppositeDtoList}, as the other end is defined as 'one'. </p>
		* <p>The internal api is used from a partner in the opposite relation. This method does not check for dto state and can change the list.</p>
		* 
		*/
		public List<PurchaseOrderDto> internalGetOrders() {
			// Null-safe fallback to an empty ArrayList.
			if(orders == null) {
				orders = new ArrayList<>();
			}
			return orders;
		}
		
		/**
		* Adds the given value to orders. This will also set the opposite the given value.
		* 
		* @parameter purchaseOrderDto 
		*/
		public void addToOrders(final PurchaseOrderDto purchaseOrderDto) {
			checkDisposed();
			// The order's setProjectPhase calls back into internalAddToOrders.
			purchaseOrderDto.setProjectPhase(this);
		}
		
		/**
		* Removes the given value from orders. This will set the opposite always to null.
		* 
		* @parameter purchaseOrderDto 
		*/
		public void removeFromOrders(final PurchaseOrderDto purchaseOrderDto) {
			checkDisposed();
			purchaseOrderDto.setProjectPhase(null);
		}
		
		public void internalAddToOrders(final PurchaseOrderDto purchaseOrderDto) {
			// A snapshot is taken before the add, so the "orders" event carries distinct old and
			// new states.
			if (!MappingContext.isMappingMode()) {
				List<PurchaseOrderDto> oldList = null;
				Object oldValue = null;
				if(internalGetOrders() instanceof AbstractOppositeDtoList) {
					oldValue = ((AbstractOppositeDtoList)internalGetOrders()).copy();
				} else {
					oldValue = new ArrayList<>(internalGetOrders());
				}
					internalGetOrders().add(purchaseOrderDto);			firePropertyChange("orders", oldValue, internalGetOrders());
			}
		}
		
		public void internalRemoveFromOrders(final PurchaseOrderDto purchaseOrderDto) {
			if (!MappingContext.isMappingMode()) {
				List<PurchaseOrderDto> oldList = null;
				Object oldValue = null;
				if(internalGetOrders() instanceof AbstractOppositeDtoList) {
					oldValue = ((AbstractOppositeDtoList)internalGetOrders()).copy();
				} else {
					oldValue = new ArrayList<>(internalGetOrders());
				}
					internalGetOrders().remove(purchaseOrderDto);			firePropertyChange("orders", oldValue, internalGetOrders());
			} else {
					// During mapping the element is removed without firing an event.
					internalGetOrders().remove(purchaseOrderDto);
			}
		}
		

		/**
		* Sets orders.
		* 
		* @param orders
		*/
		public void setOrders(List<PurchaseOrderDto> orders){
			checkDisposed();
			
			// remove from old values
			for(PurchaseOrderDto dto : internalGetOrders().toArray(new PurchaseOrderDto[this.orders.size()])) {
				removeFromOrders(dto);
			}
			
			// Null only clears the orders.
			if(orders == null) {
				return;
			}
			
			// add all new values
			for(PurchaseOrderDto dto : orders) {
				addToOrders(dto);
			}
			
		}
		
		/**
		* Returns an unmodifiable view of the tickets opposite list.
		* <p><b>Note</b>: The {@link List} property tickets, defined in the mapped entity as 'many', is implemented as {@link OppositeDtoList}, as the other end is defined as 'one'. </p>
		* 
		* @return tickets
		*/
		public List<PelnonoTicketDto> getTickets() {
			// Tickets, like orders, are linked from the ticket side through setProjectPhase.
			return Collections.unmodifiableList(internalGetTickets());
		}
		
		/**
		* Returns the tickets opposite list for internal use.
		* <p><b>Note</b>: The {@link List} property tickets, defined in the mapped entity as 'many', is implemented as {@link OppositeDtoList}, as the other end is defined as 'one'. </p>
		* <p>The internal api is used from a partner in the opposite relation. This method does not check for dto state and can change the list.</p>
		* 
		*/
		public List<PelnonoTicketDto> internalGetTickets() {
			if(tickets == null) {
				tickets = new ArrayList<>();
			}
			return tickets;
		}
		
		/**
		* Adds the given value to tickets. This will also set the opposite the given value.
		* 
		* @parameter pelnonoTicketDto 
		*/
		public void addToTickets(final PelnonoTicketDto pelnonoTicketDto) {
			checkDisposed();
			// Delegates to the ticket, which then calls internalAddToTickets here.
			pelnonoTicketDto.setProjectPhase(this);
		}
		
		/**
		* Removes the given value from tickets. This will set the opposite always to null.
		* 
		* @parameter pelnonoTicketDto 
		*/
		public void removeFromTickets(final PelnonoTicketDto pelnonoTicketDto) {
			checkDisposed();
			pelnonoTicketDto.setProjectPhase(null);
		}
		
		public void internalAddToTickets(final PelnonoTicketDto pelnonoTicketDto) {
			// Skipped in mapping mode; otherwise it fires a "tickets" event after the add.
			if (!MappingContext.isMappingMode()) {
				List<PelnonoTicketDto> oldList = null;
				Object oldValue = null;
				if(internalGetTickets() instanceof AbstractOppositeDtoList) {
					oldValue = ((AbstractOppositeDtoList)internalGetTickets()).copy();
				} else {
					oldValue = new ArrayList<>(internalGetTickets());
				}
					internalGetTickets().add(pelnonoTicketDto);			firePropertyChange("tickets", oldValue, internalGetTickets());
			}
		}
		
		public void internalRemoveFromTickets(final PelnonoTicketDto pelnonoTicketDto) {
			if (!MappingContext.isMappingMode()) {
				List<PelnonoTicketDto> oldList = null;
				Object oldValue = null;
				if(internalGetTickets() instanceof AbstractOppositeDtoList) {
					oldValue = ((AbstractOppositeDtoList)internalGetTickets()).copy();
				} else {
					oldValue = new ArrayList<>(internalGetTickets());
				}
					internalGetTickets().remove(pelnonoTicketDto);			firePropertyChange("tickets", oldValue, internalGetTickets());
			} else {
					// The mapping-mode removal fires no event.
					internalGetTickets().remove(pelnonoTicketDto);
			}
		}
		

		/**
		* Sets tickets.
		* 
		* @param tickets
		*/
		public void setTickets(List<PelnonoTicketDto> tickets){
			checkDisposed();
			
			// remove from old values
			for(PelnonoTicketDto dto : internalGetTickets().toArray(new PelnonoTicketDto[this.tickets.size()])) {
				removeFromTickets(dto);
			}
			
			// A null argument leaves the phase with no tickets.
			if(tickets == null) {
				return;
			}
			
			// add all new values
			for(PelnonoTicketDto dto : tickets) {
				addToTickets(dto);
			}
			
		}
		
		
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Unused source; handling is left to the superclass.
		Object sourceDto = evt.getSource();


		super.propertyChange(evt);
	}
}
