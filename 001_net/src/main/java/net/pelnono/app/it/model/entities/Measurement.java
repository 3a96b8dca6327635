/*
 * Measurement is a JPA entity mapped to the MEASUREMENT table. It holds a measured value, a
 * checked flag, and lazy many-to-one links to Devices, Measure, Timeline and Partitions. Public
 * getters and setters first reject use after dispose(), then go through the _persistence_
 * accessors that EclipseLink calls. Those accessors check the fetch group and report old and new
 * values to any attached PropertyChangeListener. For each link they keep the plain field and a
 * value holder in step. Relation setters also keep the other side's measurement collection in step
 * through the internalAdd/internalRemove calls.
 */
package net.pelnono.app.it.model.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Hidden;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

@Entity
@Table(name = "MEASUREMENT")
@DiscriminatorValue(value = "MEASUREMENT")
public class Measurement implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	/**
	 * Once set to true, it stays true for the life of the object, because dispose() never clears
	 * it. Every public getter and setter tests it through checkDisposed(); the internalSet*
	 * methods and the _persistence_ accessors do not.
	 */
	@Transient
	@Dispose
	private boolean disposed;
	   
    /**
     * isDisposed
     * @return boolean
     */
    @Dispose
   	public boolean isDisposed() {
   		return disposed;
   	}
       
   	 /**
   	 * checkDisposed avoids current disposed instance become reused.
   	 */
   	private void checkDisposed() {
   		// Every public accessor runs this guard first, so after dispose() each of them throws
   		// before touching any field.
   		if (isDisposed()) {
   			throw new RuntimeException("Object already disposed: " + this);
   		}
   	}
	/**
	 * disposes current entity. After disposing, no more attribute calls will
	 * work!
	 */
	@Dispose
	public void dispose() {
	  //avoid recursive dispose calls: 
	  if (isDisposed()){
	  	// A second dispose() call is a no-op rather than an error.
	  	return;
	  }
	  disposed = true;
	}
	@Id
	@Column(name="ID")
	private String id = UUID.randomUUID().toString();
	@Hidden
	@DomainKey
	@Column(name="DOMAINKEY")
	private String domainkey;
	@Column(name="CHECKED")
	private boolean checked;
	@Column(name="MEASURED_VALUE")
	private double measuredValue;
	/**
	 * Lazy fetch means the referenced Devices may be loaded only on first read, through the value
	 * holder declared further down.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="DEVICE_ID")
	private Devices device;
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="MEASURE_NAME_ID")
	private Measure measureName;
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="TIMELINE_ID")
	private Timeline timeline;
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="PARTITIONS_ID")
	private Partitions partitions;
	
	/**
	 * Returns the id
	 * @return id
	 */
	public String getId() {
	    // The read goes through the _persistence_ accessor rather than the field, so fetch-group
	    // checks and lazy loading still apply.
	    checkDisposed();
		return this._persistence_get_id();
	}
	
	/**
	 * Sets the id
	 * @param id the new value
	 */
	public void setId(String id) {
	    checkDisposed();
		this._persistence_set_id(id);
	}
	
	/**
	 * Returns the domainkey
	 * @return domainkey
	 */
	public String getDomainkey() {
	    checkDisposed();
		return this._persistence_get_domainkey();
	}
	
	/**
	 * Sets the domainkey
	 * @param domainkey the new value
	 */
	public void setDomainkey(String domainkey) {
	    checkDisposed();
		this._persistence_set_domainkey(domainkey);
	}
	
	/**
	 * Returns the checked
	 * @return checked
	 */
	public boolean getChecked() {
	    checkDisposed();
		return this._persistence_get_checked();
	}
	
	/**
	 * Sets the checked
	 * @param checked the new value
	 */
	public void setChecked(boolean checked) {
	    checkDisposed();
		this._persistence_set_checked(checked);
	}
	
	/**
	 * Returns the measuredValue
	 * @return measuredValue
	 */
	public double getMeasuredValue() {
	    checkDisposed();
		return this._persistence_get_measuredValue();
	}
	
	/**
	 * Sets the measuredValue
	 * @param measuredValue the new value
	 */
	public void setMeasuredValue(double measuredValue) {
	    checkDisposed();
		this._persistence_set_measuredValue(measuredValue);
	}
	
	/**
	 * Returns the device
	 * @return device
	 */
	public Devices getDevice() {
	    checkDisposed();
		return this._persistence_get_device();
	}
	
	/**
	 * Sets the device
	 * @param device the new value
	 */
	public void setDevice(Devices device) {
	    checkDisposed();
		// The old device is read before being replaced, so that its measurement collection can
		// drop this entry; for example, a move from device A to device B calls
		// A.internalRemoveFromMeasurements(this) and then B.internalAddToMeasurements(this).
		if(this._persistence_get_device() != null) {
		    this._persistence_get_device().internalRemoveFromMeasurements(this);
		}
		// Only the field and value holder change here; the other side is updated by the
		// surrounding calls, which avoids each side calling the other in a loop.
		internalSetDevice(device);
		// When null is passed, the old device is only detached and no collection gains an entry.
		if(this._persistence_get_device() != null) {
		    this._persistence_get_device().internalAddToMeasurements(this);
		}
	}
	
	/**
	 * internal setter for device
	 * @param device the new value
	 */
	public void internalSetDevice(Devices device) {
	    // No disposed check and no back-reference update happen here; the other side calls this
	    // from its own collection maintenance.
	    this._persistence_set_device(device);
	}
	
	/**
	 * Returns the measureName
	 * @return measureName
	 */
	public Measure getMeasureName() {
	    checkDisposed();
		return this._persistence_get_measureName();
	}
	
	/**
	 * Sets the measureName
	 * @param measureName the new value
	 */
	public void setMeasureName(Measure measureName) {
	    checkDisposed();
		// This follows the same detach, assign, attach order as setDevice, applied to the Measure
		// side.
		if(this._persistence_get_measureName() != null) {
		    this._persistence_get_measureName().internalRemoveFromMeasurements(this);
		}
		internalSetMeasureName(measureName);
		if(this._persistence_get_measureName() != null) {
		    this._persistence_get_measureName().internalAddToMeasurements(this);
		}
	}
	
	/**
	 * internal setter for measureName
	 * @param measureName the new value
	 */
	public void internalSetMeasureName(Measure measureName) {
	    this._persistence_set_measureName(measureName);
	}
	
	/**
	 * Returns the timeline
	 * @return timeline
	 */
	public Timeline getTimeline() {
	    checkDisposed();
		return this._persistence_get_timeline();
	}
	
	/**
	 * Sets the timeline
	 * @param timeline the new value
	 */
	public void setTimeline(Timeline timeline) {
	    checkDisposed();
		// This follows the same detach, assign, attach order as setDevice, applied to the Timeline
		// side.
		if(this._persistence_get_timeline() != null) {
		    this._persistence_get_timeline().internalRemoveFromMeasurements(this);
		}
		internalSetTimeline(timeline);
		if(this._persistence_get_timeline() != null) {
		    this._persistence_get_timeline().internalAddToMeasurements(this);
		}
	}
	
	/**
	 * internal setter for timeline
	 * @param timeline the new value
	 */
	public void internalSetTimeline(Timeline timeline) {
	    this._persistence_set_timeline(timeline);
	}
	
	/**
	 * Returns the partitions
	 * @return partitions
	 */
	public Partitions getPartitions() {
	    checkDisposed();
		return this._persistence_get_partitions();
	}
	
	/**
	 * Sets the partitions
	 * @param partitions the new value
	 */
	public void setPartitions(Partitions partitions) {
	    checkDisposed();
		// This follows the same detach, assign, attach order as setDevice, applied to the
		// Partitions side.
		if(this._persistence_get_partitions() != null) {
		    this._persistence_get_partitions().internalRemoveFromMeasurements(this);
		}
		internalSetPartitions(partitions);
		if(this._persistence_get_partitions() != null) {
		    this._persistence_get_partitions().internalAddToMeasurements(this);
		}
	}
	
	/**
	 * internal setter for partitions
	 * @param partitions the new value
	 */
	public void internalSetPartitions(Partitions partitions) {
	    this._persistence_set_partitions(partitions);
	}
	
	/**
	 * Identity is decided only by id: two Measurement objects with equal ids are equal whatever
	 * their other values. Two objects whose ids are both null are also treated as equal.
	 */
	public boolean equalVersions(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class must match, so an instance of a subclass never equals a plain
		// Measurement.
		if (getClass() != obj.getClass())
			return false;
		Measurement other = (Measurement) obj;
		if (this._persistence_get_id() == null) {
			if (other._persistence_get_id() != null)
				return false;
		} else if (!this._persistence_get_id().equals(other._persistence_get_id()))
			return false;
		return true;
	}
	
	@Override
	public boolean equals(Object obj) {
		// equals and hashCode both depend only on id, so changing the id of an object stored in a
		// hash set or map will make it unreachable there.
		return equalVersions(obj);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For a null id the result is 31 * 1 + 0 = 31; otherwise it is 31 + id.hashCode().
		result = prime * result + ((this._persistence_get_id() == null) ? 0 : this._persistence_get_id().hashCode());
		return result;
	}
	
	@PreRemove 
	protected void preRemove() {
		
	}
   	static final long serialVersionUID = -156931102482851139L;

