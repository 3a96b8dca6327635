/*
 * Maps one row of the TICKET table to a JPA entity. Every public getter and setter first checks
 * that the instance has not been disposed, then goes through a per-attribute accessor. That
 * accessor asks whether the attribute is in the current fetch group, so EclipseLink can deal with
 * attributes that were never loaded. Setters report each change to any attached
 * PropertyChangeListener before storing the new value. The name-keyed _persistence_get and
 * _persistence_set methods read and write the fields directly, skipping those checks. Equality and
 * hashing depend only on the generated ID, while transient fields hold the session, cache key,
 * primary key, relationship list and REST links that EclipseLink attaches to the instance.
 */
package net.pelnono.helpdesk.trac.entities;

import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

@Entity
@Table(name = "TICKET")
@DiscriminatorValue("TICKET")
public class TracTicket implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {

	@Transient
	@Dispose
	private boolean disposed;

	@Dispose
	public boolean isDisposed() {
		return this.disposed;
	}

	/**
	 * Every public getter and setter calls this first, so a disposed ticket fails fast. The
	 * message uses the default Object string form, because the class declares no toString.
	 */
	private void checkDisposed() {
		if (this.isDisposed()) {
			throw new RuntimeException(
					"Object already disposed: " + this);
		}
	}

	/**
	 * Calling this twice is harmless because of the early return, and setting the flag is the only
	 * cleanup done. equals, hashCode and all _persistence_* methods do not check the flag, so the
	 * persistence layer can still read and compare a disposed instance.
	 */
	@Dispose
	public void dispose() {
		if (this.isDisposed()) {
			return;
		}
		this.disposed = true;
	}

	/**
	 * The database fills this through an identity column, so a new ticket holds the int default 0
	 * until it is persisted. equalVersions relies on 0 meaning "not yet saved".
	 */
	@Id
	@Column(name = "ID")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	public int getId() {
		checkDisposed();
		// Reading through the accessor rather than the field applies the fetch-group check, so an
		// ID that was never loaded is handed to EclipseLink before it is returned.
		return _persistence_get_id();
	}
	
	public void setId(int id) {
		checkDisposed();
		_persistence_set_id(id);
	}

	@Column(name = "TYPE")
	private String ttype;
	public String getTtype() {
		checkDisposed();
		return _persistence_get_ttype();
	}
	
	public void setTtype(String tType) {
		checkDisposed();
		_persistence_set_ttype(tType);
	}
	
	@Column(name = "TIME")
	@Valid
	private BigDecimal creationtime;
	public BigDecimal getCreationtime() {
		checkDisposed();
		return _persistence_get_creationtime();
	}
	
	public void setCreationtime(BigDecimal creationtime) {
		checkDisposed();
		_persistence_set_creationtime(creationtime);
	}
	
	@Column(name = "CHANGETIME")
	@Valid
	private BigDecimal changetime;
	public BigDecimal getChangetime() {
		checkDisposed();
		return _persistence_get_changetime();
	}
	
	public void setChangetime(BigDecimal changetime) {
		checkDisposed();
		_persistence_set_changetime(changetime);
	}
	
	@Column(name = "TCOMPONENT")
	private String tcomponent;
	public String getTcomponent() {
		checkDisposed();
		return _persistence_get_tcomponent();
	}
	
	public void setTcomponent(String tcomponent) {
		checkDisposed();
		_persistence_set_tcomponent(tcomponent);
	}
	
	@Column(name = "SEVERITY")
	private String tseverity;
	public String getTseverity() {
		checkDisposed();
		return _persistence_get_tseverity();
	}
	
	public void setTseverity(String tseverity) {
		checkDisposed();
		_persistence_set_tseverity(tseverity);
	}
	
	@Column(name = "PRIORITY")
	private String priority;
	public String getPriority() {
		checkDisposed();
		return _persistence_get_priority();
	}
	
	public void setPriority(String priority) {
		checkDisposed();
		_persistence_set_priority(priority);
	}
	
