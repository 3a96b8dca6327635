// Stand-in for the platform's e4 focusable marker interface (not served).
package org.eclipse.osbp.ui.api.e4;

/** Marks a part that sets the focus itself; the part puts itself into its context under this type. */
public interface IE4Focusable {
	/** Gives the part's own component the focus; a part that has none to give keeps this. */
	default void setFocus() {
	}
}
