/*
 * Holds a milestone's due date, its links to a branch and a software release, and a lazily loaded
 * list of sprints, on top of NamedDto's identity, audit and change-notification fields. Each
 * setter keeps the old value, stores the new one and fires a property change through NamedDto's
 * listener support. The branch and swrelease setters keep both ends of the link in step: they
 * detach this milestone from the old owner's milestone list and attach it to the new one. Sprint
 * membership is set from the sprint side through setMilestone, while the internal add and remove
 * methods change the list itself. After dispose, the relation-changing methods throw.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;

@SuppressWarnings("all")
public class MilestoneDto extends NamedDto implements IDto, Serializable, PropertyChangeListener {

	/**
	 * A non-owning reference: setBranch also updates the branch's milestone list, while
	 * internalSetBranch changes only this side.
	 */
	@DomainReference
	@FilterDepth(depth=0)
	private BranchDto branch;

	@Valid
	private java.util.Date due;

	@DomainReference
	@FilterDepth(depth=0)
	private SWReleaseDto swrelease;

	/**
	 * Starts as a lazily loaded list keyed by the milestone id; internalGetSprints replaces a null
	 * with a plain ArrayList.
	 */
	@DomainReference
	@AsTable
	@FilterDepth(depth=0)
	private java.util.List<SprintDto> sprints;

	public MilestoneDto() {
		installLazyCollections();
	}

	@Override
	protected void installLazyCollections() {
			super.installLazyCollections();
			// The supplier calls getId() each time it is asked, so the list's key follows the
			// current id rather than the id at construction; NamedDto.setId calls this method
			// again and replaces the list object.
			sprints	= new OppositeDtoList<SprintDto>(
				MappingContext.getCurrent(), SprintDto.class, "milestone.id", (java.util.function.Supplier<Object> & Serializable) () -> {
							return  getId();
					}, this);
	}

	/**
	 * Guards the methods that change relations: once the object is disposed, setBranch,
	 * setSwrelease and the sprint add, remove and set methods throw instead of changing links.
	 */
	private void checkDisposed() {
		if(isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Override
	@Dispose
	public void dispose() {
		// A repeated dispose returns here, so NamedDto fires the "disposed" event only once.
		if(isDisposed()) {
			return;
		}
		super.dispose();
	}

	// property branch START
	public BranchDto getBranch() {
		return branch;
	}

	public void setBranch(BranchDto branch) {
		// Detach before the field changes. For example, moving from branch A to branch B removes
		// this milestone from A's list and then adds it to B's; passing null only detaches.
		checkDisposed();if(this.branch != null) {
			this.branch.internalRemoveFromMilestones(this);
		}
		internalSetBranch(branch);
		if(this.branch != null) {
			this.branch.internalAddToMilestones(this);
		}
	}

	/**
	 * Changes only this side and fires "branch"; called alone, it leaves the branch's milestone
	 * list unchanged.
	 */
	public void internalSetBranch(BranchDto branch) {
		BranchDto oldBranch = this.branch;
		this.branch = branch;
		firePropertyChange("branch", oldBranch, branch);
	}
	// property branch END
	// property due START
	public java.util.Date getDue() {
		return due;
	}

	public void setDue(java.util.Date due) {
		java.util.Date oldDue = this.due;
		this.due = due;
		firePropertyChange("due", oldDue, due);
	}
	// property due END
	// property swrelease START
	public SWReleaseDto getSwrelease() {
		return swrelease;
	}

	public void setSwrelease(SWReleaseDto swrelease) {
		// Uses the same detach-then-attach order as setBranch, applied to the release's milestone
		// list.
		checkDisposed();if(this.swrelease != null) {
			this.swrelease.internalRemoveFromMilestones(this);
		}
		internalSetSwrelease(swrelease);
		if(this.swrelease != null) {
			this.swrelease.internalAddToMilestones(this);
		}
	}

	public void internalSetSwrelease(SWReleaseDto swrelease) {
		SWReleaseDto oldSwrelease = this.swrelease;
		this.swrelease = swrelease;
		firePropertyChange("swrelease", oldSwrelease, swrelease);
	}
	// property swrelease END
	// property sprints START
	public java.util.List<SprintDto> getSprints() {
		// A read-only view over the live list: callers see later changes but must use addToSprints
		// or removeFromSprints to change it.
		return java.util.Collections.unmodifiableList(internalGetSprints());
	}

	public java.util.List<SprintDto> internalGetSprints() {
		if(sprints == null) {
			sprints = new java.util.ArrayList<SprintDto>();
		}
		return sprints;
	}

	public void addToSprints(SprintDto sprintDto) {
		checkDisposed();
		// Hands the link to the sprint's setMilestone and does not touch the list directly.
		sprintDto.setMilestone(this);
	}

	public void removeFromSprints(SprintDto sprintDto) {
		checkDisposed();sprintDto.setMilestone(null);
	}

	public void internalAddToSprints(SprintDto sprintDto) {
		String propName = "sprints";
		// In mapping mode nothing is added and no event fires.
		if(!MappingContext.isMappingMode()) {
			java.util.List<SprintDto> oldList = null;
			// Snapshot the old contents first. PropertyChangeSupport drops events whose old and
			// new values are equal, and the live list would compare equal to itself after the add.
			if (internalGetSprints() instanceof AbstractOppositeDtoList<?>) {
				oldList = ((AbstractOppositeDtoList<SprintDto>)internalGetSprints()).copy();
			} else 
				oldList = new java.util.ArrayList<SprintDto>(internalGetSprints());
		
			internalGetSprints().add(sprintDto);
			firePropertyChange(propName, oldList, internalGetSprints());
		}
	}

	public void internalRemoveFromSprints(SprintDto sprintDto) {
		String propName = "sprints";
		if(!MappingContext.isMappingMode()) {
			java.util.List<SprintDto> oldList = null;
			if (internalGetSprints() instanceof AbstractOppositeDtoList<?>) {
				oldList = ((AbstractOppositeDtoList<SprintDto>)internalGetSprints()).copy();
			} else 
				oldList = new java.util.ArrayList<SprintDto>(internalGetSprints());
		
			internalGetSprints().remove(sprintDto);
			firePropertyChange(propName, oldList, internalGetSprints());
		} else {
			internalGetSprints().remove(sprintDto);
		}
	}

	public void setSprints(java.util.List<SprintDto> sprints) {
		checkDisposed();
		// remove all old items
		for(SprintDto dto : internalGetSprints().toArray(new SprintDto[this.sprints.size()])) {
			removeFromSprints(dto);
		}
		if(sprints == null) {
			return;
		}
		// add all new items
		for(SprintDto dto : sprints) {
			addToSprints(dto);
		}
	}
	// property sprints END

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object source = event.getSource();
		// Hands the event on to NamedDto.propertyChange.
		super.propertyChange(event);
	}
}
