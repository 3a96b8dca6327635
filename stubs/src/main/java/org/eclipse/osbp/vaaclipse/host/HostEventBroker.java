// Stand-in for the workbench's event broker (the e4 implementation over an EventAdmin is not served).
package org.eclipse.osbp.vaaclipse.host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Delivers events to the handlers subscribed to their topic (a topic ending in "*" matches every
 * topic below it): send delivers at once, post on a background thread.
 */
public class HostEventBroker implements IEventBroker {

	private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
	private final ExecutorService poster = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "event broker");
		thread.setDaemon(true);
		return thread;
	});

	@Override
	public boolean send(String topic, Object data) {
		deliver(event(topic, data));
		return true;
	}

	@Override
	public boolean post(String topic, Object data) {
		Event event = event(topic, data);
		poster.execute(() -> deliver(event));
		return true;
	}

	@Override
	public boolean subscribe(String topic, EventHandler eventHandler) {
		return subscribe(topic, null, eventHandler, false);
	}

	/**
	 * The headless flag is ignored here, so handlers run on the sending or posting thread; the e4
	 * broker hands a non-headless subscription's events to its UI synchronizer.
	 */
	@Override
	public boolean subscribe(String topic, String filter, EventHandler eventHandler, boolean headless) {
		try {
			subscriptions.add(new Subscription(topic, filter == null ? null : FrameworkUtil.createFilter(filter),
					eventHandler));
			return true;
		} catch (InvalidSyntaxException e) {
			return false;
		}
	}

	@Override
	public boolean unsubscribe(EventHandler eventHandler) {
		return subscriptions.removeIf(subscription -> subscription.handler == eventHandler);
	}

	private static Event event(String topic, Object data) {
		if (data instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> properties = new HashMap<>((Map<String, Object>) data);
			properties.putIfAbsent(DATA, data);
			return new Event(topic, properties);
		}
		Map<String, Object> properties = new HashMap<>();
		if (data != null) {
			properties.put(DATA, data);
		}
		return new Event(topic, properties);
	}

	private void deliver(Event event) {
		for (Subscription subscription : subscriptions) {
			if (subscription.matches(event)) {
				subscription.handler.handleEvent(event);
			}
		}
	}

	private static final class Subscription {
		final String topic;
		final Filter filter;
		final EventHandler handler;

		Subscription(String topic, Filter filter, EventHandler handler) {
			this.topic = topic;
			this.filter = filter;
			this.handler = handler;
		}

		/**
		 * A trailing "*" matches by plain prefix here, so "a/b*" also matches "a/bc"; OSGi event
		 * admin allows the wildcard only after a slash.
		 */
		boolean matches(Event event) {
			boolean topicMatches = topic.endsWith("*")
					? event.getTopic().startsWith(topic.substring(0, topic.length() - 1))
					: event.getTopic().equals(topic);
			return topicMatches && (filter == null || event.matches(filter));
		}
	}
}
