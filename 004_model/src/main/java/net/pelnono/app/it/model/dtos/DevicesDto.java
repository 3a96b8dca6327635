package net.pelnono.app.it.model.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Id;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;

/**
 * Entity DTO for a device; firm is the owning side of a many-to-one, while measurements and
 * partitions are opposite lists kept in sync by setting the device on each child.
 */
@SuppressWarnings("all")
public class DevicesDto implements IDto, Serializable, PropertyChangeListener {
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	@Dispose
	private boolean disposed;

	@Dirty
	private transient boolean dirty;

	/**
	 * Every new instance gets a random UUID id so its opposite lists can be resolved before any id
	 * is assigned elsewhere.
	 */
	@Id
	private String id = UUID.randomUUID().toString();

	private String inventoryNr;

	@DomainKey
	private String deviceName;

	private String modelNr;

	private String ipAddress;

	private String status;

	private boolean checkStatus;

	private boolean checkSpace;

	@DomainReference
	@FilterDepth(depth = 0)
	private FirmDto firm;

	@DomainReference
	@Valid
	@Properties(properties = @Property(key = "table", value = ""))
	@FilterDepth(depth = 0)
	private List<MeasurementDto> measurements;

	@DomainReference
	@Valid
	@Properties(properties = @Property(key = "table", value = ""))
	@FilterDepth(depth = 0)
	private List<PartitionsDto> partitions;

	/**
	 * Default-Constructor
	 */
	public DevicesDto() {
		installLazyCollections();
	}

	/**
	 * Each list is an OppositeDtoList that loads children whose "device.id" matches this id; the
	 * id is read through a serializable supplier, so it is evaluated when loading, not when
	 * installed.
	 */
	protected void installLazyCollections() {
		this.measurements = new OppositeDtoList<MeasurementDto>(MappingContext.getCurrent(),
				net.pelnono.app.it.model.dtos.MeasurementDto.class, "device.id", (Supplier<Object> & Serializable) () -> this.getId(), this);
		this.partitions = new OppositeDtoList<PartitionsDto>(MappingContext.getCurrent(),
				net.pelnono.app.it.model.dtos.PartitionsDto.class, "device.id", (Supplier<Object> & Serializable) () -> this.getId(), this);
	}

	/**
	 * returns true if this dto is already disposed.
	 */
	public boolean isDisposed() {
		return this.disposed;
	}

	/**
	 * Add a new PropertyChangeListener for all properties.

	*/
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Add a new PropertyChangeListener for the specified property.

