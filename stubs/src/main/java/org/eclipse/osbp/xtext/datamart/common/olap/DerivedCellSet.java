// Stand-in for the platform's derived cell set (not served).
package org.eclipse.osbp.xtext.datamart.common.olap;

import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mondrian.olap.Result;

import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.xtext.datamart.common.sql.OperativeDtoContainer;
import org.eclipse.osbp.xtext.datamart.common.sql.SqlCellSet;
import mondrian.olap.Member.MemberType;

/**
 * A result seen as axes of positions of members and cells at axis coordinates. An SQL result gives
 * axis 0 = one position per column, axis 1 = one position per row, cell (column, row) = the value; its
 * numeric columns are the measures (id columns are none), its text columns name the rows.
 */
public class DerivedCellSet {

	private static final List<Integer> NUMERIC = Arrays.asList(Types.TINYINT, Types.SMALLINT, Types.INTEGER,
			Types.BIGINT, Types.REAL, Types.FLOAT, Types.DOUBLE, Types.NUMERIC, Types.DECIMAL);
	private static final List<Integer> TEXT = Arrays.asList(Types.CHAR, Types.VARCHAR, Types.NCHAR, Types.NVARCHAR);

	private final List<DerivedAxis> axes = new ArrayList<>();
	private final List<List<Object>> sqlRows;
	private final Map<List<Integer>, Object> olapCells;
	private final SqlCellSet sqlCellSet;
	private final IDSLMetadataService dslMetadataService;
	private final IUser user;

	public DerivedCellSet(SqlCellSet cellSet, ResultSetMetaData metaData, IDSLMetadataService dslMetadataService,
			IUser user) {
		this.sqlCellSet = cellSet;
		this.dslMetadataService = dslMetadataService;
		this.user = user;
		this.olapCells = null;
		this.sqlRows = cellSet.getRows();
		DerivedAxis columns = new DerivedAxis(0);
		List<Integer> textColumns = new ArrayList<>();
		for (int i = 0; i < cellSet.getColumns().size(); i++) {
			String column = cellSet.getColumns().get(i);
			int type = cellSet.getColumnType(i);
			boolean id = cellSet.isIdColumn(column);
			columns.add(new DerivedPosition(new DerivedMember(column, column, "columns",
					!id && NUMERIC.contains(type) ? MemberType.MEASURE : MemberType.REGULAR)));
			if (!id && TEXT.contains(type)) {
				textColumns.add(i);
			}
		}
		DerivedAxis rows = new DerivedAxis(1);
		for (int i = 0; i < sqlRows.size(); i++) {
			List<String> names = new ArrayList<>();
			for (int column : textColumns) {
				if (sqlRows.get(i).get(column) != null) {
					names.add(sqlRows.get(i).get(column).toString());
				}
			}
			if (names.isEmpty()) {
				names.add(Integer.toString(i));
			}
			rows.add(new DerivedPosition(new DerivedMember("[rows].[" + String.join("].[", names) + "]",
					String.join(" ", names), "rows", MemberType.REGULAR)));
		}
		axes.add(columns);
		axes.add(rows);
	}

	public DerivedCellSet(Result result, IDSLMetadataService dslMetadataService, IUser user) {
		this.sqlCellSet = null;
		this.sqlRows = null;
		this.dslMetadataService = dslMetadataService;
		this.user = user;
		this.olapCells = result == null ? null : result.getCells();
		if (result != null) {
			int ordinal = 0;
			for (List<List<String>> positions : result.getAxes()) {
				DerivedAxis axis = new DerivedAxis(ordinal++);
				for (List<String> members : positions) {
					List<DerivedMember> list = new ArrayList<>();
					for (String uniqueName : members) {
						list.add(DerivedMember.fromUniqueName(uniqueName));
					}
					axis.add(new DerivedPosition(list));
				}
				axes.add(axis);
			}
		}
	}

	public List<DerivedAxis> getAxes() {
		return axes;
	}

	/** The cell at the coordinate (one ordinal per axis); null outside the result. */
	public DerivedCell getCell(List<Integer> coordinate) {
		if (sqlRows != null) {
			int column = coordinate.get(0);
			int row = coordinate.size() > 1 ? coordinate.get(1) : 0;
			if (row < 0 || row >= sqlRows.size() || column < 0 || column >= sqlRows.get(row).size()) {
				return null;
			}
			return new DerivedCell(sqlRows.get(row).get(column));
		}
		if (olapCells == null || !olapCells.containsKey(coordinate)) {
			return null;
		}
		return new DerivedCell(olapCells.get(new ArrayList<>(coordinate)));
	}

	public OperativeDtoContainer getOperativeDtoContainer() {
		return sqlCellSet == null ? null : sqlCellSet.getOperativeDtoContainer();
	}

	public long getFetchedRows() {
		return sqlCellSet == null ? 0 : sqlCellSet.getFetchedRows();
	}

	public IDSLMetadataService getDslMetadataService() {
		return dslMetadataService;
	}

	public IUser getUser() {
		return user;
	}
}
