/*
 * Stores a key column, a name and a Long value, and runs its own PropertyChangeSupport so every
 * setter notifies registered listeners. Unlike the other DTOs here it has no superclass and no
 * related collections, so installLazyCollections does nothing. A random UUID string becomes the
 * key on creation and can be replaced through setKeycol. dispose only sets the disposed flag and
 * announces it.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import org.eclipse.osbp.dsl.common.datatypes.IDto;

public class SeqtableDto implements IDto,Serializable,PropertyChangeListener{

	/**
	 * All setters report through this helper; PropertyChangeSupport sends nothing when the old and
	 * new values are equal and non-null.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	@org.eclipse.osbp.runtime.common.annotations.Dispose
	private boolean disposed;

	/**
	 * Transient, so the dirty state is not carried when the DTO is serialized.
	 */
	@org.eclipse.osbp.runtime.common.annotations.Dirty
	private transient boolean dirty;	
	
	@org.eclipse.osbp.runtime.common.annotations.Id
	private String keycol = java.util.UUID.randomUUID().toString();

	private String keyname;

	private Long valuecol;

	public SeqtableDto() {
		super();

		installLazyCollections();

	}

	protected void installLazyCollections() {
	}

	public boolean isDisposed() {
		return disposed;
	}

	public void addPropertyChangeListener( java.beans.PropertyChangeListener listener ) {
		propertyChangeSupport.addPropertyChangeListener( listener );
	}

	public void addPropertyChangeListener( String propertyName, java.beans.PropertyChangeListener listener ) {
		propertyChangeSupport.addPropertyChangeListener( propertyName, listener );
	}

	public void removePropertyChangeListener( java.beans.PropertyChangeListener listener ) {
		propertyChangeSupport.removePropertyChangeListener( listener );
	}

	public void removePropertyChangeListener( String propertyName, java.beans.PropertyChangeListener listener ) {
		propertyChangeSupport.removePropertyChangeListener( propertyName, listener );
	}

	public void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
		propertyChangeSupport.firePropertyChange( propertyName, oldValue, newValue );
	}
	
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		// Boxing lets the flag pass as an Object; setting false on a clean DTO fires nothing
		// because both values are equal.
		Boolean oldDirty = this.dirty;
		this.dirty = dirty;

		firePropertyChange("dirty", oldDirty, dirty);
	}	

	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * Disposes this DTO.
	 */
	@org.eclipse.osbp.runtime.common.annotations.Dispose
	public void dispose() {
		// Repeated calls return here, so the disposed event fires once.
		if (isDisposed()) {
			return;
		}

		// the disposed flag marks this instance as disposed
		Boolean oldDisposed = this.disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldDisposed, true);
	}

	public String getKeycol() {
		return keycol;
	}

	public void setKeycol(String keycol) {
		String oldKeycol = this.keycol;
		this.keycol = keycol;

		firePropertyChange("keycol", oldKeycol, keycol);

		// lazy collections depend on the identity, so they are
		// installed again when the identity changes
		installLazyCollections();
	}

	public String getKeyname() {
		return keyname;
	}

	public void setKeyname(String keyname) {
		String oldKeyname = this.keyname;
		this.keyname = keyname;
		firePropertyChange("keyname", oldKeyname, keyname);
	}

	public Long getValuecol() {
		return valuecol;
	}

	public void setValuecol(Long valuecol) {
		Long oldValuecol = this.valuecol;
		this.valuecol = valuecol;
		firePropertyChange("valuecol", oldValuecol, valuecol);
	}


	public boolean equalVersions(Object obj) {
		// Two DTOs count as the same version when they share class and keycol, whatever their name
		// and value; two null keys also match.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SeqtableDto other = (SeqtableDto) obj;
		if (keycol == null) {
			if (other.keycol != null)
				return false;
		} else if (!keycol.equals(other.keycol))
			return false;

		return true;
	}


	@Override
	public void propertyChange(java.beans.PropertyChangeEvent event) {

		Object source = event.getSource();

	}
}
