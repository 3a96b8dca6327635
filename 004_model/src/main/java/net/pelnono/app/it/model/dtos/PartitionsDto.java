/*
 * Describes a partition with its name, mount point, a used-space limit, the latest measured value
 * and hours to that limit, and links it to a device, a measure and a list of measurements,
 * reporting changes through PropertyChangeSupport. The measurements list is the many side of the
 * link set by MeasurementDto.setPartitions: addToMeasurements and removeFromMeasurements only call
 * that setter, which calls internalRemoveFromMeasurements on the old partition and
 * internalAddToMeasurements on the new one. The device and measures setters follow the same
 * detach, store, attach order on their targets' partition lists. Once disposed, the reference
 * setters and the measurement list methods throw.
 */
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

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Hidden;
import org.eclipse.osbp.runtime.common.annotations.Id;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;

@SuppressWarnings("restriction")
public class PartitionsDto implements IDto, Serializable, PropertyChangeListener {
	
	private PropertyChangeSupport propertyChangeSupport;

	@Dispose
	private boolean disposed;

	/**
	 * Transient, so a deserialized copy starts as not dirty; it changes only through setDirty.
	 */
	@Dirty
	private transient boolean dirty;

	@Id
	private String id;

	@DomainKey
	@Hidden
	private String domainkey;

	private String partitionName;

	private String mountedOn;

	private double usedSpaceLimit;

	private double lastMeasuredValue;

	private double hoursToLimit;

	/**
	 * After construction this holds an OppositeDtoList bound to this DTO's id;
	 * internalGetMeasurements puts a plain ArrayList here only if it is null.
	 */
	@DomainReference
	@Properties(properties = { @Property(key = "table", value = "") })
	@FilterDepth(depth = 0)
	private List<MeasurementDto> measurements;

	@DomainReference
	@FilterDepth(depth = 0)
	private DevicesDto device;

	@DomainReference
	@FilterDepth(depth = 0)
	private MeasureDto measures;

	public PartitionsDto() {
		// Listener support is built first so later steps can fire; the id is assigned before the
		// measurements list is installed.
		this.propertyChangeSupport = new PropertyChangeSupport(this);
		this.id = UUID.randomUUID().toString();
		installLazyCollections();
	}

	protected void installLazyCollections() {
		// The list gets the current MappingContext, the element type, the path partitions.id and a
		// supplier that calls getId() each time it is used instead of capturing the id now; the
		// intersection cast makes the lambda serializable along with the DTO.
		this.measurements = new OppositeDtoList<MeasurementDto>(MappingContext.getCurrent(), MeasurementDto.class, "partitions.id", (Supplier<String> & Serializable) () -> getId(), this);
	}

	public boolean isDisposed() {
		return disposed;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		Boolean oldDirty = this.dirty;
		this.dirty = dirty;
		firePropertyChange("dirty", oldDirty, this.dirty);
	}

	private void checkDisposed() {
		// Used by the reference setters and the measurement list methods; the scalar setters and
		// setId skip this check.
		if(isDisposed()) {
			throw new RuntimeException("Object already disposed: "+this);
		}
	}

