// Stand-in for the ECView model factory (not served).
package org.eclipse.osbp.ecview.core.extension.model.extension;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.ECViewObject;

/**
 * Each create method returns a new dynamic object whose EClass ECViewModel builds from the
 * interface. A generated EMF factory instead returns instances of generated implementation
 * classes.
 */
public interface ExtensionModelFactory {
	ExtensionModelFactory eINSTANCE = new ExtensionModelFactory() {
	};

	default YTab createYTab() {
		class Impl extends ECViewObject implements YTab {
		}
		return new Impl();
	}

	default YVerticalLayout createYVerticalLayout() {
		class Impl extends ECViewObject implements YVerticalLayout {
		}
		return new Impl();
	}

	default YHorizontalLayout createYHorizontalLayout() {
		class Impl extends ECViewObject implements YHorizontalLayout {
		}
		return new Impl();
	}

	default YGridLayout createYGridLayout() {
		class Impl extends ECViewObject implements YGridLayout {
		}
		return new Impl();
	}

	default YFormLayout createYFormLayout() {
		class Impl extends ECViewObject implements YFormLayout {
		}
		return new Impl();
	}

	default YCssLayout createYCssLayout() {
		class Impl extends ECViewObject implements YCssLayout {
		}
		return new Impl();
	}

	default YTextField createYTextField() {
		class Impl extends ECViewObject implements YTextField {
		}
		return new Impl();
	}

	default YTextArea createYTextArea() {
		class Impl extends ECViewObject implements YTextArea {
		}
		return new Impl();
	}

	default YSuggestTextField createYSuggestTextField() {
		class Impl extends ECViewObject implements YSuggestTextField {
		}
		return new Impl();
	}

	default YDateTime createYDateTime() {
		class Impl extends ECViewObject implements YDateTime {
		}
		return new Impl();
	}

	default YDecimalField createYDecimalField() {
		class Impl extends ECViewObject implements YDecimalField {
		}
		return new Impl();
	}

	default YNumericField createYNumericField() {
		class Impl extends ECViewObject implements YNumericField {
		}
		return new Impl();
	}

	default YCheckBox createYCheckBox() {
		class Impl extends ECViewObject implements YCheckBox {
		}
		return new Impl();
	}

	default YAbsoluteLayoutCellStyle createYAbsoluteLayoutCellStyle() {
		class Impl extends ECViewObject implements YAbsoluteLayoutCellStyle {
		}
		return new Impl();
	}
}
