package net.pelnono.vaadin.designer.data;

/**
 * The kinds of content a part can show, chosen in the part settings.
 */
public enum PelnonoPartType {
	/**
	 * For ECVIEW parts the settings view stores the view id under "osbp-view-id".
	 */
	ECVIEW, TABLE, CHART, REPORT, TOPOLOGY, DIALOG, GRIDINFO
}
