/*
 * Holds one measured value as a bean that reports field changes through PropertyChangeSupport and
 * links to a device, a measure, a timeline and a partition. Each of the four reference setters
 * keeps both sides in step: it asks the old target to drop this object from its measurements,
 * stores the new target through the matching internalSet method, then asks the new target to add
 * it. The internalSet methods only store and fire, so calling one alone leaves the target's list
 * unchanged. Once dispose has run, the four reference setters throw a RuntimeException.
 */
package net.pelnono.app.it.model.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.UUID;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Hidden;
import org.eclipse.osbp.runtime.common.annotations.Id;

@SuppressWarnings("restriction")
public class MeasurementDto implements IDto, Serializable, PropertyChangeListener {
	
	/**
	 * Created once in the constructor and never replaced, so registered listeners survive setId
	 * and dispose.
	 */
	private PropertyChangeSupport propertyChangeSupport;

	@Dispose
	private boolean disposed;

	/**
	 * Transient, so a deserialized copy starts as not dirty; it changes only through setDirty.
	 */
	@Dirty
	private transient boolean dirty;

	/**
	 * The constructor fills this with a random UUID string, so a new DTO has an identity before
	 * anything assigns one; equalVersions compares only this value.
	 */
	@Id
	private String id;

	@DomainKey
	@Hidden
	private String domainkey;

	private boolean checked;

	private double measuredValue;

	@DomainReference
	@FilterDepth(depth = 0)
	private DevicesDto device;

	@DomainReference
	@FilterDepth(depth = 0)
	private MeasureDto measureName;

	@DomainReference
	@FilterDepth(depth = 0)
	private TimelineDto timeline;

	@DomainReference
	@FilterDepth(depth = 0)
	private PartitionsDto partitions;

	public MeasurementDto() {
		// Listener support must exist before any setter runs, since every setter fires through it.
		this.propertyChangeSupport = new PropertyChangeSupport(this);
		this.id = UUID.randomUUID().toString();
		installLazyCollections();
	}

	protected void installLazyCollections() {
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
		// Boxing both values lets PropertyChangeSupport compare them: setting false over false
		// fires no event, because equal non-null old and new values are skipped.
		Boolean oldDirty = this.dirty;
		this.dirty = dirty;
		firePropertyChange("dirty", oldDirty, this.dirty);
	}

	private void checkDisposed() {
		// Only the reference setters call this check; the scalar setters and setId still accept
		// changes after dispose.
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
		// Re-runs installLazyCollections after the id changes; it is empty here, so nothing else
		// is rebuilt.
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

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		Boolean oldChecked = this.checked;
		this.checked = checked;
		firePropertyChange("checked", oldChecked, this.checked);
	}

	public double getMeasuredValue() {
		return measuredValue;
	}

	public void setMeasuredValue(double measuredValue) {
		Double oldMeasuredValue = this.measuredValue;
		this.measuredValue = measuredValue;
		firePropertyChange("measuredValue", oldMeasuredValue, this.measuredValue);
	}

	public DevicesDto getDevice() {
		return this.device;
	}

	public void setDevice(DevicesDto device) {
		// Order matters: the old device must drop this measurement before the field changes, and
		// the new device adds it only after the field is set. Example: moving from device A to
		// device B calls A.internalRemoveFromMeasurements, fires device A to B, then
		// B.internalAddToMeasurements; passing null only detaches.
		checkDisposed();
		if(this.device != null) {
			this.device.internalRemoveFromMeasurements(this);
		}
		internalSetDevice(device);
		if(this.device != null) {
			this.device.internalAddToMeasurements(this);
		}
	}

	/**
	 * Stores and fires without touching the device's list, so calling it alone leaves the device's
	 * list unchanged.
	 */
	public void internalSetDevice(DevicesDto device) {
		DevicesDto oldDevice = this.device;
		this.device = device;
		firePropertyChange("device", oldDevice, this.device);
	}

	public MeasureDto getMeasureName() {
		return this.measureName;
	}

	public void setMeasureName(MeasureDto measureName) {
		// Same detach, store, attach order as setDevice, applied to the measure's list of
		// measurements.
		checkDisposed();
		if(this.measureName != null) {
			this.measureName.internalRemoveFromMeasurements(this);
		}
		internalSetMeasureName(measureName);
		if(this.measureName != null) {
			this.measureName.internalAddToMeasurements(this);
		}
	}

	public void internalSetMeasureName(MeasureDto measureName) {
		MeasureDto oldMeasureName = this.measureName;
		this.measureName = measureName;
		firePropertyChange("measureName", oldMeasureName, this.measureName);
	}

	public TimelineDto getTimeline() {
		return this.timeline;
	}

	public void setTimeline(TimelineDto timeline) {
		// Same detach, store, attach order as setDevice, applied to the timeline's list of
		// measurements.
		checkDisposed();
		if(this.timeline != null) {
			this.timeline.internalRemoveFromMeasurements(this);
		}
		internalSetTimeline(timeline);
		if(this.timeline != null) {
			this.timeline.internalAddToMeasurements(this);
		}
	}

	public void internalSetTimeline(TimelineDto timeline) {
		TimelineDto oldTimeline = this.timeline;
		this.timeline = timeline;
		firePropertyChange("timeline", oldTimeline, this.timeline);
	}

	public PartitionsDto getPartitions() {
		return this.partitions;
	}

	public void setPartitions(PartitionsDto partitions) {
		// Same detach, store, attach order as setDevice, applied to the partition's list of
		// measurements.
		checkDisposed();
		if(this.partitions != null) {
			this.partitions.internalRemoveFromMeasurements(this);
		}
		internalSetPartitions(partitions);
		if(this.partitions != null) {
			this.partitions.internalAddToMeasurements(this);
		}
	}

	public void internalSetPartitions(PartitionsDto partitions) {
		PartitionsDto oldPartitions = this.partitions;
		this.partitions = partitions;
		firePropertyChange("partitions", oldPartitions, this.partitions);
	}

	public boolean equalVersions(Object obj) {
		// Only the class and the id are compared, so two instances with the same id but different
		// measured values count as equal; two null ids also match.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MeasurementDto other = (MeasurementDto) obj;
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
