// Stand-in for the platform's metadata builder (not served): loads the XMI models found under models/ of every bundle.
package org.eclipse.osbp.xtext.builder.metadata.services;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Component(service = IMetadataBuilderService.class)
public class MetadataBuilderService implements IMetadataBuilderService {

	private static final Logger LOGGER = LoggerFactory.getLogger(MetadataBuilderService.class);

	private final ResourceSet resourceSet = new ResourceSetImpl();
	private final Set<URI> pending = new LinkedHashSet<>();

	public MetadataBuilderService() {
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl());
	}

	@Activate
	void activate(BundleContext context) {
		for (Bundle bundle : context.getBundles()) {
			Enumeration<URL> entries = bundle.findEntries("models", "*.xmi", true);
			while (entries != null && entries.hasMoreElements()) {
				addModel(URI.createURI(entries.nextElement().toString()));
			}
		}
	}

	/** Models are loaded when first asked for, once the packages of their types are known. */
	public void addModel(URI uri) {
		pending.add(uri);
	}

	@Override
	public <T> T execute(EClass type, IUnitOfWork<T> unitOfWork) {
		resourceSet.getPackageRegistry().put(type.getEPackage().getNsURI(), type.getEPackage());
		for (URI uri : new ArrayList<>(pending)) {
			Resource resource = resourceSet.createResource(uri);
			try {
				resource.load(null);
				pending.remove(uri);
			} catch (Exception e) {
				LOGGER.debug("model {} not loaded yet: {}", uri, e.getMessage());
				resourceSet.getResources().remove(resource);
			}
		}
		List<EObject> objects = new ArrayList<>();
		for (Resource resource : resourceSet.getResources()) {
			for (TreeIterator<EObject> it = resource.getAllContents(); it.hasNext();) {
				EObject object = it.next();
				if (type.isSuperTypeOf(object.eClass())) {
					objects.add(object);
				}
			}
		}
		return unitOfWork.exec(objects);
	}
}
