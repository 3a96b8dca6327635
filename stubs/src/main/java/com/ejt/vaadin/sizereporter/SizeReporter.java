// Stand-in for the SizeReporter add-on's SizeReporter (not served).
package com.ejt.vaadin.sizereporter;

import java.util.ArrayList;
import java.util.List;

import com.vaadin.server.Page;
import com.vaadin.server.Sizeable.Unit;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;

/**
 * Reports the pixel size of a component: its own size when set in pixels, else the size of the
 * browser window of the current UI. Reported when a listener is added and when the window is
 * resized; nothing is reported while no size is known.
 */
public class SizeReporter {
	private final Component component;
	private final List<ComponentResizeListener> listeners = new ArrayList<>();

	public SizeReporter(Component component) {
		this.component = component;
		UI ui = UI.getCurrent();
		if (ui != null) {
			ui.getPage().addBrowserWindowResizeListener(event -> report(listeners));
		}
	}

	public void addResizeListener(ComponentResizeListener listener) {
		listeners.add(listener);
		report(java.util.Collections.singletonList(listener));
	}

	public void removeResizeListener(ComponentResizeListener listener) {
		listeners.remove(listener);
	}

	private void report(List<ComponentResizeListener> to) {
		Page page = UI.getCurrent() != null ? UI.getCurrent().getPage() : null;
		int width = component.getWidthUnits() == Unit.PIXELS && component.getWidth() > 0 ? (int) component.getWidth()
				: page != null ? page.getBrowserWindowWidth() : 0;
		int height = component.getHeightUnits() == Unit.PIXELS && component.getHeight() > 0 ? (int) component.getHeight()
				: page != null ? page.getBrowserWindowHeight() : 0;
		if (width > 0 && height > 0) {
			for (ComponentResizeListener listener : new ArrayList<>(to)) {
				listener.sizeChanged(new ComponentResizeEvent(width, height));
			}
		}
	}
}
