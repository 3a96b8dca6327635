/*
 * Holds one work item's name, start and end dates, duration and long description, plus its links
 * to a work item set, an assignee and a list of working-time entries. Each simple setter fires a
 * property change event carrying the old and new value. The set and assignee links are kept
 * two-sided: the setter first removes this item from the old partner's collection, then stores the
 * new value and fires an event, then adds the item to the new partner. The works list is changed
 * from the working-time side: addToWorks and removeFromWorks only call the entry's setWorkitem,
 * while the internal add and remove methods change the list and fire the event.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;

@SuppressWarnings("all")
public class WorkitemDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {
  @FilterDepth(
      depth = 0
  )
  @DomainReference
  private WorkitemSetDto workitemset;
  
  @DomainKey
  @NotNull(payload = { ErrorSeverity.class })
  private String itemName;
  
  @Valid
  private Date startDate;
  
  @Valid
  private Date endDate;
  
  private Double duration;
  
  @FilterDepth(
      depth = 0
  )
  @DomainReference
  private AssigneeDto assignee;
  
  @AsTable
  @FilterDepth(
      depth = 0
  )
  @DomainReference
  private List<WorkingTimeDto> works;
  
  @Properties(properties = { @Property(key = "type", value = "richTextArea"), @Property(key = "length", value = "1024"), @Property(key = "height", value = "2") })
  @UIGroup(name = "LongDescription")
  private String longdescription;
  
  /**
   * Default constructor.
   */
  public WorkitemDto() {
    installLazyCollections();
  }
  
  protected void installLazyCollections() {
    super.installLazyCollections();
    // The list is built on the current MappingContext and keyed by the path "workitem.id". The id
    // is passed as a supplier, so getId() is read each time the list needs it rather than fixed
    // here. The intersection cast makes the lambda serializable, so it can be serialized along
    // with the list.
    works = new OppositeDtoList(MappingContext.getCurrent(), WorkingTimeDto.class, "workitem.id", (Supplier<Object> & Serializable)() -> getId(), this);
  }
  
  /**
   * Checks the Disposed-State of this Dto.
   */
  private void checkDisposed() {
    if(isDisposed()) {
      // Only the relation setters and the works mutators call this check; plain value setters such
      // as setItemName still work after disposal.
      throw new RuntimeException("Object already disposed: " + this);
    }
  }
  
  /**
   * Dispose this Dto.
   */
  @Dispose
  public void dispose() {
    // prevent from duplicate disposal
    if(isDisposed()) {
      // Returning early keeps super.dispose() from running a second time through this method.
      return;
    }
    // dispose super
    super.dispose();
  }
  
  public WorkitemSetDto getWorkitemset() {
    return workitemset;
  }
  
  public void setWorkitemset(final WorkitemSetDto workitemset) {
    checkDisposed();
    // The old set must drop this item before the field is overwritten, or the reference to it
    // would be lost. For example, moving from set A to set B calls
    // A.internalRemoveFromWorkitems(this), then stores B and fires, then calls
    // B.internalAddToWorkitems(this). Passing null only detaches.
    if(this.workitemset != null) {
      this.workitemset.internalRemoveFromWorkitems(this);		
    }
    internalSetWorkitemset(workitemset);
    if(this.workitemset != null) {
      this.workitemset.internalAddToWorkitems(this);
    }
  }
  
  /**
   * Internal method to update workitemset.
   */
  public void internalSetWorkitemset(final WorkitemSetDto workitemset) {
    // Updates only this side of the link and fires the event, without touching any set's list;
    // setWorkitemset wraps it with the detach and attach steps.
    WorkitemSetDto _old = this.workitemset;
    this.workitemset = workitemset;
    firePropertyChange("workitemset", _old, workitemset);
  }
  
  public String getItemName() {
    return itemName;
  }
  
  public void setItemName(final String itemName) {
    String _old = this.itemName;
    this.itemName = itemName;
    firePropertyChange("itemName", _old, itemName);
  }
  
  public Date getStartDate() {
    return startDate;
  }
  
  public void setStartDate(final Date startDate) {
    Date _old = this.startDate;
    this.startDate = startDate;
    firePropertyChange("startDate", _old, startDate);
  }
  
  public Date getEndDate() {
    return endDate;
  }
  
  public void setEndDate(final Date endDate) {
    Date _old = this.endDate;
    this.endDate = endDate;
    firePropertyChange("endDate", _old, endDate);
  }
  
  public Double getDuration() {
    return duration;
  }
  
  public void setDuration(final Double duration) {
    Double _old = this.duration;
    this.duration = duration;
    firePropertyChange("duration", _old, duration);
  }
  
  public AssigneeDto getAssignee() {
    return assignee;
  }
  
  public void setAssignee(final AssigneeDto assignee) {
    checkDisposed();
    // Same detach, store and attach order as setWorkitemset, applied to the assignee's work items.
    if(this.assignee != null) {
      this.assignee.internalRemoveFromWorkitems(this);		
    }
    internalSetAssignee(assignee);
    if(this.assignee != null) {
      this.assignee.internalAddToWorkitems(this);
    }
  }
  
  /**
   * Internal method to update assignee.
   */
  public void internalSetAssignee(final AssigneeDto assignee) {
    AssigneeDto _old = this.assignee;
    this.assignee = assignee;
    firePropertyChange("assignee", _old, assignee);
  }
  
  public List<WorkingTimeDto> getWorks() {
    // Read-only view over the live list; membership changes go through addToWorks, removeFromWorks
    // or setWorks.
    return Collections.<WorkingTimeDto>unmodifiableList(internalGetWorks());		
  }
  
  public List<WorkingTimeDto> internalGetWorks() {
    // Falls back to a plain ArrayList when no list was installed, so callers never get null.
    if(this.works == null){this.works = new ArrayList<WorkingTimeDto>();}
    return this.works;
  }
  
  /**
   * Adds an instance of WorkingTimeDto to the list of works.
   */
  public void addToWorks(final WorkingTimeDto workingTimeDto) {
    checkDisposed();
    // The list is not changed here; the call goes to the entry's own setWorkitem, in the same way
    // addToWorkitems in WorkitemSetDto delegates to setWorkitemset.
    workingTimeDto.setWorkitem(this);
  }
  
  /**
   * Removes an instance of WorkingTimeDto from the list of works.
   */
  public void removeFromWorks(final WorkingTimeDto workingTimeDto) {
    checkDisposed();
    workingTimeDto.setWorkitem(null);
  }
  
  public void internalAddToWorks(final WorkingTimeDto workingTimeDto) {
    // Outside mapping mode, a copy is taken before adding, so the event carries a distinct old
    // value. An AbstractOppositeDtoList is copied through its own copy() method. In mapping mode,
    // nothing is added and no event fires.
    if (!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()) {
      List<WorkingTimeDto> _old = null;
      if (internalGetWorks() instanceof AbstractOppositeDtoList) {
        _old = ((AbstractOppositeDtoList) internalGetWorks()).copy();
      } else {
        _old = new ArrayList<WorkingTimeDto>(internalGetWorks());
        
      }
      internalGetWorks().add(workingTimeDto);
      firePropertyChange("works", _old, internalGetWorks());
    }
  }
  
  public void internalRemoveFromWorks(final WorkingTimeDto workingTimeDto) {
    if (!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()) {
      List<WorkingTimeDto> _old = null;
      if (internalGetWorks() instanceof AbstractOppositeDtoList) {
        _old = ((AbstractOppositeDtoList) internalGetWorks()).copy();
      } else {
        _old = new ArrayList<WorkingTimeDto>(internalGetWorks());
        
      }
    
      internalGetWorks().remove(workingTimeDto);
      firePropertyChange("works", _old, internalGetWorks());
    
    } else {
      // In mapping mode the entry is still removed, but without the snapshot and event.
      internalGetWorks().remove(workingTimeDto);
      
    }
  }
  
  public void setWorks(final List<WorkingTimeDto> works) {
    checkDisposed();
    { // remove previous list.
      // internalGetWorks() runs before the argument is evaluated, so this.works is non-null when
      // its size is read. Looping over a copied array keeps any list change that removeFromWorks
      // leads to from disturbing the iteration.
      WorkingTimeDto[] _array = internalGetWorks().toArray(new WorkingTimeDto[this.works.size()]);
      for (WorkingTimeDto _object : _array) {
        removeFromWorks(_object);
      }
    }
    // With a null argument, the item is left with no works, since the old entries were already
    // removed.
    if (works == null) {return;}
    
    // add new workingTimeDto.
    for (WorkingTimeDto _object : works) {
      	addToWorks(_object);
    }
  }
  
  public String getLongdescription() {
    return longdescription;
  }
  
  public void setLongdescription(final String longdescription) {
    String _old = this.longdescription;
    this.longdescription = longdescription;
    firePropertyChange("longdescription", _old, longdescription);
  }
  
  public void propertyChange(final PropertyChangeEvent event) {
    Object source = event.getSource();
    super.propertyChange(event);
  }
}
