/*
 * Sprint is a persisted entity built on Named that holds a due date, a lazily loaded milestone and
 * the tickets that point back to it. Each public getter and setter first checks for disposal, then
 * goes through a `_persistence_` accessor that loads any unfetched attribute and reports the
 * change to a listener. `setMilestone` keeps both ends of the milestone link in step through the
 * milestone's internal add and remove methods. Ticket membership is changed only through each
 * ticket's `setSprint`, while the `internal` methods edit this side's list directly.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name = "SPRINT")
public class Sprint extends Named implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	/**
	 * Mapped as a DATE, so only the calendar day is stored and any time of day is lost.
	 */
	@Column(name = "DUE")
	@Temporal(TemporalType.DATE)

	@Valid
	private java.util.Date due;

	/**
	 * Loaded lazily: the real value lives in `_persistence_milestone_vh`, and this field is
	 * refreshed from it whenever the milestone accessors run.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "MILESTONE_ID")

	private Milestone milestone;

	/**
	 * mappedBy makes each ticket's sprint reference the owning side, so this list is the inverse
	 * view of that relation.
	 */
	@JoinColumn(name = "TICKETS_ID")
	@OneToMany(mappedBy = "sprint")
	@AsTable

	private List<PelnonoTicket> tickets;

	@SuppressWarnings("unused")
	static final long serialVersionUID = -3440701349733191568L;

	// default constructor

	public Sprint() {
		super();
	}

	/**
	 * Called first by the public accessors; once `isDisposed` is true every such call fails.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * Disposes this object unless it is already disposed.
	 */
	@Override
	@Dispose
	public void dispose() {
		// The early return makes a second dispose call a no-op instead of disposing the parent
		// state again.
		if (isDisposed()) {
			return;
		}
		super.dispose();
	}

	public Date getDue() {

		checkDisposed();

		return this._persistence_get_due();

	}

	public void setDue(Date due) {

		checkDisposed();

		this._persistence_set_due(due);

	}

	public Milestone getMilestone() {

		checkDisposed();

		return this._persistence_get_milestone();

	}

	public void setMilestone(Milestone milestone) {

		checkDisposed();

		// The sprint is first removed from the old milestone's list, so it is never listed under
		// two milestones. Passing null just detaches it.
		if (this._persistence_get_milestone() != null) {
			this._persistence_get_milestone().internalRemoveFromSprints(this);
		}
		// set this side
		internalSetMilestone(milestone);
		if (this._persistence_get_milestone() != null) {
			this._persistence_get_milestone().internalAddToSprints(this);
		}

	}

	/**
	 * Sets only this side, without a disposal check and without touching the milestone's sprint
	 * list.
	 */
	public void internalSetMilestone(Milestone milestone) {

		this._persistence_set_milestone(milestone);

	}

	/**
	 * Callers get a read-only view, so membership can change only through `addToTickets` and
	 * `removeFromTickets`.
	 */
	public List<PelnonoTicket> getTickets() {

		checkDisposed();

		// Return an unmodifiable list for the bidirectional relation
		return Collections.unmodifiableList(internalGetTickets());

	}

	public void setTickets(List<PelnonoTicket> tickets) {

		// first remove all elements.
		for (PelnonoTicket oldElement : new ArrayList<PelnonoTicket>(internalGetTickets())) {
			removeFromTickets(oldElement);
		}
		// then add all elements.
		for (PelnonoTicket newElement : tickets) {
			addToTickets(newElement);
		}

	}

	public List<PelnonoTicket> internalGetTickets() {

		// The list is created on first use, so callers never receive null.
		if (this._persistence_get_tickets() == null) {
			this._persistence_set_tickets(new ArrayList<PelnonoTicket>());
		}
		return this._persistence_get_tickets();

	}

	public void addToTickets(PelnonoTicket pelnonoTicket) {

		checkDisposed();

		// Membership is decided by the ticket's own sprint reference, so the change is handed to
		// the ticket.
		pelnonoTicket.setSprint((net.pelnono.helpdesk.entities.Sprint) this);

	}

	public void removeFromTickets(PelnonoTicket pelnonoTicket) {

		checkDisposed();

		pelnonoTicket.setSprint(null);

	}

	public void internalAddToTickets(PelnonoTicket pelnonoTicket){
		// Null is ignored, but duplicates are not checked, so the same ticket can be added twice.
		if (pelnonoTicket == null) return;
		this.internalGetTickets().add(pelnonoTicket);
	}

	public void internalRemoveFromTickets(PelnonoTicket pelnonoTicket){
		this.internalGetTickets().remove(pelnonoTicket);
	}

	/**
	 * Will be called before an existing entity is removed.
	 */
	@PreRemove
	protected void preRemove() {
		// Every ticket's sprint is cleared before deletion, so no ticket keeps a reference to the
		// removed sprint.
		for (PelnonoTicket oldElement : new ArrayList<PelnonoTicket>(internalGetTickets())) {
			removeFromTickets(oldElement);
		}
	}

	/**
	 * Used by `_persistence_new` to create the blank instance for a clone.
	 */
	public Sprint(PersistenceObject obj) {
		super(obj);
	}

	/**
	 * The value holder used for lazy loading of the milestone.
	 */
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_milestone_vh;

	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		// The value holder is cloned so the copy and the original do not share lazy-loading state.
		// The persistence fields are then reset so the clone starts without a listener, session,
		// fetch group or key.
		if (this._persistence_milestone_vh != null) {
			this._persistence_milestone_vh = (WeavedAttributeValueHolderInterface) this._persistence_milestone_vh.clone();
		}
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	public Object _persistence_new(PersistenceObject obj) {
		return new Sprint(obj);
	}

	public Object _persistence_get(String attributeName) {
		// Names are compared by reference, so only the same string instance matches. Any other
		// name falls through to the parent's attributes.
		if (attributeName == "tickets") {
			return tickets;
		}
		if (attributeName == "milestone") {
			return milestone;
		}
		if (attributeName == "due") {
			return due;
		}
		return super._persistence_get(attributeName);
	}

	public void _persistence_set(String attributeName, Object value) {
		if (attributeName == "tickets") {
			tickets = (List) value;
			return;
		}
		if (attributeName == "milestone") {
			milestone = (Milestone) value;
			return;
		}
		if (attributeName == "due") {
			due = (Date) value;
			return;
		}
		super._persistence_set(attributeName, value);
		return;
	}

	/**
	 * The list attribute transient <b>getTickets</b> implementation required
	 * for weaving.
	 */

	public List _persistence_get_tickets() {
		_persistence_checkFetched("tickets");
		return this.tickets;
	}

	/**
	 * The list attribute transient <b>setTickets</b> implementation required
	 * for weaving.
	 */
	public void _persistence_set_tickets(List tickets) {
		_persistence_checkFetchedForSet("tickets");
		_persistence_propertyChange("tickets", this.tickets, tickets);
		this.tickets = tickets;
	}

	/**
	 * The many-to-one relationship transient <b>milestone</b>
	 * _persistence_initialize_milestone_vh implementation required for
	 * weaving.
	 */
	protected void _persistence_initialize_milestone_vh() {
		// The holder is created from the current field value and flagged as newly weaved, so the
		// next `get_vh` copies the property into it.
		if (_persistence_milestone_vh == null) {
			this._persistence_milestone_vh = new ValueHolder(milestone);
			_persistence_milestone_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	/**
	 * The many-to-one relationship transient <b>milestone</b>
	 * _persistence_get_milestone_vh implementation required for weaving.
	 */
	public WeavedAttributeValueHolderInterface _persistence_get_milestone_vh() {
		_persistence_initialize_milestone_vh();
		// While the holder mirrors the property, a mismatch between the two is resolved by writing
		// the property value back through the setter.
		if (_persistence_milestone_vh.isCoordinatedWithProperty() || _persistence_milestone_vh.isNewlyWeavedValueHolder()) {
			// reflect changes back to property
			Milestone milestone = this._persistence_get_milestone();
			if (milestone != _persistence_milestone_vh.getValue()) {
				// set the value for the jpa entity property
				this._persistence_set_milestone(milestone);
			}
		}
		return _persistence_milestone_vh;
	}

	/**
	 * The many-to-one relationship transient <b>milestone</b>
	 * _persistence_set_milestone_vh implementation required for weaving.
	 */
	public void _persistence_set_milestone_vh(WeavedAttributeValueHolderInterface wavhi) {
		this._persistence_milestone_vh = wavhi;
		// An instantiated holder's value is copied into the field. Otherwise the field is cleared,
		// so the next getter loads the value through the holder.
		if (wavhi.isInstantiated()) {
			Milestone milestone = this._persistence_get_milestone();
			Object valueHolderValue = wavhi.getValue();
			if (milestone != valueHolderValue) {
				// the value in the property does not match the value in the
				// value holder
				// set the value into the jpa entity property.
				this._persistence_set_milestone((Milestone) valueHolderValue);
			}
		} else {
			this.milestone = null;
		}
	}

	/**
	 * The many-to-one relationship transient <b>getMilestone</b> implementation
	 * required for weaving.
	 */

	public Milestone _persistence_get_milestone() {
		_persistence_checkFetched("milestone");
		_persistence_initialize_milestone_vh();
		// The holder is authoritative: reading it may load the milestone, and the field is
		// overwritten with the result.
		this.milestone = (Milestone) _persistence_milestone_vh.getValue();
		return this.milestone;
	}

	/**
	 * The many-to-one relationship transient <b>setMilestone</b> implementation
	 * required for weaving.
	 */
	public void _persistence_set_milestone(Milestone milestone) {
		_persistence_checkFetchedForSet("milestone");
		_persistence_initialize_milestone_vh();
		// The field is refreshed from the holder first, so the change event carries the real old
		// value. For example, when the holder has loaded milestone A and the caller passes B, the
		// event reports A to B, and then both the field and the holder are set to B.
		this.milestone = (Milestone) _persistence_milestone_vh.getValue();
		_persistence_propertyChange("milestone", this.milestone, milestone);
		this.milestone = milestone;
		_persistence_milestone_vh.setValue(milestone);
	}

	/**
	 * The date attribute transient <b>getDue</b> implementation required for
	 * weaving.
	 */

	public Date _persistence_get_due() {
		_persistence_checkFetched("due");
		return this.due;
	}

	/**
	 * The date attribute transient <b>setDue</b> implementation required for
	 * weaving.
	 */
	public void _persistence_set_due(Date due) {
		_persistence_checkFetchedForSet("due");
		_persistence_propertyChange("due", this.due, due);
		this.due = due;
	}

}
