/*
 * Keeps a list of Entity1Dto elements and announces changes to it, and to its dirty and disposed
 * flags, through a PropertyChangeSupport owned by the instance. Callers use addToEntity1s,
 * removeFromEntity1s and setEntity1s, which reject a disposed instance and then delegate to the
 * internal add and remove methods. Outside mapping mode those methods copy the list, change it and
 * fire an "entity1s" event with the copy as old value and the live list as new value; in mapping
 * mode they change the list without notifying. Reads go through an unmodifiable view of the same
 * live list.
 */
package net.pelnono.helpdeskmanual.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pelnono.helpdesk.dtos.Entity1Dto;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;

@SuppressWarnings("all")
public class TestWorkloadDto implements IDto, Serializable, PropertyChangeListener {
 
  public TestWorkloadDto() {
    installLazyCollections();
  }

  /**
   * Empty hook called by the constructor; overrides run before subclass field initializers.
   */
  protected void installLazyCollections() {
  }

  /**
   * The instance is the event source; field initializers run before the constructor body, so this
   * is ready when installLazyCollections is called.
   */
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
      this);

  @Dispose
  private boolean disposed;

  @Dirty
  private transient boolean dirty;

  public boolean isDisposed() {
    return disposed;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
  }

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }

  public boolean isDirty() {
    return dirty;
  }

  /**
   * Setting the same value again fires nothing, because PropertyChangeSupport skips equal non-null
   * old and new values.
   */
  public void setDirty(boolean dirty) {
    Boolean $old = this.dirty;
    this.dirty = dirty;
    firePropertyChange("dirty", $old, dirty);
  }

  /**
   * Guards only the public list mutators; the internal add and remove methods skip it and keep
   * working after disposal.
   */
  private void checkDisposed() {
    if (this.isDisposed()){
      throw new RuntimeException("Object already disposed: " + this); 
    }
  }

  
  @Dispose
  public void dispose() {
    if (this.isDisposed()){
      return;
    }
    Boolean $old = disposed;
    this.disposed = true;
    firePropertyChange("disposed", $old, true);
  }

  @DomainReference
  private List<Entity1Dto> entity1s;

  /**
   * Returns an unmodifiable view of the list of {@link Entity1Dto entity1s}.
   * 
   * @return {@link List} of type Entity1Dto
   **/
  public List<Entity1Dto> getEntity1s() {
    // The view wraps the live list, so it reflects later adds and removes but throws
    // UnsupportedOperationException on any write.
    return Collections.<Entity1Dto>unmodifiableList(internalGetEntity1s());
  }

  /**
   * Returns the modifiable internal list reference, creating it on first use.
   *
   * @return {@link List} of type Entity1Dto
   **/
  public List<Entity1Dto> internalGetEntity1s() {
    if (entity1s == null) {
      entity1s = new ArrayList<Entity1Dto>();
    }
    return this.entity1s;
  }

  /**
   * Adds the given {@link Entity1Dto} to {@link #entity1s entity1s}.
   * 
   * @param entity1Dto the element to add
   **/
  public void addToEntity1s(Entity1Dto entity1Dto) {
    checkDisposed();
    internalAddToEntity1s(entity1Dto);
  }

  public void removeFromEntity1s(Entity1Dto entity1Dto) {
    checkDisposed();
        
    internalRemoveFromEntity1s(entity1Dto);
  }
  
  /**
   * The copy must be taken before the add: the new value passed to listeners is the live list, so
   * without a separate snapshot old and new would be identical and the event suppressed.
   */
  public void internalAddToEntity1s(Entity1Dto entity1Dto) {
     if(!MappingContext.isMappingMode()) {
       List<Entity1Dto> oldList = null;
       if(internalGetEntity1s() instanceof AbstractOppositeDtoList<?>) {
         oldList = ((AbstractOppositeDtoList<Entity1Dto>) internalGetEntity1s()).copy();
       }else {
         oldList = new ArrayList<Entity1Dto>(internalGetEntity1s());
       }
       internalGetEntity1s().add(entity1Dto);
       firePropertyChange("entity1s", oldList, internalGetEntity1s());
      
     
     }else {
       internalGetEntity1s().add(entity1Dto);
     }
  }
  
  /**
   * When the element is absent, the ArrayList snapshot equals the unchanged list and no "entity1s"
   * event reaches listeners.
   */
  public void internalRemoveFromEntity1s(Entity1Dto entity1Dto) {
    if(!MappingContext.isMappingMode()) {
      List<Entity1Dto> oldList = null;
      if(internalGetEntity1s() instanceof AbstractOppositeDtoList<?>) {
        oldList = ((AbstractOppositeDtoList<Entity1Dto>) internalGetEntity1s()).copy();
      }else {
        oldList = new ArrayList<Entity1Dto>(internalGetEntity1s());
	}
       internalGetEntity1s().remove(entity1Dto);
       firePropertyChange("entity1s", oldList, internalGetEntity1s());
    
    
    }else {
      internalGetEntity1s().remove(entity1Dto);
    }
  }
  
  /**
   * Replaces the contents of {@link #entity1s entity1s} with the given {@link Entity1Dto entity1s}.
   * 
   * @param entity1s list of type Entity1Dto
   **/
  public void setEntity1s(List<Entity1Dto> entity1s) {
    // A null argument just clears the list. Example: current [X], argument [Y, Z] gives one remove
    // event for X, then add events for Y and Z.
    checkDisposed();
    
    // copy the current elements into an array before removing them,
    // so the internal list is not modified while being iterated
    for (Entity1Dto dtoEntity1 : this.internalGetEntity1s()
        .toArray(new Entity1Dto[this.entity1s.size()])) {
      // Iterates an array copy; the array size can read this.entity1s directly because
      // internalGetEntity1s() has already created it.
      removeFromEntity1s(dtoEntity1);
    }
  
    if (entity1s == null) {
      // nothing left to do
      return;
    }
    
    // add all new elements
    for(Entity1Dto dtoEntity1 : entity1s) {
      addToEntity1s(dtoEntity1);
    }
  }

  public void propertyChange(PropertyChangeEvent event){
    event.getSource();
  }
  
}
