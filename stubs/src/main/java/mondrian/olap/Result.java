// Stand-in for the mondrian OLAP query result (not served).
package mondrian.olap;

import java.util.List;
import java.util.Map;

/** An MDX result: per axis its positions, each a list of member unique names; cells by coordinate. */
public class Result {

	/**
	 * These are plain lists here, while mondrian's Result is an interface that gives Axis objects
	 * and Cell objects.
	 */
	private final List<List<List<String>>> axes;
	private final Map<List<Integer>, Object> cells;

	public Result(List<List<List<String>>> axes, Map<List<Integer>, Object> cells) {
		this.axes = axes;
		this.cells = cells;
	}

	public List<List<List<String>>> getAxes() {
		return axes;
	}

	public Map<List<Integer>, Object> getCells() {
		return cells;
	}
}
