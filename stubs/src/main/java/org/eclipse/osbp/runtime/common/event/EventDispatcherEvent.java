// Stand-in for the platform's org.eclipse.osbp.runtime.common.event.EventDispatcherEvent (not served).
package org.eclipse.osbp.runtime.common.event;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;

/** An event of a perspective: command, topic (e.g. toolbar UUID or entity name), sender and tagged data. */
public class EventDispatcherEvent {
	public enum EventDispatcherCommand {
		ACTION, SELECT, REFRESH, FINISHED, SAVE, DELETE
	}

	public enum EventDispatcherDataTag {
		ID, BUTTON_ID, LIST
	}

	private final MPerspective perspective;
	private final EventDispatcherCommand command;
	private final String topic;
	private final String sender;
	private final Map<EventDispatcherDataTag, Object> data = new EnumMap<>(EventDispatcherDataTag.class);

	public EventDispatcherEvent(MPerspective perspective, EventDispatcherCommand command, String topic, String sender) {
		this.perspective = perspective;
		this.command = command;
		this.topic = topic;
		this.sender = sender;
	}

	public void addItem(EventDispatcherDataTag tag, Object item) {
		data.put(tag, item);
	}

	/** The selected values of a filter, kept under LIST. */
	public void addData(java.util.List<String> selectedData) {
		data.put(EventDispatcherDataTag.LIST, selectedData);
	}

	public Map<EventDispatcherDataTag, Object> getData() {
		return data;
	}

	public MPerspective getPerspective() {
		return perspective;
	}

	public EventDispatcherCommand getCommand() {
		return command;
	}

	public String getTopic() {
		return topic;
	}

	public String getSender() {
		return sender;
	}

	@Override
	public String toString() {
		return command + " " + topic + " from " + sender + " " + data;
	}
}
