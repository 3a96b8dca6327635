/*
 * Builds ECView UI model elements, each with its data bindings, for one property described by a
 * JvmTypeProperties Info. createEmbeddable routes many-valued properties to a filterable grid with
 * a list binding. Single simple-typed properties become one typed field with a value binding, and
 * single complex ones become a two-column grid layout holding a field for each of their own
 * single-valued properties. Bindings attach to whatever root object is found by walking up the
 * Info parent chain. A depth counter in the caller's Config map, shared across the recursion,
 * limits how deep complex properties nest.
 */
package net.pelnono.vaadin.designer.ecview.dnd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.pelnono.vaadin.designer.ecview.factory.IECViewEmbeddableFactory;

import org.eclipse.osbp.ecview.core.common.model.binding.BindingFactory;
import org.eclipse.osbp.ecview.core.common.model.binding.YBinding;
import org.eclipse.osbp.ecview.core.common.model.binding.YECViewModelValueBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.binding.YListBinding;
import org.eclipse.osbp.ecview.core.common.model.binding.YValueBinding;
import org.eclipse.osbp.ecview.core.common.model.core.CoreModelFactory;
import org.eclipse.osbp.ecview.core.common.model.core.YBeanSlot;
import org.eclipse.osbp.ecview.core.common.model.core.YBeanSlotListBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.YBeanSlotValueBindingEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.YCollectionBindable;
import org.eclipse.osbp.ecview.core.common.model.core.YEditable;
import org.eclipse.osbp.ecview.core.common.model.core.YElement;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddableCollectionEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddableValueEndpoint;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
import org.eclipse.osbp.ecview.core.common.model.core.YValueBindable;
import org.eclipse.osbp.ecview.core.extension.model.extension.ExtensionModelFactory;
import org.eclipse.osbp.ecview.core.extension.model.extension.YGridLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.YSuggestTextField;
import org.eclipse.osbp.ecview.extension.grid.CxGrid;
import org.eclipse.osbp.ecview.extension.grid.CxGridColumn;
import org.eclipse.osbp.ecview.extension.grid.CxGridFactory;
import org.eclipse.osbp.ecview.extension.model.YECviewFactory;
import org.eclipse.osbp.ecview.extension.model.YRichTextArea;
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.PropertiesUtil;
import org.eclipse.osbp.runtime.common.types.IBundleSpace;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties.Info;
import org.eclipse.xtext.common.types.JvmDeclaredType;
import org.eclipse.xtext.common.types.JvmType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("restriction")
public class EmbeddableFactory implements IECViewEmbeddableFactory {
	/**
	 * Key under which the current nesting level is stored in the Config map shared by one
	 * createEmbeddable call tree.
	 */
	private static final String PROP_DEPTH = "depth";
	/**
	 * With a limit of 1, only the first complex level gets a nested layout; complex properties
	 * inside it produce no result.
	 */
	private static final int MAX_DEPTH = 1;
	private static final Logger LOGGER = LoggerFactory.getLogger(EmbeddableFactory.class);

	private CoreModelFactory coreFactory = CoreModelFactory.eINSTANCE;
	private BindingFactory bindingFactory = BindingFactory.eINSTANCE;
	private ExtensionModelFactory extensionFactory = ExtensionModelFactory.eINSTANCE;
	private CxGridFactory gridFactory = CxGridFactory.eINSTANCE;

	/**
	 * Used to turn qualified type names into runtime classes for rich-text lookup, suggest fields,
	 * grids and model endpoints; it must be injected before any of those run.
	 */
	@Inject
	private IBundleSpace bundleSpace;

	/**
	 * A null config is replaced by a fresh one, so the depth counter always has a map to live in.
	 */
	@Override
	public Result createEmbeddable(Info info, Config config) {
		if (config == null) {
			config = new Config();
		}

		Result result = null;
		if (info.isMany()) {
			result = createForMany(info, config);
		} else {
			result = createForSingle(info, config);
		}
		return result;
	}

	protected Result createForSingle(Info info, Config config) {
		if (isPrimitiveSingle(info)) {
			return createSingleForPrimitive(info, config);
		}
		return createSingleForComplex(info, config);
	}

	protected Result createSingleForComplex(Info info, Config config) {
		return createNestedLayout(info, config);
	}

