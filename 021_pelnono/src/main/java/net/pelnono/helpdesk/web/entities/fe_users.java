/*
 * Maps one row of the FE_USERS table to a JPA entity holding a generated uid, a username domain
 * key, an email, three integer columns in the Timestamps group and a disable flag, together with
 * the state and accessors EclipseLink uses to track it. Public getters and setters first check the
 * dispose flag and then go through the _persistence_get_ and _persistence_set_ accessors. Those
 * accessors check that the attribute is in the current fetch group, and on set they report old and
 * new values to any registered PropertyChangeListener before assigning. The generic
 * _persistence_get and _persistence_set read and write fields by name without these checks.
 * Equality and hash code depend only on uid.
 */
package net.pelnono.helpdesk.web.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroupTracker;

/**
 * The persistent class for the FE_USERS database table.
 * 
 */
@Entity
@Table(name = "FE_USERS", indexes = @Index(name = "FE_USERSCR_DATE_IDX", columnList = "CRDATE"))
@DiscriminatorValue("FE_USERS")
public class fe_users implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {

	@Transient
	@Dispose
	private boolean disposed;

	/**
	 * Reads the flag directly without checkDisposed, so it stays callable after dispose.
	 */
	@Dispose
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Guard called first by every public getter and setter; once dispose has run they throw a
	 * RuntimeException whose message includes this object's toString.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * Idempotent: a second call returns early and leaves the flag true. There is no way to clear
	 * it again.
	 */
	@Dispose
	public void dispose() {
		if (this.isDisposed()) {
			return;
		}
		disposed = true;
	}

	/**
	 * Generated by the database on insert, so it stays 0 until the row is saved; equalVersions and
	 * hashCode rely on that 0.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "UID")
	private int uid;

	@DomainKey
	@Column(name = "USERNAME")
	@UIGroup(name = "UserData")
	private String username;

	@Column(name = "EMAIL")
	@UIGroup(name = "UserData")
	private String email;

	@Column(name = "CRDATE")
	@UIGroup(name = "Timestamps")
	private int crdate;

	@Column(name = "LASTLOGIN")
	@UIGroup(name = "Timestamps")
	private int lastlogin;

	@Column(name = "IS_ONLINE")
	@UIGroup(name = "Timestamps")
	private int is_online;

	@Column(name = "DISABLE")
	@UIGroup(name = "Timestamps")
	private boolean disable;

	/**
	 * Each public accessor runs the dispose check before the fetch-group check inside the
	 * _persistence_ accessor, so a disposed object throws even for attributes that are not loaded.
	 */
	public int getUid() {
		checkDisposed();
		return this._persistence_get_uid();
	}

	public void setUid(int uid) {
		checkDisposed();
		this._persistence_set_uid(uid);
	}

	public String getUsername() {
		checkDisposed();
		return this._persistence_get_username();
	}

	public void setUsername(String username) {
		checkDisposed();
		this._persistence_set_username(username);
	}

	public String getEmail() {
		checkDisposed();
		return this._persistence_get_email();
	}

	public void setEmail(String email) {
		checkDisposed();
		this._persistence_set_email(email);
	}

	public int getCrdate() {
		checkDisposed();
		return this._persistence_get_crdate();
	}

	public void setCrdate(int crdate) {
		checkDisposed();
		this._persistence_set_crdate(crdate);
	}

	public int getLastlogin() {
		checkDisposed();
		return this._persistence_get_lastlogin();
	}

	public void setLastlogin(int lastlogin) {
		checkDisposed();
		this._persistence_set_lastlogin(lastlogin);
	}

	public int getIs_online() {
		checkDisposed();
		return this._persistence_get_is_online();
	}

	public void setIs_online(int is_online) {
		checkDisposed();
		this._persistence_set_is_online(is_online);
	}

	public boolean getDisable() {
		checkDisposed();
		return this._persistence_get_disable();
	}

	public void setDisable(boolean disable) {
		checkDisposed();
		this._persistence_set_disable(disable);
	}

	// the timestamp columns hold seconds since the epoch
	public java.util.Date getCreationDate() {
		// Reads through the fetch check but not the dispose check. The int is widened to long
		// seconds, so for example a crdate of 60 becomes one minute after the epoch, and 0 gives
		// the epoch itself.
		return java.util.Date.from(java.time.Instant.ofEpochSecond(this._persistence_get_crdate()));
	}

	public java.util.Date getLastLoginDate() {
		return java.util.Date.from(java.time.Instant.ofEpochSecond(this._persistence_get_lastlogin()));
	}

