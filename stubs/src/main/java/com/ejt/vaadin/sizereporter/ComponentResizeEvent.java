// Stand-in for the SizeReporter add-on's ComponentResizeEvent (not served).
package com.ejt.vaadin.sizereporter;

/** The size in pixels a component has now. */
public class ComponentResizeEvent {
	private final int width;
	private final int height;

	public ComponentResizeEvent(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
