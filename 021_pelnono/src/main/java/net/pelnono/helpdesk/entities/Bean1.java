/*
 * Holds an embeddable value with one string and one integer attribute, plus the runtime fields a
 * persistence layer uses to track it: change listener, session, fetch group and link data. Each
 * public attribute getter and setter first rejects use after dispose, then goes through a
 * _persistence_get_ or _persistence_set_ accessor. Those accessors check that the attribute is
 * fetched, and the setters also report the old and new value to the registered listener before
 * writing the field. The name-keyed _persistence_get and _persistence_set read and write the raw
 * fields directly, with no fetch check and no change event.
 */
package net.pelnono.helpdesk.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Embeddable;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IBean;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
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

@Embeddable
public class Bean1 implements Serializable, IBean, Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker,
		PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
	
	@Transient
	@Dispose
	private boolean disposed;
	
	@Dirty
	private transient boolean dirty;
	
	@Basic
	private String beanAttribute1;
	@Basic
	private Integer beanAttribute2;
	
	@Dispose
	public boolean isDisposed() {
		return this.disposed;
	}
	public boolean isDirty(){
		return this.dirty;
	}
	public void setDirty(boolean dirty){
		this.dirty = dirty;
	}
	/**
	 * Guards each of the four attribute accessors: after dispose they throw RuntimeException
	 * carrying this object's toString.
	 */
	private void checkDisposed(){
		if (this.isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}
	/**
	 * A second call returns at once; the flag stays set.
	 */
	@Dispose
	public void dispose(){
		if (this.isDisposed()) {
			return;
		}
		this.disposed = true;
	}
	public Bean1() {
	}
	

	
	public String getBeanAttribute1() {
		this.checkDisposed();
		return this._persistence_get_beanAttribute1();
	}
	
	public void setBeanAttribute1(String beanAttribute1) {
		this.checkDisposed();
		this._persistence_set_beanAttribute1(beanAttribute1);
	}
	
	public Integer getBeanAttribute2() {
		this.checkDisposed();
		return this._persistence_get_beanAttribute2();
	}
	
	public void setBeanAttribute2(Integer beanAttribute2) {
		this.checkDisposed();
		this._persistence_set_beanAttribute2(beanAttribute2);
	}
		


	static final long serialVersionUID = 8068589067887886185L;

	/**
	 * Applied to a copy from _persistence_shallow_clone: clears the listener, fetch group and
	 * session so the copy neither reports changes to nor loads through the source's session. It
	 * returns the same object, not a new one.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		return this;
	}

	/**
	 * Object.clone copies field by field, so the copy shares the String and Integer instances and
	 * the runtime fields until _persistence_post_clone resets them. Any Throwable is rethrown
	 * unchanged through sneakyThrow.
	 */
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch (Throwable exception) {
			throw sneakyThrow(exception);
		}
	}

	/**
	 * Ignores original; the result has both attributes null.
	 */
	public Object _persistence_new(PersistenceObject original) {
		return new Bean1();
    }

	/**
	 * Unknown names yield null.
	 */
	public Object _persistence_get(String attributeName) {
		if(attributeName=="beanAttribute1") {
			return this.beanAttribute1;
		}
		if(attributeName=="beanAttribute2") {
			return this.beanAttribute2;
		}
		return null;
	}

	/**
	 * Values are cast to the field type, so a wrong type throws ClassCastException; unknown names
	 * are ignored.
	 */
	public void _persistence_set(String attributeName, Object value) {
		if(attributeName=="beanAttribute1") {
			this.beanAttribute1 = (String)value;
			return;
		}
		if(attributeName=="beanAttribute2") {
			this.beanAttribute2 = (Integer)value;
			return;
		}
	}

	public String _persistence_get_beanAttribute1() {
		_persistence_checkFetched("beanAttribute1");
		return this.beanAttribute1;
	}

	/**
	 * The order matters: the event is fired while the field still holds the old value, and only
	 * then is the field overwritten.
	 */
	public void _persistence_set_beanAttribute1(String beanAttribute1) {
		_persistence_checkFetchedForSet("beanAttribute1");
		_persistence_propertyChange("beanAttribute1", this.beanAttribute1, beanAttribute1);
		this.beanAttribute1 = beanAttribute1;
	}

	public Integer _persistence_get_beanAttribute2() {
		_persistence_checkFetched("beanAttribute2");
		return this.beanAttribute2;
	}

	public void _persistence_set_beanAttribute2(Integer beanAttribute2) {
		_persistence_checkFetchedForSet("beanAttribute2");
		_persistence_propertyChange("beanAttribute2", this.beanAttribute2, beanAttribute2);
		this.beanAttribute2 = (Integer)beanAttribute2;
	}

	protected transient PropertyChangeListener _persistence_listener;

	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	/**
	 * Fires only when a listener is set and the values are different references. Setting the same
	 * Integer instance twice gives one event, from null to it, but two equal yet distinct strings
	 * still fire.
	 */
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		if ((this._persistence_listener != null) && (oldValue != newValue)) {
			this._persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
		}
	}

	protected transient Session _persistence_session;

	public Session _persistence_getSession() {
		return this._persistence_session;
	}

	public void _persistence_setSession(Session session) {
		this._persistence_session = session;
	}

	/**
	 * Null means no restriction, so every attribute counts as fetched.
	 */
	@Transient
    @XmlTransient
	protected FetchGroup _persistence_fetchGroup;

	public FetchGroup _persistence_getFetchGroup() {
		return this._persistence_fetchGroup;
	}

	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}

	protected transient boolean _persistence_shouldRefreshFetchGroup;

	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
		this._persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	public void _persistence_resetFetchGroup(){ }

	/**
	 * INTERNAL: used by weaving to determine if a particular attribute should be fetched or not.
	 */
	public boolean _persistence_isAttributeFetched(String attribute) {
		// Example: with a group holding only beanAttribute1, asking for beanAttribute2 returns
		// false and its accessors defer to EntityManagerImpl.
		return (this._persistence_fetchGroup == null) || this._persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	/**
	 * INTERNAL: used by weaved get methods to check if an attribute should be fetched.
	 */
	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttribute(this, attribute);
		}
	}

	/**
	 * INTERNAL: used by weaved set methods to check if an attribute should be fetched.
	 */
	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
		}
	}

	protected transient List _persistence_relationshipInfo;

    public List _persistence_getRelationships() {
        return this._persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List relationships) {
        this._persistence_relationshipInfo = relationships;
    }

    protected transient Link _persistence_href;

    protected transient ItemLinks _persistence_links;

    public Link _persistence_getHref(){
        return _persistence_href;
    }

    /**
     * INTERNAL:
     * Sets the 'Link' to this object
     */
    public void _persistence_setHref(Link href){
        this._persistence_href = href;
    }

    /**
     * INTERNAL:
     * Returns the ItemLinks object to this entity
     */
    public ItemLinks _persistence_getLinks(){
        return _persistence_links;
    }

    /**
     * INTERNAL:
     * Sets the ItemLinks to the entity
     */
    public void _persistence_setLinks(ItemLinks links){
        this._persistence_links = links;
    }

	// rethrows the given throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown as is, checked
		// or not. The RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
	
	}