/**
 * The primary key is kept apart from the id field and managed by EclipseLink through
 * _persistence_getId/_persistence_setId.
 */
protected transient Object _persistence_primaryKey;

/**
 * When this is null, _persistence_propertyChange sends nothing, so changes are reported only while
 * a listener is attached.
 */
protected transient PropertyChangeListener _persistence_listener;

	/**
	 * A null fetch group means every attribute counts as fetched; see
	 * _persistence_isAttributeFetched.
	 */
	@Transient
	@XmlTransient 
	protected FetchGroup _persistence_fetchGroup;

	protected transient boolean _persistence_shouldRefreshFetchGroup;

	protected transient Session _persistence_session;
	
	/** JPA-RS relationship info */
	protected transient List _persistence_relationshipInfo;
	
	protected transient Link _persistence_href;
	protected transient ItemLinks _persistence_links;
	
	public Object _persistence_getId() {
return _persistence_primaryKey;
}


public void _persistence_setId(Object primaryKey) {
_persistence_primaryKey = primaryKey;
}
/**
* Cached cache key of this entity.
*/
protected transient CacheKey _persistence_cacheKey;
/**
* Stores the cache key of this entity.
*/
public void _persistence_setCacheKey(CacheKey cacheKey) {
this._persistence_cacheKey = cacheKey;
}
/**
* Returns the stored cache key of this entity.
*/
public CacheKey _persistence_getCacheKey() {
return this._persistence_cacheKey;
}
/**
* Creates a new entity instance.
*/
public java.lang.Object _persistence_new(PersistenceObject factory) {
// The factory argument is ignored; the no-argument constructor runs, so the new instance gets its
// own random id.
return new Measurement();
}
/**
* Returns the value of the named attribute.
*/
public java.lang.Object _persistence_get(java.lang.String attributeName) {
// Names are compared by reference with ==, so a lookup only matches when the caller passes the
// same String instance as these literals, such as an interned constant.
if (attributeName== "partitions") {
return partitions;
}
if (attributeName== "checked") {
return checked;
}
if (attributeName== "timeline") {
return timeline;
}
if (attributeName== "id") {
return id;
}
if (attributeName== "domainkey") {
return domainkey;
}
if (attributeName== "device") {
return device;
}
if (attributeName== "measureName") {
return measureName;
}
if (attributeName== "measuredValue") {
return measuredValue;
}
// An unknown name yields null. The raw fields are read directly, so this bypasses lazy loading and
// fetch-group checks.
return null;
}
/**
* Sets the value of the named attribute.
*/
public void _persistence_set(java.lang.String attributeName, java.lang.Object value) {
// The raw fields are written directly, with no change event and no value-holder update. An unknown
// name is silently ignored.
if (attributeName == "partitions") {
this.partitions = (Partitions)value;
return;
}
if (attributeName == "checked") {
// The value is unboxed from Boolean, so the caller must pass a Boolean for this name;
// measuredValue likewise expects a Double.
this.checked = (Boolean)value;
return;
}
if (attributeName == "timeline") {
this.timeline = (Timeline)value;
return;
}
if (attributeName == "id") {
this.id = (String)value;
return;
}
if (attributeName == "domainkey") {
this.domainkey = (String)value;
return;
}
if (attributeName == "device") {
this.device = (Devices)value;
return;
}
if (attributeName == "measureName") {
this.measureName = (Measure)value;
return;
}
if (attributeName == "measuredValue") {
this.measuredValue = (Double)value;
return;
}
}
/**
* Value holder for lazy loading of partitions.
*/
@Transient
@XmlTransient
protected WeavedAttributeValueHolderInterface _persistence_partitions_vh;
/**
 * The value holder is created on first use and wraps whatever the field holds at that moment. It
 * is marked as newly created so that _persistence_get_partitions_vh resynchronises the holder with
 * the field.
 */
