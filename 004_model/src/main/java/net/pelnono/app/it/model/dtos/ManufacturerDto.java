/*
 * Keeps a manufacturer name and a manufacturer id string under a random UUID key, along with dirty
 * and disposed flags. Each setter records the old value, assigns the new one and then reports both
 * through the shared PropertyChangeSupport, so registered listeners track every change. Listeners
 * can be registered for all properties or for a single property name. manufacturer carries the
 * domain-key marker and manufacturerId does not. The constructor runs the empty
 * installLazyCollections hook.
 */
package net.pelnono.app.it.model.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Id;

/**
 * Manufacturer data transfer object: the manufacturer and its id string.
 */
@SuppressWarnings("all")
public class ManufacturerDto implements IDto, Serializable, PropertyChangeListener {
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
  
  @Dispose
  private boolean disposed;
  
  @Dirty
  private transient boolean dirty;
  
  /**
   * A new random UUID string for every instance, present from construction onward; setId replaces
   * it.
   */
  @Id
  private String id = java.util.UUID.randomUUID().toString();
  
  @DomainKey
  private String manufacturer;
  
  private String manufacturerId;
  

  public ManufacturerDto() {
    installLazyCollections();
  }
  
  /**
   * Runs inside the constructor, so an override cannot rely on subclass fields being initialized.
   */
  protected void installLazyCollections() {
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
  
  public void setDirty(final boolean dirty) {
    // Boxing lets PropertyChangeSupport compare the values; an unchanged flag produces no event.
    Boolean oldDirty = this.dirty;
    this.dirty = dirty;
    firePropertyChange("dirty", oldDirty, dirty);
  }
  
  @Dispose
  public void dispose() {
    // Stops a second dispose from firing "disposed" again; the flag only ever moves from false to
    // true.
    if (isDisposed()) return;
    Boolean oldDisposed = this.disposed;
    this.disposed = true;
    firePropertyChange("disposed", oldDisposed, true);
  }
  
  public String getId() {
    return this.id;
  }
  
  public void setId(final String id) {
    String oldId = this.id;
    this.id = id;
    firePropertyChange("id", oldId, id);
  }
  
  public String getManufacturer() {
    return this.manufacturer;
  }
  
  public void setManufacturer(final String manufacturer) {
    String oldManufacturer = this.manufacturer;
    this.manufacturer = manufacturer;
    // A null old or new value always fires, so clearing an unset manufacturer still sends null to
    // null.
    firePropertyChange("manufacturer", oldManufacturer, manufacturer);
  }
  
  public String getManufacturerId() {
    return this.manufacturerId;
  }
  
  public void setManufacturerId(final String manufacturerId) {
    String oldManufacturerId = this.manufacturerId;
    this.manufacturerId = manufacturerId;
    // Listeners registered for "manufacturerId" get this event, and so do listeners registered for
    // all properties.
    firePropertyChange("manufacturerId", oldManufacturerId, manufacturerId);
  }
  

  public void propertyChange(final PropertyChangeEvent event) {
    Object source = event.getSource();
  }
}
