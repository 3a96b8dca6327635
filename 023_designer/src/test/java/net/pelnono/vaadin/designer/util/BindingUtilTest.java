/*
 * Tests BindingUtil on a view whose only content is a text field, with a fresh ModelingContext for
 * each test so that every command stack starts empty. nameInfo builds by hand a JVM type model of
 * a Person type with a public getName returning String. The bundle space loads classes by name
 * with Class.forName, and the added binding's target type is expected to be String.class. The
 * tests check that adding a binding and updating it are each one undoable command, and how
 * validateTypes judges value and list endpoints.
 */
package net.pelnono.vaadin.designer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.osbp.ecview.core.common.model.binding.BindingFactory;
import org.eclipse.osbp.ecview.core.common.model.binding.YBindingUpdateStrategy;
import org.eclipse.osbp.ecview.core.common.model.binding.YECViewModelValueBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.binding.YValueBinding;
import org.eclipse.osbp.ecview.core.common.model.binding.YValueBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelFactory;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.extension.model.extension.ExtensionModelFactory;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTextField;
import org.eclipse.osbp.runtime.common.types.IBundleSpace;
import org.eclipse.osbp.vaadin.emf.api.ModelingContext;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties.Info;
import org.eclipse.xtext.common.types.JvmGenericType;
import org.eclipse.xtext.common.types.JvmOperation;
import org.eclipse.xtext.common.types.JvmParameterizedTypeReference;
import org.eclipse.xtext.common.types.JvmVisibility;
import org.eclipse.xtext.common.types.TypesFactory;
import org.junit.Before;
import org.junit.Test;

public class BindingUtilTest {

	private ModelingContext context;
	private YView view;
	private YTextField field;
	/**
	 * Class names are resolved with Class.forName, so the qualified name java.lang.String loads as
	 * String.class.
	 */
	private final IBundleSpace bundleSpace = Class::forName;

	@Before
	public void setUp() {
		context = new ModelingContext();
		view = CoreModelFactory.eINSTANCE.createYView();
		field = ExtensionModelFactory.eINSTANCE.createYTextField();
		// The field is the view's content, so a binding added for the field ends up in this view's
		// binding set.
		view.setContent(field);
	}

	/** The property "name" (a String) of a bean type net.pelnono.Person. */
	private static Info nameInfo() {
		TypesFactory f = TypesFactory.eINSTANCE;
		JvmGenericType string = f.createJvmGenericType();
		string.setPackageName("java.lang");
		string.setSimpleName("String");
		JvmGenericType person = f.createJvmGenericType();
		person.setPackageName("net.pelnono");
		person.setSimpleName("Person");
		JvmOperation getter = f.createJvmOperation();
		getter.setSimpleName("getName");
		getter.setVisibility(JvmVisibility.PUBLIC);
		JvmParameterizedTypeReference ref = f.createJvmParameterizedTypeReference();
		ref.setType(string);
		getter.setReturnType(ref);
		person.getMembers().add(getter);
		// The property is named "name" and backed by getName, which the binding's property path is
		// expected to match.
		return new Info(null, person, "name", getter);
	}

	@Test
	public void addValueBindingIsOneUndoableStep() {
		// NEVER is passed as the update strategy, and the assertions below find it as the
		// model-to-target strategy.
		BindingUtil.addBinding(context, bundleSpace, field, nameInfo(), YBindingUpdateStrategy.NEVER);

		assertEquals(1, view.getBindingSet().getBindings().size());
		YValueBinding binding = (YValueBinding) view.getBindingSet().getBindings().get(0);
		YECViewModelValueBindingEndpoint target = (YECViewModelValueBindingEndpoint) binding.getTargetEndpoint();
		assertSame(field, target.getElement());
		assertEquals("name", target.getPropertyPath());
		assertSame(String.class, target.getType());
		assertEquals(YBindingUpdateStrategy.NEVER, binding.getModelToTargetStrategy());

		// A single undo empties the binding set, so addBinding recorded everything it did as one
		// command.
		context.getCommandStack().undo();
		assertTrue(view.getBindingSet().getBindings().isEmpty());
	}

	@Test
	public void updateValueBindingRunsOnceAndUndoesInOneStep() {
		BindingUtil.addBinding(context, bundleSpace, field, nameInfo(), YBindingUpdateStrategy.UPDATE);
		YValueBinding binding = (YValueBinding) view.getBindingSet().getBindings().get(0);
		// Kept so that the test can check that undo restores this exact endpoint object, not an
		// equal copy.
		YValueBindingEndpoint oldModelEndpoint = binding.getModelEndpoint();

		// Replaces the model endpoint with one built from the same property and sets NEVER as the
		// target-to-model strategy.
		BindingUtil.updateBinding(context, bundleSpace, field, oldModelEndpoint, nameInfo(),
				YBindingUpdateStrategy.NEVER);
		YECViewModelValueBindingEndpoint newEndpoint = (YECViewModelValueBindingEndpoint) binding.getModelEndpoint();
		assertEquals("java.lang.String", newEndpoint.getTypeQualifiedName());
		assertEquals(YBindingUpdateStrategy.NEVER, binding.getTargetToModelStrategy());

		// one undo takes back the whole update: endpoint and strategy
		context.getCommandStack().undo();
		assertSame(oldModelEndpoint, binding.getModelEndpoint());
		assertEquals(YBindingUpdateStrategy.UPDATE, binding.getTargetToModelStrategy());
		// The second undo takes back the add and leaves nothing to undo, so add and update were
		// two commands in all.
		context.getCommandStack().undo();
		assertTrue(view.getBindingSet().getBindings().isEmpty());
		assertTrue(!context.getCommandStack().canUndo());

		// Redoing both restores the recorded objects: the original binding instance again holds
		// the endpoint that the update created.
		context.getCommandStack().redo();
		context.getCommandStack().redo();
		assertSame(newEndpoint, binding.getModelEndpoint());
	}

	@Test
	public void validateTypesRejectsValueAgainstList() {
		// A value endpoint against a list endpoint gives an ERROR status.
		assertEquals(org.eclipse.osbp.runtime.common.validation.IStatus.Severity.ERROR,
				BindingUtil.validateTypes(BindingFactory.eINSTANCE.createYNoOpValueBindingEndpoint(),
						BindingFactory.eINSTANCE.createYNoOpListBindingEndpoint()).getSeverity());
		// With a null second endpoint the check returns an OK status.
		assertTrue(BindingUtil.validateTypes(BindingFactory.eINSTANCE.createYNoOpValueBindingEndpoint(), null).isOK());
	}
}
