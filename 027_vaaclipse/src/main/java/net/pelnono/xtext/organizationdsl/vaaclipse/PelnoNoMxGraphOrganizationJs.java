/*
 * Server side of a JavaScript component that draws an organization graph in the browser. The
 * annotated scripts load on the client, and the graph JSON and selected cell names reach them
 * through the shared state object. When a cell is clicked, the client calls onMxGraphCellClick.
 * The handler takes a string from the arguments and sends it through the event dispatcher as a
 * SELECT event, built with the perspective, the text "Organigram" and the component name.
 */
package net.pelnono.xtext.organizationdsl.vaaclipse;

import com.vaadin.annotations.JavaScript;
import com.vaadin.ui.AbstractJavaScriptComponent;
import com.vaadin.ui.JavaScriptFunction;

import elemental.json.JsonArray;
import elemental.json.JsonException;

import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherCommand;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherDataTag;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vaadin loads these scripts in the listed order; the last entry has no scheme, so it is resolved
 * relative to this class.
 */
@JavaScript({
		"theme://plugin/net.pelnono.utils.js/net/pelnono/utils/js/mxBasePaths.js",
		"theme://plugin/net.pelnono.utils.js/net/pelnono/utils/js/mxClient.js",
		"theme://plugin/org.eclipse.osbp.utils.js/org/eclipse/osbp/utils/js/d3.min.js",
		"theme://plugin/org.eclipse.osbp.utils.js/org/eclipse/osbp/utils/js/mootools-core-1.4.5-full-compat.js",
		"theme://plugin/net.pelnono.utils.js/net/pelnono/utils/js/ccMxClient.js","js/PelnoNoMxGraphOrgJClass.js" })
public class PelnoNoMxGraphOrganizationJs extends AbstractJavaScriptComponent {

	private final static Logger LOGGER = LoggerFactory.getLogger(PelnoNoMxGraphOrganizationJs.class);

	
	
	public PelnoNoMxGraphOrganizationJs(final String name, final IEventDispatcher eventDispatcher,MPerspective perspective) {
		// The name overrides the state's default tag id, so the client renders into an element
		// with this id.
		getState().htmlTagId = name;

		
		addFunction("onMxGraphCellClick", new JavaScriptFunction() {

			@Override
			public void call(JsonArray arguments) {
				try {
					EventDispatcherEvent evnt = new EventDispatcherEvent(perspective,
							EventDispatcherCommand.SELECT, "Organigram", name);
					// The selection is read as the string at index 1 of the array at index 0, as
					// in [[x, "CEO"]]; if reading it throws JsonException, no event is sent and
					// only an error is logged.
					String selection = arguments.getArray(0).getString(1);
	
					// List items for multi selections. We take item text as
					// identifier.
					evnt.addItem(EventDispatcherDataTag.LIST, selection);
					eventDispatcher.sendEvent(evnt);
				} catch (JsonException e) {
					LOGGER.error("onMxGraphCellClick - JsonException: no property available");
				}
	
			}

		});

	}

	@Override
	public PelnoNoMxGraphOrganizationJsState getState() {
		// The cast holds because Vaadin creates the state object from the return type of this
		// overridden getState.
		return (PelnoNoMxGraphOrganizationJsState) super.getState();
	}

	public void setSelectedCells(String[] selectedCells) {
		// Calling getState() marks the component dirty, so the new array reaches the client with
		// the next response.
		getState().selectedCells = selectedCells;
	}

	public void setGraphJson(String graphJson) {
		getState().graphJson = graphJson;
	}
	
	// This returns false for a null compareElement, an empty list, or a JsonException while
	// reading. Each entry is compared as a string.
	public boolean containsElement(final JsonArray list, final String compareElement) {
		try {
			for(int i = 0; i < list.length(); i++) {
				if (compareElement != null && compareElement.equals(list.getString(i))) {
					return true;
				}
			}
		} catch (JsonException e) {
			LOGGER.info("onMxGraphCellSelectFilter - JsonException: no property available");
		}
		return false;
	}

	@Override
	protected void focus() {
		// request focus to the component hosting JavaScript component
		super.focus();
	}

}
