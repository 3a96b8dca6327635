// Stand-in for the platform's datamart filter generator (not served).
package org.eclipse.osbp.xtext.datamart.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
import org.eclipse.osbp.ui.api.datamart.IDatamartFilterGenerator;
import org.eclipse.osbp.ui.api.layout.IViewLayoutManager;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;

import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.ListSelect;

/**
 * A bar of select fields, one per filter of the datamart that the user picks from (id filters are
 * set by the selections of other views), put above the view's data area.
 */
public class DatamartFilterGenerator implements IDatamartFilterGenerator {

	private final IDataMart datamart;
	private final IEclipseContext context;
	private final boolean showCaption;
	private final int numMultiRows;
	private final List<FilterChangeListener> listeners = new ArrayList<>();

	public DatamartFilterGenerator(IDataMart datamart, IEclipseContext context, boolean showCaption, int numMultiRows) {
		this.datamart = datamart;
		this.context = context;
		this.showCaption = showCaption;
		this.numMultiRows = numMultiRows;
	}

	private static boolean isIdFilter(DatamartFilter filter) {
		return filter.getType() == DatamartFilter.FilterType.BY_ID
				|| filter.getType() == DatamartFilter.FilterType.BY_HISTUUID;
	}

	@Override
	public void createUIFilters(IViewLayoutManager layoutManager) {
		datamart.renderFilters();
		HorizontalLayout bar = new HorizontalLayout();
		bar.setSpacing(true);
		bar.addStyleName("os-filter-bar");
		IDSLMetadataService dslMetadataService = context == null ? null : context.get(IDSLMetadataService.class);
		for (final DatamartFilter filter : datamart.getFilters()) {
			if (isIdFilter(filter)) {
				continue;
			}
			final AbstractSelect field;
			if (filter.getMultipleType() == DatamartFilter.MultipleType.MULTIPLE) {
				ListSelect list = new ListSelect();
				list.setMultiSelect(true);
				list.setRows(numMultiRows);
				field = list;
			} else {
				field = new ComboBox();
			}
			if (showCaption) {
				field.setCaption(dslMetadataService == null || datamart.getUser() == null ? filter.getName()
						: dslMetadataService.translate(datamart.getUser().getLocale().toLanguageTag(), filter.getName()));
			}
			field.addItems(filter.getItems());
			field.setImmediate(true);
			field.addValueChangeListener(event -> {
				Object value = field.getValue();
				List<String> selection = new ArrayList<>();
				for (Object item : value instanceof Collection ? (Collection<?>) value
						: value == null ? Collections.emptyList() : Collections.singleton(value)) {
					selection.add(String.valueOf(item));
				}
				filter.setSelectedData(selection);
				filter.computeCondition();
				for (FilterChangeListener listener : new ArrayList<>(listeners)) {
					listener.filterChanged(filter);
				}
			});
			bar.addComponent(field);
		}
		if (bar.getComponentCount() > 0 && layoutManager.getDataArea().getParent() instanceof AbstractOrderedLayout) {
			AbstractOrderedLayout parent = (AbstractOrderedLayout) layoutManager.getDataArea().getParent();
			parent.addComponent(bar, parent.getComponentIndex(layoutManager.getDataArea()));
		}
	}

	@Override
	public boolean selectItem(EventDispatcherEvent event, boolean selectById) {
		boolean changed = false;
		String topic = event.getTopic();
		for (DatamartFilter filter : datamart.getFilters()) {
			if (isIdFilter(filter)) {
				Object id = event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.ID);
				String idName = filter.getEntityName() + "." + filter.getName().substring(filter.getName().lastIndexOf('.') + 1);
				if (id != null && topic != null && (topic.equals(idName) || topic.endsWith("." + idName))) {
					filter.setSelectedData(Collections.singletonList(String.valueOf(id)));
					filter.computeCondition();
					filter.setSql(filter.getCondition()); // a selected id filter has SQL: its view may render
					changed = true;
				}
			} else if (filter.getName().equals(topic)
					&& event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.LIST) instanceof List) {
				List<String> selection = new ArrayList<>();
				for (Object item : (List<?>) event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.LIST)) {
					selection.add(String.valueOf(item));
				}
				filter.setSelectedData(selection);
				filter.computeCondition();
				changed = true;
			}
		}
		return changed;
	}

	@Override
	public void addFilterChangeListener(FilterChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeFilterChangeListener(FilterChangeListener listener) {
		listeners.remove(listener);
	}
}
