/*
 * Holds a company's id, customer number and short name as a bean whose setters each report the old
 * and new value through one PropertyChangeSupport to any registered listener. The constructor
 * gives every instance a random UUID string as its id, which setId can later replace. The dirty
 * and disposed flags are set through setDirty and dispose, and both fire an event as well. dispose
 * acts only once: later calls return before any state changes or events.
 */
package net.pelnono.helpdeskmanual.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.UUID;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Id;

/**
 * DTO for the part of a company the service interface shows: its customer number and short name.
 */
@SuppressWarnings("all")
public class PartOfCompanyDto implements IDto, Serializable, PropertyChangeListener {
	/**
	 * Created with this instance as the event source, and every add, remove and fire call
	 * delegates to it, so listeners see this DTO as the sender.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	@Dispose
	private boolean disposed;
	
	/**
	 * Being transient, the dirty flag is not serialized, so a deserialized copy always starts with
	 * dirty false.
	 */
	@Dirty
	private transient boolean dirty;
	
	@Id
	private String id;
	
	private String cnumber;
	
	/**
	 * Setters keep the value exactly as given, but the stored entity may replace it: the service
	 * test gets back a short name rebuilt from the customer number.
	 */
	@DomainKey
	private String shortname;
	
	public PartOfCompanyDto() {
		// Each DTO has an id before it is ever persisted, so a caller can compare ids before and
		// after storing.
		this.id = UUID.randomUUID().toString();
	}
	
	public boolean isDisposed() {
		return disposed;
	}
	
	public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	
	public void addPropertyChangeListener(String propertyName, java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}
	
	public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(String propertyName, java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * PropertyChangeSupport sends nothing when the old and new values are equal and both non-null,
	 * so setting a field to its current value notifies no one.
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void setDirty(boolean newDirty) {
		// The old value is read before the assignment; reading it afterwards would make old and
		// new equal, and the event would be dropped.
		Boolean oldDirty = this.dirty;
		this.dirty = newDirty;
		firePropertyChange("dirty", oldDirty, newDirty);
	}
	
	@Dispose
	public void dispose() {
		// The early return keeps a second dispose from firing another "disposed" event.
		if(isDisposed()) {
			return;
		}
		Boolean oldDisposed = this.disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldDisposed, true);
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String newId) {
		String oldId = this.id;
		this.id = newId; 
		firePropertyChange("id", oldId, this.id);
	}
	
	public String getCnumber() {
		return cnumber;
	}
	
	public void setCnumber(String newCnumber) {
		String oldCnumber = this.cnumber;
		this.cnumber = newCnumber; 
		firePropertyChange("cnumber", oldCnumber, this.cnumber);
	}
	
	public String getShortname() {
		return shortname;
	}
	
	public void setShortname(String newShortname) {
		String oldShortname = this.shortname;
		this.shortname = newShortname; 
		firePropertyChange("shortname", oldShortname, this.shortname);
	}
	
	public void propertyChange(PropertyChangeEvent event) {
	}
}
