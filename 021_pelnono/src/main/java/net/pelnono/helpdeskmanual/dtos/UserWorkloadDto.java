/*
 * Maintains a list of user account DTOs and notifies PropertyChangeListeners when that list, the
 * dirty flag or the disposed flag changes. Public mutators check disposal first and then route to
 * internalAddToUserAccounts and internalRemoveFromUserAccounts. Outside mapping mode these
 * snapshot the list, mutate it and fire "userAccounts" with the snapshot and the live list; in
 * mapping mode they only mutate. setUserAccounts replaces the contents by removing every current
 * element and adding the new ones one at a time, each step firing its own event.
 */
package net.pelnono.helpdeskmanual.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;

@SuppressWarnings("all")
public class UserWorkloadDto implements IDto, Serializable, PropertyChangeListener {
 
  public UserWorkloadDto() {
    installLazyCollections();
  }

  /**
   * Empty constructor hook for subclasses; an override runs before the subclass's field
   * initializers.
   */
  protected void installLazyCollections() {
  }

  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
      this);

  @Dispose
  private boolean disposed;

  /**
   * Transient: not serialized, so it reads false after deserialization, unlike disposed.
   */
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
   * No event is fired when the flag already has the requested value, since PropertyChangeSupport
   * ignores equal old and new values.
   */
  public void setDirty(boolean dirty) {
    Boolean $old = this.dirty;
    this.dirty = dirty;
    firePropertyChange("dirty", $old, dirty);
  }

  private void checkDisposed() {
    if (this.isDisposed()){
      throw new RuntimeException("Object already disposed: " + this); 
    }
  }

  
  /**
   * Repeated calls return early, so "disposed" is announced once; after that the public mutators
   * throw RuntimeException.
   */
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
  private List<UserAccountDto> userAccounts;

  /**
   * Returns an unmodifiable view of the list of {@link UserAccountDto userAccounts}.
   * 
   * @return {@link List} of type UserAccountDto
   **/
  public List<UserAccountDto> getUserAccounts() {
    // Unmodifiable wrapper over the live list: it sees later changes, but writes through it throw.
    return Collections.<UserAccountDto>unmodifiableList(internalGetUserAccounts());
  }

  /**
   * Returns the modifiable internal list reference, creating it on first use.
   *
   * @return {@link List} of type UserAccountDto
   **/
  public List<UserAccountDto> internalGetUserAccounts() {
    if (userAccounts == null) {
      userAccounts = new ArrayList<UserAccountDto>();
    }
    return this.userAccounts;
  }

  /**
   * Adds the given {@link UserAccountDto} to {@link #userAccounts userAccounts}.
   * 
   * @param userAccountDto the element to add
   **/
  public void addToUserAccounts(UserAccountDto userAccountDto) {
    checkDisposed();
    internalAddToUserAccounts(userAccountDto);
  }

  public void removeFromUserAccounts(UserAccountDto userAccountDto) {
    checkDisposed();
        
    internalRemoveFromUserAccounts(userAccountDto);
  }
  
  /**
   * The branches are ordered the other way round from the remove method but behave alike. An
   * ArrayList keeps duplicates, so adding account A twice gives [A, A], and each add fires an
   * event.
   */
  public void internalAddToUserAccounts(UserAccountDto userAccountDto) {
     if(MappingContext.isMappingMode()) {
       internalGetUserAccounts().add(userAccountDto);
     } else {
       List<UserAccountDto> oldList = null;
       if(internalGetUserAccounts() instanceof AbstractOppositeDtoList<?>) {
         oldList = ((AbstractOppositeDtoList<UserAccountDto>) internalGetUserAccounts()).copy();
       }else {
         oldList = new ArrayList<UserAccountDto>(internalGetUserAccounts());
       }
       internalGetUserAccounts().add(userAccountDto);
       firePropertyChange("userAccounts", oldList, internalGetUserAccounts());
      
     
     }
  }
  
  /**
   * List.remove drops only the first match: from [A, A], one call leaves [A]. Removing an absent
   * account leaves the snapshot equal to the list, so no event fires.
   */
  public void internalRemoveFromUserAccounts(UserAccountDto userAccountDto) {
    if(!MappingContext.isMappingMode()) {
      List<UserAccountDto> oldList = null;
      if(internalGetUserAccounts() instanceof AbstractOppositeDtoList<?>) {
        oldList = ((AbstractOppositeDtoList<UserAccountDto>) internalGetUserAccounts()).copy();
      }else {
        oldList = new ArrayList<UserAccountDto>(internalGetUserAccounts());
	}
       internalGetUserAccounts().remove(userAccountDto);
       firePropertyChange("userAccounts", oldList, internalGetUserAccounts());
    
    
    }else {
      internalGetUserAccounts().remove(userAccountDto);
    }
  }
  
  /**
   * Replaces the contents of {@link #userAccounts userAccounts} with the given {@link UserAccountDto userAccounts}.
   * 
   * @param userAccounts list of type UserAccountDto
   **/
  public void setUserAccounts(List<UserAccountDto> userAccounts) {
    // Null empties the list. Example: current [A, B], argument [B] fires removals for A and B,
    // then an add for B, even though B was already present.
    checkDisposed();
    
    // copy the current elements into an array before removing them,
    // so the internal list is not modified while being iterated
    for (UserAccountDto dtoUserAccount : this.internalGetUserAccounts()
        .toArray(new UserAccountDto[this.userAccounts.size()])) {
      // Removal works on an array copy, and this.userAccounts is non-null here because
      // internalGetUserAccounts() was evaluated first.
      removeFromUserAccounts(dtoUserAccount);
    }
  
    if (userAccounts == null) {
      // nothing left to do
      return;
    }
    
    // add all new elements
    for(UserAccountDto dtoUserAccount : userAccounts) {
      addToUserAccounts(dtoUserAccount);
    }
  }

  public void propertyChange(PropertyChangeEvent event){
    event.getSource();
  }
  
}
