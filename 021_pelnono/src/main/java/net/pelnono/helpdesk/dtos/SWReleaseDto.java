/*
 * Holds a software release's due date and links the release to one product and to a lazily loaded
 * list of milestones, with an event fired by every setter. setProduct removes the release from the
 * old product's releases, stores the new product, and adds the release to the new product's
 * releases. Public milestone changes go through each milestone's setSwrelease.
 * internalAddToMilestones and internalRemoveFromMilestones update the list and fire a "milestones"
 * event with a copy of the old contents. A disposed release rejects product and milestone changes.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;

public class SWReleaseDto extends NamedDto implements IDto, Serializable, PropertyChangeListener{

	@Valid
	private java.util.Date due;

	@DomainReference
	@FilterDepth(depth = 0)
	private ProductDto product;

	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private java.util.List<MilestoneDto> milestones;

	public SWReleaseDto() {
		super();

		// Installs the milestone list right away, so it is not null after construction.
		installLazyCollections();

	}

	@java.lang.Override
	protected void installLazyCollections() {
		super.installLazyCollections();

		// Milestones come from a lazy list filtered on swrelease.id against this DTO's id, which
		// the serializable supplier reads only when needed.
		milestones = new OppositeDtoList(
				org.eclipse.osbp.dsl.dto.lib.MappingContext.getCurrent(),
				MilestoneDto.class, "swrelease.id",
				((java.io.Serializable & java.util.function.Supplier<Object>) () -> getId()),
				this);

	}

	/**
	 * Throws after dispose; guards the product and milestone mutators, while setDue stays
	 * unchecked.
	 */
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
		// Repeated calls stop here, so the superclass disposal runs at most once through this
		// method.
		if (isDisposed()) {
			return;
		}

		super.dispose();
	}

	public java.util.Date getDue() {
		return due;
	}

	public void setDue(java.util.Date due) {
		java.util.Date oldDue = this.due;
		this.due = due;
		firePropertyChange("due", oldDue, due);
	}

	public ProductDto getProduct() {
		return product;
	}

	/**
	 * Example: switching from product P to Q removes this release from P's releases, sets Q with
	 * an event, then adds it to Q's releases. Null only detaches.
	 */
	public void setProduct(ProductDto product) {
		checkDisposed();

		if (this.product != null) {
			this.product.internalRemoveFromReleases(this);
		}

		internalSetProduct(product);

		if (this.product != null) {
			this.product.internalAddToReleases(this);
		}

	}

	/**
	 * Used internal in {@link SWReleaseDto} and {@link ProductDto}.
	 */
	public void internalSetProduct(ProductDto product) {
		// No disposal check and no update of the product's release list; setProduct wraps this
		// with that bookkeeping.
		ProductDto oldProduct = this.product;
		this.product = product;

		firePropertyChange("product", oldProduct, product);

	}

	/**
	 * Read-only view over the live list; edits must use the add, remove or set methods.
	 */
	public java.util.List<MilestoneDto> getMilestones() {
		return java.util.Collections
				.unmodifiableList(internalGetMilestones());
	}

	public java.util.List<MilestoneDto> internalGetMilestones() {
		// Recreates an empty ArrayList if the field is null.
		if (milestones == null) {
			milestones = new java.util.ArrayList<MilestoneDto>();
		}

		return milestones;
	}

	public void addToMilestones(MilestoneDto milestoneDto) {
		checkDisposed();

		// The milestone's own setter records the link; this list is not touched directly here.
		milestoneDto.setSwrelease((SWReleaseDto) this);
	}

	/**
	 * Removes the given milestoneDto from this SWReleaseDto.
	 *
	 */
	public void removeFromMilestones(MilestoneDto milestoneDto) {
		checkDisposed();

		milestoneDto.setSwrelease(null);
	}

	/**
	 * Used internal in {@link SWReleaseDto} and {@link MilestoneDto}.
	 */
	public void internalAddToMilestones(MilestoneDto milestoneDto) {

		// Skipped entirely in mapping mode. Otherwise a copy of the old contents is taken first,
		// so the event compares the previous elements with the mutated list.
		if( !MappingContext.isMappingMode() ) {
			List<MilestoneDto> oldList = null;
			Object oldValue;
			if (internalGetMilestones() instanceof AbstractOppositeDtoList)	{
				oldValue = ((AbstractOppositeDtoList) internalGetMilestones()).copy();
			} else {
				oldValue = new ArrayList<MilestoneDto>(internalGetMilestones());
			}
			internalGetMilestones().add(milestoneDto);
			firePropertyChange("milestones", oldValue, internalGetMilestones());
		}

	}

	/**
	 * Used internal in {@link SWReleaseDto} and {@link MilestoneDto}.
	 */
	public void internalRemoveFromMilestones(
			MilestoneDto milestoneDto) {

		// Removal happens in both modes; only outside mapping mode is an event fired.
		if( !MappingContext.isMappingMode() ) {
			List<MilestoneDto> oldList = null;
			Object oldValue;
			if (internalGetMilestones() instanceof AbstractOppositeDtoList)	{
				oldValue = ((AbstractOppositeDtoList) internalGetMilestones()).copy();
			} else {
				oldValue = new ArrayList<MilestoneDto>(internalGetMilestones());
			}
			internalGetMilestones().remove(milestoneDto);
			firePropertyChange("milestones", oldValue, internalGetMilestones());
		} else {
			internalGetMilestones().remove(milestoneDto);
		}

	}

	/**
	 * Replaces all milestones of this SWReleaseDto with the given ones.
	 *
	 */
	public void setMilestones(
			java.util.List<MilestoneDto> milestones) {
		checkDisposed();

		// Loops over an array snapshot so that changes made by the removals cannot break the
		// iteration. A null argument just clears.
		for (MilestoneDto dto : internalGetMilestones().toArray(
				new MilestoneDto[this.milestones.size()])) {

			removeFromMilestones(dto);
		}

		if (milestones == null) {
			return;
		}

		for (MilestoneDto dto : milestones) {

			addToMilestones(dto);
		}

	}


	@java.lang.Override
	public void propertyChange(java.beans.PropertyChangeEvent event) {

		Object source = event.getSource();

		// Forwards the event to the superclass unchanged.
		super.propertyChange(event);
	}

}
