package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.CreateAt;
import org.eclipse.osbp.runtime.common.annotations.CreateBy;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.Id;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.UpdateAt;
import org.eclipse.osbp.runtime.common.annotations.UpdateBy;
import org.eclipse.osbp.runtime.common.annotations.Version;

/**
 * net.pelnono.helpdesk.dtos.Base.
 * This DTO is generated from Dto Base containing declaration of data attributes.
 */
public class BaseDto implements IDto, Serializable, PropertyChangeListener {

	/**
	 * Events name this DTO as their source.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	@Dispose
	private boolean disposed;

	/**
	 * 
	 * Provider for dirty_state.<br>
	 */
	@Dirty
	private transient boolean dirty;

	/**
	 * BaseId (random UUID)
	 * 
	 */
	@Id
	private String id = UUID.randomUUID().toString();

	@Version
	private long version;

	@CreateBy
	private String createdBy;

	@Properties(properties = { @Property(key = "date_time", value = "MINUTE") })
	@Valid
	@CreateAt
	private Date created;

	@UpdateBy
	private String updatedBy;

	@Properties(properties = { @Property(key = "date_time", value = "MINUTE") })
	@Valid
	@UpdateAt
	private Date updated;

	
	/**
	 * Installs the lazy collections.<br>.
	 */
	public BaseDto() {
		super();
		// Subclasses override this hook and also call it from their own constructors, so their
		// lists are built more than once; that repeat does no harm.
		installLazyCollections();
	}

	/**
	 * Hook for subclasses to install their lazy lists<br>.
	 */
	protected void installLazyCollections() {
	}
	
	/**
	 * returns whether the object is already disposed.<br>
	 * disposed state determines if an object can be modified.<br>
	 * @return true or false.
	 */
	public boolean isDisposed() {
		return disposed;
	}
	
	/**
	 * adds a propertyChangeListener.<br>
	 * @param listener instance of PropertyChangeListener.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * adds a propertyChangeListener for a specific propertyName.<br>
	 * @param propertyName name of property for which to listen.
	 * @param listener instance of PropertyChangeListener.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * removes a propertyChangeListener.<br>
	 * @param listener instance of PropertyChangeListener.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * removes a propertyChangeListener for a specific propertyName.<br>
	 * @param propertyName name of property for which to listen.
	 * @param listener instance of PropertyChangeListener.
	 */
	public void removePropertyChangeListener(String propertyName,PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * fires a property change event.<br>
	 * @param propertyName name of property for which to fire.
	 * @param oldValue the oldValue of the property.
	 * @param newValue the newValue of the property.
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		// Boxed so the event carries object values; an event whose old and new values are equal is
		// not delivered.
		final Boolean oldDirty = this.dirty;
		this.dirty = dirty;
		firePropertyChange("dirty",oldDirty,dirty);
	}

	private void checkDisposed() {
		if(isDisposed()){
			throw new RuntimeException("Object already disposed: "+this);
		}
	}
	
	/**
	 * Disposes a base dto.
	 */
	@Dispose
	public void dispose() {
		// only dispose once!
		if (isDisposed()) return;
		// Set once: there is no path back to false, and subclasses refuse relation changes after
		// this.
		final Boolean oldDisposed = this.disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldDisposed, this.disposed);
	}

	/**
	 * Returns the id property<br>
	 * .
	 * @return the id
	 */
	public String getId() {
		return id;
    }

	/**
	 * Sets the id property to the incoming parameter<br>
	 * .
	 * @param p_id the id to set
	 */
	
	public void setId(String p_id) {
		String oldId = this.id;
		this.id = p_id;
		firePropertyChange("id", oldId, p_id);
		// id has been set to something new. Lets install new lists! 
		installLazyCollections();
	}
		
	
	/**
	 * Returns the version property<br>
	 * .
	 * @return the version
	 */
	public long getVersion() {
		return version;
    }

	/**
	 * Sets the version property to the incoming parameter<br>
	 * .
	 * @param p_version the version to set
	 */
	
	public void setVersion(long p_version) {
		// An equal old and new version fires no event.
		Long oldVersion = this.version;
		this.version = p_version;
		firePropertyChange("version", oldVersion, p_version);
	}
		
	
	/**
	 * Returns the createdBy property<br>
	 * .
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
    }

	/**
	 * Sets the createdBy property to the incoming parameter<br>
	 * .
	 * @param p_createdBy the createdBy to set
	 */
	
	public void setCreatedBy(String p_createdBy) {
		String oldCreatedBy = this.createdBy;
		this.createdBy = p_createdBy;
		firePropertyChange("createdBy", oldCreatedBy, p_createdBy);
	}
		
	
	/**
	 * Returns the created property<br>
	 * .
	 * @return the created
	 */
	public Date getCreated() {
		return created;
    }

	/**
	 * Sets the created property to the incoming parameter<br>
	 * .
	 * @param p_created the created to set
	 */
	
	public void setCreated(Date p_created) {
		Date oldCreated = this.created;
		this.created = p_created;
		firePropertyChange("created", oldCreated, p_created);
	}
		
	
	/**
	 * Returns the updatedBy property<br>
	 * .
	 * @return the updatedBy
	 */
	public String getUpdatedBy() {
		return updatedBy;
    }

	/**
	 * Sets the updatedBy property to the incoming parameter<br>
	 * .
	 * @param p_updatedBy the updatedBy to set
	 */
	
	public void setUpdatedBy(String p_updatedBy) {
		String oldUpdatedBy = this.updatedBy;
		this.updatedBy = p_updatedBy;
		firePropertyChange("updatedBy", oldUpdatedBy, p_updatedBy);
	}
		
	
	/**
	 * Returns the updated property<br>
	 * .
	 * @return the updated
	 */
	public Date getUpdated() {
		return updated;
    }

	/**
	 * Sets the updated property to the incoming parameter<br>
	 * .
	 * @param p_updated the updated to set
	 */
	
	public void setUpdated(Date p_updated) {
		Date oldUpdated = this.updated;
		this.updated = p_updated;
		firePropertyChange("updated", oldUpdated, p_updated);
	}
		
	
	/**
	 * Compares two objects for equality of attribute <br>
	 * 'id'<br> and <br>'version'<br>  (tolerating null)<br>.
	 * @return true or false.
	 */
	public boolean equalVersions(Object obj) {
		// Equal only when the class, the id (both may be null) and the version all match; this is
		// stricter than identity of id alone.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class check, so a subclass instance never matches its parent.
		if (getClass() != obj.getClass())
			return false;
		BaseDto other = (BaseDto) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (other.version != this.version)
			return false;
		return true;
	}

	/**
	 * PropertyChangeListener listening to children or other sourceDtos for changes.<br>
	 * .
	 */
	public void propertyChange(PropertyChangeEvent event) {
		event.getSource();
	}

}
