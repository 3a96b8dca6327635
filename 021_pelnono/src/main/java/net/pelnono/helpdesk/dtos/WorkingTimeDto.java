/*
 * Records one span of work: who did it, on which work item, its start and end, a pause, a duration
 * and descriptions. Each setter stores the value and fires a property change with the old and new
 * value. workedby and workitem are two-sided links. Their setters unregister this entry from the
 * old owner's works, store the new reference, then register it with the new owner. Those two
 * setters throw on a disposed DTO. Nothing in this class derives duration from the dates; it is
 * only stored through its setter.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Date;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;

public class WorkingTimeDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {

	@ReadOnly
	private long num;

	@DomainReference
	@FilterDepth(depth = 0)
	private EmployeeDto workedby;

	@DomainReference
	@FilterDepth(depth = 0)
	private WorkitemDto workitem;

	/**
	 * Required, like endDate; the not-null constraint reports with ErrorSeverity as payload.
	 */
	@Properties(properties = @Property(key = "date_time", value = "MINUTE"))
	@Valid
	@NotNull(payload = ErrorSeverity.class)
	private Date startDate;

	/**
	 * A primitive, so it defaults to 0.0 and can never be null, unlike duration.
	 */
	private double pause;

	@Properties(properties = @Property(key = "date_time", value = "MINUTE"))
	@Valid
	@NotNull(payload = ErrorSeverity.class)
	private Date endDate;

	/**
	 * A boxed Double, so it stays null until set. The pattern ###0, read as a DecimalFormat
	 * pattern, shows no fraction digits, so 7.6 appears as 8.
	 */
	@ReadOnly
	@Properties(properties = @Property(key = "decimalformat", value = "###0"))
	private Double duration;

	/**
	 * Boolean objects, so this field and stayOverNight each have three states: null, true and
	 * false.
	 */
	private Boolean outOfOffice;

	private Boolean stayOverNight;

	@NotNull(payload = ErrorSeverity.class)
	private String shortdescription;

	@Properties(properties = { @Property(key = "type", value = "richTextArea"),
			@Property(key = "length", value = "1024"), @Property(key = "height", value = "2") })
	@UIGroup(name = "LongDescription")
	private String longdescription;

	public WorkingTimeDto() {
		super();
		this.installLazyCollections();
	}

	protected void installLazyCollections() {
		super.installLazyCollections();
	}

	/**
	 * Guard for the relationship setters; the message embeds this DTO's toString().
	 */
	private void checkDisposed() {
		if (this.isDisposed()) {
			throw new RuntimeException(new StringBuilder("Object already disposed: ").append(this).toString());

		}
	}

	/**
	 * A disposed DTO returns here without calling super.dispose().
	 */
	@Dispose
	public void dispose() {
		if (this.isDisposed()) {
			return;
		}

		super.dispose();
	}

	public long getNum() {
		return this.num;
	}

	public void setNum(long num) {
		// Boxed into a Long so both values go out as objects; changing 3 to 4 passes 3L and 4L.
		Long oldNum = this.num;
		this.num = num;
		firePropertyChange("num", oldNum, num);
	}

	public EmployeeDto getWorkedby() {
		return this.workedby;
	}

	/**
	 * The old employee must drop this entry before the field is overwritten, or its reference
	 * would be lost. The new employee, if not null, then receives it; null only detaches.
	 */
	public void setWorkedby(EmployeeDto workedby) {
		this.checkDisposed();
		if (this.workedby != null) {
			this.workedby.internalRemoveFromWorks(this);
		}

		this.internalSetWorkedby(workedby);

		if (this.workedby != null) {
			this.workedby.internalAddToWorks(this);
		}
	}

	/**
	 * Changes only this side and fires the event; neither employee is called.
	 */
	public void internalSetWorkedby(EmployeeDto workedby) {
		EmployeeDto oldWorkedby = this.workedby;
		this.workedby = workedby;
		firePropertyChange("workedby", oldWorkedby, workedby);
	}

	public WorkitemDto getWorkitem() {
		return this.workitem;
	}

	/**
	 * Same detach, store, attach order as setWorkedby, applied to the work item's works.
	 */
	public void setWorkitem(WorkitemDto workitem) {
		this.checkDisposed();
		if (this.workitem != null) {
			this.workitem.internalRemoveFromWorks(this);
		}

		this.internalSetWorkitem(workitem);

		if (this.workitem != null) {
			this.workitem.internalAddToWorks(this);
		}
	}

	/**
	 * Updates only this field and fires the event without calling either work item.
	 */
	public void internalSetWorkitem(WorkitemDto workitem) {
		WorkitemDto oldWorkitem = this.workitem;
		this.workitem = workitem;
		firePropertyChange("workitem", oldWorkitem, workitem);
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Date startDate) {
		Date oldStartDate = this.startDate;
		this.startDate = startDate;
		firePropertyChange("startDate", oldStartDate, startDate);
	}

	public double getPause() {
		return this.pause;
	}

	public void setPause(double pause) {
		// Boxed into a Double so the old and new pause go out as objects; 0.0 to 0.5 passes 0.0
		// and 0.5.
		Double oldPause = this.pause;
		this.pause = pause;
		firePropertyChange("pause", oldPause, pause);
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		Date oldEndDate = this.endDate;
		this.endDate = endDate;
		firePropertyChange("endDate", oldEndDate, endDate);
	}

	public Double getDuration() {
		return this.duration;
	}

	public void setDuration(Double duration) {
		Double oldDuration = this.duration;
		this.duration = duration;
		firePropertyChange("duration", oldDuration, duration);
	}

	public Boolean getOutOfOffice() {
		return this.outOfOffice;
	}

	public void setOutOfOffice(Boolean outOfOffice) {
		Boolean oldOutOfOffice = this.outOfOffice;
		this.outOfOffice = outOfOffice;
		firePropertyChange("outOfOffice", oldOutOfOffice, outOfOffice);
	}

	public Boolean getStayOverNight() {
		return this.stayOverNight;
	}

	public void setStayOverNight(Boolean stayOverNight) {
		Boolean oldStayOverNight = this.stayOverNight;
		this.stayOverNight = stayOverNight;
		firePropertyChange("stayOverNight", oldStayOverNight, stayOverNight);
	}

	public String getShortdescription() {
		return this.shortdescription;
	}

	public void setShortdescription(String shortdescription) {
		String oldShortdescription = this.shortdescription;
		this.shortdescription = shortdescription;
		firePropertyChange("shortdescription", oldShortdescription, shortdescription);
	}

	public String getLongdescription() {
		return this.longdescription;
	}

	/**
	 * Replaces the whole string and fires the change with the old and new text.
	 */
	public void setLongdescription(String longdescription) {
		String oldLongdescription = this.longdescription;
		this.longdescription = longdescription;
		firePropertyChange("longdescription", oldLongdescription, longdescription);
	}

	/**
	 * All handling is left to BaseDto.propertyChange.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object sourceOfChange = event.getSource();

		super.propertyChange(event);
	}

}
