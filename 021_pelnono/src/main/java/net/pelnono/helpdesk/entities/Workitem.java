/*
 * Models a helpdesk work item that belongs to one WorkitemSet, may have one Assignee, and owns a
 * list of WorkingTime entries plus dates, a duration and a long description. Public accessors
 * first reject use after dispose, then go through the _persistence_ accessors, which read and
 * write the fields while keeping the lazy value holders and change notifications in step.
 * Relationship setters keep both sides consistent: the old parent is told to drop this item, the
 * reference is replaced, then the new parent is told to add it. The works list is changed only
 * from the WorkingTime side, and all entries are detached before the entity is removed.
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
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name="WORKITEM")
public class Workitem extends Base implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	/**
	 * Mandatory owner at the database level (optional=false, nullable=false), loaded lazily
	 * through _persistence_workitemset_vh; the Java setters still accept null.
	 */
	@ManyToOne(optional=false, fetch=FetchType.LAZY)
	@JoinColumn(name = "WORKITEMSET_ID", nullable=false)
	private WorkitemSet workitemset;

	/**
	 * Domain key of the item; a null value fails bean validation, with ErrorSeverity carried as
	 * the constraint payload.
	 */
	@DomainKey
	@Column(name="ITEM_NAME")
	@NotNull(payload = ErrorSeverity.class)
	private String itemName;

	/**
	 * Stored as a DATE column, so any time-of-day part of the Date is not kept.
	 */
	@Column(name="START_DATE")
	@Temporal(TemporalType.DATE)
	@Valid
	private Date startDate;

	@Column(name="END_DATE")
	@Temporal(TemporalType.DATE)
	@Valid
	private Date endDate;

	@Column(name="DURATION")
	private Double duration;

	/**
	 * Optional link, loaded lazily through _persistence_assignee_vh; a null value leaves
	 * ASSIGNEE_ID empty.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "ASSIGNEE_ID")
	private Assignee assignee;

	/**
	 * The inverse side of WorkingTime.workitem (mappedBy), so the foreign key is written from each
	 * WorkingTime, not from this list.
	 */
	@JoinColumn(name = "WORKS_ID")
	@AsTable
	@OneToMany(mappedBy = "workitem")
	private List<WorkingTime> works;

	/**
	 * The key/value properties and UI group are read by the UI layer to render this field as a
	 * two-row rich text area of length 1024.
	 */
	@Column(name="LONGDESCRIPTION")
	@Properties(properties={
	@Property(key = "type", value = "richTextArea"),
	@Property(key="length", value="1024"),
	@Property(key="height", value="2")})
	@UIGroup(name="LongDescription")
	private String longdescription;

	static final long serialVersionUID = 306384991920100090L;

	/**
	 * Lazy holder for assignee; it is created on first access by
	 * _persistence_initialize_assignee_vh and kept out of serialization and XML binding.
	 */
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_assignee_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_workitemset_vh;

	public Workitem () {
		super();
	}

	/**
	 * Guard called first by the public accessors, so any read or write after dispose() fails with
	 * a RuntimeException naming this object.
	 */
	private void checkDisposed() {
		if(isDisposed()) {
			throw new RuntimeException("Object already disposed: "+this);
		}
	}

	/**
	 * Calling dispose again returns at once, so only the first call reaches the superclass.
	 */
	@Dispose
	public void dispose() {
		if(isDisposed()) {
			// already disposed
			return;
		}
		super.dispose();
	}

	public WorkitemSet getWorkitemset() {
		checkDisposed();
		return _persistence_get_workitemset();
	}
	
	/**
	 * Order matters: the old set drops this item before the reference changes, and the new set
	 * adds it after, so neither set lists the item in the wrong place. Passing null just detaches
	 * it from the current set.
	 */
	public void setWorkitemset(WorkitemSet workitemset) {
		checkDisposed();
		if (this._persistence_get_workitemset() != null) {
			this._persistence_get_workitemset().internalRemoveFromWorkitems(this);
		}
		internalSetWorkitemset(workitemset);
		if (_persistence_get_workitemset() != null) {
			_persistence_get_workitemset().internalAddToWorkitems(this);
		}
	}
	
	/**
	 * Sets only this side of the link without touching the set's collection, for use by
	 * WorkitemSet when it manages the relationship itself.
	 */
	public void internalSetWorkitemset(WorkitemSet workitemset) {
		this._persistence_set_workitemset(workitemset);
	}

	public String getItemName() {
		checkDisposed();
		return _persistence_get_itemName();
	}
	
	public void setItemName(String itemName) {
		checkDisposed();
		this._persistence_set_itemName(itemName);
	}

	public Date getStartDate() {
		checkDisposed();
		return _persistence_get_startDate();
	}
	
	public void setStartDate(Date startDate) {
		checkDisposed();
		this._persistence_set_startDate(startDate);
	}

	public Date getEndDate() {
		checkDisposed();
		return _persistence_get_endDate();
	}
	
	public void setEndDate(Date endDate) {
		checkDisposed();
		this._persistence_set_endDate(endDate);
	}

	public Double getDuration() {
		checkDisposed();
		return _persistence_get_duration();
	}
	
	public void setDuration(Double duration) {
		checkDisposed();
		this._persistence_set_duration(duration);
	}

	public Assignee getAssignee() {
		checkDisposed();
		return _persistence_get_assignee();
	}
	
	/**
	 * Same detach, set, attach order as setWorkitemset, using the assignee's internal add and
	 * remove methods; null unassigns the item.
	 */
	public void setAssignee(Assignee assignee) {
		checkDisposed();
		if (this._persistence_get_assignee() != null) {
			this._persistence_get_assignee().internalRemoveFromWorkitems(this);
		}
		internalSetAssignee(assignee);
		if (_persistence_get_assignee() != null) {
			_persistence_get_assignee().internalAddToWorkitems(this);
		}
	}
	
	public void internalSetAssignee(Assignee assignee) {
		this._persistence_set_assignee(assignee);
	}

	/**
	 * Returns a read-only view of the live list, so callers must use addToWorks or removeFromWorks
	 * to change it.
	 */
	public List<WorkingTime> getWorks() {
		checkDisposed();
		return Collections.unmodifiableList(internalGetWorks());
	}
	
	/**
	 * Clears the current entries over a copy, because each removal may change the live list, then
	 * adds each new entry. A null argument throws once the old entries are gone, and with both
	 * lists empty no disposal check runs.
	 */
	public void setWorks(List<WorkingTime> works) {
		for (WorkingTime _oldEntity : new ArrayList<WorkingTime>(this.internalGetWorks())) {
			removeFromWorks(_oldEntity);
		}
		for (WorkingTime _newEntity : works) {
			addToWorks(_newEntity);
		}
	}
	
	/**
	 * Creates the list on first use through the change-tracked setter, so callers never see null.
	 */
	public List<WorkingTime> internalGetWorks() {
		if (this._persistence_get_works() == null) {
			this._persistence_set_works(new ArrayList<WorkingTime>());
		}
		return _persistence_get_works();
	}
	
	/**
	 * Only sets the back-reference on the WorkingTime; this list is updated through that call, not
	 * here.
	 */
	public void addToWorks(WorkingTime workingTime) {
		checkDisposed();
		workingTime.setWorkitem(this);
	}
	
	public void removeFromWorks(WorkingTime workingTime) {
		checkDisposed();
		workingTime.setWorkitem(null);
	}
	
	/**
	 * Null entries are ignored here, while internalRemoveFromWorks passes any value straight to
	 * List.remove.
	 */
	public void internalAddToWorks(WorkingTime workingTime) {
		if (workingTime == null) {
			return;
		}
		this.internalGetWorks().add(workingTime);
	}
	
	public void internalRemoveFromWorks(WorkingTime workingTime) {
		this.internalGetWorks().remove(workingTime);
	}

	public String getLongdescription() {
		checkDisposed();
		return _persistence_get_longdescription();
	}
	
	public void setLongdescription(String longdescription) {
		checkDisposed();
		this._persistence_set_longdescription(longdescription);
	}
	
	/**
	 * Runs before the entity is deleted and unlinks every WorkingTime, iterating over a copy for
	 * the same reason as setWorks.
	 */
	@PreRemove
	protected void preRemove() {
		for (WorkingTime _oldEntity : new ArrayList<WorkingTime>(this.internalGetWorks())) {
			this.removeFromWorks(_oldEntity);
		}
	}

