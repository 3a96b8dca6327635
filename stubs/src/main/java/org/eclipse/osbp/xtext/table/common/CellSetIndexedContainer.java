// Stand-in for the platform's table container over a derived cell set (not served).
package org.eclipse.osbp.xtext.table.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedAxis;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCell;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedMember;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedPosition;

import com.vaadin.data.util.IndexedContainer;

/**
 * The slice of a cell set at the coordinate system's outer axes (the tabs): one property per
 * position of axis 0, named by its members, one item per position of axis 1, with the row index as
 * item id. Each column is shown through its {@link PropertyLookup}, found by the upper-case column
 * name.
 */
public class CellSetIndexedContainer extends IndexedContainer {

	private static final long serialVersionUID = 1L;

	private final IEclipseContext eclipseContext;
	private final Map<String, PropertyLookup> attributeLookupMap;
	private final List<Integer> coordinate;
	private final Map<Object, DerivedPosition> columns = new LinkedHashMap<>();
	private Locale locale;

	public CellSetIndexedContainer(IEclipseContext eclipseContext, Map<String, PropertyLookup> attributeLookupMap,
			DerivedCellSet cellSet, List<Integer> coordinateSystem, boolean isSyncAsync) {
		this.eclipseContext = eclipseContext;
		this.attributeLookupMap = attributeLookupMap;
		this.coordinate = new ArrayList<>(coordinateSystem);
		while (coordinate.size() < 2) {
			coordinate.add(0);
		}
		for (DerivedPosition position : cellSet.getAxes().get(0).getPositions()) {
			Object propertyId = columnName(position);
			columns.put(propertyId, position);
			addContainerProperty(propertyId, Object.class, null);
		}
		fill(cellSet);
	}

	private static String columnName(DerivedPosition position) {
		StringBuilder name = new StringBuilder();
		for (DerivedMember member : position.getMembers()) {
			if (name.length() > 0) {
				name.append('.');
			}
			name.append(member.getCaption());
		}
		return name.toString();
	}

	private PropertyLookup lookup(Object propertyId) {
		return attributeLookupMap == null ? null : attributeLookupMap.get(propertyId.toString().toUpperCase());
	}

	@SuppressWarnings("unchecked")
	private void fill(DerivedCellSet cellSet) {
		DerivedAxis rows = cellSet.getAxes().get(1);
		List<Integer> cellCoordinate = new ArrayList<>(coordinate);
		for (int row = 0; row < rows.getPositionCount(); row++) {
			cellCoordinate.set(1, row);
			com.vaadin.data.Item item = addItem(Integer.valueOf(row));
			int column = 0;
			for (Object propertyId : columns.keySet()) {
				cellCoordinate.set(0, column++);
				DerivedCell cell = cellSet.getCell(cellCoordinate);
				Object value = cell == null ? null : cell.getValue();
				PropertyLookup lookup = lookup(propertyId);
				item.getItemProperty(propertyId).setValue(lookup == null ? value : lookup.format(value));
			}
		}
	}

	/** The axis 0 position the column shows, null for a column the container does not have. */
	public DerivedPosition getColumnPosition(Object propertyId) {
		return columns.get(propertyId);
	}

	/**
	 * Takes the rows of a new cell set with the same columns; false (nothing changed) when the
	 * columns differ, so the caller rebuilds the view.
	 */
	public boolean updateContainer(DerivedCellSet cellSet) {
		if (cellSet == null) {
			return false;
		}
		List<Object> newColumns = new ArrayList<>();
		for (DerivedPosition position : cellSet.getAxes().get(0).getPositions()) {
			newColumns.add(columnName(position));
		}
		if (!newColumns.equals(new ArrayList<>(columns.keySet()))) {
			return false;
		}
		removeAllItems();
		fill(cellSet);
		return true;
	}

	/** Column headers in the user's language (hidden where the lookup says so) and the columns collapsed at start. */
	public void addExtras(CellSetFilterTable table) {
		IDSLMetadataService dslMetadataService = eclipseContext == null ? null
				: eclipseContext.get(IDSLMetadataService.class);
		for (Object propertyId : columns.keySet()) {
			PropertyLookup lookup = lookup(propertyId);
			String header = propertyId.toString();
			Locale headerLocale = locale != null ? locale : eclipseContext == null || eclipseContext.get(IUser.class) == null ? null
					: eclipseContext.get(IUser.class).getLocale();
			if (dslMetadataService != null && headerLocale != null) {
				header = dslMetadataService.translate(headerLocale.toLanguageTag(), header);
			}
			table.setColumnHeader(propertyId, lookup != null && lookup.isHideLabel() ? "" : header);
			if (lookup != null && lookup.isCollapseColumn() && table.isColumnCollapsingAllowed()) {
				table.setColumnCollapsed(propertyId, true);
			}
		}
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	@Override
	public List<Object> getAllItemIds() {
		return super.getAllItemIds();
	}

	/** The cell text of the item in the column named (any case), null without such a column. */
	public String getStringValueByProperty(Integer itemId, String propertyName) {
		for (Object propertyId : columns.keySet()) {
			if (propertyId.toString().equalsIgnoreCase(propertyName)) {
				Object value = getContainerProperty(itemId, propertyId).getValue();
				return value == null ? null : value.toString();
			}
		}
		return null;
	}
}
