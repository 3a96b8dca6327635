/*
 * Edits the tabs of a YTabSheet through a grid of TempTab buffers that can be reordered, added and
 * removed without touching the model. dataToUi wraps each existing tab and buttonClick rearranges
 * only the container. doAcceptSettings rebuilds the sheet's tab list in container order, writing
 * each buffered label and i18n key into its tab. Removed buffers are not re-added, so their tabs
 * leave the sheet only on accept.
 */
package net.pelnono.vaaclipse.designer.configure.ecview;

import com.vaadin.data.util.AbstractBeanContainer;
import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;

import org.eclipse.osbp.ecview.core.extension.model.extension.ExtensionModelFactory;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTab;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTabSheet;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;

/**
 * For configuring the tabs of a YTabSheet.
 *
 */
@SuppressWarnings("serial")
public class TabSheetConfigView extends AbstractSettingsView<YTabSheet> implements Button.ClickListener {

	@Inject
	ThemeEngine themeEngine;
	@Inject
	ResourceInfoProvider resourceInfoProvider;

	protected Grid grid;
	protected VerticalLayout layout;
	
	/**
	 * Keyed by the TempTab objects, so the grid selection is the TempTab and container order
	 * becomes tab order on accept.
	 */
	private BeanContainer<TempTab, TempTab> container;
	private HorizontalLayout buttonBar;
	private Button moveUp;
	private Button moveDown;
	private Button addTab;
	private Button removeTab;

	/**
	 * Buffers a tab's label and i18n key; the grid columns "label" and "labelI18nKey" come from
	 * the getters, not from the capitalized field names.
	 */
	public static class TempTab {
		private final YTab yTab;
		private String Label;
		private String LabelI18nKey;
		
		public TempTab(YTab yTab) {
			this.yTab = yTab;
			this.Label = yTab.getLabel();
			this.LabelI18nKey = yTab.getLabelI18nKey();
		}
		
		public void applyToModel() {
			yTab.setLabel(this.Label);
			yTab.setLabelI18nKey(this.LabelI18nKey);
			// A tab without content gets a new empty vertical layout; existing content is kept.
			if (yTab.getEmbeddable() == null) {
				yTab.setEmbeddable(ExtensionModelFactory.eINSTANCE.createYVerticalLayout());
			}
		}

		public String getLabel() {
			return Label;
		}

		public void setLabel(String label) {
			Label = label;
		}

		public String getLabelI18nKey() {
			return LabelI18nKey;
		}

		public void setLabelI18nKey(String labelI18nKey) {
			LabelI18nKey = labelI18nKey;
		}		
	}
	
	/**
	 * The constructor.
	 */
	public TabSheetConfigView() {
	}

	@Override
	protected void dataToUi() {
		for (YTab yTab : model.getTabs()) {
			container.addBean(new TempTab(yTab));
		}
	}

	@Override
	@PostConstruct
	protected void initView() {
		layout = new VerticalLayout();
		setCompositionRoot(layout);
		
		buttonBar = new HorizontalLayout();
		buttonBar.setSpacing(true);
		layout.addComponent(buttonBar);

		moveUp = new Button("up", this);
		moveUp.addStyleName("up");
		buttonBar.addComponent(moveUp);
		
		moveDown = new Button("down", this);
		moveDown.addStyleName("down");
		buttonBar.addComponent(moveDown);

		addTab = new Button("add", this);
		addTab.addStyleName("addTab");
		buttonBar.addComponent(addTab);
		
		removeTab = new Button("remove", this);
		removeTab.addStyleName("removeTab");
		buttonBar.addComponent(removeTab);
		
		grid = new Grid();
		grid.setEditorEnabled(true);
		grid.setSelectionMode(Grid.SelectionMode.SINGLE);
		layout.addComponent(grid);
		layout.setExpandRatio(grid, 1);
		grid.setSizeFull();
		
		container = new BeanContainer<TempTab, TempTab>(TempTab.class);
		container.setBeanIdResolver(new AbstractBeanContainer.BeanIdResolver<TempTab , TempTab>() {
			@Override
			public TempTab getIdForBean(TempTab bean) {
				return bean;
			}
		});
		container.removeContainerProperty("column");
		grid.setContainerDataSource(container);
		grid.setColumnOrder("label", "labelI18nKey");
		
		Grid.Column col = grid.getColumn("label");
		col.setHidden(false);
		col.setEditable(true);
		TextField editor = new TextField("");
		// Without an empty null representation, a tab with no label would show the text "null" in
		// the editor.
		editor.setNullRepresentation("");
		col.setEditorField(editor);

		col = grid.getColumn("labelI18nKey");
		col.setHidden(false);
		col.setEditable(true);
		editor = new TextField("");
		editor.setNullRepresentation("");
		col.setEditorField(editor);
	}

	@Override
	public void doAcceptSettings() {
		// Clearing first and re-adding in container order makes moves, additions and removals all
		// take effect: a container ordered A, C, B leaves the sheet with tabs A, C, B.
		model.getTabs().clear();
		for (TempTab tempTab : container.getItemIds()) {
			tempTab.applyToModel();
			model.getTabs().add(tempTab.yTab);
		}
	}

	@Override
	public void buttonClick(Button.ClickEvent event) {
		// With no selection only the add button acts; every other branch needs a selected row.
		TempTab itemId = (TempTab) grid.getSelectedRow();
		if ((itemId != null) && (event.getButton() == moveUp)) {
			// Takes the previous item's index, removes the selection and inserts it there: in
			// [A,B,C] with C selected, B is at 1, removal gives [A,B], and inserting at 1 gives
			// [A,C,B].
			TempTab prevItemId = container.prevItemId(itemId);
			if (prevItemId != null) {
				int index = container.indexOfId(prevItemId);
				container.removeItem(itemId);
				container.addBeanAt(index, itemId);				
			}
		} else if ((itemId != null) && (event.getButton() == moveDown)) {
			// Removes the selection and reinserts it after the next item: in [A,B,C] with A
			// selected, removal gives [B,C] and inserting after B gives [B,A,C].
			TempTab nextItemId = container.nextItemId(itemId);
			if (nextItemId != null) {
				container.removeItem(itemId);
				container.addBeanAfter(nextItemId, itemId);
			}
		} else if (event.getButton() == addTab) {
			// The new tab gets an empty vertical layout on accept, through applyToModel.
			TempTab newItemId = new TempTab(ExtensionModelFactory.eINSTANCE.createYTab());
			container.addBean(newItemId);
		} else if ((itemId != null) && (event.getButton() == removeTab)) {
			if (itemId != null) {
				// Only the buffer is removed; the sheet changes on accept.
				container.removeItem(itemId);
			}
		}
	}
	
}
