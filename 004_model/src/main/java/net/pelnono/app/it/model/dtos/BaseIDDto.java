/*
 * Holds a DTO's int key and version, plus dirty and disposed flags, and reports changes to
 * listeners added through the add/remove methods. Each setter stores the new value first and then
 * passes the old and new values to firePropertyChange, which forwards them to the shared
 * PropertyChangeSupport. The constructor calls installLazyCollections, which is empty here, as a
 * hook for subclasses.
 */
package net.pelnono.app.it.model.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.Id;

/**
 * Base of the DTOs whose entity extends BaseID: a generated int key and a version.
 */
@SuppressWarnings("all")
public class BaseIDDto implements IDto, Serializable, PropertyChangeListener {
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
  
  @Dispose
  private boolean disposed;
  
  /**
   * Transient, so it is left out of serialization and reads back as false.
   */
  @Dirty
  private transient boolean dirty;
  
  @Id
  private int id;
  
  private int version;
  

  public BaseIDDto() {
    installLazyCollections();
  }
  
  /**
   * Called from the constructor, so an override runs before the subclass's own field initializers.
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
    // Boxed for the event; PropertyChangeSupport skips equal old and new values, so setDirty(true)
    // on a DTO that is already dirty fires nothing.
    Boolean oldDirty = this.dirty;
    this.dirty = dirty;
    firePropertyChange("dirty", oldDirty, dirty);
  }
  
  @Dispose
  public void dispose() {
    // The early return means the "disposed" event fires at most once, always from false to true.
    if (isDisposed()) return;
    Boolean oldDisposed = this.disposed;
    this.disposed = true;
    firePropertyChange("disposed", oldDisposed, true);
  }
  
  public int getId() {
    return this.id;
  }
  
  public void setId(final int id) {
    int oldId = this.id;
    this.id = id;
    // Both ints are boxed before the event; setId(5) on an id that is already 5 notifies no one,
    // because equal values are not fired.
    firePropertyChange("id", oldId, id);
  }
  
  public int getVersion() {
    return this.version;
  }
  
  public void setVersion(final int version) {
    int oldVersion = this.version;
    this.version = version;
    firePropertyChange("version", oldVersion, version);
  }
  

  public void propertyChange(final PropertyChangeEvent event) {
    Object source = event.getSource();
  }
}
