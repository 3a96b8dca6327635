/*
 * Lets the user edit the top-level layout children of a perspective in a dialog: its parts, part
 * stacks and sash containers. dataToUi wraps each such child in an Element row of a single-select,
 * editable Grid. The buttons in buttonClick reorder, add and remove rows in the shared
 * BeanContainer. doAcceptSettings then replaces those children in the perspective with the row
 * models, in row order. Rows edit only the label column, and each Element subclass decides in
 * applyToModel what it writes back to its wrapped model element.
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

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.configure.AbstractSettingsView;
import net.pelnono.vaaclipse.designer.configure.ConfigurationDialog;

import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainerElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.osbp.vaaclipse.api.ResourceInfoProvider;
import org.eclipse.osbp.vaaclipse.publicapi.theme.ThemeEngine;

public class UpdatePerspectiveContentsConfigView extends AbstractSettingsView<MPerspective> implements Button.ClickListener {
	@Inject
	ThemeEngine themeEngine;
	@Inject
	ResourceInfoProvider resourceInfoProvider;
	@Inject
	ConfigurationDialog dialog;
	
	protected Grid grid;

	protected VerticalLayout layout;
	/**
	 * Rows keyed by the bean itself (see the id resolver in initView), so each Element instance is
	 * its own id and two rows never share an id.
	 */
	private BeanContainer<Element, Element> container;
	private HorizontalLayout buttonBar;
	private Button moveUp;
	private Button moveDown;
	private Button addPart;
	private Button removePart;
	private ComboBox typeCombo;
	
	@Override
	protected void dataToUi() {
		// Widens and re-centres the owning dialog so the grid has room before rows are filled in.
		dialog.setWidth("1200px");
		dialog.setHeight("500px");
		dialog.center();
		// Only parts, part stacks and sash containers get a row. Any other child is left out and
		// kept in the perspective on accept.
		for(MPartSashContainerElement element : model.getChildren()) {
			if(element instanceof MPart) {
				container.addBean(new PartElement((MPart)element));
			} else
			if(element instanceof MPartSashContainer) {
				container.addBean(new PartSashContainer((MPartSashContainer)element));
			} else
			if(element instanceof MPartStack) {
				container.addBean(new PartStackElement((MPartStack)element));
			} 
		}
	}
	
	@Override
	@PostConstruct
	protected void initView() {
		layout = new VerticalLayout();
		layout.setMargin(true);
		layout.setSpacing(true);
		setCompositionRoot(layout);
		
		buttonBar = new HorizontalLayout();
		buttonBar.setSpacing(true);
		layout.addComponent(buttonBar);
		
		// Every button passes this view as its listener, so all four clicks go through
		// buttonClick, which tells them apart by comparing the source button.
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
				// Add stays disabled until a type is chosen, so buttonClick never reads a null
				// combo value on add.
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
		layout.setExpandRatio(grid, 1);
		grid.setSizeFull();
		container = new BeanContainer<>(Element.class);
		// Identity ids: the same Element object used with prevItemId, indexOfId or removeItem
		// finds its row.
		container.setBeanIdResolver(new AbstractBeanContainer.BeanIdResolver<UpdatePerspectiveContentsConfigView.Element, UpdatePerspectiveContentsConfigView.Element>() {

			@Override
			public Element getIdForBean(Element bean) {
				return bean;
			}
		});
		grid.setContainerDataSource(container);
		// The container exposes both Element bean properties, label and model, as columns; the
		// model column is dropped so only the editable label is shown.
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
		// Clears every part, stack and sash container, including rows the user removed, then
		// re-adds the rows; other kinds of children stay and end up before the re-added ones.
		model.getChildren().removeIf(element -> element instanceof MPart || element instanceof MPartSashContainer
				|| element instanceof MPartStack);
		for(Element element : container.getItemIds()) {
			// Writes edited grid values back into the wrapped model element before it is attached.
			element.applyToModel();
			model.getChildren().add(element.getModel());
		}
	}

	public void buttonClick(Button.ClickEvent event) {
		Element itemId = (Element) grid.getSelectedRow();
		if (itemId != null && event.getButton() == moveUp) {
			// Takes the previous row's index and reinserts there. Rows A,B,C with C selected: B is
			// at 1, C is removed and added at 1, giving A,C,B. On the first row nothing moves.
			Element prevItemId = container.prevItemId(itemId);
			if (prevItemId != null) {
				int index = container.indexOfId(prevItemId);
				container.removeItem(itemId);
				container.addBeanAt(index, itemId);
			}
		} else if (itemId != null && event.getButton() == moveDown) {
			Element nextItemId = container.nextItemId(itemId);
			if (nextItemId != null) {
				// Rows A,B,C with A selected: next is B, A is removed (B,C), then added after B,
				// giving B,A,C. On the last row nothing moves.
				container.removeItem(itemId);
				container.addBeanAfter(nextItemId, itemId);
			}
		} else if (event.getButton() == addPart) {
			if(typeCombo.getValue().equals("part")) {
				MPart part = MBasicFactory.INSTANCE.createPart();
				// Every newly created element gets container data "20", whatever its type.
				part.setContainerData("20");
				Element newItemId = new PartElement(part);
				container.addBean(newItemId);
			} else if(typeCombo.getValue().equals("part stack")) {
				MPartStack part = MBasicFactory.INSTANCE.createPartStack();
				part.setContainerData("20");
				Element newItemId = new PartStackElement(part);
				container.addBean(newItemId);
			} else if(typeCombo.getValue().equals("sash container")) {
				MPartSashContainer part = MBasicFactory.INSTANCE.createPartSashContainer();
				part.setContainerData("20");
				Element newItemId = new PartSashContainer(part);
				container.addBean(newItemId);
			}
		} else if (itemId != null && event.getButton() == removePart) {
			if (itemId != null) {
				container.removeItem(itemId);
			}
		} 
	}

	/**
	 * Row bean base; the grid binds to its label and model getters, and the base returns a null
	 * model and writes nothing back.
	 */
	public static class Element {
		protected String label;
		public void applyToModel() {
		}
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
			// The grid shows the model label with " Part" appended; applyToModel drops the suffix
			// again.
			this.label = element.getLabel() == null ? null : element.getLabel()+" Part";
		}
		public void applyToModel() {
			// A grid label "Editor Part" is stored as "Editor"; "Foo" stays "Foo" and null stays
			// null.
			element.setLabel(label != null && label.endsWith(" Part") ? label.substring(0, label.length() - 5) : label);
		}
		@Override
		public MPartSashContainerElement getModel() {
			return element;
		}
	}
	public static class PartStackElement extends Element {
		private final MPartStack element;
		public PartStackElement(MPartStack element) {
			this.element = element;
			// The label is fixed and applyToModel writes nothing, so label edits on a stack row
			// are dropped on accept.
			this.label = "Part Stack";
		}
		public void applyToModel() {
		}
		@Override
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
			// The orientation is read once and written back unchanged on accept; the grid has no
			// column to edit it.
			this.horizontal = element.isHorizontal();
		}
		public void applyToModel() {
			element.setHorizontal(horizontal);
		}
		@Override
		public MPartSashContainerElement getModel() {
			return element;
		}
	}
}