	*/
	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		this.propertyChangeSupport.addPropertyChangeListener(propertyName,
				listener);
	}
	
	/**
	 * Removes the PropertyChangeListener for all properties.

	*/
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Removes the PropertyChangeListener for the specified property.

	*/
	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		this.propertyChangeSupport.removePropertyChangeListener(propertyName,
				listener);
	}

	/**
	 * notifies a PropertyChangeEvent
	 */
	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		this.propertyChangeSupport.firePropertyChange(propertyName, oldValue,
				newValue);
	}
	
	/**
	 * returns true if some value is changed at runtime.
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * fires a PropertyChange when the dirty- status is changed.
	 */
	public void setDirty(boolean dirty) {
		Boolean oldValue = this.dirty;
		this.dirty = dirty;
		firePropertyChange("dirty", oldValue, dirty);
	}

	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * dispose this object. Is called from backend only and not by clients.
	 */
	@Dispose
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		Boolean oldValue = this.disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldValue, true);
	}
	/**
	 * Returns the id
	 */
	public String getId() {
		return this.id;
	}
	/**
	 * setter for the id; also rebuilds the lazy collections.
	 */
	public void setId(String id) {
		// setId rebuilds both opposite lists, so any children already held in them are replaced by
		// fresh lists keyed on the new id.
		String oldValue = this.id;
		this.id = id;
		firePropertyChange("id", oldValue, this.id);
		installLazyCollections();
	}
	/**
	 * Returns the inventoryNr
	 */
	public String getInventoryNr() {
		return this.inventoryNr;
	}
	
	/**
	 * Setter for inventoryNr
	 */
	public void setInventoryNr(String inventoryNr) {
		String oldValue = this.inventoryNr;
		this.inventoryNr = inventoryNr;
		firePropertyChange("inventoryNr", oldValue, this.inventoryNr);
	}
	/**
	 * Returns the deviceName
	 */
	public String getDeviceName() {
		return this.deviceName;
	}
	
	/**
	 * Setter for deviceName
	 */
	public void setDeviceName(String deviceName) {
		String oldValue = this.deviceName;
		this.deviceName = deviceName;
		firePropertyChange("deviceName", oldValue, this.deviceName);
	}
	/**
	 * Returns the modelNr
	 */
	public String getModelNr() {
		return this.modelNr;
	}
	
	/**
	 * Setter for modelNr
	 */
	public void setModelNr(String modelNr) {
		String oldValue = this.modelNr;
		this.modelNr = modelNr;
		firePropertyChange("modelNr", oldValue, this.modelNr);
	}
	/**
	 * Returns the ipAddress
	 */
	public String getIpAddress() {
		return this.ipAddress;
	}
	
	/**
	 * Setter for ipAddress
	 */
	public void setIpAddress(String ipAddress) {
		String oldValue = this.ipAddress;
		this.ipAddress = ipAddress;
		firePropertyChange("ipAddress", oldValue, this.ipAddress);
	}
	/**
	 * Returns the status
	 */
	public String getStatus() {
		return this.status;
	}
	
	/**
	 * Setter for status
	 */
	public void setStatus(String status) {
		String oldValue = this.status;
		this.status = status;
		firePropertyChange("status", oldValue, this.status);
	}
	/**
	 * Returns the checkStatus
	 */
	public boolean getCheckStatus() {
		return this.checkStatus;
	}
	
	/**
	 * Setter for checkStatus
	 */
	public void setCheckStatus(boolean checkStatus) {
		Boolean oldValue = this.checkStatus;
		this.checkStatus = checkStatus;
		firePropertyChange("checkStatus", oldValue, this.checkStatus);
	}
	/**
	 * Returns the checkSpace
	 */
	public boolean getCheckSpace() {
		return this.checkSpace;
	}
	
	/**
	 * Setter for checkSpace
	 */
	public void setCheckSpace(boolean checkSpace) {
		Boolean oldValue = this.checkSpace;
		this.checkSpace = checkSpace;
		firePropertyChange("checkSpace", oldValue, this.checkSpace);
	}
	/**
	 * Returns the firm
	 */
	public FirmDto getFirm() {
		return this.firm;
	}
	
	/**
	 * Setter for firm
	 */
	public void setFirm(FirmDto firm) {
		// Relinks both sides: this device is removed from the old firm's devices, the field is
		// changed, then it is added to the new firm's. A null firm just detaches.
		checkDisposed();
		if(this.firm != null) {
			this.firm.internalRemoveFromDevices(this);
		}
		internalSetFirm(firm);
		if(this.firm != null) {
			this.firm.internalAddToDevices(this);
		}
	}

    /**
	 * internal setter method for the many-to-one relationship "firm". 
	 * DONT USE DIRECTLY.
	 * @param firm
	 */
	public void internalSetFirm(FirmDto firm) {
		// Sets only this side and fires "firm"; callers must update the firm's device list
		// themselves.
		FirmDto oldValue = this.firm;
		this.firm = firm;
		firePropertyChange("firm", oldValue, firm);
	}
	
	/**
	 * returns the collection measurements
	 */
	public List<MeasurementDto> getMeasurements() { 
		return Collections.unmodifiableList(internalGetMeasurements());
	}

	/**
	 * returns the internal collection measurements
	 */
	public List<MeasurementDto> internalGetMeasurements() {
		if (this.measurements == null) {
			this.measurements = new ArrayList<MeasurementDto>();
		}
		return measurements;
	}

	/**
	 * add an element to the measurements collection
	 */
	public void addToMeasurements(MeasurementDto measurementDto) {
		// The child owns the link: setDevice on the measurement is expected to call back into
		// internalAddToMeasurements, so this method never touches the list directly. A null
		// argument throws NullPointerException.
		checkDisposed();
		measurementDto.setDevice(this);
	}
	
	/**
	 * remove an element from the measurements collection
	 */
	public void removeFromMeasurements(MeasurementDto measurementDto) {
		checkDisposed();
		measurementDto.setDevice(null);
	}

	/**
	 * only for internal use
	 */
	public void internalAddToMeasurements(MeasurementDto measurementDto) {
		// In mapping mode the add is skipped entirely, since the opposite list is expected to be
		// filled by the mapper.
		if(!MappingContext.isMappingMode()) { // no events while mapping
			List<MeasurementDto> oldList = null;
			if (internalGetMeasurements() instanceof AbstractOppositeDtoList) {
				// OppositeDtoList supplies its own copy so the "measurements" event carries a
				// distinct old snapshot; a plain ArrayList is copied by constructor.
				oldList = ((AbstractOppositeDtoList<MeasurementDto>)internalGetMeasurements()).copy();
			} else {
			    oldList = new ArrayList<MeasurementDto>(internalGetMeasurements());
			}
			internalGetMeasurements().add(measurementDto);
			firePropertyChange("measurements", oldList, internalGetMeasurements()); 
		} 
	}

	/**
	 * only for internal use
	 */
	public void internalRemoveFromMeasurements(MeasurementDto measurementDto) {
		if(!MappingContext.isMappingMode()){ // no events while mapping
			List<MeasurementDto> oldList = null;
			if (internalGetMeasurements() instanceof AbstractOppositeDtoList) {
				oldList = ((AbstractOppositeDtoList<MeasurementDto>)internalGetMeasurements()).copy();
			} else {
			    oldList = new ArrayList<MeasurementDto>(internalGetMeasurements());
			}
			internalGetMeasurements().remove(measurementDto);
			firePropertyChange("measurements", oldList, internalGetMeasurements());
		} else {
			// Removal still happens during mapping, only without an event.
			internalGetMeasurements().remove(measurementDto);
		} 
	}

	/**
	 * set all elements to the measurements collection from the outside
	 */
	public void setMeasurements(List<MeasurementDto> measurements) {
		checkDisposed();
		// Iterates over an array snapshot because each removeFromMeasurements sets the device to
		// null, which removes the item from this very list.
		for (MeasurementDto itemToDetach : internalGetMeasurements().toArray(new MeasurementDto[this.measurements.size()])) {
			removeFromMeasurements(itemToDetach);
		}
		// Passing null detaches all current measurements and adds none.
		if (measurements == null) {
			return;
		}
		for (MeasurementDto measurementDto : measurements) {
			addToMeasurements(measurementDto);
			}
	}

	/**
	 * returns the collection partitions
	 */
	public List<PartitionsDto> getPartitions() { 
		return Collections.unmodifiableList(internalGetPartitions());
	}

	/**
	 * returns the internal collection partitions
	 */
	public List<PartitionsDto> internalGetPartitions() {
		if (this.partitions == null) {
			this.partitions = new ArrayList<PartitionsDto>();
		}
		return partitions;
	}

	/**
	 * add an element to the partitions collection
	 */
	public void addToPartitions(PartitionsDto partitionsDto) {
		checkDisposed();
		// Same ownership rule as measurements: the partition's setDevice drives the list update.
		partitionsDto.setDevice(this);
	}
	
	/**
	 * remove an element from the partitions collection
	 */
	public void removeFromPartitions(PartitionsDto partitionsDto) {
		checkDisposed();
		partitionsDto.setDevice(null);
	}

	/**
	 * only for internal use
	 */
	public void internalAddToPartitions(PartitionsDto partitionsDto) {
		if(!MappingContext.isMappingMode()) { // no events while mapping
			List<PartitionsDto> oldList = null;
			if (internalGetPartitions() instanceof AbstractOppositeDtoList) {
				oldList = ((AbstractOppositeDtoList<PartitionsDto>)internalGetPartitions()).copy();
			} else {
			    oldList = new ArrayList<PartitionsDto>(internalGetPartitions());
			}
			internalGetPartitions().add(partitionsDto);
			firePropertyChange("partitions", oldList, internalGetPartitions()); 
		} 
	}

	/**
	 * only for internal use
	 */
	public void internalRemoveFromPartitions(PartitionsDto partitionsDto) {
		if(!MappingContext.isMappingMode()){ // no events while mapping
			List<PartitionsDto> oldList = null;
			if (internalGetPartitions() instanceof AbstractOppositeDtoList) {
				oldList = ((AbstractOppositeDtoList<PartitionsDto>)internalGetPartitions()).copy();
			} else {
			    oldList = new ArrayList<PartitionsDto>(internalGetPartitions());
			}
			internalGetPartitions().remove(partitionsDto);
			firePropertyChange("partitions", oldList, internalGetPartitions());
		} else {
			internalGetPartitions().remove(partitionsDto);
		} 
	}

	/**
	 * set all elements to the partitions collection from the outside
	 */
	public void setPartitions(List<PartitionsDto> partitions) {
		checkDisposed();
		// Snapshot copy so detaching items while looping does not alter the list being walked.
		for (PartitionsDto itemToDetach : internalGetPartitions().toArray(new PartitionsDto[this.partitions.size()])) {
			removeFromPartitions(itemToDetach);
		}
		if (partitions == null) {
			return;
		}
		for (PartitionsDto partitionsDto : partitions) {
			addToPartitions(partitionsDto);
			}
	}


	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object src = event.getSource();
		
	}

	/**
	 * DTO equals implementation. Check for equality of class Dto and the id.
	 */
	public boolean equalVersions(Object other) {
		// Equality by class and id only; two instances with the same id match even if their other
		// fields differ, and two null ids count as equal.
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		DevicesDto otherDevicesDto = (DevicesDto) other;
		if (id == null) {
			if (otherDevicesDto.id != null)
				return false;
		} else if (!id.equals(otherDevicesDto.id))
			return false;
		return true;
	}

}