// ////>>>> weaving replaced

public Object _persistence_post_clone()
{
	// Each cloned value holder gives the copy its own holder, so setting a reference on the clone
	// cannot change the source's holder.
	super._persistence_post_clone();
	
	// clone all value holder except 1:n collections without inverse
	if( this._persistence_assignee_vh != null ) {
		this._persistence_assignee_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface)this._persistence_assignee_vh.clone();
	}

	if( this._persistence_workitemset_vh != null ) {
		this._persistence_workitemset_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface)this._persistence_workitemset_vh.clone();
	}

	// The clone starts with no listener, fetch group, session or primary key, so it is not bound
	// to the source's session or identity.
	this._persistence_listener = null;
	this._persistence_fetchGroup = null;
	this._persistence_session = null;
	this._persistence_primaryKey = null;
	
	return this;
}

public Object _persistence_new(
		PersistenceObject parent) {
	// Factory used by the persistence layer to create new instances through the parent-taking
	// constructor.
	return new Workitem(parent);
}

public Workitem(PersistenceObject parent) {
	super(parent);
}

 /**
  * Matching uses ==, so only the same String instance as the literal matches; any other name,
  * including unknown attributes, falls through to the superclass.
  */
 public Object _persistence_get(java.lang.String attribute) {
if (attribute == "works")
	return this.works;
if (attribute == "endDate")
	return this.endDate;
if (attribute == "duration")
	return this.duration;
if (attribute == "itemName")
	return this.itemName;
if (attribute == "longdescription")
	return this.longdescription;
if (attribute == "assignee")
	return this.assignee;
if (attribute == "startDate")
	return this.startDate;
if (attribute == "workitemset")
	return this.workitemset;
	return super._persistence_get(attribute);
}

 /**
  * Assigns the raw field with a cast and no change notification; the value must have the
  * attribute's type, or a ClassCastException is thrown.
  */
 public void _persistence_set(java.lang.String attribute, Object value) {
if (attribute == "works") {
this.works = (java.util.List) value;
return;
}
if (attribute == "endDate") {
this.endDate = (java.util.Date) value;
return;
}
if (attribute == "duration") {
this.duration = (java.lang.Double) value;
return;
}
if (attribute == "itemName") {
this.itemName = (java.lang.String) value;
return;
}
if (attribute == "longdescription") {
this.longdescription = (java.lang.String) value;
return;
}
if (attribute == "assignee") {
this.assignee = (net.pelnono.helpdesk.entities.Assignee) value;
return;
}
if (attribute == "startDate") {
this.startDate = (java.util.Date) value;
return;
}
if (attribute == "workitemset") {
this.workitemset = (net.pelnono.helpdesk.entities.WorkitemSet) value;
return;
}
	super._persistence_set(attribute, value);
}

