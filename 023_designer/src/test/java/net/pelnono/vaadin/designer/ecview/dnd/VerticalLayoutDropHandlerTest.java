/*
 * Tests the designer's drag and drop handlers for layouts. setUp builds a model tree, a view
 * holding a horizontal root with a left vertical layout [a, b] and a right one [c], and a matching
 * tree of DD layouts and labels. The models map joins the two trees. A stub IViewContext serves
 * that map as the widget associations service, together with the modeling context and an
 * embeddable factory. drop assembles a DragAndDropEvent as a client drop would produce it, from a
 * LayoutBoundTransferable and the target layout's translated details. The tests check the model's
 * element order and that one undo on the command stack restores it.
 */
package net.pelnono.vaadin.designer.ecview.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.pelnono.vaadin.designer.ecview.factory.IECViewEmbeddableFactory;

import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelFactory;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.common.services.IWidgetAssocationsService;
import org.eclipse.osbp.ecview.core.extension.model.extension.ExtensionModelFactory;
import org.eclipse.osbp.ecview.core.extension.model.extension.YNumericField;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.api.ModelingContext;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties.Info;
import org.eclipse.xtext.common.types.JvmGenericType;
import org.eclipse.xtext.common.types.JvmOperation;
import org.eclipse.xtext.common.types.JvmParameterizedTypeReference;
import org.eclipse.xtext.common.types.JvmPrimitiveType;
import org.eclipse.xtext.common.types.TypesFactory;
import org.junit.Before;
import org.junit.Test;

import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import fi.jasoft.dragdroplayouts.DDHorizontalLayout;
import fi.jasoft.dragdroplayouts.DDVerticalLayout;
import fi.jasoft.dragdroplayouts.events.LayoutBoundTransferable;

public class VerticalLayoutDropHandlerTest {

	/**
	 * Maps each UI component to its model element; the handler resolves both dragged components
	 * and target layouts through it.
	 */
	private final Map<Object, YEmbeddable> models = new HashMap<>();
	private final ModelingContext modelingContext = new ModelingContext();
	private IViewContext viewContext;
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
		// getModelElement and getElement both answer from the models map, and getWidget answers
		// null, so only widget-to-model lookups are served.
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
		IECViewEmbeddableFactory factory = new EmbeddableFactory();
		viewContext = new IViewContext() {
			public Object getBean(String selector) {
				return null;
			}

			// Only the associations service is keyed by its ID; the modeling context and the
			// factory are keyed by their interface names; any other selector gets null.
			public Object getService(String selector) {
				return IWidgetAssocationsService.ID.equals(selector) ? associations
						: IModelingContext.class.getName().equals(selector) ? modelingContext
								: IECViewEmbeddableFactory.class.getName().equals(selector) ? factory : null;
			}
		};
		handler = new VerticalLayoutDropHandler(viewContext);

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
		// The UI tree mirrors the model order, so component index 0 in leftUi is a and index 1 is
		// b.
		leftUi.addComponents(aUi, bUi);
		rightUi.addComponent(cUi);
		models.put(leftUi, left);
		models.put(rightUi, right);
		models.put(aUi, a);
		models.put(bUi, b);
		models.put(cUi, c);
	}

	/**
	 * index is the position of the hovered component in the target, and location says which half
	 * of it the drop landed on.
	 */
	private void drop(DDVerticalLayout source, Component dragged, DDVerticalLayout target, int index, String location) {
		Map<String, Object> transfer = new HashMap<>();
		// The transferable carries the dragged component under "component", and the details carry
		// "index" and "vdetail" for a vertical target.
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
		// Dropping b on the top half of index 0 inserts it before a, giving [b, a]; one undo
		// restores [a, b].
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

		// A single undo reverses both the removal from right and the insertion into left, so the
		// move is one command.
		modelingContext.getCommandStack().undo();
		assertEquals(Arrays.asList(a, b), left.getElements());
		assertEquals(Arrays.asList(c), right.getElements());
	}

	/** The property "age" (an int) of a bean type net.pelnono.Person. */
	private static Info ageInfo() {
		// Builds just enough of a JVM type model for the handler: an int primitive, a type in a
		// package, and a getAge operation returning int that is added as a member of that type.
		TypesFactory f = TypesFactory.eINSTANCE;
		JvmPrimitiveType intType = f.createJvmPrimitiveType();
		intType.setSimpleName("int");
		JvmGenericType person = f.createJvmGenericType();
		person.setPackageName("net.pelnono");
		person.setSimpleName("Person");
		JvmOperation getter = f.createJvmOperation();
		getter.setSimpleName("getAge");
		JvmParameterizedTypeReference ref = f.createJvmParameterizedTypeReference();
		ref.setType(intType);
		getter.setReturnType(ref);
		person.getMembers().add(getter);
		return new Info(null, person, "age", getter);
	}

	@Test
	public void aNumberPropertyDroppedFromTheTreeOntoAHorizontalLayoutAddsANumberField() {
		// The horizontal handler shares the same view context, and so the same models map and
		// command stack.
		HorizontalLayoutDropHandler horizontal = new HorizontalLayoutDropHandler(viewContext);
		YLayout row = ExtensionModelFactory.eINSTANCE.createYHorizontalLayout();
		// The row is put into a view of its own, so it has a container like the layouts built in
		// setUp.
		CoreModelFactory.eINSTANCE.createYView().setContent(row);
		YEmbeddable name = ExtensionModelFactory.eINSTANCE.createYTextField();
		row.getElements().add(name);
		DDHorizontalLayout rowUi = new DDHorizontalLayout();
		Label nameUi = new Label("name");
		rowUi.addComponent(nameUi);
		models.put(rowUi, row);
		models.put(nameUi, name);

		Map<String, Object> transfer = new HashMap<>();
		// A drag from the property tree carries its item under "itemId", here the Info for the int
		// property.
		transfer.put("itemId", ageInfo());
		Map<String, Object> details = new HashMap<>();
		details.put("index", 0);
		// A horizontal target reads "hdetail"; RIGHT of index 0 means position 1, after the name
		// field.
		details.put("hdetail", "RIGHT");
		// The transferable has no source component; getItemId reads the "itemId" entry back, and
		// there is no property id.
		horizontal.drop(new DragAndDropEvent(new DataBoundTransferable(null, transfer) {
			public Object getItemId() {
				return getData("itemId");
			}

			public Object getPropertyId() {
				return null;
			}
		}, rowUi.translateDropTargetDetails(details)));

		// the number field stands right of the name field
		assertEquals(2, row.getElements().size());
		assertSame(name, row.getElements().get(0));
		// The int type of the property is what selects a numeric field rather than a text field.
		assertTrue(row.getElements().get(1) instanceof YNumericField);
	}
}
