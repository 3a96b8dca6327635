/*
 * Maps one row of the PARTITIONS table to a JPA entity. The entity holds a partition's name, mount
 * point, a used-space limit, the last measured value and hours to that limit, plus links to a
 * device, a measure and a list of measurements. Most public getters and setters first reject a
 * disposed object. They then go through the _persistence_get_ and _persistence_set_ accessors,
 * which check the EclipseLink fetch group and report each change to a registered
 * PropertyChangeListener. The device and measures links keep their value in value holders that the
 * plain field mirrors. setDevice and setMeasures update the other entity's list through its
 * internal add and remove methods, while measurements change by calling each Measurement's
 * setPartitions; equality and hashing use only the id.
 */
package net.pelnono.app.it.model.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Hidden;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;

/**
 * Besides the mapped columns, the class implements EclipseLink's entity interfaces itself, keeping
 * per-instance state for change tracking, fetch groups, caching and REST links in the transient
 * fields further down.
 */
@Entity
@Table(name = "PARTITIONS")
@DiscriminatorValue("PARTITIONS")
public class Partitions implements IEntity, java.lang.Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
  
  /**
   * Transient, so it is never stored; a newly built or reloaded instance starts with false.
   */
  @Transient
  @Dispose
  private boolean disposed;

  /**
   * Filled with a random UUID string when the object is constructed, so even an unsaved entity has
   * a non-null id and equals and hashCode work before it is persisted; setId or the persistence
   * layer may replace it.
   */
  @Id
  @Column(name = "ID")
  private String id = UUID.randomUUID().toString();
  
  @Hidden
  @DomainKey
  @Column(name = "DOMAINKEY")
  private String domainkey;
  
  @Column(name = "PARTITION_NAME")
  private String partitionName;
  
  @Column(name = "MOUNTED_ON")
  private String mountedOn;
  
  /**
   * Primitive doubles, so an unset value reads as 0.0 rather than null.
   */
  @Column(name = "USED_SPACE_LIMIT")
  private double usedSpaceLimit;
  
  @Column(name = "LAST_MEASURED_VALUE")
  private double lastMeasuredValue;
  
  @Column(name = "HOURS_TO_LIMIT")
  private double hoursToLimit;
  
  /**
   * Does not call checkDisposed, so it can still be asked after disposal.
   */
  @Dispose
  public boolean isDisposed() {
    return this.disposed;
  }
  
  /**
   * Guard run at the start of most public accessors; once dispose has run they throw a
   * RuntimeException that names this object.
   */
  private void checkDisposed() {
    if(this.isDisposed()) {
      throw new RuntimeException("Object already disposed: "+this);
    }
  }
  
  /**
   * Only sets the flag; no fields or links are cleared, and a second call returns without effect.
   */
  @Dispose
  public void dispose() {
    if(this.isDisposed()) {
      // ignore multiple
      return;
    }
    this.disposed = true;
  }
  
  public String getId() {
    checkDisposed();
    // Reads through the persistence accessor rather than the field, so the fetch-group check runs
    // first.
    return this._persistence_get_id();
  }
  
  public void setId(final String id) {
    checkDisposed();
    this._persistence_set_id(id);
  }
  public String getDomainkey() {
    checkDisposed();
    return this._persistence_get_domainkey();
  }
  
  public void setDomainkey(final String domainkey) {
    checkDisposed();
    this._persistence_set_domainkey(domainkey);
  }
  
  public String getPartitionName() {
    checkDisposed();
    return this._persistence_get_partitionName();
  }
  
  public void setPartitionName(final String partitionName) {
    checkDisposed();
    this._persistence_set_partitionName(partitionName);
  }
  
  public String getMountedOn() {
    checkDisposed();
    return this._persistence_get_mountedOn();
  }
  
  public void setMountedOn(final String mountedOn) {
    checkDisposed();
    this._persistence_set_mountedOn(mountedOn);
  }
  
  public double getUsedSpaceLimit() {
    checkDisposed();
    return this._persistence_get_usedSpaceLimit();
  }
  
  public void setUsedSpaceLimit(final double usedSpaceLimit) {
    checkDisposed();
    this._persistence_set_usedSpaceLimit(usedSpaceLimit);
  }
  
  public double getLastMeasuredValue() {
    checkDisposed();
    return this._persistence_get_lastMeasuredValue();
  }
  
  public void setLastMeasuredValue(final double lastMeasuredValue) {
    checkDisposed();
    this._persistence_set_lastMeasuredValue(lastMeasuredValue);
  }
  
  public double getHoursToLimit() {
    checkDisposed();
    return this._persistence_get_hoursToLimit();
  }
  
  public void setHoursToLimit(final double hoursToLimit) {
    checkDisposed();
    this._persistence_set_hoursToLimit(hoursToLimit);
  }
  
  @JoinColumn(name = "MEASUREMENTS_ID")
  @OneToMany(
    mappedBy = "partitions")
  @Properties(properties = {@Property(key = "table", value = "")})
  private List<Measurement> measurements;
  
  /**
   * Returns a read-only view that still reflects later changes to the internal list, so membership
   * changes must go through addToMeasurements and removeFromMeasurements. The list is created
   * empty on first access, so this never returns null.
   */
  public List<Measurement> getMeasurements() {
    checkDisposed();
    return  Collections.unmodifiableList(internalGetMeasurements());
  }
  
  /**
   * Does not call checkDisposed itself; the add and remove calls it makes do, so on a disposed
   * object it throws only when one of the two lists is non-empty.
   */
  public void setMeasurements(final List<Measurement> measurements) {
    {
      // Iterates over a copy because detaching a measurement may change the internal list while
      // the loop runs.
      List<Measurement> _cln = new ArrayList<Measurement>(internalGetMeasurements());
      for (Measurement oldElement : _cln) {
        removeFromMeasurements(oldElement);
      }
    }
    // A null argument throws NullPointerException here, after the old elements have already been
    // detached.
    for (Measurement newElement : measurements) {
      addToMeasurements(newElement);
    }
  }
  
  /**
   * Creates an empty list on first use through the persistence setter, which reports the change
   * from null to the new list to any listener.
   */
  public List<Measurement> internalGetMeasurements() {
    if( _persistence_get_measurements() == null) {
       _persistence_set_measurements(new java.util.ArrayList<>());
    }
    return  _persistence_get_measurements();
  }
  
  /**
   * Sets the measurement's back-reference only; this method does not change the internal list
   * itself. A null argument throws NullPointerException.
   */
  public void addToMeasurements(final Measurement measurement) {
    checkDisposed();
    measurement.setPartitions(this);
  }
  
  public void removeFromMeasurements(final Measurement measurement) {
    checkDisposed();
    // Clears the measurement's back-reference instead of editing the list here.
    measurement.setPartitions(null);
  }
  
  /**
   * Edits the list directly with no dispose check; null is ignored, but duplicates are not, so
   * adding the same measurement twice stores it twice.
   */
  public void internalAddToMeasurements(final Measurement measurement) {
    if(measurement == null) {
      return;
    }
    internalGetMeasurements().add(measurement);
  }
  
  /**
   * Removes the first element equal by id; a missing or null element leaves the list unchanged.
   */
  public void internalRemoveFromMeasurements(final Measurement measurement) {
    internalGetMeasurements().remove(measurement);
  }
  
  /**
   * Lazily loaded link whose field mirrors _persistence_device_vh and is refreshed from it on
   * every read.
   */
  @ManyToOne(
    fetch = FetchType.LAZY)
  @JoinColumn(name = "DEVICE_ID")
  private Devices device;
  
  public Devices getDevice() {
    checkDisposed();
    return  _persistence_get_device();
  }
  
  /**
   * Order matters: the old device is read and detached before internalSetDevice overwrites it, and
   * only then is the new one attached. Passing null only detaches, and setting the same device
   * again removes and re-adds this entity in its list.
   */
  public void setDevice(final Devices device) {
    checkDisposed();
    if( _persistence_get_device() != null) {
       _persistence_get_device().internalRemoveFromPartitions(this);
    }
    internalSetDevice(device);
    if( _persistence_get_device() != null) {
       _persistence_get_device().internalAddToPartitions(this);
    }
  }
  
  /**
   * Sets the link without touching either device's list.
   */
  public void internalSetDevice(final Devices device) {
     _persistence_set_device(device);
  }
  
  @ManyToOne(
    fetch = FetchType.LAZY)
  @JoinColumn(name = "MEASURES_ID")
  private Measure measures;
  
  public Measure getMeasures() {
    checkDisposed();
    return  _persistence_get_measures();
  }
  
  /**
   * Same three steps as setDevice, applied to the Measure's partitions list.
   */
  public void setMeasures(final Measure measures) {
    checkDisposed();
    if( _persistence_get_measures() != null) {
       _persistence_get_measures().internalRemoveFromPartitions(this);
    }
    internalSetMeasures(measures);
    if( _persistence_get_measures() != null) {
       _persistence_get_measures().internalAddToPartitions(this);
    }
  }
  
  public void internalSetMeasures(final Measure measures) {
     _persistence_set_measures(measures);
  }
  
  /**
   * Two objects match when they have exactly the same class and their ids are equal or both null;
   * every other field is ignored, and a subclass instance never equals a Partitions.
   */
  public boolean equalVersions(Object obj) {
     if(this == obj) {
      return true;
    }
    if(obj == null) {
      return false;
    }
    if(this.getClass() != obj.getClass()) {
      return false;
    }
    Partitions other = (Partitions) obj;
    if( _persistence_get_id() == null) {
        if( other._persistence_get_id() != null) {
          return false;
        }
      }else if(! _persistence_get_id().equals( other._persistence_get_id())) {
      return false;
    }
    return true;
  }
  
  public boolean equals(Object obj) {
    return  equalVersions(obj);
  }
  
  /**
   * Uses only the id, matching equals: a null id gives 31 * 1 + 0 = 31, otherwise 31 plus the id's
   * hash. Changing the id while the entity sits in a hash-based collection puts it under a
   * different hash.
   */
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result +  (( _persistence_get_id() == null) ? 0 :  _persistence_get_id().hashCode());
    return result;
  }
  
  /**
   * JPA runs this before the entity is removed. It clears the back-reference of every measurement,
   * iterating over a copy for the same reason as setMeasurements.
   */
  @PreRemove
  protected void preRemove() {
    {
      List<Measurement> _cln = new ArrayList<Measurement>(internalGetMeasurements());
      for (Measurement oldElement : _cln) {
        removeFromMeasurements(oldElement);
      }
    }
  }
  
  static final long serialVersionUID = -8676227501538608326L;
  
  /**
   * Value holders for the two lazy links; each stays null until its initialize method first builds
   * it.
   */
  @Transient
  @XmlTransient
  protected WeavedAttributeValueHolderInterface _persistence_measures_vh;
  
  @Transient
  @XmlTransient
  protected WeavedAttributeValueHolderInterface _persistence_device_vh;
  
  /**
   * When null, _persistence_propertyChange sends no events.
   */
  protected transient PropertyChangeListener _persistence_listener;
  
  @Transient
  @XmlTransient
  protected FetchGroup _persistence_fetchGroup;
  
  protected transient boolean _persistence_shouldRefreshFetchGroup;
  
  protected transient org.eclipse.persistence.sessions.Session _persistence_session;
  
  protected transient java.util.List _persistence_relationshipInfo;
  
  protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;
  
  protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;
  
  /**
   * Cached primary key object for the persistence layer, kept apart from the String id field that
   * getId reads.
   */
  protected transient Object _persistence_primaryKey;
  
  protected transient CacheKey _persistence_cacheKey;
  
  
  /* PersistenceObject implementation */
  
  public Object _persistence_post_clone() {
    // Calls clone() on each holder so the copy does not keep the original's holder instances. It
    // then clears the listener, fetch group, session and cached key, so the copy starts
    // unattached.
    if( _persistence_measures_vh != null) {
       _persistence_measures_vh = ( WeavedAttributeValueHolderInterface)  _persistence_measures_vh.clone();
    }
    if( _persistence_device_vh != null) {
       _persistence_device_vh = ( WeavedAttributeValueHolderInterface)  _persistence_device_vh.clone();
    }
     _persistence_listener = null;
     _persistence_fetchGroup = null;
     _persistence_session = null;
     _persistence_primaryKey = null;
    return this;
  }
  
  public Object _persistence_shallow_clone() {
    try {
      // Object.clone copies every field reference, including the holders that post-clone later
      // replaces; any throwable is rethrown unchecked.
      return  super.clone();
      }catch(Throwable thrown) {
        throw rethrow(thrown);
      }
  }
  
  public Object _persistence_getId() {
    return  _persistence_primaryKey;
  }
  
  public void _persistence_setId(Object primaryKey) {
     _persistence_primaryKey = primaryKey;
  }
  
  public CacheKey _persistence_getCacheKey() {
    return  _persistence_cacheKey;
  }
  
  public void _persistence_setCacheKey(CacheKey cacheKey) {
     _persistence_cacheKey = cacheKey;
  }
  
  @Override
  public Object _persistence_new(PersistenceObject parent) {
    // Each new instance gets its own random id from the field initializer.
    return new Partitions();
  }
  
  @Override
  public Object _persistence_get(String attributeName) {
    // Names are compared with ==, so only the same interned String, such as a literal, matches; an
    // unknown or non-interned name returns null. Fields are read directly, with no fetch check and
    // no refresh from the value holders, and the doubles come back boxed.
    if(attributeName == "mountedOn") {
      return  mountedOn;
    }
    if(attributeName == "measures") {
      return  measures;
    }
    if(attributeName == "partitionName") {
      return  partitionName;
    }
    if(attributeName == "lastMeasuredValue") {
      return Double.valueOf( lastMeasuredValue);
    }
    if(attributeName == "usedSpaceLimit") {
      return Double.valueOf( usedSpaceLimit);
    }
    if(attributeName == "hoursToLimit") {
      return Double.valueOf( hoursToLimit);
    }
    if(attributeName == "id") {
      return  id;
    }
    if(attributeName == "domainkey") {
      return  domainkey;
    }
    if(attributeName == "device") {
      return  device;
    }
    if(attributeName == "measurements") {
      return  measurements;
    }
    return null;
  }
  
  @Override
  public void _persistence_set(String attributeName, Object value) {
    // Writes fields directly and sends no change event. An unknown name is ignored, a wrong type
    // throws ClassCastException, and null for any of the three double attributes throws
    // NullPointerException on unboxing.
    if(attributeName == "mountedOn") {
       mountedOn = ( String) value;
      return;
    }
    if(attributeName == "measures") {
       measures = ( Measure) value;
      return;
    }
    if(attributeName == "partitionName") {
       partitionName = ( String) value;
      return;
    }
    if(attributeName == "lastMeasuredValue") {
       lastMeasuredValue = ((Double) value).doubleValue();
      return;
    }
    if(attributeName == "usedSpaceLimit") {
       usedSpaceLimit = ((Double) value).doubleValue();
      return;
    }
    if(attributeName == "hoursToLimit") {
       hoursToLimit = ((Double) value).doubleValue();
      return;
    }
    if(attributeName == "id") {
       id = ( String) value;
      return;
    }
    if(attributeName == "domainkey") {
       domainkey = ( String) value;
      return;
    }
    if(attributeName == "device") {
       device = ( Devices) value;
      return;
    }
    if(attributeName == "measurements") {
       measurements = ( List) value;
      return;
    }
  }
  
  public String _persistence_get_mountedOn() {
     _persistence_checkFetched("mountedOn");
    return  mountedOn;
  }
  
  /**
   * The fetch check runs first, then the change is reported with the current field as the old
   * value, and only then is the field overwritten; swapping the last two steps would report the
   * new value as the old one.
   */
  public void _persistence_set_mountedOn(String mountedOn) {
     _persistence_checkFetchedForSet("mountedOn");
     _persistence_propertyChange("mountedOn",  this.mountedOn, mountedOn);
     this.mountedOn = mountedOn;
  }
  
  /**
   * Builds a holder around the current field value on first use and flags it as newly created, a
   * flag that _persistence_get_measures_vh tests.
   */
  protected void _persistence_initialize_measures_vh() {
    if( _persistence_measures_vh == null) {
       _persistence_measures_vh = new ValueHolder( measures);
       _persistence_measures_vh.setIsNewlyWeavedValueHolder(true);
    }
  }
  
  public WeavedAttributeValueHolderInterface _persistence_get_measures_vh() {
     _persistence_initialize_measures_vh();
    // For a newly created or coordinated holder, the value is read through the getter and written
    // back through the setter when it differs from the holder's.
    if(( _persistence_measures_vh.isCoordinatedWithProperty() ||  _persistence_measures_vh.isNewlyWeavedValueHolder() )) {
      Measure measures =  _persistence_get_measures();
      if((measures !=  _persistence_measures_vh.getValue())) {
         _persistence_set_measures(measures);
      }
    }
    return  _persistence_measures_vh;
  }
  
  /**
   * Installs a holder supplied from outside. If the holder is instantiated and its value differs
   * from the field, that value goes through the setter so a change event fires; if not, the field
   * is cleared so it cannot keep a stale object.
   */
  public void _persistence_set_measures_vh(WeavedAttributeValueHolderInterface measures_vh) {
     _persistence_measures_vh = measures_vh;
    if( _persistence_measures_vh.isInstantiated()) {
      Measure measures =  _persistence_get_measures();
      Object originalMeasures =  _persistence_measures_vh.getValue();
      if((measures !=  originalMeasures)) {
        Measure measuresNewValue = ( Measure)  originalMeasures;
         _persistence_set_measures(measuresNewValue);
      }
    }else {
       measures = null;
    }
  }
  
  public Measure _persistence_get_measures() {
     _persistence_checkFetched("measures");
     _persistence_initialize_measures_vh();
     // Every read copies the holder's value into the field, so the holder, not the field, decides
     // what is returned.
     measures = ( Measure)  _persistence_measures_vh.getValue();
    return  measures;
  }
  
  public void _persistence_set_measures(Measure measures) {
     _persistence_checkFetchedForSet("measures");
     _persistence_initialize_measures_vh();
     // The field is first refreshed from the holder so the event reports the real old value; then
     // field and holder both take the new one, and they must stay equal for the getter to return
     // what was set.
     this.measures = ( Measure)  _persistence_measures_vh.getValue();
     _persistence_propertyChange("measures",  this.measures, measures);
     this.measures = measures;
     _persistence_measures_vh.setValue(measures);
  }
  
  public String _persistence_get_partitionName() {
     _persistence_checkFetched("partitionName");
    return  partitionName;
  }
  
  public void _persistence_set_partitionName(String partitionName) {
     _persistence_checkFetchedForSet("partitionName");
     _persistence_propertyChange("partitionName",  this.partitionName, partitionName);
     this.partitionName = partitionName;
  }
  
  public double _persistence_get_lastMeasuredValue() {
     _persistence_checkFetched("lastMeasuredValue");
    return  lastMeasuredValue;
  }
  
  public void _persistence_set_lastMeasuredValue(double lastMeasuredValue) {
     _persistence_checkFetchedForSet("lastMeasuredValue");
     _persistence_propertyChange("lastMeasuredValue", Double.valueOf( this.lastMeasuredValue), Double.valueOf(lastMeasuredValue));
     this.lastMeasuredValue = lastMeasuredValue;
  }
  
  public double _persistence_get_usedSpaceLimit() {
     _persistence_checkFetched("usedSpaceLimit");
    return  usedSpaceLimit;
  }
  
  public void _persistence_set_usedSpaceLimit(double usedSpaceLimit) {
     _persistence_checkFetchedForSet("usedSpaceLimit");
     _persistence_propertyChange("usedSpaceLimit", Double.valueOf( this.usedSpaceLimit), Double.valueOf(usedSpaceLimit));
     this.usedSpaceLimit = usedSpaceLimit;
  }
  
  public double _persistence_get_hoursToLimit() {
     _persistence_checkFetched("hoursToLimit");
    return  hoursToLimit;
  }
  
  public void _persistence_set_hoursToLimit(double hoursToLimit) {
     _persistence_checkFetchedForSet("hoursToLimit");
     _persistence_propertyChange("hoursToLimit", Double.valueOf( this.hoursToLimit), Double.valueOf(hoursToLimit));
     this.hoursToLimit = hoursToLimit;
  }
  
  public String _persistence_get_id() {
     _persistence_checkFetched("id");
    return  id;
  }
  
  /**
   * Changing the id also changes what equals and hashCode return.
   */
  public void _persistence_set_id(String id) {
     _persistence_checkFetchedForSet("id");
     _persistence_propertyChange("id",  this.id, id);
     this.id = id;
  }
  
  public String _persistence_get_domainkey() {
     _persistence_checkFetched("domainkey");
    return  domainkey;
  }
  
  public void _persistence_set_domainkey(String domainkey) {
     _persistence_checkFetchedForSet("domainkey");
     _persistence_propertyChange("domainkey",  this.domainkey, domainkey);
     this.domainkey = domainkey;
  }
  
  /**
   * Same holder handling as for measures, applied to the device link.
   */
  protected void _persistence_initialize_device_vh() {
    if( _persistence_device_vh == null) {
       _persistence_device_vh = new ValueHolder( device);
       _persistence_device_vh.setIsNewlyWeavedValueHolder(true);
    }
  }
  
  public WeavedAttributeValueHolderInterface _persistence_get_device_vh() {
     _persistence_initialize_device_vh();
    if(( _persistence_device_vh.isCoordinatedWithProperty() ||  _persistence_device_vh.isNewlyWeavedValueHolder() )) {
      Devices device =  _persistence_get_device();
      if((device !=  _persistence_device_vh.getValue())) {
         _persistence_set_device(device);
      }
    }
    return  _persistence_device_vh;
  }
  
  public void _persistence_set_device_vh(WeavedAttributeValueHolderInterface device_vh) {
     _persistence_device_vh = device_vh;
    if( _persistence_device_vh.isInstantiated()) {
      // Same rule as _persistence_set_measures_vh: an instantiated differing value is pushed
      // through the setter, otherwise the field is cleared.
      Devices device =  _persistence_get_device();
      Object originalDevice =  _persistence_device_vh.getValue();
      if((device !=  originalDevice)) {
        Devices deviceNewValue = ( Devices)  originalDevice;
         _persistence_set_device(deviceNewValue);
      }
    }else {
       device = null;
    }
  }
  
  public Devices _persistence_get_device() {
     _persistence_checkFetched("device");
     _persistence_initialize_device_vh();
     device = ( Devices)  _persistence_device_vh.getValue();
    return  device;
  }
  
  public void _persistence_set_device(Devices device) {
     _persistence_checkFetchedForSet("device");
     _persistence_initialize_device_vh();
     // Refreshed from the holder first, so the event carries the device the holder really had.
     this.device = ( Devices)  _persistence_device_vh.getValue();
     _persistence_propertyChange("device",  this.device, device);
     this.device = device;
     _persistence_device_vh.setValue(device);
  }
  
  public List _persistence_get_measurements() {
     _persistence_checkFetched("measurements");
    // Returns the raw field, which may be null; internalGetMeasurements replaces null with an
    // empty list.
    return  measurements;
  }
  
  public void _persistence_set_measurements(List measurements) {
     _persistence_checkFetchedForSet("measurements");
     _persistence_propertyChange("measurements",  this.measurements, measurements);
     this.measurements = measurements;
  }
  
  @Override
  public PropertyChangeListener _persistence_getPropertyChangeListener() {
    return  _persistence_listener;
  }
  
  @Override
  public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
     _persistence_listener = listener;
  }
  
  public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
    // Events go out only when a listener is set and old and new are different references: setting
    // the same object again sends nothing, while two equal but distinct strings still produce an
    // event.
    if(( _persistence_listener != null) && (oldValue !=  newValue)) {
       _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
    }
  }
  
  @Override
  public org.eclipse.persistence.sessions.Session _persistence_getSession() {
    return  _persistence_session;
  }
  
  @Override
  public void _persistence_setSession(org.eclipse.persistence.sessions.Session session) {
     _persistence_session = session;
  }
  
  @Override
  public FetchGroup _persistence_getFetchGroup() {
    return  _persistence_fetchGroup;
  }
  
  @Override
  public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
     _persistence_fetchGroup = fetchGroup;
  }
  
  @Override
  public boolean _persistence_shouldRefreshFetchGroup() {
    return  _persistence_shouldRefreshFetchGroup;
  }
  
  @Override
  public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
     _persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
  }
  
  @Override
  public void _persistence_resetFetchGroup() {
  }
  
  @Override
  public boolean _persistence_isAttributeFetched(String attribute) {
    // With no fetch group every attribute counts as fetched; otherwise only the attributes the
    // group contains do.
    return ( _persistence_getFetchGroup() == null) ? true : _persistence_getFetchGroup().containsAttributeInternal(attribute);
  }
  
  public void _persistence_checkFetched(String attribute) {
    // Called before each read; an attribute outside the fetch group is passed to
    // EntityManagerImpl.processUnfetchedAttribute before the field is returned.
    if(! _persistence_isAttributeFetched(attribute)) {
      EntityManagerImpl.processUnfetchedAttribute(this, attribute);
    }
  }
  
  public void _persistence_checkFetchedForSet(String attribute) {
    // Write-side counterpart, called before each setter changes a field.
    if(! _persistence_isAttributeFetched(attribute)) {
      EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
    }
  }
  
  public java.util.List _persistence_getRelationships() {
    return  _persistence_relationshipInfo;
  }
  
  public void _persistence_setRelationships(java.util.List relationshipList) {
     _persistence_relationshipInfo = relationshipList;
  }
  
  public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() {
    return  _persistence_href;
  }
  
  public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link href) {
     _persistence_href = href;
  }
  
  public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() {
    return  _persistence_links;
  }
  
  public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links) {
     _persistence_links = links;
  }
  
  // rethrows any throwable unchecked
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable, checked or not, is thrown
    // as it is; the RuntimeException return type lets callers write throw rethrow(x), though the
    // method never returns.
    throw (T) thrown;
  }
}
