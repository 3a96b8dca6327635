/*
 * Connector of OrganizationGraphJs: shows the organization chart of the state's graph JSON
 * with pelnonoMxClient.js, reports a clicked position and saves the chart where editing is allowed.
 */
window.net_pelnono_xtext_organizationdsl_vaaclipse_OrganizationGraphJs = function() {
	var connector = this;
	var element = connector.getElement();
	var graph = null;
	var cells = {};
	var shownJson = null;

	function ensureGraph(state) {
		if (graph === null) {
			var container = document.createElement('div');
			container.id = state.htmlTagId;
			container.style.width = '100%';
			container.style.height = '100%';
			container.style.overflow = 'auto';
			element.appendChild(container);
			graph = pelnonoMx.createGraph(container, state.themeResourceMxGraphPath, state.editAllowed);
			graph.addListener(mxEvent.CLICK, function(sender, evt) {
				var cell = evt.getProperty('cell');
				if (cell && cell.position) {
					connector.onMxGraphCellClick([cell.id, cell.position.name]);
				}
			});
		}
	}

	connector.onStateChange = function() {
		var state = connector.getState();
		ensureGraph(state);
		graph.setCellsMovable(state.editAllowed);
		if (state.graphJson !== shownJson) {
			shownJson = state.graphJson;
			cells = pelnonoMx.load(graph, shownJson);
		}
		pelnonoMx.select(graph, cells, state.selectedCells);
	};

	connector.zoom = function() {
		graph.fit();
	};
	connector.zoomIn = function() {
		graph.zoomIn();
	};
	connector.zoomOut = function() {
		graph.zoomOut();
	};
	connector.zoomActual = function() {
		graph.zoomActual();
	};
	connector.print = function() {
		pelnonoMx.print(graph, 1);
	};
	connector.posterPrint = function() {
		pelnonoMx.print(graph, 4);
	};
	connector.save = function() {
		if (connector.getState().editAllowed) {
			connector.saveMxGraphModel(pelnonoMx.toJson(graph));
		}
	};
};
