/*
 * Edits the direct children of a part sash container as grid rows, together with its horizontal
 * flag. Each row is an Element wrapper that holds one child model object and serves as its own
 * bean id. The buttons reorder, add and remove rows without changing the edited container. Only
 * doAcceptSettings writes back: it rebuilds the child list from the rows in grid order after each
 * wrapper applies its edits. initView must run before dataToUi, which fills the container that
 * initView creates.
 */
package net.pelnono.vaaclipse.designer.configure.e4;

import com.vaadin.data.Property;
import com.vaadin.data.util.AbstractBeanContainer;
import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;
import net.pelnono.vaaclipse.designer.configure.ConfigurationDialog;

import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainerElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;

public class PartSashContainerConfigView extends AbstractSettingsView<MPartSashContainer> implements Button.ClickListener {

	@Inject
	ThemeEngine themeEngine;

	@Inject
	ResourceInfoProvider resourceInfoProvider;

	@Inject
	ConfigurationDialog dialog;

	protected Grid grid;
	protected VerticalLayout layout;
	private BeanContainer<Element, Element> container;
	private HorizontalLayout buttonBar;
	private Button moveUp;
	private Button moveDown;
	private Button addPart;
	private Button removePart;
	private ComboBox typeCombo;
	private CheckBox horizontal;

	/**
	 * Children that are not parts, part stacks or sash containers get no row. Because accept
	 * clears the child list, none of them is put back except the first child tagged
	 * designer:autoVisible.
	 */
	protected void dataToUi() {
		dialog.setWidth("1200px");
		dialog.setHeight("500px");
		dialog.center();

		horizontal.setValue(model.isHorizontal());

		for (MPartSashContainerElement element : model.getChildren()) {
			if (element instanceof MPart) {
				container.addBean(new PartElement((MPart) element));
			} else if (element instanceof MPartSashContainer) {
				container.addBean(new PartSashContainer((MPartSashContainer) element));
			} else if (element instanceof MPartStack) {
				container.addBean(new PartStackElement((MPartStack) element));
			}
		}
	}

	@PostConstruct
	protected void initView() {
		
		
		layout = new VerticalLayout();
		layout.setMargin(true);
		layout.setSpacing(true);
		setCompositionRoot(layout);

		horizontal = new CheckBox("horizontal");
		layout.addComponent(horizontal);
		
		buttonBar = new HorizontalLayout();
		buttonBar.setSpacing(true);
		layout.addComponent(buttonBar);
		moveUp = new Button("up", this);
		moveUp.addStyleName("up");
		buttonBar.addComponent(moveUp);
		moveDown = new Button("down", this);
		moveDown.addStyleName("down");

		buttonBar.addComponent(moveDown);
		typeCombo = new ComboBox();
		typeCombo.addItem("part");
		typeCombo.addItem("part stack");
		typeCombo.addItem("sash container");
		typeCombo.addValueChangeListener(new Property.ValueChangeListener() {
			
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				addPart.setEnabled(typeCombo.getValue() != null);
			}
		});
		buttonBar.addComponent(typeCombo);
		addPart = new Button("add", this);
		addPart.addStyleName("addTab");
		addPart.setEnabled(false);
		buttonBar.addComponent(addPart);
		removePart = new Button("remove", this);
		removePart.addStyleName("removeTab");
		buttonBar.addComponent(removePart);

		grid = new Grid();
		grid.setEditorEnabled(true);
		grid.setSelectionMode(Grid.SelectionMode.SINGLE);
		layout.addComponent(grid);
		layout.setExpandRatio(grid, 1.0f);

		grid.setSizeFull();

		container = new BeanContainer<Element, Element>(Element.class);
		// Each bean is its own id, so grid.getSelectedRow() returns the Element that the container
		// calls in buttonClick use directly. Element does not override equals, so rows are told
		// apart by object identity.
		container.setBeanIdResolver(new AbstractBeanContainer.BeanIdResolver<PartSashContainerConfigView.Element, PartSashContainerConfigView.Element>() {
			@Override
			public Element getIdForBean(Element bean) {
				return bean;
			}
		});
		grid.setContainerDataSource(container);
		// The wrapped model object is not shown. The label column becomes editable, using a text
		// editor that shows a null label as empty.
		grid.removeColumn("model");

