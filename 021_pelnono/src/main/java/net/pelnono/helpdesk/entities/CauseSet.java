/*
 * Entity for a named set of causes with an Ishikawa category, holding the inverse side of the
 * causes relationship. Public membership changes go through Cause.setCauseSet, which calls back
 * into internalRemoveFromCauses and internalAddToCauses here, so the list follows each cause's own
 * reference. The list is created empty on first access and exposed only as a read-only view.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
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
@Table(name = "CAUSE_SET")
public class CauseSet extends Named implements IEntity, PersistenceWeaved, PersistenceObject,
		PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

	@Column(name = "CATEGORY")
	private Ishikawa category;

	/**
	 * This property is part of a bi directional one-to-many relationship
	 */
	@JoinColumn(name="CAUSES_ID")
	@OneToMany(mappedBy="causeSet")
	@AsTable
	private List<Cause> causes;  
	
	private void checkDisposed(){
		if (this.isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	public CauseSet() {
	}
	
	
	@Dispose
	public void dispose(){
		if (this.isDisposed()) {
			return;
		}
		super.dispose();
	}

	public Ishikawa getCategory() {
		this.checkDisposed();
		return this._persistence_get_category();
	}
	
	public void setCategory(Ishikawa category) {
		this.checkDisposed();
		this._persistence_set_category(category);
	}
	
	public List<Cause> getCauses() {
		this.checkDisposed();
		return Collections.unmodifiableList(this.internalGetCauses());
	}
	
	/**
	 * Example: with causes [a, b] and argument [c], a and b each get a null set, which removes
	 * each from this list. Then c.setCauseSet(this) appends c, leaving [c]. Iterating a copy
	 * avoids changing the list being looped over. A null argument throws NullPointerException
	 * after the old causes are gone.
	 */
	public void setCauses(List<Cause> causes) {
		for (net.pelnono.helpdesk.entities.Cause oldElement : new ArrayList<net.pelnono.helpdesk.entities.Cause>(this.internalGetCauses())) {
			this.removeFromCauses(oldElement);
		}
		
		for (net.pelnono.helpdesk.entities.Cause newElement : causes) {
			this.addToCauses(newElement);
		}
	}
	
	/**
	 * Creates the empty list through the change-reporting setter on first access.
	 */
	public List<Cause> internalGetCauses() {
		if (this._persistence_get_causes() == null) {
			this._persistence_set_causes(new ArrayList<net.pelnono.helpdesk.entities.Cause>());
		}
		return this._persistence_get_causes();
	}
	
	/**
	 * cause.setCauseSet(this) first removes the cause from its previous set's list, then adds it
	 * here via internalAddToCauses.
	 */
	public void addToCauses(Cause cause) {
		this.checkDisposed();
		cause.setCauseSet(this);
	}
	
	public void removeFromCauses(Cause cause) {
		this.checkDisposed();
		cause.setCauseSet(null);
	}
	
	/**
	 * Null is ignored. There is no duplicate check here, but Cause.setCauseSet removes before it
	 * adds.
	 */
	public void internalAddToCauses(Cause causes) {
		if(causes == null){
			return;
		}
		this.internalGetCauses().add(causes);
	}
	
	public void internalRemoveFromCauses(Cause causes) {
		this.internalGetCauses().remove(causes);
	}
	
	/**
	 * JPA calls this before removing the set. Clearing each cause's set removes it from this list,
	 * so the list ends empty.
	 */
	@PreRemove
	protected void preRemove() {
		
		for (net.pelnono.helpdesk.entities.Cause oldElement : new ArrayList<net.pelnono.helpdesk.entities.Cause>(this.internalGetCauses())) {
			this.removeFromCauses(oldElement);
		}
		
	}
	
	
	
	static final long serialVersionUID = -4289315633460751405L;

	/**
	 * Runs the superclass reset, then clears the listener, fetch group, session and primary key on
	 * the copy.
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
		return new CauseSet(original);
    }

	public CauseSet(PersistenceObject original) {
		super(original);
	}

	/**
	 * Answers causes and category itself and defers every other name to Named.
	 */
	public Object _persistence_get(String attributeName) {
		if(attributeName=="causes") {
			return this.causes;
		}
		if(attributeName=="category") {
			return this.category;
		}
		return super._persistence_get(attributeName);
	}

	public void _persistence_set(String attributeName, Object value) {
		if(attributeName=="causes") {
			this.causes = (java.util.List)value;
			return;
		}
		if(attributeName=="category") {
			this.category = (Ishikawa)value;
			return;
		}
		super._persistence_set(attributeName, value);
	}

	public java.util.List _persistence_get_causes() {
		_persistence_checkFetched("causes");
		return this.causes;
	}

	public void _persistence_set_causes(java.util.List causes) {
		_persistence_checkFetchedForSet("causes");
		_persistence_propertyChange("causes", this.causes, causes);
		this.causes = (java.util.List)causes;
	}

	public Ishikawa _persistence_get_category() {
		_persistence_checkFetched("category");
		return this.category;
	}

	public void _persistence_set_category(Ishikawa category) {
		_persistence_checkFetchedForSet("category");
		_persistence_propertyChange("category", this.category, category);
		this.category = (Ishikawa)category;
	}

	

}