	@Column(name = "TOWNER")
	private String towner;
	public String getTowner() {
		checkDisposed();
		return _persistence_get_towner();
	}
	
	public void setTowner(String towner) {
		checkDisposed();
		_persistence_set_towner(towner);
	}
	
	@Column(name = "REPORTER")
	private String reporter;
	public String getReporter() {
		checkDisposed();
		return _persistence_get_reporter();
	}
	
	public void setReporter(String reporter) {
		checkDisposed();
		_persistence_set_reporter(reporter);
	}
	
	@Column(name = "CC")
	private String cc;
	public String getCc() {
		checkDisposed();
		return _persistence_get_cc();
	}
	
	public void setCc(String cc) {
		checkDisposed();
		_persistence_set_cc(cc);
	}
	
	@Column(name = "VERSION")
	private String version;
	public String getVersion() {
		checkDisposed();
		return _persistence_get_version();
	}
	
	public void setVersion(String version) {
		checkDisposed();
		_persistence_set_version(version);
	}
	
	@Column(name = "MILESTONE")
	private String milestone;
	public String getMilestone() {
		checkDisposed();
		return _persistence_get_milestone();
	}
	
	public void setMilestone(String milestone) {
		checkDisposed();
		_persistence_set_milestone(milestone);
	}
	
	@Column(name = "TSTATUS")
	private String tstatus;
	public String getTstatus() {
		checkDisposed();
		return _persistence_get_tstatus();
	}
	
	public void setTstatus(String tstatus) {
		checkDisposed();
		_persistence_set_tstatus(tstatus);
	}
	
	@Column(name = "RESOLUTION")
	private String resolution;
	public String getResolution() {
		checkDisposed();
		return _persistence_get_resolution();
	}
	
	public void setResolution(String resolution) {
		checkDisposed();
		_persistence_set_resolution(resolution);
	}
	
	@Column(name = "SUMMARY")
	private String summary;
	public String getSummary() {
		checkDisposed();
		return _persistence_get_summary();
	}
	
	public void setSummary(String summary) {
		checkDisposed();
		_persistence_set_summary(summary);
	}
	
	/**
	 * The Java attribute name "longdescription" is what the string-keyed lookups below use, even
	 * though the column is DESCRIPTION; renaming the field means changing those string literals
	 * too.
	 */
	@Column(name = "DESCRIPTION")
	private String longdescription;
	public String getLongdescription() {
		checkDisposed();
		return _persistence_get_longdescription();
	}
	
	public void setLongdescription(String longdescription) {
		checkDisposed();
		_persistence_set_longdescription(longdescription);
	}
	
	@Column(name = "KEYWORDS")
	private String keywords;
	public String getKeywords() {
		checkDisposed();
		return _persistence_get_keywords();
	}
	
	public void setKeywords(String keywords) {
		checkDisposed();
		_persistence_set_keywords(keywords);
	}
	
	/**
	 * Two tickets are equal when they are the same object, or when they have the exact same class
	 * and the same nonzero ID. For example, IDs 7 and 7 give true, IDs 7 and 8 give false, and two
	 * separate unsaved tickets with IDs 0 and 0 give false. That last rule keeps new entities from
	 * colliding in sets.
	 */
	public boolean equalVersions(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes, so an instance of a subclass never equals a plain
		// TracTicket, even with the same ID.
		if (getClass() != obj.getClass())
			return false;
		TracTicket other = (TracTicket) obj;
		// The IDs are already known to be equal here, so the inner test is really "is the shared
		// ID nonzero"; a shared ID of 0 falls through to false.
		if (this._persistence_get_id() == other._persistence_get_id()) {
			if ((other._persistence_get_id() != 0)
					|| (this._persistence_get_id()) != 0)
				return true;
			else
				return false;
		}
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// check persistence ids
		return equalVersions(obj);
	}

