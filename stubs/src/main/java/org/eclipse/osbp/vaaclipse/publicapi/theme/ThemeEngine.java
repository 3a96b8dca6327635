// Stand-in for the vaaclipse ThemeEngine (not served).
package org.eclipse.osbp.vaaclipse.publicapi.theme;

/** Knows the registered themes. */
public interface ThemeEngine {
	Theme getTheme(String id);
}
