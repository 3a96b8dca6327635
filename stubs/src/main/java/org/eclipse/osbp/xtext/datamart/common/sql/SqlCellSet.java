// Stand-in for the platform's cell set of an SQL result (not served).
package org.eclipse.osbp.xtext.datamart.common.sql;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osbp.bpm.api.BPMTaskSummary;
import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.ui.api.datamart.DatamartPrimary;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.ui.api.useraccess.IUserAccessService;
import org.eclipse.osbp.xtext.datamart.common.DatamartDtoMapper;

/**
 * Reads a whole result set into rows whose columns follow the datamart's axis order, and collects the
 * primary keys of every row into the datamart's primary lists: one key a row in every list, so a
 * selected row's index finds its key in each.
 */
public class SqlCellSet {

	private final List<String> columns = new ArrayList<>();
	private final List<Integer> types = new ArrayList<>();
	private final List<List<Object>> rows = new ArrayList<>();
	private final Map<String, IDataMart.EType> idMap;
	private OperativeDtoContainer operativeDtoContainer;

	@SuppressWarnings("rawtypes")
	public SqlCellSet(ResultSet rs, ResultSetMetaData metaData, IUser user, Map<String, String> resultAttributes,
			Map<Integer, ArrayList<String>> axisMap, Map<String, IDataMart.EType> idMap, Map<String, String> aliasMap,
			Map<String, IDataMart.AttributeVisibility> hiddenMap, DatamartDtoMapper datamartDtoMapper,
			Class operativeDtoClass, List<IDto> operativeDtos, Map<String, DatamartPrimary> primaryList,
			IUserAccessService userAccessService, boolean showCaption) throws SQLException {
		this.idMap = idMap;
		List<String> labels = new ArrayList<>();
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			labels.add(metaData.getColumnLabel(i));
		}
		for (List<String> axis : axisMap.values()) {
			for (String column : axis) {
				if (labels.contains(column) && !columns.contains(column)) {
					columns.add(column);
				}
			}
		}
		for (String label : labels) {
			if (!columns.contains(label)) {
				columns.add(label);
			}
		}
		for (String column : columns) {
			types.add(metaData.getColumnType(labels.indexOf(column) + 1));
		}
		Map<DatamartPrimary, Integer> keyColumns = new HashMap<>();
		for (DatamartPrimary primary : primaryList.values()) {
			primary.clear();
			keyColumns.put(primary, keyColumn(primary, primaryList.values()));
		}
		while (rs.next()) {
			List<Object> row = new ArrayList<>();
			for (String column : columns) {
				row.add(rs.getObject(labels.indexOf(column) + 1));
			}
			rows.add(row);
			for (DatamartPrimary primary : primaryList.values()) {
				int keyColumn = keyColumns.get(primary);
				primary.addKey(keyColumn < 0 ? null : row.get(keyColumn));
			}
		}
		if (operativeDtoClass != null) {
			operativeDtoContainer = new OperativeDtoContainer(operativeDtoClass, operativeDtos);
		}
	}

	/**
	 * The column of the primary's keys: its own alias, else the alias of a subtype of its entity (joined
	 * on the supertype's id, so the ids are the same); -1 where the result has neither.
	 */
	private int keyColumn(DatamartPrimary primary, Collection<DatamartPrimary> primaries) {
		if (columns.contains(primary.getAlias())) {
			return columns.indexOf(primary.getAlias());
		}
		Class<?> entity = entityClass(primary.getEntityName());
		for (DatamartPrimary other : primaries) {
			Class<?> subtype = entityClass(other.getEntityName());
			if (entity != null && subtype != null && subtype != entity && entity.isAssignableFrom(subtype)
					&& columns.contains(other.getAlias())) {
				return columns.indexOf(other.getAlias());
			}
		}
		return -1;
	}

	private static Class<?> entityClass(String name) {
		try {
			return Class.forName(name, false, SqlCellSet.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** One row per task; each axis column is read through the task's getter of that name. */
	public SqlCellSet(List<BPMTaskSummary> tasks, Map<Integer, ArrayList<String>> axisMap) {
		this.idMap = null;
		for (List<String> axis : axisMap.values()) {
			columns.addAll(axis);
		}
		if (tasks != null) {
			for (BPMTaskSummary task : tasks) {
				List<Object> row = new ArrayList<>();
				for (String column : columns) {
					row.add(task == null ? null : property(task, column));
				}
				rows.add(row);
			}
		}
	}

	private static Object property(Object bean, String name) {
		try {
			Method getter = bean.getClass().getMethod("get" + name);
			return getter.invoke(bean);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	public long getFetchedRows() {
		return rows.size();
	}

	public List<String> getColumns() {
		return columns;
	}

	public List<List<Object>> getRows() {
		return rows;
	}

	/** The column's SQL type (java.sql.Types); OTHER where no result set told it. */
	public int getColumnType(int column) {
		return column < types.size() ? types.get(column) : Types.OTHER;
	}

	public boolean isIdColumn(String column) {
		return idMap != null && idMap.containsKey(column);
	}

	public OperativeDtoContainer getOperativeDtoContainer() {
		return operativeDtoContainer;
	}
}
