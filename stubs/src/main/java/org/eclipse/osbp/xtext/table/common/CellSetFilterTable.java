// Stand-in for the platform's filtering table over a cell set (not served).
package org.eclipse.osbp.xtext.table.common;

import com.vaadin.data.Container;
import com.vaadin.ui.CustomTable;

/** A table shown over a {@link CellSetIndexedContainer}, with the filter bar settings of the filtering table. */
public class CellSetFilterTable extends CustomTable {

	private static final long serialVersionUID = 1L;

	private TableFilterDecorator filterDecorator;
	private boolean filterBarVisible;

	public void setFilterDecorator(TableFilterDecorator filterDecorator) {
		this.filterDecorator = filterDecorator;
	}

	public TableFilterDecorator getFilterDecorator() {
		return filterDecorator;
	}

	public void setFilterBarVisible(boolean filterBarVisible) {
		this.filterBarVisible = filterBarVisible;
	}

	public boolean isFilterBarVisible() {
		return filterBarVisible;
	}

	/** The cell set container the table shows, null while it shows another container. */
	public CellSetIndexedContainer getCellSetIndexedContainer() {
		Container container = getContainerDataSource();
		return container instanceof CellSetIndexedContainer ? (CellSetIndexedContainer) container : null;
	}
}