	/**
	 * Uses only the ID, matching equalVersions. For example, ID 5 gives 31 * 1 + 5 = 36, and every
	 * unsaved ticket hashes to 31. A ticket's hash therefore changes once the database assigns its
	 * ID, so it should not sit in a hash-based collection across a persist.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		result = prime * result + _persistence_get_id();
		return result;
	}

	/**
	 * An empty callback that JPA invokes before the entity is removed; anything added here runs
	 * inside the remove operation.
	 */
	@PreRemove
	protected void preRemove() {
	}

    /**
     * Called on a fresh shallow copy to cut the links it shares with the source. It clears the
     * listener, fetch group, session and primary key, so changes to the copy are not reported to
     * the original's tracker or tied to its session.
     */
    public Object _persistence_post_clone() {
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;

        return this;
    }

    /**
     * Relies on the class implementing Cloneable, so Object.clone makes a field-by-field copy. Any
     * throwable is passed on unchanged through sneakyThrow, which lets the method declare no
     * checked exceptions.
     */
    @Override
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * This is the persistence layer's primary-key object, kept apart from the int id field;
     * nothing in the class keeps the two in sync.
     */
    @Override
    public Object _persistence_getId() {

        return _persistence_primaryKey;
    }

    @Override
    public void _persistence_setId(Object id) {
        this._persistence_primaryKey = id;
    }

    /**
     * Declared transient, like the other bookkeeping fields below, so Java serialization skips it.
     */
    protected transient Object _persistence_primaryKey;

    @Override
    public CacheKey _persistence_getCacheKey() {
        return this._persistence_cacheKey;
    }

    @Override
    public void _persistence_setCacheKey(CacheKey cackeKey) {
        this._persistence_cacheKey = cackeKey;
    }

    protected transient CacheKey _persistence_cacheKey;

    protected transient PropertyChangeListener _persistence_listener;

    /**
     * The parent argument is ignored; the result is always a new, empty ticket with ID 0.
     */
    public Object _persistence_new(PersistenceObject parent) {
        return new TracTicket();
    }
  
    /**
     * Gives raw field access by attribute name, without the disposal or fetch-group checks. Names
     * are compared with ==, which is reference identity, so a match happens only when the caller
     * passes the same String instance as the literal here, such as an interned constant. Any other
     * name returns null, and id is autoboxed to an Integer.
     */
    public Object _persistence_get(String attributeName) {
        if (attributeName == "cc") {
            return this.cc;
        }
        if (attributeName == "summary") {
            return this.summary;
        }
        if (attributeName == "changetime") {
            return this.changetime;
        }
        if (attributeName == "keywords") {
            return this.keywords;
        }
        if (attributeName == "tstatus") {
            return this.tstatus;
        }
        if (attributeName == "reporter") {
            return this.reporter;
        }
        if (attributeName == "priority") {
            return this.priority;
        }
        if (attributeName == "version") {
            return this.version;
        }
        if (attributeName == "resolution") {
            return this.resolution;
        }
        if (attributeName == "tseverity") {
            return this.tseverity;
        }
        if (attributeName == "milestone") {
            return this.milestone;
        }
        if (attributeName == "ttype") {
            return this.ttype;
        }
        if (attributeName == "longdescription") {
            return this.longdescription;
        }
        if (attributeName == "towner") {
            return this.towner;
        }
        if (attributeName == "id") {
            return this.id;
        }
        if (attributeName == "creationtime") {
            return this.creationtime;
        }
        if (attributeName == "tcomponent") {
            return this.tcomponent;
        }
        return null;
    }
    
