/*
 * Persists one calendar date (day precision) in THE_TIME, with its day of month, month, quarter,
 * year and week stored as separate columns. Every public getter and setter first rejects use after
 * dispose, then calls a _persistence_get_ or _persistence_set_ accessor. That accessor passes the
 * attribute name to _persistence_checkFetched (or its ForSet form) and, on writes, hands the old
 * and new values to _persistence_propertyChange before storing. _persistence_get and
 * _persistence_set give name-based access that writes fields directly. Nothing here derives the
 * breakdown columns from theDate, so callers must set each one to keep them consistent.
 */
package net.pelnono.helpdesk.entities;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * Disposal state and the _persistence_listener, fetch group, session and primary key fields are
 * inherited from Base; the EclipseLink interfaces listed here are met by the _persistence_ methods
 * below together with Base.
 */
@Entity
@Table(name="THE_TIME")
public class TheTime extends Base implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

/**
* The constructor.
*/
	public TheTime() {
		// JPA needs this public no-argument constructor to create instances when it loads rows.
		super();
	}
	
/**
* The disposed check.
*/
private void checkDisposed() {
	// Guard run at the top of every public getter and setter: once isDisposed reports true, any
	// read or write fails with a RuntimeException that names this object.
	if(isDisposed()) {
		throw new RuntimeException("Object already disposed: " + this);
	}
}

/**
* dispose.
*/
@Override
@Dispose
public  void dispose() {
	// An object already reported as disposed returns here, so a repeated call does not reach
	// super.dispose again.
	if(isDisposed()) {
		return;
	}
	super.dispose();
}

	/**
	 * TemporalType.DATE maps only the calendar day, so any time of day held in the Date is not
	 * kept in the column.
	 */
	@Column(name="THE_DATE")
	@Temporal(TemporalType.DATE)
	@Valid
	private Date theDate;
	@Column(name="DAY_OF_MONTH")
	private int dayOfMonth;
	@Column(name="MONTH_OF_YEAR")
	private int monthOfYear;
	/**
	 * Quarter, day and month are held as text, while day of month, month of year, year and week
	 * are ints; a new object holds 0 in each int field until it is set.
	 */
	@Column(name="QUARTER_OF_YEAR")
	private String quarterOfYear;
	@Column(name="THE_DAY")
	private String theDay;
	@Column(name="THE_MONTH")
	private String theMonth;
	@Column(name="THE_YEAR")
	private int theYear;
	@Column(name="WEEK_OF_YEAR")
	private int weekOfYear;

/**
* 
* @return the theDate
*/
	public Date getTheDate() {checkDisposed();
		// Reads through the accessor rather than the field, so the fetch check runs before the
		// value is returned.
		return _persistence_get_theDate();
	}
	
/**
* 
* @param theDate the theDate to set
*/
	public void setTheDate(Date theDate) {checkDisposed();
		// Writes through the accessor, so the old and new values are reported to
		// _persistence_propertyChange before the field changes.
		this._persistence_set_theDate(theDate);
	}

/**
* 
* @return the dayOfMonth
*/
	public int getDayOfMonth() {checkDisposed();
		return _persistence_get_dayOfMonth();
	}
	
/**
* 
* @param dayOfMonth the dayOfMonth to set
*/
	public void setDayOfMonth(int dayOfMonth) {checkDisposed();
		this._persistence_set_dayOfMonth(dayOfMonth);
	}

/**
* 
* @return the monthOfYear
*/
	public int getMonthOfYear() {checkDisposed();
		return _persistence_get_monthOfYear();
	}
	
/**
* 
* @param monthOfYear the monthOfYear to set
*/
	public void setMonthOfYear(int monthOfYear) {checkDisposed();
		this._persistence_set_monthOfYear(monthOfYear);
	}

/**
* 
* @return the quarterOfYear
*/
	public String getQuarterOfYear() {checkDisposed();
		return _persistence_get_quarterOfYear();
	}
	
/**
* 
* @param quarterOfYear the quarterOfYear to set
*/
	public void setQuarterOfYear(String quarterOfYear) {checkDisposed();
		this._persistence_set_quarterOfYear(quarterOfYear);
	}

/**
* 
* @return the theDay
*/
	public String getTheDay() {checkDisposed();
		return _persistence_get_theDay();
	}
	
/**
* 
* @param theDay the theDay to set
*/
	public void setTheDay(String theDay) {checkDisposed();
		this._persistence_set_theDay(theDay);
	}

/**
* 
* @return the theMonth
*/
	public String getTheMonth() {checkDisposed();
		return _persistence_get_theMonth();
	}
	
/**
* 
* @param theMonth the theMonth to set
*/
	public void setTheMonth(String theMonth) {checkDisposed();
		this._persistence_set_theMonth(theMonth);
	}

/**
* 
* @return the theYear
*/
	public int getTheYear() {checkDisposed();
		return _persistence_get_theYear();
	}
	
/**
* 
* @param theYear the theYear to set
*/
	public void setTheYear(int theYear) {checkDisposed();
		this._persistence_set_theYear(theYear);
	}

/**
* 
* @return the weekOfYear
*/
	public int getWeekOfYear() {checkDisposed();
		return _persistence_get_weekOfYear();
	}
	
/**
* 
* @param weekOfYear the weekOfYear to set
*/
	public void setWeekOfYear(int weekOfYear) {checkDisposed();
		this._persistence_set_weekOfYear(weekOfYear);
	}

/**
* preRemove.
*/
	@Override
	@PreRemove
	protected void preRemove() {
	}

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	static final long serialVersionUID = -6810487813562876463L;
	
