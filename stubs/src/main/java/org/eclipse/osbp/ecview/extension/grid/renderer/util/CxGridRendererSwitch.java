// Stand-in for the ECView grid renderer model switch (not served).
package org.eclipse.osbp.ecview.extension.grid.renderer.util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;
import org.eclipse.osbp.ecview.core.common.model.core.YConverter;
import org.eclipse.osbp.ecview.core.common.model.core.YElement;
import org.eclipse.osbp.ecview.core.common.model.core.YTaggable;
import org.eclipse.osbp.ecview.extension.grid.CxGridProvider;
import org.eclipse.osbp.ecview.extension.grid.renderer.*;

public class CxGridRendererSwitch<T> extends Switch<T> {

	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		return ePackage == CxGridRendererPackage.eINSTANCE;
	}

	/**
	 * Ignores classifierID and picks the branch by Java instanceof, unlike a generated EMF switch,
	 * which switches on that id. The first matching type in this order wins. A null from its case
	 * falls to the general cases below, from CxGridRenderer down to YTaggable, and only then to
	 * defaultCase.
	 */
	@Override
	protected T doSwitch(int classifierID, EObject o) {
		T result = null;
		if (o instanceof CxGridDelegateRenderer)
			result = caseCxGridDelegateRenderer((CxGridDelegateRenderer) o);
		else if (o instanceof CxGridDateRenderer)
			result = caseCxGridDateRenderer((CxGridDateRenderer) o);
		else if (o instanceof CxGridHtmlRenderer)
			result = caseCxGridHtmlRenderer((CxGridHtmlRenderer) o);
		else if (o instanceof CxGridNumberRenderer)
			result = caseCxGridNumberRenderer((CxGridNumberRenderer) o);
		else if (o instanceof CxGridProgressBarRenderer)
			result = caseCxGridProgressBarRenderer((CxGridProgressBarRenderer) o);
		else if (o instanceof CxGridTextRenderer)
			result = caseCxGridTextRenderer((CxGridTextRenderer) o);
		else if (o instanceof CxGridButtonRenderer)
			result = caseCxGridButtonRenderer((CxGridButtonRenderer) o);
		else if (o instanceof CxGridBlobImageRenderer)
			result = caseCxGridBlobImageRenderer((CxGridBlobImageRenderer) o);
		else if (o instanceof CxGridImageRenderer)
			result = caseCxGridImageRenderer((CxGridImageRenderer) o);
		else if (o instanceof CxGridBooleanRenderer)
			result = caseCxGridBooleanRenderer((CxGridBooleanRenderer) o);
		else if (o instanceof CxGridQuantityRenderer)
			result = caseCxGridQuantityRenderer((CxGridQuantityRenderer) o);
		else if (o instanceof CxGridPriceRenderer)
			result = caseCxGridPriceRenderer((CxGridPriceRenderer) o);
		else if (o instanceof CxGridIndicatorRenderer)
			result = caseCxGridIndicatorRenderer((CxGridIndicatorRenderer) o);
		else if (o instanceof CxGridNestedConverter)
			result = caseCxGridNestedConverter((CxGridNestedConverter) o);
		else if (o instanceof CxGridEnumConverter)
			result = caseCxGridEnumConverter((CxGridEnumConverter) o);
		else if (o instanceof CxGridRendererClickEvent)
			result = caseCxGridRendererClickEvent((CxGridRendererClickEvent) o);
		if (result == null && o instanceof CxGridRenderer)
			result = caseCxGridRenderer((CxGridRenderer) o);
		if (result == null && o instanceof CxGridProvider)
			result = caseCxGridProvider((CxGridProvider) o);
		if (result == null && o instanceof YConverter)
			result = caseYConverter((YConverter) o);
		if (result == null && o instanceof YElement)
			result = caseYElement((YElement) o);
		if (result == null && o instanceof YTaggable)
			result = caseYTaggable((YTaggable) o);
		return result != null ? result : defaultCase(o);
	}

	public T caseCxGridDelegateRenderer(CxGridDelegateRenderer object) {
		return null;
	}

	public T caseCxGridDateRenderer(CxGridDateRenderer object) {
		return null;
	}

	public T caseCxGridHtmlRenderer(CxGridHtmlRenderer object) {
		return null;
	}

	public T caseCxGridNumberRenderer(CxGridNumberRenderer object) {
		return null;
	}

	public T caseCxGridProgressBarRenderer(CxGridProgressBarRenderer object) {
		return null;
	}

	public T caseCxGridTextRenderer(CxGridTextRenderer object) {
		return null;
	}

	public T caseCxGridButtonRenderer(CxGridButtonRenderer object) {
		return null;
	}

	public T caseCxGridBlobImageRenderer(CxGridBlobImageRenderer object) {
		return null;
	}

	public T caseCxGridImageRenderer(CxGridImageRenderer object) {
		return null;
	}

	public T caseCxGridBooleanRenderer(CxGridBooleanRenderer object) {
		return null;
	}

	public T caseCxGridQuantityRenderer(CxGridQuantityRenderer object) {
		return null;
	}

	public T caseCxGridPriceRenderer(CxGridPriceRenderer object) {
		return null;
	}

	public T caseCxGridIndicatorRenderer(CxGridIndicatorRenderer object) {
		return null;
	}

	public T caseCxGridNestedConverter(CxGridNestedConverter object) {
		return null;
	}

	public T caseCxGridEnumConverter(CxGridEnumConverter object) {
		return null;
	}

	public T caseCxGridRendererClickEvent(CxGridRendererClickEvent object) {
		return null;
	}

	public T caseCxGridRenderer(CxGridRenderer object) {
		return null;
	}

	public T caseCxGridProvider(CxGridProvider object) {
		return null;
	}

	public T caseYConverter(YConverter object) {
		return null;
	}

	public T caseYElement(YElement object) {
		return null;
	}

	public T caseYTaggable(YTaggable object) {
		return null;
	}
}