    /**
     * The write side of _persistence_get: it assigns the field directly and fires no property
     * change. An unmatched name is silently ignored. A value of the wrong type throws
     * ClassCastException at the cast, and the id branch unboxes the Integer into the int field.
     */
    public void _persistence_set(String attributeName, Object value) {
        if (attributeName == "cc") {
            this.cc = (java.lang.String)value;
            return;
        }
        if (attributeName == "summary") {
            this.summary = (java.lang.String)value;
            return;
        }
        if (attributeName == "changetime") {
            this.changetime = (java.math.BigDecimal)value;
            return;
        }
        if (attributeName == "keywords") {
            this.keywords = (java.lang.String)value;
            return;
        }
        if (attributeName == "tstatus") {
            this.tstatus = (java.lang.String)value;
            return;
        }
        if (attributeName == "reporter") {
            this.reporter = (java.lang.String)value;
            return;
        }
        if (attributeName == "priority") {
            this.priority = (java.lang.String)value;
            return;
        }
        if (attributeName == "version") {
            this.version = (java.lang.String)value;
            return;
        }
        if (attributeName == "resolution") {
            this.resolution = (java.lang.String)value;
            return;
        }
        if (attributeName == "tseverity") {
            this.tseverity = (java.lang.String)value;
            return;
        }
        if (attributeName == "milestone") {
            this.milestone = (java.lang.String)value;
            return;
        }
        if (attributeName == "ttype") {
            this.ttype = (java.lang.String)value;
            return;
        }
        if (attributeName == "longdescription") {
            this.longdescription = (java.lang.String)value;
            return;
        }
        if (attributeName == "towner") {
            this.towner = (java.lang.String)value;
            return;
        }
        if (attributeName == "id") {
            this.id = (java.lang.Integer)value;
            return;
        }
        if (attributeName == "creationtime") {
            this.creationtime = (java.math.BigDecimal)value;
            return;
        }
        if (attributeName == "tcomponent") {
            this.tcomponent = (java.lang.String)value;
            return;
        }
    }
    
