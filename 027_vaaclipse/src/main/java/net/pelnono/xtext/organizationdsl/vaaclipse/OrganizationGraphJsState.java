/*
 * Shared state that Vaadin sends to the JavaScript connector. It holds the tag id, edit flag,
 * graph JSON, theme path, selected cells, role names and the symbolic name of this class's bundle.
 */
package net.pelnono.xtext.organizationdsl.vaaclipse;

import com.vaadin.shared.ui.JavaScriptComponentState;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.FrameworkUtil;

public class OrganizationGraphJsState extends JavaScriptComponentState {

	public String htmlTagId = "graphOrganigramJs";
	public boolean editAllowed;
	public String graphJson;
	public String themeResourceMxGraphPath;
	public String[] selectedCells = new String[0];
	public List<String> allRoles = new ArrayList<>();
	public String	orgPluginName = FrameworkUtil.getBundle(getClass()).getSymbolicName();

}
