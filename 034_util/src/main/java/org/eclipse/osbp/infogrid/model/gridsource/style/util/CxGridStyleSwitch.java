/*
 * Dispatches an EMF object from the grid style package to a typed handler method chosen by its
 * class, and returns that handler's result. The inherited Switch calls isSwitchFor with the
 * object's package and, if it is accepted, calls doSwitch with the class's classifier ID. Each
 * case tries the most specific handler first, then the handlers for its supertypes, then
 * defaultCase. Every handler here returns null, so a subclass overrides only the handlers it needs
 * and gets null wherever it does not.
 */
package org.eclipse.osbp.infogrid.model.gridsource.style.util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridEventTopicAble;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropBlobImageStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropBooleanStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropButtonStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropDateStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropHtmlStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropImageStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropIndicatorStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropNumberStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropPriceStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropProgressbarStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropQuantityStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropSparklineStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridPropTextStyle;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridStyleConfig;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridStyleConfigNumericToResource;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridStyleConfigStringToResource;
import org.eclipse.osbp.infogrid.model.gridsource.style.CxGridStylePackage;

/**
 * T is whatever a subclass computes per object. A null from any handler means "not handled" and
 * passes the object on to the next, more general handler.
 */
public class CxGridStyleSwitch<T> extends Switch<T> {

	/**
	 * Static, so every instance of this switch and of its subclasses shares one reference. It is
	 * compared by identity in isSwitchFor.
	 */
	protected static CxGridStylePackage modelPackage;

