/*
 * Holds one point in time as a Date plus separate year, month, day, hour, minute and second
 * strings, together with the measurements that point to it. Every setter stores its value and then
 * reports the old and new value through a shared PropertyChangeSupport, so bound listeners see
 * each change. The measurements list is built by installLazyCollections at construction and again
 * whenever the id changes, keyed on "timeline.id" and this DTO's current id. Membership is changed
 * from the measurement side through its setTimeline, while the internal add and remove methods
 * update this list and announce it as a "measurements" change.
 */
package net.pelnono.app.it.model.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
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
import org.eclipse.osbp.runtime.common.annotations.Hidden;
import org.eclipse.osbp.runtime.common.annotations.Id;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;

public class TimelineDto implements IDto, Serializable, PropertyChangeListener {

	/**
	 * Listener registry shared by all setters; it reports this DTO as the source of every event.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	@Dispose
	private boolean disposed;

	@Dirty
	private transient boolean dirty;

	@Id
	private String id = UUID.randomUUID().toString();

	@Hidden
	private String timeid;

	@DomainKey
	@Hidden
	private String domainkey;

	@Properties(properties = { @Property(key = "Date_Time", value = "Second") })
	@Valid
	private Date timeline;

	private String the_year;

	private String the_month;

	private String the_day;

	private String the_hour;

	private String the_minute;

	private String the_second;

	@DomainReference
	@Valid
	@Properties(properties = { @Property(key = "table", value = "") })
	@FilterDepth(depth = 0)
	private List<MeasurementDto> measurements;

	public TimelineDto() {
		installLazyCollections();
	}

	protected void installLazyCollections() {
		// The id is passed as a lambda rather than a value, so the list reads the id when it needs
		// it. The Serializable cast lets the lambda be written out with this Serializable DTO.
		measurements = new OppositeDtoList(MappingContext.getCurrent(),
				MeasurementDto.class, "timeline.id", (Supplier & Serializable) () -> this.getId(), this);
	}

	public boolean isDisposed() {
		return disposed;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName,
				listener);
	}

	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue,
				newValue);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		// PropertyChangeSupport sends no event when old and new are equal and non-null, so
		// setDirty(false) on a clean DTO notifies nobody.
		Boolean oldValue = this.dirty;
		this.dirty = dirty;
		firePropertyChange("dirty", oldValue, dirty);
	}

	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Dispose
	public void dispose() {
		// The early return keeps the "disposed" event to a single false-to-true report.
		if (isDisposed())
			return;
		Boolean oldValue = this.disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldValue, true);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		String oldValue = this.id;
		this.id = id;
		firePropertyChange("id", oldValue, id);
		// Rebuilding after the id changes replaces the previous measurements list, so elements
		// held in it are no longer reachable through this DTO.
		installLazyCollections();
	}

	public String getTimeid() {
		return timeid;
	}

	public void setTimeid(String timeid) {
		String oldValue = this.timeid;
		this.timeid = timeid;
		firePropertyChange("timeid", oldValue, timeid);
	}

	public String getDomainkey() {
		return domainkey;
	}

	public void setDomainkey(String domainkey) {
		String oldValue = this.domainkey;
		this.domainkey = domainkey;
		firePropertyChange("domainkey", oldValue, domainkey);
	}

	public java.util.Date getTimeline() {
		return timeline;
	}

	public void setTimeline(java.util.Date timeline) {
		Date oldValue = this.timeline;
		this.timeline = timeline;
		firePropertyChange("timeline", oldValue, timeline);
	}

	public String getThe_year() {
		return the_year;
	}

	public void setThe_year(String the_year) {
		String oldValue = this.the_year;
		this.the_year = the_year;
		firePropertyChange("the_year", oldValue, the_year);
	}

	public String getThe_month() {
		return the_month;
	}

	public void setThe_month(String the_month) {
		String oldValue = this.the_month;
		this.the_month = the_month;
		firePropertyChange("the_month", oldValue, the_month);
	}

	public String getThe_day() {
		return the_day;
	}

	public void setThe_day(String the_day) {
		String oldValue = this.the_day;
		this.the_day = the_day;
		firePropertyChange("the_day", oldValue, the_day);
	}

	public String getThe_hour() {
		return the_hour;
	}

	public void setThe_hour(String the_hour) {
		String oldValue = this.the_hour;
		this.the_hour = the_hour;
		firePropertyChange("the_hour", oldValue, the_hour);
	}

	public String getThe_minute() {
		return the_minute;
	}

	public void setThe_minute(String the_minute) {
		String oldValue = this.the_minute;
		this.the_minute = the_minute;
		firePropertyChange("the_minute", oldValue, the_minute);
	}

	public String getThe_second() {
		return the_second;
	}

	public void setThe_second(String the_second) {
		String oldValue = this.the_second;
		this.the_second = the_second;
		firePropertyChange("the_second", oldValue, the_second);
	}

	public List<MeasurementDto> getMeasurements() {
		// Callers get a read-only view; changes go through addToMeasurements,
		// removeFromMeasurements or setMeasurements.
		return Collections.unmodifiableList(internalGetMeasurements());
	}

	public List<MeasurementDto> internalGetMeasurements() {
		// Falls back to an empty ArrayList if no list was installed, so callers never get null.
		if (measurements == null) {
			measurements = new ArrayList<MeasurementDto>();
		}
		return measurements;
	}

	public void addToMeasurements(MeasurementDto measurementDto) {
		checkDisposed();
		// The link is set on the measurement itself rather than by adding to this list here.
		measurementDto.setTimeline(this);
	}

	public void removeFromMeasurements(MeasurementDto measurementDto) {
		checkDisposed();
		measurementDto.setTimeline(null);
	}

	public void setMeasurements(List<MeasurementDto> measurements) {
		checkDisposed();
		// Current members are copied to an array first, so the loop is unaffected if unlinking a
		// measurement changes the list; a null argument leaves the DTO with no measurements.
		for (MeasurementDto measurementsDto : internalGetMeasurements()
				.toArray(new MeasurementDto[this.measurements.size()])) {
			removeFromMeasurements(measurementsDto);
		}
		if (measurements == null)
			return;
		for (MeasurementDto measurementsDto : measurements) {
			addToMeasurements(measurementsDto);
		}
	}

	public void internalAddToMeasurements(MeasurementDto measurementDto) {
		// Outside mapping mode the change is announced; in mapping mode nothing is added at all,
		// unlike the remove method below, which removes in both modes.
		if (!MappingContext.isMappingMode()) {
			Object oldValue = null;
			// The old value is a copy because the list is changed in place; passing the same
			// object as old and new would make PropertyChangeSupport treat them as equal and send
			// no event.
			if (internalGetMeasurements() instanceof AbstractOppositeDtoList) {
				oldValue = (((AbstractOppositeDtoList<MeasurementDto>) internalGetMeasurements())
						.copy());
			} else {
				oldValue = (new ArrayList<MeasurementDto>(
						internalGetMeasurements()));
			}
			internalGetMeasurements().add(measurementDto);
			firePropertyChange("measurements", oldValue,
					internalGetMeasurements());
		}
	}

	public void internalRemoveFromMeasurements(MeasurementDto measurementDto) {
		if (!MappingContext.isMappingMode()) {
			Object oldValue = null;
			if (internalGetMeasurements() instanceof AbstractOppositeDtoList) {
				oldValue = (((AbstractOppositeDtoList<MeasurementDto>) internalGetMeasurements())
						.copy());
			} else {
				oldValue = (new ArrayList<MeasurementDto>(
						internalGetMeasurements()));
			}
			internalGetMeasurements().remove(measurementDto);
			firePropertyChange("measurements", oldValue,
					internalGetMeasurements());
		} else {
			internalGetMeasurements().remove(measurementDto);
		}
	}

	/**
	 * Two DTOs count as the same version when they are the same class and carry equal ids,
	 * including both null, whatever their other fields hold; two TimelineDtos with id "a" but
	 * different timeline dates return true.
	 */
	public boolean equalVersions(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		TimelineDto other = (TimelineDto) o;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object _source = event.getSource();
	}
}
