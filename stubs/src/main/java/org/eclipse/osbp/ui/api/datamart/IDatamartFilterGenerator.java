// Stand-in for the platform's datamart filter generator interface (not served).
package org.eclipse.osbp.ui.api.datamart;

import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.ui.api.layout.IViewLayoutManager;

/** Builds the filter fields of a datamart into a view and sets the filters from selections. */
public interface IDatamartFilterGenerator {

	/** Told when the user changed the selection of a filter. */
	interface FilterChangeListener {
		void filterChanged(DatamartFilter changedFilter);
	}

	void createUIFilters(IViewLayoutManager layoutManager);

	/** Sets the filters the event names from its data; true when a filter changed. */
	boolean selectItem(EventDispatcherEvent event, boolean selectById);

	void addFilterChangeListener(FilterChangeListener listener);

	void removeFilterChangeListener(FilterChangeListener listener);
}
