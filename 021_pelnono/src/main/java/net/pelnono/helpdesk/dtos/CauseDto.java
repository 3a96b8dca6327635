/*
 * Links a cause to one cause set and to many tickets, keeping both relations two-way. setCauseSet
 * detaches this cause from the old set, stores the new one, then attaches it there, while ticket
 * changes go through each ticket's setCause. The internal methods do the raw change and fire
 * events without disposal checks. The tickets list is bound to this cause's id and is rebuilt
 * whenever BaseDto's setId runs.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;

/**
 * net.pelnono.helpdesk.dtos.Cause.
 * This DTO is generated from Dto Cause containing declaration of data attributes.
 */
public class CauseDto extends NamedDto implements IDto, Serializable, PropertyChangeListener {

	@DomainReference
	@FilterDepth(depth = 0)
	private CauseSetDto causeSet;

	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<PelnonoTicketDto> tickets;

	
	/**
	 * Installs the lazy collections.<br>.
	 */
	public CauseDto() {
		super();
		installLazyCollections();
	}

	/**
	 * Initializes lists as OppositeDtoList<br>.
	 */
	@Override
	protected void installLazyCollections() {
		super.installLazyCollections();
		// Binds the list to PelnonoTicketDto elements keyed by "cause.id" with an id supplier read
		// on demand; the Serializable intersection cast lets the lambda be serialized along with
		// the DTO.
		tickets = new OppositeDtoList<PelnonoTicketDto>(MappingContext.getCurrent(), PelnonoTicketDto.class, "cause.id", (Supplier<Object> & Serializable)()->getId() /* Id Supplier */, this);
	}
			
	private void checkDisposed() {
		if(isDisposed()){
			throw new RuntimeException("Object already disposed: "+this);
		}
	}
	
	/**
	 * Disposes a cause dto.
	 */
	@Dispose
	public void dispose() {
		// only dispose once!
		if (isDisposed()) return;
		super.dispose();
	}

	/**
	 * Returns the causeSet property<br>
	 * .
	 * @return the causeSet
	 */
	public CauseSetDto getCauseSet() {
		return causeSet;
    }

	/**
	 * Sets the causeSet property to the incoming parameter<br>
	 * .
	 * @param p_causeSet the causeSet to set
	 */
	
	public void setCauseSet(CauseSetDto p_causeSet) {
		checkDisposed();
		// Order matters: the old set drops this cause before the field changes, and the new set
		// adds it only afterwards; passing null detaches from the old set and attaches to none.
		if( this.causeSet != null )
			this.causeSet.internalRemoveFromCauses(this);
		internalSetCauseSet(p_causeSet);
		if( this.causeSet != null )
			this.causeSet.internalAddToCauses(this);
	}
		
	/**
	 * No disposal check and no call to the other side, so a direct call updates only this end;
	 * setCauseSet does both.
	 */
	public void internalSetCauseSet(CauseSetDto p_causeSet) {
		CauseSetDto oldCauseSet = this.causeSet;
		this.causeSet = p_causeSet;
		firePropertyChange("causeSet", oldCauseSet, p_causeSet);
	}
	
		
					
	/**
	 * Returns the unmodifiableList of tickets property <br>.
	 * @return the tickets
	 */
	public List<PelnonoTicketDto> getTickets() {
		return Collections.unmodifiableList(internalGetTickets());
    }
    
	/**
	 * Returns the list of tickets property<br>.
	 * @return the tickets
	 */
    public List<PelnonoTicketDto> internalGetTickets() {
    	if(tickets == null){
    		tickets = new ArrayList<PelnonoTicketDto>();
    	}
		return tickets;
    }

	
	public void addToTickets(PelnonoTicketDto p_tickets) {
		checkDisposed();
		// Delegates to the ticket's setCause rather than adding to the list here, so the relation
		// changes through one entry point.
		p_tickets.setCause(this);
	}
	
	public void removeFromTickets(PelnonoTicketDto p_tickets) {
		checkDisposed();
		p_tickets.setCause(null);
	}
	
	
	public void internalAddToTickets(PelnonoTicketDto p_tickets) {
		if(!MappingContext.isMappingMode()){
			List<PelnonoTicketDto> oldList = null;
			Object oldValue;
			if(internalGetTickets() instanceof AbstractOppositeDtoList){
				oldValue = ((AbstractOppositeDtoList<PelnonoTicketDto>)internalGetTickets()).copy();
			} else {
				oldValue = new ArrayList<PelnonoTicketDto>(internalGetTickets());
			}			
			internalGetTickets().add(p_tickets);
			firePropertyChange("tickets", oldValue, internalGetTickets());
		}
	}
	
	public void internalRemoveFromTickets(PelnonoTicketDto p_tickets) {
		// Outside mapping mode the removal fires a "tickets" event; in mapping mode the ticket is
		// still removed, but silently, whereas internalAddToTickets adds nothing then.
		if(!MappingContext.isMappingMode()){
			List<PelnonoTicketDto> oldList = null;
			Object oldValue;
			// A copy supplies the old value because the list is changed in place and
			// PropertyChangeSupport fires nothing when old and new are equal.
			if(internalGetTickets() instanceof AbstractOppositeDtoList){
				oldValue = ((AbstractOppositeDtoList<PelnonoTicketDto>)internalGetTickets()).copy();
			} else {
				oldValue = new ArrayList<PelnonoTicketDto>(internalGetTickets());
			}			
			internalGetTickets().remove(p_tickets);
			firePropertyChange("tickets", oldValue, internalGetTickets());
		} else {
			internalGetTickets().remove(p_tickets);
		}
	}

	/**
	 * @param p_tickets list of tickets
	 */
	public void setTickets(List<PelnonoTicketDto> p_tickets) {
		checkDisposed();
		// Snapshots into an array first, since each removal can shrink the live list; with [T1,
		// T2] and argument [T3], T1 and T2 get setCause(null), then T3 gets setCause(this).
		for (PelnonoTicketDto dto: internalGetTickets().toArray(new PelnonoTicketDto[tickets.size()])) {
			removeFromTickets(dto);
		}
	    if(p_tickets == null){
			return;
		}
		for(PelnonoTicketDto dto:p_tickets) {
			addToTickets(dto);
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
