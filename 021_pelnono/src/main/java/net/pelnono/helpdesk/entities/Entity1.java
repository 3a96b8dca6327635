/*
 * Maps each row of table ENTITY1 to a JPA entity with text, number, boolean, date and enum
 * columns, three embedded Bean1 values, and an inverse one-to-many list of Entity2 rows. Public
 * getters and setters first call checkDisposed and then go through the _persistence_get_ and
 * _persistence_set_ pairs, which check the fetch group and report each change before writing the
 * field. addToTwos, removeFromTwos and setTwos change the relation by calling Entity2.setEone,
 * while internalAddToTwos and internalRemoveFromTwos edit the local list directly. Before the
 * first insert, beforeUpdate overwrites several columns with fixed values, and before removal
 * preRemove detaches every Entity2.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.BeanOnTab;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * Besides IEntity, it implements EclipseLink's persistence-object, fetch-group and change-tracking
 * interfaces, which the _persistence_ methods at the end of the class serve.
 */
@Entity
@Table(name = "ENTITY1")
public class Entity1 extends Named implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

	/**
	 * JPA needs a no-argument constructor to build instances; all fields start at their defaults,
	 * with objects null and longs zero.
	 */
	public Entity1() {
	}

	/**
	 * beforeUpdate overwrites this with fixed text before the first insert, so a value set earlier
	 * never reaches that insert.
	 */
	@Column(name = "IS_NOT_EDITABLE")
	@UIGroup(name = "Group1")
	private String isNotEditable;

	/**
	 * beforeUpdate also replaces this with fixed text before the first insert.
	 */
	@Column(name = "IS_INVISIBLE")
	@UIGroup(name = "Group")
	private String isInvisible;

	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day held in the Date is not
	 * kept in the column.
	 */
	@Column(name = "IS_INVISIBLE_DATE")
	@Temporal(TemporalType.DATE)
	@UIGroup(name = "Group1")
	@Valid
	private Date isInvisibleDate;

	/**
	 * The column holds a full TIMESTAMP; the date_time key with value MINUTE is attached only as
	 * key/value metadata on the field.
	 */
	@Column(name = "IS_INV_DATETIME")
	@Temporal(TemporalType.TIMESTAMP)
	@UIGroup(name = "Group1")
	@Valid
	@Properties(properties = {
			@Property(key = "date_time", value = "MINUTE")
	})
	private Date isInvDatetime;

	/**
	 * Primitive, so it reads as 0 rather than null when unset; beforeUpdate sets it to 99 before
	 * the first insert.
	 */
	@Column(name = "IS_INVISIBLE_LONG")
	@UIGroup(name = "Group1")
	private long isInvisibleLong;

	@Column(name = "IS_DISABLED")
	@UIGroup(name = "Group1")
	private String isDisabled;

	/**
	 * The only field beforeUpdate keeps when it is already filled: it is replaced only when null
	 * or of length zero.
	 */
	@Column(name = "IS_ALLWAYS_HERE")
	@UIGroup(name = "Group2")
	private String isAllwaysHere;

	/**
	 * Boxed Boolean, so it has three states: true, false, or null when never set.
	 */
	@Column(name = "IS_BOOLEAN")
	@UIGroup(name = "Group2")
	private Boolean isBoolean;

	/**
	 * Primitive long: _persistence_set needs a non-null Long here because the cast value is
	 * unboxed.
	 */
	@Column(name = "THIS_IS_LONG")
	@UIGroup(name = "Group2")
	private long thisIsLong;

	@Column(name = "IS_DATE")
	@Temporal(TemporalType.DATE)
	@UIGroup(name = "Group2")
	@Valid
	private Date isDate;

	@Column(name = "IS_DATETIME")
	@Temporal(TemporalType.TIMESTAMP)
	@UIGroup(name = "Group2")
	@Valid
	@Properties(properties = {
			@Property(key = "date_time", value = "MINUTE")
	})
	private Date isDatetime;

	/**
	 * The three Bean1 fields embed the same type, so each needs its own overrides; without them
	 * beanAttribute1 and beanAttribute2 of all three would map to the same column names in
	 * ENTITY1.
	 */
	@Embedded
	@BeanOnTab
	@AttributeOverrides({
			@AttributeOverride(name = "beanAttribute1", column = @Column(name = "BEAN1_BEANATTRIBUTE1")),
			@AttributeOverride(name = "beanAttribute2", column = @Column(name = "BEAN1_BEANATTRIBUTE2")) })
	@Column(name = "BEAN1")
	@Valid
	private Bean1 bean1;

	/**
	 * The BEAN2_ prefixed columns keep this copy apart from bean1 and bean3.
	 */
	@Embedded
	@BeanOnTab
	@AttributeOverrides({
			@AttributeOverride(name = "beanAttribute1", column = @Column(name = "BEAN2_BEANATTRIBUTE1")),
			@AttributeOverride(name = "beanAttribute2", column = @Column(name = "BEAN2_BEANATTRIBUTE2")) })
	@Column(name = "BEAN2")
	@Valid
	private Bean1 bean2;

	@Embedded
	@BeanOnTab
	@AttributeOverrides({
			@AttributeOverride(name = "beanAttribute1", column = @Column(name = "BEAN3_BEANATTRIBUTE1")),
			@AttributeOverride(name = "beanAttribute2", column = @Column(name = "BEAN3_BEANATTRIBUTE2")) })
	@Column(name = "BEAN3")
	@Valid
	private Bean1 bean3;

	@Column(name = "ENUM1")
	@UIGroup(name = "Group2")
	private Enum1 enum1;

	/**
	 * Derived Features
	 */
	public Date getDerivedDate() {
		// Nothing is stored: each call builds a new Date holding the current time, so two calls
		// can return different values.
		Date result = new Date();
		return result;
	}

	/* All 1:N attributes from current Entity -------------- */
	@OneToMany(mappedBy = "eone")
	@JoinColumn(name = "TWOS_ID")
	@UIGroup(name = "Group2")
	private List<Entity2> twos;

	/**
	 * Returns a read-only view of the live list, not a copy, so later changes to the relation show
	 * through it; changes go through addToTwos or removeFromTwos.
	 */
	public List<Entity2> getTwos() {
		checkDisposed();
		return Collections.unmodifiableList(internalGetTwos());
	}

	/**
	 * Replaces the membership by detaching each current Entity2 and then attaching each given one;
	 * the disposed check runs only inside those calls, so it never runs when both lists are empty.
	 */
	public void setTwos(List<Entity2> twos) {
		// The current list is copied first because removeFromTwos goes through Entity2.setEone,
		// which can change the live list while it is being iterated.
		List<Entity2> tmpList = new ArrayList<Entity2>(internalGetTwos());
		for (Entity2 jj : tmpList) {
			removeFromTwos(jj);
		}
		// A null argument throws NullPointerException here, after the old members have already
		// been detached.
		for (Entity2 jj : twos) {
			addToTwos(jj);
		}
	}

	public List<Entity2> internalGetTwos() {
		// Creates an empty list on first use, so callers never see null; that first call goes
		// through _persistence_set_twos and reports a change from null to the empty list.
		if (_persistence_get_twos() == null) {
			_persistence_set_twos(new ArrayList<Entity2>());
		}
		return _persistence_get_twos();

	}

	public void addToTwos(Entity2 entity2) {
		checkDisposed();

		// Sets only Entity2's back-reference, and a null argument throws NullPointerException;
		// whether this list gains the element depends on what Entity2.setEone does.
		entity2.setEone((Entity1) this);
	}

	public void removeFromTwos(Entity2 entity2) {
		checkDisposed();

		// Clears the eone reference on Entity2, the side named by mappedBy = "eone" and therefore
		// the one that holds the relation in the database.
		entity2.setEone(null);
	}

	public void internalAddToTwos(Entity2 entity2) {
		// Nulls are ignored here, unlike in addToTwos; duplicates are not checked, so adding the
		// same Entity2 twice puts it in the list twice.
		if (entity2 == null) {
			return;
		}
		internalGetTwos().add(entity2);
	}

	public void internalRemoveFromTwos(Entity2 entity2) {
		// Removes only the first equal element; an absent element or null leaves the list
		// unchanged.
		internalGetTwos().remove(entity2);
	}

	/* -- Default Accessors -------- */

	public String getIsNotEditable() {
		// Every default accessor starts with checkDisposed, so reading or writing any field of a
		// disposed entity throws RuntimeException.
		checkDisposed();
		return _persistence_get_isNotEditable();
	}

	public void setIsNotEditable(final String isNotEditable) {
		checkDisposed();
		_persistence_set_isNotEditable(isNotEditable);
	}

	public String getIsInvisible() {
		checkDisposed();
		return _persistence_get_isInvisible();
	}

	public void setIsInvisible(final String isInvisible) {
		checkDisposed();
		_persistence_set_isInvisible(isInvisible);
	}

	public Date getIsInvisibleDate() {
		checkDisposed();
		return _persistence_get_isInvisibleDate();
	}

	public void setIsInvisibleDate(final Date isInvisibleDate) {
		checkDisposed();
		_persistence_set_isInvisibleDate(isInvisibleDate);
	}

	public Date getIsInvDatetime() {
		checkDisposed();
		return _persistence_get_isInvDatetime();
	}

	public void setIsInvDatetime(final Date isInvDatetime) {
		checkDisposed();
		_persistence_set_isInvDatetime(isInvDatetime);
	}

	public long getIsInvisibleLong() {
		checkDisposed();
		return _persistence_get_isInvisibleLong();
	}

	public void setIsInvisibleLong(final long isInvisibleLong) {
		checkDisposed();
		_persistence_set_isInvisibleLong(isInvisibleLong);
	}

	public String getIsDisabled() {
		checkDisposed();
		return _persistence_get_isDisabled();
	}

	public void setIsDisabled(final String isDisabled) {
		checkDisposed();
		_persistence_set_isDisabled(isDisabled);
	}

	public String getIsAllwaysHere() {
		checkDisposed();
		return _persistence_get_isAllwaysHere();
	}

	public void setIsAllwaysHere(final String isAllwaysHere) {
		checkDisposed();
		_persistence_set_isAllwaysHere(isAllwaysHere);
	}

	public Boolean getIsBoolean() {
		checkDisposed();
		return _persistence_get_isBoolean();
	}

	public void setIsBoolean(final Boolean isBoolean) {
		checkDisposed();
		_persistence_set_isBoolean(isBoolean);
	}

	public long getThisIsLong() {
		checkDisposed();
		return _persistence_get_thisIsLong();
	}

	public void setThisIsLong(final long thisIsLong) {
		checkDisposed();
		_persistence_set_thisIsLong(thisIsLong);
	}

	public Date getIsDate() {
		checkDisposed();
		return _persistence_get_isDate();
	}

	public void setIsDate(final Date isDate) {
		checkDisposed();
		_persistence_set_isDate(isDate);
	}

	public Date getIsDatetime() {
		checkDisposed();
		return _persistence_get_isDatetime();
	}

	public void setIsDatetime(final Date isDatetime) {
		checkDisposed();
		_persistence_set_isDatetime(isDatetime);
	}

	public Bean1 getBean1() {
		checkDisposed();
		return _persistence_get_bean1();
	}

	public void setBean1(final Bean1 bean1) {
		checkDisposed();
		_persistence_set_bean1(bean1);
	}

	public Bean1 getBean2() {
		checkDisposed();
		return _persistence_get_bean2();
	}

	public void setBean2(final Bean1 bean2) {
		checkDisposed();
		_persistence_set_bean2(bean2);
	}

	public Bean1 getBean3() {
		checkDisposed();
		return _persistence_get_bean3();
	}

	public void setBean3(final Bean1 bean3) {
		checkDisposed();
		_persistence_set_bean3(bean3);
	}

	public Enum1 getEnum1() {
		checkDisposed();
		return _persistence_get_enum1();
	}

	public void setEnum1(final Enum1 enum1) {
		checkDisposed();
		_persistence_set_enum1(enum1);
	}

	/**
	 * Lifecycle Callback methods
	 */
	@PrePersist
	public void beforeUpdate() {

		// Runs only before the first insert, as a JPA PrePersist callback, and not on later
		// updates. These writes skip checkDisposed and replace any value the caller set: for
		// example, setIsDisabled("x") followed by persist stores the fixed text instead of "x".
		_persistence_set_isNotEditable("is not editable (PrePersist)");
		_persistence_set_isInvisible("is not visible (PrePersist)");
		_persistence_set_isInvisibleLong((long) 99);
		// For example, null or "" becomes the default text, while "abc" is kept.
		if (_persistence_get_isAllwaysHere() == null || _persistence_get_isAllwaysHere().length() == 0) {
			_persistence_set_isAllwaysHere("is always here and can be edited (PrePersist)");
		}
		_persistence_set_isDisabled("is disabled (PrePersist)");
	}

	@Override
	@PreRemove
	protected void preRemove() {
		// A copy is iterated because each removeFromTwos can shrink the live list; every listed
		// Entity2 gets setEone(null), so none still points at the row being removed.
		List<Entity2> tmpList = new ArrayList<Entity2>(internalGetTwos());
		for (Entity2 jj : tmpList) {
			removeFromTwos(jj);
		}

	}

	private void checkDisposed() {
		// The exception message includes this entity's toString.
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Override
	@Dispose
	public void dispose() {
		// A second dispose returns here without calling super.dispose again.
		if (isDisposed()) {
			return;
		}

		super.dispose();
	}
	static final long serialVersionUID = -1871269402387597933L;

	
	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		// The clone keeps the field values but drops the source's change listener, fetch group,
		// session and primary key, so it carries no key of the source and its changes are not
		// reported through the source's listener.
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}
	
	@Override
	public Object _persistence_new(PersistenceObject original) {
		// Builds the new instance through the constructor that takes the source object, which
		// passes it on to Named's matching constructor.
		return new Entity1(original);
	}

	public Entity1(PersistenceObject original) {
		super(original);
	}

	@Override
	public Object _persistence_get(String attribute) {
		// Returns fields directly, without fetch checks; primitive longs come back boxed as Long,
		// and names not listed here fall through to Named's handling.
		if (attribute == "isInvisible") {
			return isInvisible;
		}
		if (attribute == "thisIsLong") {
			return thisIsLong;
		}
		if (attribute == "isInvisibleDate") {
			return isInvisibleDate;
		}
		if (attribute == "isDatetime") {
			return isDatetime;
		}
		if (attribute == "isInvisibleLong") {
			return isInvisibleLong;
		}
		if (attribute == "twos") {
			return twos;
		}
		if (attribute == "isBoolean") {
			return isBoolean;
		}
		if (attribute == "enum1") {
			return enum1;
		}
		if (attribute == "bean1") {
			return bean1;
		}
		if (attribute == "bean2") {
			return bean2;
		}
		if (attribute == "bean3") {
			return bean3;
		}
		if (attribute == "isDate") {
			return isDate;
		}
		if (attribute == "isDisabled") {
			return isDisabled;
		}
		if (attribute == "isAllwaysHere") {
			return isAllwaysHere;
		}
		if (attribute == "isNotEditable") {
			return isNotEditable;
		}
		if (attribute == "isInvDatetime") {
			return isInvDatetime;
		}
		return super._persistence_get(attribute);
	}

	@Override
	public void _persistence_set(String attribute, Object value) {
		// Writes fields directly, bypassing _persistence_checkFetchedForSet and
		// _persistence_propertyChange, so no change is recorded. For the long fields the value is
		// cast to Long and unboxed, so null throws NullPointerException and any other type, such
		// as Integer, throws ClassCastException.
		if (attribute == "isInvisible") {
			this.isInvisible = (String)value;
			return;
		}
		if (attribute == "thisIsLong") {
			this.thisIsLong = (Long)value;
			return;
		}
		if (attribute == "isInvisibleDate") {
			this.isInvisibleDate = (Date)value;
			return;
		}
		if (attribute == "isDatetime") {
			this.isDatetime = (Date)value;
			return;
		}
		if (attribute == "isInvisibleLong") {
			this.isInvisibleLong = (Long)value;
			return;
		}
		if (attribute == "twos") {
			this.twos = (List)value;
			return;
		}
		if (attribute == "isBoolean") {
			this.isBoolean = (Boolean)value;
			return;
		}
		if (attribute == "enum1") {
			this.enum1 = (Enum1)value;
			return;
		}
		if (attribute == "bean1") {
			this.bean1 = (Bean1)value;
			return;
		}
		if (attribute == "bean2") {
			this.bean2 = (Bean1)value;
			return;
		}
		if (attribute == "bean3") {
			this.bean3 = (Bean1)value;
			return;
		}
		if (attribute == "isDate") {
			this.isDate = (Date)value;
			return;
		}
		if (attribute == "isDisabled") {
			this.isDisabled = (String)value;
			return;
		}
		if (attribute == "isAllwaysHere") {
			this.isAllwaysHere = (String)value;
			return;
		}
		if (attribute == "isNotEditable") {
			this.isNotEditable = (String)value;
			return;
		}
		if (attribute == "isInvDatetime") {
			this.isInvDatetime = (Date)value;
			return;
		}
		super._persistence_set(attribute, value);
		}

	public String _persistence_get_isInvisible() {
		// Each _persistence_get_ method checks that the attribute is fetched for this object
		// before returning the field.
		_persistence_checkFetched("isInvisible");
		return isInvisible;
	}

	public void _persistence_set_isInvisible(String value) {
		_persistence_checkFetchedForSet("isInvisible");
		// The old value is read before the field is overwritten, so the change event carries both
		// old and new values; swapping the two lines would report the new value as the old one.
		_persistence_propertyChange("isInvisible", this.isInvisible, value);
		this.isInvisible = value;
	}
	public long _persistence_get_thisIsLong() {
		_persistence_checkFetched("thisIsLong");
		return thisIsLong;
	}

	public void _persistence_set_thisIsLong(long value) {
		_persistence_checkFetchedForSet("thisIsLong");
		// Primitive long values are boxed with new Long so the change event receives objects.
		_persistence_propertyChange("thisIsLong", new Long(this.thisIsLong), new Long(value));
		this.thisIsLong = value;
	}
	public Date _persistence_get_isInvisibleDate() {
		_persistence_checkFetched("isInvisibleDate");
		return isInvisibleDate;
	}

	public void _persistence_set_isInvisibleDate(Date value) {
		_persistence_checkFetchedForSet("isInvisibleDate");
		_persistence_propertyChange("isInvisibleDate", this.isInvisibleDate, value);
		this.isInvisibleDate = value;
	}
	public Date _persistence_get_isDatetime() {
		_persistence_checkFetched("isDatetime");
		return isDatetime;
	}

	public void _persistence_set_isDatetime(Date value) {
		_persistence_checkFetchedForSet("isDatetime");
		_persistence_propertyChange("isDatetime", this.isDatetime, value);
		this.isDatetime = value;
	}
	public long _persistence_get_isInvisibleLong() {
		_persistence_checkFetched("isInvisibleLong");
		return isInvisibleLong;
	}

	public void _persistence_set_isInvisibleLong(long value) {
		_persistence_checkFetchedForSet("isInvisibleLong");
		_persistence_propertyChange("isInvisibleLong", new Long(this.isInvisibleLong), new Long(value));
		this.isInvisibleLong = value;
	}
	public java.util.List _persistence_get_twos() {
		_persistence_checkFetched("twos");
		return twos;
	}

	public void _persistence_set_twos(java.util.List value) {
		_persistence_checkFetchedForSet("twos");
		_persistence_propertyChange("twos", this.twos, value);
		this.twos = (java.util.List)value;
	}
	public Boolean _persistence_get_isBoolean() {
		_persistence_checkFetched("isBoolean");
		return isBoolean;
	}

	public void _persistence_set_isBoolean(Boolean value) {
		_persistence_checkFetchedForSet("isBoolean");
		_persistence_propertyChange("isBoolean", this.isBoolean, value);
		this.isBoolean = value;
	}
	public Enum1 _persistence_get_enum1() {
		_persistence_checkFetched("enum1");
		return enum1;
	}

	public void _persistence_set_enum1(Enum1 value) {
		_persistence_checkFetchedForSet("enum1");
		_persistence_propertyChange("enum1", this.enum1, value);
		this.enum1 = value;
	}
	public Bean1 _persistence_get_bean1() {
		_persistence_checkFetched("bean1");
		return bean1;
	}

	public void _persistence_set_bean1(Bean1 value) {
		_persistence_checkFetchedForSet("bean1");
		_persistence_propertyChange("bean1", this.bean1, value);
		this.bean1 = value;
	}
	public Bean1 _persistence_get_bean2() {
		_persistence_checkFetched("bean2");
		return bean2;
	}

	public void _persistence_set_bean2(Bean1 value) {
		_persistence_checkFetchedForSet("bean2");
		_persistence_propertyChange("bean2", this.bean2, value);
		this.bean2 = value;
	}
	public Bean1 _persistence_get_bean3() {
		_persistence_checkFetched("bean3");
		return bean3;
	}

	public void _persistence_set_bean3(Bean1 value) {
		_persistence_checkFetchedForSet("bean3");
		_persistence_propertyChange("bean3", this.bean3, value);
		this.bean3 = value;
	}
	public Date _persistence_get_isDate() {
		_persistence_checkFetched("isDate");
		return isDate;
	}

	public void _persistence_set_isDate(Date value) {
		_persistence_checkFetchedForSet("isDate");
		_persistence_propertyChange("isDate", this.isDate, value);
		this.isDate = value;
	}
	public String _persistence_get_isDisabled() {
		_persistence_checkFetched("isDisabled");
		return isDisabled;
	}

	public void _persistence_set_isDisabled(String value) {
		_persistence_checkFetchedForSet("isDisabled");
		_persistence_propertyChange("isDisabled", this.isDisabled, value);
		this.isDisabled = value;
	}
	public String _persistence_get_isAllwaysHere() {
		_persistence_checkFetched("isAllwaysHere");
		return isAllwaysHere;
	}

	public void _persistence_set_isAllwaysHere(String value) {
		_persistence_checkFetchedForSet("isAllwaysHere");
		_persistence_propertyChange("isAllwaysHere", this.isAllwaysHere, value);
		this.isAllwaysHere = value;
	}
	public String _persistence_get_isNotEditable() {
		_persistence_checkFetched("isNotEditable");
		return isNotEditable;
	}

	public void _persistence_set_isNotEditable(String value) {
		// beforeUpdate writes its fixed texts through setters like this one, so those values are
		// reported as changes like any other write.
		_persistence_checkFetchedForSet("isNotEditable");
		_persistence_propertyChange("isNotEditable", this.isNotEditable, value);
		this.isNotEditable = value;
	}
	public Date _persistence_get_isInvDatetime() {
		_persistence_checkFetched("isInvDatetime");
		return isInvDatetime;
	}

	public void _persistence_set_isInvDatetime(Date value) {
		_persistence_checkFetchedForSet("isInvDatetime");
		_persistence_propertyChange("isInvDatetime", this.isInvDatetime, value);
		this.isInvDatetime = value;
	}
}
