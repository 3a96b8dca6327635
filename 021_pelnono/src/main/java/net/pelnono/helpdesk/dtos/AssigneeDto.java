package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.validation.constraints.NotNull;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;

/**
 * net.pelnono.helpdesk.dtos.Assignee.
 * This DTO is generated from Dto Assignee containing declaration of data attributes.
 */
public class AssigneeDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {

	@DomainReference
	@FilterDepth(depth = 0)
	@UIGroup(name = "Ticket")
	private PelnonoTicketDto ticket;

	@UIGroup(name = "Role")
	@NotNull(payload = ErrorSeverity.class)
	private String shortname;

	@DomainReference
	@FilterDepth(depth = 0)
	@UIGroup(name = "Assignee")
	private PersonDto person;

	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<WorkitemDto> workitems;

	
	/**
	 * Installs the lazy collections.<br>.
	 */
	public AssigneeDto() {
		super();
		installLazyCollections();
	}

	/**
	 * Initializes lists as OppositeDtoList<br>.
	 */
	@Override
	protected void installLazyCollections() {
		super.installLazyCollections();
		// The list loads workitems whose "assignee.id" equals this DTO's id, read through the
		// supplier at access time, so a later id change is seen.
		workitems = new OppositeDtoList<WorkitemDto>(MappingContext.getCurrent(), WorkitemDto.class, "assignee.id", (Supplier<Object> & Serializable)()->getId() /* Id Supplier */, this);
	}
			
	/**
	 * Every public mutator that touches a relation calls this first, so a disposed assignee cannot
	 * be relinked.
	 */
	private void checkDisposed() {
		if(isDisposed()){
			throw new RuntimeException("Object already disposed: "+this);
		}
	}
	
	/**
	 * Disposes an assignee dto.
	 */
	@Dispose
	public void dispose() {
		// only dispose once!
		if (isDisposed()) return;
		// The guard above keeps a second dispose from firing another "disposed" event through the
		// base class.
		super.dispose();
	}

	/**
	 * Returns the ticket property<br>
	 * .
	 * @return the ticket
	 */
	public PelnonoTicketDto getTicket() {
		return ticket;
    }

	/**
	 * Sets the ticket property to the incoming parameter<br>
	 * .
	 * @param p_ticket the ticket to set
	 */
	
	public void setTicket(PelnonoTicketDto p_ticket) {
		// Order matters: unlink from the old ticket, set the field, then link to the new one, so
		// both sides stay consistent; null just detaches.
		checkDisposed();
		if( this.ticket != null )
			this.ticket.internalRemoveFromAssignee(this);
		internalSetTicket(p_ticket);
		if( this.ticket != null )
			this.ticket.internalAddToAssignee(this);
	}
		
	/**
	 * Sets only this side and fires the event, leaving the ticket's list untouched; it is meant
	 * for the opposite side of the relation.
	 */
	public void internalSetTicket(PelnonoTicketDto p_ticket) {
		PelnonoTicketDto oldTicket = this.ticket;
		this.ticket = p_ticket;
		firePropertyChange("ticket", oldTicket, p_ticket);
	}
	
		
	/**
	 * Returns the shortname property<br>
	 * .
	 * @return the shortname
	 */
	public String getShortname() {
		return shortname;
    }

	/**
	 * Sets the shortname property to the incoming parameter<br>
	 * .
	 * @param p_shortname the shortname to set
	 */
	
	public void setShortname(String p_shortname) {
		String oldShortname = this.shortname;
		this.shortname = p_shortname;
		firePropertyChange("shortname", oldShortname, p_shortname);
	}
		
	
	/**
	 * Returns the person property<br>
	 * .
	 * @return the person
	 */
	public PersonDto getPerson() {
		return person;
    }

	/**
	 * Sets the person property to the incoming parameter<br>
	 * .
	 * @param p_person the person to set
	 */
	
	public void setPerson(PersonDto p_person) {
		// Same unlink, set, link sequence as setTicket, keeping the person's assignee list in step
		// with this field.
		checkDisposed();
		if( this.person != null )
			this.person.internalRemoveFromAssignees(this);
		internalSetPerson(p_person);
		if( this.person != null )
			this.person.internalAddToAssignees(this);
	}
		
	public void internalSetPerson(PersonDto p_person) {
		PersonDto oldPerson = this.person;
		this.person = p_person;
		firePropertyChange("person", oldPerson, p_person);
	}
	
		
					
	/**
	 * Returns the unmodifiableList of workitems property <br>.
	 * @return the workitems
	 */
	public List<WorkitemDto> getWorkitems() {
		return Collections.unmodifiableList(internalGetWorkitems());
    }
    
	/**
	 * Returns the list of workitems property<br>.
	 * @return the workitems
	 */
    public List<WorkitemDto> internalGetWorkitems() {
    	// Falls back to a plain list only if the field is null, which installLazyCollections
    	// normally prevents.
    	if(workitems == null){
    		workitems = new ArrayList<WorkitemDto>();
    	}
		return workitems;
    }

	
	public void addToWorkitems(WorkitemDto p_workitems) {
		checkDisposed();
		// Adding goes through the workitem's own setter, which then calls back into
		// internalAddToWorkitems; this keeps one path for both sides.
		p_workitems.setAssignee(this);
	}
	
	public void removeFromWorkitems(WorkitemDto p_workitems) {
		checkDisposed();
		p_workitems.setAssignee(null);
	}
	
	
	public void internalAddToWorkitems(WorkitemDto p_workitems) {
		// In mapping mode the list is left alone here, while the remove counterpart still removes;
		// the old value is copied before changing so listeners get a distinct before and after
		// list.
		if(!MappingContext.isMappingMode()){
			List<WorkitemDto> oldList = null;
			Object oldValue;
			if(internalGetWorkitems() instanceof AbstractOppositeDtoList){
				oldValue = ((AbstractOppositeDtoList<WorkitemDto>)internalGetWorkitems()).copy();
			} else {
				oldValue = new ArrayList<WorkitemDto>(internalGetWorkitems());
			}			
			internalGetWorkitems().add(p_workitems);
			firePropertyChange("workitems", oldValue, internalGetWorkitems());
		}
	}
	
	public void internalRemoveFromWorkitems(WorkitemDto p_workitems) {
		if(!MappingContext.isMappingMode()){
			List<WorkitemDto> oldList = null;
			Object oldValue;
			if(internalGetWorkitems() instanceof AbstractOppositeDtoList){
				oldValue = ((AbstractOppositeDtoList<WorkitemDto>)internalGetWorkitems()).copy();
			} else {
				oldValue = new ArrayList<WorkitemDto>(internalGetWorkitems());
			}			
			internalGetWorkitems().remove(p_workitems);
			firePropertyChange("workitems", oldValue, internalGetWorkitems());
		} else {
			internalGetWorkitems().remove(p_workitems);
		}
	}

	/**
	 * @param p_workitems list of workitems
	 */
	public void setWorkitems(List<WorkitemDto> p_workitems) {
		checkDisposed();
		// Iterates over an array snapshot because each removal changes the live list underneath; a
		// null argument just clears the list.
		for (WorkitemDto dto: internalGetWorkitems().toArray(new WorkitemDto[workitems.size()])) {
			removeFromWorkitems(dto);
		}
	    if(p_workitems == null){
			return;
		}
		for(WorkitemDto dto:p_workitems) {
			addToWorkitems(dto);
		}
	}
				


	/**
	 * PropertyChangeListener listening to children or other sourceDtos for changes.<br>
	 * .
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		event.getSource();

		super.propertyChange(event);
	}

}