protected void _persistence_initialize_partitions_vh() {
if (_persistence_partitions_vh == null) {
	_persistence_partitions_vh = new ValueHolder(partitions);
	_persistence_partitions_vh.setIsNewlyWeavedValueHolder(true);
}
}
public WeavedAttributeValueHolderInterface _persistence_get_partitions_vh() {
_persistence_initialize_partitions_vh();
	// Handle Value Wrappers
if(_persistence_partitions_vh.isCoordinatedWithProperty() || _persistence_partitions_vh.isNewlyWeavedValueHolder()) {
	// The value is re-read through the getter, and the setter runs only when the holder's value is
	// a different reference, which keeps field and holder pointing at the same object.
	Partitions tempObject = this._persistence_get_partitions();
	if (tempObject != _persistence_partitions_vh.getValue()){
	   this._persistence_set_partitions(tempObject);
	}
}
return _persistence_partitions_vh;
}
/**
 * EclipseLink supplies the value holder here.
 */
public void _persistence_set_partitions_vh(WeavedAttributeValueHolderInterface valueHolder) {
this._persistence_partitions_vh = valueHolder;
// An instantiated holder already carries a value, which is pushed into the field through the
// setter, so a change event fires if it differs. An uninstantiated holder clears the field so that
// the next read loads through the holder.
if(valueHolder.isInstantiated()) {
	Partitions newPartitions = _persistence_get_partitions();
	Object currentPartitions = valueHolder.getValue();
	if (newPartitions != currentPartitions){
	   _persistence_set_partitions((Partitions) currentPartitions);
	}		
} else {
	partitions = null;
}
}
public Partitions _persistence_get_partitions(){
this._persistence_checkFetched("partitions");
_persistence_initialize_partitions_vh();
	// The field is overwritten on every read, so the holder, not the field, is the source of truth
	// for lazy links.
	partitions = (Partitions)_persistence_partitions_vh.getValue();
return partitions;
}
public void _persistence_set_partitions(Partitions partitions) {
	this._persistence_checkFetchedForSet("partitions");
	_persistence_initialize_partitions_vh();
	// The old value is refreshed from the holder before the change event, so listeners see the
	// real previous value even if the field was stale.
	this.partitions = (Partitions)_persistence_partitions_vh.getValue();
	this._persistence_propertyChange("partitions", this.partitions, partitions);
	this.partitions = partitions;
	// Field and holder are updated together; updating only one would let the next getter overwrite
	// the field with the holder's older value.
	_persistence_partitions_vh.setValue(partitions);
}
public boolean _persistence_get_checked(){
this._persistence_checkFetched("checked");
	return checked;
}
public void _persistence_set_checked(boolean checked) {
	this._persistence_checkFetchedForSet("checked");
	// Two freshly boxed Boolean objects are never the same reference, so while a listener is
	// attached an event is sent on every call, even when the value does not change; measuredValue
	// behaves the same way with Double.
	this._persistence_propertyChange("checked", new Boolean(this.checked), new Boolean(checked));
	this.checked = checked;
}
/**
* Value holder for lazy loading of timeline.
*/
@Transient
@XmlTransient
protected WeavedAttributeValueHolderInterface _persistence_timeline_vh;
protected void _persistence_initialize_timeline_vh() {
if (_persistence_timeline_vh == null) {
	_persistence_timeline_vh = new ValueHolder(timeline);
	_persistence_timeline_vh.setIsNewlyWeavedValueHolder(true);
}
}
public WeavedAttributeValueHolderInterface _persistence_get_timeline_vh() {
_persistence_initialize_timeline_vh();
	// Handle Value Wrappers
if(_persistence_timeline_vh.isCoordinatedWithProperty() || _persistence_timeline_vh.isNewlyWeavedValueHolder()) {
	Timeline tempObject = this._persistence_get_timeline();
	if (tempObject != _persistence_timeline_vh.getValue()){
	   this._persistence_set_timeline(tempObject);
	}
}
return _persistence_timeline_vh;
}
public void _persistence_set_timeline_vh(WeavedAttributeValueHolderInterface valueHolder) {
this._persistence_timeline_vh = valueHolder;
if(valueHolder.isInstantiated()) {
	Timeline newTimeline = _persistence_get_timeline();
	Object currentTimeline = valueHolder.getValue();
	if (newTimeline != currentTimeline){
	   _persistence_set_timeline((Timeline) currentTimeline);
	}		
} else {
	timeline = null;
}
}
/**
 * The same holder-backed read pattern as _persistence_get_partitions applies to timeline, device
 * and measureName below.
 */
