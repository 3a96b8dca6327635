// Stand-in for the platform's filtering table over a cell set (not served).
package org.eclipse.osbp.xtext.table.common;

import java.util.HashMap;
import java.util.Map;

import com.vaadin.data.Container;
import com.vaadin.data.util.filter.SimpleStringFilter;
import com.vaadin.event.FieldEvents.TextChangeListener;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.AbstractTextField.TextChangeEventMode;
import com.vaadin.ui.CustomTable;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;

/**
 * A table shown over a {@link CellSetIndexedContainer} with the filtering table's filter bar: while
 * the bar is visible, a text field per visible column stands above the table (in the layout that
 * holds it) and the text typed there (as typed, or when entered) keeps only the rows whose cell in
 * that column contains it.
 */
public class CellSetFilterTable extends CustomTable {

	private static final long serialVersionUID = 1L;

	private TableFilterDecorator filterDecorator;
	private boolean filterBarVisible;
	private final HorizontalLayout filterBar = new HorizontalLayout();
	private final Map<Object, TextField> filterFields = new HashMap<>();
	private final Map<Object, Container.Filter> filters = new HashMap<>();

	public CellSetFilterTable() {
		filterBar.setWidth("100%");
		filterBar.setVisible(false);
		filterBar.addStyleName("filters-wrapper");
		addColumnReorderListener((Table.ColumnReorderListener) event -> buildFilterBar());
		addColumnCollapseListener((Table.ColumnCollapseListener) event -> buildFilterBar());
	}

	public void setFilterDecorator(TableFilterDecorator filterDecorator) {
		this.filterDecorator = filterDecorator;
	}

	public TableFilterDecorator getFilterDecorator() {
		return filterDecorator;
	}

	public void setFilterBarVisible(boolean filterBarVisible) {
		this.filterBarVisible = filterBarVisible;
		filterBar.setVisible(filterBarVisible);
		placeFilterBar();
	}

	public boolean isFilterBarVisible() {
		return filterBarVisible;
	}

	@Override
	public void setParent(HasComponents parent) {
		if (parent == null && filterBar.getParent() instanceof AbstractOrderedLayout) {
			((AbstractOrderedLayout) filterBar.getParent()).removeComponent(filterBar);
		}
		super.setParent(parent);
		placeFilterBar();
	}

	/** The bar goes into the table's layout just above the table. */
	private void placeFilterBar() {
		if (filterBarVisible && filterBar.getParent() == null && getParent() instanceof AbstractOrderedLayout) {
			AbstractOrderedLayout layout = (AbstractOrderedLayout) getParent();
			layout.addComponent(filterBar, Math.max(0, layout.getComponentIndex(this)));
		}
	}

	/** Beside its filter bar the table keeps the room it had alone. */
	@Override
	public void beforeClientResponse(boolean initial) {
		super.beforeClientResponse(initial);
		if (filterBar.getParent() != null && filterBar.getParent() == getParent()) {
			AbstractOrderedLayout layout = (AbstractOrderedLayout) getParent();
			if (layout.getExpandRatio(this) == 0) {
				layout.setExpandRatio(this, 1);
			}
		}
	}

	@Override
	public void setContainerDataSource(Container newDataSource) {
		super.setContainerDataSource(newDataSource);
		if (filters == null) {
			// called by the super constructor
			return;
		}
		// a new container (e.g. all rows after the first ones) keeps the texts typed so far
		Map<Object, Container.Filter> typed = new HashMap<>(filters);
		filters.clear();
		for (Map.Entry<Object, Container.Filter> entry : typed.entrySet()) {
			filter(entry.getKey(), ((SimpleStringFilter) entry.getValue()).getFilterString());
		}
		buildFilterBar();
	}

	@Override
	public void setColumnHeader(Object propertyId, String header) {
		super.setColumnHeader(propertyId, header);
		if (filterFields != null && filterFields.containsKey(propertyId)) {
			filterFields.get(propertyId).setInputPrompt(header);
		}
	}

	@Override
	public void setVisibleColumns(Object... visibleColumns) {
		super.setVisibleColumns(visibleColumns);
		buildFilterBar();
	}

	private void buildFilterBar() {
		if (filterBar == null) {
			return;
		}
		filterBar.removeAllComponents();
		for (Object propertyId : getVisibleColumns()) {
			if (!isColumnCollapsed(propertyId)) {
				TextField field = filterFields.computeIfAbsent(propertyId, this::createFilterField);
				field.setInputPrompt(getColumnHeader(propertyId));
				filterBar.addComponent(field);
				filterBar.setExpandRatio(field, 1);
			}
		}
	}

	private TextField createFilterField(Object propertyId) {
		TextField field = new TextField();
		field.setWidth("100%");
		field.setNullRepresentation("");
		field.setTextChangeEventMode(TextChangeEventMode.TIMEOUT);
		if (filterDecorator != null && filterDecorator.getTextChangeTimeout() > 0) {
			field.setTextChangeTimeout(filterDecorator.getTextChangeTimeout());
		}
		field.addTextChangeListener((TextChangeListener) event -> filter(propertyId, event.getText()));
		field.addValueChangeListener(event -> filter(propertyId, field.getValue()));
		return field;
	}

	/** Only the rows whose cell of the column contains the text (any case) stay; no text, no filter. */
	private void filter(Object propertyId, String text) {
		Container container = getContainerDataSource();
		if (!(container instanceof Container.Filterable)) {
			return;
		}
		Container.Filterable filterable = (Container.Filterable) container;
		Container.Filter old = filters.get(propertyId);
		if (old instanceof SimpleStringFilter && ((SimpleStringFilter) old).getFilterString().equalsIgnoreCase(text)) {
			// the text entered is the one typed: the rows stay as they are
			return;
		}
		filters.remove(propertyId);
		if (old != null) {
			filterable.removeContainerFilter(old);
		}
		if (text != null && !text.isEmpty() && container.getContainerPropertyIds().contains(propertyId)) {
			Container.Filter filter = new SimpleStringFilter(propertyId, text, true, false);
			filters.put(propertyId, filter);
			filterable.addContainerFilter(filter);
		}
	}

	/** The cell set container the table shows, null while it shows another container. */
	public CellSetIndexedContainer getCellSetIndexedContainer() {
		Container container = getContainerDataSource();
		return container instanceof CellSetIndexedContainer ? (CellSetIndexedContainer) container : null;
	}
}
