// Stand-in for the platform's event dispatcher service (not served).
package org.eclipse.osbp.vaaclipse.host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;

/** Hands each event to every registered receiver, in the order they registered, then tells the host. */
public class HostEventDispatcher implements IEventDispatcher {

	private final List<Receiver> receivers = new CopyOnWriteArrayList<>();
	private final List<Consumer<EventDispatcherEvent>> afterSend = new CopyOnWriteArrayList<>();

	@Override
	public void sendEvent(EventDispatcherEvent event) {
		for (Receiver receiver : receivers) {
			receiver.receiveEvent(event);
		}
		for (Consumer<EventDispatcherEvent> listener : afterSend) {
			listener.accept(event);
		}
	}

	@Override
	public void addEventReceiver(Receiver receiver) {
		receivers.add(receiver);
	}

	@Override
	public void removeEventReceiver(Receiver receiver) {
		receivers.remove(receiver);
	}

	/** The host is told each event after its receivers (a page refreshes its toolbar for its perspective's). */
	public void addAfterSendListener(Consumer<EventDispatcherEvent> listener) {
		afterSend.add(listener);
	}

	public void removeAfterSendListener(Consumer<EventDispatcherEvent> listener) {
		afterSend.remove(listener);
	}
}