public Timeline _persistence_get_timeline(){
this._persistence_checkFetched("timeline");
_persistence_initialize_timeline_vh();
	timeline = (Timeline)_persistence_timeline_vh.getValue();
return timeline;
}
public void _persistence_set_timeline(Timeline timeline) {
	this._persistence_checkFetchedForSet("timeline");
	_persistence_initialize_timeline_vh();
	this.timeline = (Timeline)_persistence_timeline_vh.getValue();
	this._persistence_propertyChange("timeline", this.timeline, timeline);
	this.timeline = timeline;
	_persistence_timeline_vh.setValue(timeline);
}
public String _persistence_get_id(){
this._persistence_checkFetched("id");
	return id;
}
public void _persistence_set_id(String id) {
	this._persistence_checkFetchedForSet("id");
	this._persistence_propertyChange("id", this.id, id);
	this.id = id;
}
public String _persistence_get_domainkey(){
this._persistence_checkFetched("domainkey");
	return domainkey;
}
public void _persistence_set_domainkey(String domainkey) {
	this._persistence_checkFetchedForSet("domainkey");
	this._persistence_propertyChange("domainkey", this.domainkey, domainkey);
	this.domainkey = domainkey;
}
/**
* Value holder for lazy loading of device.
*/
@Transient
@XmlTransient
protected WeavedAttributeValueHolderInterface _persistence_device_vh;
protected void _persistence_initialize_device_vh() {
if (_persistence_device_vh == null) {
	_persistence_device_vh = new ValueHolder(device);
	_persistence_device_vh.setIsNewlyWeavedValueHolder(true);
}
}
public WeavedAttributeValueHolderInterface _persistence_get_device_vh() {
_persistence_initialize_device_vh();
	// Handle Value Wrappers
if(_persistence_device_vh.isCoordinatedWithProperty() || _persistence_device_vh.isNewlyWeavedValueHolder()) {
	Devices tempObject = this._persistence_get_device();
	if (tempObject != _persistence_device_vh.getValue()){
	   this._persistence_set_device(tempObject);
	}
}
return _persistence_device_vh;
}
public void _persistence_set_device_vh(WeavedAttributeValueHolderInterface valueHolder) {
this._persistence_device_vh = valueHolder;
if(valueHolder.isInstantiated()) {
	Devices newDevice = _persistence_get_device();
	Object currentDevice = valueHolder.getValue();
	if (newDevice != currentDevice){
	   _persistence_set_device((Devices) currentDevice);
	}		
} else {
	device = null;
}
}
public Devices _persistence_get_device(){
this._persistence_checkFetched("device");
_persistence_initialize_device_vh();
	device = (Devices)_persistence_device_vh.getValue();
return device;
}
public void _persistence_set_device(Devices device) {
	this._persistence_checkFetchedForSet("device");
	_persistence_initialize_device_vh();
	this.device = (Devices)_persistence_device_vh.getValue();
	this._persistence_propertyChange("device", this.device, device);
	this.device = device;
	_persistence_device_vh.setValue(device);
}
/**
* Value holder for lazy loading of measureName.
*/
@Transient
@XmlTransient
protected WeavedAttributeValueHolderInterface _persistence_measureName_vh;
protected void _persistence_initialize_measureName_vh() {
if (_persistence_measureName_vh == null) {
	_persistence_measureName_vh = new ValueHolder(measureName);
	_persistence_measureName_vh.setIsNewlyWeavedValueHolder(true);
}
}
public WeavedAttributeValueHolderInterface _persistence_get_measureName_vh() {
_persistence_initialize_measureName_vh();
	// Handle Value Wrappers
if(_persistence_measureName_vh.isCoordinatedWithProperty() || _persistence_measureName_vh.isNewlyWeavedValueHolder()) {
	Measure tempObject = this._persistence_get_measureName();
	if (tempObject != _persistence_measureName_vh.getValue()){
	   this._persistence_set_measureName(tempObject);
	}
}
return _persistence_measureName_vh;
}
public void _persistence_set_measureName_vh(WeavedAttributeValueHolderInterface valueHolder) {
this._persistence_measureName_vh = valueHolder;
if(valueHolder.isInstantiated()) {
	Measure newMeasureName = _persistence_get_measureName();
	Object currentMeasureName = valueHolder.getValue();
	if (newMeasureName != currentMeasureName){
	   _persistence_set_measureName((Measure) currentMeasureName);
	}		
} else {
	measureName = null;
}
}
public Measure _persistence_get_measureName(){
this._persistence_checkFetched("measureName");
_persistence_initialize_measureName_vh();
	measureName = (Measure)_persistence_measureName_vh.getValue();
return measureName;
}
public void _persistence_set_measureName(Measure measureName) {
	this._persistence_checkFetchedForSet("measureName");
	_persistence_initialize_measureName_vh();
	this.measureName = (Measure)_persistence_measureName_vh.getValue();
	this._persistence_propertyChange("measureName", this.measureName, measureName);
	this.measureName = measureName;
	_persistence_measureName_vh.setValue(measureName);
}
public double _persistence_get_measuredValue(){
this._persistence_checkFetched("measuredValue");
	return measuredValue;
}
public void _persistence_set_measuredValue(double measuredValue) {
	this._persistence_checkFetchedForSet("measuredValue");
	this._persistence_propertyChange("measuredValue", new Double(this.measuredValue), new Double(measuredValue));
	this.measuredValue = measuredValue;
}
public PropertyChangeListener _persistence_getPropertyChangeListener() {
return _persistence_listener;
}
public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
this._persistence_listener = listener;
}
public void _persistence_propertyChange(java.lang.String property, java.lang.Object oldValue, java.lang.Object newValue) {
// Values are compared by reference, not with equals(), so equal but distinct strings still produce
// an event.
if (this._persistence_listener != null && oldValue != newValue) {
this._persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
}
}
/**
 * The clone gets its own copies of the value holders so that it does not share lazy-link state
 * with the original.
 */
