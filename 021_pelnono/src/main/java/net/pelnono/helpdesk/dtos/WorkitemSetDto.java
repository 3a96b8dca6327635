/*
 * Holds a named work item set with a long description, a link to a PelnonoTicketDto and the list
 * of WorkitemDto entries belonging to it. Each simple setter fires a property change event. The
 * ticket link is detached from the old ticket, stored, then attached to the new ticket. The
 * workitems list is the inverse of WorkitemDto's workitemset field. addToWorkitems and
 * removeFromWorkitems call the item's setWorkitemset, which calls back internalRemoveFromWorkitems
 * on the old set and internalAddToWorkitems on the new one. Those internal methods are where the
 * list actually changes.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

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
public class WorkitemSetDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {
  @UIGroup(name = "WorkItemset")
  @FilterDepth(
      depth = 0
  )
  @DomainReference
  private PelnonoTicketDto ticket;
  
  @DomainKey
  @NotNull(payload = { ErrorSeverity.class })
  @UIGroup(name = "WorkItemset")
  private String itemSetName;
  
  @Properties(properties = { @Property(key = "type", value = "richTextArea"), @Property(key = "length", value = "1024"), @Property(key = "height", value = "2") })
  @UIGroup(name = "LongDescription")
  private String longdescription;
  
  @AsTable
  @FilterDepth(
      depth = 0
  )
  @DomainReference
  private List<WorkitemDto> workitems;
  
  /**
   * Default constructor.
   */
  public WorkitemSetDto() {
    installLazyCollections();
  }
  
  protected void installLazyCollections() {
    super.installLazyCollections();
    // Keyed by "workitemset.id", the path from an item back to this set. The set's id is read
    // through a serializable supplier when the list uses it.
    workitems = new OppositeDtoList(MappingContext.getCurrent(), WorkitemDto.class, "workitemset.id", (Supplier<Object> & Serializable)() -> getId(), this);
  }
  
  /**
   * Checks the Disposed-State of this Dto.
   */
  private void checkDisposed() {
    if(isDisposed()) {
      // Only the ticket and workitems mutators call this check; the name and description setters
      // ignore disposal.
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
      return;
    }
    // dispose super
    super.dispose();
  }
  
  public PelnonoTicketDto getTicket() {
    return ticket;
  }
  
  public void setTicket(final PelnonoTicketDto ticket) {
    checkDisposed();
    // For example, moving from ticket T1 to T2 calls T1.internalRemoveFromWorkitemsets(this), then
    // stores T2 and fires "ticket", then calls T2.internalAddToWorkitemsets(this). Passing null
    // only detaches.
    if(this.ticket != null) {
      this.ticket.internalRemoveFromWorkitemsets(this);		
    }
    internalSetTicket(ticket);
    if(this.ticket != null) {
      this.ticket.internalAddToWorkitemsets(this);
    }
  }
  
  /**
   * Internal method to update ticket.
   */
  public void internalSetTicket(final PelnonoTicketDto ticket) {
    PelnonoTicketDto _old = this.ticket;
    this.ticket = ticket;
    firePropertyChange("ticket", _old, ticket);
  }
  
  public String getItemSetName() {
    return itemSetName;
  }
  
  public void setItemSetName(final String itemSetName) {
    String _old = this.itemSetName;
    this.itemSetName = itemSetName;
    firePropertyChange("itemSetName", _old, itemSetName);
  }
  
  public String getLongdescription() {
    return longdescription;
  }
  
  public void setLongdescription(final String longdescription) {
    String _old = this.longdescription;
    this.longdescription = longdescription;
    firePropertyChange("longdescription", _old, longdescription);
  }
  
  public List<WorkitemDto> getWorkitems() {
    // Unmodifiable view; membership changes go through addToWorkitems, removeFromWorkitems or
    // setWorkitems.
    return Collections.<WorkitemDto>unmodifiableList(internalGetWorkitems());		
  }
  
  public List<WorkitemDto> internalGetWorkitems() {
    if(this.workitems == null){this.workitems = new ArrayList<WorkitemDto>();}
    return this.workitems;
  }
  
  /**
   * Adds an instance of WorkitemDto to the list of workitems.
   */
  public void addToWorkitems(final WorkitemDto workitemDto) {
    checkDisposed();
    // The item's setWorkitemset first removes it from any earlier set, then calls
    // internalAddToWorkitems here. So an item moved from another set leaves that set's list.
    workitemDto.setWorkitemset(this);
  }
  
  /**
   * Removes an instance of WorkitemDto from the list of workitems.
   */
  public void removeFromWorkitems(final WorkitemDto workitemDto) {
    checkDisposed();
    // setWorkitemset(null) removes the item from whatever set it currently references; if that is
    // a different set, that set loses it, not this one.
    workitemDto.setWorkitemset(null);
  }
  
  public void internalAddToWorkitems(final WorkitemDto workitemDto) {
    // The add and its event happen only outside mapping mode. The copied list gives listeners an
    // old value separate from the live list.
    if (!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()) {
      List<WorkitemDto> _old = null;
      if (internalGetWorkitems() instanceof AbstractOppositeDtoList) {
        _old = ((AbstractOppositeDtoList) internalGetWorkitems()).copy();
      } else {
        _old = new ArrayList<WorkitemDto>(internalGetWorkitems());
        
      }
      internalGetWorkitems().add(workitemDto);
      firePropertyChange("workitems", _old, internalGetWorkitems());
    }
  }
  
  public void internalRemoveFromWorkitems(final WorkitemDto workitemDto) {
    if (!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()) {
      List<WorkitemDto> _old = null;
      if (internalGetWorkitems() instanceof AbstractOppositeDtoList) {
        _old = ((AbstractOppositeDtoList) internalGetWorkitems()).copy();
      } else {
        _old = new ArrayList<WorkitemDto>(internalGetWorkitems());
        
      }
    
      internalGetWorkitems().remove(workitemDto);
      firePropertyChange("workitems", _old, internalGetWorkitems());
    
    } else {
      // In mapping mode, removal still happens, but without an event.
      internalGetWorkitems().remove(workitemDto);
      
    }
  }
  
  public void setWorkitems(final List<WorkitemDto> workitems) {
    checkDisposed();
    { // remove previous list.
      // Copied into an array first, because each removeFromWorkitems call ends in
      // internalRemoveFromWorkitems on this same list, which would break direct iteration over it.
      WorkitemDto[] _array = internalGetWorkitems().toArray(new WorkitemDto[this.workitems.size()]);
      for (WorkitemDto _object : _array) {
        removeFromWorkitems(_object);
      }
    }
    // With a null argument, the set ends up empty.
    if (workitems == null) {return;}
    
    // add new workitemDto.
    for (WorkitemDto _object : workitems) {
      	addToWorkitems(_object);
    }
  }
  
  public void propertyChange(final PropertyChangeEvent event) {
    Object source = event.getSource();
    super.propertyChange(event);
  }
}
