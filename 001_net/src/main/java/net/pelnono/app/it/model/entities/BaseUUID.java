/*
 * Mapped superclass giving entities a String primary key, filled with a random UUID when built
 * through the no-argument constructor, and an optimistic-locking version column. Each public
 * getter and setter first rejects a disposed instance, then goes through a matching
 * _persistence_get_/_persistence_set_ accessor. Those accessors consult the fetch group, and
 * setters send a PropertyChangeEvent to any registered listener before writing the field. The
 * remaining _persistence_ members hold the session, cache key, fetch group and REST link state for
 * EclipseLink's PersistenceEntity, FetchGroupTracker, ChangeTracker and REST interfaces. Equality
 * uses id plus version, while hashCode uses id alone.
 */
package net.pelnono.app.it.model.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PreRemove;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.jpa.services.listener.EntityInfoListener;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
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
 * Mapped superclass providing a UUID primary key and a version.
 * 
 */
@MappedSuperclass
@EntityListeners(EntityInfoListener.class)
@SuppressWarnings("all")
public class BaseUUID implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	/**
	 * Once set by dispose() it is never cleared in this class, so from then on every public getter
	 * and setter throws.
	 */
	@Transient
	@Dispose
	private boolean disposed;

	/**
	 * Because the default constructor fills this in, a new instance already has its key before it
	 * is persisted.
	 */
	@Id
	@Column(name="ID")
	private String id;

	/**
	 * JPA optimistic-lock counter; equalVersions treats two instances with the same id but
	 * different versions as unequal.
	 */
	@Version
    @Column(name="VERSION")
	private int version;

	static final long serialVersionUID = 1457167822181005992L;

	/**
	 * default constructor.
	 * 
	 */
	public BaseUUID() {
		// Yields a 36-character hyphenated UUID string; the PersistenceObject constructor used by
		// _persistence_new skips this and leaves id null.
		id = UUID.randomUUID().toString();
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
		// Only the public accessors call this; equals, hashCode and the _persistence_ methods
		// bypass it, so a disposed instance can still be compared, hashed and read by the
		// persistence layer.
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * marks this entity as disposed.
	 */
	@Dispose
	public void dispose() {
		// Idempotent: a second call returns without change.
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
		// Reads through the fetch-aware accessor rather than the field, so an id missing from the
		// fetch group is handed to EntityManagerImpl before it is returned.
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
		// Routing through _persistence_set_id lets a registered change listener see the old and
		// new id.
		this._persistence_set_id(id);
	}

	/**
	 * returns the version.
	 * 
	 * @return the version
	 */

	public int getVersion() {
		checkDisposed();
		return this._persistence_get_version();
	}
	
	/**
	 * sets the version.
	 * 
	 * @param version
	 *            the version to set
	 */
	public void setVersion(int version) {
		checkDisposed();
		this._persistence_set_version(version);
	}

	/**
	 * compares the ID and the entity version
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
		// Exact class match: a subclass instance never equals a plain BaseUUID, even with the same
		// id and version.
		if (getClass() != obj.getClass())
			return false;
		BaseUUID other = (BaseUUID) obj;
		// Two null ids count as equal: two instances made by the PersistenceObject constructor
		// both hold null and 0, so they compare equal.
		if (this._persistence_get_id() == null) {
			if (other._persistence_get_id() != null)
				return false;
		} else if (!this._persistence_get_id().equals(other._persistence_get_id()))
			return false;
		if (other._persistence_get_version() != this._persistence_get_version())
			return false;
		return true;
	}

	/**
	 * compares all attributes that represent a unique key and the version number
	 * 
	 * @param obj
	 *            the reference object with which to compare.
	 * @return <code>true</code> if this object is the same as the obj argument; <code>false</code> otherwise.
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality includes the version, so the same row loaded before and after an update
		// compares unequal. hashCode still agrees, because equal objects always share an id.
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
		// A null id gives 31*1+0 = 31; otherwise the result is 31 + id.hashCode(), wrapping on int
		// overflow.
		result = prime * result + ((this._persistence_get_id() == null) ? 0 : this._persistence_get_id().hashCode());
		return result;
	}

	/**
	 * Pre-remove callback with an empty body here.
	 */
	@PreRemove
	protected void preRemove() {
	}
	// default persistence code

	public Object _persistence_post_clone(){
		// Clears the listener, fetch group, session and cached primary key so the copy does not
		// share tracking state with the original. The cache key, href, links and relationship list
		// are kept.
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}
	public Object _persistence_shallow_clone(){
		try {
			// Object.clone makes a field-by-field shallow copy; the class implements Cloneable, so
			// the checked exception is not expected here.
			return super.clone();
		} catch (Throwable e) {
			 // sneakyRethrow lets a checked Throwable escape unwrapped; its RuntimeException
			 // return type only exists so this can be written as a throw statement.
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
		return new BaseUUID(object);
	}
	
	/**
	 * Leaves every field at its default (id null, version 0, not disposed), unlike the no-argument
	 * constructor.
	 */
	public BaseUUID(PersistenceObject object)
	{
	}
	
	public Object _persistence_get(java.lang.String attributeName) {
		// Attribute names are matched with ==, and an unknown name returns null.
		if (attributeName == "version") {
			return this.version;
		} else if (attributeName == "id") {
			return this.id;
		}
		return null;
	}
	
	public void _persistence_set(java.lang.String attributeName, java.lang.Object value) {
		if (attributeName == "version") {
			// Unboxes the value, so a null value for "version" throws NullPointerException.
			this.version = (Integer) value;
		} else if (attributeName == "id") {
			this.id = (java.lang.String) value;
		}
	}
	
	public java.lang.String _persistence_get_id() {
		_persistence_checkFetched("id");
		return this.id;
	}
	
	public void _persistence_set_id(java.lang.String value) {
		// The fetch check runs before the old value is read, so the event carries the value the
		// unfetched-attribute handling leaves behind.
		_persistence_checkFetchedForSet("id");
		_persistence_propertyChange("id", this.id, value);
		this.id = value;
		
	}
	
	public int _persistence_get_version() {
		_persistence_checkFetched("version");
		return this.version;
	}
	
	public void _persistence_set_version(int value) {
		_persistence_checkFetchedForSet("version");
		// Each new Integer is a distinct object, so the reference test in
		// _persistence_propertyChange always passes. An event is therefore sent on every call
		// while a listener is set, even when the number is unchanged.
		_persistence_propertyChange("version", new Integer(this.version), new Integer(value));
		this.version = value;
		
	}
	
	transient protected PropertyChangeListener _persistence_listener;

	public PropertyChangeListener _persistence_getPropertyChangeListener(){
		return _persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	public void _persistence_propertyChange(String property, Object oldValue, Object newValue){
		// Compares references, not equals(): passing the identical String object sends no event,
		// but an equal yet distinct String does.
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
		// A null fetch group means the whole object is loaded, so every attribute counts as
		// fetched.
		return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
	}	
	
	public void _persistence_checkFetched(java.lang.String attribute){
		if (!_persistence_isAttributeFetched(attribute)){
			EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attribute); 
		}
	}

	public void _persistence_checkFetchedForSet(java.lang.String attribute){
		if (!_persistence_isAttributeFetched(attribute)){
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
        throw (T) t;
    }
	
}