	public java.util.Date getIsOnlineDate() {
		return java.util.Date.from(java.time.Instant.ofEpochSecond(this._persistence_get_is_online()));
	}

	public boolean equalVersions(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		// The class check above makes this cast safe, because only exact fe_users instances reach
		// it and subclasses are rejected.
		fe_users other = (fe_users) obj;
		// unsaved entities (uid 0) are only equal to themselves
		if (this._persistence_get_uid() == other._persistence_get_uid()) {
			// Reached only when both uids are equal, so this is true unless both are 0. Two
			// different unsaved objects therefore compare unequal.
			if (other._persistence_get_uid() != 0 || this._persistence_get_uid() != 0) {
				return true;
			}			
		}

		return false;
	}

	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj) {
		return equalVersions(obj);
	}

	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses only uid, matching equals. For example uid 5 gives 31 * 1 + 5 = 36, and every
		// unsaved object hashes to 31, so the hash changes once the database assigns an id.
		final int prime = 31;
		int result = 1;
		result = prime * result + this._persistence_get_uid();
		return result;
	}

	@PreRemove
	protected void preRemove() {
	}

	static final long serialVersionUID = 4204599453862117865L;

	/**
	 * Clears the listener, fetch group, session and primary key on this instance; the cache key,
	 * links and relationship list are left as they are.
	 */
	public Object _persistence_post_clone() {
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	public Object _persistence_shallow_clone() {
		// Object.clone copies every field, transient ones included. Any Throwable from it is
		// passed on unchanged through rethrow rather than wrapped.
		try { return super.clone(); } catch (Throwable thrown) { throw rethrow(thrown); }
	}

	protected transient Object _persistence_primaryKey;
	
	protected transient CacheKey _persistence_cacheKey;
	
	protected transient PropertyChangeListener _persistence_listener;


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

	/**
	 * Ignores the given object and returns a fresh instance with default field values that is not
	 * disposed.
	 */
	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new fe_users();
	}

	/**
	 * Names are compared with ==, so only strings identical to these interned literals match; any
	 * other name returns null. Primitive fields come back boxed.
	 */
	public Object _persistence_get(String attribute) {
		Object result = null;
		if (attribute == "uid") {
			result = uid;
			return result;
		}
		if (attribute == "lastlogin") {
			result = lastlogin;
			return result;
		}
		if (attribute == "disable") {
			result = disable;
			return result;
		}
		if (attribute == "crdate") {
			result = crdate;
			return result;
		}
		if (attribute == "is_online") {
			result = is_online;
			return result;
		}
		if (attribute == "email") {
			result = email;
			return result;
		}
		if (attribute == "username") {
			result = username;
			return result;
		}
		return null;
	}

	/**
	 * Writes fields directly, with no dispose check, fetch check or change event. A null value for
	 * an int or boolean field throws NullPointerException on unboxing, a value of the wrong type
	 * throws ClassCastException, and an unknown name is ignored.
	 */
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "uid") {
			uid = (Integer)value;
			return;
		}
		if (attribute == "lastlogin") {
			lastlogin = (Integer)value;
			return;
		}
		if (attribute == "disable") {
			disable = (Boolean)value;
			return;
		}
		if (attribute == "crdate") {
			crdate = (Integer)value;
			return;
		}
		if (attribute == "is_online") {
			is_online = (Integer)value;
			return;
		}
		if (attribute == "email") {
			email = (String)value;
			return;
		}
		if (attribute == "username") {
			username = (String)value;
			return;
		}
	}

	public int _persistence_get_uid() {
		_persistence_checkFetched("uid");
		return uid;
	}

	
	public void _persistence_set_uid(int uid) {
		_persistence_checkFetchedForSet("uid");
		// The event is sent before the assignment so that this.uid still holds the old value. The
		// two new Integer objects are never the same reference, so a registered listener is
		// notified even when the value does not change.
		_persistence_propertyChange("uid", new Integer(this.uid), new Integer(uid));
		this.uid = uid;
	}

	
	public int _persistence_get_lastlogin() {
		_persistence_checkFetched("lastlogin");
		return lastlogin;
	}

	
	public void _persistence_set_lastlogin(int lastlogin) {
		_persistence_checkFetchedForSet("lastlogin");
		_persistence_propertyChange("lastlogin", new Integer(this.lastlogin), new Integer(lastlogin));
		this.lastlogin = lastlogin;
	}

	
	public boolean _persistence_get_disable() {
		_persistence_checkFetched("disable");
		return disable;
	}

	
	public void _persistence_set_disable(boolean disable) {
		_persistence_checkFetchedForSet("disable");
		// As with the int setters, two fresh Boolean objects always differ by reference, so
		// setting the same value still sends an event.
		_persistence_propertyChange("disable", new Boolean(this.disable), new Boolean(disable));
		this.disable = disable;
	}

	
	public int _persistence_get_crdate() {
		_persistence_checkFetched("crdate");
		return crdate;
	}

	
	public void _persistence_set_crdate(int crdate) {
		_persistence_checkFetchedForSet("crdate");
		_persistence_propertyChange("crdate", new Integer(this.crdate), new Integer(crdate));
		this.crdate = crdate;
	}

	
	public int _persistence_get_is_online() {
		_persistence_checkFetched("is_online");
		return is_online;
	}

	
	public void _persistence_set_is_online(int is_online) {
		_persistence_checkFetchedForSet("is_online");
		_persistence_propertyChange("is_online", new Integer(this.is_online), new Integer(is_online));
		this.is_online = is_online;
	}

	
	public String _persistence_get_email() {
		_persistence_checkFetched("email");
		return email;
	}

	
	public void _persistence_set_email(String email) {
		_persistence_checkFetchedForSet("email");
		// For String fields the reference check in _persistence_propertyChange skips the event
		// only when the same object is passed. An equal but distinct string still produces an
		// event.
		_persistence_propertyChange("email", this.email, email);
		this.email = email;
	}

	
	public String _persistence_get_username() {
		_persistence_checkFetched("username");
		return username;
	}

	
	public void _persistence_set_username(String username) {
		_persistence_checkFetchedForSet("username");
		_persistence_propertyChange("username", this.username, username);
		this.username = username;
	}



	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		_persistence_listener = listener;
	}

	/**
	 * Without a listener this does nothing. The comparison is by reference, not equals.
	 */
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		if (_persistence_listener != null) {
			if (oldValue != newValue) {
				_persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
			}
		}
	}

	protected transient org.eclipse.persistence.sessions.Session _persistence_session;

	public org.eclipse.persistence.sessions.Session _persistence_getSession() {
		return _persistence_session;
	}

	public void _persistence_setSession(org.eclipse.persistence.sessions.Session session) {
		_persistence_session = session;
	}

	/**
	 * This is not a Java transient field, unlike the other tracking fields, so it is kept by Java
	 * serialization but excluded from persistence and XML binding.
	 */
	@Transient
	@XmlTransient
	protected org.eclipse.persistence.queries.FetchGroup _persistence_fetchGroup;

	protected transient boolean _persistence_shouldRefreshFetchGroup;

	public org.eclipse.persistence.queries.FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}

	public void _persistence_setFetchGroup(org.eclipse.persistence.queries.FetchGroup fetchGroup) {
		_persistence_fetchGroup = fetchGroup;
	}

	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefetch) {
		_persistence_shouldRefreshFetchGroup = shouldRefetch;
	}

	public void _persistence_resetFetchGroup() {
	}

	/**
	 * A null fetch group means nothing was excluded from loading, so every attribute counts as
	 * fetched.
	 */
	public boolean _persistence_isAttributeFetched(String attribute) {
		if (_persistence_fetchGroup == null) {
			return true;
		}
		return _persistence_fetchGroup.containsAttributeInternal(attribute);
	}
	
	/**
	 * Passes this object and the attribute name to EntityManagerImpl only when the current fetch
	 * group does not contain the attribute. Fully loaded objects skip the call.
	 */
	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute((org.eclipse.persistence.queries.FetchGroupTracker)this, attribute);
		}
	}

	/**
	 * The set-path counterpart, called by each _persistence_set_ accessor before it records the
	 * change.
	 */
	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet((org.eclipse.persistence.queries.FetchGroupTracker)this, attribute);
		}
	}

    /**
     * The relationship list, href and links below are plain transient holders: their accessors
     * only store and return the references.
     */
    protected transient java.util.List _persistence_relationshipInfo;

    public java.util.List _persistence_getRelationships() {
		return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(java.util.List relationships) {
		_persistence_relationshipInfo = relationships;
    }

    protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;

    protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;

    public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() {
		return _persistence_href;
    }

    public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link href) {
		_persistence_href = href;
    }

    public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() {
		return _persistence_links;
    }

    public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links) {
		_persistence_links = links;
    }

	// rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
