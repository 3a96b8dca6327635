/*
 * Maps a supplier row in the SUPPLIER table, keyed by a random UUID string that the constructor
 * assigns, with a supplier name under a unique index and a hidden supplier id. It extends nothing
 * and carries all of its persistence bookkeeping itself: the fields at the end hold the primary
 * key, cache key, listener, fetch group, session and REST links, each with a plain getter and
 * setter. Public accessors reject use after dispose and go through _persistence_get_ and
 * _persistence_set_ methods. These check the fetch group first and send a PropertyChangeEvent to
 * the listener when a value changes. Equality and hash code depend only on the id.
 */
package net.pelnono.app.it.model.entities;

import java.util.UUID;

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

@Entity
@Table(name = "SUPPLIER", indexes = { @Index(name = "SUPPLIER_I1", unique = true, columnList = "SUPPLIER") })
@DiscriminatorValue("SUPPLIER")
public class Supplier implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {
	// Kept out of the table by @Transient; only dispose writes it, and it is never reset, so a
	// disposed instance stays unusable.
	@Transient
	@Dispose
	private boolean disposed;

	@Dispose
	public boolean isDisposed() {
		return disposed;
	}

	@Id
	@Column(name = "ID")
	private String id;

	@DomainKey
	@Column(name = "SUPPLIER")
	private String supplier;

	@Hidden
	@Column(name = "SUPPLIER_ID")
	private String supplierId;

	public Supplier() {
		// Every new Supplier starts with a random UUID string as its id; setId or _persistence_set
		// can replace it afterwards.
		id = UUID.randomUUID().toString();
	}