	/**
	 * Picks the field kind from the qualified type name, makes it read-only if needed and binds it
	 * to the root; returns null for types with no matching field.
	 */
	protected Result createSingleForPrimitive(Info info, Config config) {
		JvmType type = info.getType();
		String typeFqn = type.getQualifiedName();
		YEmbeddable embeddable = null;
		YValueBinding valueBinding = null;

		// Strings marked as domain key or description get a suggest field; this check wins over
		// the rich-text setting.
		if (String.class.getName().equals(typeFqn)) {
			if (info.hasAnnotation(DomainKey.class) || info.hasAnnotation(DomainDescription.class)) {
				embeddable = createSuggestTextField(info);
			} else if (isRichText(info)) {
				embeddable = createRichText(info, false);
			} else {
				embeddable = createTextField(info);
			}
		}
		// byte[] is used for RichText only
		else if ("byte[]".equals(typeFqn)) {
			// A byte[] that is not marked as rich text gets no field, so the method returns null
			// for it.
			if (isRichText(info)) {
				embeddable = createRichText(info, true);
			}
		}
		else if ("boolean".equals(typeFqn) || Boolean.class.getName().equals(typeFqn)) {
			embeddable = createCheckbox(info);
		}

		else if ("int".equals(typeFqn) || Integer.class.getName().equals(typeFqn) || "short".equals(typeFqn)
				|| Short.class.getName().equals(typeFqn) || "long".equals(typeFqn) || Long.class.getName().equals(typeFqn)
				|| "byte".equals(typeFqn) || Byte.class.getName().equals(typeFqn)) {
			embeddable = createNumericField(info);
		}

		else if ("double".equals(typeFqn) || Double.class.getName().equals(typeFqn) || "float".equals(typeFqn)
				|| Float.class.getName().equals(typeFqn)) {
			embeddable = createDecimalField(info);
		}

		else if (Date.class.getName().equals(typeFqn)) {
			embeddable = createDateTime(info);
		}

		// Null tells createNestedLayout to leave this property out of the layout.
		if (embeddable == null) {
			return null;
		}

		// The editable flags are only changed for read-only properties; otherwise the factory
		// defaults stay.
		if (info.isReadonly() && embeddable instanceof YEditable) {
			YEditable editable = (YEditable) embeddable;
			editable.setInitialEditable(!info.isReadonly());
			editable.setEditable(!info.isReadonly());
		}

		// A bean-slot root gives a slot binding and any other model element gives an ECView model
		// binding; with no root at all, the field is returned with an empty binding list.
		Object infoRoot = getInfoRoot(info);
		if (infoRoot instanceof YBeanSlot) {
			valueBinding = createValueBeanSlotBinding((YBeanSlot) infoRoot, info, (YValueBindable) embeddable);
		} else if (infoRoot instanceof YElement) {
			valueBinding = createECViewModelValueBinding((YElement) infoRoot, info, (YValueBindable) embeddable);
		}

		return new Result(embeddable, valueBinding != null ? Collections.singletonList(valueBinding) : Collections.emptyList());
	}

	/**
	 * Tells whether the user wants a RichTextArea for the given property.
	 *
	 * @param info
	 *            The info to investigate.
	 * @return true, if is rich text
	 */
	private boolean isRichText(Info info) {
		try {
			// The annotation-derived properties are read from the declaring class, so that class
			// must be loadable through the bundle space; if it is not, the error is logged and the
			// property counts as plain text.
			Class<?> clazz = bundleSpace.forName(info.getDeclaringType().getQualifiedName());
			Map<String, String> result = PropertiesUtil.getProperties(clazz, info.getName(), "type");
			if (result != null && "RichTextArea".equals(result.get("type"))) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			LOGGER.error("{}", e);
		}
		return false;
	}

	/**
	 * Decides the primitive-or-complex split in createForSingle; a null type counts as complex.
	 * Each name accepted here is either matched in createSingleForPrimitive or, like a byte[]
	 * without rich text, makes it return null.
	 */
	protected boolean isPrimitiveSingle(Info info) {
		JvmType type = info.getType();
		if (type == null) {
			return false;
		}
		String typeFqn = type.getQualifiedName();

		if (String.class.getName().equals(typeFqn)) {
			return true;
		}
		if ("boolean".equals(typeFqn) || Boolean.class.getName().equals(typeFqn)) {
			return true;
		}
		if ("int".equals(typeFqn) || Integer.class.getName().equals(typeFqn)) {
			return true;
		}

		if ("byte".equals(typeFqn) || Byte.class.getName().equals(typeFqn)) {
			return true;
		}

		if ("byte[]".equals(typeFqn) || Byte.class.getName().equals(typeFqn)) {
			return true;
		}

		if ("long".equals(typeFqn) || Long.class.getName().equals(typeFqn)) {
			return true;
		}
		if ("short".equals(typeFqn) || Short.class.getName().equals(typeFqn)) {
			return true;
		}
		if ("float".equals(typeFqn) || Float.class.getName().equals(typeFqn)) {
			return true;
		}

		if ("int".equals(typeFqn) || Integer.class.getName().equals(typeFqn)) {
			return true;
		}
		if ("double".equals(typeFqn) || Double.class.getName().equals(typeFqn)) {
			return true;
		}

		if (Date.class.getName().equals(typeFqn)) {
			return true;
		}

		return false;
	}

