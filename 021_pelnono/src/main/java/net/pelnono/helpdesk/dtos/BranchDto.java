/*
 * Keeps a branch's milestones as a two-way link with each milestone's branch reference. Public
 * add, remove and set calls check disposal and go through the milestone's setBranch, while the
 * internal methods change the list and fire a "milestones" event. BaseDto's setId calls
 * installLazyCollections again, so a new id gives a fresh list bound to that id.
 */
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
 * net.pelnono.helpdesk.dtos.Branch.
 * This DTO is generated from Dto Branch containing declaration of data attributes.
 */
public class BranchDto extends NamedDto implements IDto, Serializable, PropertyChangeListener {

	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<MilestoneDto> milestones;

	
	/**
	 * Installs the lazy collections.<br>.
	 */
	public BranchDto() {
		super();
		installLazyCollections();
	}

	/**
	 * Initializes lists as OppositeDtoList<br>.
	 */
	@Override
	protected void installLazyCollections() {
		super.installLazyCollections();
		// The intersection cast makes the id lambda Serializable so the list can be serialized
		// with the DTO; getId() is read each time the supplier is called, not captured now.
		milestones = new OppositeDtoList<MilestoneDto>(MappingContext.getCurrent(), MilestoneDto.class, "branch.id", (Supplier<Object> & Serializable)()->getId() /* Id Supplier */, this);
	}
			
	/**
	 * Guards the public mutators: once dispose() has set the flag in BaseDto, any further change
	 * throws a RuntimeException instead of touching the relation.
	 */
	private void checkDisposed() {
		if(isDisposed()){
			throw new RuntimeException("Object already disposed: "+this);
		}
	}
	
	/**
	 * Disposes a branch dto.
	 */
	@Dispose
	public void dispose() {
		// only dispose once!
		if (isDisposed()) return;
		super.dispose();
	}

					
	/**
	 * Returns the unmodifiableList of milestones property <br>.
	 * @return the milestones
	 */
	public List<MilestoneDto> getMilestones() {
		return Collections.unmodifiableList(internalGetMilestones());
    }
    
	/**
	 * Returns the list of milestones property<br>.
	 * @return the milestones
	 */
    public List<MilestoneDto> internalGetMilestones() {
    	if(milestones == null){
    		milestones = new ArrayList<MilestoneDto>();
    	}
		return milestones;
    }

	
	/**
	 * The list is not changed here; the change is left to the milestone's setBranch.
	 */
	public void addToMilestones(MilestoneDto p_milestones) {
		checkDisposed();
		p_milestones.setBranch(this);
	}
	
	public void removeFromMilestones(MilestoneDto p_milestones) {
		checkDisposed();
		p_milestones.setBranch(null);
	}
	
	
	public void internalAddToMilestones(MilestoneDto p_milestones) {
		// In mapping mode nothing is added and no event fires, while removal below still removes,
		// silently.
		if(!MappingContext.isMappingMode()){
			List<MilestoneDto> oldList = null;
			Object oldValue;
			// The old value must be a separate copy because the list is changed in place, and
			// PropertyChangeSupport fires nothing when old and new are equal, as the same instance
			// would be.
			if(internalGetMilestones() instanceof AbstractOppositeDtoList){
				oldValue = ((AbstractOppositeDtoList<MilestoneDto>)internalGetMilestones()).copy();
			} else {
				oldValue = new ArrayList<MilestoneDto>(internalGetMilestones());
			}			
			internalGetMilestones().add(p_milestones);
			firePropertyChange("milestones", oldValue, internalGetMilestones());
		}
	}
	
	public void internalRemoveFromMilestones(MilestoneDto p_milestones) {
		if(!MappingContext.isMappingMode()){
			List<MilestoneDto> oldList = null;
			Object oldValue;
			if(internalGetMilestones() instanceof AbstractOppositeDtoList){
				oldValue = ((AbstractOppositeDtoList<MilestoneDto>)internalGetMilestones()).copy();
			} else {
				oldValue = new ArrayList<MilestoneDto>(internalGetMilestones());
			}			
			internalGetMilestones().remove(p_milestones);
			firePropertyChange("milestones", oldValue, internalGetMilestones());
		} else {
			internalGetMilestones().remove(p_milestones);
		}
	}

	/**
	 * @param p_milestones list of milestones
	 */
	public void setMilestones(List<MilestoneDto> p_milestones) {
		checkDisposed();
		// Iterates over an array snapshot because each removal may shrink the live list; with [A,
		// B] and argument [C], A and B get setBranch(null), then C gets setBranch(this), and a
		// null argument leaves the relation empty.
		for (MilestoneDto dto: internalGetMilestones().toArray(new MilestoneDto[milestones.size()])) {
			removeFromMilestones(dto);
		}
	    if(p_milestones == null){
			return;
		}
		for(MilestoneDto dto:p_milestones) {
			addToMilestones(dto);
		}
	}
				


	/**
	 * PropertyChangeListener listening to children or other sourceDtos for changes.<br>
	 * .
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		event.getSource();

		super.propertyChange(event);
	}

}
