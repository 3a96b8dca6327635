// Stand-in for the platform's e4 table part interface (not served).
package org.eclipse.osbp.ui.api.e4;

import java.util.ArrayList;

import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;

import com.vaadin.ui.Component;

/** A table part that dialogs and actions reach through the part's context. */
public interface IE4Table {
	void setEnableManualInput(boolean manualInput);

	void setInput(Object dto);

	/** The axis ordinals of the cell set slice the tables show. */
	ArrayList<Integer> getCoordinateSystem();

	/** The datamart's result, limited to a first part of the rows or whole. */
	DerivedCellSet getCellSet(boolean limited);

	/** Reloads the data into the shown tables; a part without cell set tables has nothing to reload. */
	default void dataRefresh() {
	}

	/** Whether the filters allow a query; a part without filters always may. */
	default boolean renderAllowed() {
		return true;
	}

	/** The tab sheets (axes beyond 2) and tables of a cell set; a part without cell set tables shows none. */
	default Component createTabSheet(DerivedCellSet cellSet, Integer axisNo) {
		return null;
	}
}
