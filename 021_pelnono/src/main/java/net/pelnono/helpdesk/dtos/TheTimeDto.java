/*
 * Holds one calendar date together with its parts: day of month, month number, quarter, day and
 * month names, year and week of year. Each part has a getter and an event-firing setter. There are
 * no references or collections, so installLazyCollections only runs the superclass version. None
 * of the setters checks disposal, and each part is stored as given rather than derived from
 * theDate.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dispose;

public class TheTimeDto extends BaseDto implements IDto, Serializable, PropertyChangeListener{

	@Valid
	private java.util.Date theDate;

	/**
	 * The int parts default to 0 until set, while the String parts start as null.
	 */
	private int dayOfMonth;

	private int monthOfYear;

	private String quarterOfYear;

	private String theDay;

	private String theMonth;

	private int theYear;

	private int weekOfYear;

	public TheTimeDto() {
		super();

		installLazyCollections();

	}

	@java.lang.Override
	protected void installLazyCollections() {
		super.installLazyCollections();

	}

	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * Disposes this DTO.
	 */
	@java.lang.Override
	@Dispose
	public void dispose() {
		// A second call returns here, so super.dispose runs at most once through this method.
		if (isDisposed()) {
			return;
		}

		super.dispose();
	}

	public java.util.Date getTheDate() {
		return theDate;
	}

	public void setTheDate(java.util.Date theDate) {
		java.util.Date oldTheDate = this.theDate;
		this.theDate = theDate;
		firePropertyChange("theDate", oldTheDate, theDate);
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) {
		// The old int is boxed to Integer for the event; changing 0 to 5 reports 0 as the old
		// value and 5 as the new one.
		Integer oldDayOfMonth = this.dayOfMonth;
		this.dayOfMonth = dayOfMonth;
		firePropertyChange("dayOfMonth", oldDayOfMonth, dayOfMonth);
	}

	public int getMonthOfYear() {
		return monthOfYear;
	}

	public void setMonthOfYear(int monthOfYear) {
		Integer oldMonthOfYear = this.monthOfYear;
		this.monthOfYear = monthOfYear;
		firePropertyChange("monthOfYear", oldMonthOfYear, monthOfYear);
	}

	public String getQuarterOfYear() {
		return quarterOfYear;
	}

	public void setQuarterOfYear(String quarterOfYear) {
		String oldQuarterOfYear = this.quarterOfYear;
		this.quarterOfYear = quarterOfYear;
		firePropertyChange("quarterOfYear", oldQuarterOfYear, quarterOfYear);
	}

	public String getTheDay() {
		return theDay;
	}

	public void setTheDay(String theDay) {
		String oldTheDay = this.theDay;
		this.theDay = theDay;
		firePropertyChange("theDay", oldTheDay, theDay);
	}

	public String getTheMonth() {
		return theMonth;
	}

	public void setTheMonth(String theMonth) {
		String oldTheMonth = this.theMonth;
		this.theMonth = theMonth;
		firePropertyChange("theMonth", oldTheMonth, theMonth);
	}

	public int getTheYear() {
		return theYear;
	}

	public void setTheYear(int theYear) {
		// Same boxing as the other int setters, so the year change can be reported as Objects.
		Integer oldTheYear = this.theYear;
		this.theYear = theYear;
		firePropertyChange("theYear", oldTheYear, theYear);
	}

	public int getWeekOfYear() {
		return weekOfYear;
	}

	public void setWeekOfYear(int weekOfYear) {
		Integer oldWeekOfYear = this.weekOfYear;
		this.weekOfYear = weekOfYear;
		firePropertyChange("weekOfYear", oldWeekOfYear, weekOfYear);
	}


	@java.lang.Override
	public void propertyChange(java.beans.PropertyChangeEvent event) {

		Object source = event.getSource();

		// Hands the event to the superclass handler unchanged.
		super.propertyChange(event);
	}

}
