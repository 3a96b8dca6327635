/*
 * JPA entity for the DEVICE_TYPE table holding a random UUID key, a device type marked as domain
 * key, and a hidden device id. It does not extend BaseUUID and has no version column. Instead it
 * carries its own copy of the disposal guard and the EclipseLink tracking plumbing. Public getters
 * and setters reject a disposed instance and then delegate to _persistence_ accessors. Those
 * accessors check the fetch group and, for setters, notify the change listener before writing.
 * Equality and hash code depend only on the id.
 */
package net.pelnono.app.it.model.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Hidden;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * The persistent class for the DEVICE_TYPE database table.
 * 
 */
@Entity
@Table(name="DEVICE_TYPE")
@DiscriminatorValue("DEVICE_TYPE")
@SuppressWarnings("all")
public class DeviceType implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	/**
	 * Flipped to true by dispose() and never reset here, after which each public getter and setter
	 * throws.
	 */
	@Transient
	@Dispose
	private boolean disposed;

	/**
	 * Key column ID, set by the constructor to a random UUID string; setId can still replace it.
	 */
	@Id
	@Column(name="ID")
	private String id;
	

	/**
	 * "DEVICE_TYPE"
	 * 
	 */
	@DomainKey
	@Column(name="DEVICE_TYPE")
	private String deviceType;

	/**
	 * ID of the device in its context, e.g. EAN, IMEI or an asset number.
	 * 
	 */
	@Hidden
	@Column(name="DEVICE_ID")
	private String deviceId;

	static final long serialVersionUID = -3493000884022382658L;

	/**
	 * default constructor.
	 * 
	 */
	public DeviceType() {
		// Runs for every new instance, including those made through _persistence_new, so copies
		// created by the persistence layer also start with a fresh random id.
		this.id = UUID.randomUUID().toString();
	}

	/**
	 * returns true if this entity instance has been disposed for garbage collection.
	 *
	 * @return true, if is disposed
	 */
	@Dispose
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Check disposed.
	 */
	private void checkDisposed() {
		// Unchecked RuntimeException; equals, hashCode and the _persistence_ accessors do not call
		// this guard.
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * marks this entity as disposed.
	 */
	@Dispose
	public void dispose() {
		// Idempotent: calling it on an already disposed instance does nothing.
		if(isDisposed()) {
			return;
		}
		
		disposed = true;
	}
	
	/**
	 * returns the id.
	 * 
	 * @return the id
	 */

	public String getId() {
		checkDisposed();
		// The fetch-aware accessor lets EntityManagerImpl handle an id that the current fetch
		// group left unloaded.
		return this._persistence_get_id();
	}
	
	/**
	 * sets the id.
	 * 
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		checkDisposed();
		// Goes through _persistence_set_id so a registered listener receives the id change.
		this._persistence_set_id(id);
	}
	

	/**
	 * "DEVICE_TYPE"
	 * 
	 * @return deviceType
	 */

	public String getDeviceType() {
		checkDisposed();
		// An unfetched deviceType is passed to EntityManagerImpl before the field is returned.
		return this._persistence_get_deviceType();
	}
	
	/**
	 * "DEVICE_TYPE"
	 * 
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType(String deviceType) {
		checkDisposed();
		// The listener sees the previous deviceType as the event's old value.
		this._persistence_set_deviceType(deviceType);
	}
	

	/**
	 * ID of the device in its context, e.g. EAN, IMEI or an asset number.
	 * 
	 * @return deviceId
	 */

	public String getDeviceId() {
		checkDisposed();
		// Same fetch-group path as the other getters, for the deviceId attribute.
		return this._persistence_get_deviceId();
	}
	
	/**
	 * ID of the device in its context, e.g. EAN, IMEI or an asset number.
	 * 
	 * @param deviceId the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		checkDisposed();
		// Fires a deviceId change event when a listener is set and the new reference differs from
		// the old.
		this._persistence_set_deviceId(deviceId);
	}
	
	/**
	 * compares the ID
	 * 
	 * @param obj
	 *            the reference object with which to compare.
	 * @return <code>true</code> if this object is the same as the obj argument; <code>false</code> otherwise.
	 */
	public boolean equalVersions(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of any subclass never equals a plain DeviceType.
		if (getClass() != obj.getClass())
			return false;
		DeviceType other = (DeviceType) obj;
		// Null ids compare equal, and non-null ids use String.equals. deviceType and deviceId play
		// no part, so two rows with the same id but different device data are equal.
		if (this._persistence_get_id() == null) {
			if (other._persistence_get_id() != null)
				return false;
		} else if (!this._persistence_get_id().equals(other._persistence_get_id()))
			return false;
		return true;
	}

	/**
	 * compares all attributes that represent a unique key
	 * 
	 * @param obj
	 *            the reference object with which to compare.
	 * @return <code>true</code> if this object is the same as the obj argument; <code>false</code> otherwise.
	 */
	@Override
	public boolean equals(Object obj) {
		// There is no version here, so this is identity by key alone, consistent with hashCode.
		return equalVersions(obj);
	}

	/**
	 * based on unique values of ID
	 * 
	 * @return a hash code value for this object.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: id "a" has hashCode 97, giving 31 + 97 = 128; a null id gives 31.
		result = prime * result + ((this._persistence_get_id() == null) ? 0 : this._persistence_get_id().hashCode());
		return result;
	}

	/**
	 * Removal callback with no body here.
	 */
	@PreRemove
	protected void preRemove() {
	}
	// default persistence code

	public Object _persistence_post_clone(){
		// Drops the listener, fetch group, session and cached primary key from the shallow copy.
		// The cache key, href, links and relationships remain shared with the source.
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}
	public Object _persistence_shallow_clone(){
		try {
			// Shallow copy via Object.clone; this class implements Cloneable.
			return super.clone();
		} catch (Throwable e) {
			 // Passes any Throwable on unchanged through the generic rethrow helper.
			 throw sneakyRethrow(e);
		}
	}
	
	transient protected Object _persistence_primaryKey;

	transient protected CacheKey _persistence_cacheKey;

	public Object _persistence_getId(){
		return this._persistence_primaryKey;
	}
	
	public void _persistence_setId(Object o){
		this._persistence_primaryKey = o;
	}
	
	public CacheKey _persistence_getCacheKey(){
		return this._persistence_cacheKey;
	}

	public void _persistence_setCacheKey(CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}
	public Object _persistence_new(PersistenceObject object)
	{
		// Ignores its argument and uses the no-argument constructor, so the new object gets its
		// own random id until the persistence layer sets fields.
		return new DeviceType();
	}
	
	public Object _persistence_get(java.lang.String attributeName) {
		// Matches attribute names by reference with ==; any other name yields null.
		if (attributeName == "id") {
			return this.id;
		} else if (attributeName == "deviceType") {
			return this.deviceType;
		} else if (attributeName == "deviceId") {
			return this.deviceId;
		}
		return null;
	}
	
	public void _persistence_set(java.lang.String attributeName, java.lang.Object value) {
		if (attributeName == "id") {
			// Casts each value to String, so a value of another type throws ClassCastException.
			this.id = (java.lang.String) value;
		} else if (attributeName == "deviceType") {
			this.deviceType = (java.lang.String) value;
		} else if (attributeName == "deviceId") {
			this.deviceId = (java.lang.String) value;
		}
	}
	
	public java.lang.String _persistence_get_id() {
		_persistence_checkFetched("id");
		return this.id;
	}
	
	public void _persistence_set_id(java.lang.String value) {
		_persistence_checkFetchedForSet("id");
		// The fetch check comes first so the old value passed to the listener is read only after
		// unfetched handling; the field is written last.
		_persistence_propertyChange("id", this.id, value);
		this.id = value;
		
	}
	
	public java.lang.String _persistence_get_deviceType() {
		_persistence_checkFetched("deviceType");
		return this.deviceType;
	}
	
	public void _persistence_set_deviceType(java.lang.String value) {
		_persistence_checkFetchedForSet("deviceType");
		_persistence_propertyChange("deviceType", this.deviceType, value);
		this.deviceType = value;
		
	}
	
	public java.lang.String _persistence_get_deviceId() {
		_persistence_checkFetched("deviceId");
		return this.deviceId;
	}
	
	public void _persistence_set_deviceId(java.lang.String value) {
		_persistence_checkFetchedForSet("deviceId");
		_persistence_propertyChange("deviceId", this.deviceId, value);
		this.deviceId = value;
		
	}
	
	transient protected PropertyChangeListener _persistence_listener;

	public PropertyChangeListener _persistence_getPropertyChangeListener(){
		return _persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	public void _persistence_propertyChange(String property, Object oldValue, Object newValue){
		// Uses reference inequality, so setting the very same String object sends no event, while
		// an equal but separate String does.
		if (this._persistence_listener != null &&  oldValue != newValue){
			this._persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
		}

    }
	
	transient protected Session _persistence_session;

	public Session _persistence_getSession () {
		return this._persistence_session;
	}

	public void _persistence_setSession (Session session) {
		this._persistence_session = session;
	}

	@Transient
	@XmlTransient
	protected FetchGroup _persistence_fetchGroup;

	transient protected boolean _persistence_shouldRefreshFetchGroup;
	public FetchGroup _persistence_getFetchGroup(){
		return this._persistence_fetchGroup;
	}
	public void _persistence_setFetchGroup(FetchGroup group){
		this._persistence_fetchGroup = group;
	}
	public boolean _persistence_shouldRefreshFetchGroup(){
		return this._persistence_shouldRefreshFetchGroup;
	}
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh){
		this._persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	public void _persistence_resetFetchGroup(){ 
	}

	public boolean _persistence_isAttributeFetched(java.lang.String attribute){
		// With no fetch group every attribute counts as loaded; otherwise only names the group
		// contains.
		return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
	}	
	
	public void _persistence_checkFetched(java.lang.String attribute){
		if (!_persistence_isAttributeFetched(attribute)){
			// Called from getters to handle reading an attribute outside the fetch group.
			EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attribute); 
		}
	}

	public void _persistence_checkFetchedForSet(java.lang.String attribute){
		if (!_persistence_isAttributeFetched(attribute)){
			// Setter-side counterpart, called before a value outside the fetch group is
			// overwritten.
			EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attribute);
		}
	}
	transient protected List _persistence_relationshipInfo;
	public List _persistence_getRelationships(){
		return _persistence_relationshipInfo;
	}
	public void _persistence_setRelationships(List list){
		_persistence_relationshipInfo = list;
	}
	transient protected Link _persistence_href;
	public Link _persistence_getHref(){
		return this._persistence_href;
	}
	public void _persistence_setHref(Link link){
		_persistence_href = link;
	}
	transient protected ItemLinks _persistence_links;
	public ItemLinks _persistence_getLinks(){
		return this._persistence_links;
	}
	public void _persistence_setLinks(ItemLinks links){
		_persistence_links = links;
	}

    @SuppressWarnings("all")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        // The unchecked cast to T lets a checked exception escape without a throws clause; the
        // RuntimeException return type only lets callers write throw.
        throw (T) t;
    }
	
}
