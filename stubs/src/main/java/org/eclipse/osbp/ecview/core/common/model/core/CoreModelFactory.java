// Stand-in for the ECView model factory (not served).
package org.eclipse.osbp.ecview.core.common.model.core;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.ECViewObject;

public interface CoreModelFactory {
	/**
	 * A plain anonymous instance, unlike EMF-generated factories, whose eINSTANCE comes from
	 * init() through the package registry.
	 */
	CoreModelFactory eINSTANCE = new CoreModelFactory() {
	};

	default YView createYView() {
		class Impl extends ECViewObject implements YView {
		}
		return new Impl();
	}

	default YBeanSlot createYBeanSlot() {
		class Impl extends ECViewObject implements YBeanSlot {
		}
		return new Impl();
	}

	default YBeanSlotValueBindingEndpoint createYBeanSlotValueBindingEndpoint() {
		class Impl extends ECViewObject implements YBeanSlotValueBindingEndpoint {
		}
		return new Impl();
	}

	default YBeanSlotListBindingEndpoint createYBeanSlotListBindingEndpoint() {
		class Impl extends ECViewObject implements YBeanSlotListBindingEndpoint {
		}
		return new Impl();
	}

	default YEmbeddableValueEndpoint createYEmbeddableValueEndpoint() {
		class Impl extends ECViewObject implements YEmbeddableValueEndpoint {
		}
		return new Impl();
	}

	default YEmbeddableCollectionEndpoint createYEmbeddableCollectionEndpoint() {
		class Impl extends ECViewObject implements YEmbeddableCollectionEndpoint {
		}
		return new Impl();
	}
}
