// Stand-in for the platform's org.eclipse.osbp.runtime.common.event.IEventDispatcher (not served).
package org.eclipse.osbp.runtime.common.event;

/** Hands events from actions and views to every registered receiver. */
public interface IEventDispatcher {
	void sendEvent(EventDispatcherEvent event);

	void addEventReceiver(Receiver receiver);

	void removeEventReceiver(Receiver receiver);

	interface Receiver {
		void receiveEvent(EventDispatcherEvent event);
	}
}
