package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;

/**
 * net.pelnono.helpdesk.dtos.Bean1.
 * This DTO is generated from Dto Bean1 containing declaration of data attributes.
 */
public class Bean1Dto implements IDto, Serializable, PropertyChangeListener {

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	@Dispose
	private boolean disposed;

	/**
	 * 
	 * Provider for dirty_state.<br>
	 */
	@Dirty
	private transient boolean dirty;

	private String beanAttribute1;

	private Integer beanAttribute2;

	
	/**
	 * Installs the lazy collections.<br>.
	 */
	public Bean1Dto() {
		super();
		// Bean1Dto does not extend BaseDto: it has no id, version or audit fields, only the
		// dispose and dirty flags.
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
		final Boolean oldDirty = this.dirty;
		this.dirty = dirty;
		firePropertyChange("dirty",oldDirty,dirty);
	}

	/**
	 * Private and not called by any setter here, so the attributes stay writable after dispose.
	 */
	private void checkDisposed() {
		if(isDisposed()){
			throw new RuntimeException("Object already disposed: "+this);
		}
	}
	
	/**
	 * Disposes a bean1 dto.
	 */
	@Dispose
	public void dispose() {
		// only dispose once!
		if (isDisposed()) return;
		// Fires once with false to true; later calls return early.
		final Boolean oldDisposed = this.disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldDisposed, this.disposed);
	}

	/**
	 * Returns the beanAttribute1 property<br>
	 * .
	 * @return the beanAttribute1
	 */
	public String getBeanAttribute1() {
		return beanAttribute1;
    }

	/**
	 * Sets the beanAttribute1 property to the incoming parameter<br>
	 * .
	 * @param p_beanAttribute1 the beanAttribute1 to set
	 */
	
	public void setBeanAttribute1(String p_beanAttribute1) {
		String oldBeanAttribute1 = this.beanAttribute1;
		this.beanAttribute1 = p_beanAttribute1;
		// Null is accepted for both attributes and fires as a normal change.
		firePropertyChange("beanAttribute1", oldBeanAttribute1, p_beanAttribute1);
	}
		
	
	/**
	 * Returns the beanAttribute2 property<br>
	 * .
	 * @return the beanAttribute2
	 */
	public Integer getBeanAttribute2() {
		return beanAttribute2;
    }

	/**
	 * Sets the beanAttribute2 property to the incoming parameter<br>
	 * .
	 * @param p_beanAttribute2 the beanAttribute2 to set
	 */
	
	public void setBeanAttribute2(Integer p_beanAttribute2) {
		Integer oldBeanAttribute2 = this.beanAttribute2;
		this.beanAttribute2 = p_beanAttribute2;
		firePropertyChange("beanAttribute2", oldBeanAttribute2, p_beanAttribute2);
	}
		
	
	/**
	 * PropertyChangeListener listening to children or other sourceDtos for changes.<br>
	 * .
	 */
	public void propertyChange(PropertyChangeEvent event) {
		event.getSource();
	}

}