/**
* _persistence_post_clone.
*/
	@Override
	public Object _persistence_post_clone() {
		// Base copies its state first; the copy then drops listener, fetch group, session and
		// primary key, so it does not carry the source object's links to the persistence context.
		super._persistence_post_clone();
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	};
	
/**
* _persistence_new.
*/
	@Override
	public Object _persistence_new(PersistenceObject clone) {
		// Factory that builds another TheTime through the PersistenceObject constructor; the
		// argument is only passed on to Base.
		return new TheTime(clone);
	};

/**
* The constructor.
*/
	public TheTime(PersistenceObject clone) {
		super(clone);
	};
	
/**
* _persistence_get.
*/
	@Override
	public Object _persistence_get(String attribute) {
		// Name-based read that returns the raw field with no dispose guard and no fetch check; int
		// fields come back boxed as Integer, and any name not listed here is handed to Base.
		if(attribute == "weekOfYear") {
			return this.weekOfYear;
		}
		if(attribute == "theDate") {
			return this.theDate;
		}
		if(attribute == "theYear") {
			return this.theYear;
		}
		if(attribute == "theDay") {
			return this.theDay;
		}
		if(attribute == "monthOfYear") {
			return this.monthOfYear;
		}
		if(attribute == "theMonth") {
			return this.theMonth;
		}
		if(attribute == "dayOfMonth") {
			return this.dayOfMonth;
		}
		if(attribute == "quarterOfYear") {
			return this.quarterOfYear;
		}
		return super._persistence_get(attribute);
	};

/**
* _persistence_set.
*/
	@Override
	public void _persistence_set(String attribute, Object value) {
		// Int attributes expect an Integer: a null value throws NullPointerException at intValue,
		// and a value of another type throws ClassCastException. Fields set here are not reported
		// as changes.
		if(attribute == "weekOfYear") {
			this.weekOfYear = ((Integer) value).intValue();
			return;
		}
		if(attribute == "theDate") {
			this.theDate = (Date) value;
			return;
		}
		if(attribute == "theYear") {
			this.theYear = ((Integer) value).intValue();
			return;
		}
		if(attribute == "theDay") {
			this.theDay = (String) value;
			return;
		}
		if(attribute == "monthOfYear") {
			this.monthOfYear = ((Integer) value).intValue();
			return;
		}
		if(attribute == "theMonth") {
			this.theMonth = (String) value;
			return;
		}
		if(attribute == "dayOfMonth") {
			this.dayOfMonth = ((Integer) value).intValue();
			return;
		}
		if(attribute == "quarterOfYear") {
			this.quarterOfYear = (String) value;
			return;
		}
		super._persistence_set(attribute, value);
	};
	public int _persistence_get_weekOfYear() {
		_persistence_checkFetched("weekOfYear");
		return weekOfYear;
	}
	public void _persistence_set_weekOfYear(int value) {
		_persistence_checkFetchedForSet("weekOfYear");
// Old and new ints are boxed for _persistence_propertyChange, and the field is updated only after
// the change has been reported.
_persistence_propertyChange("weekOfYear", new Integer(this.weekOfYear), new Integer(value));
		this.weekOfYear = value;
	}
	public Date _persistence_get_theDate() {
		_persistence_checkFetched("theDate");
		return theDate;
	}
	public void _persistence_set_theDate(Date value) {
		_persistence_checkFetchedForSet("theDate");
_persistence_propertyChange("theDate", this.theDate, value);
		this.theDate = value;
	}
	public int _persistence_get_theYear() {
		_persistence_checkFetched("theYear");
		return theYear;
	}
	public void _persistence_set_theYear(int value) {
		_persistence_checkFetchedForSet("theYear");
_persistence_propertyChange("theYear", new Integer(this.theYear), new Integer(value));
		this.theYear = value;
	}
	public String _persistence_get_theDay() {
		_persistence_checkFetched("theDay");
		return theDay;
	}
	public void _persistence_set_theDay(String value) {
		_persistence_checkFetchedForSet("theDay");
_persistence_propertyChange("theDay", this.theDay, value);
		this.theDay = value;
	}
	public int _persistence_get_monthOfYear() {
		_persistence_checkFetched("monthOfYear");
		return monthOfYear;
	}
	public void _persistence_set_monthOfYear(int value) {
		_persistence_checkFetchedForSet("monthOfYear");
_persistence_propertyChange("monthOfYear", new Integer(this.monthOfYear), new Integer(value));
		this.monthOfYear = value;
	}
	public String _persistence_get_theMonth() {
		_persistence_checkFetched("theMonth");
		return theMonth;
	}
	public void _persistence_set_theMonth(String value) {
		_persistence_checkFetchedForSet("theMonth");
_persistence_propertyChange("theMonth", this.theMonth, value);
		this.theMonth = value;
	}
	public int _persistence_get_dayOfMonth() {
		_persistence_checkFetched("dayOfMonth");
		return dayOfMonth;
	}
	public void _persistence_set_dayOfMonth(int value) {
		_persistence_checkFetchedForSet("dayOfMonth");
_persistence_propertyChange("dayOfMonth", new Integer(this.dayOfMonth), new Integer(value));
		this.dayOfMonth = value;
	}
	public String _persistence_get_quarterOfYear() {
		_persistence_checkFetched("quarterOfYear");
		return quarterOfYear;
	}
	public void _persistence_set_quarterOfYear(String value) {
		_persistence_checkFetchedForSet("quarterOfYear");
_persistence_propertyChange("quarterOfYear", this.quarterOfYear, value);
		this.quarterOfYear = value;
	}
}
