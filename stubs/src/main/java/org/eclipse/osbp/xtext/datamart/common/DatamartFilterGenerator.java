// Stand-in for the platform's datamart filter generator (not served).
package org.eclipse.osbp.xtext.datamart.common;

import java.sql.Timestamp;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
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

import com.vaadin.shared.ui.datefield.Resolution;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.ListSelect;
import com.vaadin.ui.PopupDateField;

/**
 * A bar of select fields, one per filter of the datamart that the user picks from (id filters are
 * set by the selections of other views; a date filter gets two date fields), put above the view's
 * data area.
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
			String caption = dslMetadataService == null || datamart.getUser() == null ? filter.getName()
					: dslMetadataService.translate(datamart.getUser().getLocale().toLanguageTag(), filter.getName());
			if (filter.getType() == DatamartFilter.FilterType.BETWEEN_DATE) {
				bar.addComponent(dateRange(filter, showCaption ? caption : null));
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
				field.setCaption(caption);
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
				select(filter, selection);
			});
			bar.addComponent(field);
		}
		if (bar.getComponentCount() > 0 && layoutManager.getDataArea().getParent() instanceof AbstractOrderedLayout) {
			AbstractOrderedLayout parent = (AbstractOrderedLayout) layoutManager.getDataArea().getParent();
			parent.addComponent(bar, parent.getComponentIndex(layoutManager.getDataArea()));
		}
	}

	private void select(DatamartFilter filter, List<String> selection) {
		filter.setSelectedData(selection);
		filter.computeCondition();
		for (FilterChangeListener listener : new ArrayList<>(listeners)) {
			listener.filterChanged(filter);
		}
	}

	/** A date filter: the first and the last day of the range; an empty field leaves that end open. */
	private Component dateRange(DatamartFilter filter, String caption) {
		PopupDateField from = new PopupDateField(caption);
		PopupDateField until = new PopupDateField(caption == null ? null : "");
		HorizontalLayout range = new HorizontalLayout(from, until);
		range.setSpacing(true);
		for (PopupDateField field : Arrays.asList(from, until)) {
			field.setResolution(Resolution.DAY);
			field.setImmediate(true);
			field.addValueChangeListener(event -> select(filter, Arrays.asList(
					from.getValue() == null ? "" : new Timestamp(from.getValue().getTime()).toString(),
					until.getValue() == null ? "" : Timestamp.valueOf(until.getValue().toInstant()
							.atZone(ZoneId.systemDefault()).toLocalDate().atTime(LocalTime.MAX)).toString())));
		}
		return range;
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