	protected YEmbeddable createTextField(Info info) {
		YEmbeddable embeddable = extensionFactory.createYTextField();
		embeddable.setLabel(info.getName());
		return embeddable;
	}

	protected YEmbeddable createRichText(Info info, boolean blob) {
		YRichTextArea embeddable = YECviewFactory.eINSTANCE.createYRichTextArea();
		embeddable.setLabel(info.getName());
		embeddable.setUseBlob(blob);
		return embeddable;
	}

	/**
	 * Suggestions search and show by the property's own attribute path and identify items by the
	 * id property of the declaring type, which is null if there is none.
	 */
	protected YEmbeddable createSuggestTextField(Info info) {
		YSuggestTextField embeddable = extensionFactory.createYSuggestTextField();
		embeddable.setLabel(info.getName());
		embeddable.setItemCaptionProperty(info.getAttributePath());
		embeddable.setItemFilterProperty(info.getAttributePath());
		embeddable.setItemUUIDProperty(findIdPropertyName(info));
		embeddable.setUseSuggestions(true);
		try {
			// If the declaring class cannot be loaded, both the type and its qualified name stay
			// unset on the field.
			embeddable.setType(bundleSpace.forName(info.getDeclaringType().getQualifiedName()));
			embeddable.setTypeQualifiedName(embeddable.getType().getName());
		} catch (ClassNotFoundException e) {
			LOGGER.error("{}", e);
		}
		return embeddable;
	}

	/**
	 * Returns the name of the first id property among the declaring type's operation infos, or
	 * null if none is flagged.
	 */
	private String findIdPropertyName(Info info) {
		Collection<Info> columnInfos = JvmTypeProperties.getOperationInfos(info.getDeclaringType()).values();
		for (Info child : columnInfos) {
			if (child.isIdProperty()) {
				return child.getName();
			}
		}
		return null;
	}
	protected YEmbeddable createDecimalField(Info info) {
		YEmbeddable embeddable = extensionFactory.createYDecimalField();
		embeddable.setLabel(info.getName());
		return embeddable;
	}

	protected YEmbeddable createDateTime(Info info) {
		YEmbeddable embeddable = extensionFactory.createYDateTime();
		embeddable.setLabel(info.getName());
		return embeddable;
	}

	protected YEmbeddable createNumericField(Info info) {
		YEmbeddable embeddable = extensionFactory.createYNumericField();
		embeddable.setLabel(info.getName());
		return embeddable;
	}

	protected YEmbeddable createCheckbox(Info info) {
		YEmbeddable embeddable = extensionFactory.createYCheckBox();
		embeddable.setLabel(info.getName());
		return embeddable;
	}

	/**
	 * The grid shows the collection's parameterized element type; each single-valued property of
	 * that type becomes one hideable column.
	 */
	protected YEmbeddable createGrid(Info info) {
		CxGrid grid = gridFactory.createCxGrid();
		grid.setLabel(info.getName());
		// If the element class cannot be resolved, the error is logged and the grid keeps only the
		// qualified name.
		grid.setTypeQualifiedName(info.getParameterizedType().getQualifiedName());
		try {
			grid.setType(bundleSpace.forName(grid.getTypeQualifiedName()));
		} catch (ClassNotFoundException e) {
			LOGGER.error("{}", e);
		}

		grid.setCustomFilters(false);
		grid.setFilteringVisible(true);

		Collection<Info> columnInfos = JvmTypeProperties.getOperationInfos((JvmDeclaredType) info.getParameterizedType())
				.values();
		for (Info colInfo : columnInfos) {
			// Nested collections get no column.
			if (colInfo.isMany()) {
				continue;
			}

			// Property id, path and i18n key all use the attribute path, so for a property "name"
			// all three are "name".
			if (colInfo.isPrimitive()) {
				CxGridColumn gridColumn = gridFactory.createCxGridColumn();
				gridColumn.setHideable(true);
				gridColumn.setPropertyId(colInfo.getAttributePath());
				gridColumn.setPropertyPath(colInfo.getAttributePath());
				gridColumn.setLabelI18nKey(colInfo.getAttributePath());
				gridColumn.setSortable(colInfo.isPrimitive());
				gridColumn.setTypeQualifiedName(colInfo.getType().getQualifiedName());
				try {
					gridColumn.setType(bundleSpace.forName(gridColumn.getTypeQualifiedName()));
				} catch (ClassNotFoundException e) {
					LOGGER.error("{}", e);
				}
				grid.getColumns().add(gridColumn);
			} else {
				// complex properties are shown by their domain key
				Info nestedInfo = findNestedProperInfo(colInfo);
				if (nestedInfo != null) {
					CxGridColumn gridColumn = gridFactory.createCxGridColumn();
					gridColumn.setHideable(true);
					gridColumn.setPropertyId(nestedInfo.getAttributePath());
					gridColumn.setPropertyPath(nestedInfo.getAttributePath());
					gridColumn.setLabelI18nKey(nestedInfo.getAttributePath());
					gridColumn.setSortable(nestedInfo.isPrimitive());
					gridColumn.setTypeQualifiedName(nestedInfo.getType().getQualifiedName());
					try {
						gridColumn.setType(bundleSpace.forName(gridColumn.getTypeQualifiedName()));
					} catch (ClassNotFoundException e) {
						LOGGER.error("{}", e);
					}
					grid.getColumns().add(gridColumn);
				}
			}
		}

		return grid;
	}

