// Stand-in for the platform's IDesignerService (not served).
package org.eclipse.osbp.runtime.designer.api;

/** Holds the design mode and tells the listeners when it changes. */
public interface IDesignerService {
	void setDesignMode(boolean designMode);

	boolean isDesignMode();

	void addListener(IDesignListener listener);

	void removeListener(IDesignListener listener);

	enum EventType {
		ENABLED, DISABLED
	}

	class DesignEvent {
		private final EventType type;

		public DesignEvent(EventType type) {
			this.type = type;
		}

		public EventType getType() {
			return type;
		}
	}

	interface IDesignListener {
		void notify(DesignEvent event);
	}
}
