package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity(name = "Product")
@Table(name = "PRODUCT")
public class Product extends Named implements IEntity, PersistenceWeaved,
		PersistenceObject, PersistenceWeavedFetchGroups,
		PersistenceWeavedChangeTracking {

	/**
	 * @generated
	 */
	@Column(name = "PTYPE", unique = false, nullable = true, insertable = true, updatable = true)
	private ProductType ptype;

	/**
	 * @generated
	 */
	@OneToMany(targetEntity = SWRelease.class, mappedBy = "product", cascade = {})
	@JoinColumn(name = "RELEASES_ID")
	@AsTable
	private List<SWRelease> releases;

	/**
	 * @generated
	 */
	static final long serialVersionUID = -2284169384134146312L;

	/**
	 * @generated
	 */
	public Product() {
		super();
	}

	/**
	 * @generated
	 */
	private void checkDisposed() {
		if (this.isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * @generated
	 */
	@Override
	@Dispose
	public void dispose() {
		if (this.isDisposed()) {
			return;
		}

		super.dispose();
	}

	/******************************************
	 * 
	 * attribute ptype
	 * 
	 ******************************************/

	/**
	 * Returns the ptype
	 * 
	 * @return ProductType
	 * @generated
	 */
	public ProductType getPtype() {
		this.checkDisposed();
		return _persistence_get_ptype();
	}

	/**
	 * Sets the <code>ptype</code>.
	 * <p>
	 * 
	 * @param ptype
	 *            the new value
	 * @generated
	 */
	public void setPtype(ProductType ptype) {
		this.checkDisposed();
		_persistence_set_ptype(ptype);
	}

	/******************************************
	 * 
	 * reference releases
	 * 
	 ******************************************/

	/**
	 * Returns the releases
	 * 
	 * @return List<SWRelease>
	 * @generated
	 */
	public List<SWRelease> getReleases() {
		this.checkDisposed();
		return Collections.unmodifiableList(internalGetReleases());
	}

	/**
	 * Sets the <code>releases</code>.
	 * <p>
	 * 
	 * @param releases
	 *            the new value
	 * @generated
	 */
	public void setReleases(List<SWRelease> releases) {
		List<SWRelease> releasesCopy = new ArrayList<SWRelease>(
				internalGetReleases());
		for (SWRelease oldElement : releasesCopy) {
			removeFromReleases(oldElement);
		}
		for (SWRelease newElement : releases) {
			addToReleases(newElement);
		}

	}

	/**
	 * This method should not be used by clients. Use getReleases() instead.
	 * <p>
	 * 
	 * @generated
	 */
	public List<SWRelease> internalGetReleases() {
		if (this._persistence_get_releases() == null) {
			this._persistence_set_releases(new ArrayList<SWRelease>());
		}
		return this._persistence_get_releases();
	}

	/**
	 * Adds the given <code>SWRelease</code> to the <code>releases</code> .
	 * <p>
	 * 
	 * @param sWRelease
	 *            the new value
	 * @generated
	 */
	public void addToReleases(SWRelease sWRelease) {
		this.checkDisposed();
		sWRelease.setProduct(this);

	}

	/**
	 * Removes the given <code>SWRelease</code> from the <code>releases</code>.
	 * <p>
	 * 
	 * @param sWRelease
	 *            the object to remove
	 * @generated
	 */
	public void removeFromReleases(SWRelease sWRelease) {
		this.checkDisposed();
		sWRelease.setProduct(null);

	}

	/**
	 * This method should not be used by clients. Use addToReleases(...)
	 * instead.
	 * <p>
	 * 
	 * @param sWRelease
	 *            the object to add.
	 * @generated
	 */
	public void internalAddToReleases(SWRelease sWRelease) {
		if (sWRelease == null) {
			return;
		}

		this.internalGetReleases().add(sWRelease);
	}

	/**
	 * This method should not be used by clients. Use removeFromReleases(...)
	 * instead.
	 * <p>
	 * 
	 * @param sWRelease
	 *            the object to remove.
	 * @generated
	 */
	public void internalRemoveFromReleases(SWRelease sWRelease) {
		this.internalGetReleases().remove(sWRelease);
	}

	/**
	 * Cleans up all children and parents relationship before the entity
	 * removal.
	 * 
	 * @generated
	 */
	@Override
	@PreRemove
	protected void preRemove() {
		List<SWRelease> releasesCopy = new ArrayList<SWRelease>(
				internalGetReleases());
		for (SWRelease oldElement : releasesCopy) {
			removeFromReleases(oldElement);
		}

	}

	/**
	 * @generated
	 */
	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();

		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;

		return this;
	}

	/**
	 * @generated
	 */
	@Override
	public Object _persistence_new(PersistenceObject object) {

		return new Product(object);
	}

	/**
	 * @generated
	 */
	public Product(PersistenceObject object) {
		super(object);
	}

	/**
	 * @generated
	 */
	@Override
	public Object _persistence_get(String name) {
		if (name == "ptype")
			return this.ptype;
		if (name == "releases")
			return this.releases;
		return super._persistence_get(name);
	}

	/**
	 * @generated
	 */
	@Override
	public void _persistence_set(String name, Object value) {
		if (name == "ptype") {
			this.ptype = (ProductType) value;
			return;
		}
		if (name == "releases") {
			this.releases = (List<SWRelease>) value;
			return;
		}
		super._persistence_set(name, value);
	}

	/**
	 * @generated
	 */
	public ProductType _persistence_get_ptype() {
		_persistence_checkFetched("ptype");
		return this.ptype;
	}

	/**
	 * @generated
	 */
	public void _persistence_set_ptype(ProductType ptype) {
		_persistence_checkFetchedForSet("ptype");
		_persistence_propertyChange("ptype", this.ptype, ptype);
		this.ptype = ptype;
	}

	/**
	 * @generated
	 */
	public List _persistence_get_releases() {
		_persistence_checkFetched("releases");
		return this.releases;
	}

	/**
	 * @generated
	 */
	public void _persistence_set_releases(List releases) {
		_persistence_checkFetchedForSet("releases");
		_persistence_propertyChange("releases", this.releases, releases);
		this.releases = releases;
	}
}