    /**
     * Each attribute below has the same getter and setter pair. The getter checks the fetch group,
     * then returns the field. The setter checks the fetch group for writing, reports the change,
     * and only then assigns the field.
     */
    public String _persistence_get_cc() {
        _persistence_checkFetched("cc");
        return cc;
    }
    public void _persistence_set_cc(String cc) {
        _persistence_checkFetchedForSet("cc");
        // The change is reported before the assignment so this.cc still holds the old value when
        // the event is built; swapping the two lines would make old and new identical.
        _persistence_propertyChange("cc", this.cc, cc);
        this.cc = cc;
    }
    public String _persistence_get_summary() {
        _persistence_checkFetched("summary");
        return summary;
    }
    public void _persistence_set_summary(String summary) {
        _persistence_checkFetchedForSet("summary");
        _persistence_propertyChange("summary", this.summary, summary);
        this.summary = summary;
    }
    public java.math.BigDecimal _persistence_get_changetime() {
        _persistence_checkFetched("changetime");
        return changetime;
    }
    public void _persistence_set_changetime(java.math.BigDecimal changetime) {
        _persistence_checkFetchedForSet("changetime");
        _persistence_propertyChange("changetime", this.changetime, changetime);
        this.changetime = changetime;
    }
    public String _persistence_get_keywords() {
        _persistence_checkFetched("keywords");
        return keywords;
    }
    public void _persistence_set_keywords(String keywords) {
        _persistence_checkFetchedForSet("keywords");
        _persistence_propertyChange("keywords", this.keywords, keywords);
        this.keywords = keywords;
    }
    public String _persistence_get_tstatus() {
        _persistence_checkFetched("tstatus");
        return tstatus;
    }
    public void _persistence_set_tstatus(String tstatus) {
        _persistence_checkFetchedForSet("tstatus");
        _persistence_propertyChange("tstatus", this.tstatus, tstatus);
        this.tstatus = tstatus;
    }
    public String _persistence_get_reporter() {
        _persistence_checkFetched("reporter");
        return reporter;
    }
    public void _persistence_set_reporter(String reporter) {
        _persistence_checkFetchedForSet("reporter");
        _persistence_propertyChange("reporter", this.reporter, reporter);
        this.reporter = reporter;
    }
    public String _persistence_get_priority() {
        _persistence_checkFetched("priority");
        return priority;
    }
    public void _persistence_set_priority(String priority) {
        _persistence_checkFetchedForSet("priority");
        _persistence_propertyChange("priority", this.priority, priority);
        this.priority = priority;
    }
    public String _persistence_get_version() {
        _persistence_checkFetched("version");
        return version;
    }
    public void _persistence_set_version(String version) {
        _persistence_checkFetchedForSet("version");
        _persistence_propertyChange("version", this.version, version);
        this.version = version;
    }
    public String _persistence_get_resolution() {
        _persistence_checkFetched("resolution");
        return resolution;
    }
    public void _persistence_set_resolution(String resolution) {
        _persistence_checkFetchedForSet("resolution");
        _persistence_propertyChange("resolution", this.resolution, resolution);
        this.resolution = resolution;
    }
    public String _persistence_get_tseverity() {
        _persistence_checkFetched("tseverity");
        return tseverity;
    }
    public void _persistence_set_tseverity(String tseverity) {
        _persistence_checkFetchedForSet("tseverity");
        _persistence_propertyChange("tseverity", this.tseverity, tseverity);
        this.tseverity = tseverity;
    }
    public String _persistence_get_milestone() {
        _persistence_checkFetched("milestone");
        return milestone;
    }
    public void _persistence_set_milestone(String milestone) {
        _persistence_checkFetchedForSet("milestone");
        _persistence_propertyChange("milestone", this.milestone, milestone);
        this.milestone = milestone;
    }
    public String _persistence_get_ttype() {
        _persistence_checkFetched("ttype");
        return ttype;
    }
    public void _persistence_set_ttype(String ttype) {
        _persistence_checkFetchedForSet("ttype");
        _persistence_propertyChange("ttype", this.ttype, ttype);
        this.ttype = ttype;
    }
    public String _persistence_get_longdescription() {
        _persistence_checkFetched("longdescription");
        return longdescription;
    }
    public void _persistence_set_longdescription(String longdescription) {
        _persistence_checkFetchedForSet("longdescription");
        _persistence_propertyChange("longdescription", this.longdescription, longdescription);
        this.longdescription = longdescription;
    }
    public String _persistence_get_towner() {
        _persistence_checkFetched("towner");
        return towner;
    }
    public void _persistence_set_towner(String towner) {
        _persistence_checkFetchedForSet("towner");
        _persistence_propertyChange("towner", this.towner, towner);
        this.towner = towner;
    }
    public int _persistence_get_id() {
        _persistence_checkFetched("id");
        return id;
    }
    public void _persistence_set_id(int id) {
        _persistence_checkFetchedForSet("id");
        // The int values are boxed because _persistence_propertyChange takes Objects. Each call
        // creates two new Integer instances, so the reference test there always sees them as
        // different and an event fires even when the ID does not change.
        _persistence_propertyChange("id", new Integer(this.id), new Integer(id));
        this.id = id;
    }
    public java.math.BigDecimal _persistence_get_creationtime() {
        _persistence_checkFetched("creationtime");
        return creationtime;
    }
    public void _persistence_set_creationtime(java.math.BigDecimal creationtime) {
        _persistence_checkFetchedForSet("creationtime");
        _persistence_propertyChange("creationtime", this.creationtime, creationtime);
        this.creationtime = creationtime;
    }
    public String _persistence_get_tcomponent() {
        _persistence_checkFetched("tcomponent");
        return tcomponent;
    }
    public void _persistence_set_tcomponent(String tcomponent) {
        _persistence_checkFetchedForSet("tcomponent");
        _persistence_propertyChange("tcomponent", this.tcomponent, tcomponent);
        this.tcomponent = tcomponent;
    }

	/**
	 * Fixes the serialization version so serialized tickets stay readable as long as this value is
	 * unchanged.
	 */
	static final long serialVersionUID = 6631944604687153448l;
	
    /**
     * Transient, so Java serialization drops it; post-clone processing also clears it.
     */
    protected transient org.eclipse.persistence.sessions.Session _persistence_session;
 
