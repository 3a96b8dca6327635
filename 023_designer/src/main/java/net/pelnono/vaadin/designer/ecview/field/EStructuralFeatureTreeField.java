/*
 * A form field whose value is a JvmTypeProperties.Info, picked by clicking an entry in an
 * ECViewBindableFeaturesTreeViewer. A click on an Info entry becomes the field value, and a value
 * set on the field is written back to the viewer so the two stay in step. setRoot changes which
 * model element the tree shows. The constructor builds the viewer at once because setInternalValue
 * and setRoot use it without a null check.
 */
package net.pelnono.vaadin.designer.ecview.field;

import com.vaadin.event.ItemClickEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomField;

import java.io.Serializable;

import net.pelnono.vaadin.designer.view.ECViewBindableFeaturesTreeViewer;

import org.eclipse.osbp.ecview.core.common.model.core.YElement;
import org.eclipse.osbp.runtime.web.vaadin.common.resource.IResourceProvider;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties;
import org.eclipse.xtext.common.types.access.IJvmTypeProvider;

public class EStructuralFeatureTreeField extends CustomField<JvmTypeProperties.Info> {

	private ECViewBindableFeaturesTreeViewer viewer;
	private IResourceProvider resourceProvider;
	private IJvmTypeProvider typeProvider;
	private IModelingContext modelingContext;

	public EStructuralFeatureTreeField(String caption,
			IModelingContext modelingContext, IResourceProvider provider,
			IJvmTypeProvider typeProvider) {
		super();
		setCaption(caption);
		this.modelingContext = modelingContext;
		this.resourceProvider = provider;
		this.typeProvider = typeProvider;

		initContent();
	}

	@Override
	protected Component initContent() {
		// Repeated calls return the same viewer, so the listener is registered only once.
		if (viewer != null) {
			return viewer;
		}

		viewer = new ECViewBindableFeaturesTreeViewer(modelingContext,
				resourceProvider, typeProvider);
		viewer.setSizeFull();
		// The intersection cast makes the lambda serializable, as Vaadin components are serialized
		// with the session.
		viewer.addItemClickListener((ItemClickEvent.ItemClickListener & Serializable) e -> {
			// Clicks on entries that are not Info objects leave the value unchanged.
			if (e.getItemId() instanceof JvmTypeProperties.Info) {
				super.setValue((JvmTypeProperties.Info) e.getItemId());
			}
		});

		return viewer;
	}

	@Override
	public Class<JvmTypeProperties.Info> getType() {
		return JvmTypeProperties.Info.class;
	}

	@Override
	protected void setInternalValue(JvmTypeProperties.Info newValue) {
		super.setInternalValue(newValue);
		// Keeps the tree's selection matching values set from outside.
		viewer.setValue(newValue);
	}

	public void setRoot(YElement yElement) {
		viewer.setRootElement(yElement);
	}

}
