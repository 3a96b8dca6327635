// Stand-in for the platform's org.eclipse.osbp.ui.api.e4.IE4Dialog (not served).
package org.eclipse.osbp.ui.api.e4;

/**
 * Marker of a dialog part; it is put into the part's eclipse context under this type and holds the
 * methods annotated with IsDirty, IsNew, IsPositioned, IsValid that the toolbar actions invoke.
 */
public interface IE4Dialog {
}
