/*
 * Fills a Vaadin tree with the bindable properties of a model element, using the JVM type provider
 * to resolve type names and JvmTypeProperties to list each type's properties. setRootElement
 * clears the tree and builds the top levels; the expand listener adds a node's children only on
 * its first expansion, so a type graph is walked only as deep as the user opens it. Each Info
 * added on those top levels is given a root, either the bean slot or the element itself. Nodes can
 * be dragged, so an Info can reach drop handlers such as AbsoluteLayoutDropHandler as the dragged
 * item id.
 */
package net.pelnono.vaadin.designer.view;

import org.eclipse.osbp.ecview.core.common.model.core.YBeanSlot;
import org.eclipse.osbp.ecview.core.common.model.core.YElement;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.runtime.web.vaadin.common.resource.IResourceProvider;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties;
import org.eclipse.xtext.common.types.JvmDeclaredType;
import org.eclipse.xtext.common.types.JvmType;
import org.eclipse.xtext.common.types.access.IJvmTypeProvider;

import com.vaadin.ui.Tree;

/**
 * Tree of the features an element can be bound to: for a view the properties of its bean slots,
 * for any other element the properties of its model type. Nested properties are loaded when a
 * node is expanded.
 */
@SuppressWarnings("serial")
public class ECViewBindableFeaturesTreeViewer extends Tree {

	private final IModelingContext modelingContext;
	private final IResourceProvider resourceProvider;
	private final IJvmTypeProvider typeProvider;

	public ECViewBindableFeaturesTreeViewer(IModelingContext modelingContext, IResourceProvider resourceProvider,
			IJvmTypeProvider typeProvider) {
		this.modelingContext = modelingContext;
		this.resourceProvider = resourceProvider;
		this.typeProvider = typeProvider;
		setSelectable(true);
		setImmediate(true);
		setDragMode(TreeDragMode.NODE);
		addExpandListener(e -> {
			// The hasChildren check makes loading happen once, so collapsing and expanding again
			// does not add the same properties a second time.
			if (e.getItemId() instanceof JvmTypeProperties.Info && !hasChildren(e.getItemId())) {
				// No root is passed, so addInfos leaves the root of the nested infos as it finds
				// it.
				addInfos(JvmTypeProperties.getOperationInfos((JvmTypeProperties.Info) e.getItemId()).values(),
						e.getItemId(), null);
			}
		});
	}

	public void setRootElement(YElement yElement) {
		// Clearing first means a new call replaces the tree instead of adding to it; a null
		// element leaves the tree empty.
		removeAllItems();
		if (yElement instanceof YView) {
			for (YBeanSlot slot : ((YView) yElement).getBeanSlots()) {
				addItem(slot);
				setItemCaption(slot, slot.getName());
				// Each slot's properties hang under the slot and take the slot as their root.
				addTypeInfos(slot.getValueTypeQualifiedName(), slot, slot);
			}
		} else if (yElement != null) {
			// Any other element lists the properties of its EMF class's instance class at the top
			// level, with the element itself as root.
			addTypeInfos(yElement.eClass().getInstanceClassName(), null, yElement);
		}
	}

	private void addTypeInfos(String typeName, Object parentItem, Object root) {
		// Only a declared type is expanded; a null name, or a lookup result that is not a
		// JvmDeclaredType, adds nothing.
		JvmType type = typeName == null ? null : typeProvider.findTypeByName(typeName);
		if (type instanceof JvmDeclaredType) {
			addInfos(JvmTypeProperties.getOperationInfos((JvmDeclaredType) type).values(), parentItem, root);
		}
	}

	private void addInfos(Iterable<JvmTypeProperties.Info> infos, Object parentItem, Object root) {
		for (JvmTypeProperties.Info info : infos) {
			if (root != null) {
				info.setRoot(root);
			}
			addItem(info);
			setItemCaption(info, info.getName());
			if (parentItem != null) {
				setParent(info, parentItem);
			}
			// Only non-primitive properties have nested properties to expand.
			setChildrenAllowed(info, !info.isPrimitive());
		}
	}
}
