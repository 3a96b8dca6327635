/*
 * Entity for a named cause that must reference a cause set, through a non-null join column, and is
 * referenced by a list of tickets. setCauseSet keeps both sides in step by removing this cause
 * from the old set's list and adding it to the new one's. The tickets side defers to each ticket's
 * setCause. The causeSet reference lives in a value holder that is the source of truth: each read
 * copies the holder's value into the field, and each write updates both.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;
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

/**
 * Owning side of the CauseSet relationship, and inverse side of the PelnonoTicket relationship.
 * causeSet is mandatory and loaded lazily through a value holder.
 */
@Entity
@Table(name = "CAUSE")
public class Cause extends Named implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups,
		PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	/**
	 * This property is part of a bi directional one-to-many relationship
	 */
	@ManyToOne(optional=false, fetch = FetchType.LAZY)
	@JoinColumn(name="CAUSE_SET_ID",  nullable=false)
	private CauseSet causeSet;
	
	/**
	 * This property is part of a bi directional one-to-many relationship
	 */
	@JoinColumn(name="TICKETS_ID")
	@OneToMany(mappedBy="cause")
	@AsTable
	private List<PelnonoTicket> tickets;
	
	private void checkDisposed(){
		if (this.isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	public Cause() {
	}
	
	
	@Dispose
	public void dispose(){
		if (this.isDisposed()) {
			return;
		}
		super.dispose();
	}

	
	public CauseSet getCauseSet() {
		this.checkDisposed();
		return this._persistence_get_causeSet();
	}
	
	/**
	 * Example: moving cause c from set A to set B calls A.internalRemoveFromCauses(c), stores B,
	 * then calls B.internalAddToCauses(c). Passing the current set removes c and appends it again,
	 * moving it to the end of that list. Passing null only removes it.
	 */
	public void setCauseSet(CauseSet causeSet) {
		this.checkDisposed();
		if(this._persistence_get_causeSet() != null) {
			this._persistence_get_causeSet().internalRemoveFromCauses(this);
		}
		this.internalSetCauseSet(causeSet);
		if(this._persistence_get_causeSet() != null) {
			this._persistence_get_causeSet().internalAddToCauses(this);
		}
	}
	
	public void internalSetCauseSet(CauseSet causeSet) {
		this._persistence_set_causeSet(causeSet);
	}
	
	public List<PelnonoTicket> getTickets() {
		this.checkDisposed();
		return Collections.unmodifiableList(this.internalGetTickets());
	}
	
	/**
	 * Iterates a copy while removeFromTickets unlinks each old ticket. A null argument throws
	 * NullPointerException after the old tickets are unlinked.
	 */
	public void setTickets(List<PelnonoTicket> tickets) {
		for (net.pelnono.helpdesk.entities.PelnonoTicket oldElement : new ArrayList<net.pelnono.helpdesk.entities.PelnonoTicket>(this.internalGetTickets())) {
			this.removeFromTickets(oldElement);
		}
		
		for (net.pelnono.helpdesk.entities.PelnonoTicket newElement : tickets) {
			this.addToTickets(newElement);
		}
	}
	
	public List<PelnonoTicket> internalGetTickets() {
		if (this._persistence_get_tickets() == null) {
			this._persistence_set_tickets(new ArrayList<net.pelnono.helpdesk.entities.PelnonoTicket>());
		}
		return this._persistence_get_tickets();
	}
	
	/**
	 * Hands the link to PelnonoTicket.setCause; this list is not touched here.
	 */
	public void addToTickets(PelnonoTicket pelnonoTicket) {
		this.checkDisposed();
		pelnonoTicket.setCause(this);
	}
	
	public void removeFromTickets(PelnonoTicket pelnonoTicket) {
		this.checkDisposed();
		pelnonoTicket.setCause(null);
	}
	
	public void internalAddToTickets(PelnonoTicket pelnonoTickets) {
		if(pelnonoTickets == null){
			return;
		}
		this.internalGetTickets().add(pelnonoTickets);
	}
	
	public void internalRemoveFromTickets(PelnonoTicket pelnonoTickets) {
		this.internalGetTickets().remove(pelnonoTickets);
	}
	
	/**
	 * JPA calls this before removing the cause. It clears the cause of each ticket, iterating a
	 * copy of the list.
	 */
	@PreRemove
	protected void preRemove() {
		
		for (net.pelnono.helpdesk.entities.PelnonoTicket oldElement : new ArrayList<net.pelnono.helpdesk.entities.PelnonoTicket>(this.internalGetTickets())) {
			this.removeFromTickets(oldElement);
		}
		
	}
	
	
	
	static final long serialVersionUID = 412403474631117953L;

	/**
	 * Clones the value holder so the copy and the source do not share one holder, where a setValue
	 * on either would change both. It then resets the runtime fields.
	 */
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		if (this._persistence_causeSet_vh != null) {
			this._persistence_causeSet_vh = (WeavedAttributeValueHolderInterface) this._persistence_causeSet_vh.clone();
		}
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	public Object _persistence_new(PersistenceObject original) {
		return new Cause(original);
    }

	public Cause(PersistenceObject original) {
		super(original);
	}

	public Object _persistence_get(String attributeName) {
		if(attributeName=="causeSet") {
			return this.causeSet;
		}
		if(attributeName=="tickets") {
			return this.tickets;
		}
		return super._persistence_get(attributeName);
	}

	public void _persistence_set(String attributeName, Object value) {
		if(attributeName=="causeSet") {
			this.causeSet = (CauseSet)value;
			return;
		}
		if(attributeName=="tickets") {
			this.tickets = (java.util.List)value;
			return;
		}
		super._persistence_set(attributeName, value);
	}

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_causeSet_vh = null;

	/**
	 * Wraps the value currently in the causeSet field and marks the holder as newly created. That
	 * mark makes _persistence_get_causeSet_vh reconcile the holder with the property.
	 */
	protected void _persistence_initialize_causeSet_vh() {
		if (_persistence_causeSet_vh == null) {
			_persistence_causeSet_vh = new ValueHolder(causeSet);
			_persistence_causeSet_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	/**
	 * When the holder is coordinated with the property or newly created, the property value is
	 * written back through _persistence_set_causeSet if it differs by reference from the holder's
	 * value.
	 */
	public WeavedAttributeValueHolderInterface _persistence_get_causeSet_vh() {
		_persistence_initialize_causeSet_vh();
		if (_persistence_causeSet_vh.isCoordinatedWithProperty() || _persistence_causeSet_vh.isNewlyWeavedValueHolder()) {
			CauseSet newCauseSet  = this._persistence_get_causeSet();
			if (newCauseSet != _persistence_causeSet_vh.getValue()) {
				_persistence_set_causeSet(newCauseSet);
			}
		}
		return _persistence_causeSet_vh;
	}

	/**
	 * An instantiated holder's value is copied into the field through the setter, which can fire a
	 * change event. An uninstantiated holder leaves the field null, so later reads go through the
	 * holder.
	 */
	public void _persistence_set_causeSet_vh(WeavedAttributeValueHolderInterface value) {
		_persistence_causeSet_vh = value;
		if (value.isInstantiated()) {
			CauseSet newCauseSet = this._persistence_get_causeSet();
			if (newCauseSet != _persistence_causeSet_vh.getValue()) {
				_persistence_set_causeSet((CauseSet)_persistence_causeSet_vh.getValue());
			}
		} else {
			this.causeSet = null;
		}
	}

	/**
	 * Overwrites the field from the holder on every read once the holder exists, so a value placed
	 * directly into causeSet by _persistence_set is replaced by the holder's.
	 */
	public CauseSet _persistence_get_causeSet() {
		_persistence_checkFetched("causeSet");
		_persistence_initialize_causeSet_vh();
		this.causeSet = (CauseSet)_persistence_causeSet_vh.getValue();
		return this.causeSet;
	}

	/**
	 * Syncs the field from the holder first, so the event reports the holder's value as old. It
	 * then writes the new value to both the field and the holder.
	 */
	public void _persistence_set_causeSet(CauseSet causeSet) {
		_persistence_checkFetchedForSet("causeSet");
		_persistence_initialize_causeSet_vh();
		this.causeSet = (CauseSet)_persistence_causeSet_vh.getValue();
		_persistence_propertyChange("causeSet", this.causeSet, causeSet);
		this.causeSet = causeSet;
		_persistence_causeSet_vh.setValue(causeSet);
	}

	public java.util.List _persistence_get_tickets() {
		_persistence_checkFetched("tickets");
		return this.tickets;
	}

	public void _persistence_set_tickets(java.util.List tickets) {
		_persistence_checkFetchedForSet("tickets");
		_persistence_propertyChange("tickets", this.tickets, tickets);
		this.tickets = (java.util.List)tickets;
	}

	

}
