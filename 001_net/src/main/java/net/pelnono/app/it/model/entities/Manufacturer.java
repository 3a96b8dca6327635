/*
 * Manufacturer is a JPA entity for the MANUFACTURER table with three string columns: a generated
 * id, a manufacturer name and a hidden manufacturer id. Public getters and setters refuse work
 * after dispose(), then pass through _persistence_ accessors that handle partly fetched objects
 * and tell an attached PropertyChangeListener about changed references. It has no relationship
 * fields, so its PreRemove hook does nothing, and equality and hashing depend only on the id.
 */
package net.pelnono.app.it.model.entities;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Hidden;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroupTracker;

/**
 * Where the schema comes from this mapping, the unique MANUFACTURER_I1 index makes the database
 * reject two rows with the same manufacturer value.
 */
@Entity
@Table(name = "MANUFACTURER", indexes = @Index(name = "MANUFACTURER_I1", columnList = "MANUFACTURER", unique = true))
@DiscriminatorValue("MANUFACTURER")
public class Manufacturer implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	/**
	 * Kept out of the table by Transient; once set, nothing in this class resets it.
	 */
	@Transient
	@Dispose
	private boolean disposed;

	@Dispose
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Shared guard for every public getter and setter; a disposed object throws a RuntimeException
	 * naming itself.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: "+this);
		}
	}

	/**
	 * Only the flag is set; the field values stay readable through _persistence_get but not
	 * through the public getters.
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
	 * A fresh random UUID string per instance, so a new manufacturer has a usable identity before
	 * it is stored.
	 */
	@Id
	@Column(name = "ID")
	private String id= java.util.UUID.randomUUID().toString();

	@DomainKey
	@Column(name = "MANUFACTURER")
	private String manufacturer;

	/**
	 * Stored in its own MANUFACTURER_ID column, separate from the generated ID; nothing in this
	 * class keeps the two in step.
	 */
	@Hidden
	@Column(name = "MANUFACTURER_ID")
	private String manufacturerId;


	static final long serialVersionUID = 1194643814112936831L;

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
	 * Returns the persistenceField and its value manufacturer.
	 */
	
	public String getManufacturer() {
		checkDisposed();
		return this._persistence_get_manufacturer();
	}
	/** 
	 * Sets persistenceField and its value manufacturer.
	 */
	
	public void setManufacturer(String manufacturer) {
		checkDisposed();
		this._persistence_set_manufacturer(manufacturer);
	}
	/** 
	 * Returns the persistenceField and its value manufacturerId.
	 */
	
	public String getManufacturerId() {
		checkDisposed();
		// Like the other getters, this fails after dispose and runs the unfetched-attribute check
		// before returning the value.
		return this._persistence_get_manufacturerId();
	}
	/** 
	 * Sets persistenceField and its value manufacturerId.
	 */
	
	public void setManufacturerId(String manufacturerId) {
		checkDisposed();
		this._persistence_set_manufacturerId(manufacturerId);
	}

	/** 
	 * Compares two entities of the same class by their id.
	 */
	
	public boolean equalVersions(Object someOther) {
		// True only for the same runtime class with both ids null or equal, so subclasses never
		// match. Manufacturer name and manufacturerId play no part.
		if (this == someOther)
			return true;
		if (someOther == null)
			return false;
		if (getClass() != someOther.getClass())
			return false;
			Manufacturer other = (Manufacturer) someOther;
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
		// Hash depends only on id: with id "a" the result is 31*1 + 97 = 128, and a null id gives
		// 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ( this._persistence_get_id()==null ? 0 : this._persistence_get_id().hashCode()); 
		return result;
	}

	/**
	 * There are no related entities to unlink, so the removal callback is empty.
	 */
	@PreRemove
	protected void preRemove() {
	}

  /**
   * Runtime-only slots, each reached only through its _persistence_ getter and setter.
   */
  protected transient Object _persistence_primaryKey;

  
  protected transient org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_cacheKey;

  
  protected transient java.beans.PropertyChangeListener _persistence_listener;

  
  /**
   * Excluded from JPA mapping and XML binding by annotations, but without the transient keyword it
   * is still written by Java serialization.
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
	 * Resets the listener, fetch group, session and cached primary key on a new clone; the cache
	 * key and REST links are kept.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}
	
	
	/**
	 * Fields are copied by reference, which for these immutable String fields lets the copy be
	 * changed on its own. Failures from clone are rethrown as they are.
	 */
	public Object _persistence_shallow_clone() {
		try{
				return super.clone();
		} catch(Throwable thrown){ throw sneakyRethrow(thrown);}
	}
	
	/**
	 * Cached primary key object, separate from the id column value.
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
	 * Ignores the original and returns a blank manufacturer with a new random id.
	 */
	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new Manufacturer();
	}
	
	/**
	 * Raw field lookup by name that skips fetch checks, dispose checks and events; names other
	 * than the three columns give null.
	 */
	public Object _persistence_get(String attribute) {
	
    	if (attribute == "manufacturerId") {
    		return manufacturerId;
    	} else
    	if (attribute == "id") {
    		return id;
    	} else
    	if (attribute == "manufacturer") {
    		return manufacturer;
    	} else 
		return null;
	}

	
	/**
	 * Raw assignment without a change event; unknown names are silently ignored.
	 */
	public void _persistence_set(String attribute, Object value) {
	
	
	   if (attribute == "manufacturerId") { 
	   	this.manufacturerId = (java.lang.String) value;
		return;
	   } if (attribute == "id") { 
	   	this.id = (java.lang.String) value;
		return;
	   } if (attribute == "manufacturer") { 
	   	this.manufacturer = (java.lang.String) value;
		return;
	   } 
	
		return;	
	}
	

	

    /**
     * Checks the fetch group before reading, so a value missing from a partial fetch is handed to
     * EntityManagerImpl first.
     */
    public java.lang.String _persistence_get_manufacturerId() {
	 _persistence_checkFetched("manufacturerId");
	 return(java.lang.String)this.manufacturerId;
    }
    
	/**
	 * The fetch check comes first so the old value sent to the listener is read afterwards; the
	 * field is written last.
	 */
	public void _persistence_set_manufacturerId(java.lang.String manufacturerId) {
	 _persistence_checkFetchedForSet("manufacturerId");
	 _persistence_propertyChange("manufacturerId", this.manufacturerId, manufacturerId);
	   this.manufacturerId = manufacturerId; 
	}
	
    

    public java.lang.String _persistence_get_id() {
	 _persistence_checkFetched("id");
	 return(java.lang.String)this.id;
    }
    
	/**
	 * A new id changes this object's equals and hashCode results at once.
	 */
	public void _persistence_set_id(java.lang.String id) {
	 _persistence_checkFetchedForSet("id");
	 _persistence_propertyChange("id", this.id, id);
	   this.id = id; 
	}
	
    

    public java.lang.String _persistence_get_manufacturer() {
	 _persistence_checkFetched("manufacturer");
	 return(java.lang.String)this.manufacturer;
    }
    
	public void _persistence_set_manufacturer(java.lang.String manufacturer) {
	 _persistence_checkFetchedForSet("manufacturer");
	 _persistence_propertyChange("manufacturer", this.manufacturer, manufacturer);
	   this.manufacturer = manufacturer; 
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
	    // An event fires only with a listener attached and a different reference; setting "ACME"
	    // over an equal but separate "ACME" String still fires.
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
        // A null fetch group treats every attribute as fetched; otherwise, only attributes in the
        // group count.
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
     * Used by each raw setter so that writing an unfetched attribute goes through
     * EntityManagerImpl first.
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
		// Erasure makes the cast a no-op and T is inferred as RuntimeException, so a checked
		// exception escapes _persistence_shallow_clone without being declared or wrapped.
		throw (T) thrown;
	}
	
}