	@org.eclipse.osbp.runtime.common.annotations.Dispose
	public void dispose() {
		// A second call returns early, so the disposed event fires once, from false to true.
		if(isDisposed()) {
			return;
		}
		Boolean oldDisposed = disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldDisposed, this.disposed);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		String oldId = this.id;
		this.id = id;
		firePropertyChange("id", oldId, this.id);
		// Installs a fresh measurements list, so entries held in the previous list object are no
		// longer reachable through this DTO.
		installLazyCollections();
	}

	public String getDomainkey() {
		return domainkey;
	}

	public void setDomainkey(String domainkey) {
		String oldDomainkey = this.domainkey;
		this.domainkey = domainkey;
		firePropertyChange("domainkey", oldDomainkey, this.domainkey);
	}

	public String getPartitionName() {
		return partitionName;
	}

	public void setPartitionName(String partitionName) {
		String oldPartitionName = this.partitionName;
		this.partitionName = partitionName;
		firePropertyChange("partitionName", oldPartitionName, this.partitionName);
	}

	public String getMountedOn() {
		return mountedOn;
	}

	public void setMountedOn(String mountedOn) {
		String oldMountedOn = this.mountedOn;
		this.mountedOn = mountedOn;
		firePropertyChange("mountedOn", oldMountedOn, this.mountedOn);
	}

	public double getUsedSpaceLimit() {
		return usedSpaceLimit;
	}

	public void setUsedSpaceLimit(double usedSpaceLimit) {
		Double oldUsedSpaceLimit = this.usedSpaceLimit;
		this.usedSpaceLimit = usedSpaceLimit;
		firePropertyChange("usedSpaceLimit", oldUsedSpaceLimit, this.usedSpaceLimit);
	}

	public double getLastMeasuredValue() {
		return lastMeasuredValue;
	}

	public void setLastMeasuredValue(double lastMeasuredValue) {
		Double oldLastMeasuredValue = this.lastMeasuredValue;
		this.lastMeasuredValue = lastMeasuredValue;
		firePropertyChange("lastMeasuredValue", oldLastMeasuredValue, this.lastMeasuredValue);
	}

	public double getHoursToLimit() {
		return hoursToLimit;
	}

	public void setHoursToLimit(double hoursToLimit) {
		Double oldHoursToLimit = this.hoursToLimit;
		this.hoursToLimit = hoursToLimit;
		firePropertyChange("hoursToLimit", oldHoursToLimit, this.hoursToLimit);
	}

	public List<MeasurementDto> getMeasurements() {
		// Read-only view: changes must go through addToMeasurements, removeFromMeasurements or
		// setMeasurements, which keep each MeasurementDto's back reference in step.
		return Collections.unmodifiableList(internalGetMeasurements());
	}

	public List<MeasurementDto> internalGetMeasurements() {
		// Creates an empty ArrayList on demand, so callers never receive null.
		if(this.measurements == null) {
			this.measurements = new ArrayList<MeasurementDto>();
		}
		return this.measurements;
	}

	public void addToMeasurements(MeasurementDto measurementDto) {
		// Delegates to the child's setter, which removes it from its current partition and then
		// calls internalAddToMeasurements here. Example outside mapping mode: moving m from P1 to
		// this P2 fires P1's measurements event, then m's partitions event from P1 to P2, then
		// P2's measurements event.
		checkDisposed();
		measurementDto.setPartitions(this);
	}

	public void removeFromMeasurements(MeasurementDto measurementDto) {
		// Setting the child's reference to null detaches it from whichever partition it currently
		// points to and removes it from that partition's list.
		checkDisposed();
		measurementDto.setPartitions(null);
	}

	public void internalAddToMeasurements(MeasurementDto measurementDto) {
		// In mapping mode nothing is added and no event fires. Otherwise the snapshot is taken
		// before the add, because passing the same list object as old and new value would compare
		// equal and suppress the event.
		if(!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()) {
			List<MeasurementDto> oldList = null;
			List<MeasurementDto> oldMeasurements;
			if( this.internalGetMeasurements() instanceof AbstractOppositeDtoList<?>) {
				AbstractOppositeDtoList<MeasurementDto> myList = (AbstractOppositeDtoList<MeasurementDto>) this.internalGetMeasurements();
				oldMeasurements = myList.copy();
			} else {
				oldMeasurements = new ArrayList<MeasurementDto>(this.internalGetMeasurements());
			}
			this.internalGetMeasurements().add(measurementDto);
			firePropertyChange("measurements", oldMeasurements, this.internalGetMeasurements());
		}
	}

	public void internalRemoveFromMeasurements(MeasurementDto measurementDto) {
		// Same snapshot before the change as internalAddToMeasurements, so listeners see the list
		// as it was before the removal.
		if(!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()) {
			List<MeasurementDto> oldList = null;
			List<MeasurementDto> oldMeasurements;
			if( this.internalGetMeasurements() instanceof AbstractOppositeDtoList<?>) {
				AbstractOppositeDtoList<MeasurementDto> myList = (AbstractOppositeDtoList<MeasurementDto>) this.internalGetMeasurements();
				oldMeasurements = myList.copy();
			} else {
				oldMeasurements = new ArrayList<MeasurementDto>(this.internalGetMeasurements());
			}
			this.internalGetMeasurements().remove(measurementDto);
			firePropertyChange("measurements", oldMeasurements, this.internalGetMeasurements());
		} else {
			// In mapping mode the entry is still removed, only without an event.
			this.internalGetMeasurements().remove(measurementDto);
		}
	}

	public void setMeasurements(List<MeasurementDto> measurements) {
		checkDisposed();
		// Iterates over an array copy because each removeFromMeasurements call shrinks the live
		// list through the child's back link.
		for(MeasurementDto oldMeasurementDto: this.internalGetMeasurements().toArray(new MeasurementDto[this.measurements.size()])) {
			this.removeFromMeasurements(oldMeasurementDto);
		}
		// A null argument therefore just empties the list.
		if(measurements == null) {
			return;
		}
		// Each given element is moved here from whatever partition it referenced before.
		for(MeasurementDto measurementDto: measurements) {
			this.addToMeasurements(measurementDto);
		}
	}

	public DevicesDto getDevice() {
		return this.device;
	}

	public void setDevice(DevicesDto device) {
		// Detaches from the old device's partitions, stores and fires, then attaches to the new
		// device; null only detaches.
		checkDisposed();
		if(this.device != null) {
			this.device.internalRemoveFromPartitions(this);
		}
		internalSetDevice(device);
		if(this.device != null) {
			this.device.internalAddToPartitions(this);
		}
	}

	/**
	 * Stores and fires only, leaving the device's partition list untouched.
	 */
	public void internalSetDevice(DevicesDto device) {
		DevicesDto oldDevice = this.device;
		this.device = device;
		firePropertyChange("device", oldDevice, this.device);
	}

	public MeasureDto getMeasures() {
		return this.measures;
	}

	public void setMeasures(MeasureDto measures) {
		// Same detach, store, attach order as setDevice, applied to the measure's list of
		// partitions.
		checkDisposed();
		if(this.measures != null) {
			this.measures.internalRemoveFromPartitions(this);
		}
		internalSetMeasures(measures);
		if(this.measures != null) {
			this.measures.internalAddToPartitions(this);
		}
	}

	/**
	 * Stores and fires only, leaving the measure's partition list untouched.
	 */
	public void internalSetMeasures(MeasureDto measures) {
		MeasureDto oldMeasures = this.measures;
		this.measures = measures;
		firePropertyChange("measures", oldMeasures, this.measures);
	}

	public boolean equalVersions(Object obj) {
		// Only the class and the id are compared, so two instances with the same id but different
		// names or limits count as equal; two null ids also match.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PartitionsDto other = (PartitionsDto) obj;
		if (this.id == null) {
			if (other.id != null)
				return false;
		} else if (!this.id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object source = evt.getSource();
	}

}