public Object _persistence_post_clone() {
if (_persistence_partitions_vh != null) {_persistence_partitions_vh = (WeavedAttributeValueHolderInterface)_persistence_partitions_vh.clone();
}
if (_persistence_timeline_vh != null) {_persistence_timeline_vh = (WeavedAttributeValueHolderInterface)_persistence_timeline_vh.clone();
}
if (_persistence_device_vh != null) {_persistence_device_vh = (WeavedAttributeValueHolderInterface)_persistence_device_vh.clone();
}
if (_persistence_measureName_vh != null) {_persistence_measureName_vh = (WeavedAttributeValueHolderInterface)_persistence_measureName_vh.clone();
}
// Session-bound state is cleared on the clone: listener, fetch group, session and primary key.
// Each copy must be attached again before it reports changes.
_persistence_listener = null;
_persistence_fetchGroup = null;
_persistence_session = null;
_persistence_primaryKey = null;

// The same object is returned after it has been adjusted in place.
return this;
}
@Override
public Object _persistence_shallow_clone() {
try {
// This relies on Cloneable, so the copy is field-by-field and still shares the value holders until
// _persistence_post_clone replaces them.
return super.clone();
} catch (Throwable e){
// Any throwable is rethrown unchanged but unchecked, so this method declares no checked exception.
throw sneakyThrow(e);
}
}

