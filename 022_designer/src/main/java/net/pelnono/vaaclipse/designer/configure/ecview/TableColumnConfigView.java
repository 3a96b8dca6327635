/*
 * Shows the columns of a YTable in a grid whose rows are the table's own YColumn objects. It sets
 * which column properties are editable and which editor field each one uses.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.data.validator.DoubleRangeValidator;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Grid;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;

import org.eclipse.osbp.ecview.core.extension.model.extension.YColumn;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTable;
import org.eclipse.osbp.vaaclipse.addons.common.ui.ThemeIconsComboBox;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;

/**
 * For configuring the columns of a YTable.
 *
 */
@SuppressWarnings("serial")
public class TableColumnConfigView extends AbstractSettingsView<YTable> {

	@Inject
	ThemeEngine themeEngine;
	@Inject
	ResourceInfoProvider resourceInfoProvider;

	protected Grid grid;
	protected VerticalLayout layout;

	private BeanItemContainer<YColumn> container;

	/**
	 * The constructor.
	 */
	public TableColumnConfigView() {
	}

	@Override
	protected void dataToUi() {
		// Each YColumn itself becomes the item id of one row, in model order.
		for (YColumn col : model.getColumns()) {
			container.addBean(col);
		}
	}

	@Override
	@PostConstruct
	protected void initView() {
		layout = new VerticalLayout();
		setCompositionRoot(layout);
		
		grid = new Grid();
		layout.addComponent(grid);
		grid.setSizeFull();

		// The grid edits the YColumn beans directly, so changes reach the model without an accept
		// step. The container gives the grid a column per bean property; they are set up below.
		container = new BeanItemContainer<YColumn>(YColumn.class);
		grid.setContainerDataSource(container);


		// propertyPath stays read-only; every property configured after it gets an editor.
		Grid.Column col = grid.getColumn("propertyPath");
		col.setEditable(false);
		
		// The boolean properties visible, orderable, collapsed and collapsible are each edited
		// with a checkbox.
		col = grid.getColumn("visible");
		col.setEditable(true);
		col.setEditorField(new CheckBox(""));
		
		col = grid.getColumn("icon");
		col.setEditable(true);
		// The icon choices come from the theme the theme engine returns for the CSS theme named by
		// the resource info provider.
		ThemeIconsComboBox iconField = new ThemeIconsComboBox("Icon", themeEngine.getTheme(resourceInfoProvider.getCssTheme()));
		iconField.setImmediate(true);
		iconField.setWidth("100%");
		col.setEditorField(iconField);

		col = grid.getColumn("orderable");
		col.setEditable(true);
		col.setEditorField(new CheckBox(""));

		col = grid.getColumn("collapsed");
		col.setEditable(true);
		col.setEditorField(new CheckBox(""));

		col = grid.getColumn("collapsible");
		col.setEditable(true);
		col.setEditorField(new CheckBox(""));

		col = grid.getColumn("label");
		col.setEditable(true);
		col.setEditorField(new TextField(""));

		col = grid.getColumn("expandRatio");
		col.setEditable(true);
		TextField expandRatioEditor = new TextField("");
		// Accepts values from 0.0 to 1.0 inclusive; an entry of 1.5 fails with the message given
		// here.
		expandRatioEditor.addValidator(new DoubleRangeValidator("only double is allowed", 0.0d,1.0d));
		col.setEditorField(expandRatioEditor);

		// alignment
		col = grid.getColumn("alignment");
		col.setEditable(true);
		// The alignment editor is a ComboBox with no items added here.
		col.setEditorField(new ComboBox(""));
	}

	@Override
	public void doAcceptSettings() {
	}

}
