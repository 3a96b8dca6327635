/*
 * Embeds an mxGraph organization chart in a Vaadin page and keeps its JSON model in two files, one
 * original and one runtime. The constructor fills the shared state that the browser reads, stores
 * the incoming JSON and registers two callbacks from the client. A cell click becomes a SELECT
 * event on the event dispatcher. A save writes the runtime file and reloads it into the state. The
 * zoom, print and save methods call the same-named JavaScript functions on the client side.
 */
package net.pelnono.xtext.organizationdsl.vaaclipse;

import com.vaadin.annotations.JavaScript;
import com.vaadin.annotations.StyleSheet;
import com.vaadin.ui.AbstractJavaScriptComponent;
import com.vaadin.ui.JavaScriptFunction;

import elemental.json.JsonArray;
import elemental.json.JsonException;

import java.io.File;
import java.util.List;

import net.pelnono.xtext.organizationdsl.services.JsonFileUtil;

import org.apache.commons.lang.WordUtils;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Script order matters: the mxGraph client and helper libraries load before pelnonoMxClient.js and
 * Organization.js, which build on them.
 */
@JavaScript({ 
	"theme://plugin/net.pelnono.utils.js/net/pelnono/utils/js/mxClient.js",
	"theme://plugin/org.eclipse.osbp.utils.js/org/eclipse/osbp/utils/js/d3.min.js",
	"theme://plugin/org.eclipse.osbp.utils.js/org/eclipse/osbp/utils/js/mootools-core-1.4.5-full-compat.js",
	"theme://plugin/net.pelnono.utils.js/net/pelnono/utils/js/jquery-3.3.1.js",
	"theme://plugin/net.pelnono.utils.js/net/pelnono/utils/js/pelnonoMxClient.js",
	"js/Organization.js" })
@StyleSheet({ "theme://plugin/net.pelnono.utils.js/mxGraph/css/common.css",
	"theme://plugin/net.pelnono.utils.js/mxGraph/css/explorer.css" })
public class OrganizationGraphJs extends AbstractJavaScriptComponent {
	private static final Logger LOGGER = LoggerFactory.getLogger(OrganizationGraphJs.class);

	public OrganizationGraphJs(final String name, final IEventDispatcher eventDispatcher, final MPerspective perspective,
			final IThemeResourceService themeResourceService, String graphJSON, List<String> roles, final boolean editAllowed) {
		String capitalizedName = WordUtils.capitalize(name);
		// WordUtils.capitalize returns null for null, so the null check only guards the whitespace
		// removal. For example, "sales team" becomes "Sales Team" and then "SalesTeam".
		getState().htmlTagId = capitalizedName != null ? capitalizedName.replaceAll("\\s", "") : capitalizedName;
		getState().editAllowed = editAllowed;
		getState().themeResourceMxGraphPath = themeResourceService.getThemeResourceMxGraphPath();
		getState().allRoles = roles;
		
		// Must run after the state fields are set; it ends by loading the runtime file into
		// getState().graphJson.
		createJsonFiles(graphJSON);

		addFunction("onMxGraphCellClick", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				try {
					EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
							EventDispatcherEvent.EventDispatcherCommand.SELECT, "Organigram", name);
					// The clicked cell's value is read from the second element of the first
					// argument array. If the payload has a different shape, a JsonException is
					// thrown and only logged, so no event is sent.
					String selection = arguments.getArray(0).getString(1);
					evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.LIST, selection);

					eventDispatcher.sendEvent(evnt);

				} catch (JsonException e) {
					LOGGER.error("onMxGraphCellClick - JsonException: no property available");
				}
			}
		});
		addFunction("saveMxGraphModel", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				// Saves from the client are dropped for users without edit rights, even though the
				// client can still call this function.
				if (!editAllowed) {
					LOGGER.warn("saveMxGraphModel - editing is not allowed");
					return;
				}
				try {
					// The first argument is taken as the whole serialized model and overwrites the
					// runtime file. Reloading afterwards keeps the server state the same as the
					// file.
					JsonFileUtil.writeJsonFile(JsonFileUtil.getJsonFileLocation(JsonFileUtil.JSON_RUNTIME_FILE_NAME), arguments.get(0).asString());
					setGraphJson();
				} catch (Exception e) {
					LOGGER.error("problem saving MXGraphModell: {}", e.getMessage());
				}
			}
		});

	}
	
	// A null read leaves the previous graphJson in place; any exception is logged and swallowed.
	public void setGraphJson() {
		try {
			String graphJson = JsonFileUtil.getJSON(JsonFileUtil.getJsonFileLocation(JsonFileUtil.JSON_RUNTIME_FILE_NAME));
			if(graphJson != null)
				getState().graphJson = graphJson;
		} catch (Exception e) {
			LOGGER.error("problem setting MXGraphModell: {}", e.getMessage());
		}
	}

	public void createJsonFiles(String graphJSON) {
		try {
			// The original file is overwritten on every construction. The runtime file is written
			// only when missing, so edits saved earlier survive a rebuild of the component, such
			// as one after a locale change.
			JsonFileUtil.writeJsonFile(JsonFileUtil.getJsonFileLocation(JsonFileUtil.JSON_ORIGINAL_FILE_NAME), graphJSON);
			
			// check filestatus for runtime file - if not exists create it
			File f = new File(JsonFileUtil.getJsonFileLocation(JsonFileUtil.JSON_RUNTIME_FILE_NAME));

			if(!f.exists() && !f.isDirectory()) {
				JsonFileUtil.writeJsonFile(JsonFileUtil.getJsonFileLocation(JsonFileUtil.JSON_RUNTIME_FILE_NAME), graphJSON);
			}
			// If a runtime file already exists, the state shows its contents rather than the
			// graphJSON passed in.
			setGraphJson();
		} catch (Exception e) {
			LOGGER.error("problem creating file from MXGraphModell: {}", e.getMessage());
		}
	}

	// The covariant return type is how Vaadin picks OrganizationGraphJsState as the state class
	// for this connector.
	@Override
	public OrganizationGraphJsState getState() {
		return (OrganizationGraphJsState) super.getState();
	}

	public void setSelectedCells(String[] selectedCells) {
		getState().selectedCells = selectedCells;
	}
	
	// Scans the list linearly. A null compareElement or a JsonException while reading an entry
	// gives false.
	public boolean containsElement(JsonArray list, String compareElement) {
		try {
			for (int i = 0; i < list.length(); i++) {
				if(compareElement != null && compareElement.equals(list.getString(i)))
				{
					return true;
				}
			}
			
		} catch (JsonException e) {
			LOGGER.info("onMxGraphCellSelectFilter - JsonException: no property available");
		}
		return false;
	}

	public void zoom() {
		callFunction("zoom");
	}

	public void zoomIn() {
		callFunction("zoomIn");
	}

	public void zoomOut() {
		callFunction("zoomOut");
	}

	public void zoomActual() {
		callFunction("zoomActual");
	}

	public void print() {
		callFunction("print");
	}

	public void posterPrint() {
		callFunction("posterPrint");
	}

	public void save() {
		callFunction("save");
	}

	@Override
	protected void focus() {
		super.focus();
	}

}
