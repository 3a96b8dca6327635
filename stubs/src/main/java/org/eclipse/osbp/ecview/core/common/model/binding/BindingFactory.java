// Stand-in for the ECView model factory (not served).
package org.eclipse.osbp.ecview.core.common.model.binding;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.ECViewObject;

public interface BindingFactory {
	/**
	 * A plain anonymous instance, unlike EMF-generated factories, whose eINSTANCE comes from
	 * init() through the package registry.
	 */
	BindingFactory eINSTANCE = new BindingFactory() {
	};

	default YBindingSet createYBindingSet() {
		class Impl extends ECViewObject implements YBindingSet {
		}
		return new Impl();
	}

	default YValueBinding createYValueBinding() {
		class Impl extends ECViewObject implements YValueBinding {
		}
		return new Impl();
	}

	default YListBinding createYListBinding() {
		class Impl extends ECViewObject implements YListBinding {
		}
		return new Impl();
	}

	default YECViewModelValueBindingEndpoint createYECViewModelValueBindingEndpoint() {
		class Impl extends ECViewObject implements YECViewModelValueBindingEndpoint {
		}
		return new Impl();
	}

	default YECViewModelListBindingEndpoint createYECViewModelListBindingEndpoint() {
		class Impl extends ECViewObject implements YECViewModelListBindingEndpoint {
		}
		return new Impl();
	}

	default YNoOpValueBindingEndpoint createYNoOpValueBindingEndpoint() {
		class Impl extends ECViewObject implements YNoOpValueBindingEndpoint {
		}
		return new Impl();
	}

	default YNoOpListBindingEndpoint createYNoOpListBindingEndpoint() {
		class Impl extends ECViewObject implements YNoOpListBindingEndpoint {
		}
		return new Impl();
	}
}
