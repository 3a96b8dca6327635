/*
 * Edits the parts inside a part stack as grid rows that can be reordered, added and removed, and
 * writes them back on accept. Rows are Element wrappers that act as their own bean ids. Only
 * doAcceptSettings changes the model: it removes every MPart child, then appends the row models in
 * grid order after each wrapper applies its label, so any children that are not parts end up ahead
 * of the parts. initView must run before dataToUi, which fills the container that initView
 * creates.
 */
package net.pelnono.vaaclipse.designer.configure.e4;

import com.vaadin.data.Property;
import com.vaadin.data.util.AbstractBeanContainer;
import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Button;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.Iterator;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;
import net.pelnono.vaaclipse.designer.configure.ConfigurationDialog;

import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainerElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;

public class PartStackContainerConfigView extends AbstractSettingsView<MPartStack> implements Button.ClickListener {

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

	protected void dataToUi() {
		dialog.setWidth("1200px");
		dialog.setHeight("500px");
		dialog.center();

		// Only parts are listed, so other stack children do not get rows and are kept in the
		// stack on accept.
		for (MStackElement element : model.getChildren()) {
			if (element instanceof MPart) {
				container.addBean(new PartElement((MPart) element));
			}
		}
	}

	@PostConstruct
	protected void initView() {

		layout = new VerticalLayout();
		layout.setMargin(true);
		layout.setSpacing(true);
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
		// The combo offers only the part type, so each added row wraps a new MPart.
		typeCombo = new ComboBox();
		typeCombo.addItem("part");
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
		// calls in buttonClick use. Rows are told apart by object identity.
		container.setBeanIdResolver(new AbstractBeanContainer.BeanIdResolver<PartStackContainerConfigView.Element, PartStackContainerConfigView.Element>() {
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
		// For children P1, X, P2 where X is not a part, the loop leaves only X, and the rows then
		// give X, P1, P2 in row order. The iterator's remove keeps the list from being changed
		// behind the loop.
		for (Iterator<MStackElement> it = model.getChildren().iterator(); it.hasNext();) {
			if (it.next() instanceof MPart) {
				it.remove();
			}
		}
		for (Element element : container.getItemIds()) {
			element.applyToModel();
			// The cast holds for part rows because MPart is a stack element. applyToModel has
			// already written the label with its Part suffix removed.
			model.getChildren().add((MStackElement) element.getModel());
		}
	}

	/**
	 * Up, down and remove act on the selected row and do nothing when none is selected. Add needs
	 * no selection and appends at the end.
	 */
	public void buttonClick(Button.ClickEvent event) {
		Element itemId = (Element) grid.getSelectedRow();

		if (itemId != null && event.getButton() == moveUp) {
			Element prevItemId = container.prevItemId(itemId);
			if (prevItemId != null) {
				// Taking the predecessor's index swaps the two rows. Moving down instead reinserts
				// the row after its successor, so for A, B, C with A selected the result is B, A,
				// C.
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
			// The add button is enabled only while the combo holds a value, so getValue() is not
			// null here. A new part gets container data 20 and a null label, so its row label is
			// null.
			if (typeCombo.getValue().equals("part")) {
				MPart part = MBasicFactory.INSTANCE.createPart();
				part.setContainerData("20");
				Element newItemId = new PartStackContainerConfigView.PartElement(part);
				container.addBean(newItemId);

			} else if (typeCombo.getValue().equals("part stack")) {
				MPartStack part = MBasicFactory.INSTANCE.createPartStack();
				part.setContainerData("20");
				Element newItemId = new PartStackContainerConfigView.PartStackElement(part);
				container.addBean(newItemId);

			} else if (typeCombo.getValue().equals("sash container")) {
				MPartSashContainer part = MBasicFactory.INSTANCE.createPartSashContainer();
				part.setContainerData("20");
				Element newItemId = new PartStackContainerConfigView.PartSashContainer(part);
				container.addBean(newItemId);
			}
		} else if (itemId != null && event.getButton() == removePart) {
			if (itemId != null) {
				container.removeItem(itemId);
			}
		}
	}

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

		@Override
		public void applyToModel() {
			// For a part labelled Editor, the row shows Editor Part, and substring(0, 11 - 5)
			// writes Editor back. A label typed without the suffix is written unchanged.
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

		@Override
		public void applyToModel() {
		}

		public MPartSashContainerElement getModel() {
			return element;
		}
	}

	public static class PartSashContainer extends Element {
		private final MPartSashContainer element;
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
