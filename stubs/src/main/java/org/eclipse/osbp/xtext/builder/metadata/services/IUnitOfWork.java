// Stand-in for the platform's metadata builder unit of work (not served).
package org.eclipse.osbp.xtext.builder.metadata.services;

import org.eclipse.emf.ecore.EObject;

/** Work done by the metadata builder on the model objects of one type. */
public interface IUnitOfWork<T> {

	T exec(Iterable<EObject> objects);

	/** Hands every object of the requested type to process. */
	abstract class GetAllUnitOfWork implements IUnitOfWork<Void> {

		@Override
		public Void exec(Iterable<EObject> objects) {
			process(objects);
			return null;
		}

		protected abstract void process(Iterable<EObject> objects);
	}
}