	/**
	 * Only the first construction assigns the field; later instances keep the existing value.
	 */
	public CxGridStyleSwitch() {
		if (modelPackage == null) {
			modelPackage = CxGridStylePackage.eINSTANCE;
		}
	}

	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		// Reference equality, not name equality: only the singleton package instance is accepted.
		// Objects from other packages never reach the classifier-ID dispatch below.
		if (ePackage == modelPackage) {
			return true;
		}
		return false;
	}

	// case labels are the classifier IDs of CxGridStylePackage
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case 0: {
			// The cast depends on classifierID belonging to theEObject's own class. A mismatched
			// pair passed in directly would throw ClassCastException here.
			CxGridPropStyle cxGridPropStyle = (CxGridPropStyle) theEObject;
			T result = caseCxGridPropStyle(cxGridPropStyle);
			// The general style type has no supertype handler in this switch, so a null result
			// goes straight to defaultCase.
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 1: {
			CxGridPropHtmlStyle cxGridPropHtmlStyle = (CxGridPropHtmlStyle) theEObject;
			T result = caseCxGridPropHtmlStyle(cxGridPropHtmlStyle);
			// The first non-null result wins and later handlers are skipped. For example, if
			// caseCxGridPropHtmlStyle returns "h", caseCxGridPropStyle is never called.
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropHtmlStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 2: {
			CxGridPropTextStyle cxGridPropTextStyle = (CxGridPropTextStyle) theEObject;
			T result = caseCxGridPropTextStyle(cxGridPropTextStyle);
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropTextStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 3: {
			CxGridPropButtonStyle cxGridPropButtonStyle = (CxGridPropButtonStyle) theEObject;
			T result = caseCxGridPropButtonStyle(cxGridPropButtonStyle);
			// The event-topic handler is tried before the general style handler. If the button
			// handler returns null and caseCxGridEventTopicAble returns "e", the result is "e" and
			// caseCxGridPropStyle is skipped.
			if (result == null)
				result = caseCxGridEventTopicAble(cxGridPropButtonStyle);
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropButtonStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 4: {
			CxGridPropProgressbarStyle cxGridPropProgressbarStyle = (CxGridPropProgressbarStyle) theEObject;
			T result = caseCxGridPropProgressbarStyle(cxGridPropProgressbarStyle);
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropProgressbarStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 5: {
			CxGridPropSparklineStyle cxGridPropSparklineStyle = (CxGridPropSparklineStyle) theEObject;
			T result = caseCxGridPropSparklineStyle(cxGridPropSparklineStyle);
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropSparklineStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 6: {
			CxGridPropBooleanStyle cxGridPropBooleanStyle = (CxGridPropBooleanStyle) theEObject;
			T result = caseCxGridPropBooleanStyle(cxGridPropBooleanStyle);
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropBooleanStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 7: {
			CxGridPropNumberStyle cxGridPropNumberStyle = (CxGridPropNumberStyle) theEObject;
			T result = caseCxGridPropNumberStyle(cxGridPropNumberStyle);
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropNumberStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 8: {
			CxGridPropBlobImageStyle cxGridPropBlobImageStyle = (CxGridPropBlobImageStyle) theEObject;
			T result = caseCxGridPropBlobImageStyle(cxGridPropBlobImageStyle);
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropBlobImageStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 9: {
			CxGridPropImageStyle cxGridPropImageStyle = (CxGridPropImageStyle) theEObject;
			T result = caseCxGridPropImageStyle(cxGridPropImageStyle);
			// Image styles use the same three-step chain as button styles: own handler, then
			// event-topic, then general style.
			if (result == null)
				result = caseCxGridEventTopicAble(cxGridPropImageStyle);
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropImageStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 10: {
			CxGridPropIndicatorStyle cxGridPropIndicatorStyle = (CxGridPropIndicatorStyle) theEObject;
			T result = caseCxGridPropIndicatorStyle(cxGridPropIndicatorStyle);
			// Indicator styles follow that chain too, so an event-topic override reaches buttons,
			// images and indicators alike.
			if (result == null)
				result = caseCxGridEventTopicAble(cxGridPropIndicatorStyle);
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropIndicatorStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 11: {
			CxGridPropDateStyle cxGridPropDateStyle = (CxGridPropDateStyle) theEObject;
			T result = caseCxGridPropDateStyle(cxGridPropDateStyle);
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropDateStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 12: {
			CxGridStyleConfig cxGridStyleConfig = (CxGridStyleConfig) theEObject;
			T result = caseCxGridStyleConfig(cxGridStyleConfig);
			// The style config type has no supertype handler here, so it falls back to defaultCase
			// alone and never reaches caseCxGridPropStyle.
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 13: {
			CxGridStyleConfigStringToResource cxGridStyleConfigStringToResource = (CxGridStyleConfigStringToResource) theEObject;
			T result = caseCxGridStyleConfigStringToResource(cxGridStyleConfigStringToResource);
			// Both resource-mapping configs fall back to the config handler, not to the general
			// style handler. The config handler therefore acts as the shared catch-all for cases
			// 12 to 14.
			if (result == null)
				result = caseCxGridStyleConfig(cxGridStyleConfigStringToResource);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 14: {
			CxGridStyleConfigNumericToResource cxGridStyleConfigNumericToResource = (CxGridStyleConfigNumericToResource) theEObject;
			T result = caseCxGridStyleConfigNumericToResource(cxGridStyleConfigNumericToResource);
			if (result == null)
				result = caseCxGridStyleConfig(cxGridStyleConfigNumericToResource);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 15: {
			CxGridEventTopicAble cxGridEventTopicAble = (CxGridEventTopicAble) theEObject;
			T result = caseCxGridEventTopicAble(cxGridEventTopicAble);
			// When dispatched as its own class, an event-topic object falls back to the general
			// style handler.
			if (result == null)
				result = caseCxGridPropStyle(cxGridEventTopicAble);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 16: {
			CxGridPropQuantityStyle cxGridPropQuantityStyle = (CxGridPropQuantityStyle) theEObject;
			T result = caseCxGridPropQuantityStyle(cxGridPropQuantityStyle);
			// Quantity and price styles skip the event-topic step and go straight from their own
			// handler to the general style handler.
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropQuantityStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 17: {
			CxGridPropPriceStyle cxGridPropPriceStyle = (CxGridPropPriceStyle) theEObject;
			T result = caseCxGridPropPriceStyle(cxGridPropPriceStyle);
			if (result == null)
				result = caseCxGridPropStyle(cxGridPropPriceStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		default:
			// Any ID outside 0 to 17 skips all typed handlers; for example, 18 returns
			// defaultCase's result directly.
			return defaultCase(theEObject);
		}
	}

	/**
	 * Shared fallback for every property style case, including those that try the event-topic
	 * handler first. Overriding only this gives one result for all of them, unless a more specific
	 * override returns non-null first.
	 */
	public T caseCxGridPropStyle(CxGridPropStyle object) {
		return null;
	}

	public T caseCxGridPropHtmlStyle(CxGridPropHtmlStyle object) {
		return null;
	}

	public T caseCxGridPropTextStyle(CxGridPropTextStyle object) {
		return null;
	}

	public T caseCxGridPropButtonStyle(CxGridPropButtonStyle object) {
		return null;
	}

	public T caseCxGridPropProgressbarStyle(CxGridPropProgressbarStyle object) {
		return null;
	}

	public T caseCxGridPropSparklineStyle(CxGridPropSparklineStyle object) {
		return null;
	}

	public T caseCxGridPropBooleanStyle(CxGridPropBooleanStyle object) {
		return null;
	}

	public T caseCxGridPropNumberStyle(CxGridPropNumberStyle object) {
		return null;
	}

	public T caseCxGridPropBlobImageStyle(CxGridPropBlobImageStyle object) {
		return null;
	}

	public T caseCxGridPropImageStyle(CxGridPropImageStyle object) {
		return null;
	}

	public T caseCxGridPropIndicatorStyle(CxGridPropIndicatorStyle object) {
		return null;
	}

	public T caseCxGridPropDateStyle(CxGridPropDateStyle object) {
		return null;
	}

	public T caseCxGridStyleConfig(CxGridStyleConfig object) {
		return null;
	}

	public T caseCxGridStyleConfigStringToResource(CxGridStyleConfigStringToResource object) {
		return null;
	}

	public T caseCxGridStyleConfigNumericToResource(CxGridStyleConfigNumericToResource object) {
		return null;
	}

	/**
	 * Called as the middle step for button, image and indicator styles and first for the
	 * event-topic class itself. A non-null return here stops those chains before the general style
	 * handler.
	 */
	public T caseCxGridEventTopicAble(CxGridEventTopicAble object) {
		return null;
	}

	public T caseCxGridPropQuantityStyle(CxGridPropQuantityStyle object) {
		return null;
	}

	public T caseCxGridPropPriceStyle(CxGridPropPriceStyle object) {
		return null;
	}

	/**
	 * The last step of every chain and the only step for unknown IDs. Because it returns null
	 * here, doSwitch yields null for any object that no override handles.
	 */
	public T defaultCase(EObject object) {
		return null;
	}

}
