/*
 * Holds a firm's name and its two one-to-many links, devices and users, and reports every change
 * to registered listeners as bean property events. Each link list is built in
 * installLazyCollections with a back-reference path and a supplier of this DTO's id; setId
 * rebuilds both lists. The public add/remove methods do not edit the lists: they set or clear the
 * child's firm reference. The internal add/remove methods edit a list and fire a "devices" or
 * "users" event, but only outside mapping mode. Once dispose has run, the relation mutators throw.
 */
package net.pelnono.app.it.model.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Id;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;

@SuppressWarnings("all")
public class FirmDto implements IDto, Serializable, PropertyChangeListener {
  /**
   * Uses this DTO as the event source. Every setter and list edit goes through firePropertyChange,
   * and the standard support class sends nothing when the old and new values are equal and
   * non-null.
   */
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
  
  @Dispose
  private boolean disposed;
  
  /**
   * Transient, so the flag is not serialized and a deserialized copy starts as false.
   */
  @Dirty
  private transient boolean dirty;
  
  /**
   * Each new instance gets a fresh random UUID string. setId can replace it later.
   */
  @Id
  private String id = java.util.UUID.randomUUID().toString();
  
  @DomainKey
  private String firmName;
  
  /**
   * Starts as an OppositeDtoList from the constructor. It can later be replaced by setId, or by a
   * plain ArrayList if the field is ever null when internalGetDevices runs.
   */
  @DomainReference
  @Properties(properties = {@Property(key="table", value="")})
  @FilterDepth(depth = 0)
  private List<DevicesDto> devices;
  
  @DomainReference
  @Properties(properties = {@Property(key="table", value="")})
  @FilterDepth(depth = 0)
  private List<User2Dto> users;
  
  public FirmDto() {
    installLazyCollections();
  }
  
  /**
   * Each list gets the current mapping context, the child class, the back-reference path "firm.id"
   * and a serializable lambda. The lambda calls getId() each time it runs, so it does not capture
   * the id value. Calling this again discards the previous list objects.
   */
  protected void installLazyCollections() {
    this.devices = new org.eclipse.osbp.dsl.dto.lib.OppositeDtoList<DevicesDto>(org.eclipse.osbp.dsl.dto.lib.MappingContext.getCurrent(), DevicesDto.class, "firm.id", ((Supplier<Object> & Serializable)()->getId()), this);
    this.users = new org.eclipse.osbp.dsl.dto.lib.OppositeDtoList<User2Dto>(org.eclipse.osbp.dsl.dto.lib.MappingContext.getCurrent(), User2Dto.class, "firm.id", ((Supplier<Object> & Serializable)()->getId()), this);
  }
  
  public boolean isDisposed() {
    return this.disposed;
  }
  
  public void addPropertyChangeListener(final PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }
  