		grid.setColumnOrder("label");
		Grid.Column labelCol = grid.getColumn("label");
		labelCol.setHidden(false);
		labelCol.setEditable(true);
		TextField editor = new TextField("");
		editor.setNullRepresentation("");
		labelCol.setEditorField(editor);

	}

	@Override
	public void doAcceptSettings() {
		// Only the first child with the designer:autoVisible tag is remembered, so it can be added
		// back after the list is cleared and refilled from the rows.
		MPartSashContainerElement designerElement = null;
		for (MPartSashContainerElement element : model.getChildren()) {
			if (element.getTags().contains("designer:autoVisible")) {
				designerElement = element;
				break;
			}
		}
		model.getChildren().clear();
		model.setHorizontal(horizontal.getValue());
		// applyToModel runs before the child is added, so the row's edits reach the model object
		// first. Rows are added in container order, which is the order shown after any moves.
		for (Element element : container.getItemIds()) {
			element.applyToModel();
			model.getChildren().add(element.getModel());
		}
		if (designerElement != null) {
			model.getChildren().add(designerElement);
		}
	}

	/**
	 * Up, down and remove act on the selected row and do nothing when none is selected. Add needs
	 * no selection and appends the new row at the end.
	 */
	public void buttonClick(Button.ClickEvent event) {
		Element itemId = (Element) grid.getSelectedRow();

		if (itemId != null && event.getButton() == moveUp) {
			// The row is put back at its predecessor's index. For rows A, B, C with C selected, B
			// is at index 1, so C is removed and inserted at 1, giving A, C, B.
			Element prevItemId = container.prevItemId(itemId);
			if (prevItemId != null) {
				int index = container.indexOfId(prevItemId);
				container.removeItem(itemId);
				container.addBeanAt(index, itemId);
			}
		} else if (itemId != null && event.getButton() == moveDown) {
			Element nextItemId = container.nextItemId(itemId);
			if (nextItemId != null) {
				container.removeItem(itemId);
				container.addBeanAfter(nextItemId, itemId);
			}
		} else if (event.getButton() == addPart) {
			if (typeCombo.getValue().equals("part")) {
				MPart part = MBasicFactory.INSTANCE.createPart();
				part.setContainerData("20");
				Element newItemId = new PartSashContainerConfigView.PartElement(part);
				container.addBean(newItemId);

			} else if (typeCombo.getValue().equals("part stack")) {
				MPartStack part = MBasicFactory.INSTANCE.createPartStack();
				part.setContainerData("20");
				Element newItemId = new PartSashContainerConfigView.PartStackElement(part);
				container.addBean(newItemId);

			} else if (typeCombo.getValue().equals("sash container")) {
				MPartSashContainer part = MBasicFactory.INSTANCE.createPartSashContainer();
				part.setContainerData("20");
				Element newItemId = new PartSashContainerConfigView.PartSashContainer(part);
				container.addBean(newItemId);
			}
		} else if (itemId != null && event.getButton() == removePart) {
			if (itemId != null) {
				container.removeItem(itemId);
			}
		}
	}

	/**
	 * Base row wrapper: it returns a null model and applies nothing, and each subclass supplies
	 * both.
	 */
	public static class Element {
		protected String label;

		public void applyToModel() {
		};

		public MPartSashContainerElement getModel() {
			return null;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}
	}

	public static class PartElement extends Element {
		private final MPart element;

		public PartElement(MPart element) {
			this.element = element;
			// The row label is the part's label with " Part" appended; the suffix is dropped again
			// when the label is written back to the part on apply.
			this.label = element.getLabel() == null ? null : element.getLabel() + " Part";
		}

		/**
		 * The row label Editor Part has length 11, so substring(0, 6) writes Editor back. A label
		 * edited to drop the suffix is written unchanged, and null stays null.
		 */
		@Override
		public void applyToModel() {
			element.setLabel(label != null && label.endsWith(" Part") ? label.substring(0, label.length() - 5) : label);
		}

		public MPartSashContainerElement getModel() {
			return element;
		}
	}

	public static class PartStackElement extends Element {
		private final MPartStack element;

		public PartStackElement(MPartStack element) {
			this.element = element;
			this.label = "Part Stack";
		}

		/**
		 * The fixed row label is never written back, so editing it leaves the part stack
		 * unchanged.
		 */
		@Override
		public void applyToModel() {
		}

		public MPartSashContainerElement getModel() {
			return element;
		}
	}

	public static class PartSashContainer extends Element {
		private final MPartSashContainer element;
		/**
		 * Read from the model when the row is made and written back unchanged on apply, since the
		 * grid shows only Element's properties.
		 */
		private boolean horizontal;

		public PartSashContainer(MPartSashContainer element) {
			this.label = "sash container";
			this.element = element;
			this.horizontal = element.isHorizontal();
		}

		@Override
		public void applyToModel() {
			element.setHorizontal(horizontal);
		}

		public MPartSashContainerElement getModel() {
			return element;
		}
	}

}
