package net.pelnono.helpdesk.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.e4.ui.workbench.lifecycle.PreSave;
import org.eclipse.osbp.dsl.common.datatypes.IEntity;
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

@Entity
@Table(name="SEQTABLE")
@DiscriminatorValue("SEQTABLE")

public class Seqtable implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest
{
		
	/**
	 * This attribute holds the dispose state of this object.
	 */
	@Transient
	@Dispose
	private boolean disposed;
	    
	@Dispose
	public boolean isDisposed() {
		return disposed;
	}
	
	private void checkDisposed() { 
		// Every public accessor calls this first, so any get or set after dispose throws instead
		// of returning stale data.
		if(isDisposed()) throw new RuntimeException("Object already disposed: " + this);
	}
	/**
	 * Marks this object as disposed. After calling that
	 * method do not call any other method on this object!
	 */
	@Dispose
	public void dispose() {
		// Repeated dispose calls are no-ops.
		if (isDisposed())
			return;
			    	

		disposed = true;
	}

		
	
@Id		
@Column(name="KEYCOL")	
	private String keycol = UUID.randomUUID().toString();
		
		
@Column(name="KEYNAME")	
	private String keyname;
		
		
@Column(name="VALUECOL")	
	private Long valuecol;
		

@SuppressWarnings("unused")
	static final long serialVersionUID = 2729065916970178312L;

	public Seqtable() {
		super();
	}				

	
	public String getKeycol()  {
		
		checkDisposed();		
		
		return this._persistence_get_keycol();
		
	}
	
	public void setKeycol(String keycol)  {
	
		checkDisposed();
		
		this._persistence_set_keycol(keycol);
		
	}
					
	public String getKeyname()  {
		
		checkDisposed();		
		
		return this._persistence_get_keyname();
		
	}
	
	public void setKeyname(String keyname)  {
	
		checkDisposed();
		
		this._persistence_set_keyname(keyname);
		
	}
					
	public Long getValuecol()  {
		
		checkDisposed();		
		
		return this._persistence_get_valuecol();
		
	}
	
	public void setValuecol(Long valuecol)  {
	
		checkDisposed();
		
		this._persistence_set_valuecol(valuecol);
		
	}
					
	@PrePersist
	@PreSave
	@PostLoad
	public void calculations(){
		// Each lifecycle callback overwrites keyname with keycol, so a value passed to setKeyname
		// survives only until the next persist or load. Because keycol starts as a random UUID
		// string, a new row's keyname equals that UUID unless keycol is set before persisting.
		this._persistence_set_keyname(this._persistence_get_keycol());
	}
	

	
	public boolean equalVersions(Object obj) {
	    if (this == obj)
	        return true;
	     if (obj == null)
	        return false;
	     // Exact class match, so a subclass instance is never equal to a Seqtable even with the
	     // same key.
	     if (getClass() != obj.getClass())
	        return false;
	     Seqtable other = (Seqtable) obj;
	     // Two instances with null keycol compare equal; otherwise equality is plain string
	     // equality of keycol, and no other column takes part.
	     if (this._persistence_get_keycol() == null) {
	        if (other._persistence_get_keycol() != null)
	           return false;
	     } else if (!this._persistence_get_keycol().equals(other._persistence_get_keycol()))
	        return false;
	     return true;
	}	


	
	@Override
	public boolean equals(Object obj) {
		return equalVersions(obj);
	}

	/**
	 * <p>Computes a hash for Seqtable from its key column.</p> 
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on keycol, matching equalVersions. Changing keycol while the
		// object sits in a hash-based collection leaves it in the wrong bucket.
		result = prime * result + (this._persistence_get_keycol() == null ? 0 : this._persistence_get_keycol().hashCode());
		
		return result;
	}

	
	
	/**
	 * Will be called before an existing entity is removed.
	 */
	@PreRemove
	protected void preRemove() {
	}

 	public Object _persistence_get(String attributeName) {
		// Attribute names are compared by reference, so this only matches interned strings such as
		// literals. A name built at runtime with equal text falls through and returns null.
		if (attributeName == "keyname") {
 			return keyname;
		}
		if (attributeName == "valuecol") {
 			return valuecol;
		}
		if (attributeName == "keycol") {
 			return keycol;
		}
 		return null;
 	}

 	
 	public void _persistence_set(String attributeName, Object value) {
		// Same reference comparison as in the getter; an unknown or non-interned name is silently
		// ignored and nothing is assigned.
		if (attributeName == "keyname") {
 			keyname = (String)value;
 			return;
		}
		if (attributeName == "valuecol") {
 			valuecol = (Long)value;
 			return;
		}
		if (attributeName == "keycol") {
 			keycol = (String)value;
 			return;
		}
 		return;
 	}

