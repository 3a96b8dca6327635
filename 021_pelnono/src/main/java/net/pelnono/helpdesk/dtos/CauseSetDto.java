package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;

public class CauseSetDto extends NamedDto implements IDto, Serializable, PropertyChangeListener {

	public CauseSetDto() {
		super();
		installLazyCollections();
	}

	private Ishikawa	category;

	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<CauseDto>	causes;

	@Override
	protected void installLazyCollections() {
		super.installLazyCollections();
		// The list loads its entries lazily by matching "causeSet.id" against this DTO's id. The
		// supplier is read on demand, so an id assigned after construction is still used. The
		// intersection cast makes the lambda serializable together with the DTO.
		causes = new OppositeDtoList<CauseDto>(MappingContext.getCurrent(), CauseDto.class, "causeSet.id", (Supplier<Object> & Serializable) () -> getId(), this);
	}

	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Override
	@Dispose
	public void dispose() {
		// A second dispose call returns early, so the superclass teardown runs once.
		if (isDisposed())
			return;
		super.dispose();
	}

	/**
	 * Getter for <em>category</em>.
	 */

	public Ishikawa getCategory() {
		return category;
	}

	/**
	 * Setter for <em>category</em>.
	 */
	public void setCategory(Ishikawa category) {
		Ishikawa _oldValue = this.category;
		this.category = category;
		firePropertyChange("category", _oldValue, category);
	}

	/**
	 * Getter for <em>causes</em>.
	 */

	public List<CauseDto> getCauses() {
		// Callers get a read-only view. Changes must go through addToCauses or removeFromCauses so
		// the cause's back reference is updated too.
		return java.util.Collections.unmodifiableList(internalGetCauses());
	}

	/**
	 * Returns the internal storage of <em>causes</em>.
	 */
	public List<CauseDto> internalGetCauses() {
		if (causes == null) {
			causes = new ArrayList<CauseDto>();
		}
		return causes;
	}

	/**
	 * Add to <em>causes</em>.
	 */
	public void addToCauses(final CauseDto causeDto) {
		checkDisposed();
		// Membership changes only through the cause's own setter, which is expected to call back
		// into internalAddToCauses so both ends of the link stay consistent.
		causeDto.setCauseSet(this);

	}

	/**
	 * Remove from <em>causes</em>.
	 */
	public void removeFromCauses(CauseDto causeDto) {
		checkDisposed();
		causeDto.setCauseSet(null);
	}

	/**
	 * Adds to the internal list of <em>causes</em>; outside mapping mode a change event is fired.
	 */
	public void internalAddToCauses(CauseDto causeDto) {
		if (!MappingContext.isMappingMode()) {
			// save old list for firePropertyChange
			List<CauseDto> _oldList = null;
			Object _oldValue;
			// The old contents are snapshotted before the change. If the live list were passed as
			// both old and new value, they would compare equal and no event would reach listeners.
			if (internalGetCauses() instanceof AbstractOppositeDtoList) {
				// get a snapshot for equal check
				_oldValue = ((AbstractOppositeDtoList<?>) internalGetCauses()).copy();
			} else {
				_oldValue = new ArrayList<>(internalGetCauses());
			}

			// add new value
			internalGetCauses().add(causeDto);
			// fire property change event
			firePropertyChange("causes", _oldValue, internalGetCauses());
		}
	}

	/**
	 * Removes from the internal list of <em>causes</em>; outside mapping mode a change event is fired.
	 */
	public void internalRemoveFromCauses(CauseDto causeDto) {
		if (!MappingContext.isMappingMode()) {
			// save old list for firePropertyChange
			List<CauseDto> _oldList = null;
			Object _oldValue;
			if (internalGetCauses() instanceof AbstractOppositeDtoList) {
				// get a snapshot for equal check
				_oldValue = ((AbstractOppositeDtoList<?>) internalGetCauses()).copy();
			} else {
				_oldValue = new ArrayList<>(internalGetCauses());
			}

			// remove value
			internalGetCauses().remove(causeDto);
			// fire property change event
			firePropertyChange("causes", _oldValue, internalGetCauses());
		} else {
			internalGetCauses().remove(causeDto);
		}
	}

	public void setCauses(List<CauseDto> causes) {
		checkDisposed();
		/* remove old containees */
		for (CauseDto dto : internalGetCauses().toArray(new CauseDto[this.causes.size()])) {
			removeFromCauses(dto);
		}
		if(causes == null)
			return;
		for (CauseDto dto : causes) {
			addToCauses(dto);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object source = event.getSource();
		super.propertyChange(event);

	}

}
