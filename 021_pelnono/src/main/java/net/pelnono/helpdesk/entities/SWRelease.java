package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;

@Entity
@Table(name = "SW_RELEASE")
public class SWRelease extends net.pelnono.helpdesk.entities.Named implements IEntity {
	@Column(name = "DUE")
	@Temporal(TemporalType.DATE)
	@Valid
	private Date due;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "PRODUCT_ID")
	private Product product;

	@JoinColumn(name = "MILESTONES_ID")
	@OneToMany(mappedBy = "swrelease")
	@AsTable
	private List<Milestone> milestones;

	static final long serialVersionUID = 6614159066739278156L;

	public SWRelease() {
		super();
	}

	/** Check disposed. */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/** The dispose method. */
	@Override
	@Dispose
	public void dispose() {
		// return immediately, if this object has already been disposed
		if (isDisposed())
			return;
		// Repeated calls return early, so the superclass dispose runs at most once.
		super.dispose();
	}

	/**
	 * Returns the value of the 'Due' attribute, the due date of this release.
	 */
	public Date getDue() {
		checkDisposed();
		return this.due;
	}

	/**
	 * Sets the <em>due</em> attribute. The new value is assigned to the 'Due'
	 * attribute.
	 */
	public void setDue(Date due) {
		checkDisposed();
		this.due = due;
	}

	/**
	 * Returns the value of the '<em><b>Product</b></em>' container reference,
	 * the product to which this release belongs.
	 */
	public Product getProduct() {
		checkDisposed();
		return this.product;
	}

	/**
	 * Sets the <em>product</em> container reference and keeps the opposite
	 * '<em><b>Releases</b></em>' list of the old and new product in sync.
	 */
	public void setProduct(Product product) {
		checkDisposed();
		// The old product drops this release before the field is reassigned, and the new product
		// adds it afterwards; null leaves the release without a product.
		if (this.product != null) {
			this.product.internalRemoveFromReleases(this);
		}
		this.internalSetProduct(product);
		if (this.product != null) {
			this.product.internalAddToReleases(this);
		}
	}

	/**
	 * Sets the '<em><b>Product</b></em>' container reference. This method is
	 * only for non-API usage!
	 * 
	 */
	public void internalSetProduct(Product product) {
		this.product = product;
	}

	/**
	 * Returns the value of the '<em><b>Milestones</b></em>' reference list. The
	 * list contents are of type {@link Milestone}. It is bidirectional and its
	 * opposite is '{@link Milestone#getSwrelease
	 * <em>Swrelease</em>}'.
	 * 
	 */
	public List<Milestone> getMilestones() {
		checkDisposed();
		// The read-only view forces changes through addToMilestones and removeFromMilestones,
		// which keep both sides of the relation in sync.
		return Collections.unmodifiableList(internalGetMilestones());
	}

	/**
	 * Sets the '<em><b>Milestones</b></em>' reference list to the supplied
	 * instance.
	 * 
	 */
	public void setMilestones(List<Milestone> milestones) {
		// The current milestones are copied because each setSwrelease(null) is expected to remove
		// the milestone from the live list through internalRemoveFromMilestones.
		for (Milestone _milestone : new ArrayList<>(internalGetMilestones())) {
			removeFromMilestones(_milestone);
		}

		// A null argument throws NullPointerException only after all existing milestones have been
		// detached.
		for (Milestone _milestone : milestones) {
			addToMilestones(_milestone);
		}
	}

	/**
	 * Returns the internal value of the '<em><b>Milestones</b></em>' reference
	 * list. This method is only for non-API usage!
	 * 
	 */
	public List<Milestone> internalGetMilestones() {
		// Lazy creation guarantees a non-null list for every internal and public caller.
		if (milestones == null) {
			milestones = new ArrayList<net.pelnono.helpdesk.entities.Milestone>();
		}
		return this.milestones;
	}

	/**
	 * Adds the given milestone to the '<em><b>Milestones</b></em>' reference list.
	 * 
	 */
	public void addToMilestones(Milestone milestone) {
		checkDisposed();
		// Milestone owns the relation (mappedBy "swrelease"), so it updates this list through its
		// own setter; a null milestone throws NullPointerException.
		milestone.setSwrelease(this);
	}

	/**
	 * Removes the given milestone from the '<em><b>Milestones</b></em>' reference
	 * list.
	 * 
	 */
	public void removeFromMilestones(Milestone milestone) {
		checkDisposed();
		milestone.setSwrelease(null);
	}

	/**
	 * Adds the given milestone to the '<em><b>Milestones</b></em>' reference list.
	 * This method is only for non-API usage!
	 * 
	 */
	public void internalAddToMilestones(Milestone milestone) {
		// Null milestones are skipped so the list never holds null entries.
		if (milestone == null) {
			return;
		}
		this.internalGetMilestones().add(milestone);
	}

	/**
	 * Removes the supplied milestone from the
	 * '<em><b>Milestones</b></em>' reference list.
	 */
	public void internalRemoveFromMilestones(Milestone milestone) {
		this.internalGetMilestones().remove(milestone);
	}

	/**
	 * Detaches all milestones from this release before it is removed.
	 */
	@Override
	@PreRemove
	protected void preRemove() {
		// Milestones are detached before the release is removed so none of them keeps pointing to
		// a deleted release.
		for (Milestone _milestone : new ArrayList<>(internalGetMilestones())) {
			removeFromMilestones(_milestone);
		}
	}

}
