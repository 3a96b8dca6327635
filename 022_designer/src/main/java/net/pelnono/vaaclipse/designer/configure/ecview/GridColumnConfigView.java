/*
 * Lets the user edit and reorder the columns of a CxGrid through an inline-editable Vaadin grid.
 * dataToUi wraps each model column in a TempColumn bean kept in a BeanContainer, and relies on the
 * container that initView builds. Grid edits change only those beans, so the model stays untouched
 * until doAcceptSettings copies every bean back and rebuilds the model's column list. The list is
 * rebuilt in the container's current order, and the up and down buttons reorder the container's
 * rows, so they set the final column order.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.data.util.AbstractBeanContainer;
import com.vaadin.data.util.BeanContainer;
import com.vaadin.data.util.converter.StringToIntegerConverter;
import com.vaadin.data.validator.IntegerRangeValidator;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;

import org.eclipse.osbp.ecview.extension.grid.CxGrid;
import org.eclipse.osbp.ecview.extension.grid.CxGridColumn;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;
import org.vaadin.gridutil.renderer.BooleanRenderer;

@SuppressWarnings("serial")
public class GridColumnConfigView extends AbstractSettingsView<CxGrid> implements Button.ClickListener {

	@Inject
	ThemeEngine themeEngine;

	@Inject
	ResourceInfoProvider resourceInfoProvider;

	protected Grid grid;
	protected VerticalLayout layout;
	/**
	 * One TempColumn per model column; the order of its item ids is the order written back to the
	 * model.
	 */
	private BeanContainer<TempColumn, TempColumn> container;
	private HorizontalLayout buttonBar;
	private Button moveUp;
	private Button moveDown;

	@Override
	protected void dataToUi() {
		for (CxGridColumn col : model.getColumns()) {
			container.addBean(new TempColumn(col));
		}
	}

	@Override
	@PostConstruct
	protected void initView() {
		// Builds the button bar, the grid and the bean container, then sets up each grid column's
		// renderer, converter and editor field.
		layout = new VerticalLayout();
		setCompositionRoot(layout);

		buttonBar = new HorizontalLayout();
		buttonBar.setSpacing(true);
		layout.addComponent(buttonBar);

		// The view handles clicks for both buttons itself; buttonClick tells them apart by
		// comparing the clicked button with these fields.
		moveUp = new Button("up", this);
		moveUp.addStyleName("up");
		buttonBar.addComponent(moveUp);

		moveDown = new Button("down", this);
		moveDown.addStyleName("down");
		buttonBar.addComponent(moveDown);

		grid = new Grid();
		// Inline editing writes through the container's bean properties straight into the
		// TempColumn fields.
		grid.setEditorEnabled(true);
		grid.setSelectionMode(Grid.SelectionMode.SINGLE);

		layout.addComponent(grid);
		// Expand ratio 1 lets the grid take all vertical space left under the button bar.
		layout.setExpandRatio(grid, 1f);
		grid.setSizeFull();

		container = new BeanContainer<GridColumnConfigView.TempColumn, GridColumnConfigView.TempColumn>(TempColumn.class);
		// each bean serves as its own item id
		container.setBeanIdResolver(new AbstractBeanContainer.BeanIdResolver<GridColumnConfigView.TempColumn, GridColumnConfigView.TempColumn>() {

			@Override
			public TempColumn getIdForBean(TempColumn bean) {
				return bean;
			}
		});
		// Bean introspection also turns getColumn() into a "column" property; removing it keeps
		// the wrapped CxGridColumn out of the grid so only the copied values appear.
		container.removeContainerProperty("column");

		grid.setContainerDataSource(container);
		// These strings must match the TempColumn bean property names, since grid.getColumn below
		// looks the columns up by the same ids.
		grid.setColumnOrder("propertyPath", "hidden", "hideable", "sortable", "editable",
				"expandRatio", "label", "labelI18nKey", "headerCaption", "headerCaptionI18nKey");

		// The property path identifies the row, so it is shown but cannot be edited or sorted.
		Grid.Column propertyCol = grid.getColumn("propertyPath");
		propertyCol.setEditable(false);
		propertyCol.setSortable(false);
		
		// setHidden(false) concerns the grid column's own visibility; the bean property that
		// happens to be named "hidden" is only the edited value, shown through BooleanRenderer and
		// edited with a CheckBox.
		Grid.Column collapsedCol = grid.getColumn("hidden");
		collapsedCol.setHidden(false);
		collapsedCol.setRenderer(new BooleanRenderer());
		collapsedCol.setEditable(true);
		collapsedCol.setEditorField(new CheckBox(""));

		Grid.Column collapsibleCol = grid.getColumn("hideable");
		collapsibleCol.setHidden(false);
		collapsibleCol.setRenderer(new BooleanRenderer());
		collapsibleCol.setEditable(true);
		collapsibleCol.setEditorField(new CheckBox(""));

		Grid.Column editableCol = grid.getColumn("editable");
		editableCol.setHidden(false);
		editableCol.setRenderer(new BooleanRenderer());
		editableCol.setEditable(true);
		editableCol.setEditorField(new CheckBox(""));

		Grid.Column sortableCol = grid.getColumn("sortable");
		sortableCol.setHidden(false);
		sortableCol.setRenderer(new BooleanRenderer());
		sortableCol.setEditable(true);
		sortableCol.setEditorField(new CheckBox(""));
		
		Grid.Column labelCol = grid.getColumn("label");
		labelCol.setHidden(false);
		labelCol.setEditable(true);
		// Each text column gets its own TextField; the empty null representation shows a null
		// model value as an empty field instead of the text "null".
		TextField editor = new TextField("");
		editor.setNullRepresentation("");
		labelCol.setEditorField(editor);
		
		Grid.Column labelI18nCol = grid.getColumn("labelI18nKey");
		labelI18nCol.setHidden(false);
		labelI18nCol.setEditable(true);
		editor = new TextField("");
		editor.setNullRepresentation("");
		labelI18nCol.setEditorField(editor);
		
		Grid.Column headerCol = grid.getColumn("headerCaption");
		headerCol.setHidden(false);
		headerCol.setEditable(true);
		editor = new TextField("");
		editor.setNullRepresentation("");
		headerCol.setEditorField(editor);
		
		Grid.Column headerI18nCol = grid.getColumn("headerCaptionI18nKey");
		headerI18nCol.setHidden(false);
		headerI18nCol.setEditable(true);
		editor = new TextField("");
		editor.setNullRepresentation("");
		headerI18nCol.setEditorField(editor);
		
		Grid.Column expandRatioCol = grid.getColumn("expandRatio");
		expandRatioCol.setHidden(false);
		expandRatioCol.setEditable(true);
		// expandRatio is an int property, so the converter turns typed text into an Integer, and
		// the validator accepts -1 through 100: "50" passes, "101" is rejected.
		expandRatioCol.setConverter(new StringToIntegerConverter());
		TextField expandRatioEditor = new TextField("");
		expandRatioEditor.setNullRepresentation("");
		expandRatioEditor.addValidator(new IntegerRangeValidator("only int is allowed", -1, 100));
		expandRatioCol.setEditorField(expandRatioEditor);
	}

	@Override
	public void doAcceptSettings() {
		model.getColumns().clear();
		for (TempColumn tempCol : container.getItemIds()) {
			tempCol.applyToModel();
			model.getColumns().add(tempCol.getColumn());
		}
	}
	
	public void buttonClick(Button.ClickEvent event) {
		// With no row selected the click does nothing; at the first or last row the previous or
		// next id is null, so nothing moves either.
		TempColumn itemId = (TempColumn) grid.getSelectedRow();
		if (itemId == null) {
			return;
		}
		
		if (event.getButton() == moveUp) {
			// For rows A, B, C with C selected, prev is B at index 1; removing C leaves B at index
			// 1, and addBeanAt(1, C) gives A, C, B.
			TempColumn prevItemId = container.prevItemId(itemId);
			if (prevItemId != null) {
				int index = container.indexOfId(prevItemId);
				container.removeItem(itemId);
				container.addBeanAt(index, itemId);
			}
		} else if (event.getButton() == moveDown) {
			// For rows A, B, C with A selected, removing A leaves B, C, and addBeanAfter(B, A)
			// gives B, A, C.
			TempColumn nextItemId = container.nextItemId(itemId);
			if (nextItemId != null) {
				container.removeItem(itemId);
				container.addBeanAfter(nextItemId, itemId);
			}
		}
	}

	/**
	 * Editable snapshot of one CxGridColumn; its getter/setter pairs become the container
	 * properties bound to the grid, and it keeps the original column so applyToModel can write the
	 * edits back.
	 */
	public static class TempColumn {
		
		private final CxGridColumn column;

		private String label;
		private String headerCaption;
		private boolean hidden;
		private boolean hideable;
		private boolean editable;
		private boolean sortable;
		private int expandRatio;
		private String headerCaptionI18nKey;
		private String labelI18nKey;
		private String propertyPath;
		
		/**
		 * Copies the column's current values once; later model changes are not reflected in this
		 * bean.
		 */
		public TempColumn(CxGridColumn column) {
			this.column = column;
			
			label = column.getLabel();
			hidden = column.isHidden();
			hideable = column.isHideable();
			editable = column.isEditable();
			sortable = column.isSortable();
			
			propertyPath = column.getLabel();
			expandRatio = column.getExpandRatio();
			
			labelI18nKey = column.getLabelI18nKey();
			headerCaption = column.getHeaderCaption();
			headerCaptionI18nKey = column.getHeaderCaptionI18nKey();
			propertyPath = column.getPropertyPath();
		}
		
		/**
		 * Writes every field back into the wrapped column, including unedited ones, which get back
		 * the values captured by the constructor.
		 */
		public void applyToModel() {
			column.setLabel(label);
			column.setHidden(hidden);
			column.setHideable(hideable);
			column.setEditable(editable);
			column.setSortable(sortable);
			
			column.setLabel(label);
			column.setExpandRatio(expandRatio);

			column.setLabelI18nKey(labelI18nKey);
			column.setHeaderCaption(headerCaption);
			column.setHeaderCaptionI18nKey(headerCaptionI18nKey);
			column.setPropertyPath(propertyPath);
		}
		
		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getHeaderCaption() {
			return headerCaption;
		}

		public void setHeaderCaption(String headerCaption) {
			this.headerCaption = headerCaption;
		}
		
		public boolean isHidden() {
			return hidden;
		}

		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}
		
		public boolean isHideable() {
			return hideable;
		}
		
		public void setHideable(boolean hideable) {
			this.hideable = hideable;
		}
		
		public boolean isEditable() {
			return editable;
		}
		
		public void setEditable(boolean editable) {
			this.editable = editable;
		}
		
		public boolean isSortable() {
			return sortable;
		}

		public void setSortable(boolean sortable) {
			this.sortable = sortable;
		}

		public int getExpandRatio() {
			return expandRatio;
		}

		public void setExpandRatio(int expandRatio) {
			this.expandRatio = expandRatio;
		}

		public String getHeaderCaptionI18nKey() {
			return headerCaptionI18nKey;
		}

		public void setHeaderCaptionI18nKey(String headerCaptionI18nKey) {
			this.headerCaptionI18nKey = headerCaptionI18nKey;
		}

		public String getLabelI18nKey() {
			return labelI18nKey;
		}

		public void setLabelI18nKey(String labelI18nKey) {
			this.labelI18nKey = labelI18nKey;
		}

		public String getPropertyPath() {
			return propertyPath;
		}

		public void setPropertyPath(String propertyPath) {
			this.propertyPath = propertyPath;
		}

		/**
		 * doAcceptSettings uses this to re-add the column to the model; it also produces the
		 * "column" property that initView removes from the container.
		 */
		public CxGridColumn getColumn() {
			return column;
		}
	}

}
