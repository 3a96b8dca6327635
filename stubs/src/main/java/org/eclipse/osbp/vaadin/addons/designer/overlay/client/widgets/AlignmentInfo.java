// Stand-in for the designer overlay's AlignmentInfo (not served).
package org.eclipse.osbp.vaadin.addons.designer.overlay.client.widgets;

/** The alignment the user picked in the overlay. */
public enum AlignmentInfo {
	TOP_LEFT, TOP_CENTER, TOP_RIGHT, TOP_FILL, MIDDLE_LEFT, MIDDLE_CENTER, MIDDLE_RIGHT, MIDDLE_FILL, BOTTOM_LEFT,
	BOTTOM_CENTER, BOTTOM_RIGHT, BOTTOM_FILL, FILL_LEFT, FILL_CENTER, FILL_RIGHT, FILL_FILL
}
