/*
 * Helpers of the organization charts on top of mxGraph (mxClient.js loads first):
 * builds a tree of positions from the graph JSON {"positions":[{organization, type, multi,
 * name, i18n, alias, parent, roles, x, y}]} and writes the chart back into that form.
 */
var pelnonoMx = (function() {

	function createGraph(container, basePath, editAllowed) {
		if (basePath) {
			mxClient.basePath = basePath;
			mxClient.imageBasePath = basePath + 'images';
		}
		var graph = new mxGraph(container);
		graph.setHtmlLabels(true);
		graph.setCellsEditable(false);
		graph.setCellsResizable(false);
		graph.setConnectable(false);
		graph.setCellsMovable(editAllowed);
		graph.setPanning(true);
		graph.centerZoom = false;
		graph.getSelectionModel().setSingleSelection(true);
		new mxRubberband(graph);
		var style = graph.getStylesheet().getDefaultVertexStyle();
		style[mxConstants.STYLE_ROUNDED] = true;
		style[mxConstants.STYLE_FILLCOLOR] = '#ffffff';
		style[mxConstants.STYLE_STROKECOLOR] = '#1f5f8b';
		style[mxConstants.STYLE_FONTCOLOR] = '#1a1a1a';
		var edgeStyle = graph.getStylesheet().getDefaultEdgeStyle();
		edgeStyle[mxConstants.STYLE_EDGE] = mxEdgeStyle.TopToBottom;
		edgeStyle[mxConstants.STYLE_STROKECOLOR] = '#1f5f8b';
		return graph;
	}

	function label(position) {
		var text = mxUtils.htmlEntities(position.i18n || position.name);
		if (position.alias) {
			text += '<br><small>' + mxUtils.htmlEntities(position.alias) + '</small>';
		}
		if (position.roles && position.roles.length > 0) {
			text += '<br><i>' + mxUtils.htmlEntities(position.roles.join(', ')) + '</i>';
		}
		return text;
	}

	/* Shows the positions; those without a saved place are laid out as a tree under their roots. */
	function load(graph, graphJson) {
		var positions = graphJson ? JSON.parse(graphJson).positions || [] : [];
		var parent = graph.getDefaultParent();
		var model = graph.getModel();
		var cells = {};
		var placed = true;
		model.beginUpdate();
		try {
			graph.removeCells(graph.getChildCells(parent, true, true));
			positions.forEach(function(position) {
				var vertex = graph.insertVertex(parent, position.name, label(position), position.x || 0,
						position.y || 0, 160, 50, position.multi ? 'dashed=1' : null);
				vertex.position = position;
				cells[position.name] = vertex;
				placed = placed && position.x !== undefined;
			});
			positions.forEach(function(position) {
				if (position.parent && cells[position.parent]) {
					graph.insertEdge(parent, null, '', cells[position.parent], cells[position.name]);
				}
			});
			if (!placed) {
				var layout = new mxCompactTreeLayout(graph, false);
				layout.levelDistance = 40;
				layout.nodeDistance = 20;
				positions.forEach(function(position) {
					if (position.type === 'root' || !cells[position.parent]) {
						layout.execute(parent, cells[position.name]);
					}
				});
			}
		} finally {
			model.endUpdate();
		}
		return cells;
	}

	/* The chart as graph JSON, with each position's place. */
	function toJson(graph) {
		var positions = [];
		graph.getChildVertices(graph.getDefaultParent()).forEach(function(vertex) {
			var position = vertex.position;
			var geometry = vertex.getGeometry();
			position.x = geometry.x;
			position.y = geometry.y;
			positions.push(position);
		});
		return JSON.stringify({ positions: positions });
	}

	function select(graph, cells, names) {
		var selection = [];
		(names || []).forEach(function(name) {
			if (cells[name]) {
				selection.push(cells[name]);
			}
		});
		graph.setSelectionCells(selection);
	}

	function print(graph, pages) {
		var scale = pages > 1 ? mxUtils.getScaleForPageCount(pages, graph) : 1;
		var preview = new mxPrintPreview(graph, scale);
		preview.open();
	}

	return { createGraph: createGraph, load: load, toJson: toJson, select: select, print: print };
})();
