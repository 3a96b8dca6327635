/*
 * Maps the DEVICES table to a JPA entity holding a device's inventory, model, network and status
 * columns, a lazily loaded link to one Firm, and lists of Measurement and Partitions rows that
 * those rows own through their device field. The public getters and setters first reject use after
 * dispose, then go through the _persistence_ accessors. Those accessors ask EntityManagerImpl to
 * load any attribute outside the current fetch group and report changes to an attached
 * PropertyChangeListener. The firm link is held both in its field and in a value holder, and the
 * accessors keep the two in step. Identity for equals and hashCode rests on the id string alone.
 */
package net.pelnono.app.it.model.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

@Entity
@Table(name = "DEVICES")
@DiscriminatorValue("DEVICES")
public class Devices implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker,
		PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	/**
	 * Set once by dispose and never cleared; while it is true, every public accessor that calls
	 * checkDisposed throws.
	 */
	@Transient
	@Dispose
	private boolean disposed;

	@Id
	@Column(name = "ID")
	private String id = UUID.randomUUID().toString();

	@Column(name = "INVENTORY_NR")
	private String inventoryNr;

	@DomainKey
	@Column(name = "DEVICE_NAME")
	private String deviceName;

	@Column(name = "MODEL_NR")
	private String modelNr;

	@Column(name = "IP_ADDRESS")
	private String ipAddress;

	@Column(name = "STATUS")
	private String status;

	@Column(name = "CHECK_STATUS")
	private boolean checkStatus;

	@Column(name = "CHECK_SPACE")
	private boolean checkSpace;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FIRM_ID")
	private Firm firm;

	@JoinColumn(name = "MEASUREMENTS_ID")
	@OneToMany(mappedBy = "device", cascade = { CascadeType.MERGE,
			CascadeType.PERSIST }, orphanRemoval = false, fetch = FetchType.LAZY)
	@Properties(properties = { @Property(key = "table", value = "") })
	private List<Measurement> measurements;

	@JoinColumn(name = "PARTITIONS_ID")
	@OneToMany(mappedBy = "device", cascade = { CascadeType.MERGE,
			CascadeType.PERSIST }, orphanRemoval = false, fetch = FetchType.LAZY)
	@Properties(properties = { @Property(key = "table", value = "") })
	private List<Partitions> partitions;

	@Dispose
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Guard called at the top of the public accessors; the internal* methods skip it, so they keep
	 * working on a disposed instance.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * Disposes each child measurement and partition, then drops both lists; the firm link is left
	 * in place.
	 */
	@Dispose
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		try {

			// Reading through the accessor can first trigger loading of the list when it lies
			// outside the fetch group.
			if (this._persistence_get_measurements() != null) {
				for (Measurement e : (List<Measurement>) this._persistence_get_measurements()) {
					e.dispose();
				}
				this._persistence_set_measurements(null);
			}
			if (this._persistence_get_partitions() != null) {
				for (Partitions e : (List<Partitions>) this._persistence_get_partitions()) {
					e.dispose();
				}
				this._persistence_set_partitions(null);
			}
		} finally {
			// Runs in finally, so the instance counts as disposed even if a child's dispose throws
			// partway through; a second call then returns at once.
			disposed = true;
		}
	}

	public Devices() {
		super();
	}

	public String getId() {
		checkDisposed();
		return this._persistence_get_id();
	}

	public void setId(String id) {
		checkDisposed();
		this._persistence_set_id(id);
	}

	public String getInventoryNr() {
		checkDisposed();
		return this._persistence_get_inventoryNr();
	}

	public void setInventoryNr(String inventoryNr) {
		checkDisposed();
		this._persistence_set_inventoryNr(inventoryNr);
	}

	public String getDeviceName() {
		checkDisposed();
		return this._persistence_get_deviceName();
	}

	public void setDeviceName(String deviceName) {
		checkDisposed();
		this._persistence_set_deviceName(deviceName);
	}

	public String getModelNr() {
		checkDisposed();
		return this._persistence_get_modelNr();
	}

	public void setModelNr(String modelNr) {
		checkDisposed();
		this._persistence_set_modelNr(modelNr);
	}

	public String getIpAddress() {
		checkDisposed();
		return this._persistence_get_ipAddress();
	}

	public void setIpAddress(String ipAddress) {
		checkDisposed();
		this._persistence_set_ipAddress(ipAddress);
	}

	public String getStatus() {
		checkDisposed();
		return this._persistence_get_status();
	}

	public void setStatus(String status) {
		checkDisposed();
		this._persistence_set_status(status);
	}

	public boolean getCheckStatus() {
		checkDisposed();
		return this._persistence_get_checkStatus();
	}

	public void setCheckStatus(boolean checkStatus) {
		checkDisposed();
		this._persistence_set_checkStatus(checkStatus);
	}

	public boolean getCheckSpace() {
		checkDisposed();
		return this._persistence_get_checkSpace();
	}

	public void setCheckSpace(boolean checkSpace) {
		checkDisposed();
		this._persistence_set_checkSpace(checkSpace);
	}

	public Firm getFirm() {
		checkDisposed();
		return this._persistence_get_firm();
	}

	/**
	 * Passing the current firm again detaches and reattaches this device, and passing null only
	 * detaches it from the old firm.
	 */
	public void setFirm(Firm firm) {
		checkDisposed();
		// remove the bidirectional relationship to avoid recursion,
		// if the relation will be changed with this setter
		if (this._persistence_get_firm() != null) {
			this._persistence_get_firm().internalRemoveFromDevices(this);
		}
		internalSetFirm(firm);
		// add the bidirectional relationship
		if (this._persistence_get_firm() != null) {
			this._persistence_get_firm().internalAddToDevices(this);
		}
	}

	/**
	 * Changes only this side of the link, with no disposed check and no update of the firm's
	 * device list, so the caller must keep the other side consistent.
	 */
	public void internalSetFirm(Firm firm) {
		this._persistence_set_firm(firm);
	}

	public List<Measurement> getMeasurements() {
		checkDisposed();
		// Read-only view; membership changes go through addToMeasurements and
		// removeFromMeasurements.
		return Collections.unmodifiableList(internalGetMeasurements());
	}

	/**
	 * Replaces the contents by detaching every current measurement, then attaching each given one.
	 * The argument must not be null because it is iterated. The disposed check happens only inside
	 * the add and remove calls, so empty old and new lists pass even after dispose.
	 */
	public void setMeasurements(List<Measurement> measurements) {
		// Iterates over a copy so the loop is unaffected if detaching an element changes the
		// backing list.
		for (Measurement oldElement : new ArrayList<Measurement>(this.internalGetMeasurements())) {
			removeFromMeasurements(oldElement);
		}
		for (Measurement newElement : measurements) {
			addToMeasurements(newElement);
		}
	}

	/**
	 * Creates and stores an empty list on first use, so callers never see null; the storing goes
	 * through the setter and so reaches the change listener.
	 */
	public List<Measurement> internalGetMeasurements() {
		if (this._persistence_get_measurements() == null) {
			this._persistence_set_measurements(new ArrayList<Measurement>());
		}
		return this._persistence_get_measurements();
	}

	public void addToMeasurements(Measurement measurement) {
		checkDisposed();
		// The measurement is the owning side, so the link is made through its setDevice rather
		// than by adding to this list directly.
		measurement.setDevice(this);
	}

	public void removeFromMeasurements(Measurement measurement) {
		checkDisposed();
		measurement.setDevice(null);
	}

	/**
	 * Ignores null; no uniqueness check is made, so adding the same measurement twice stores it
	 * twice.
	 */
	public void internalAddToMeasurements(Measurement measurement) {
		if (measurement == null) {
			return;
		}
		this.internalGetMeasurements().add(measurement);
	}

	public void internalRemoveFromMeasurements(Measurement measurement) {
		// Removes the first equal element; an absent element leaves the list unchanged.
		this.internalGetMeasurements().remove(measurement);
	}

	public List<Partitions> getPartitions() {
		checkDisposed();
		return Collections.unmodifiableList(internalGetPartitions());
	}

	/**
	 * Same detach-then-attach replacement as setMeasurements, with the same non-null argument
	 * rule.
	 */
	public void setPartitions(List<Partitions> partitions) {
		for (Partitions oldElement : new ArrayList<Partitions>(this.internalGetPartitions())) {
			removeFromPartitions(oldElement);
		}
		for (Partitions newElement : partitions) {
			addToPartitions(newElement);
		}
	}

	/**
	 * Lazily creates an empty list, so the result is never null.
	 */
	public List<Partitions> internalGetPartitions() {
		if (this._persistence_get_partitions() == null) {
			this._persistence_set_partitions(new ArrayList<Partitions>());
		}
		return this._persistence_get_partitions();
	}

	public void addToPartitions(Partitions partitions) {
		checkDisposed();
		// Linked through the partition's own device field, which owns the relation.
		partitions.setDevice(this);
	}

	public void removeFromPartitions(Partitions partitions) {
		checkDisposed();
		partitions.setDevice(null);
	}

	/**
	 * Null is ignored; duplicates are not checked.
	 */
	public void internalAddToPartitions(Partitions partitions) {
		if (partitions == null) {
			return;
		}
		this.internalGetPartitions().add(partitions);
	}

	public void internalRemoveFromPartitions(Partitions partitions) {
		this.internalGetPartitions().remove(partitions);
	}

	/**
	 * Two instances match when they are of exactly the same class and their ids are equal or both
	 * null. No other field is compared, so two devices with different names but the same id are
	 * equal.
	 */
	public boolean equalVersions(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Devices other = (Devices) obj;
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

	@Override
	public int hashCode() {
		// Example: a null id gives 31 * 1 + 0 = 31; otherwise the result is 31 plus the id's hash,
		// so it changes if setId changes the id while the instance sits in a hash-based
		// collection.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this._persistence_get_id() == null) ? 0 : this._persistence_get_id().hashCode());
		return result;
	}

	@PreRemove
	protected void preRemove() {
	}

	static final long serialVersionUID = -6709359852729995407L;
	/**
	 * Primary key cached for the persistence layer through _persistence_getId, separate from the
	 * id field.
	 */
	protected transient Object _persistence_primaryKey;
	protected transient CacheKey _persistence_cacheKey;
	@XmlTransient
	@Transient
	protected WeavedAttributeValueHolderInterface _persistence_firm_vh;
	protected transient PropertyChangeListener _persistence_listener;
	@XmlTransient
	@Transient
	protected FetchGroup _persistence_fetchGroup;
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	protected transient Session _persistence_session;
	protected transient List _persistence_relationshipInfo;
	protected transient Link _persistence_href;
	protected transient ItemLinks _persistence_links;

	/**
	 * Called on a shallow clone. It gives the clone its own copy of the firm holder so the two no
	 * longer share one. It also clears the listener, fetch group, session and cached primary key,
	 * so the clone carries none of the original's tracking state.
	 */
	public Object _persistence_post_clone() {
		if (_persistence_firm_vh != null) {
			_persistence_firm_vh = (WeavedAttributeValueHolderInterface) _persistence_firm_vh.clone();
		}
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	/**
	 * super.clone copies every field, including the list references, so both instances share the
	 * same measurement and partition lists; the class is Cloneable, so the InternalError branch is
	 * not expected to run.
	 */
	public Object _persistence_shallow_clone() {
		Devices clone = null;
		try {
			clone = (Devices) super.clone();
		} catch (CloneNotSupportedException exception) {
			throw new InternalError(exception.toString());
		}
		return clone;
	}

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
	 * The original is not used; a blank instance with a fresh random id is returned.
	 */
	public Object _persistence_new(PersistenceObject original) {
		return new Devices();
	}

	/**
	 * Reads fields directly by name, without fetch checks or value-holder sync; a name matching no
	 * branch returns null.
	 */
	public Object _persistence_get(String attribute) {
		if (attribute == "partitions") {
			return this.partitions;
		}
		if (attribute == "firm") {
			return this.firm;
		}
		if (attribute == "checkStatus") {
			return this.checkStatus;
		}
		if (attribute == "ipAddress") {
			return this.ipAddress;
		}
		if (attribute == "id") {
			return this.id;
		}
		if (attribute == "modelNr") {
			return this.modelNr;
		}
		if (attribute == "deviceName") {
			return this.deviceName;
		}
		if (attribute == "checkSpace") {
			return this.checkSpace;
		}
		if (attribute == "inventoryNr") {
			return this.inventoryNr;
		}
		if (attribute == "status") {
			return this.status;
		}
		if (attribute == "measurements") {
			return this.measurements;
		}
		return null;
	}

	/**
	 * Writes fields directly without change events. Boolean attributes must be passed as Boolean,
	 * and a null value for them throws on unboxing. A name matching no branch is ignored.
	 */
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "partitions") {
			this.partitions = (List) value;
			return;
		}
		if (attribute == "firm") {
			this.firm = (Firm) value;
			return;
		}
		if (attribute == "checkStatus") {
			this.checkStatus = (Boolean) value;
			return;
		}
		if (attribute == "ipAddress") {
			this.ipAddress = (String) value;
			return;
		}
		if (attribute == "id") {
			this.id = (String) value;
			return;
		}
		if (attribute == "modelNr") {
			this.modelNr = (String) value;
			return;
		}
		if (attribute == "deviceName") {
			this.deviceName = (String) value;
			return;
		}
		if (attribute == "checkSpace") {
			this.checkSpace = (Boolean) value;
			return;
		}
		if (attribute == "inventoryNr") {
			this.inventoryNr = (String) value;
			return;
		}
		if (attribute == "status") {
			this.status = (String) value;
			return;
		}
		if (attribute == "measurements") {
			this.measurements = (List) value;
			return;
		}
	}

	public List _persistence_get_partitions() {
		_persistence_checkFetched("partitions");
		return partitions;
	}

	public void _persistence_set_partitions(List partitions) {
		_persistence_checkFetchedForSet("partitions");
		_persistence_propertyChange("partitions", this.partitions, partitions);
		this.partitions = partitions;
	}

	/**
	 * Wraps the current field value in a new holder flagged as newly created, only when none
	 * exists yet.
	 */
	protected void _persistence_initialize_firm_vh() {
		if (_persistence_firm_vh == null) {
			_persistence_firm_vh = new ValueHolder(firm);
			_persistence_firm_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	/**
	 * If the holder tracks the property or is new, the firm and the holder's value are read. When
	 * they are different objects, the firm is stored again so field and holder agree before the
	 * holder is returned.
	 */
	public WeavedAttributeValueHolderInterface _persistence_get_firm_vh() {
		_persistence_initialize_firm_vh();
		if (_persistence_firm_vh.isCoordinatedWithProperty() || _persistence_firm_vh.isNewlyWeavedValueHolder()) {
			Object currentFirm = _persistence_get_firm();
			Object vhFirm = _persistence_firm_vh.getValue();
			if ((currentFirm != vhFirm)) {
				_persistence_set_firm((Firm) currentFirm);
			}
		}
		return _persistence_firm_vh;
	}

	/**
	 * An instantiated holder supplies the firm, written through the setter when it differs from
	 * the current one; an uninstantiated holder clears the field so later reads come from the
	 * holder.
	 */
	public void _persistence_set_firm_vh(WeavedAttributeValueHolderInterface firm_vh) {
		this._persistence_firm_vh = firm_vh;
		if (firm_vh.isInstantiated()) {
			Object currentFirm = _persistence_get_firm();
			Object vhFirm = _persistence_firm_vh.getValue();
			if ((currentFirm != vhFirm)) {
				_persistence_set_firm((Firm) vhFirm);
			}
		} else {
			this.firm = null;
		}
	}

	public Firm _persistence_get_firm() {
		_persistence_checkFetched("firm");
		_persistence_initialize_firm_vh();
		// The holder wins over the field: its value is copied into the field on every read.
		this.firm = (Firm) this._persistence_firm_vh.getValue();
		return firm;
	}

	public void _persistence_set_firm(Firm firm) {
		_persistence_checkFetchedForSet("firm");
		_persistence_initialize_firm_vh();
		// Refreshes the field from the holder first so the change event reports the holder's value
		// as the old one.
		this.firm = (Firm) this._persistence_firm_vh.getValue();
		_persistence_propertyChange("firm", this.firm, firm);
		this.firm = firm;
		// Keeps holder and field equal after the write.
		this._persistence_firm_vh.setValue(firm);
	}

	public boolean _persistence_get_checkStatus() {
		_persistence_checkFetched("checkStatus");
		return checkStatus;
	}

	public void _persistence_set_checkStatus(boolean checkStatus) {
		_persistence_checkFetchedForSet("checkStatus");
		// Each call boxes into new Boolean objects, which are never the same reference, so the
		// change event fires even when the value is unchanged.
		_persistence_propertyChange("checkStatus", new Boolean(this.checkStatus), new Boolean(checkStatus));
		this.checkStatus = checkStatus;
	}

	public String _persistence_get_ipAddress() {
		_persistence_checkFetched("ipAddress");
		return ipAddress;
	}

	public void _persistence_set_ipAddress(String ipAddress) {
		_persistence_checkFetchedForSet("ipAddress");
		_persistence_propertyChange("ipAddress", this.ipAddress, ipAddress);
		this.ipAddress = ipAddress;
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

	public String _persistence_get_modelNr() {
		_persistence_checkFetched("modelNr");
		return modelNr;
	}

	public void _persistence_set_modelNr(String modelNr) {
		_persistence_checkFetchedForSet("modelNr");
		_persistence_propertyChange("modelNr", this.modelNr, modelNr);
		this.modelNr = modelNr;
	}

	public String _persistence_get_deviceName() {
		_persistence_checkFetched("deviceName");
		return deviceName;
	}

	public void _persistence_set_deviceName(String deviceName) {
		_persistence_checkFetchedForSet("deviceName");
		_persistence_propertyChange("deviceName", this.deviceName, deviceName);
		this.deviceName = deviceName;
	}

	public boolean _persistence_get_checkSpace() {
		_persistence_checkFetched("checkSpace");
		return checkSpace;
	}

	public void _persistence_set_checkSpace(boolean checkSpace) {
		_persistence_checkFetchedForSet("checkSpace");
		_persistence_propertyChange("checkSpace", new Boolean(this.checkSpace), new Boolean(checkSpace));
		this.checkSpace = checkSpace;
	}

	public String _persistence_get_inventoryNr() {
		_persistence_checkFetched("inventoryNr");
		return inventoryNr;
	}

	public void _persistence_set_inventoryNr(String inventoryNr) {
		_persistence_checkFetchedForSet("inventoryNr");
		_persistence_propertyChange("inventoryNr", this.inventoryNr, inventoryNr);
		this.inventoryNr = inventoryNr;
	}

	public String _persistence_get_status() {
		_persistence_checkFetched("status");
		return status;
	}

	public void _persistence_set_status(String status) {
		_persistence_checkFetchedForSet("status");
		_persistence_propertyChange("status", this.status, status);
		this.status = status;
	}

	public List _persistence_get_measurements() {
		_persistence_checkFetched("measurements");
		return measurements;
	}

	public void _persistence_set_measurements(List measurements) {
		_persistence_checkFetchedForSet("measurements");
		_persistence_propertyChange("measurements", this.measurements, measurements);
		this.measurements = measurements;
	}

	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		_persistence_listener = listener;
	}

	/**
	 * Compares by reference: an equal but distinct String still produces an event, while the same
	 * object or null to null does not; with no listener nothing is sent.
	 */
	public void _persistence_propertyChange(String name, Object oldValue, Object newValue) {
		if (_persistence_listener != null && (oldValue != newValue)) {
			_persistence_listener.propertyChange(new PropertyChangeEvent(this, name, oldValue, newValue));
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

	public void _persistence_resetFetchGroup() {
	}

	public boolean _persistence_isAttributeFetched(String attribute) {
		// A null fetch group means the full object was loaded.
		return (_persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute));
	}

	/**
	 * For an attribute outside the fetch group, EntityManagerImpl handles the unfetched read
	 * before the field is returned.
	 */
	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttribute(this, attribute);
		}
	}

	/**
	 * Same check for writes, so an unfetched attribute is dealt with before it is overwritten.
	 */
	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
		}
	}

	public List _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List relationshipInfo) {
		_persistence_relationshipInfo = relationshipInfo;
	}

	public Link _persistence_getHref() {
		return _persistence_href;
	}

	public void _persistence_setHref(Link _persistence_href) {
		this._persistence_href = _persistence_href;
	}

	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	public void _persistence_setLinks(ItemLinks _persistence_links) {
		this._persistence_links = _persistence_links;
	}

}
