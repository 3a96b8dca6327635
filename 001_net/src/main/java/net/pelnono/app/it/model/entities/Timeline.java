/*
 * A JPA entity for one point in time that owns a list of Measurement rows. It stores the instant
 * twice: as a timestamp, and as separate text columns for year, month, day, hour, minute and
 * second. Public getters and setters first reject use after dispose(), then go through the
 * _persistence_get_/_persistence_set_ accessors, which check the EclipseLink fetch group before
 * touching a field. Before each insert or update, onPersist splits the timestamp into the part
 * columns and derives the domain key from it, and onLoad rebuilds that key after a read.
 * addToMeasurements and removeFromMeasurements only call setTimeline on the Measurement, while the
 * list itself is edited through the internal add and remove methods.
 */
package net.pelnono.app.it.model.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Hidden;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;
import org.joda.time.DateTime;

/**
 * Mapped to table TIMELINE with discriminator value TIMELINE. Besides IEntity and Cloneable, it
 * implements EclipseLink's internal entity interfaces, whose methods make up the lower half of the
 * class.
 */
@Entity
@Table(name="TIMELINE")
@DiscriminatorValue(value="TIMELINE")
public class Timeline implements IEntity , Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedRest {

	/**
	 * Runtime-only flag that is not stored in the table; once it is true, checkDisposed makes the
	 * guarded accessors throw.
	 */
	@Transient
	@Dispose
	private boolean disposed;

	/**
	 * Primary key, filled with a random UUID string when the object is constructed, so a new
	 * Timeline already has a distinct id before it is persisted.
	 */
	@Id
	@Column(name="ID")
	private String id = UUID.randomUUID().toString();
	@Hidden
	@Column(name="TIMEID")
	private String timeid;
	
	/**
	 * Marked as the domain key and hidden. onPersist and onLoad overwrite it with the timestamp's
	 * text, so a value given to setDomainkey does not survive a save or reload.
	 */
	@Hidden
	@DomainKey
	@Column(name="DOMAINKEY")
	private String domainkey;
	
	/**
	 * Stored as a full timestamp; the part columns below and the domain key are all derived from
	 * this value in onPersist.
	 */
	@Column(name="TIMELINE")
	@Temporal(TemporalType.TIMESTAMP)
	@Properties(properties={@Property(key="Date_Time",value="Second")})
	@Valid
	private Date timeline;
	
	/**
	 * Filled by onPersist from the timestamp; a value set through setThe_year or its siblings is
	 * overwritten on the next insert or update.
	 */
	@Column(name="THE_YEAR")
	private String the_year;
	
	@Column(name="THE_MONTH")
	private String the_month;
	
	@Column(name="THE_DAY")
	private String the_day;
	
	@Column(name="THE_HOUR")
	private String the_hour;
	
	@Column(name="THE_MINUTE")
	private String the_minute;
	
	@Column(name="THE_SECOND")
	private String the_second;
	
	/**
	 * Inverse side of the relation, owned by Measurement's timeline field. Removing this Timeline
	 * removes its measurements, a measurement dropped from the list is deleted as an orphan, and
	 * the list is loaded together with the entity.
	 */
	@JoinColumn(name="MEASUREMENTS_ID")
	@OneToMany(mappedBy="timeline", cascade=CascadeType.REMOVE, orphanRemoval=true, fetch=FetchType.EAGER)
	@Properties(properties={@Property(key="table",value="")})
	private List<Measurement> measurements;
	
	@PreRemove
	protected void preRemove() {
	}
	
	@Dispose
	public boolean isDisposed() {
		return disposed;
	}
	
