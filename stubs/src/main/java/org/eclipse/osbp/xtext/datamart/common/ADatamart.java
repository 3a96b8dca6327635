// Stand-in for the platform's datamart base class (not served).
package org.eclipse.osbp.xtext.datamart.common;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.IDataMart;

/** Filter list and vendor SQL shared by the generated datamarts. */
public abstract class ADatamart implements IDataMart {

	private ArrayList<DatamartFilter> filters;

	protected abstract ArrayList<DatamartFilter> initializeFilterMap();

	/** The datamart's name: its class name without "Datamart". */
	public String getName() {
		return getClass().getSimpleName().replaceFirst("Datamart$", "");
	}

	public abstract Object connect();

	public abstract void disconnect();

	public abstract String getPersistenceUnit();

	public abstract String getPrimaryFilterId();

	public abstract List<Object> getPrimaryListKeys(String columnId);

	public abstract boolean contains(Object key);

	public abstract Map<String, EType> getTypesMap();

	public abstract String getResultAttribute(String attributeName);

	public abstract void clearCache();

	public abstract void renderFilters();

	@Override
	public ArrayList<DatamartFilter> getFilters() {
		if (filters == null) {
			filters = initializeFilterMap();
		}
		return filters;
	}

	/** Recomputes every filter's condition from its current selection. */
	public void computeConditions() {
		for (DatamartFilter filter : getFilters()) {
			filter.computeCondition();
		}
	}

	/** The filter's SQL with the vendor placeholders resolved for the connected database. */
	public String getVendorSql(DatamartFilter filter) {
		String sql = filter.getSql();
		if (sql == null || !sql.contains("{{")) {
			return sql;
		}
		String product = "";
		Object connection = connect();
		if (connection instanceof Connection) {
			try {
				product = ((Connection) connection).getMetaData().getDatabaseProductName().toLowerCase();
			} catch (SQLException e) {
				product = "";
			}
		}
		String oneRow = product.contains("h2") || product.contains("oracle") || product.contains("mysql") ? "DUAL"
				: product.contains("derby") ? "SYSIBM.SYSDUMMY1" : "(select 1 as one) onerow";
		return sql.replace("{{ONE_ROW_ONE_COLUMN_TABLE}}", oneRow);
	}

	public String vendorConvertToTimestampSQL(Timestamp timestamp) {
		return "TIMESTAMP '" + timestamp.toString() + "'";
	}

	public String vendorConvertToDateSQL(Date date) {
		return "DATE '" + date.toString() + "'";
	}
}
