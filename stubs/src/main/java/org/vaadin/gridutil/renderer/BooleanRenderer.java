// Stand-in for GridUtil's BooleanRenderer (not served): Vaadin 7's text renderer shows the boolean value.
package org.vaadin.gridutil.renderer;

import com.vaadin.ui.renderers.TextRenderer;

/**
 * Shows the value as plain text, unlike GridUtil's check-mark icons.
 */
public class BooleanRenderer extends TextRenderer {
}