	/**
	 * Guard called at the start of the public accessors; the exception message includes this
	 * object's toString().
	 */
	private void checkDisposed() {
		if (this.isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}
	
	/**
	 * Disposes each measurement in turn and then drops the list. The finally block marks this
	 * object disposed even if a measurement's dispose throws, and a second call returns at once.
	 */
	@Dispose
	public void dispose() {
		if (this.isDisposed())
			return;
		try {
			if (this._persistence_get_measurements()!=null) {
				for(Measurement measurements:(List<Measurement>) this._persistence_get_measurements()) {
					measurements.dispose();
				}
				this._persistence_set_measurements(null);
				// This early return still runs the finally block, so both paths end with disposed
				// set to true.
				return;
			}
		} finally {
			disposed = true;
		}
	}

	public String getId(){
		this.checkDisposed();
		return this._persistence_get_id();
	}
	
	public void setId(String id){
		this.checkDisposed();
		this._persistence_set_id(id);
	}
	
	public String getTimeid(){
		this.checkDisposed();
		return this._persistence_get_timeid();
	}
	
	public void setTimeid(String timeid){
		this.checkDisposed();
		this._persistence_set_timeid(timeid);
	}
	
	public String getDomainkey(){
		this.checkDisposed();
		return this._persistence_get_domainkey();
	}
	
	public void setDomainkey(String domainkey){
		this.checkDisposed();
		this._persistence_set_domainkey(domainkey);
	}
	
	public Date getTimeline(){
		this.checkDisposed();
		return this._persistence_get_timeline();
	}
	
	public void setTimeline(Date timeline){
		this.checkDisposed();
		this._persistence_set_timeline(timeline);
	}
	
	public String getThe_year(){
		this.checkDisposed();
		return this._persistence_get_the_year();
	}
	
	public void setThe_year(String the_year){
		this.checkDisposed();
		this._persistence_set_the_year(the_year);
	}
	
	public String getThe_month(){
		this.checkDisposed();
		return this._persistence_get_the_month();
	}
	
	public void setThe_month(String the_month){
		this.checkDisposed();
		this._persistence_set_the_month(the_month);
	}
	
	public String getThe_day(){
		this.checkDisposed();
		return this._persistence_get_the_day();
	}
	
	public void setThe_day(String the_day){
		this.checkDisposed();
		this._persistence_set_the_day(the_day);
	}
	
	public String getThe_hour(){
		this.checkDisposed();
		return this._persistence_get_the_hour();
	}
	
	public void setThe_hour(String the_hour){
		this.checkDisposed();
		this._persistence_set_the_hour(the_hour);
	}
	
	public String getThe_minute(){
		this.checkDisposed();
		return this._persistence_get_the_minute();
	}
	
	public void setThe_minute(String the_minute){
		this.checkDisposed();
		this._persistence_set_the_minute(the_minute);
	}
	
	public String getThe_second(){
		this.checkDisposed();
		return this._persistence_get_the_second();
	}
	
	public void setThe_second(String the_second){
		this.checkDisposed();
		this._persistence_set_the_second(the_second);
	}
	
	/**
	 * Returns a read-only view over the live list: later adds and removes show through it, but
	 * callers cannot change it directly. On a Timeline with no list yet, this call creates an
	 * empty one.
	 */
	public List<Measurement> getMeasurements(){
		this.checkDisposed();
		return Collections.unmodifiableList(this.internalGetMeasurements());
	}
	
	/**
	 * Replaces the contents through removeFromMeasurements and addToMeasurements, so each element
	 * goes through Measurement.setTimeline instead of the list being swapped. A null argument
	 * throws NullPointerException after the old elements have already been detached.
	 */
	public void setMeasurements(List<Measurement> measurements) {
		// Iterates over a copy, because detaching an element may edit the live list while the loop
		// runs.
		for (Measurement oldElement : new ArrayList<Measurement>(this.internalGetMeasurements()))
			this.removeFromMeasurements(oldElement);
		for (Measurement newElement : measurements)
			this.addToMeasurements(newElement);
	}
	
	/**
	 * Lazily creates an empty ArrayList on first use, so callers never get null back here.
	 */
	public List<Measurement> internalGetMeasurements(){
		if(this._persistence_get_measurements()==null) {
			this._persistence_set_measurements(new ArrayList<Measurement>());
		}
		return this._persistence_get_measurements();
	}
	
	/**
	 * Does not touch the list itself; it only sets the back-reference on the measurement, which is
	 * the owning side of the mapping. A null argument throws NullPointerException.
	 */
	public void addToMeasurements(Measurement measurement){
		this.checkDisposed();
		measurement.setTimeline(this);
	}
	
	public void removeFromMeasurements(Measurement measurement){
		this.checkDisposed();
		measurement.setTimeline(null);
	}
	
	/**
	 * Adds to the list without checking disposal or duplicates. A null argument is ignored, and
	 * adding the same measurement twice stores it twice.
	 */
	public void internalAddToMeasurements(Measurement measurement){
		if(measurement==null){
			return;
		}
		internalGetMeasurements().add(measurement);
	}
	
	/**
	 * Removes the first equal element, if any; a measurement that is not in the list leaves it
	 * unchanged.
	 */
	public void internalRemoveFromMeasurements(Measurement measurement){
		internalGetMeasurements().remove(measurement);
	}

	
	
	/**
	 * Runs after the entity is read and recomputes the domain key from the timestamp, the same way
	 * onPersist derives it on save.
	 */
	@PostLoad
	public void onLoad(){
		_persistence_set_domainkey(_persistence_get_timeline().toString());
	}
	
	/**
	 * Runs before insert and before update, so the part columns and domain key always match the
	 * timestamp that gets written.
	 */
	@PrePersist
	@PreUpdate
	public void onPersist(){
		// Joda's DateTime uses the default time zone, so the stored hour and day follow that zone
		// rather than UTC.
		DateTime dt = new DateTime(_persistence_get_timeline());
		_persistence_set_the_day(dt.dayOfMonth().getAsText());
		// getAsText renders numeric fields as plain numbers without padding, so minute 7 is stored
		// as "7", not "07". The month, by contrast, comes out as its name in the default locale.
		_persistence_set_the_month(dt.monthOfYear().getAsText());
		_persistence_set_the_year(dt.year().getAsText());
		_persistence_set_the_hour(dt.hourOfDay().getAsText());
		_persistence_set_the_minute(dt.minuteOfHour().getAsText());
		_persistence_set_the_second(dt.secondOfMinute().getAsText());
		// The domain key is Date.toString(), whose text depends on the default time zone.
		_persistence_set_domainkey(_persistence_get_timeline().toString());
	}

	/**
	 * Two Timelines are equal when they are the same class and their ids are both null or equal;
	 * no other field is compared.
	 */
	public boolean equalVersions(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// Timeline even with the same id.
		if (getClass() != obj.getClass()) {
			return false;
		}

		Timeline other = (Timeline) obj;
		if (_persistence_get_id() == null) {
			if (other._persistence_get_id() != null) {
				return false;
			}
		} else if (!_persistence_get_id().equals(other._persistence_get_id())) {
			return false;
		}
		return true;
	}
	

	@Override
	public boolean equals(Object obj) {
		return equalVersions(obj);
	}

	/**
	 * Depends only on the id, matching equals: with a null id the result is 31, otherwise 31 plus
	 * the id's hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_persistence_get_id() == null) ? 0 : _persistence_get_id().hashCode());
		return result;
	}
	static final long serialVersionUID = 5297758507075556005L;
	
	/**
	 * EclipseLink's cached primary key object, kept apart from the id column;
	 * _persistence_post_clone clears it.
	 */
	protected transient Object _persistence_primaryKey;
	protected transient CacheKey _persistence_cacheKey;
	/**
	 * Describes which attributes were loaded; null means every attribute counts as fetched.
	 */
	@Transient
	@XmlTransient
	protected FetchGroup _persistence_fetchGroup;
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	protected transient Session _persistence_session;
	protected transient List _persistence_relationshipInfo;
	protected transient Link _persistence_href;
	protected transient ItemLinks _persistence_links;
	
	/**
	 * Called on a copy so that it does not keep the fetch group, session or cached primary key of
	 * the object it was cloned from.
	 */
	public Object _persistence_post_clone() {
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}
	
	/**
	 * Field-by-field copy through Object.clone, so the measurements list is shared with the
	 * original rather than copied.
	 */
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch(final Throwable e) {
			throw rethrow(e);
		}
	}
	
	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}
	
	public void _persistence_setId(final Object id) {
		_persistence_primaryKey = id;
	}
	
	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}
	
	public void _persistence_setCacheKey(final CacheKey key) {
		_persistence_cacheKey = key;
	}
	
	/**
	 * The prototype is ignored; a fresh Timeline with its own random id is returned.
	 */
	public Object _persistence_new(final PersistenceObject prototype) {
		return new Timeline();
	}
	
	/**
	 * Matches names with ==, so only a String that is the very same instance as one of these
	 * literals finds a field; any other name returns null.
	 */
	public Object _persistence_get(final String name) {
		if (name == "the_month") {
			return this.the_month;
		}
		if (name == "timeid") {
			return this.timeid;
		}
		if (name == "the_minute") {
			return this.the_minute;
		}
		if (name == "the_second") {
			return this.the_second;
		}
		if (name == "the_year") {
			return this.the_year;
		}
		if (name == "the_hour") {
			return this.the_hour;
		}
		if (name == "the_day") {
			return this.the_day;
		}
		if (name == "timeline") {
			return this.timeline;
		}
		if (name == "id") {
			return this.id;
		}
		if (name == "domainkey") {
			return this.domainkey;
		}
		if (name == "measurements") {
			return this.measurements;
		}
		return null;
	}
	
	/**
	 * Uses the same == matching as _persistence_get. An unknown name is silently ignored, and a
	 * value of the wrong type throws ClassCastException.
	 */
	public void _persistence_set(final String name, final Object value) {
		if (name == "the_month") {
			this.the_month = (String)value;
			return;
		}
		if (name == "timeid") {
			this.timeid = (String)value;
			return;
		}
		if (name == "the_minute") {
			this.the_minute = (String)value;
			return;
		}
		if (name == "the_second") {
			this.the_second = (String)value;
			return;
		}
		if (name == "the_year") {
			this.the_year = (String)value;
			return;
		}
		if (name == "the_hour") {
			this.the_hour = (String)value;
			return;
		}
		if (name == "the_day") {
			this.the_day = (String)value;
			return;
		}
		if (name == "timeline") {
			this.timeline = (Date)value;
			return;
		}
		if (name == "id") {
			this.id = (String)value;
			return;
		}
		if (name == "domainkey") {
			this.domainkey = (String)value;
			return;
		}
		if (name == "measurements") {
			this.measurements = (List)value;
			return;
		}
	}

	/**
	 * Each accessor pair below first asks the fetch group whether the attribute is loaded, then
	 * reads or writes the plain field.
	 */
	public String _persistence_get_the_month() {
	    _persistence_checkFetched("the_month");
		return this.the_month;
	}

	public void _persistence_set_the_month(final String the_month) {
		 _persistence_checkFetchedForSet("the_month");
		this.the_month = the_month;
	}

	public String _persistence_get_timeid() {
	    _persistence_checkFetched("timeid");
		return this.timeid;
	}

	public void _persistence_set_timeid(final String timeid) {
		 _persistence_checkFetchedForSet("timeid");
		this.timeid = timeid;
	}

	public String _persistence_get_the_minute() {
	    _persistence_checkFetched("the_minute");
		return this.the_minute;
	}

	public void _persistence_set_the_minute(final String the_minute) {
		 _persistence_checkFetchedForSet("the_minute");
		this.the_minute = the_minute;
	}

	public String _persistence_get_the_second() {
	    _persistence_checkFetched("the_second");
		return this.the_second;
	}

	public void _persistence_set_the_second(final String the_second) {
		 _persistence_checkFetchedForSet("the_second");
		this.the_second = the_second;
	}

	public String _persistence_get_the_year() {
	    _persistence_checkFetched("the_year");
		return this.the_year;
	}

	public void _persistence_set_the_year(final String the_year) {
		 _persistence_checkFetchedForSet("the_year");
		this.the_year = the_year;
	}

	public String _persistence_get_the_hour() {
	    _persistence_checkFetched("the_hour");
		return this.the_hour;
	}

	public void _persistence_set_the_hour(final String the_hour) {
		 _persistence_checkFetchedForSet("the_hour");
		this.the_hour = the_hour;
	}

	public String _persistence_get_the_day() {
	    _persistence_checkFetched("the_day");
		return this.the_day;
	}

	public void _persistence_set_the_day(final String the_day) {
		 _persistence_checkFetchedForSet("the_day");
		this.the_day = the_day;
	}

	public Date _persistence_get_timeline() {
	    _persistence_checkFetched("timeline");
		return this.timeline;
	}

	public void _persistence_set_timeline(final Date timeline) {
		 _persistence_checkFetchedForSet("timeline");
		this.timeline = timeline;
	}

	public String _persistence_get_id() {
	    _persistence_checkFetched("id");
		return this.id;
	}

	public void _persistence_set_id(final String id) {
		 _persistence_checkFetchedForSet("id");
		this.id = id;
	}

	public String _persistence_get_domainkey() {
	    _persistence_checkFetched("domainkey");
		return this.domainkey;
	}

	public void _persistence_set_domainkey(final String domainkey) {
		 _persistence_checkFetchedForSet("domainkey");
		this.domainkey = domainkey;
	}

	public List _persistence_get_measurements() {
	    _persistence_checkFetched("measurements");
		return this.measurements;
	}

	public void _persistence_set_measurements(final List measurements) {
		 _persistence_checkFetchedForSet("measurements");
		this.measurements = measurements;
	}
	
	public Session _persistence_getSession() {
		return _persistence_session;
	}
	
	public void _persistence_setSession(final Session session) {
		_persistence_session = session;
	}
	
	public FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}
	public void _persistence_setFetchGroup(final FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}
	
	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}
	
	public void _persistence_setShouldRefreshFetchGroup(final boolean shouldRefreshFetchGroup) {
		this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}
	
	public void _persistence_resetFetchGroup() {
	}
	
	/**
	 * True when there is no fetch group or the fetch group lists the attribute.
	 */
	public boolean _persistence_isAttributeFetched(final String attribute) {
		return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
	}
	
	/**
	 * For an attribute outside the fetch group, EclipseLink's EntityManagerImpl is asked to handle
	 * it before the field is read.
	 */
	public void _persistence_checkFetched(final String attribute) {
		if (!this._persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttribute(this, attribute);
		}
	}
	
	/**
	 * Same check for writes, delegating to the set variant so the attribute is handled before it
	 * is overwritten.
	 */
	public void _persistence_checkFetchedForSet(final String attribute) {
		if (!this._persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
		}
	}
	
	public List _persistence_getRelationships() {
		return this._persistence_relationshipInfo;
	}
	
	public void _persistence_setRelationships(final List relationshipInfo) {
		this._persistence_relationshipInfo = relationshipInfo;
	}
	
	public Link _persistence_getHref() {
		return this._persistence_href;
	}
	
	public void _persistence_setHref(final Link href) {
		this._persistence_href = href;
	}
	
	public ItemLinks _persistence_getLinks() {
		return this._persistence_links;
	}
	
	public void _persistence_setLinks(final ItemLinks links) {
		this._persistence_links = links;
	}

	// Rethrows any throwable unchecked, without wrapping it.
	private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
		// The unchecked cast lets a checked exception pass through without a throws clause. The
		// declared RuntimeException return type only lets callers write "throw rethrow(e)".
		throw (T)throwable;
	}

}