    @Override
    public org.eclipse.persistence.sessions.Session _persistence_getSession()
    {
    	return this._persistence_session;
    }

    @Override
    public void _persistence_setSession(Session session)
    {
    	this._persistence_session = session;
    }
     
    /**
     * Holds whatever list the persistence layer stores through _persistence_setRelationships; this
     * class only stores and returns it.
     */
    protected transient List _persistence_relationshipInfo;
    
    @Override
    public List _persistence_getRelationships()
    {
    	return _persistence_relationshipInfo;
    }
    
    @Override
    public void _persistence_setRelationships(List list)
    {
    	_persistence_relationshipInfo = list;
    }
        
    /**
     * Does nothing unless a listener is attached. Values are compared by reference, not equals().
     * Setting the same String instance fires no event, but setting an equal, distinct String such
     * as new String("high") over "high" does fire one.
     */
    public void _persistence_propertyChange(String name, Object oldValue,
    		Object newValue)
    {
    	if (_persistence_listener != null)
    	{
    		if (oldValue != newValue)
    		{
    			_persistence_listener.propertyChange(new java.beans.PropertyChangeEvent(
    					this, name, oldValue, newValue));
    		}
    	}
    }

    @Override
    public PropertyChangeListener _persistence_getPropertyChangeListener()
    {
    	return _persistence_listener;
    }
    
    @Override
    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener)
    {
    	this._persistence_listener = listener;
    }
    
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    
    /**
     * Only stored and returned here; the class itself never reads it for any decision.
     */
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    
    @Override
    public org.eclipse.persistence.queries.FetchGroup _persistence_getFetchGroup()
    {
    	return _persistence_fetchGroup;
    }
    
    @Override
    public void _persistence_setFetchGroup(org.eclipse.persistence.queries.FetchGroup fetchGroup)
    {
    	this._persistence_fetchGroup = fetchGroup;
    }
    
    @Override
    public boolean _persistence_shouldRefreshFetchGroup()
    {
    	return _persistence_shouldRefreshFetchGroup;
    }

	@Override
    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup)
    {
    	this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }
    
    /**
     * Left empty, so a reset request from the persistence layer changes nothing on this instance.
     */
    @Override
    public void _persistence_resetFetchGroup()
    {
    }

	/**
	 * With no fetch group, every attribute counts as fetched. With a group holding only "id" and
	 * "summary", asking for "cc" returns false, which makes the accessors call into EclipseLink.
	 */
	@Override
    public boolean  _persistence_isAttributeFetched(String attribute)
    {
    	return (_persistence_fetchGroup == null) || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }
    
    /**
     * Hands this instance and the missing attribute name to EclipseLink's entity-manager handling
     * before a read goes ahead; when the attribute is already fetched, no call is made.
     */
    public void _persistence_checkFetched(final String attribute)
    {
    	if (! _persistence_isAttributeFetched(attribute))
    		org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attribute);
    }
    
    /**
     * The same check as above, but for writes; it goes through EclipseLink's separate set-side
     * handler, so reads and writes of unfetched attributes can be treated differently.
     */
    public void _persistence_checkFetchedForSet(final String attribute)
    {
    	if (! _persistence_isAttributeFetched(attribute))
    		org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attribute);
    }
    
    /**
     * The link value for this entity in EclipseLink's REST model; it is only stored and returned
     * here.
     */
    protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;
    
    @Override
    public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref()
    {
    	return this._persistence_href;
    }
    
    @Override
    public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link link)
    {
    	this._persistence_href = link;
    }
    
    /**
     * The link collection for this entity in the same REST model; like the href, it is only stored
     * and returned.
     */
    protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;
    
    @Override
    public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks()
    {
    	return this._persistence_links;
    }
                    
    @Override
    public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links)
    	{
    	this._persistence_links = links;
   	}

    /** Rethrows any throwable, checked or not, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable propagates
        // unchanged. Because the method always throws, it never actually returns; its
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
