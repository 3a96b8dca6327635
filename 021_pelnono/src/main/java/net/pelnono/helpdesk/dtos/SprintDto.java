/*
 * Holds a sprint's due date, its milestone and a lazily loaded list of tickets, firing an event
 * from each setter. setMilestone detaches the sprint from the old milestone's sprints, stores the
 * new one and attaches the sprint to the new milestone's sprints. Tickets are assigned from the
 * ticket side through setSprint. internalAddToTickets and internalRemoveFromTickets update the
 * list and fire a "tickets" event with a copy of the previous contents. Milestone and ticket
 * changes throw once the sprint is disposed.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;

public class SprintDto extends NamedDto implements IDto, Serializable, PropertyChangeListener{

	@Valid
	private java.util.Date due;

	@DomainReference
	@FilterDepth(depth = 0)
	private MilestoneDto milestone;

	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private java.util.List<PelnonoTicketDto> tickets;

	public SprintDto() {
		super();

		// The ticket list exists as soon as the constructor finishes.
		installLazyCollections();

	}

	@java.lang.Override
	protected void installLazyCollections() {
		super.installLazyCollections();

		// Tickets come from a lazy list of PelnonoTicketDto entries whose sprint.id matches this
		// DTO's id, read through a serializable supplier at the time it is needed.
		tickets = new OppositeDtoList(
				org.eclipse.osbp.dsl.dto.lib.MappingContext.getCurrent(),
				PelnonoTicketDto.class, "sprint.id",
				((java.io.Serializable & java.util.function.Supplier<Object>) () -> getId()),
				this);

	}

	/**
	 * Throws after dispose; only the milestone and ticket mutators call it, so setDue still works.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * Disposes this DTO.
	 */
	@java.lang.Override
	@Dispose
	public void dispose() {
		// An already disposed sprint returns here, so the superclass disposal runs at most once
		// through this method.
		if (isDisposed()) {
			return;
		}

		super.dispose();
	}

	public java.util.Date getDue() {
		return due;
	}

	public void setDue(java.util.Date due) {
		java.util.Date oldDue = this.due;
		this.due = due;
		firePropertyChange("due", oldDue, due);
	}

	public MilestoneDto getMilestone() {
		return milestone;
	}

	/**
	 * Example: moving the sprint from milestone M1 to M2 removes it from M1's sprints, sets M2
	 * with an event, then adds it to M2's sprints. Null only detaches.
	 */
	public void setMilestone(MilestoneDto milestone) {
		checkDisposed();

		if (this.milestone != null) {
			this.milestone.internalRemoveFromSprints(this);
		}

		internalSetMilestone(milestone);

		if (this.milestone != null) {
			this.milestone.internalAddToSprints(this);
		}

	}

	/**
	 * Used internal in {@link SprintDto} and {@link MilestoneDto}.
	 */
	public void internalSetMilestone(MilestoneDto milestone) {
		// Skips the disposal check and the milestone's sprint list; setMilestone adds that
		// bookkeeping around it.
		MilestoneDto oldMilestone = this.milestone;
		this.milestone = milestone;

		firePropertyChange("milestone", oldMilestone, milestone);

	}

	/**
	 * Callers receive an unmodifiable view of the live list, so edits must use the add, remove or
	 * set methods.
	 */
	public java.util.List<PelnonoTicketDto> getTickets() {
		return java.util.Collections
				.unmodifiableList(internalGetTickets());
	}

	public java.util.List<PelnonoTicketDto> internalGetTickets() {
		// Replaces a null field with an empty ArrayList before returning it.
		if (tickets == null) {
			tickets = new java.util.ArrayList<PelnonoTicketDto>();
		}

		return tickets;
	}

	public void addToTickets(PelnonoTicketDto pelnonoTicketDto) {
		checkDisposed();

		// The ticket's setSprint records the assignment; the list is not edited here.
		pelnonoTicketDto.setSprint((SprintDto) this);
	}

	/**
	 * Removes the given pelnonoTicketDto from this SprintDto.
	 *
	 */
	public void removeFromTickets(PelnonoTicketDto pelnonoTicketDto) {
		checkDisposed();

		pelnonoTicketDto.setSprint(null);
	}

	/**
	 * Used internal in {@link SprintDto} and {@link PelnonoTicketDto}.
	 */
	public void internalAddToTickets(PelnonoTicketDto pelnonoTicketDto) {

		// In mapping mode the ticket is not added and no event fires. Otherwise the old contents
		// are copied first, so the event's old value keeps the earlier elements.
		if( !MappingContext.isMappingMode() ) {
			List<PelnonoTicketDto> oldList = null;
			Object oldValue;
			if (internalGetTickets() instanceof AbstractOppositeDtoList)	{
				oldValue = ((AbstractOppositeDtoList) internalGetTickets()).copy();
			} else {
				oldValue = new ArrayList<PelnonoTicketDto>(internalGetTickets());
			}
			internalGetTickets().add(pelnonoTicketDto);
			firePropertyChange("tickets", oldValue, internalGetTickets());
		}

	}

	/**
	 * Used internal in {@link SprintDto} and {@link PelnonoTicketDto}.
	 */
	public void internalRemoveFromTickets(PelnonoTicketDto pelnonoTicketDto) {

		// Removal happens in both modes, with an event only outside mapping mode.
		if( !MappingContext.isMappingMode() ) {
			List<PelnonoTicketDto> oldList = null;
			Object oldValue;
			if (internalGetTickets() instanceof AbstractOppositeDtoList)	{
				oldValue = ((AbstractOppositeDtoList) internalGetTickets()).copy();
			} else {
				oldValue = new ArrayList<PelnonoTicketDto>(internalGetTickets());
			}
			internalGetTickets().remove(pelnonoTicketDto);
			firePropertyChange("tickets", oldValue, internalGetTickets());
		} else {
			internalGetTickets().remove(pelnonoTicketDto);
		}

	}

	/**
	 * Replaces all tickets of this SprintDto with the given ones.
	 *
	 */
	public void setTickets(
			java.util.List<PelnonoTicketDto> tickets) {
		checkDisposed();

		// Iterating an array snapshot keeps the loop safe from list changes caused by the
		// removals. A null argument leaves the sprint with no tickets.
		for (PelnonoTicketDto dto : internalGetTickets().toArray(
				new PelnonoTicketDto[this.tickets.size()])) {

			removeFromTickets(dto);
		}

		if (tickets == null) {
			return;
		}

		for (PelnonoTicketDto dto : tickets) {

			addToTickets(dto);
		}

	}


	@java.lang.Override
	public void propertyChange(java.beans.PropertyChangeEvent event) {

		Object source = event.getSource();

		// Passes the event on to the superclass without handling it here.
		super.propertyChange(event);
	}

}