	/**
	 * The object's id value.
	 * @transient
	 */
	protected transient Object _persistence_primaryKey;
	
	/**
	 * The object's cache key.
	 * @transient
	 */
	protected transient CacheKey _persistence_cacheKey;
	
	/**
	 * The object's property change listener used for attribute change tracking.
	 * @transient
	 */
	protected transient PropertyChangeListener _persistence_listener;
	
	/**
	 * The object's fetch group.
	 * @transient
	 */
	@Transient
	@XmlTransient
	protected FetchGroup _persistence_fetchGroup;
	
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	
	/**
	 * The object's persistence session, this is a clone required by weaving.
	 * @transient
	 */
	protected transient Session _persistence_session;
	
	protected transient List _persistence_relationshipInfo;

	protected transient Link _persistence_href;
	protected transient ItemLinks _persistence_links;
	
	/**
	 * The string attribute transient <b>getKeyname</b> implementation required for weaving.
	 */
	
	public String _persistence_get_keyname() {
		_persistence_checkFetched("keyname");
		return this.keyname;
	}

	
	/**
	 * The string attribute transient <b>setKeyname</b> implementation required for weaving.
	 */
	public void _persistence_set_keyname(String keyname) {
		_persistence_checkFetchedForSet("keyname");
		_persistence_propertyChange("keyname", this.keyname, keyname);
		this.keyname = keyname;
	}

  
	/**
	 * The long attribute transient <b>getValuecol</b> implementation required for weaving.
	 */
	
	public Long _persistence_get_valuecol() {
		_persistence_checkFetched("valuecol");
		return this.valuecol;
	}

	
	/**
	 * The long attribute transient <b>setValuecol</b> implementation required for weaving.
	 */
	public void _persistence_set_valuecol(Long valuecol) {
		_persistence_checkFetchedForSet("valuecol");
		_persistence_propertyChange("valuecol", this.valuecol, valuecol);
		this.valuecol = valuecol;
	}

  
	/**
	 * The String attribute transient <b>getKeycol</b> implementation required for weaving.
	 */
	
	public String _persistence_get_keycol() {
		_persistence_checkFetched("keycol");
		return this.keycol;
	}

	
	/**
	 * The String attribute transient <b>setKeycol</b> implementation required for weaving.
	 */
	public void _persistence_set_keycol(String keycol) {
		_persistence_checkFetchedForSet("keycol");
		_persistence_propertyChange("keycol", this.keycol, keycol);
		this.keycol = keycol;
	}

  
	/**
	 * The method <b>_persistence_getId</b> implementation required for weaving.
	 */
	
	public Object _persistence_getId() {
		return this._persistence_primaryKey;
	}

	/**
	 * The method <b>_persistence_setId</b> implementation required for weaving.
	 * @param id - the object's id value.
	 */
	
	public void _persistence_setId(Object id) {
		this._persistence_primaryKey = id;
	}

	/**
	 * The method <b>_persistence_getCacheKey</b> implementation required for weaving.
	 * @return the object's cache key.
	 */
	