  public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
  }
  
  public void removePropertyChangeListener(final PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }
  
  public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
  }
  
  public void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
    propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }
  
  public boolean isDirty() {
    return this.dirty;
  }
  
  /**
   * The boolean is boxed so the support class can compare old and new values. For example,
   * setDirty(true) while dirty is already true fires nothing.
   */
  public void setDirty(final boolean dirty) {
    Boolean oldDirty = this.dirty;
    this.dirty = dirty;
    firePropertyChange("dirty", oldDirty, dirty);
  }
  
  /**
   * Guards only the relation mutators. The plain setters such as setFirmName still work after
   * dispose.
   */
  private void checkDisposed() {
    if (isDisposed()) throw new RuntimeException("Object already disposed: " + this);
  }
  
  @Dispose
  public void dispose() {
    // Makes repeated calls harmless: a second dispose returns before firing another "disposed"
    // event.
    if (isDisposed()) return;
    Boolean oldDisposed = this.disposed;
    this.disposed = true;
    firePropertyChange("disposed", oldDisposed, true);
  }
  
  public String getId() {
    return this.id;
  }
  
  /**
   * Fires "id" and then rebuilds both lists against the new id, so list contents held before the
   * change are dropped from this DTO.
   */
  public void setId(final String id) {
    String oldId = this.id;
    this.id = id;
    firePropertyChange("id", oldId,  id);
    installLazyCollections();
  }
  
  public String getFirmName() {
    return this.firmName;
  }
  
  public void setFirmName(final String firmName) {
    String oldFirmName = this.firmName;
    this.firmName = firmName;
    firePropertyChange("firmName", oldFirmName,  firmName);
  }
  
  public List<DevicesDto> getDevices() {
    // Returns a read-only view of the live list, so later edits through the internal methods show
    // through it.
    return (List<net.pelnono.app.it.model.dtos.DevicesDto>)Collections.unmodifiableList(internalGetDevices());
  }
  
  public List<DevicesDto> internalGetDevices() {
    // Falls back to a plain ArrayList so callers never receive null.
    if(devices == null){
    	devices = new ArrayList<DevicesDto>();
    }
    return this.devices;
  }
  
  /**
   * Leaves the devices list untouched and only sets the device's firm to this. Throws if this DTO
   * is disposed.
   */
  public void addToDevices(final DevicesDto devicesDto) {
    checkDisposed();
    devicesDto.setFirm(this);
  }
  
  public void removeFromDevices(final DevicesDto devicesDto) {
    checkDisposed();
    devicesDto.setFirm(null);
  }
  
  /**
   * In mapping mode this does nothing at all, not even the add.
   */
  public void internalAddToDevices(final DevicesDto devicesDto) {
    if (!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()){
    	List<DevicesDto> oldList = null;
      Object oldValue;
      // The old value must be a separate copy taken before the add. The new value is the same list
      // instance, so if the list itself were passed as old, the two would compare equal and no
      // event would fire.
      if(internalGetDevices() instanceof org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList){
      	oldValue = ((org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList<net.pelnono.app.it.model.dtos.DevicesDto>) internalGetDevices()).copy();
      } else {
			oldValue = new ArrayList<>(internalGetDevices());
      }
      this.internalGetDevices().add(devicesDto);
      firePropertyChange("devices", oldValue, internalGetDevices());
    }
  }
  
  /**
   * Unlike the add method, the remove still happens in mapping mode, just without an event. If the
   * device was not in the list, the copy equals the unchanged list and no event fires.
   */
  public void internalRemoveFromDevices(final DevicesDto devicesDto) {
    if (!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()){
    	List<DevicesDto> oldList = null;
      Object oldValue;
      if(internalGetDevices() instanceof org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList){
      	oldValue = ((org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList<net.pelnono.app.it.model.dtos.DevicesDto>) internalGetDevices()).copy();
      } else {
			oldValue = new ArrayList<>(internalGetDevices());
      }
      this.internalGetDevices().remove(devicesDto);
      firePropertyChange("devices", oldValue, internalGetDevices());
    } else {
      this.internalGetDevices().remove(devicesDto);
    }
  }
  
  /**
   * Clears the firm on every current device, then attaches each device from the argument. A null
   * argument therefore just empties the relation.
   */
  public void setDevices(final List<DevicesDto> devices) {
    checkDisposed();
    // Loops over an array snapshot, so clearing each device's firm cannot disturb the iteration if
    // that step edits this list. The earlier internalGetDevices call guarantees this.devices is
    // non-null for the size call.
    for (final DevicesDto dto : internalGetDevices().toArray(new net.pelnono.app.it.model.dtos.DevicesDto[this.devices.size()])) {
    	removeFromDevices(dto);
    }
    if (devices == null) return;
    for (final DevicesDto dto : devices) {
    	addToDevices(dto);
    }
  }
  
  public List<User2Dto> getUsers() {
    return (List<net.pelnono.app.it.model.dtos.User2Dto>)Collections.unmodifiableList(internalGetUsers());
  }
  
  public List<User2Dto> internalGetUsers() {
    if(users == null){
    	users = new ArrayList<User2Dto>();
    }
    return this.users;
  }
  
  /**
   * Same pattern as addToDevices: only the user's firm reference is set.
   */
  public void addToUsers(final User2Dto user2Dto) {
    checkDisposed();
    user2Dto.setFirm(this);
  }
  
  public void removeFromUsers(final User2Dto user2Dto) {
    checkDisposed();
    user2Dto.setFirm(null);
  }
  
  /**
   * Follows internalAddToDevices: no add in mapping mode, and a copy is taken before the add so
   * the "users" event can fire.
   */
  public void internalAddToUsers(final User2Dto user2Dto) {
    if (!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()){
    	List<User2Dto> oldList = null;
      Object oldValue;
      if(internalGetUsers() instanceof org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList){
      	oldValue = ((org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList<net.pelnono.app.it.model.dtos.User2Dto>) internalGetUsers()).copy();
      } else {
			oldValue = new ArrayList<>(internalGetUsers());
      }
      this.internalGetUsers().add(user2Dto);
      firePropertyChange("users", oldValue, internalGetUsers());
    }
  }
  
  public void internalRemoveFromUsers(final User2Dto user2Dto) {
    if (!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()){
    	List<User2Dto> oldList = null;
      Object oldValue;
      if(internalGetUsers() instanceof org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList){
      	oldValue = ((org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList<net.pelnono.app.it.model.dtos.User2Dto>) internalGetUsers()).copy();
      } else {
			oldValue = new ArrayList<>(internalGetUsers());
      }
      this.internalGetUsers().remove(user2Dto);
      firePropertyChange("users", oldValue, internalGetUsers());
    } else {
      this.internalGetUsers().remove(user2Dto);
    }
  }
  
  /**
   * Detaches all current users through a snapshot, then attaches those given. Passing null leaves
   * the firm with no users.
   */
  public void setUsers(final List<User2Dto> users) {
    checkDisposed();
    for (final User2Dto dto : internalGetUsers().toArray(new net.pelnono.app.it.model.dtos.User2Dto[this.users.size()])) {
    	removeFromUsers(dto);
    }
    if (users == null) return;
    for (final User2Dto dto : users) {
    	addToUsers(dto);
    }
  }
  
  /**
   * Compares only the runtime class and the id. Two FirmDto objects with the same id but different
   * firmName return true, and two with null ids also match.
   */
  public boolean equalVersions(final Object obj) {
    if (this == obj)
      return true;
    
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    FirmDto other = (FirmDto) obj;
    if (id == null) {
      if (other.id != null)
        return false;
    } else if (!id.equals(other.id))
      return false;
    
    return true;
  }
  
  public void propertyChange(final PropertyChangeEvent event) {
    Object source = event.getSource();
  }
}
