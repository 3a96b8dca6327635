/*
 * Carries a single dummy string on top of BaseUUIDDto, whose lifecycle and change events it
 * reuses; setting dummy reports a "dummy" property change.
 */
package net.pelnono.app.it.model.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dispose;

public class dummyDto extends BaseUUIDDto implements IDto, Serializable, PropertyChangeListener {

	private String dummy;

	public dummyDto() {
		installLazyCollections();
	}

	protected void installLazyCollections() {
		super.installLazyCollections();
	}

	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Dispose
	public void dispose() {
		// Skips the superclass dispose once the object is already disposed.
		if (isDisposed())
			return;
		super.dispose();
	}

	public String getDummy() {
		return dummy;
	}

	public void setDummy(String dummy) {
		String oldValue = this.dummy;
		this.dummy = dummy;
		firePropertyChange("dummy", oldValue, dummy);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object _source = event.getSource();
		// Event handling is forwarded unchanged to BaseUUIDDto.
		super.propertyChange(event);
	}
}