	/**
	 * The depth check runs before any children are built. The first call stores 1. A later call,
	 * such as for a complex child, raises it to 2, which is above getMaxDepth() of 1, so that call
	 * returns null and the child is skipped.
	 */
	protected Result createNestedLayout(Info info, Config config) {
		if (!config.containsKey(PROP_DEPTH)) {
			config.put(PROP_DEPTH, 1);
		} else {
			int depth = (int) config.get(PROP_DEPTH);
			depth++;
			if (depth > getMaxDepth()) {
				return null;
			}
			// The same Config map is passed to every child and the counter is not lowered again,
			// so it counts nested layouts across the whole call tree.
			config.put(PROP_DEPTH, depth);
		}

		List<YEmbeddable> embeddables = new ArrayList<>();
		List<YBinding> bindings = new ArrayList<>();

		Collection<Info> columnInfos = JvmTypeProperties.getOperationInfos(info).values();
		for (Info nestedInfo : columnInfos) {
			// Collections and properties with an unknown type are left out of nested layouts.
			if (nestedInfo.isMany() || nestedInfo.getType() == null) {
				continue;
			}

			// Recursing through createEmbeddable lets each child be handled as simple or complex
			// and use the shared depth counter.
			Result nestedResult = createEmbeddable(nestedInfo, config);

			if (nestedResult == null) {
				continue;
			}
			embeddables.add(nestedResult.getEmbeddable());
			bindings.addAll(nestedResult.getBindings());
		}

		YLayout layout = null;
		// A layout is only built if at least one child produced a field, so a complex property
		// with no usable children yields null instead of an empty layout.
		if (!embeddables.isEmpty()) {
			layout = createNestedLayout(config);
			for (YEmbeddable nestedEmbeddable : embeddables) {
				layout.addElement(nestedEmbeddable);
			}
		}
		return layout != null ? new Result(layout, bindings) : null;
	}

	/**
	 * Subclasses can override this to allow deeper nesting than MAX_DEPTH.
	 */
	protected int getMaxDepth() {
		return MAX_DEPTH;
	}

	/**
	 * The base version ignores config and always lays children out in two columns.
	 */
	protected YLayout createNestedLayout(Config config) {
		YGridLayout layout = extensionFactory.createYGridLayout();
		layout.setColumns(2);
		return layout;
	}

	/**
	 * Returns the first DomainKey-annotated property of the given complex property, or null;
	 * createGrid uses its attribute path to show the complex value.
	 */
	protected Info findNestedProperInfo(Info info) {
		Collection<Info> nestedInfos = JvmTypeProperties.getOperationInfos(info).values();
		for (Info nestedInfo : nestedInfos) {
			if (nestedInfo.hasAnnotation(DomainKey.class)) {
				return nestedInfo;
			}
		}
		return null;
	}

