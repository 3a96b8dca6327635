/*
 * Base class that holds an identity (a random UUID id plus a version), a short name and long
 * description, creator and updater audit fields, and dirty and disposed flags. It sends every
 * change to registered listeners through a PropertyChangeSupport. Each setter captures the old
 * value, stores the new one and fires an event named after the property. The constructor and setId
 * both call installLazyCollections, the hook that subclasses such as MilestoneDto override to
 * build their collections. Disposal sets a flag once, and subclasses check isDisposed to refuse
 * further relation changes.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.CreateAt;
import org.eclipse.osbp.runtime.common.annotations.CreateBy;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Id;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.annotations.UpdateAt;
import org.eclipse.osbp.runtime.common.annotations.UpdateBy;
import org.eclipse.osbp.runtime.common.annotations.Version;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;

@SuppressWarnings("all")
public class NamedDto implements IDto, Serializable, PropertyChangeListener {
	/**
	 * Fires with this DTO as the event source. Every setter here routes through
	 * firePropertyChange, which drops events whose old and new values are equal and non-null.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	@Dispose
	private boolean disposed;

	@Dirty
	transient private boolean dirty;

	@Id
	private String id = java.util.UUID.randomUUID().toString();

	@Version
	private long version;

	@DomainKey
	@UIGroup(name="Base")
	@NotNull(payload=ErrorSeverity.class)
	private String shortname;

	@DomainDescription
	@UIGroup(name="Base")
	private String longdescription;

	@CreateBy
	private String createdBy;

	@CreateAt
	@Valid
	@Properties(properties = { @Property(key = "date_time", value = "MINUTE") })
	private java.util.Date created;

	@UpdateBy
	private String updatedBy;

	@UpdateAt
	@Valid
	@Properties(properties = { @Property(key = "date_time", value = "MINUTE") })
	private java.util.Date updated;

	public NamedDto() {
		// A subclass override runs here, before the subclass's own constructor body.
		// MilestoneDto's constructor calls it again, so its sprint list is built twice.
		installLazyCollections();
	}

	/**
	 * Hook for subclasses to build their collections; called from the constructor and again from
	 * setId.
	 */
	protected void installLazyCollections() {
	}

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

	/**
	 * Gets the dirty property.
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Sets the dirty property.
	 */
	public void setDirty(boolean dirty) {
		// Boxed so it can pass as an Object. Setting false when the flag is already false fires
		// nothing, because equal old and new values are skipped.
		Boolean oldDirty = this.dirty;
		this.dirty = dirty;
		firePropertyChange("dirty", oldDirty, dirty);
	}

	private void checkDisposed() {
		if(isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Dispose
	public void dispose() {
		// Disposal is one-way: nothing sets the flag back to false, and a repeated call fires no
		// second event.
		if(isDisposed()) {
			return;
		}
		Boolean oldDisposed = disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldDisposed, true);
	}

	// property id START
	public String getId() {
		return id;
	}

	public void setId(String id) {
		String oldId = this.id;
		this.id = id;
		firePropertyChange("id", oldId, id);
		// Rebuilds subclass collections after the id changes; for MilestoneDto this replaces the
		// sprint list object with a new one.
		installLazyCollections();
	}
	// property id END
	// property version START
	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		// Boxed to Long for the event; setting the same version again fires nothing.
		Long oldVersion = this.version;
		this.version = version;
		firePropertyChange("version", oldVersion, version);
	}
	// property version END
	// property shortname START
	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		String oldShortname = this.shortname;
		this.shortname = shortname;
		firePropertyChange("shortname", oldShortname, shortname);
	}
	// property shortname END
	// property longdescription START
	public String getLongdescription() {
		return longdescription;
	}

	public void setLongdescription(String longdescription) {
		String oldLongdescription = this.longdescription;
		this.longdescription = longdescription;
		firePropertyChange("longdescription", oldLongdescription, longdescription);
	}
	// property longdescription END
	// property createdBy START
	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		String oldCreatedBy = this.createdBy;
		this.createdBy = createdBy;
		firePropertyChange("createdBy", oldCreatedBy, createdBy);
	}
	// property createdBy END
	// property created START
	public java.util.Date getCreated() {
		return created;
	}

	public void setCreated(java.util.Date created) {
		java.util.Date oldCreated = this.created;
		this.created = created;
		firePropertyChange("created", oldCreated, created);
	}
	// property created END
	// property updatedBy START
	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		String oldUpdatedBy = this.updatedBy;
		this.updatedBy = updatedBy;
		firePropertyChange("updatedBy", oldUpdatedBy, updatedBy);
	}
	// property updatedBy END
	// property updated START
	public java.util.Date getUpdated() {
		return updated;
	}

	public void setUpdated(java.util.Date updated) {
		java.util.Date oldUpdated = this.updated;
		this.updated = updated;
		firePropertyChange("updated", oldUpdated, updated);
	}
	// property updated END

	public boolean equalVersions(Object obj) {
		// Compares only class, id and version. Two NamedDto objects with id "x" and version 3
		// match. Bumping one of them to version 4 gives false, and so does comparing a NamedDto
		// with a MilestoneDto of the same id. Names and audit fields are ignored.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NamedDto other = (NamedDto) obj;
		// A null-safe id check: two null ids count as equal.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (other.version != version)
			return false;
		return true;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Reacts to no events; subclasses reach it through super.propertyChange.
		Object source = event.getSource();
	}
}
