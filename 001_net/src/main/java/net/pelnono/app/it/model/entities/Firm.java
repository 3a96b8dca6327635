/*
 * Firm is a JPA entity for the FIRM table, holding a generated string id, a firm name and two
 * inverse one-to-many lists of Devices and User2 rows. Public getters and setters first reject use
 * after dispose() and then go through the _persistence_get_ and _persistence_set_ accessors, which
 * handle attributes left out of a partial fetch and report changed references to an attached
 * PropertyChangeListener. The addTo and removeFrom methods only hand this firm, or null, to the
 * element's setFirm, while the internalAddTo and internalRemoveFrom methods edit the local list.
 * Before removal, preRemove unlinks every device and user, and equality and hashing rest on the id
 * alone.
 */
package net.pelnono.app.it.model.entities;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroupTracker;

/**
 * The many EclipseLink interfaces listed here are served by the _persistence_ fields and methods
 * further down.
 */
@Entity
@Table(name = "FIRM")
@DiscriminatorValue("FIRM")
public class Firm implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	/**
	 * Dispose state lives only in memory: Transient keeps it out of the FIRM table, and nothing in
	 * this class ever sets it back to false.
	 */
	@Transient
	@Dispose
	private boolean disposed;

	@Dispose
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Called first by the public accessors, so after dispose() they fail with a RuntimeException
	 * whose message includes this object's toString().
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: "+this);
		}
	}

	/**
	 * Only the flag changes: the lists and links to devices and users are left as they are.
	 */
	@Dispose
	public void dispose() {
		if (isDisposed()) {
			// ignore multiple dispose calls
			return;
		}
		disposed = true;
	}

	/**
	 * Each new instance, including the empty one built by _persistence_new, starts with a fresh
	 * random UUID string, so equals and hashCode already work before the entity is stored.
	 */
	@Id
	@Column(name = "ID")
	private String id= java.util.UUID.randomUUID().toString();

	/**
	 * No unique index is declared for FIRM_NAME, so two firms may share a name at the database
	 * level.
	 */
	@DomainKey
	@Column(name = "FIRM_NAME")
	private String firmName;

	/**
	 * Inverse side of the relation: mappedBy names the firm field of Devices as the owner, so the
	 * foreign key belongs to the Devices rows. The field may be null until internalGetDevices
	 * creates a list.
	 */
	@OneToMany(mappedBy="firm")
	@Properties(properties = {@Property(key = "table", value = "")})
	@JoinColumn(name = "DEVICES_ID")
	private List<Devices> devices;

	/**
	 * Inverse side as well, owned by the firm field of User2; it is null until internalGetUsers
	 * first creates a list.
	 */
	@OneToMany(mappedBy="firm")
	@Properties(properties = {@Property(key = "table", value = "")})
	@JoinColumn(name = "USERS_ID")
	private List<User2> users;


	static final long serialVersionUID = -4272867144681372147L;

	/**
	 * Returns the persistenceField and its value id.
	 */

	public String getId() {
		checkDisposed();
		return this._persistence_get_id();
	}

	/** 
	 * Sets persistenceField and its value id.
	 */
	
	public void setId(String id) {
		checkDisposed();
		this._persistence_set_id(id);
	}
	/** 
	 * Returns the persistenceField and its value firmName.
	 */
	
	public String getFirmName() {
		checkDisposed();
		return this._persistence_get_firmName();
	}
	/** 
	 * Sets persistenceField and its value firmName.
	 */
	
	public void setFirmName(String firmName) {
		checkDisposed();
		this._persistence_set_firmName(firmName);
	}
	
	/** 
	 * Returns the persistenceField and its value devices.
	 */
	
	public List<Devices> getDevices() {
		checkDisposed();
		// Callers get a read-only view of the live list, which still reflects later changes, so
		// edits must go through addToDevices and removeFromDevices.
		return java.util.Collections.unmodifiableList(internalGetDevices());
	}
	/** 
	 * Sets persistenceField and its value devices.
	 */
	
	public void setDevices(List<Devices> devices) {
		// The current list is copied before unlinking, because each removal may change the live
		// list during the loop. A null argument fails in the second loop, after the old devices
		// have already been detached.
		for (Devices oldElement : new ArrayList<Devices>(internalGetDevices())) {
			removeFromDevices(oldElement);
		}	
		for (Devices newElement : devices) {
			addToDevices(newElement);
		}
	}
	/** 
	 * Returns the persistenceField and its value devices.
	 */
	
	public List<Devices> internalGetDevices() {
		// Creates an empty list on first access so callers never see null; the setter used here
		// can fire a change event from null to the new list.
		if (this._persistence_get_devices() == null) {
			_persistence_set_devices(new ArrayList<Devices>());
		}
		return this._persistence_get_devices();
	}

	/**
	 * Adds a value to persistenceField devices.
	 */
	
	public void addToDevices(Devices devices) {
		checkDisposed();
		// Only the device's setFirm is called here; this method never touches the local list,
		// which changes only through internalAddToDevices. A null device throws a
		// NullPointerException.
		devices.setFirm(this);
	}
	
	/**
	 * Removes a value from persistenceField devices.
	 */
	
	public void removeFromDevices(Devices devices) {
		checkDisposed();
		// Unlinks by clearing the device's firm to null, and again leaves the local list to the
		// internal methods.
		devices.setFirm(null);
	}
	
	/**
	 * Adds a value to persistenceField devices.
	 */
	
	public void internalAddToDevices(Devices devices) {
		// Null is skipped, but duplicates are not checked, so adding the same device twice stores
		// it twice.
		if (devices == null) {
			return;
		}
		internalGetDevices().add(devices);
	}
	
	/**
	 * Removes a value from persistenceField devices.
	 */
	
	public void internalRemoveFromDevices(Devices devices) {
		// List.remove uses equals, so any instance with the same id matches; only the first match
		// is removed, and an absent element changes nothing.
		internalGetDevices().remove(devices);
	}

	/** 
	 * Returns the persistenceField and its value users.
	 */
	
	public List<User2> getUsers() {
		checkDisposed();
		return java.util.Collections.unmodifiableList(internalGetUsers());
	}
	/** 
	 * Sets persistenceField and its value users.
	 */
	
	public void setUsers(List<User2> users) {
		// Same two-pass replace as setDevices: detach every current user from a copy, then attach
		// each given one.
		for (User2 oldElement : new ArrayList<User2>(internalGetUsers())) {
			removeFromUsers(oldElement);
		}	
		for (User2 newElement : users) {
			addToUsers(newElement);
		}
	}
	/** 
	 * Returns the persistenceField and its value users.
	 */
	
	public List<User2> internalGetUsers() {
		// Lazily creates the users list so callers never receive null.
		if (this._persistence_get_users() == null) {
			_persistence_set_users(new ArrayList<User2>());
		}
		return this._persistence_get_users();
	}

	/**
	 * Adds a value to persistenceField users.
	 */
	
	public void addToUsers(User2 user2) {
		checkDisposed();
		// Delegates to the user's setFirm; the local list is left to internalAddToUsers.
		user2.setFirm(this);
	}
	
	/**
	 * Removes a value from persistenceField users.
	 */
	
	public void removeFromUsers(User2 user2) {
		checkDisposed();
		user2.setFirm(null);
	}
	
	/**
	 * Adds a value to persistenceField users.
	 */
	
	public void internalAddToUsers(User2 user2) {
		// Null users are ignored; repeated adds of the same user are kept as duplicates.
		if (user2 == null) {
			return;
		}
		internalGetUsers().add(user2);
	}
	
	/**
	 * Removes a value from persistenceField users.
	 */
	
	public void internalRemoveFromUsers(User2 user2) {
		internalGetUsers().remove(user2);
	}

	/** 
	 * Compares two entities of the same class by their id.
	 */
	
	public boolean equalVersions(Object someOther) {
		// Two firms match when their runtime classes are identical and their ids are both null or
		// equal strings, so a subclass instance never equals a Firm. The ids are read through
		// _persistence_get_id, so an unfetched id is handled first.
		if (this == someOther)
			return true;
		if (someOther == null)
			return false;
		if (getClass() != someOther.getClass())
			return false;
			Firm other = (Firm) someOther;
		if (this._persistence_get_id() == null) {
			if (other._persistence_get_id() != null)
				return false;
		} else if (!(this._persistence_get_id()).equals(other._persistence_get_id()))
			return false;
		return true;
	}

	@Override
	public boolean equals(Object someOther) {
		return equalVersions(someOther);
	}

	@Override
	public int hashCode() {
		// Uses only the id, matching equals: a null id gives 31*1+0 = 31, and any other id gives
		// 31 + id.hashCode(). Changing the id of a firm held in a hash-based set therefore changes
		// its hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ( this._persistence_get_id()==null ? 0 : this._persistence_get_id().hashCode()); 
		return result;
	}

	/**
	* Detaches all related devices and users before the entity is removed.
	*/
	@PreRemove
	protected void preRemove() {
		// Both loops run over copies because each removal may change the live list.
		// removeFromDevices and removeFromUsers call checkDisposed, so a disposed firm that still
		// has linked elements throws here.
		for (Devices oldElement : new ArrayList<Devices>(internalGetDevices())) {
			removeFromDevices(oldElement);
		}
		for (User2 oldElement : new ArrayList<User2>(internalGetUsers())) {
			removeFromUsers(oldElement);
		}
	}

  /**
   * In-memory bookkeeping slots, read and written only through the matching _persistence_ getters
   * and setters below.
   */
  protected transient Object _persistence_primaryKey;

  
  protected transient org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_cacheKey;

  
  protected transient java.beans.PropertyChangeListener _persistence_listener;

  
  /**
   * Marked Transient for JPA and XmlTransient for JAXB instead of with the transient keyword, so
   * it is kept out of mapping and XML binding but still takes part in Java serialization.
   */
  @javax.persistence.Transient  
  @javax.xml.bind.annotation.XmlTransient
  protected org.eclipse.persistence.queries.FetchGroup _persistence_fetchGroup;

  
  protected transient boolean _persistence_shouldRefreshFetchGroup;

  
  protected transient org.eclipse.persistence.sessions.Session _persistence_session;

  
  protected transient List _persistence_relationshipInfo;

  
  protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;

  
  protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;
  

	
	/**
	 * Clears the listener, fetch group, session and cached primary key on a freshly cloned copy.
	 * The cache key, relationship info and REST links keep whatever the clone copied.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}
	
	
	/**
	 * Object.clone copies fields by reference, so the clone shares the devices and users lists
	 * with this instance. Any exception is rethrown unwrapped through sneakyRethrow.
	 */
	public Object _persistence_shallow_clone() {
		try{
				return super.clone();
		} catch(Throwable thrown){ throw sneakyRethrow(thrown);}
	}
	
	/**
	 * Returns the cached primary key object, which is kept apart from the id field that getId()
	 * reads.
	 */
	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}

	public void _persistence_setId(Object key) {
		_persistence_primaryKey = key;
	}

	public org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}

	public void _persistence_setCacheKey(org.eclipse.persistence.internal.identitymaps.CacheKey cacheKey) {
		_persistence_cacheKey = cacheKey;
	}

	
	/**
	 * The original is ignored; the result has only field defaults, including its own new random
	 * id.
	 */
	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new Firm();
	}
	
	/**
	 * Returns the raw field for an attribute name with no fetch check, dispose check or change
	 * event; an unrecognised name gives null.
	 */
	public Object _persistence_get(String attribute) {
	
    	if (attribute == "devices") {
    		return devices;
    	} else
    	if (attribute == "firmName") {
    		return firmName;
    	} else
    	if (attribute == "id") {
    		return id;
    	} else
    	if (attribute == "users") {
    		return users;
    	} else 
		return null;
	}

	
	/**
	 * Writes the raw field without notifying the listener. Unknown names are ignored, and a value
	 * of the wrong type fails with ClassCastException.
	 */
	public void _persistence_set(String attribute, Object value) {
	
	
	   if (attribute == "devices") { 
	   	this.devices = (java.util.List<net.pelnono.app.it.model.entities.Devices>) value;
		return;
	   } if (attribute == "firmName") { 
	   	this.firmName = (java.lang.String) value;
		return;
	   } if (attribute == "id") { 
	   	this.id = (java.lang.String) value;
		return;
	   } if (attribute == "users") { 
	   	this.users = (java.util.List<net.pelnono.app.it.model.entities.User2>) value;
		return;
	   } 
	
		return;	
	}
	

	

    /**
     * Each raw getter checks the fetch group first, so an attribute missing from a partial fetch
     * goes to EntityManagerImpl.processUnfetchedAttribute before the field is read.
     */
    public List _persistence_get_devices() {
	 _persistence_checkFetched("devices");
	 return(List)this.devices;
    }
    
	/**
	 * The fetch check runs before the change event, so this.devices is read as the old value only
	 * after any unfetched-attribute handling; the assignment comes last.
	 */
	public void _persistence_set_devices(List devices) {
	 _persistence_checkFetchedForSet("devices");
	 _persistence_propertyChange("devices", this.devices, devices);
	   this.devices = devices; 
	}
	
    

    public java.lang.String _persistence_get_firmName() {
	 _persistence_checkFetched("firmName");
	 return(java.lang.String)this.firmName;
    }
    
	public void _persistence_set_firmName(java.lang.String firmName) {
	 _persistence_checkFetchedForSet("firmName");
	 _persistence_propertyChange("firmName", this.firmName, firmName);
	   this.firmName = firmName; 
	}
	
    

    public java.lang.String _persistence_get_id() {
	 _persistence_checkFetched("id");
	 return(java.lang.String)this.id;
    }
    
	/**
	 * Changing the id also changes what equals and hashCode return for this object.
	 */
	public void _persistence_set_id(java.lang.String id) {
	 _persistence_checkFetchedForSet("id");
	 _persistence_propertyChange("id", this.id, id);
	   this.id = id; 
	}
	
    

    public List _persistence_get_users() {
	 _persistence_checkFetched("users");
	 return(List)this.users;
    }
    
	public void _persistence_set_users(List users) {
	 _persistence_checkFetchedForSet("users");
	 _persistence_propertyChange("users", this.users, users);
	   this.users = users; 
	}
	
    

	
	public java.beans.PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

	public void _persistence_setPropertyChangeListener(java.beans.PropertyChangeListener propertyChangeListener) {
        _persistence_listener = propertyChangeListener;
    }
    
	/**
	 * Notifies the listener, if any, when the value has changed by reference.
	 */
	public void _persistence_propertyChange(String propertyName,  Object oldValue, Object newValue) {
	    // Compares by reference: an equal but distinct String still fires an event, while passing
	    // the same object fires none.
	    if(_persistence_listener != null && oldValue != newValue) {
	        _persistence_listener.propertyChange(new java.beans.PropertyChangeEvent(this, propertyName, oldValue, newValue));
	    }
	}
	
	public org.eclipse.persistence.sessions.Session _persistence_getSession() {
		return _persistence_session;
	}

	public void _persistence_setSession(org.eclipse.persistence.sessions.Session session) {
		_persistence_session = session;
	}
	
	public org.eclipse.persistence.queries.FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}

	public void _persistence_setFetchGroup(org.eclipse.persistence.queries.FetchGroup fetchGroup) {
		_persistence_fetchGroup = fetchGroup;
	}

	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		_persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}
	
    public boolean _persistence_isAttributeFetched(String attributeName) {
        // With no fetch group, every attribute counts as fetched; otherwise, only names contained
        // in the group count.
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attributeName);  
    }

    public void _persistence_resetFetchGroup() {
    }
    
    public void _persistence_checkFetched(String attributeName) {
        if(!_persistence_isAttributeFetched(attributeName)) {
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
        }
    }
    
    /**
     * Set-side counterpart of _persistence_checkFetched, called by every _persistence_set_
     * accessor.
     */
    public void _persistence_checkFetchedForSet(String attributeName) {
        if(! _persistence_isAttributeFetched(attributeName)) {
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet(this, attributeName);
        }
    }

			
	public List _persistence_getRelationships() { 
	   return _persistence_relationshipInfo;
	}
	
	public void _persistence_setRelationships(List relationships) { 
	   _persistence_relationshipInfo = relationships;
	}
	
	public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() { 
	   return _persistence_href;
	}
	
	public void _persistence_setHref( org.eclipse.persistence.internal.jpa.rs.metadata.model.Link href) { 
	   _persistence_href = href;
	}
	
	public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() { 
	   return _persistence_links;
	}
	
	public void _persistence_setLinks( org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links) { 
	   _persistence_links = links;
	}

	/**
	 * Rethrows any throwable without wrapping it, checked or not.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, and T is inferred as RuntimeException at the call
		// site, so checked exceptions pass without a throws clause. The RuntimeException return
		// type only lets callers write throw sneakyRethrow(...).
		throw (T) thrown;
	}
	
}
