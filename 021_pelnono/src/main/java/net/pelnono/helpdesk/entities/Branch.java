/*
 * Entity for a named branch holding the inverse side of its relationship with milestones. Public
 * add and remove calls only set or clear the milestone's branch through Milestone.setBranch. The
 * backing list is changed by the internal add and remove methods and is created empty on first
 * access. Before the branch is removed, every milestone is unlinked.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@Table(name = "BRANCH")
public class Branch extends net.pelnono.helpdesk.entities.Named implements IEntity, PersistenceWeaved, PersistenceObject,
		PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

	
	/**
	 * This property is part of a bi directional one-to-many relationship
	 */
	@JoinColumn(name="MILESTONES_ID")
	@OneToMany(mappedBy="branch")
	@AsTable
	private List<Milestone> milestones;
	
	private void checkDisposed(){
		if (this.isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	public Branch() {
	}
	
	
	@Dispose
	public void dispose(){
		if (this.isDisposed()) {
			return;
		}
		super.dispose();
	}

	
	/**
	 * Read-only view, so membership must change through addToMilestones, removeFromMilestones or
	 * setMilestones.
	 */
	public List<Milestone> getMilestones() {
		this.checkDisposed();
		return Collections.unmodifiableList(this.internalGetMilestones());
	}
	
	/**
	 * Unlinks each current milestone, then links each given one. It iterates a copy so the loop
	 * does not depend on the backing list while elements are unlinked. A null argument throws
	 * NullPointerException after the old milestones are already unlinked.
	 */
	public void setMilestones(List<Milestone> milestones) {
		for (net.pelnono.helpdesk.entities.Milestone oldElement : new ArrayList<net.pelnono.helpdesk.entities.Milestone>(this.internalGetMilestones())) {
			this.removeFromMilestones(oldElement);
		}
		
		for (net.pelnono.helpdesk.entities.Milestone newElement : milestones) {
			this.addToMilestones(newElement);
		}
	}
	
	/**
	 * Creates the empty list through the change-reporting setter, so a listener sees null replaced
	 * by the new list.
	 */
	public List<Milestone> internalGetMilestones() {
		if (this._persistence_get_milestones() == null) {
			this._persistence_set_milestones(new ArrayList<net.pelnono.helpdesk.entities.Milestone>());
		}
		return this._persistence_get_milestones();
	}
	
	/**
	 * Leaves this list alone and hands the link to the milestone's setBranch.
	 */
	public void addToMilestones(Milestone milestone) {
		this.checkDisposed();
		milestone.setBranch(this);
	}
	
	public void removeFromMilestones(Milestone milestone) {
		this.checkDisposed();
		milestone.setBranch(null);
	}
	
	/**
	 * Null is ignored. Nothing checks for duplicates, so passing the same milestone twice stores
	 * it twice.
	 */
	public void internalAddToMilestones(Milestone milestones) {
		if(milestones == null){
			return;
		}
		this.internalGetMilestones().add(milestones);
	}
	
	public void internalRemoveFromMilestones(Milestone milestones) {
		this.internalGetMilestones().remove(milestones);
	}
	
	/**
	 * JPA calls this before removing the branch. It clears each milestone's branch through
	 * removeFromMilestones, working on a copy of the list.
	 */
	@PreRemove
	protected void preRemove() {
		
		for (net.pelnono.helpdesk.entities.Milestone oldElement : new ArrayList<net.pelnono.helpdesk.entities.Milestone>(this.internalGetMilestones())) {
			this.removeFromMilestones(oldElement);
		}
		
	}
	
	
	

	
	static final long serialVersionUID = -5807834846647832224L;

	/**
	 * Runs the superclass reset first, then clears the listener, fetch group, session and
	 * _persistence_primaryKey on the copy.
	 */
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	public Object _persistence_new(PersistenceObject original) {
		return new Branch(original);
    }

	public Branch(PersistenceObject original) {
		super(original);
	}

	/**
	 * Answers milestones itself and passes every other name to Named.
	 */
	public Object _persistence_get(String attributeName) {
		if(attributeName=="milestones") {
			return this.milestones;
		}
		return super._persistence_get(attributeName);
	}

	public void _persistence_set(String attributeName, Object value) {
		if(attributeName=="milestones") {
			this.milestones = (java.util.List)value;
			return;
		}
		super._persistence_set(attributeName, value);
	}

	public java.util.List _persistence_get_milestones() {
		_persistence_checkFetched("milestones");
		return this.milestones;
	}

	public void _persistence_set_milestones(java.util.List milestones) {
		_persistence_checkFetchedForSet("milestones");
		_persistence_propertyChange("milestones", this.milestones, milestones);
		this.milestones = (java.util.List)milestones;
	}

}
