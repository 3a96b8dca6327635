/*
 * Supplies the shared persistent fields and the runtime plumbing for entities that extend it: a
 * string id generated as a random UUID, an optimistic-lock version and created and updated audit
 * fields. Public getters and setters check the disposed flag, then go through the `_persistence_`
 * accessors. Those accessors ask the fetch group whether an attribute is loaded and send each
 * change to the property-change listener. Equality uses class, id and version, while the hash uses
 * the id alone, so equal objects always hash alike. The remaining `_persistence_` members store
 * the session, cache key, fetch group and REST link state that the persistence layer sets and
 * reads.
 */
package net.pelnono.helpdesk.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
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
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.jpa.services.listener.EntityInfoListener;
import org.eclipse.osbp.runtime.common.annotations.CreateAt;
import org.eclipse.osbp.runtime.common.annotations.CreateBy;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.UpdateAt;
import org.eclipse.osbp.runtime.common.annotations.UpdateBy;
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
 * Mapped superclass, so these columns appear in each subclass's table. EntityInfoListener is
 * registered for all subclasses.
 */
@EntityListeners(EntityInfoListener.class)
@MappedSuperclass
public class Base implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	/**
	 * Marked transient for JPA, so disposal is not persisted and a freshly loaded instance starts
	 * with the flag false.
	 */
	@Transient
	@Dispose
	private boolean disposed;

	/**
	 * Primary key kept as text. New instances get a random UUID string from the no-argument
	 * constructor.
	 */
	@Id
	@Column(name="ID")
	private String id;

	/**
	 * JPA optimistic-lock version; it also takes part in equalVersions.
	 */
	@Version
	@Column(name="VERSION")
	private long version;

	@CreateBy
	@Column(name="CREATED_BY")
	private String createdBy;

	/**
	 * Stored as a timestamp, with a property entry of date_time set to MINUTE.
	 */
	@CreateAt
	@Column(name="CREATED")
	@Temporal(value = TemporalType.TIMESTAMP)
	@Properties(properties={@Property(key="date_time", value="MINUTE")})
	@Valid
	private Date created;

	@UpdateBy
	@Column(name="UPDATED_BY")
	private String updatedBy;

	@UpdateAt
	@Column(name="UPDATED")
	@Temporal(value = TemporalType.TIMESTAMP)
	@Properties(properties={@Property(key="date_time", value="MINUTE")})
	@Valid
	private Date updated;


	/**
	 * The id is assigned here, so an entity built this way has a key before it is persisted.
	 */
	public Base() {
		super();
		this.id = UUID.randomUUID().toString();
	}

	@Dispose
	public boolean isDisposed() {
		return disposed;
	}

    /**
     * Each public getter and setter calls this, so a disposed object throws a RuntimeException on
     * any access.
     */
    private void checkDisposed() {
        if(isDisposed()) {
            throw new RuntimeException("Object already disposed: " + this);
        }
    }

	/**
	 * Idempotent: the flag only ever changes from false to true, and nothing here clears it.
	 */
	@Dispose
	public void dispose() {
		if(isDisposed()) {
			return;
		}

		this.disposed = true;
	}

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

	public String getCreatedBy() {
		checkDisposed();
		return this._persistence_get_createdBy();
	}

	public void setCreatedBy(String createdBy) {
		checkDisposed();
		this._persistence_set_createdBy(createdBy);
	}

	public Date getCreated() {
		checkDisposed();
		return this._persistence_get_created();
	}

	public void setCreated(Date created) {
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

	public Date getUpdated() {
		checkDisposed();
		return this._persistence_get_updated();
	}

	public void setUpdated(Date updated) {
		checkDisposed();
		this._persistence_set_updated(updated);
	}

	/**
	 * Two objects match only when they are of exactly the same runtime class, both ids are null or
	 * equal, and the versions are equal. For example, id "a" at version 1 and id "a" at version 2
	 * do not match.
	 */
	public boolean equalVersions(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance never equals an instance of a
		// subclass or superclass, even with the same id.
		if (getClass() != obj.getClass())
			return false;
		Base other = (Base) obj;
		if (this._persistence_get_id() == null) {
			if (other._persistence_get_id() != null)
				return false;
		} else if (!this._persistence_get_id().equals(other._persistence_get_id()))
			return false;
		if (other._persistence_get_version() != this._persistence_get_version())
			return false;
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		return equalVersions(obj);
	}

	/**
	 * Hashes only the id, which keeps the result consistent with equals because equal objects
	 * share an id. A null id gives 31, and otherwise the result is 31 plus the id's hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((this._persistence_get_id() == null) ? 0 : this._persistence_get_id().hashCode());
		return result;
	}

	/**
	 * Empty hook run before deletion; Assignee overrides it to detach its work items.
	 */
	@PreRemove
	protected void preRemove() {
	}

	/**
	 * Clears the listener, fetch group, session and primary key, so a clone does not share change
	 * tracking or a session with its source.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	/**
	 * Object.clone copies every field shallowly. Any Throwable is rethrown unchanged through
	 * rethrow, so this method declares no checked exception.
	 */
	public Object _persistence_shallow_clone() {
		Base entity = null;
		try {
			entity = (Base) super.clone();
		} catch (Throwable exception) {
			throw rethrow(exception);
		}
		return entity;
	}

	/**
	 * Transient runtime state: the keyword keeps it out of Java serialization, and none of these
	 * fields are mapped columns.
	 */
	protected transient Object _persistence_primaryKey;
	protected transient CacheKey _persistence_cacheKey;
	protected transient PropertyChangeListener _persistence_listener;
	/**
	 * Excluded from JPA mapping and XML, but it lacks the transient keyword, so Java serialization
	 * still includes it.
	 */
	@Transient
	@XmlTransient
	protected FetchGroup _persistence_fetchGroup;
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	protected transient Session _persistence_session;

	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}

	public void _persistence_setId(Object id) {
		_persistence_primaryKey = id;
	}

	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}

	public void _persistence_setCacheKey(CacheKey cacheKey) {
		_persistence_cacheKey = cacheKey;
	}

	public Object _persistence_new(PersistenceObject original) {
		return new Base(original);
	}


	/**
	 * Ignores the argument and leaves id null, unlike the no-argument constructor.
	 */
	public Base(PersistenceObject original) {
		super();
	}

	/**
	 * Compares names by reference, like the subclass version. It returns version boxed as a Long
	 * and returns null for any name it does not know.
	 */
	public Object _persistence_get(String attribute) {
		if (attribute == "updatedBy") { 
			return this.updatedBy;
		}
		else if (attribute == "createdBy") { 
			return this.createdBy;
		}
		else if (attribute == "created") { 
			return this.created;
		}
		else if (attribute == "id") { 
			return this.id;
		}
		else if (attribute == "version") { 
			return this.version;
		}
		else if (attribute == "updated") { 
			return this.updated;
		} else {
			return null;
		}
	}

	/**
	 * Unknown names are ignored. The version branch unboxes the value, so passing null for
	 * "version" throws NullPointerException.
	 */
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "updatedBy") { 
			this.updatedBy = (String)value;
		}
		else if (attribute == "createdBy") { 
			this.createdBy = (String)value;
		}
		else if (attribute == "created") { 
			this.created = (Date)value;
		}
		else if (attribute == "id") { 
			this.id = (String)value;
		}
		else if (attribute == "version") { 
			this.version = (Long)value;
		}
		else if (attribute == "updated") { 
			this.updated = (Date)value;
		}
	}

	public String _persistence_get_updatedBy() {
		 _persistence_checkFetched("updatedBy");
		return updatedBy;
	}

	public void _persistence_set_updatedBy(String updatedBy) {
		 _persistence_checkFetchedForSet("updatedBy");
		_persistence_propertyChange("updatedBy", this.updatedBy, updatedBy);
		this.updatedBy = updatedBy;
	}

	public String _persistence_get_createdBy() {
		 _persistence_checkFetched("createdBy");
		return createdBy;
	}

	public void _persistence_set_createdBy(String createdBy) {
		 _persistence_checkFetchedForSet("createdBy");
		_persistence_propertyChange("createdBy", this.createdBy, createdBy);
		this.createdBy = createdBy;
	}

	public Date _persistence_get_created() {
		 _persistence_checkFetched("created");
		return created;
	}

	public void _persistence_set_created(Date created) {
		 _persistence_checkFetchedForSet("created");
		_persistence_propertyChange("created", this.created, created);
		this.created = created;
	}

	public String _persistence_get_id() {
		 _persistence_checkFetched("id");
		return id;
	}

	public void _persistence_set_id(String id) {
		 _persistence_checkFetchedForSet("id");
		_persistence_propertyChange("id", this.id, id);
		this.id = id;
	}

	public long _persistence_get_version() {
		 _persistence_checkFetched("version");
		return version;
	}

	public void _persistence_set_version(long version) {
		 _persistence_checkFetchedForSet("version");
		// Boxes both values into new Long objects, which are never the same reference, so the
		// listener is notified even when the version does not change.
		_persistence_propertyChange("version", new Long(this.version), new Long(version));
		this.version = version;
	}

	public Date _persistence_get_updated() {
		 _persistence_checkFetched("updated");
		return updated;
	}

	public void _persistence_set_updated(Date updated) {
		 _persistence_checkFetchedForSet("updated");
		_persistence_propertyChange("updated", this.updated, updated);
		this.updated = updated;
	}

	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		_persistence_listener = listener;
	}

	/**
	 * Fires only when a listener is set and the two values are different references. Equal but
	 * distinct objects still produce an event, while the same object, including null to null, does
	 * not.
	 */
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		if (_persistence_listener != null && oldValue != newValue) {
			_persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
		}
	}

	public Session _persistence_getSession() {
		return _persistence_session;
	}

	public void _persistence_setSession(Session session) {
		_persistence_session = session;
	}

	public FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}

	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		_persistence_fetchGroup = fetchGroup;
	}

	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		_persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}

	/**
	 * Left empty, so resetting has no effect on this class's fetch state.
	 */
	public void _persistence_resetFetchGroup() {
	}

	/**
	 * A null fetch group means the whole object is loaded, so every attribute counts as fetched.
	 * Otherwise the group must list the attribute.
	 */
	public boolean _persistence_isAttributeFetched(String attribute) {
		return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	/**
	 * Every tracked getter calls this first. An attribute outside the fetch group is passed to
	 * EntityManagerImpl to resolve before the field is read.
	 */
	public void _persistence_checkFetched(String attribute) {
		if(!this._persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
		}
	}

	/**
	 * Write-side counterpart called by every tracked setter, using the entity manager's handling
	 * for setting an unfetched attribute.
	 */
	public void _persistence_checkFetchedForSet(String attribute) {
		if(!this._persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
		}
	}

	/**
	 * This field and the link fields below store the relationship and link data behind the
	 * PersistenceWeavedRest interface; they are transient and hold only what the persistence layer
	 * sets.
	 */
	protected transient List _persistence_relationshipInfo;

	public List _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List relationshipInfo) {
		_persistence_relationshipInfo = relationshipInfo;
	}

	protected transient Link _persistence_href;

	public Link _persistence_getHref() {
		return _persistence_href;
	}

	public void _persistence_setHref(Link link) {
		_persistence_href = link;
	}

	protected transient ItemLinks _persistence_links;

	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	public void _persistence_setLinks(ItemLinks itemLinks) {
		_persistence_links = itemLinks;
	}

	/**
	 * The generic throws clause lets a checked Throwable pass without being declared. The
	 * RuntimeException return type lets callers write "throw rethrow(e)", although the method
	 * never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
		throw (T)exception; 
	}

}
