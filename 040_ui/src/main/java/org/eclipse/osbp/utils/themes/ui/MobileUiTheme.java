/*
 * Shared string constants naming the mobile UI's title and theme.
 */
package org.eclipse.osbp.utils.themes.ui;

public class MobileUiTheme {
	/**
	 * Concatenation of two literals yields the compile-time constant "OS.mobile".
	 */
	public static final String MOBILE_TITLE = "OS." + "mobile";
	public static final String MOBILE_THEME = "touchkit";
}
