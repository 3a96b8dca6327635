/*
 * Maps a base persistent record with a generated string id, an optimistic-lock version, a short
 * name and long description, and who and when for creation and update; subclasses inherit these
 * columns through the mapped superclass. Each public getter and setter first rejects use after
 * dispose(), then goes through a per-attribute EclipseLink hook that checks the fetch group and
 * reports the change to any registered property-change listener before writing the field. The rest
 * of the class holds the session, cache key, fetch group and REST link state that EclipseLink
 * reads and writes. Equality is by id plus version, and hashing is by id alone.
 */
package net.pelnono.helpdesk.entities;

import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PreRemove;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.jpa.services.listener.EntityInfoListener;
import org.eclipse.osbp.runtime.common.annotations.CreateAt;
import org.eclipse.osbp.runtime.common.annotations.CreateBy;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.annotations.UpdateAt;
import org.eclipse.osbp.runtime.common.annotations.UpdateBy;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroupTracker;

/**
 * EntityInfoListener is registered for lifecycle callbacks on this class and its subclasses.
 */
@MappedSuperclass
@EntityListeners(EntityInfoListener.class)
public class Named implements IEntity, Cloneable, PersistenceWeaved,
		PersistenceEntity, PersistenceObject, FetchGroupTracker,
		PersistenceWeavedFetchGroups, ChangeTracker,
		PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	/**
	 * In-memory only, so a disposed flag is never stored and a reloaded copy starts out usable.
	 */
	@Transient
	@Dispose
	private boolean disposed;

	/**
	 * Primary key, filled by the no-arg constructor with a random UUID string, so a new entity has
	 * a key before it is saved.
	 */
	@Id
	@Column(name = "ID")
	private String id;

	/**
	 * JPA version column for optimistic locking; it also takes part in equalVersions, so the same
	 * row at two versions compares unequal.
	 */
	@Version
	@Column(name = "VERSION")
	private long version;

	/**
	 * Marked as the domain key and must not be null at validation time.
	 */
	@DomainKey
	@Column(name = "SHORTNAME")
	@UIGroup(name = "Base")
	@NotNull(payload = ErrorSeverity.class)
	private String shortname;

	@DomainDescription
	@Column(name = "LONGDESCRIPTION")
	@UIGroup(name = "Base")
	private String longdescription;

	@CreateBy
	@Column(name = "CREATED_BY")
	private String createdBy;

	@CreateAt
	@Column(name = "CREATED")
	@Temporal(TemporalType.TIMESTAMP)
	@Properties(properties = @Property(key = "date_time", value = "MINUTE"))
	@javax.validation.Valid
	private java.util.Date created;

	@UpdateBy
	@Column(name = "UPDATED_BY")
	private String updatedBy;

	@UpdateAt
	@Column(name = "UPDATED")
	@Temporal(TemporalType.TIMESTAMP)
	@Properties(properties = @Property(key = "date_time", value = "MINUTE"))
	@javax.validation.Valid
	private java.util.Date updated;

	/**
	 * Each instance gets a fresh UUID, so two new entities never share an id unless setId
	 * overwrites one.
	 */
	public Named() {
		id = UUID.randomUUID().toString();
	}

	@Dispose
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Guard called first by every public getter and setter, so any property access after dispose()
	 * throws instead of returning stale data.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * Idempotent: a second call returns early and the flag stays true; nothing resets it.
	 */
	@Dispose
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		disposed = true;
	}

	/**
	 * Reads through the id hook rather than the field, so fetch-group checks still apply.
	 */
	public String getId() {
		checkDisposed();
		return this._persistence_get_id();
	}

	public void setId(String id) {
		checkDisposed();
		this._persistence_set_id(id);
	}

	public long getVersion() {
		checkDisposed();
		return this._persistence_get_version();
	}

	public void setVersion(long version) {
		checkDisposed();
		this._persistence_set_version(version);
	}

	public String getShortname() {
		checkDisposed();
		return this._persistence_get_shortname();
	}

	public void setShortname(String shortname) {
		checkDisposed();
		this._persistence_set_shortname(shortname);
	}

	public String getLongdescription() {
		checkDisposed();
		return this._persistence_get_longdescription();
	}

	public void setLongdescription(String longdescription) {
		checkDisposed();
		this._persistence_set_longdescription(longdescription);
	}

	public String getCreatedBy() {
		checkDisposed();
		return this._persistence_get_createdBy();
	}

	public void setCreatedBy(String createdBy) {
		checkDisposed();
		this._persistence_set_createdBy(createdBy);
	}

	public java.util.Date getCreated() {
		checkDisposed();
		return this._persistence_get_created();
	}

	public void setCreated(java.util.Date created) {
		checkDisposed();
		this._persistence_set_created(created);
	}

	public String getUpdatedBy() {
		checkDisposed();
		return this._persistence_get_updatedBy();
	}

	public void setUpdatedBy(String updatedBy) {
		checkDisposed();
		this._persistence_set_updatedBy(updatedBy);
	}

	public java.util.Date getUpdated() {
		checkDisposed();
		return this._persistence_get_updated();
	}

	public void setUpdated(java.util.Date updated) {
		checkDisposed();
		this._persistence_set_updated(updated);
	}

	/**
	 * Compares the id and the version of both objects.
	 */
	public boolean equalVersions(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a base instance even with the
		// same id and version.
		if (getClass() != obj.getClass())
			return false;
		Named other = (Named) obj;
		// Two null ids count as a match; otherwise ids must be equal strings.
		if (this._persistence_get_id() == null) {
			if (other._persistence_get_id() != null)
				return false;
		} else if (!_persistence_get_id().equals(other._persistence_get_id()))
			return false;
		// Id and version must both match: id "a" at version 1 and id "a" at version 2 are unequal.
		if (other._persistence_get_version() != _persistence_get_version())
			return false;
		return true;
	}

	/**
	 * Unlike the public getters, equality does not call checkDisposed, so disposed entities can
	 * still be compared and kept in collections.
	 */
	@Override public boolean equals(Object obj) {
		return equalVersions(obj);
	}
	
	/**
	 * Uses the id alone, which stays consistent with equals because equal objects share an id; a
	 * null id hashes to 31, and id "a" hashes to 31 plus "a".hashCode().
	 */
	@Override public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ (_persistence_get_id() == null ? 0 : _persistence_get_id().hashCode());
		return result;
	}
	/**
	 * Empty removal callback that subclasses may override.
	 */
	@PreRemove protected void preRemove() {
	}

