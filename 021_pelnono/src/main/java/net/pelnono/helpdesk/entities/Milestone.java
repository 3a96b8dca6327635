/*
 * JPA entity for table MILESTONE that adds to Named a date-only due column, lazy many-to-one links
 * to Branch and SWRelease, and a one-to-many list of Sprint whose foreign key is owned by Sprint's
 * milestone attribute. Public accessors reject disposed instances and go through the _persistence_
 * accessors, which run fetch-group checks and change events. The branch and swrelease links live
 * in EclipseLink ValueHolders, which are copied into their fields on each read. Setting branch or
 * swrelease moves this milestone between the milestone lists of the old and new owner, while
 * sprint membership changes only through each Sprint's setMilestone.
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
@Table(name = "MILESTONE")
public class Milestone extends Named implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	/**
	 * Joined on BRANCH_ID; read it through _persistence_get_branch, because the field can lag
	 * behind the value holder.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "BRANCH_ID")
	private Branch branch;

	/**
	 * TemporalType.DATE stores only the calendar date, so any time-of-day part of the Date is not
	 * persisted.
	 */
	@Column(name = "DUE")
	@Temporal(TemporalType.DATE)
	@Valid
	private Date due;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "SWRELEASE_ID")
	private SWRelease swrelease;

	/**
	 * Inverse side of the relation, so this list is only kept in memory by the internalAdd and
	 * internalRemove methods; the field may be null until internalGetSprints creates it.
	 */
	@OneToMany(mappedBy = "milestone")
	@JoinColumn(name = "SPRINTS_ID")
	@AsTable
	private List<Sprint> sprints;

	public Milestone() {
		super();
	}

	/**
	 * @throws RuntimeException
	 *             if the object has been disposed.
	 */
	private void checkDisposed() {
		// The get, set, add and remove methods run this first, except setSprints and the internal
		// variants.
		if (isDisposed()) {
			throw new RuntimeException(new StringBuilder("Object already disposed: ").append(this).toString());
		}
	}

	/**
	 * Disposes the instance unless it is already disposed. The instance cannot
	 * be used after it has been disposed.
	 */
	@Override
	@Dispose
	public void dispose() {
		// Makes dispose idempotent: a repeated call returns here without calling the superclass
		// again.
		if (isDisposed()) {
			return;
		}
		super.dispose();
	}

	/**
	 * @return the branch
	 */
	public Branch getBranch() {
		checkDisposed();
		return _persistence_get_branch();
	}

	/**
	 * @param branch
	 *            the branch to set
	 */
	public void setBranch(Branch branch) {
		checkDisposed();
		// keep the inverse list on the old and new owner in sync
		if (this._persistence_get_branch() != null) {
			// Example: reassigning from branch A to B removes this from A's milestones, stores B,
			// then adds this to B's milestones; null leaves it detached from both.
			this._persistence_get_branch().internalRemoveFromMilestones(this);
		}
		this.internalSetBranch(branch);
		if (this._persistence_get_branch() != null) {
			this._persistence_get_branch().internalAddToMilestones(this);
		}
	}

	/**
	 * @see #setBranch
	 * @param branch
	 *            the branch to set
	 */
	public void internalSetBranch(Branch branch) {
		// No disposed check or inverse-list update here, so calling it alone leaves the Branch
		// milestone lists unchanged.
		this._persistence_set_branch(branch);
	}

	/**
	 * @return the due
	 */
	public Date getDue() {
		checkDisposed();
		return _persistence_get_due();
	}

	/**
	 * @param due
	 *            the due to set
	 */
	public void setDue(Date due) {
		checkDisposed();
		this._persistence_set_due(due);
	}

	/**
	 * @return the swrelease
	 */
	public SWRelease getSwrelease() {
		checkDisposed();
		return _persistence_get_swrelease();
	}

	/**
	 * @param swrelease
	 *            the swrelease to set
	 */
	public void setSwrelease(SWRelease swrelease) {
		checkDisposed();
		// keep the inverse list on the old and new owner in sync
		if (this._persistence_get_swrelease() != null) {
			// Same three steps as setBranch, applied to the milestone lists of the old and new
			// SWRelease.
			this._persistence_get_swrelease().internalRemoveFromMilestones(this);
		}
		this.internalSetSwrelease(swrelease);
		if (this._persistence_get_swrelease() != null) {
			this._persistence_get_swrelease().internalAddToMilestones(this);
		}
	}

	/**
	 * @see #setSwrelease
	 * @param swrelease
	 *            the swrelease to set
	 */
	public void internalSetSwrelease(SWRelease swrelease) {
		// Like internalSetBranch, this skips the disposed check and the inverse-list update.
		this._persistence_set_swrelease(swrelease);
	}

	/**
	 * @return the sprints
	 */
	public List<Sprint> getSprints() {
		checkDisposed();
		// Read-only view over the live list: later changes to the sprints show through it, but
		// callers must use addToSprints or removeFromSprints to change membership.
		return Collections.unmodifiableList(internalGetSprints());
	}

	/**
	 * @param sprints
	 *            the sprints to set
	 */
	public void setSprints(List<Sprint> sprints) {
		// Loops over a copy so the loop is unaffected if detaching a sprint changes the live list;
		// sprints must not be null. Example: current [s1, s2] replaced by [s3] detaches s1 and s2,
		// then attaches s3. The disposed check happens only per element, inside removeFromSprints
		// and addToSprints.
		for (Sprint oldElement : new ArrayList<Sprint>(internalGetSprints())) {
			removeFromSprints(oldElement);
		}
		for (Sprint newElement : sprints) {
			addToSprints(newElement);
		}
	}

	/**
	 * @return the mutable sprints
	 */
	public List<Sprint> internalGetSprints() {
		// Creates the list lazily through the change-tracked setter, so this never returns null
		// and hands back the mutable list itself.
		if (_persistence_get_sprints() == null) {
			_persistence_set_sprints(new ArrayList<Sprint>());
		}
		return _persistence_get_sprints();
	}

	public void addToSprints(Sprint sprint) {
		checkDisposed();
		// Delegates to Sprint.setMilestone, since Sprint owns the relation; a null sprint fails
		// here with NullPointerException.
		sprint.setMilestone(this);
	}

	public void removeFromSprints(Sprint sprint) {
		checkDisposed();
		// Clears the sprint's milestone link whatever milestone the sprint currently points to.
		sprint.setMilestone(null);
	}

	public void internalAddToSprints(Sprint sprint) {
		// Ignores null but does not check for duplicates, so adding the same sprint twice stores
		// it twice.
		if (sprint == null) {
			return;
		}
		this.internalGetSprints().add(sprint);
	}

	public void internalRemoveFromSprints(Sprint sprint) {
		// Removes the first equal occurrence and does nothing if the sprint is absent.
		this.internalGetSprints().remove(sprint);
	}

	@Override
	@PreRemove
	protected void preRemove() {
		// JPA callback run before this milestone is removed; it detaches every sprint, looping
		// over a copy for the same reason as setSprints.
		for (Sprint oldElement : new ArrayList<Sprint>(internalGetSprints())) {
			removeFromSprints(oldElement);
		}
	}

	static final long serialVersionUID = 7072516206962285852L;

	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		// Both value holders are replaced by clones so the copy does not share them with the
		// original; the other EclipseLink per-instance state is then cleared.
		if (this._persistence_swrelease_vh != null) {
			_persistence_swrelease_vh = (WeavedAttributeValueHolderInterface) _persistence_swrelease_vh.clone();
		}
		if (this._persistence_branch_vh != null) {
			_persistence_branch_vh = (WeavedAttributeValueHolderInterface) _persistence_branch_vh.clone();
		}
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_new(final PersistenceObject original) {
		return new Milestone(original);
	}

	public Milestone(PersistenceObject original) {
		super(original);
	}

	@Override
	public Object _persistence_get(String attribute) {
		// Reads fields directly by attribute name, bypassing fetch checks, change events and value
		// holders; other names go to Named.
		if (attribute == "due") {
			return due;
		}
		if (attribute == "swrelease") {
			return swrelease;
		}
		if (attribute == "sprints") {
			return sprints;
		}
		if (attribute == "branch") {
			return branch;
		}
		return super._persistence_get(attribute);
	}

	@Override
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "due") {
			this.due = (Date) value;
			return;
		}
		if (attribute == "swrelease") {
			this.swrelease = (SWRelease) value;
			return;
		}
		if (attribute == "sprints") {
			// Raw List cast, so element types are not checked.
			this.sprints = (List) value;
			return;
		}
		if (attribute == "branch") {
			this.branch = (Branch) value;
			return;
		}
		super._persistence_set(attribute, value);
	}

	public Date _persistence_get_due() {
		_persistence_checkFetched("due");
		return this.due;
	}

	public void _persistence_set_due(Date due) {
		_persistence_checkFetchedForSet("due");
		// The old and new dates are reported before assignment, for change tracking.
		_persistence_propertyChange("due", this.due, due);
		this.due = due;
	}

	protected void _persistence_initialize_swrelease_vh() {
		if (_persistence_swrelease_vh == null) {
			// only initialize the value holder once
			_persistence_swrelease_vh = new ValueHolder(swrelease);
			// Flags the holder as newly created, which _persistence_get_swrelease_vh treats as a
			// signal to resynchronize.
			_persistence_swrelease_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	public WeavedAttributeValueHolderInterface _persistence_get_swrelease_vh() {
		_persistence_initialize_swrelease_vh();
		// A coordinated or newly created holder has the current attribute value written back into
		// it if the two differ.
		if (_persistence_swrelease_vh.isCoordinatedWithProperty() || _persistence_swrelease_vh.isNewlyWeavedValueHolder()) {
			// reset the value holder to the current attribute value
			SWRelease persistence_object = _persistence_get_swrelease();
			if (persistence_object != _persistence_swrelease_vh.getValue()) {
				_persistence_set_swrelease(persistence_object);
			}
		}
		return _persistence_swrelease_vh;
	}

	public void _persistence_set_swrelease_vh(WeavedAttributeValueHolderInterface valueHolder) {
		// valueHolder must not be null, because it is dereferenced on the next line.
		_persistence_swrelease_vh = valueHolder;
		if (_persistence_swrelease_vh.isInstantiated()) {
			// reset the attribute to be the latest value holder value
			SWRelease persistence_object = _persistence_get_swrelease();
			Object persistence_value = _persistence_swrelease_vh.getValue();
			if (persistence_object != persistence_value) {
				_persistence_set_swrelease((SWRelease) persistence_value);
			}
		} else {
			// With an uninstantiated holder the field stays null until the next read takes the
			// value from the holder.
			this.swrelease = null;
		}
	}

	public SWRelease _persistence_get_swrelease() {
		_persistence_checkFetched("swrelease");
		_persistence_initialize_swrelease_vh();
		// The holder is authoritative, so the field is overwritten from it on every read.
		this.swrelease = (SWRelease) _persistence_swrelease_vh.getValue();
		return this.swrelease;
	}

	public void _persistence_set_swrelease(SWRelease swrelease) {
		_persistence_checkFetchedForSet("swrelease");
		_persistence_initialize_swrelease_vh();
		// Syncs the field from the holder first so the change event carries the holder's current
		// value as the old value.
		this.swrelease = (SWRelease) _persistence_swrelease_vh.getValue();
		_persistence_propertyChange("swrelease", this.swrelease, swrelease);
		this.swrelease = swrelease;
		_persistence_swrelease_vh.setValue(swrelease);
	}

	/**
	 * Plain field access with no value holder, so this returns null until internalGetSprints has
	 * created the list.
	 */
	public List _persistence_get_sprints() {
		_persistence_checkFetched("sprints");
		return this.sprints;
	}

	public void _persistence_set_sprints(List sprints) {
		_persistence_checkFetchedForSet("sprints");
		_persistence_propertyChange("sprints", this.sprints, sprints);
		this.sprints = sprints;
	}

	protected void _persistence_initialize_branch_vh() {
		if (_persistence_branch_vh == null) {
			// only initialize the value holder once
			_persistence_branch_vh = new ValueHolder(branch);
			// Same one-time holder creation as for swrelease, starting from the branch field.
			_persistence_branch_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	public WeavedAttributeValueHolderInterface _persistence_get_branch_vh() {
		_persistence_initialize_branch_vh();
		// Resynchronizes a coordinated or new holder with the attribute value, as for swrelease.
		if (_persistence_branch_vh.isCoordinatedWithProperty() || _persistence_branch_vh.isNewlyWeavedValueHolder()) {
			// reset the value holder to the current attribute value
			Branch persistence_object = _persistence_get_branch();
			if (persistence_object != _persistence_branch_vh.getValue()) {
				_persistence_set_branch(persistence_object);
			}
		}
		return _persistence_branch_vh;
	}

	public void _persistence_set_branch_vh(WeavedAttributeValueHolderInterface valueHolder) {
		_persistence_branch_vh = valueHolder;
		if (_persistence_branch_vh.isInstantiated()) {
			// reset the attribute to be the latest value holder value
			Branch persistence_object = _persistence_get_branch();
			Object persistence_value = _persistence_branch_vh.getValue();
			if (persistence_object != persistence_value) {
				_persistence_set_branch((Branch) persistence_value);
			}
		} else {
			// The branch stays null until the next _persistence_get_branch takes it from the
			// holder.
			this.branch = null;
		}
	}

	public Branch _persistence_get_branch() {
		_persistence_checkFetched("branch");
		_persistence_initialize_branch_vh();
		this.branch = (Branch) _persistence_branch_vh.getValue();
		return this.branch;
	}

	public void _persistence_set_branch(Branch branch) {
		_persistence_checkFetchedForSet("branch");
		_persistence_initialize_branch_vh();
		// Reads the old value from the holder so the change event and the holder stay consistent
		// with the field.
		this.branch = (Branch) _persistence_branch_vh.getValue();
		_persistence_propertyChange("branch", this.branch, branch);
		this.branch = branch;
		_persistence_branch_vh.setValue(branch);
	}

	/**
	 * Not persisted or serialized to XML; created on first access and cloned in
	 * _persistence_post_clone.
	 */
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_swrelease_vh;

	/**
	 * Holder for the lazy branch link, managed the same way as _persistence_swrelease_vh.
	 */
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_branch_vh;
}
