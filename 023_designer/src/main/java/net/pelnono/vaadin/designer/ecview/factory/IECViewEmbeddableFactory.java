/*
 * Contract for building a model element from a dragged JvmTypeProperties.Info. createEmbeddable
 * takes the info and an optional Config map of named settings. It returns a Result that pairs the
 * new YEmbeddable with the YBindings the caller registers alongside it.
 */
package net.pelnono.vaadin.designer.ecview.factory;

import java.util.HashMap;
import java.util.List;

import org.eclipse.osbp.ecview.core.common.model.binding.YBinding;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.vaadin.emf.data.JvmTypeProperties;

public interface IECViewEmbeddableFactory {

	public static class Config extends HashMap<String, Object> {
	}

	public static class Result {
		private final YEmbeddable embeddable;
		private final List<YBinding> bindings;

		public Result(YEmbeddable embeddable, List<YBinding> bindings) {
			this.embeddable = embeddable;
			this.bindings = bindings;
		}

		public YEmbeddable getEmbeddable() {
			return embeddable;
		}

		public List<YBinding> getBindings() {
			return bindings;
		}

	}

	Result createEmbeddable(JvmTypeProperties.Info info, Config config);
}