//************************************************************************************************************************************
//***** PERSISTENCE/WEAVING
//************************************************************************************************************************************

	@Transient @XmlTransient protected org.eclipse.persistence.queries.FetchGroup _persistence_fetchGroup;

	/**
	 * Clears the listener, fetch group, session and cached primary key on the copy, but not the id
	 * field, so a clone keeps the same id and version and equals its source.
	 */
	public java.lang.Object _persistence_post_clone() {
	_persistence_setPropertyChangeListener(null);
	_persistence_setFetchGroup(null);
	_persistence_setSession(null);
	_persistence_setId(null);
	return this;
}

/**
 * Field-by-field copy from Object.clone; any Throwable is rethrown unchanged through sneakyThrow.
 */
public Object _persistence_shallow_clone() {
	try {
		return super.clone();
	} catch (Throwable e) {
		throw sneakyThrow(e);
	}
}

// rethrows any throwable unchanged without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	throw (T) thrown;
}

static final long serialVersionUID = 5353101716181364450L;

/**
 * Holds EclipseLink's primary key object, separate from the id field; post-clone sets it to null.
 */
public java.lang.Object _persistence_getId()
{
	return _persistence_primaryKey;
}

public void _persistence_setId(java.lang.Object id)
{
	_persistence_primaryKey = id;
}

public org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_getCacheKey()
{
	return _persistence_cacheKey;
}

public void _persistence_setCacheKey(org.eclipse.persistence.internal.identitymaps.CacheKey cacheKey)
{
	_persistence_cacheKey = cacheKey;
}

/**
 * The new instance comes from the constructor below, which skips the UUID assignment, so its id is
 * null and its version 0.
 */
public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject sourceObject){
	return new Named(sourceObject);
}

/**
 * Runs no body, so the id stays null.
 */
public Named(org.eclipse.persistence.internal.descriptors.PersistenceObject sourceObject){

	}

