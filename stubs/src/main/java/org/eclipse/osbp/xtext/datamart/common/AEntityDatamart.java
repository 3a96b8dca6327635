// Stand-in for the platform's base of SQL/entity datamarts (not served).
package org.eclipse.osbp.xtext.datamart.common;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.userfilter.UserFilterMap;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;

/** Base of the datamarts that query the database through JDBC. */
public abstract class AEntityDatamart extends ADatamart {

	@Override
	public abstract Connection connect();

	public abstract Map<Integer, ArrayList<String>> getAxisMap();

	public abstract Map<String, EType> getIdMap();

	public abstract Map<String, String> getAliasMap();

	public abstract Map<String, AttributeVisibility> getHiddenMap();

	public abstract Map<String, DatamartPrimary> getPrimaryList();

	public abstract Map<String, String> getTypesProp();

	public abstract boolean isMoreToLoad();

	public abstract String applyFilters();

	public abstract String insertCondition(String filteredStatement, String condition);

	@SuppressWarnings("rawtypes")
	public abstract DerivedCellSet getResults(boolean limited, Class operativeDtoClass, List<IDto> operativeDtos);

	public String addUserFilter(String sql, String entity) {
		return addUserFilter(sql, entity, entity);
	}

	/** Restricts the entity's rows to the ids the user's filter lets in (or keeps out). */
	public String addUserFilter(String sql, String entity, String entityAlias) {
		UserFilterMap userFilter = getUser() == null ? null : getUser().getUserFilter();
		if (userFilter == null) {
			return sql;
		}
		boolean in = userFilter.getInFilterMap() != null && !userFilter.getInFilterMap().isEmpty();
		Map<String, List<String>> map = in ? userFilter.getInFilterMap() : userFilter.getNotFilterMap();
		List<String> ids = new ArrayList<>();
		for (Map.Entry<String, List<String>> entry : map == null ? new ArrayList<Map.Entry<String, List<String>>>()
				: map.entrySet()) {
			if (entry.getKey().contains(entity)) {
				for (String id : entry.getValue()) {
					ids.add("'" + id.replace("'", "''") + "'");
				}
			}
		}
		if (ids.isEmpty()) {
			return sql;
		}
		String condition = " (" + entityAlias + ".id " + (in ? "in" : "not in") + " (" + String.join(",", ids) + ")) ";
		if (sql.contains(condition)) {
			return sql;
		}
		return insertCondition(sql, (sql.toLowerCase().contains(" where ") ? " and " : " where ") + condition);
	}

	/** ANDs the condition onto the statement's where part, adding a where part if there is none. */
	public String insertHistCondition(String filteredStatement, String condition) {
		if (filteredStatement.toLowerCase().contains(" where ")) {
			return insertCondition(filteredStatement, " and " + condition);
		}
		return insertCondition(filteredStatement, " where " + condition);
	}
}
