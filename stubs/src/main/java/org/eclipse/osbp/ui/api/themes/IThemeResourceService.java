// Stand-in for the platform's org.eclipse.osbp.ui.api.themes.IThemeResourceService (not served).
package org.eclipse.osbp.ui.api.themes;

/** Where the theme's resources are served. */
public interface IThemeResourceService {

	String getThemeResourceMxGraphPath();
}