	public CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}

	/**
	 * The method <b>_persistence_setCacheKey</b> implementation required for weaving.
	 * @param key - the object's cache key.
	 */
	
	public void _persistence_setCacheKey(CacheKey key) {
		this._persistence_cacheKey = key;
	}
	
	/**
	 * The method <b>_persistence_new</b> implementation required for weaving.
	 * @param obj - configuration object used for clone configuration.
	 * @return A new weaved object with the default / empty constructor.
	 */
	
	public Object _persistence_new(PersistenceObject obj) {
		return new Seqtable();
	}
		
	/**
	 * The method <b>_persistence_shallow_clone</b> implementation required for weaving.
	 * @return a shallow copy of this object.
	 */
	
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch (Throwable thrown) {
			// Rethrows the original throwable unwrapped, including the checked
			// CloneNotSupportedException, without declaring it.
			throw sneakyThrow(thrown);
		}
	}
		
	/**
	 * The method <b>setPropertyChangeListener</b> implementation required for weaving.
	 * @param listener - the object's property change listener.
	 */
	
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}
	
	/**
	 * The method <b>_persistence_getPropertyChangeListener</b> implementation required for weaving.
	 * @return the object's property change listener.
	 */
	
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}
	
	/**
	 * The method <b>_persistence_propertyChange</b> implementation required for weaving.
	 * @param attribute - the attribute modified.
	 * @param oldValue - the value changed from.
	 * @param newValue - the value changed to.
	 */
	
	public void _persistence_propertyChange(String attribute, Object oldValue, Object newValue) {
		// Compares by reference, so setting an equal but distinct object still fires an event,
		// while assigning the same instance fires none. No listener means no event.
		if (this._persistence_listener != null && oldValue != newValue) {
			this._persistence_listener.propertyChange(new PropertyChangeEvent(this, attribute, oldValue, newValue));
		}
	}
	
	/**
	 * The method <b>_persistence_post_clone</b> implementation required for weaving.
	 * The method is used for configuring a cloned object.
	 */
	
	public Object _persistence_post_clone() {
		// A shallow clone shares these references with the source; clearing them keeps the copy
		// from reporting changes to, or loading through, the original's listener and session.
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	/**
	 * The method <b>_persistence_getSession</b> implementation required for weaving.
	 * @return The object's session.
	 */
	
	public Session _persistence_getSession() {
		return this._persistence_session;
	}
		
	/**
	 * The method <b>_persistence_setSession</b> implementation required for weaving.
	 * @param session - the clone configuration session used to lazy load attribute or relationships.
	 */
	
	public void _persistence_setSession(Session session) {
		this._persistence_session = session;
	}
		
	/**
	 * The method <b>_persistence_getFetchGroup</b> implementation required for weaving.
	 * @return The object's fetch group.
	 */
	
	public FetchGroup _persistence_getFetchGroup() {
		return this._persistence_fetchGroup;
	}
		
	/**
	 * The method <b>_persistence_setFetchGroup</b> implementation required for weaving.
	 * @param fetchGroup - the fetch group set on the entity.
	 */
	
	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}

	/**
	 * The method <b>_persistence_shouldRefreshFetchGroup</b> implementation required for weaving.
	 * @return whether a refresh is required.
	 */
	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}
	
	/**
	 * The method <b>_persistence_setShouldRefreshFetchGroup</b> implementation required for weaving.
	
	 */
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
		this._persistence_shouldRefreshFetchGroup = shouldRefresh;
	}
	
		
	/**
	 * The method <b>_persistence_resetFetchGroup</b> implementation required for weaving.
	 * Does nothing for this entity.
	 */
	
	public void _persistence_resetFetchGroup() {
	
	}
	
	/**
	 * The method <b>isAttributeFetched</b> implementation required for weaving.
	 * @param attribute - the attribute name.
	 * @return true if the atribute has been fetched.
	 */
	
	public boolean _persistence_isAttributeFetched(String attribute) {
		// A null fetch group means the entity was fully loaded, so every attribute counts as
		// fetched.
		return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
	}
	
	/**
	 * The method <b>_persistence_checkFetched</b> implementation required for weaving.
	 * It is used to trigger the attribute fetch from server.
	 * @param attribute - the attribute name.
	 */
	
	public void _persistence_checkFetched(String attribute) {
		// Only attributes outside the fetch group trigger a load, so fully loaded entities skip
		// the call.
		if(! _persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttribute(this, attribute);
		}
	}

	/**
	 * The method <b>_persistence_checkFetchedForSet</b> implementation required for weaving.
	 * It is used to trigger the attribute fetch from server.
	 * @param attribute - the attribute name.
	 */
	public void _persistence_checkFetchedForSet(String attribute) {
		if(! _persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
		}
	}
		
	/**
	 * The method <b>_persistence_setRelationships</b> implementation required for weaving.
	 * @param relationshipInformation - list of relationship information.
	 */
	
	public void _persistence_setRelationships(List relationshipInformation) {
		_persistence_relationshipInfo = relationshipInformation;
	}
	
	/**
	 * The method <b>_persistence_getRelationships</b> implementation required for weaving.
	 * @return list of relationship information.
	 */
	
	public List _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}
	
	/**
	 * The method <b>_persistence_setHref</b> implementation required for weaving.
	 * @param href - href Link.
	 */
	public void _persistence_setHref(Link href){
		_persistence_href = href;
	}
	
	/**
	 * The method <b>_persistence_getHref</b> implementation required for weaving.
	 * @return href Link.
	 */
	public Link _persistence_getHref(){
		return _persistence_href;
	}
	
	/**
	 * The method <b>_persistence_setLinks</b> implementation required for weaving.
	 * @param links - links.
	 */
	public void _persistence_setLinks(ItemLinks links){
		_persistence_links = links;
	}
	
	/**
	 * The method <b>_persistence_getLinks</b> implementation required for weaving.
	 * @return links.
	 */
	public ItemLinks _persistence_getLinks(){
		return _persistence_links;
	}

	/**
	 * Rethrows the given throwable without wrapping it, even if it is checked.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast erases to Throwable, so the throw compiles without a throws clause
		// for the checked type; the method never returns normally.
		throw (T) thrown;
	}
}
