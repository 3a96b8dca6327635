package net.pelnono.vaadin.designer.ecview.dnd;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelFactory;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.common.services.IWidgetAssocationsService;
import org.eclipse.osbp.ecview.core.extension.model.extension.ExtensionModelFactory;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.api.ModelingContext;
import org.junit.Before;
import org.junit.Test;

import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import fi.jasoft.dragdroplayouts.DDVerticalLayout;
import fi.jasoft.dragdroplayouts.events.LayoutBoundTransferable;

public class VerticalLayoutDropHandlerTest {

	private final Map<Object, YEmbeddable> models = new HashMap<>();
	private final ModelingContext modelingContext = new ModelingContext();
	private VerticalLayoutDropHandler handler;
	private YLayout left;
	private YLayout right;
	private DDVerticalLayout leftUi;
	private DDVerticalLayout rightUi;
	private YEmbeddable a;
	private YEmbeddable b;
	private YEmbeddable c;
	private Component bUi;
	private Component cUi;

	@Before
	public void setUp() {
		IWidgetAssocationsService<Component, YEmbeddable> associations = new IWidgetAssocationsService<Component, YEmbeddable>() {
			public YEmbeddable getModelElement(Object widget) {
				return models.get(widget);
			}

			public Object getElement(Object widget) {
				return models.get(widget);
			}

			public Component getWidget(Object modelElement) {
				return null;
			}
		};
		handler = new VerticalLayoutDropHandler(new IViewContext() {
			public Object getBean(String selector) {
				return null;
			}

			public Object getService(String selector) {
				return IWidgetAssocationsService.ID.equals(selector) ? associations
						: IModelingContext.class.getName().equals(selector) ? modelingContext : null;
			}
		});

		YView view = CoreModelFactory.eINSTANCE.createYView();
		YLayout root = ExtensionModelFactory.eINSTANCE.createYHorizontalLayout();
		view.setContent(root);
		left = ExtensionModelFactory.eINSTANCE.createYVerticalLayout();
		right = ExtensionModelFactory.eINSTANCE.createYVerticalLayout();
		root.getElements().addAll(Arrays.asList(left, right));
		a = ExtensionModelFactory.eINSTANCE.createYTextField();
		b = ExtensionModelFactory.eINSTANCE.createYTextField();
		c = ExtensionModelFactory.eINSTANCE.createYTextField();
		left.getElements().addAll(Arrays.asList(a, b));
		right.getElements().add(c);

		leftUi = new DDVerticalLayout();
		rightUi = new DDVerticalLayout();
		Component aUi = new Label("a");
		bUi = new Label("b");
		cUi = new Label("c");
		leftUi.addComponents(aUi, bUi);
		rightUi.addComponent(cUi);
		models.put(leftUi, left);
		models.put(rightUi, right);
		models.put(aUi, a);
		models.put(bUi, b);
		models.put(cUi, c);
	}

	private void drop(DDVerticalLayout source, Component dragged, DDVerticalLayout target, int index, String location) {
		Map<String, Object> transfer = new HashMap<>();
		transfer.put("component", dragged);
		Map<String, Object> details = new HashMap<>();
		details.put("index", index);
		details.put("vdetail", location);
		handler.drop(new DragAndDropEvent(new LayoutBoundTransferable(source, transfer),
				target.translateDropTargetDetails(details)));
	}

	@Test
	public void reorderingMovesTheModelElement() {
		// drop b on top of a
		drop(leftUi, bUi, leftUi, 0, "TOP");
		assertEquals(Arrays.asList(b, a), left.getElements());
		modelingContext.getCommandStack().undo();
		assertEquals(Arrays.asList(a, b), left.getElements());
	}

	@Test
	public void droppingAFieldOnItselfLeavesTheOrder() {
		// drop a on its own lower half
		drop(leftUi, leftUi.getComponent(0), leftUi, 0, "BOTTOM");
		assertEquals(Arrays.asList(a, b), left.getElements());
	}

	@Test
	public void dropFromAnotherLayoutMovesInOneUndoableStep() {
		// drop c below a
		drop(rightUi, cUi, leftUi, 0, "BOTTOM");
		assertEquals(Arrays.asList(a, c, b), left.getElements());
		assertEquals(0, right.getElements().size());

		modelingContext.getCommandStack().undo();
		assertEquals(Arrays.asList(a, b), left.getElements());
		assertEquals(Arrays.asList(c), right.getElements());
	}
}
