/*
 * JPA entity for table ENTITY2 that adds to Named a string column, an embedded Bean1, an indexed
 * TTTTESTTTT column and a lazy many-to-one link to Entity1. Public getters and setters first
 * reject disposed instances, then go through the _persistence_ accessors, which run a fetch-group
 * check and raise a property-change event before touching a field. The eone link is held in an
 * EclipseLink ValueHolder, which is the authoritative copy, and the eone field is refreshed from
 * it on every read. setEone also moves this instance between the inverse lists of the old and new
 * Entity1.
 */
package net.pelnono.helpdesk.entities;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.BeanOnTab;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name = "ENTITY2", indexes = { @Index(name = "ENTITY2_I1", columnList = "TTTTESTTTT") })
public class Entity2 extends Named implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	@Column(name = "STRING_ATTRIBUTE")
	private String stringAttribute;

	// Stored inline in ENTITY2, with each Bean1 attribute mapped to its own BEAN1_ prefixed
	// column; @Valid cascades bean validation into the embedded object.
	@Embedded
	@Valid
	@BeanOnTab
	@AttributeOverrides({ @AttributeOverride(name = "beanAttribute1", column = @Column(name = "BEAN1_BEANATTRIBUTE1")),
			@AttributeOverride(name = "beanAttribute2", column = @Column(name = "BEAN1_BEANATTRIBUTE2")) })
	@Column(name = "BEAN1")
	private Bean1 bean1;

	// This column is covered by the ENTITY2_I1 index declared on the table.
	@Column(name = "TTTTESTTTT")
	private String ttttestttt;

	// Loaded lazily through _persistence_eone_vh, so read it only via the accessors, because the
	// raw field may be stale or null until the holder is resolved.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "EONE_ID")
	private Entity1 eone;

	public Entity2() {
		super();
	}

	/**
	 * @throws RuntimeException
	 *             if the object has been disposed.
	 */
	private void checkDisposed() {
		// The getX and setX methods call this first, so any use after dispose fails at once, with
		// the instance's toString in the message.
		if (isDisposed()) {
			throw new RuntimeException(new StringBuilder("Object already disposed: ").append(this).toString());
		}
	}

	/**
	 * Disposes the instance unless it is already disposed. The instance cannot
	 * be used after it has been disposed.
	 */
	@Override
	@Dispose
	public void dispose() {
		// Makes dispose idempotent: a second call returns here instead of repeating the superclass
		// disposal.
		if (isDisposed()) {
			return;
		}
		super.dispose();
	}

	/**
	 * @return the stringAttribute
	 */
	public String getStringAttribute() {
		checkDisposed();
		return _persistence_get_stringAttribute();
	}

	/**
	 * @param stringAttribute
	 *            the stringAttribute to set
	 */
	public void setStringAttribute(String stringAttribute) {
		checkDisposed();
		this._persistence_set_stringAttribute(stringAttribute);
	}

	/**
	 * @return the bean1
	 */
	public Bean1 getBean1() {
		checkDisposed();
		return _persistence_get_bean1();
	}

	/**
	 * @param bean1
	 *            the bean1 to set
	 */
	public void setBean1(Bean1 bean1) {
		checkDisposed();
		this._persistence_set_bean1(bean1);
	}

	/**
	 * @return the ttttestttt
	 */
	public String getTtttestttt() {
		checkDisposed();
		return _persistence_get_ttttestttt();
	}

	/**
	 * @param ttttestttt
	 *            the ttttestttt to set
	 */
	public void setTtttestttt(String ttttestttt) {
		checkDisposed();
		this._persistence_set_ttttestttt(ttttestttt);
	}

	/**
	 * @return the eone
	 */
	public Entity1 getEone() {
		checkDisposed();
		return _persistence_get_eone();
	}

	/**
	 * @param eone
	 *            the eone to set
	 */
	public void setEone(Entity1 eone) {
		checkDisposed();
		// keep the inverse list on the old and new owner in sync
		if (this._persistence_get_eone() != null) {
			// Example: moving this from Entity1 A to B removes it from A's list here, then stores
			// B and adds this to B's list; passing null does only the removal.
			this._persistence_get_eone().internalRemoveFromTwos(this);
		}
		this.internalSetEone(eone);
		if (this._persistence_get_eone() != null) {
			this._persistence_get_eone().internalAddToTwos(this);
		}
	}

	/**
	 * @see #setEone
	 * @param eone
	 *            the eone to set
	 */
	public void internalSetEone(Entity1 eone) {
		// Sets the link only, with no disposed check and no inverse-list update, so calling it
		// alone leaves every Entity1 list unchanged.
		this._persistence_set_eone(eone);
	}

	@Override
	@PreRemove
	protected void preRemove() {
	}

	static final long serialVersionUID = 5741477168308929114L;

	@Override
	public Object _persistence_post_clone() {
		// The copy gets its own clone of the eone holder instead of sharing the original's, and
		// the listener, fetch group, session and primary key are cleared on the copy.
		super._persistence_post_clone();
		if (this._persistence_eone_vh != null) {
			_persistence_eone_vh = (WeavedAttributeValueHolderInterface) _persistence_eone_vh.clone();
		}
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_new(final PersistenceObject original) {
		// Returns a fresh Entity2 built with the constructor below, which hands original on to
		// Named.
		return new Entity2(original);
	}

	public Entity2(PersistenceObject original) {
		super(original);
	}

	@Override
	public Object _persistence_get(String attribute) {
		// Maps attribute names straight to fields, with no fetch check, change event or holder
		// resolution; names not matched here are passed to Named.
		if (attribute == "bean1") {
			return bean1;
		}
		if (attribute == "ttttestttt") {
			return ttttestttt;
		}
		if (attribute == "stringAttribute") {
			return stringAttribute;
		}
		if (attribute == "eone") {
			return eone;
		}
		return super._persistence_get(attribute);
	}

	@Override
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "bean1") {
			// Casts without checking, so a value of the wrong type raises ClassCastException; eone
			// is written to the field only, not to its value holder.
			this.bean1 = (Bean1) value;
			return;
		}
		if (attribute == "ttttestttt") {
			this.ttttestttt = (String) value;
			return;
		}
		if (attribute == "stringAttribute") {
			this.stringAttribute = (String) value;
			return;
		}
		if (attribute == "eone") {
			this.eone = (Entity1) value;
			return;
		}
		super._persistence_set(attribute, value);
	}

	public Bean1 _persistence_get_bean1() {
		_persistence_checkFetched("bean1");
		return this.bean1;
	}

	public void _persistence_set_bean1(Bean1 bean1) {
		_persistence_checkFetchedForSet("bean1");
		// The old and new values are reported before assignment, so change tracking sees both.
		_persistence_propertyChange("bean1", this.bean1, bean1);
		this.bean1 = bean1;
	}

	public String _persistence_get_ttttestttt() {
		_persistence_checkFetched("ttttestttt");
		return this.ttttestttt;
	}

	public void _persistence_set_ttttestttt(String ttttestttt) {
		_persistence_checkFetchedForSet("ttttestttt");
		_persistence_propertyChange("ttttestttt", this.ttttestttt, ttttestttt);
		this.ttttestttt = ttttestttt;
	}

	public String _persistence_get_stringAttribute() {
		_persistence_checkFetched("stringAttribute");
		return this.stringAttribute;
	}

	public void _persistence_set_stringAttribute(String stringAttribute) {
		_persistence_checkFetchedForSet("stringAttribute");
		_persistence_propertyChange("stringAttribute", this.stringAttribute, stringAttribute);
		this.stringAttribute = stringAttribute;
	}

	protected void _persistence_initialize_eone_vh() {
		if (_persistence_eone_vh == null) {
			// only initialize the value holder once
			_persistence_eone_vh = new ValueHolder(eone);
			// Flags the holder as newly created from the field, and _persistence_get_eone_vh uses
			// that flag as a signal to resynchronize.
			_persistence_eone_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	public WeavedAttributeValueHolderInterface _persistence_get_eone_vh() {
		_persistence_initialize_eone_vh();
		// When the holder is coordinated with the property or newly created, the attribute value
		// is read and written back into the holder if the two differ.
		if (_persistence_eone_vh.isCoordinatedWithProperty() || _persistence_eone_vh.isNewlyWeavedValueHolder()) {
			// reset the value holder to the current attribute value
			Entity1 persistence_object = _persistence_get_eone();
			if (persistence_object != _persistence_eone_vh.getValue()) {
				_persistence_set_eone(persistence_object);
			}
		}
		return _persistence_eone_vh;
	}

	public void _persistence_set_eone_vh(WeavedAttributeValueHolderInterface valueHolder) {
		// valueHolder must not be null, because it is dereferenced on the next line.
		_persistence_eone_vh = valueHolder;
		if (_persistence_eone_vh.isInstantiated()) {
			// reset the attribute to be the latest value holder value
			Entity1 persistence_object = _persistence_get_eone();
			Object persistence_value = _persistence_eone_vh.getValue();
			if (persistence_object != persistence_value) {
				_persistence_set_eone((Entity1) persistence_value);
			}
		} else {
			// An uninstantiated holder leaves the field null; the value is then taken from the
			// holder on the next _persistence_get_eone.
			this.eone = null;
		}
	}

	public Entity1 _persistence_get_eone() {
		_persistence_checkFetched("eone");
		_persistence_initialize_eone_vh();
		// The holder, not the field, is authoritative, so the field is overwritten from it on
		// every read.
		this.eone = (Entity1) _persistence_eone_vh.getValue();
		return this.eone;
	}

	public void _persistence_set_eone(Entity1 eone) {
		_persistence_checkFetchedForSet("eone");
		_persistence_initialize_eone_vh();
		// Refreshes the field from the holder first so the change event reports the holder's
		// current value as the old value; the new value then goes to both the field and the
		// holder.
		this.eone = (Entity1) _persistence_eone_vh.getValue();
		_persistence_propertyChange("eone", this.eone, eone);
		this.eone = eone;
		_persistence_eone_vh.setValue(eone);
	}

	// Not persisted and not serialized to XML; created lazily by _persistence_initialize_eone_vh
	// and replaced by a clone in _persistence_post_clone.
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_eone_vh;
}
