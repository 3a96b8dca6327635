package net.pelnono.app.it.model.datamarts;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mondrian.olap.Result;

/**
 * Builds the cube result of the IT datamarts from an SQL aggregate over the measurements: each row
 * of the statement gives one member name per rows hierarchy, then the measure name and its value.
 * Axis 0 holds one measure per measure name, axis 1 one position per distinct row, in the order the
 * statement returns them.
 */
final class MeasurementCells {

	private MeasurementCells() {
	}

	/**
	 * Parameters bind in order, the first to placeholder 1.
	 */
	static Result query(Connection connection, String sql, String[] hierarchies, Object... parameters) throws SQLException {
		Map<String, Integer> columns = new LinkedHashMap<String, Integer>();
		Map<List<String>, Integer> rows = new LinkedHashMap<List<String>, Integer>();
		Map<List<Integer>, Object> cells = new HashMap<List<Integer>, Object>();
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < parameters.length; i++) {
				statement.setObject(i + 1, parameters[i]);
			}
			try (ResultSet resultSet = statement.executeQuery()) {
				while (resultSet.next()) {
					List<String> members = new ArrayList<String>();
					for (int i = 0; i < hierarchies.length; i++) {
						// E.g. "[Timeline].[Timeline].[2020-05-04 10:11]" for a timeline value.
						members.add("[" + hierarchies[i] + "].[" + hierarchies[i] + "].[" + name(resultSet.getObject(i + 1)) + "]");
					}
					String measure = "[Measures].[" + name(resultSet.getObject(hierarchies.length + 1)) + "]";
					// Indexes are given in first-seen order, so the first measure is 0.
					if (!columns.containsKey(measure)) {
						columns.put(measure, columns.size());
					}
					if (!rows.containsKey(members)) {
						rows.put(members, rows.size());
					}
					// The value column follows the measure column; with two hierarchies it is
					// column 4.
					double value = resultSet.getDouble(hierarchies.length + 2);
					// A null aggregate adds no cell, but its row and measure keep their positions.
					if (!resultSet.wasNull()) {
						// The coordinate is measure index then row index; the second measure of
						// the third row is [1, 2].
						List<Integer> coordinate = new ArrayList<Integer>();
						coordinate.add(columns.get(measure));
						coordinate.add(rows.get(members));
						cells.put(coordinate, value);
					}
				}
			}
		}
		List<List<List<String>>> axes = new ArrayList<List<List<String>>>();
		List<List<String>> measures = new ArrayList<List<String>>();
		for (String measure : columns.keySet()) {
			List<String> position = new ArrayList<String>();
			position.add(measure);
			measures.add(position);
		}
		axes.add(measures);
		// Rows keep the order the statement first returned them.
		axes.add(new ArrayList<List<String>>(rows.keySet()));
		return new Result(axes, cells);
	}

	/** The member name of a value: a point of the timeline to the minute, a missing value as #null. */
	private static String name(Object value) {
		if (value == null) {
			return "#null";
		}
		if (value instanceof java.util.Date) {
			// Seconds are dropped, so two times in the same minute share one member name.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format((java.util.Date) value);
		}
		return value.toString();
	}
}
