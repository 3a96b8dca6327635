/*
 * Stores a measure (name, unit and a numeric limit) in the MEASURE table and links it to lists of
 * Measurement and Partitions entities. Public getters and setters first reject use after
 * dispose(), then go through the _persistence_get_/_persistence_set_ accessors. Those accessors
 * make sure the attribute is fetched and report each change to the registered
 * PropertyChangeListener. The two collections are exposed read-only: the add/remove methods set
 * the back-reference on the other entity, while the internal* methods edit the lists themselves.
 * Before each insert or update, measureId and domainkey are copied from measureName, and before
 * removal every linked measurement and partition is detached.
 */
package net.pelnono.app.it.model.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Hidden;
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
 * Caching is turned off for this entity. The unique index MEASURE_I1 on MEASURE_ID, which
 * onPersist fills from measureName, rejects a second row with the same non-null measure name.
 */
@Cacheable(false)
@Entity
@Table(name = "MEASURE", indexes = { @Index(name = "MEASURE_I1", unique = true, columnList = "MEASURE_ID") })
@DiscriminatorValue(value = "MEASURE")
public class Measure implements IEntity, Cloneable, PersistenceWeaved,
		PersistenceEntity, PersistenceObject, FetchGroupTracker,
		PersistenceWeavedFetchGroups, ChangeTracker,
		PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	// Each new instance gets a random UUID string as its key, so two newly created measures never
	// compare equal under equals.
	@Id
	@Column(name = "ID")
	private String id = UUID.randomUUID().toString();
	
	// Whatever value is set here, onPersist overwrites it with measureName before every insert and
	// update.
	@Hidden
	@Column(name = "MEASURE_ID")
	private String measureId;
	
	// Like measureId, this is replaced by measureName in onPersist, so the domain key always ends
	// up equal to the name once the row is written.
	@Hidden
	@DomainKey
	@Column(name = "DOMAINKEY")
	private String domainkey;
	
	@Column(name = "MEASURE_NAME")
	private String measureName;
	
	@Column(name = "UNIT")
	private String unit;
	
	@Column(name = "LIMITS")
	private double limits;
	
	// Inverse side of the relation, owned by the measureName field on Measurement. It may be null
	// until first read through internalGetMeasurements.
	@JoinColumn(name = "MEASUREMENTS_ID")
	@OneToMany(mappedBy = "measureName")
	private List<Measurement> measurements;
	
	// Inverse side owned by the measures field on Partitions, and lazily replaced by an empty list
	// in internalGetPartitions.
	@JoinColumn(name = "PARTITIONS_ID")
	@OneToMany(mappedBy = "measures")
	private List<Partitions> partitions;

	public String getId() {
		checkDisposed();
		return this._persistence_get_id();
	}

	public void setId(String id) {
		checkDisposed();
		this._persistence_set_id(id);
	}

	public String getMeasureId() {
		checkDisposed();
		return this._persistence_get_measureId();
	}

	public void setMeasureId(String measureid) {
		checkDisposed();
		this._persistence_set_measureId(measureid);
	}

	public String getDomainkey() {
		checkDisposed();
		return this._persistence_get_domainkey();
	}

	public void setDomainkey(String domainkey) {
		checkDisposed();
		this._persistence_set_domainkey(domainkey);
	}

	public String getMeasureName() {
		checkDisposed();
		return this._persistence_get_measureName();
	}

	public void setMeasureName(String measurename) {
		checkDisposed();
		this._persistence_set_measureName(measurename);
	}

	public String getUnit() {
		checkDisposed();
		return this._persistence_get_unit();
	}

	public void setUnit(String unit) {
		checkDisposed();
		this._persistence_set_unit(unit);
	}

	public double getLimits() {
		checkDisposed();
		return this._persistence_get_limits();
	}

	public void setLimits(double limits) {
		checkDisposed();
		this._persistence_set_limits(limits);
	}

	public List<Measurement> getMeasurements() {
		checkDisposed();
		// Returns a read-only view, so callers must change the relation through addToMeasurements
		// and removeFromMeasurements.
		return Collections.unmodifiableList(this.internalGetMeasurements());
	}

	public void setMeasurements(List<Measurement> measurements) {
		// Detaches every current measurement while iterating over a copy, so the loop is
		// unaffected if the list shrinks meanwhile. A null argument throws NullPointerException in
		// the second loop, after the old elements are already detached.
		for (Measurement oldElement : new ArrayList<Measurement>(this.internalGetMeasurements())) {
			this.removeFromMeasurements(oldElement);
		}
		for (Measurement newElement : measurements) {
			this.addToMeasurements(newElement);
		}
	}

	// Creates and stores an empty list on first access, so callers never receive null. Storing it
	// goes through the setter, so a change event is sent if a listener is set.
	public List<Measurement> internalGetMeasurements() {
		if (this._persistence_get_measurements() == null) {
			this._persistence_set_measurements(new ArrayList<Measurement>());
		}
		return this._persistence_get_measurements();
	}

	// Sets this measure on the Measurement side rather than touching the list. Within this class,
	// only internalAddToMeasurements and internalRemoveFromMeasurements change the list's
	// contents.
	public void addToMeasurements(Measurement el) {
		checkDisposed();
		el.setMeasureName(this);
	}

	public void removeFromMeasurements(Measurement el) {
		checkDisposed();
		el.setMeasureName(null);
	}

	// Ignores null. Duplicates are not checked, so adding the same element twice lists it twice.
	public void internalAddToMeasurements(Measurement el) {
		if (el == null)
			return;
		this.internalGetMeasurements().add(el);
	}

	public void internalRemoveFromMeasurements(Measurement el) {
		this.internalGetMeasurements().remove(el);
	}

	public List<Partitions> getPartitions() {
		checkDisposed();
		return Collections.unmodifiableList(this.internalGetPartitions());
	}

	// Same replace-all pattern as setMeasurements: the old partitions are detached through a copy,
	// and a null argument fails only after that.
	public void setPartitions(List<Partitions> partitions) {
		for (Partitions oldElement : new ArrayList<Partitions>(this.internalGetPartitions())) {
			this.removeFromPartitions(oldElement);
		}
		for (Partitions newElement : partitions) {
			this.addToPartitions(newElement);
		}
	}

	public List<Partitions> internalGetPartitions() {
		if (this._persistence_get_partitions() == null) {
			this._persistence_set_partitions(new ArrayList<Partitions>());
		}
		return this._persistence_get_partitions();
	}

	// Sets the back-reference on the Partitions side; the list itself changes only through
	// internalAddToPartitions and internalRemoveFromPartitions.
	public void addToPartitions(Partitions el) {
		checkDisposed();
		el.setMeasures(this);
	}

	public void removeFromPartitions(Partitions el) {
		checkDisposed();
		el.setMeasures(null);
	}

	public void internalAddToPartitions(Partitions el) {
		if (el == null)
			return;
		this.internalGetPartitions().add(el);
	}

	public void internalRemoveFromPartitions(Partitions el) {
		this.internalGetPartitions().remove(el);
	}

	// Not stored in the table. Once it is true, every method that calls checkDisposed throws.
	@Transient
	@Dispose
	private boolean disposed;

	@Dispose
	public boolean isDisposed() {
		return disposed;
	}

	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	// Only sets the flag. A second call returns at once, and nothing in this class clears the flag
	// again.
	@Dispose
	public void dispose() {
		if (this.isDisposed()) {
			return;
		} else {
			this.disposed = true;
		}
	}

	// Runs before insert and update. For example, measureName "Pressure" makes both measureId and
	// domainkey "Pressure", and a null name makes both null.
	@PrePersist
	@PreUpdate
	public void onPersist() {
		this._persistence_set_measureId(this._persistence_get_measureName());
		this._persistence_set_domainkey(this._persistence_get_measureName());
	}

	// Identity is the id alone, and the exact class must match. Two separately loaded objects with
	// the same id are equal, and two with null ids are equal too.
	public boolean equalVersions(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Measure other = (Measure) obj;
		if (this._persistence_get_id() == null) {
			if (other._persistence_get_id() != null)
				return false;
		} else if (!this._persistence_get_id().equals(other._persistence_get_id()))
			return false;
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		return equalVersions(obj);
	}

	// Uses only the id, consistent with equals. A null id gives 31*1+0 = 31; otherwise the result
	// is 31 plus the id's String hash.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this._persistence_get_id() == null) ? 0 : this._persistence_get_id().hashCode());
		return result;
	}

	// Before the row is deleted, clears the back-reference on every linked measurement and
	// partition. Each loop iterates over a copy, so the removals cannot disturb it.
	@PreRemove
	protected void preRemove() {
		for (Measurement oldElement : new ArrayList<Measurement>(this.internalGetMeasurements())) {
			this.removeFromMeasurements(oldElement);
		}
		for (Partitions oldElement : new ArrayList<Partitions>(this.internalGetPartitions())) {
			this.removeFromPartitions(oldElement);
		}
	}

	// Applied to a copy: clears the listener, fetch group, session and cached primary key so the
	// copy shares no tracking state with its source.
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	static final long serialVersionUID = 6173329074563124967L;

	// Makes a field-by-field copy. The lists are shared with the source, not copied.
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	protected transient Object _persistence_primaryKey;

	public Object _persistence_getId() {
		return this._persistence_primaryKey;
	}

	public void _persistence_setId(Object id) {
		this._persistence_primaryKey = id;
	}

	protected transient CacheKey _persistence_cacheKey;

	public CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}

	public void _persistence_setCacheKey(CacheKey key) {
		this._persistence_cacheKey = key;
	}

	public Object _persistence_new(PersistenceObject object) {
		return new Measure();
	}

	// Reads a field by attribute name with no fetch check and no change event. limits comes back
	// boxed as a Double, and an unrecognised name yields null.
	public Object _persistence_get(String name) {
		if (name == "measureId") {
			return measureId;
		} else if (name == "partitions") {
			return partitions;
		} else if (name == "unit") {
			return unit;
		} else if (name == "id") {
			return id;
		} else if (name == "domainkey") {
			return domainkey;
		} else if (name == "measureName") {
			return measureName;
		} else if (name == "limits") {
			return limits;
		} else if (name == "measurements") {
			return measurements;
		}
		return null;
	}

	// Writes a field by name with no fetch check and no change event. For limits the value must be
	// a non-null Double, or the cast throws. An unrecognised name is ignored.
	public void _persistence_set(String name, Object value) {
		if (name == "measureId") {
			measureId = (java.lang.String) value;
			return;
		} else if (name == "partitions") {
			partitions = (java.util.List) value;
			return;
		} else if (name == "unit") {
			unit = (java.lang.String) value;
			return;
		} else if (name == "id") {
			id = (java.lang.String) value;
			return;
		} else if (name == "domainkey") {
			domainkey = (java.lang.String) value;
			return;
		} else if (name == "measureName") {
			measureName = (java.lang.String) value;
			return;
		} else if (name == "limits") {
			limits = (double) value;
			return;
		} else if (name == "measurements") {
			measurements = (java.util.List) value;
			return;
		}
	}

	// Each typed getter below makes sure the attribute is fetched before reading. Each setter
	// checks the fetch state, reports the old and new values, then assigns, so the event always
	// carries the previous value.
	public String _persistence_get_measureId() {
		_persistence_checkFetched("measureId");
		return measureId;
	}

	public void _persistence_set_measureId(java.lang.String measureId) {
		_persistence_checkFetchedForSet("measureId");
		_persistence_propertyChange("measureId", this.measureId, measureId);
		this.measureId = measureId;
	}

	public List _persistence_get_partitions() {
		_persistence_checkFetched("partitions");
		return partitions;
	}

	public void _persistence_set_partitions(java.util.List partitions) {
		_persistence_checkFetchedForSet("partitions");
		_persistence_propertyChange("partitions", this.partitions, partitions);
		this.partitions = partitions;
	}

	public String _persistence_get_unit() {
		_persistence_checkFetched("unit");
		return unit;
	}

	public void _persistence_set_unit(java.lang.String unit) {
		_persistence_checkFetchedForSet("unit");
		_persistence_propertyChange("unit", this.unit, unit);
		this.unit = unit;
	}

	public String _persistence_get_id() {
		_persistence_checkFetched("id");
		return id;
	}

	public void _persistence_set_id(java.lang.String id) {
		_persistence_checkFetchedForSet("id");
		_persistence_propertyChange("id", this.id, id);
		this.id = id;
	}

	public String _persistence_get_domainkey() {
		_persistence_checkFetched("domainkey");
		return domainkey;
	}

	public void _persistence_set_domainkey(java.lang.String domainkey) {
		_persistence_checkFetchedForSet("domainkey");
		_persistence_propertyChange("domainkey", this.domainkey, domainkey);
		this.domainkey = domainkey;
	}

	public String _persistence_get_measureName() {
		_persistence_checkFetched("measureName");
		return measureName;
	}

	public void _persistence_set_measureName(java.lang.String measureName) {
		_persistence_checkFetchedForSet("measureName");
		_persistence_propertyChange("measureName", this.measureName, measureName);
		this.measureName = measureName;
	}

	public double _persistence_get_limits() {
		_persistence_checkFetched("limits");
		return limits;
	}

	// Boxes both numbers because the change event carries objects.
	public void _persistence_set_limits(double limits) {
		_persistence_checkFetchedForSet("limits");
		_persistence_propertyChange("limits", Double.valueOf(this.limits), Double.valueOf(limits));
		this.limits = limits;
	}

	public List _persistence_get_measurements() {
		_persistence_checkFetched("measurements");
		return measurements;
	}

	public void _persistence_set_measurements(java.util.List measurements) {
		_persistence_checkFetchedForSet("measurements");
		_persistence_propertyChange("measurements", this.measurements, measurements);
		this.measurements = measurements;
	}

	protected transient PropertyChangeListener _persistence_listener;

	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	// Fires only when a listener is set and the values differ by reference, not by equals. Two
	// equal but distinct strings still produce an event, while passing the same instance produces
	// none.
	public void _persistence_propertyChange(String name, Object oldValue, Object newValue) {
		if (this._persistence_listener != null && oldValue != newValue) {
			this._persistence_listener
					.propertyChange(new PropertyChangeEvent(this, name, oldValue, newValue));
		}
	}

	protected transient Session _persistence_session;

	public Session _persistence_getSession() {
		return this._persistence_session;
	}

	public void _persistence_setSession(Session session) {
		this._persistence_session = session;
	}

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

	public void _persistence_resetFetchGroup() {
	}

	// A null fetch group means the object was loaded in full, so every attribute counts as
	// fetched.
	public boolean _persistence_isAttributeFetched(String attribute) {
		return this._persistence_fetchGroup == null
				|| this._persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	// For an attribute outside the fetch group, control passes to EntityManagerImpl's
	// unfetched-attribute handling before the field is read.
	public void _persistence_checkFetched(String attribute) {
		if (!this._persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
		}
	}

	public void _persistence_checkFetchedForSet(String attribute) {
		if (!this._persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
		}
	}

	// Relationship info, href and links below are plain transient holders that are read and
	// written only through their accessors and never persisted.
	protected transient java.util.List _persistence_relationshipInfo;

	public List _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List relationships) {
		_persistence_relationshipInfo = relationships;
	}

	protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;

	public Link _persistence_getHref() {
		return _persistence_href;
	}

	public void _persistence_setHref(Link href) {
		_persistence_href = href;
	}

	protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;

	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	public void _persistence_setLinks(ItemLinks links) {
		_persistence_links = links;
	}

	// Casts the throwable to an inferred unchecked type, so any exception, checked ones included,
	// can be thrown without a throws clause. The return type only lets callers write throw
	// rethrow(ex).
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

}
