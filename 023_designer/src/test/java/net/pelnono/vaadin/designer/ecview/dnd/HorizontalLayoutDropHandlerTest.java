package net.pelnono.vaadin.designer.ecview.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.pelnono.vaadin.designer.ecview.factory.IECViewEmbeddableFactory;

import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelFactory;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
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
import org.junit.Test;

import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import fi.jasoft.dragdroplayouts.DDHorizontalLayout;

public class HorizontalLayoutDropHandlerTest {

	/** The property "age" (an int) of a bean type net.pelnono.Person. */
	private static Info ageInfo() {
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
	public void aNumberPropertyDroppedFromTheTreeAddsANumberField() {
		Map<Object, YEmbeddable> models = new HashMap<>();
		ModelingContext modelingContext = new ModelingContext();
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
		HorizontalLayoutDropHandler handler = new HorizontalLayoutDropHandler(new IViewContext() {
			public Object getBean(String selector) {
				return null;
			}

			public Object getService(String selector) {
				return IWidgetAssocationsService.ID.equals(selector) ? associations
						: IModelingContext.class.getName().equals(selector) ? modelingContext
								: IECViewEmbeddableFactory.class.getName().equals(selector) ? factory : null;
			}
		});
		YLayout row = ExtensionModelFactory.eINSTANCE.createYHorizontalLayout();
		CoreModelFactory.eINSTANCE.createYView().setContent(row);
		YEmbeddable name = ExtensionModelFactory.eINSTANCE.createYTextField();
		row.getElements().add(name);
		DDHorizontalLayout rowUi = new DDHorizontalLayout();
		Label nameUi = new Label("name");
		rowUi.addComponent(nameUi);
		models.put(rowUi, row);
		models.put(nameUi, name);

		Map<String, Object> transfer = new HashMap<>();
		transfer.put("itemId", ageInfo());
		Map<String, Object> details = new HashMap<>();
		details.put("index", 0);
		details.put("hdetail", "RIGHT");
		handler.drop(new DragAndDropEvent(new DataBoundTransferable(null, transfer) {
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
		assertTrue(row.getElements().get(1) instanceof YNumericField);
	}
}