	/**
	 * The slot holds the bean under "value", so the bean path is prefixed: the attribute path
	 * "address.city" becomes "value.address.city".
	 */
	protected YValueBinding createValueBeanSlotBinding(YBeanSlot infoRoot, Info info, YValueBindable yField) {
		YBeanSlotValueBindingEndpoint slotEP = coreFactory.createYBeanSlotValueBindingEndpoint();
		slotEP.setName(infoRoot.getName());
		slotEP.setBeanSlot(infoRoot);
		slotEP.setAttributePath("value." + info.getAttributePath());

		YEmbeddableValueEndpoint fieldEP = yField.createValueEndpoint();
		YEmbeddable yEmbeddable = (YEmbeddable) yField;
		// The field endpoint is named after the field's label, which the create methods set to the
		// property name.
		fieldEP.setName(yEmbeddable.getLabel());

		YValueBinding binding = bindingFactory.createYValueBinding();
		// For a slot named "main" and the path "city", the name is "BeanSlot main <--> Field
		// city".
		binding.setName("BeanSlot " + infoRoot.getName() + " <--> " + "Field " + info.getAttributePath());
		binding.setModelEndpoint(slotEP);
		binding.setTargetEndpoint(fieldEP);
		return binding;
	}

	/**
	 * Binds the field to a property path on a model element, recording the element's EMF package
	 * namespace URI and the class of the top parent's type.
	 */
	protected YValueBinding createECViewModelValueBinding(YElement infoRoot, Info info, YValueBindable yField) {
		YECViewModelValueBindingEndpoint modelEP = bindingFactory.createYECViewModelValueBindingEndpoint();
		modelEP.setName(infoRoot.getName());
		modelEP.setElement(infoRoot);
		modelEP.setPropertyPath(info.getAttributePath());
		modelEP.setEmfNsURI(infoRoot.eClass().getEPackage().getNsURI());
		try {
			// If the top parent's class cannot be loaded, the endpoint keeps its qualified name
			// but no type.
			modelEP.setTypeQualifiedName(info.getTopParent().getType().getQualifiedName());
			modelEP.setType(bundleSpace.forName(modelEP.getTypeQualifiedName()));
		} catch (ClassNotFoundException e) {
			LOGGER.error("{}", e);
		}

		YEmbeddableValueEndpoint fieldEP = yField.createValueEndpoint();
		YEmbeddable yEmbeddable = (YEmbeddable) yField;
		fieldEP.setName(yEmbeddable.getLabel());

		YValueBinding binding = bindingFactory.createYValueBinding();
		binding.setModelEndpoint(modelEP);
		binding.setTargetEndpoint(fieldEP);
		return binding;
	}

	/**
	 * Same endpoint layout as createValueBeanSlotBinding, but with a collection endpoint on the
	 * field and a list binding in between.
	 */
	protected YListBinding createListBeanSlotBinding(YBeanSlot infoRoot, Info info, YCollectionBindable yField) {
		YBeanSlotListBindingEndpoint slotEP = coreFactory.createYBeanSlotListBindingEndpoint();
		slotEP.setName(infoRoot.getName());
		slotEP.setBeanSlot(infoRoot);
		slotEP.setAttributePath("value." + info.getAttributePath());

		YEmbeddableCollectionEndpoint fieldEP = yField.createCollectionEndpoint();
		YEmbeddable yEmbeddable = (YEmbeddable) yField;
		fieldEP.setName(yEmbeddable.getLabel());

		YListBinding binding = bindingFactory.createYListBinding();
		binding.setName("BeanSlot " + infoRoot.getName() + " <--> " + "Field " + info.getAttributePath());
		binding.setModelEndpoint(slotEP);
		binding.setTargetEndpoint(fieldEP);
		return binding;
	}

	// walks up the parent chain until an info with a root is found
	protected Object getInfoRoot(Info info) {
		if (info == null) {
			return null;
		}
		if (info.getRoot() != null) {
			return info.getRoot();
		}
		return getInfoRoot(info.getParent());
	}

	/**
	 * createGrid always returns a CxGrid, so the read-only step depends on whether CxGrid is
	 * YEditable.
	 */
	protected Result createForMany(Info info, Config config) {
		YEmbeddable embeddable = createGrid(info);
		if (info.isReadonly() && embeddable instanceof YEditable) {
			YEditable editable = (YEditable) embeddable;
			editable.setInitialEditable(!info.isReadonly());
			editable.setEditable(!info.isReadonly());
		}

		YListBinding listBinding = null;
		Object infoRoot = getInfoRoot(info);
		// Only bean-slot roots get a list binding; any other root leaves the grid with an empty
		// binding list.
		if (infoRoot instanceof YBeanSlot) {
			listBinding = createListBeanSlotBinding((YBeanSlot) infoRoot, info, (YCollectionBindable) embeddable);
		}

		return new Result(embeddable, listBinding != null ? Collections.singletonList(listBinding) : Collections.emptyList());
	}
}