/**
 * Checks the attribute against the fetch group before returning the field.
 */
public java.util.List _persistence_get_works() {
_persistence_checkFetched("works");
	return works;
}

/**
 * The old and new values are passed to _persistence_propertyChange before the field is
 * overwritten, so the old value is still available there.
 */
public void _persistence_set_works(java.util.List works_) {
 _persistence_checkFetchedForSet("works");
_persistence_propertyChange("works", this.works, works_);
	this.works = works_;
}

public java.util.Date _persistence_get_endDate() {
_persistence_checkFetched("endDate");
	return endDate;
}

public void _persistence_set_endDate(java.util.Date endDate_) {
 _persistence_checkFetchedForSet("endDate");
_persistence_propertyChange("endDate", this.endDate, endDate_);
	this.endDate = endDate_;
}

public java.lang.Double _persistence_get_duration() {
_persistence_checkFetched("duration");
	return duration;
}

public void _persistence_set_duration(java.lang.Double duration_) {
 _persistence_checkFetchedForSet("duration");
_persistence_propertyChange("duration", this.duration, duration_);
	this.duration = duration_;
}

public java.lang.String _persistence_get_itemName() {
_persistence_checkFetched("itemName");
	return itemName;
}

public void _persistence_set_itemName(java.lang.String itemName_) {
 _persistence_checkFetchedForSet("itemName");
_persistence_propertyChange("itemName", this.itemName, itemName_);
	this.itemName = itemName_;
}

public java.lang.String _persistence_get_longdescription() {
_persistence_checkFetched("longdescription");
	return longdescription;
}

public void _persistence_set_longdescription(java.lang.String longdescription_) {
 _persistence_checkFetchedForSet("longdescription");
_persistence_propertyChange("longdescription", this.longdescription, longdescription_);
	this.longdescription = longdescription_;
}

/**
 * Wraps the current field value in a new holder marked as newly created, so
 * _persistence_get_assignee_vh knows to resync it with the field.
 */
protected void _persistence_initialize_assignee_vh() {
	if (_persistence_assignee_vh == null) {
		_persistence_assignee_vh = new ValueHolder(assignee);
		_persistence_assignee_vh.setIsNewlyWeavedValueHolder(true);
	}
}

/**
 * When the holder is newly created or coordinated with the property, a differing field value is
 * pushed back into the holder before it is returned.
 */
public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_assignee_vh()  {
	_persistence_initialize_assignee_vh();
	if (_persistence_assignee_vh.isCoordinatedWithProperty() || _persistence_assignee_vh.isNewlyWeavedValueHolder()) {
		net.pelnono.helpdesk.entities.Assignee assignee = this._persistence_get_assignee();
		if (assignee != _persistence_assignee_vh.getValue()) {
			_persistence_set_assignee(assignee);
		}
	}
	return _persistence_assignee_vh;
}