public Object _persistence_get(String attribute)
{
	
	// Attribute names are matched with ==, that is by reference, so only a name that is the same
	// String instance as these literals is found.
	if(attribute == "updatedBy"){
		return this.updatedBy;
	}
	
	if(attribute == "createdBy"){
		return this.createdBy;
	}
	
	if(attribute == "created"){
		return this.created;
	}
	
	if(attribute == "longdescription"){
		return this.longdescription;
	}
	
	if(attribute == "id"){
		return this.id;
	}
	
	if(attribute == "version"){
		return this.version;
	}
	
	if(attribute == "shortname"){
		return this.shortname;
	}
	
	if(attribute == "updated"){
		return this.updated;
	}
	// An unknown name, or an equal name held in a different String instance, yields null.
	return null;
}

public void _persistence_set(String attribute, Object value)
{
	
	// Writes fields directly, with no fetch check, property-change event or dispose check.
	if(attribute == "updatedBy"){
		this.updatedBy = (java.lang.String)value;
		return;
	}
	
	if(attribute == "createdBy"){
		this.createdBy = (java.lang.String)value;
		return;
	}
	
	if(attribute == "created"){
		this.created = (java.util.Date)value;
		return;
	}
	
	if(attribute == "longdescription"){
		this.longdescription = (java.lang.String)value;
		return;
	}
	
	if(attribute == "id"){
		this.id = (java.lang.String)value;
		return;
	}
	
	if(attribute == "version"){
		// A null value here throws NullPointerException on unboxing, and a non-Long value throws
		// ClassCastException.
		this.version = ((Long)value).longValue();
		return;
	}
	
	if(attribute == "shortname"){
		this.shortname = (java.lang.String)value;
		return;
	}
	
	if(attribute == "updated"){
		this.updated = (java.util.Date)value;
		return;
	}
	// Unknown attribute names are ignored without error.
	return;
}

/**
 * Each field read first calls checkFetched with its attribute name, so an attribute left out of
 * the fetch group is handed to EclipseLink before the field is returned.
 */
public java.lang.String _persistence_get_updatedBy() {
	    this._persistence_checkFetched("updatedBy");
		return this.updatedBy;
	}
/**
 * Order matters: fetch check, then change event while the field still holds the old value, then
 * the write, so a listener sees old and new values side by side.
 */
public void _persistence_set_updatedBy(java.lang.String updatedBy) {
	    this._persistence_checkFetchedForSet("updatedBy");
		this._persistence_propertyChange("updatedBy", this.updatedBy, updatedBy);
	    this.updatedBy = (java.lang.String)updatedBy;
	}
public java.lang.String _persistence_get_createdBy() {
	    this._persistence_checkFetched("createdBy");
		return this.createdBy;
	}
public void _persistence_set_createdBy(java.lang.String createdBy) {
	    this._persistence_checkFetchedForSet("createdBy");
		this._persistence_propertyChange("createdBy", this.createdBy, createdBy);
	    this.createdBy = (java.lang.String)createdBy;
	}
public java.util.Date _persistence_get_created() {
	    this._persistence_checkFetched("created");
		return this.created;
	}
public void _persistence_set_created(java.util.Date created) {
	    this._persistence_checkFetchedForSet("created");
		this._persistence_propertyChange("created", this.created, created);
	    this.created = (java.util.Date)created;
	}
public java.lang.String _persistence_get_longdescription() {
	    this._persistence_checkFetched("longdescription");
		return this.longdescription;
	}
public void _persistence_set_longdescription(java.lang.String longdescription) {
	    this._persistence_checkFetchedForSet("longdescription");
		this._persistence_propertyChange("longdescription", this.longdescription, longdescription);
	    this.longdescription = (java.lang.String)longdescription;
	}
public java.lang.String _persistence_get_id() {
	    this._persistence_checkFetched("id");
		return this.id;
	}
public void _persistence_set_id(java.lang.String id) {
	    this._persistence_checkFetchedForSet("id");
		this._persistence_propertyChange("id", this.id, id);
	    this.id = (java.lang.String)id;
	}
public long _persistence_get_version() {
	    this._persistence_checkFetched("version");
		return this.version;
	}
public void _persistence_set_version(long version) {
	    this._persistence_checkFetchedForSet("version");
		// Both values are boxed into new Long objects, which are never the same reference, so a
		// listener is told of every version set, even one to the same number.
		this._persistence_propertyChange("version", new Long(this.version), new Long(version));
	    this.version = (long)version;
	}
public java.lang.String _persistence_get_shortname() {
	    this._persistence_checkFetched("shortname");
		return this.shortname;
	}
