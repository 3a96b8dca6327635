// Stand-in for the platform's metadata builder service (not served).
package org.eclipse.osbp.xtext.builder.metadata.services;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.naming.QualifiedName;
import org.eclipse.xtext.resource.EObjectDescription;
import org.eclipse.xtext.resource.IEObjectDescription;

public interface IMetadataBuilderService {

	/** Runs the unit of work on every loaded model object of the given type. */
	<T> T execute(EClass type, IUnitOfWork<T> unitOfWork);

	/** Every loaded model object of the given type. */
	default Iterable<EObject> getAll(EClass type) {
		return execute(type, objects -> objects);
	}

	/** The descriptions of every loaded model object of the given type, named by its "name". */
	default Iterable<IEObjectDescription> getAllDescriptions(EClass type) {
		List<IEObjectDescription> result = new ArrayList<>();
		for (EObject o : getAll(type)) {
			EStructuralFeature name = o.eClass().getEStructuralFeature("name");
			Object n = name == null ? null : o.eGet(name);
			result.add(EObjectDescription.create(QualifiedName.create(String.valueOf(n)), o));
		}
		return result;
	}

	/** The object a proxy stands for, resolved in the proxy's own resource set. */
	default EObject resolve(EObject proxy) {
		return EcoreUtil.resolve(proxy, proxy);
	}
}