/**
 * An instantiated holder copies its value into the field when it differs; an uninstantiated one
 * clears the field so the value is loaded later through the holder.
 */
public void _persistence_set_assignee_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface assignee_vh) {
	_persistence_assignee_vh = assignee_vh;
	if(_persistence_assignee_vh.isInstantiated()) {
		net.pelnono.helpdesk.entities.Assignee assignee = this._persistence_get_assignee();
		if (assignee != _persistence_assignee_vh.getValue()) {
			_persistence_set_assignee((net.pelnono.helpdesk.entities.Assignee) _persistence_assignee_vh.getValue());
		}
	} else {
		this.assignee = null;
	}
}

/**
 * The holder is the source of truth: the value is read from it and cached in the field on every
 * call.
 */
public net.pelnono.helpdesk.entities.Assignee _persistence_get_assignee() {
	 _persistence_checkFetched("assignee");
	_persistence_initialize_assignee_vh();
	assignee = (net.pelnono.helpdesk.entities.Assignee) _persistence_assignee_vh.getValue();
	return assignee;
}

/**
 * The field is first refreshed from the holder so the change event gets the holder's current value
 * as the old value; both field and holder then receive the new value. Example: holder A, new B
 * gives the event (A, B), then field and holder both hold B.
 */
public void _persistence_set_assignee(net.pelnono.helpdesk.entities.Assignee assignee_) {
	 _persistence_checkFetchedForSet("assignee");
	_persistence_initialize_assignee_vh();
	assignee = (net.pelnono.helpdesk.entities.Assignee) _persistence_assignee_vh.getValue();
	_persistence_propertyChange("assignee", this.assignee, assignee_);
	this.assignee = assignee_;
	_persistence_assignee_vh.setValue(assignee_);
}

public java.util.Date _persistence_get_startDate() {
_persistence_checkFetched("startDate");
	return startDate;
}

public void _persistence_set_startDate(java.util.Date startDate_) {
 _persistence_checkFetchedForSet("startDate");
_persistence_propertyChange("startDate", this.startDate, startDate_);
	this.startDate = startDate_;
}

/**
 * Same lazy creation as for the assignee holder, wrapping the current workitemset field value.
 */
protected void _persistence_initialize_workitemset_vh() {
	if (_persistence_workitemset_vh == null) {
		_persistence_workitemset_vh = new ValueHolder(workitemset);
		_persistence_workitemset_vh.setIsNewlyWeavedValueHolder(true);
	}
}

/**
 * Same resync rule as _persistence_get_assignee_vh, applied to the workitemset holder.
 */
public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_workitemset_vh()  {
	_persistence_initialize_workitemset_vh();
	if (_persistence_workitemset_vh.isCoordinatedWithProperty() || _persistence_workitemset_vh.isNewlyWeavedValueHolder()) {
		net.pelnono.helpdesk.entities.WorkitemSet workitemset = this._persistence_get_workitemset();
		if (workitemset != _persistence_workitemset_vh.getValue()) {
			_persistence_set_workitemset(workitemset);
		}
	}
	return _persistence_workitemset_vh;
}

/**
 * An uninstantiated holder leaves the field null until the set is loaded through the holder.
 */
public void _persistence_set_workitemset_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface workitemset_vh) {
	_persistence_workitemset_vh = workitemset_vh;
	if(_persistence_workitemset_vh.isInstantiated()) {
		net.pelnono.helpdesk.entities.WorkitemSet workitemset = this._persistence_get_workitemset();
		if (workitemset != _persistence_workitemset_vh.getValue()) {
			_persistence_set_workitemset((net.pelnono.helpdesk.entities.WorkitemSet) _persistence_workitemset_vh.getValue());
		}
	} else {
		this.workitemset = null;
	}
}

public net.pelnono.helpdesk.entities.WorkitemSet _persistence_get_workitemset() {
	 _persistence_checkFetched("workitemset");
	_persistence_initialize_workitemset_vh();
	workitemset = (net.pelnono.helpdesk.entities.WorkitemSet) _persistence_workitemset_vh.getValue();
	return workitemset;
}

/**
 * Refreshes the field from the holder before reporting the change, then writes the new set to both
 * field and holder, matching _persistence_set_assignee.
 */
public void _persistence_set_workitemset(net.pelnono.helpdesk.entities.WorkitemSet workitemset_) {
	 _persistence_checkFetchedForSet("workitemset");
	_persistence_initialize_workitemset_vh();
	workitemset = (net.pelnono.helpdesk.entities.WorkitemSet) _persistence_workitemset_vh.getValue();
	_persistence_propertyChange("workitemset", this.workitemset, workitemset_);
	this.workitemset = workitemset_;
	_persistence_workitemset_vh.setValue(workitemset_);
}

// <<<<++//// weaving replaced

}