public void _persistence_set_shortname(java.lang.String shortname) {
	    this._persistence_checkFetchedForSet("shortname");
		this._persistence_propertyChange("shortname", this.shortname, shortname);
	    this.shortname = (java.lang.String)shortname;
	}
public java.util.Date _persistence_get_updated() {
	    this._persistence_checkFetched("updated");
		return this.updated;
	}
public void _persistence_set_updated(java.util.Date updated) {
	    this._persistence_checkFetchedForSet("updated");
		this._persistence_propertyChange("updated", this.updated, updated);
	    this.updated = (java.util.Date)updated;
	}

	 /**
	  * Not serialized; set to null on clones, so a copy reports no changes until a listener is
	  * attached.
	  */
	 protected transient java.beans.PropertyChangeListener _persistence_listener; 
	  public java.beans.PropertyChangeListener _persistence_getPropertyChangeListener() {
	    return _persistence_listener;
	  }
	  
	  public void _persistence_setPropertyChangeListener(java.beans.PropertyChangeListener listener) {
	    _persistence_listener = listener;
	  }
	  
	  public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
	    // Compares by reference: setting the same String instance fires nothing, while an equal
	    // but separate String still fires an event.
	    if (_persistence_listener != null && oldValue != newValue) {
	    _persistence_listener.propertyChange(new java.beans.PropertyChangeEvent(this, property, oldValue, newValue));
	    }
	  }
public org.eclipse.persistence.sessions.Session _persistence_getSession()
{
		return _persistence_session;
	}

	public void _persistence_setSession(org.eclipse.persistence.sessions.Session session)
{
		_persistence_session = session;
	}

	/**
	 * A null fetch group means every attribute counts as fetched.
	 */
	public org.eclipse.persistence.queries.FetchGroup _persistence_getFetchGroup()
{
		return _persistence_fetchGroup;
	}

	public void _persistence_setFetchGroup(
			org.eclipse.persistence.queries.FetchGroup fetchGroup)
{
		_persistence_fetchGroup = fetchGroup;
	}

	/**
	 * Flag stored for EclipseLink and returned as is; nothing else here reads it.
	 */
	transient protected boolean _persistence_shouldRefreshFetchGroup;

	public boolean _persistence_shouldRefreshFetchGroup()
{
		return _persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFechGroup)
{
		_persistence_shouldRefreshFetchGroup = shouldRefreshFechGroup;
	}

	/**
	 * Intentionally empty; clearing the group is done through _persistence_setFetchGroup(null).
	 */
	public void _persistence_resetFetchGroup()
{
	}

	/**
	 * True when no fetch group is set or when the group lists the attribute; a getter or setter
	 * calls EntityManagerImpl only when this is false.
	 */
	public boolean _persistence_isAttributeFetched(String attribute)
{
		return (_persistence_fetchGroup == null) ||
				_persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	/**
	 * Read path: passes the entity and attribute name to EntityManagerImpl's unfetched-attribute
	 * handling.
	 */
	public void _persistence_checkFetched(java.lang.String attribute)
{
		if (!_persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttribute(this, attribute);
		}
	}

	/**
	 * Write path: the same check, but through the handler meant for setting an unfetched
	 * attribute.
	 */
	public void _persistence_checkFetchedForSet(java.lang.String attribute)
{
		if (!_persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
		}
	}

/**
 * Session, primary key and cache key are transient, so none of them survive serialization.
 */
protected transient org.eclipse.persistence.sessions.Session _persistence_session;
protected transient Object _persistence_primaryKey;
protected transient org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_cacheKey;

	/**
	 * Returns the stored list itself, not a copy, so callers share the same list.
	 */
	public List _persistence_getRelationships(){
		return _persistence_relationshipInfo;
	}

protected transient java.util.List _persistence_relationshipInfo;
public void _persistence_setRelationships(java.util.List relationships){
	_persistence_relationshipInfo=relationships;
}

/**
 * Transient REST link data for this entity, stored and returned by the accessors below without
 * further checks.
 */
protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;
protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;

	public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link
_persistence_getHref()
{
		return _persistence_href;
	}

	public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link
href)
{
		this._persistence_href = href;
	}

	public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks
_persistence_getLinks()
{
		return _persistence_links;
	}

	public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks
links)
{
		this._persistence_links = links;
	}
}
