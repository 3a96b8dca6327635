// Stand-in for the platform's org.eclipse.osbp.xtext.action.common.IToolbarAction (not served).
package org.eclipse.osbp.xtext.action.common;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;

public interface IToolbarAction {

	void createToolbar(IEclipseContext eclipseContext, IPresentationEngine renderingEngine,
			IThemeResourceService themeResourceService, String uuid);
}
