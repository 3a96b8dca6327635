// Stand-in for the platform's model metadata service (not served).
package org.eclipse.osbp.vaaclipse.host;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.xtext.builder.metadata.services.IMetadataBuilderService;
import org.eclipse.xtext.naming.QualifiedName;
import org.eclipse.xtext.resource.EObjectDescription;
import org.eclipse.xtext.resource.IEObjectDescription;

/**
 * Translates a key through the resource bundle i18n/I18N of the class path where one is there;
 * without a translation the key itself is shown, as the platform does.
 */
public class HostMetadataService implements IDSLMetadataService {

	@Override
	public String translate(String localeTag, String key) {
		if (key == null) {
			return null;
		}
		try {
			ResourceBundle bundle = ResourceBundle.getBundle("i18n.I18N", Locale.forLanguageTag(localeTag),
					HostMetadataService.class.getClassLoader());
			return bundle.containsKey(key) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/** The names of the object and its containers joined by dots, e.g. package and organization. */
	@Override
	public String getFullyQualifiedName(EObject eObject) {
		StringBuilder fqn = new StringBuilder();
		for (EObject current = eObject; current != null; current = current.eContainer()) {
			EStructuralFeature feature = current.eClass().getEStructuralFeature("name");
			Object name = feature == null ? null : current.eGet(feature);
			if (name != null) {
				fqn.insert(0, fqn.length() == 0 ? name.toString() : name + ".");
			}
		}
		return fqn.length() == 0 ? null : fqn.toString();
	}

	@Override
	public EObject getMetadata(String fqn, EClass type) {
		for (IEObjectDescription description : getAllDescriptions(type)) {
			if (description.getQualifiedName().toString().equals(fqn)) {
				return description.getEObjectOrProxy();
			}
		}
		return null;
	}

	/** An instance of the class generated for the model object: its qualified name with the kind as suffix. */
	@Override
	public Object getClassInstance(EObject eObject, String kind) {
		Workbench workbench = Workbench.getDefault();
		String fqn = getFullyQualifiedName(eObject);
		Class<?> generated = workbench == null || fqn == null ? null
				: workbench.loadClass(fqn + Character.toUpperCase(kind.charAt(0)) + kind.substring(1));
		try {
			return generated == null ? null : generated.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** The model objects of the type that the registered metadata builders hold. */
	@Override
	public Iterable<IEObjectDescription> getAllDescriptions(EClass type) {
		List<IEObjectDescription> result = new ArrayList<>();
		Workbench workbench = Workbench.getDefault();
		if (workbench != null) {
			for (IMetadataBuilderService models : workbench.services(IMetadataBuilderService.class, null)) {
				models.execute(type, objects -> {
					for (EObject object : objects) {
						String fqn = getFullyQualifiedName(object);
						if (fqn != null) {
							result.add(EObjectDescription.create(QualifiedName.create(fqn.split("\\.")), object));
						}
					}
					return null;
				});
			}
		}
		return result;
	}

	@Override
	public EObject resolve(EObject proxy) {
		return EcoreUtil.resolve(proxy, new ResourceSetImpl());
	}
}
