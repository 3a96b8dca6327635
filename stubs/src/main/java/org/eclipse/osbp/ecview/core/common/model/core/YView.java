// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Containment;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.Derived;

public interface YView extends YElement, YMarginable {
	default String getViewName() {
		return ECViewModel.get(this, "viewName");
	}

	default void setViewName(String value) {
		ECViewModel.set(this, "viewName", value);
	}

	default String getCssClass() {
		return ECViewModel.get(this, "cssClass");
	}

	default void setCssClass(String value) {
		ECViewModel.set(this, "cssClass", value);
	}

	default String getCssID() {
		return ECViewModel.get(this, "cssID");
	}

	default void setCssID(String value) {
		ECViewModel.set(this, "cssID", value);
	}

	default String getVersion() {
		return ECViewModel.get(this, "version");
	}

	default void setVersion(String value) {
		ECViewModel.set(this, "version", value);
	}

	@Containment
	default YEmbeddable getContent() {
		return ECViewModel.get(this, "content");
	}

	default void setContent(YEmbeddable value) {
		ECViewModel.set(this, "content", value);
	}

	@Containment
	default org.eclipse.osbp.ecview.core.common.model.binding.YBindingSet getBindingSet() {
		return ECViewModel.get(this, "bindingSet");
	}

	default void setBindingSet(org.eclipse.osbp.ecview.core.common.model.binding.YBindingSet value) {
		ECViewModel.set(this, "bindingSet", value);
	}

	@Containment
	default EList<YBeanSlot> getBeanSlots() {
		return ECViewModel.get(this, "beanSlots");
	}

	@Derived
	default org.eclipse.osbp.ecview.core.common.model.binding.YBindingSet getOrCreateBindingSet() {
		if (getBindingSet() == null) {
			setBindingSet(org.eclipse.osbp.ecview.core.common.model.binding.BindingFactory.eINSTANCE.createYBindingSet());
		}
		return getBindingSet();
	}
}