public FetchGroup _persistence_getFetchGroup() {
return _persistence_fetchGroup;
}
public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
   this._persistence_fetchGroup = fetchGroup;
}
    
	public void _persistence_setSession(Session session) {
		this._persistence_session =  session;
	}
		
	public Session _persistence_getSession(){
	    return this._persistence_session;
	}
	
    public boolean _persistence_shouldRefreshFetchGroup(){
        return this._persistence_shouldRefreshFetchGroup;
	}
	
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh){
	    this._persistence_shouldRefreshFetchGroup = shouldRefresh;
	}
	
    /**
     * This is an intentional no-op; the fetch group stays as set by _persistence_setFetchGroup.
     */
    public void _persistence_resetFetchGroup(){
		// do nothing.
	}
		
	/**
		* 	This method is used to determine if an attribute has been fetched.
		*/
		public boolean _persistence_isAttributeFetched(String attribute) {
		if(this._persistence_fetchGroup == null) {
		return true;
    }
    else {
    // Only attributes named in the fetch group count as loaded; reading or writing any other
    // attribute goes through the unfetched-attribute handling below.
    return this._persistence_fetchGroup.containsAttributeInternal(attribute);
        }
    }


/**
 * This method is used to determine if an attribute has been fetched, and if not, throw an exception
 * if appropriate.
 */
