package net.pelnono.helpdesk.entities;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 *
 * The persistent class for the 'WorkingTime' Domain Object.
 * 
 * 
 */
@Entity()
@Table(name = "WORKING_TIME")
public class WorkingTime extends
		Base implements IEntity
, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking
 {

	/**
	 * Keys come from the shared SEQTABLE row named "work", starting at 100000. With allocationSize
	 * 1, every insert costs one round trip to the table.
	 */
	@TableGenerator(name = "work", initialValue=100000, allocationSize=1, table = "SEQTABLE", pkColumnName = "keyCol", valueColumnName = "valueCol")
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "work")
	@ReadOnly()
	@Column(name = "NUM")	
	private
long num;

	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "WORKEDBY_ID", nullable = false)
	private
	Employee workedby;

	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "WORKITEM_ID", nullable = false)
	private
	Workitem workitem;

	@Column(name = "START_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	@Properties(properties = {@Property(key = "date_time", value = "MINUTE")})	
	@Valid()
	@NotNull(payload = ErrorSeverity.class)	
	private
java.util.Date startDate;

	@Column(name = "PAUSE")	
	private
double pause;

	@Column(name = "END_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	@Properties(properties = {@Property(key = "date_time", value = "MINUTE")})	
	@Valid()
	@NotNull(payload = ErrorSeverity.class)	
	private
java.util.Date endDate;

	/**
	 * Read-only in the UI because changeSomething derives it from the dates and pause on every
	 * persist and update.
	 */
	@ReadOnly()
	@Column(name = "DURATION")
	@Properties(properties = {@Property(key = "decimalformat", value = "###0")
})	
	private
Double duration;

	@Column(name = "OUT_OF_OFFICE")	
	private
Boolean outOfOffice;

	@Column(name = "STAY_OVER_NIGHT")	
	private
Boolean stayOverNight;

	@Column(name = "SHORTDESCRIPTION")	
	@NotNull(payload = ErrorSeverity.class)	
	private
String shortdescription;

	@Column(name = "LONGDESCRIPTION")
	@UIGroup(name = "LongDescription")
	@Properties(properties = {@Property(key = "type", value = "richTextArea")
,@Property(key = "length", value = "1024")
,@Property(key = "height", value = "2")
})	
	private
String longdescription;

	static final long serialVersionUID = -2651673554540335710L;

public WorkingTime()	{
	super();
}


	/**
	 * Every public accessor calls this first, so any read or write after dispose throws instead of
	 * touching a released object.
	 */
	private void checkDisposed() {
	
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}

	}
	
	@Dispose()
	public void dispose() {
		// Makes dispose idempotent, so a second call does nothing instead of disposing the base
		// class again.
		if (isDisposed()) {
			return;
		}
	super.dispose();
	}
public long getNum()	{
	checkDisposed();
	return 
_persistence_get_num();
	}

public void setNum(long num)	{
	checkDisposed();
_persistence_set_num(num);
	}
public net.pelnono.helpdesk.entities.Employee getWorkedby()	{
	checkDisposed();
	return 
_persistence_get_workedby();
	}

/**
 * Keeps both sides of the relation in step. The entity is first taken out of the old employee's
 * works, then the reference is changed, then it is added to the new employee. Calling
 * internalSetWorkedby directly skips that bookkeeping and leaves the employee's collection stale.
 */
public void setWorkedby(net.pelnono.helpdesk.entities.Employee workedby)	{
	checkDisposed();
	if (_persistence_get_workedby() != null) {
		_persistence_get_workedby().internalRemoveFromWorks(this);
	}
	internalSetWorkedby(workedby);
	if(_persistence_get_workedby() != null){
		_persistence_get_workedby().internalAddToWorks(this);
	}
	}
/**
 * Sets only this side of the relation. It is meant for the Employee side to call while it
 * maintains its own collection, which avoids endless mutual updates.
 */
public void internalSetWorkedby(net.pelnono.helpdesk.entities.Employee workedby){
_persistence_set_workedby(workedby);}
public net.pelnono.helpdesk.entities.Workitem getWorkitem()	{
	checkDisposed();
	return 
_persistence_get_workitem();
	}

/**
 * Same ordering as setWorkedby: remove from the old workitem, reassign, then add to the new one.
 * Passing null only detaches.
 */
public void setWorkitem(net.pelnono.helpdesk.entities.Workitem workitem)	{
	checkDisposed();
	if (_persistence_get_workitem() != null) {
		_persistence_get_workitem().internalRemoveFromWorks(this);
	}
	internalSetWorkitem(workitem);
	if(_persistence_get_workitem() != null){
		_persistence_get_workitem().internalAddToWorks(this);
	}
	}
/**
 * Sets only this side of the relation and leaves Workitem's works collection untouched.
 */
public void internalSetWorkitem(net.pelnono.helpdesk.entities.Workitem workitem){
_persistence_set_workitem(workitem);}
public java.util.Date getStartDate()	{
	checkDisposed();
	return 
_persistence_get_startDate();
	}

public void setStartDate(java.util.Date startDate)	{
	checkDisposed();
_persistence_set_startDate(startDate);
	}
public double getPause()	{
	checkDisposed();
	return 
_persistence_get_pause();
	}

public void setPause(double pause)	{
	checkDisposed();
_persistence_set_pause(pause);
	}
public java.util.Date getEndDate()	{
	checkDisposed();
	return 
_persistence_get_endDate();
	}

public void setEndDate(java.util.Date endDate)	{
	checkDisposed();
_persistence_set_endDate(endDate);
	}
public java.lang.Double getDuration()	{
	checkDisposed();
	return 
_persistence_get_duration();
	}

public void setDuration(java.lang.Double duration)	{
	checkDisposed();
_persistence_set_duration(duration);
	}
public java.lang.Boolean getOutOfOffice()	{
	checkDisposed();
	return 
_persistence_get_outOfOffice();
	}

public void setOutOfOffice(java.lang.Boolean outOfOffice)	{
	checkDisposed();
_persistence_set_outOfOffice(outOfOffice);
	}
public java.lang.Boolean getStayOverNight()	{
	checkDisposed();
	return 
_persistence_get_stayOverNight();
	}

public void setStayOverNight(java.lang.Boolean stayOverNight)	{
	checkDisposed();
_persistence_set_stayOverNight(stayOverNight);
	}
public java.lang.String getShortdescription()	{
	checkDisposed();
	return 
_persistence_get_shortdescription();
	}

public void setShortdescription(java.lang.String shortdescription)	{
	checkDisposed();
_persistence_set_shortdescription(shortdescription);
	}
public java.lang.String getLongdescription()	{
	checkDisposed();
	return 
_persistence_get_longdescription();
	}

public void setLongdescription(java.lang.String longdescription)	{
	checkDisposed();
		_persistence_set_longdescription(longdescription);
	}
// duration in minutes between start and end, less the pause
@PrePersist	
@PreUpdate
public void changeSomething() {
	// Recomputes duration in minutes before every insert and update, overwriting any value set
	// through setDuration. Example: start 09:00, end 17:30, pause 30 gives 510 minutes minus 30,
	// so 480.0. The pause is subtracted as-is, so it is taken to be in minutes too.
	double returnValue = 0.0;
	// Both dates are dereferenced without a null check, so persisting or updating with a missing
	// start or end date throws NullPointerException here, before bean validation can report the
	// @NotNull violation. An end before the start yields a negative duration, which is stored
	// unchanged.
	double dif = ((Long.valueOf(_persistence_get_endDate().getTime())).doubleValue()-(Long.valueOf(_persistence_get_startDate().getTime())).doubleValue());
	double difSec = (dif / 1000);
	// Milliseconds divided by 1000 and then by 60 keep the fraction, so 90 seconds gives 1.5
	// minutes. The "###0" display format on duration hides that fraction.
	double difMinutes = (difSec / 60);
	returnValue = (difMinutes - _persistence_get_pause());
	this._persistence_set_duration(returnValue);
}@PreRemove
protected void preRemove(){
 
}


/* Start of Persistence code */
@Transient
@XmlTransient
protected WeavedAttributeValueHolderInterface _persistence_workitem_vh;
@Transient
@XmlTransient
protected WeavedAttributeValueHolderInterface _persistence_workedby_vh;

/**
 * INTERNAL:
 */
public Object _persistence_post_clone() {
    super._persistence_post_clone();
    // Clones the lazy value holders so the copy does not share relation state with the original.
    // The listener, fetch group, session and primary key are then cleared so the clone starts
    // detached from them.
    if (_persistence_workitem_vh != null) {
        _persistence_workitem_vh = (WeavedAttributeValueHolderInterface)_persistence_workitem_vh.clone();
    }
    if (_persistence_workedby_vh != null) {
        _persistence_workedby_vh = (WeavedAttributeValueHolderInterface)_persistence_workedby_vh.clone();
    }
    _persistence_listener = null;
    _persistence_fetchGroup = null;
    _persistence_session = null;
    _persistence_primaryKey = null;
    return this;
}

/**
 * INTERNAL:
 */
public Object _persistence_new(PersistenceObject object) {
    return new WorkingTime(object);
}

/**
 * INTERNAL:
 */
public WorkingTime(PersistenceObject object) {
    super(object);
}

/**
 * INTERNAL:
 */
public Object _persistence_get(String name) {
    // Property names are compared by identity (==), not equals. This works only for interned
    // strings such as literals; a name built at runtime falls through to the superclass.
    if (name == "shortdescription") {
        return ((Object) shortdescription);
    }
    if (name == "endDate") {
        return ((Object) endDate);
    }
    if (name == "num") {
        return ((Object) num);
    }
    if (name == "pause") {
        return ((Object) pause);
    }
    if (name == "duration") {
        return ((Object) duration);
    }
    if (name == "outOfOffice") {
        return ((Object) outOfOffice);
    }
    if (name == "stayOverNight") {
        return ((Object) stayOverNight);
    }
    if (name == "longdescription") {
        return ((Object) longdescription);
    }
    if (name == "workitem") {
        return ((Object) workitem);
    }
    if (name == "workedby") {
        return ((Object) workedby);
    }
    if (name == "startDate") {
        return ((Object) startDate);
    }
    return super._persistence_get(name);
}

/**
 * INTERNAL:
 */
public void _persistence_set(String name, Object value) {
    if (name == "shortdescription") {
        this.shortdescription = ((String) value);
        return;
    }
    if (name == "endDate") {
        this.endDate = ((Date) value);
        return;
    }
    if (name == "num") {
        // Unboxing casts: a null value for num or pause throws NullPointerException, and a value
        // of another numeric type throws ClassCastException.
        this.num = ((Long) value);
        return;
    }
    if (name == "pause") {
        this.pause = ((Double) value);
        return;
    }
    if (name == "duration") {
        this.duration = ((Double) value);
        return;
    }
    if (name == "outOfOffice") {
        this.outOfOffice = ((Boolean) value);
        return;
    }
    if (name == "stayOverNight") {
        this.stayOverNight = ((Boolean) value);
        return;
    }
    if (name == "longdescription") {
        this.longdescription = ((String) value);
        return;
    }
    if (name == "workitem") {
        this.workitem = ((Workitem) value);
        return;
    }
    if (name == "workedby") {
        this.workedby = ((Employee) value);
        return;
    }
    if (name == "startDate") {
        this.startDate = ((Date) value);
        return;
    }
    super._persistence_set(name, value);
}

/**
 * INTERNAL:
 * used to access object's shortdescription (use only within accessor methods)
 * 
 */
public String _persistence_get_shortdescription() {
    
    _persistence_checkFetched("shortdescription");
    
    return this.shortdescription;
}

/**
 * INTERNAL:
 * used to set object's shortdescription (for internal and query building purpose only, use accessor methods for runtime access)
 * 
 */
public void _persistence_set_shortdescription(String shortdescription) {
    _persistence_checkFetchedForSet("shortdescription");
    // The change event fires before the field is assigned, so listeners receive both the old and
    // the new value.
    _persistence_propertyChange("shortdescription", (java.lang.String)this.shortdescription, shortdescription);
    this.shortdescription = shortdescription;
}

/**
 * INTERNAL:
 * used to access object's endDate (use only within accessor methods)
 * 
 */
public Date _persistence_get_endDate() {
    
    _persistence_checkFetched("endDate");
    
    return this.endDate;
}

/**
 * INTERNAL:
 * used to set object's endDate (for internal and query building purpose only, use accessor methods for runtime access)
 * 
 */
public void _persistence_set_endDate(Date endDate) {
    _persistence_checkFetchedForSet("endDate");
    _persistence_propertyChange("endDate", (java.util.Date)this.endDate, endDate);
    this.endDate = endDate;
}

/**
 * INTERNAL:
 * used to access object's num (use only within accessor methods)
 * 
 */
public long _persistence_get_num() {
    
    _persistence_checkFetched("num");
    
    return this.num;
}

/**
 * INTERNAL:
 * used to set object's num (for internal and query building purpose only, use accessor methods for runtime access)
 * 
 */
public void _persistence_set_num(long num) {
    _persistence_checkFetchedForSet("num");
    // Primitives are boxed here because the change event takes objects.
    _persistence_propertyChange("num", new Long(this.num), new Long(num));
    this.num = num;
}

/**
 * INTERNAL:
 * used to access object's pause (use only within accessor methods)
 * 
 */
public double _persistence_get_pause() {
    
    _persistence_checkFetched("pause");
    
    return this.pause;
}

/**
 * INTERNAL:
 * used to set object's pause (for internal and query building purpose only, use accessor methods for runtime access)
 * 
 */
public void _persistence_set_pause(double pause) {
    _persistence_checkFetchedForSet("pause");
    _persistence_propertyChange("pause", new Double(this.pause), new Double(pause));
    this.pause = pause;
}

/**
 * INTERNAL:
 * used to access object's duration (use only within accessor methods)
 * 
 */
public Double _persistence_get_duration() {
    
    _persistence_checkFetched("duration");
    
    return this.duration;
}

/**
 * INTERNAL:
 * used to set object's duration (for internal and query building purpose only, use accessor methods for runtime access)
 * 
 */
public void _persistence_set_duration(Double duration) {
    _persistence_checkFetchedForSet("duration");
    _persistence_propertyChange("duration", (java.lang.Double)this.duration, duration);
    this.duration = duration;
}

/**
 * INTERNAL:
 * used to access object's outOfOffice (use only within accessor methods)
 * 
 */
public Boolean _persistence_get_outOfOffice() {
    
    _persistence_checkFetched("outOfOffice");
    
    return this.outOfOffice;
}

/**
 * INTERNAL:
 * used to set object's outOfOffice (for internal and query building purpose only, use accessor methods for runtime access)
 * 
 */
public void _persistence_set_outOfOffice(Boolean outOfOffice) {
    _persistence_checkFetchedForSet("outOfOffice");
    _persistence_propertyChange("outOfOffice", (java.lang.Boolean)this.outOfOffice, outOfOffice);
    this.outOfOffice = outOfOffice;
}

/**
 * INTERNAL:
 * used to access object's stayOverNight (use only within accessor methods)
 * 
 */
public Boolean _persistence_get_stayOverNight() {
    
    _persistence_checkFetched("stayOverNight");
    
    return this.stayOverNight;
}

/**
 * INTERNAL:
 * used to set object's stayOverNight (for internal and query building purpose only, use accessor methods for runtime access)
 * 
 */
public void _persistence_set_stayOverNight(Boolean stayOverNight) {
    _persistence_checkFetchedForSet("stayOverNight");
    _persistence_propertyChange("stayOverNight", (java.lang.Boolean)this.stayOverNight, stayOverNight);
    this.stayOverNight = stayOverNight;
}

/**
 * INTERNAL:
 * used to access object's longdescription (use only within accessor methods)
 * 
 */
public String _persistence_get_longdescription() {
    
    _persistence_checkFetched("longdescription");
    
    return this.longdescription;
}

/**
 * INTERNAL:
 * used to set object's longdescription (for internal and query building purpose only, use accessor methods for runtime access)
 * 
 */
public void _persistence_set_longdescription(String longdescription) {
    _persistence_checkFetchedForSet("longdescription");
    _persistence_propertyChange("longdescription", (java.lang.String)this.longdescription, longdescription);
    this.longdescription = longdescription;
}
/**
 * INTERNAL:
 * used by query building to initialize ValueHolder for a private, protected or public field with its get/set methods appropriately
 * 
 */
protected void _persistence_initialize_workitem_vh() {
    // Created lazily, wrapping whatever is already in the field. The newly-weaved flag lets
    // _persistence_get_workitem_vh resynchronise the holder with the field.
    if(_persistence_workitem_vh == null) {
        _persistence_workitem_vh = new ValueHolder(workitem);
        _persistence_workitem_vh.setIsNewlyWeavedValueHolder(true);
    }

}

/**
 * INTERNAL:
 * used to access ValueHolderInterface of object's private, protected or public field with its get/set methods
 * 
 */
public WeavedAttributeValueHolderInterface _persistence_get_workitem_vh() {
    _persistence_initialize_workitem_vh();
    // When the holder is new or coordinated with the property, the field value wins and is pushed
    // back into the holder if they differ.
    if(_persistence_workitem_vh.isCoordinatedWithProperty() || _persistence_workitem_vh.isNewlyWeavedValueHolder()) {    
        Object returnValue = _persistence_get_workitem();
        if (returnValue != _persistence_workitem_vh.getValue()){
            _persistence_set_workitem((Workitem)returnValue);
        }
    }
    return _persistence_workitem_vh;
}

/**
 * INTERNAL:
 * used to access ValueHolderInterface of object's private, protected or public field with its get/set methods
 * 
 */
public void _persistence_set_workitem_vh(WeavedAttributeValueHolderInterface workitem_vh) {
    this._persistence_workitem_vh = workitem_vh;
    // An uninstantiated holder means the relation has not been loaded yet. The plain field is
    // cleared so no stale reference is kept, and the next getter reads through the holder.
    if (workitem_vh.isInstantiated()) {
                Object value = this._persistence_get_workitem();
                Object vhValue = _persistence_workitem_vh.getValue();
                if (value != vhValue) {
                        this._persistence_set_workitem((Workitem)vhValue);
                }
    } else {
        this.workitem = null;
    }
}
/**
 * INTERNAL:
 * used to access object's workitem (use only within accessor methods)
 * 
 */
public Workitem _persistence_get_workitem() {
    _persistence_checkFetched("workitem");
    _persistence_initialize_workitem_vh();
    // The holder is the source of truth for the lazy relation, and the field is refreshed from it
    // on every read.
    this.workitem = (Workitem)_persistence_workitem_vh.getValue();    
    return this.workitem;
}

/**
 * INTERNAL:
 * used to set object's workitem (for internal and query building purpose only, use accessor methods for runtime access)
 * 
 */
public void _persistence_set_workitem(Workitem workitem) {
    _persistence_checkFetchedForSet("workitem");
    _persistence_initialize_workitem_vh();
    // Reloads the current value from the holder first, so the change event reports the real old
    // value and not a possibly stale field.
    this.workitem = (Workitem)_persistence_workitem_vh.getValue();
    _persistence_propertyChange("workitem", (net.pelnono.helpdesk.entities.Workitem) this.workitem, workitem);
    this.workitem = workitem;
    _persistence_workitem_vh.setValue(workitem);
}
/**
 * INTERNAL:
 * used by query building to initialize ValueHolder for a private, protected or public field with its get/set methods appropriately
 * 
 */
protected void _persistence_initialize_workedby_vh() {
    // Lazy holder creation for workedby, mirroring the workitem holder.
    if(_persistence_workedby_vh == null) {
        _persistence_workedby_vh = new ValueHolder(workedby);
        _persistence_workedby_vh.setIsNewlyWeavedValueHolder(true);
    }

}

/**
 * INTERNAL:
 * used to access ValueHolderInterface of object's private, protected or public field with its get/set methods
 * 
 */
public WeavedAttributeValueHolderInterface _persistence_get_workedby_vh() {
    _persistence_initialize_workedby_vh();
    // The field value is pushed into the holder when the holder is new or coordinated with the
    // property.
    if(_persistence_workedby_vh.isCoordinatedWithProperty() || _persistence_workedby_vh.isNewlyWeavedValueHolder()) {    
        Object returnValue = _persistence_get_workedby();
        if (returnValue != _persistence_workedby_vh.getValue()){
            _persistence_set_workedby((Employee)returnValue);
        }
    }
    return _persistence_workedby_vh;
}

/**
 * INTERNAL:
 * used to access ValueHolderInterface of object's private, protected or public field with its get/set methods
 * 
 */
public void _persistence_set_workedby_vh(WeavedAttributeValueHolderInterface workedby_vh) {
    this._persistence_workedby_vh = workedby_vh;
    // If workedby is not loaded yet, the field is cleared, so the value comes from the holder on
    // next access.
    if (workedby_vh.isInstantiated()) {
                Object value = this._persistence_get_workedby();
                Object vhValue = _persistence_workedby_vh.getValue();
                if (value != vhValue) {
                        this._persistence_set_workedby((Employee)vhValue);
                }
    } else {
        this.workedby = null;
    }
}
/**
 * INTERNAL:
 * used to access object's workedby (use only within accessor methods)
 * 
 */
public Employee _persistence_get_workedby() {
    _persistence_checkFetched("workedby");
    _persistence_initialize_workedby_vh();
    this.workedby = (Employee)_persistence_workedby_vh.getValue();    
    return this.workedby;
}

/**
 * INTERNAL:
 * used to set object's workedby (for internal and query building purpose only, use accessor methods for runtime access)
 * 
 */
public void _persistence_set_workedby(Employee workedby) {
    _persistence_checkFetchedForSet("workedby");
    _persistence_initialize_workedby_vh();
    // Refreshes the old value from the holder before the change event, then writes both field and
    // holder so they stay equal.
    this.workedby = (Employee)_persistence_workedby_vh.getValue();
    _persistence_propertyChange("workedby", (net.pelnono.helpdesk.entities.Employee) this.workedby, workedby);
    this.workedby = workedby;
    _persistence_workedby_vh.setValue(workedby);
}

/**
 * INTERNAL:
 * used to access object's startDate (use only within accessor methods)
 * 
 */
public Date _persistence_get_startDate() {
    
    _persistence_checkFetched("startDate");
    
    return this.startDate;
}

/**
 * INTERNAL:
 * used to set object's startDate (for internal and query building purpose only, use accessor methods for runtime access)
 * 
 */
public void _persistence_set_startDate(Date startDate) {
    _persistence_checkFetchedForSet("startDate");
    _persistence_propertyChange("startDate", (java.util.Date)this.startDate, startDate);
    this.startDate = startDate;
}
/* End of Persistence code */
}
