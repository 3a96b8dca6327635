/*
 * Keeps a design-mode flag and sends every registered IDesignListener an ENABLED or DISABLED
 * DesignEvent each time the flag is set. The listener set is created lazily on the first
 * addListener call. Until then, notification and removal simply do nothing.
 */
package net.pelnono.vaaclipse.designer.ecview;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.eclipse.osbp.runtime.designer.api.IDesignerService;

/**
 * The implementation for the widget design service. Notifies the registered
 * listeners when the design mode is switched.
 */
public class WidgetDesignService implements IDesignerService {

	private boolean designMode;

	private Set<IDesignListener> listeners;

	@Override
	public boolean isDesignMode() {
		return designMode;
	}

	@Override
	public void setDesignMode(boolean value) {
		// An event is sent on every call, even when the new value equals the old one.
		designMode = value;
		DesignEvent event = null;
		if (!designMode) {
			event = new DesignEvent(EventType.DISABLED);
		} else {
			event = new DesignEvent(EventType.ENABLED);
		}
		notifyListeners(event);
	}

	private void notifyListeners(DesignEvent event) {
		if(listeners == null){
			return;
		}
		// Iterating over a copy lets a listener add or remove listeners inside notify without a
		// ConcurrentModificationException.
		for (IDesignListener listener : new HashSet<>(listeners)) {
			listener.notify(event);
		}

	}

	@Override
	public void addListener(IDesignListener listener) {
		if (listeners == null) {
			listeners = new HashSet<>();
		}
		listeners.add(listener);
	}

	@Override
	public void removeListener(IDesignListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
	
	@PostConstruct
	protected void setup(){
		
	}

	@PreDestroy
	protected void destroy(){
		
	}

}