	private void checkDisposed() {
		// Guards every public getter and setter, so after dispose they throw instead of touching
		// fields.
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Dispose
	public void dispose() {
		// A second call returns without change, so dispose can be called any number of times.
		if (isDisposed()) {
			return;
		}
		disposed = true;
	}

	public String getId() {
		checkDisposed();
		return _persistence_get_id();
	}

	public void setId(String id) {
		checkDisposed();
		_persistence_set_id(id);
	}

	public String getSupplier() {
		checkDisposed();
		return _persistence_get_supplier();
	}

	public void setSupplier(String supplier) {
		checkDisposed();
		_persistence_set_supplier(supplier);
	}

	public String getSupplierId() {
		checkDisposed();
		return _persistence_get_supplierId();
	}

	public void setSupplierId(String supplierId) {
		checkDisposed();
		_persistence_set_supplierId(supplierId);
	}

	// Two suppliers are equal when they have the same runtime class and equal ids, or both have
	// null ids, so a subclass instance never equals a plain Supplier. Ids are read through
	// _persistence_get_id, so the fetch check runs on both objects.
	public boolean equalVersions(Object obj) {
		  if (this == obj)
		   return true;
		  if (obj == null)
		   return false;
		  if (getClass() != obj.getClass())
		   return false;
		  Supplier other = (Supplier) obj;
		  if (_persistence_get_id() == null) {
		   if (other._persistence_get_id() != null)
		    return false;
		  } else if (!_persistence_get_id().equals(other._persistence_get_id()))
		   return false;
		  return true;
		 }

	@Override
	public boolean equals(Object obj) {
		return equalVersions(obj);
	}

	@Override
	public int hashCode() {
		// Uses only the id, matching equals: a null id gives 31 * 1 + 0 = 31, so every supplier
		// without an id has hash 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_persistence_get_id() == null) ? 0 : _persistence_get_id().hashCode());
		return result;
	}

	@PreRemove
	protected void preRemove() {
	}
	public Object _persistence_post_clone() {
		// Runs on a copy and clears the listener, fetch group, session and primary key, so the
		// copy neither reports to the source's listener nor carries its key. The cache key,
		// relationships and links stay as copied.
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}
	public Object _persistence_shallow_clone() {
		try {
			// Object.clone succeeds because the class implements Cloneable. Any failure is passed
			// through rethrow unchanged, and its RuntimeException return type only lets this line
			// be written as a throw.
			return super.clone();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	public Object _persistence_getId() {
		// Returns the separately stored primary key object, not the id field; the two are set
		// independently.
		return this._persistence_primaryKey;
	}
	public void _persistence_setId(Object key) {
		this._persistence_primaryKey = key;
	}
	public org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}
	public void _persistence_setCacheKey(org.eclipse.persistence.internal.identitymaps.CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}
	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject obj) {
		// Ignores the argument, so the new instance gets its own random id from the constructor.
		return new Supplier();
	}
	public Object _persistence_get(String attribute) {
		// Raw field read by attribute name with no fetch or disposal check; an unknown name gives
		// null.
		if(attribute == "supplierId"){
			return supplierId;
		}
		if(attribute == "supplier"){
			return supplier;
		}
		if(attribute == "id"){
			return id;
		}
		return null;
	}
	public void _persistence_set(String attribute, Object value) {
		// Raw write with a cast and no change notice; an unknown name is ignored, and a non-String
		// value throws ClassCastException.
		if(attribute == "supplierId"){
			this.supplierId = (String) value;
			return;
		}
		if(attribute == "supplier"){
			this.supplier = (String) value;
			return;
		}
		if(attribute == "id"){
			this.id = (String) value;
			return;
		}
	}
	public String _persistence_get_supplierId() {
		_persistence_checkFetched("supplierId");
		return this.supplierId;
	}
	public void _persistence_set_supplierId(String supplierId) {
		// The fetch check comes first, then the change notice while the field still holds the old
		// value, then the assignment; the supplier and id setters follow the same order.
		_persistence_checkFetchedForSet("supplierId");
		_persistence_propertyChange("supplierId", this.supplierId, supplierId);
		this.supplierId = (String) supplierId;
	}
	public String _persistence_get_supplier() {
		_persistence_checkFetched("supplier");
		return this.supplier;
	}
	public void _persistence_set_supplier(String supplier) {
		_persistence_checkFetchedForSet("supplier");
		_persistence_propertyChange("supplier", this.supplier, supplier);
		this.supplier = (String) supplier;
	}
	public String _persistence_get_id() {
		_persistence_checkFetched("id");
		return this.id;
	}
	public void _persistence_set_id(String id) {
		_persistence_checkFetchedForSet("id");
		_persistence_propertyChange("id", this.id, id);
		this.id = (String) id;
	}
	public java.beans.PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}
	public void _persistence_setPropertyChangeListener(java.beans.PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		// Values are compared by reference, so an equal but distinct String still sends an event,
		// while passing the same instance sends none. Without a listener, nothing is sent.
		if (_persistence_listener != null && (oldValue != newValue)) {
			_persistence_listener.propertyChange(new java.beans.PropertyChangeEvent(this, property, oldValue, newValue));
		}
	}
	public org.eclipse.persistence.sessions.Session _persistence_getSession() {
		return this._persistence_session;
	}
	public void _persistence_setSession(org.eclipse.persistence.sessions.Session session) {
		this._persistence_session = session;
	}
	public org.eclipse.persistence.queries.FetchGroup _persistence_getFetchGroup() {
		return this._persistence_fetchGroup;
	}
	public void _persistence_setFetchGroup(org.eclipse.persistence.queries.FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}
	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}
	// Has an empty body, so a reset request leaves _persistence_fetchGroup as it is.
	public void _persistence_resetFetchGroup() {
	}
	public boolean _persistence_isAttributeFetched(String attribute) {
		// With no fetch group every attribute counts as fetched; otherwise only those the group
		// contains do.
		return ((this._persistence_fetchGroup == null) || this._persistence_fetchGroup.containsAttributeInternal(attribute));
	}
	public void _persistence_checkFetched(String attribute) {
		// For an attribute outside the fetch group, hands the entity and attribute name to
		// EclipseLink's EntityManagerImpl before the getter reads the field.
		if (!_persistence_isAttributeFetched(attribute)) {
			org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute(this, attribute);
		}
	}
	public void _persistence_checkFetchedForSet(String attribute) {
		// Setter counterpart of _persistence_checkFetched, using EntityManagerImpl's for-set
		// handler.
		if (!_persistence_isAttributeFetched(attribute)) {
			org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
		}
	}
	public java.util.List _persistence_getRelationships() {
		return this._persistence_relationshipInfo;
	}
	public void _persistence_setRelationships(java.util.List list) {
		this._persistence_relationshipInfo = list;
	}
	public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() {
		return this._persistence_href;
	}
	public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link href) {
		this._persistence_href = href;
	}
	public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() {
		return this._persistence_links;
	}
	public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links) {
		this._persistence_links = links;
	}
	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	 static final long serialVersionUID = -4941631445370047505L;
	 // These bookkeeping fields are Java-transient, except the fetch group, so a deserialized
	 // Supplier starts with no key, cache key, listener, session, relationships or links.
	 protected transient java.lang.Object _persistence_primaryKey;
	 protected transient org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_cacheKey;
	 protected transient java.beans.PropertyChangeListener _persistence_listener;
	 // Not Java-transient, so serialization keeps it, but the annotations keep it out of JPA
	 // mapping and XML binding.
	 @javax.persistence.Transient @javax.xml.bind.annotation.XmlTransient protected org.eclipse.persistence.queries.FetchGroup _persistence_fetchGroup;
	 protected transient boolean _persistence_shouldRefreshFetchGroup;
	 protected transient org.eclipse.persistence.sessions.Session _persistence_session;
	 protected transient java.util.List _persistence_relationshipInfo;
	 protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;
	 protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;
}
