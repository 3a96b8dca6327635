package net.pelnono.app.common.actions;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;
import org.eclipse.osbp.xtext.action.common.IToolbarAction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The toolbar of the report views. Its uuid goes into the view's context as "TOOLBAR_UUID", where the
 * print actions read it to address their events to the report that owns this toolbar.
 */
public class ReportToolbar implements IToolbarAction {

	private static Logger log = LoggerFactory.getLogger("actions");
	private String uuid;

	@Override
	public void createToolbar(IEclipseContext eclipseContext, IPresentationEngine renderingEngine,
			IThemeResourceService themeResourceService, String uuid) {
		this.uuid = uuid;
		eclipseContext.set("TOOLBAR_UUID", uuid);
		log.debug("report toolbar {} created", uuid);
	}

	public String getUUID() {
		return uuid;
	}
}
