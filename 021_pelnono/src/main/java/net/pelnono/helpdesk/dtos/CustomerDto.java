package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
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

/**
 * DTO for a customer person. The customerProjects list is the inverse side of
 * ProjectCustomerDto.theCustomer and changes only through that setter.
 */
public class CustomerDto extends PersonDto implements IDto, Serializable, PropertyChangeListener {

	/**
	 * Holds this customer's project links; installLazyCollections replaces it with a list set up
	 * with the filter path theCustomer.id and this DTO's id.
	 */
	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<ProjectCustomerDto> customerProjects;

	public CustomerDto() {
		installLazyCollections();
	}

	@Override
	protected void installLazyCollections() {
		super.installLazyCollections();
		// The id is passed as a supplier, so each call reads getId() at that moment and an id set
		// after construction is still used; the intersection cast makes the lambda Serializable so
		// it can travel with this Serializable DTO.
		customerProjects = new OppositeDtoList<>(MappingContext.getCurrent(), ProjectCustomerDto.class, "theCustomer.id", (Supplier<Object> & Serializable)()-> getId(),this);
	}

	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Override
	@Dispose
	public void dispose() {
		// Returns early so that a second dispose call never reaches super.dispose again.
		if (isDisposed()) {
			return;
		}
		super.dispose();
	}

	public List<ProjectCustomerDto> getCustomerProjects() {
		// Read-only view of the live list: it shows later changes but throws
		// UnsupportedOperationException on add or remove.
		return Collections.unmodifiableList(internalGetCustomerProjects());
	}

	public List<ProjectCustomerDto> internalGetCustomerProjects() {
		// Guards against a null field, so callers always get a list, at worst an empty ArrayList.
		if (this.customerProjects == null) {
			this.customerProjects = new ArrayList<>();
		}
		return this.customerProjects;
	}

	public void addToCustomerProjects(ProjectCustomerDto projectCustomerDto) {
		checkDisposed();
		// The dispose check runs first, so a disposed customer is never attached to a link.
		projectCustomerDto.setTheCustomer(this);
	}

	public void removeFromCustomerProjects(ProjectCustomerDto projectCustomerDto) {
		checkDisposed();
		projectCustomerDto.setTheCustomer(null);
	}

	public void internalAddToCustomerProjects(ProjectCustomerDto projectCustomerDto) {
		if (!MappingContext.isMappingMode()) {
			Object oldValue;
			if (internalGetCustomerProjects() instanceof AbstractOppositeDtoList) {
				// Snapshot of the contents before the change, so the event's old value differs
				// from the live list passed as the new value.
				oldValue = ((AbstractOppositeDtoList<ProjectCustomerDto>) internalGetCustomerProjects()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetCustomerProjects());
			}
			internalGetCustomerProjects().add(projectCustomerDto);
			// Old value is the snapshot and new value the live list, so listeners can compare
			// before and after.
			firePropertyChange("customerProjects", oldValue, internalGetCustomerProjects());
		}
	}

	public void internalRemoveFromCustomerProjects(ProjectCustomerDto projectCustomerDto) {
		if (!MappingContext.isMappingMode()) {
			Object oldValue;
			if (internalGetCustomerProjects() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<ProjectCustomerDto>) internalGetCustomerProjects()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetCustomerProjects());
			}
			internalGetCustomerProjects().remove(projectCustomerDto);
			firePropertyChange("customerProjects", oldValue, internalGetCustomerProjects());
		} else {
			// In mapping mode the element is removed with no property change event.
			internalGetCustomerProjects().remove(projectCustomerDto);
		}
	}

	public void setCustomerProjects(List<ProjectCustomerDto> customerProjects) {
		checkDisposed();
		// Iterates over an array copy, so the loop is unaffected if the link's setter shrinks this
		// list during removal.
		for (ProjectCustomerDto dto : internalGetCustomerProjects().toArray(new ProjectCustomerDto[this.customerProjects.size()])) {
			removeFromCustomerProjects(dto);
		}
		// A null argument only clears: every current link is detached and nothing is added.
		if (customerProjects == null) {
			return;
		}
		for (ProjectCustomerDto dto : customerProjects) {
			addToCustomerProjects(dto);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object source = event.getSource();
		super.propertyChange(event);
	}

}