public void _persistence_checkFetched(String attribute) {
    if(!_persistence_isAttributeFetched(attribute)) {
        // EclipseLink's EntityManagerImpl decides how to handle an attribute that has not been
        // fetched; every _persistence_get_* accessor calls this before returning a value.
        EntityManagerImpl.processUnfetchedAttribute(this, attribute);
    }
}
/**
 * This method is used to determine if an attribute been fetched before it can be set.  If not, throw an exception
 * if appropriate.
 */
public void _persistence_checkFetchedForSet(String attribute) {
    if(!_persistence_isAttributeFetched(attribute)) {
        // This is the write-side counterpart, called by every _persistence_set_* before the old
        // value is read or an event is sent.
        EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
    }
}
public List _persistence_getRelationships() {
return this._persistence_relationshipInfo;
}
public void _persistence_setRelationships(List ri) {
      this._persistence_relationshipInfo = ri;
}
public void _persistence_setHref(Link href) {
    this._persistence_href = href;
}
public Link _persistence_getHref() {
    return this._persistence_href;
}
public void _persistence_setLinks(ItemLinks links) {
    this._persistence_links = links;
}
public ItemLinks _persistence_getLinks() {
    return this._persistence_links;
}

/**
 * Rethrows the given throwable unchecked.
 */
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked exception escape without being wrapped or declared; the
    // return type exists only so that callers can write "throw sneakyThrow(e)".
    throw (T) thrown;
}
}
