// Stand-in for the SizeReporter add-on's ComponentResizeListener (not served).
package com.ejt.vaadin.sizereporter;

/** Told the new size of a reported component. */
public interface ComponentResizeListener {
	void sizeChanged(ComponentResizeEvent event);
}
