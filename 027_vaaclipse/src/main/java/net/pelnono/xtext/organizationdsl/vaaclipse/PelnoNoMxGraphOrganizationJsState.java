/*
 * Shared state for the client script: tag id, graph JSON, selected cell names and the symbolic
 * name of this class's OSGi bundle.
 */
package net.pelnono.xtext.organizationdsl.vaaclipse;

import com.vaadin.shared.ui.JavaScriptComponentState;

import org.osgi.framework.FrameworkUtil;

public class PelnoNoMxGraphOrganizationJsState extends JavaScriptComponentState {

	// shared state transferred to the client-side JavaScript connector
	public String htmlTagId = "graphOrganigramJs";
	public String graphJson;
	/**
	 * Starts empty rather than null, so the client receives an array before any selection.
	 */
	public String selectedCells[] = new String[] {};
	public String orgPluginName = FrameworkUtil.getBundle(this.getClass()).getSymbolicName();
}
