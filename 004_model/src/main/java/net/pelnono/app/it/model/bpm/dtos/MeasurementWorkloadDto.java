package net.pelnono.app.it.model.bpm.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pelnono.app.it.model.dtos.MeasurementDto;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;

/**
 * Bean-style DTO holding a plain list of measurements; unlike an entity DTO it has no id, so the
 * list is never bound to an owner and starts out null.
 */
@SuppressWarnings("all")
public class MeasurementWorkloadDto implements IDto, Serializable, PropertyChangeListener {
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	@Dispose
	private boolean disposed;

	@Dirty
	private transient boolean dirty;

	@DomainReference
	private List<MeasurementDto> measurements;

	/**
	 * Default-Constructor
	 */
	public MeasurementWorkloadDto() {
		installLazyCollections();
	}

	/**
	 * Empty here, so the measurements list stays null until first accessed through
	 * internalGetMeasurements.
	 */
	protected void installLazyCollections() {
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

	/**
	 * Guards every public mutator; once dispose has run, any add, remove or set throws instead of
	 * changing state.
	 */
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
		// Dispose is idempotent: a second call returns early and fires no second "disposed" event.
		if (isDisposed()) {
			return;
		}
		Boolean oldValue = this.disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldValue, true);
	}
	
	/**
	 * returns the collection measurements
	 */
	public List<MeasurementDto> getMeasurements() { 
		// Callers get a read-only view; changes must go through the add and remove methods so
		// listeners see an event.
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
		checkDisposed();
		internalAddToMeasurements(measurementDto);
	}
	
	/**
	 * remove an element from the measurements collection
	 */
	public void removeFromMeasurements(MeasurementDto measurementDto) {
		checkDisposed();
		internalRemoveFromMeasurements(measurementDto);
	}

	/**
	 * only for internal use
	 */
	public void internalAddToMeasurements(MeasurementDto measurementDto) {
		// While MappingContext is in mapping mode nothing is added at all, not just no event
		// fired, so an add during mapping is dropped.
		if(!MappingContext.isMappingMode()) { // no events while mapping
			// The old value is a snapshot taken before the change; passing the live list would
			// make old and new identical, and PropertyChangeSupport skips firing when they are
			// equal.
			List<MeasurementDto> oldList = null;
			if (internalGetMeasurements() instanceof AbstractOppositeDtoList) {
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
			// Unlike add, remove still takes effect in mapping mode, only silently.
			internalGetMeasurements().remove(measurementDto);
		} 
	}

	/**
	 * set all elements to the measurements collection from the outside
	 */
	public void setMeasurements(List<MeasurementDto> measurements) {
		checkDisposed();
		// The current items are copied to an array first, because removing while iterating the
		// live list would throw ConcurrentModificationException. internalGetMeasurements runs
		// before this.measurements.size(), so the field is non-null when read.
		for (MeasurementDto itemToDetach : internalGetMeasurements().toArray(new MeasurementDto[this.measurements.size()])) {
			removeFromMeasurements(itemToDetach);
		}
		// A null argument leaves the collection empty rather than failing.
		if (measurements == null) {
			return;
		}
		for (MeasurementDto measurementDto : measurements) {
			addToMeasurements(measurementDto);
			}
	}


	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object src = event.getSource();
		
	}
}
