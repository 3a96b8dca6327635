/*
 * Static helpers for model extenders. They cover a DataType enum for column types, name
 * normalization, lookup of exported EObjects in Xtext resource indexes, and loading a project's
 * semantic model from a ModelInstanceDescription. A resource is saved pretty-printed, but only if
 * it has no errors; otherwise the errors are logged.
 */
package org.eclipse.osbp.ide.core.ui.softwarefactory.extender;

import java.io.IOException;
import java.text.Normalizer;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.osbp.xtext.addons.EObjectHelper;
import org.eclipse.xtext.naming.QualifiedName;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.eclipse.xtext.resource.IResourceDescription;
import org.eclipse.xtext.resource.IResourceDescriptions;
import org.eclipse.xtext.resource.SaveOptions;
import org.eclipse.xtext.resource.XtextResource;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.eclipse.xtext.ui.resource.XtextResourceSetProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h1>Utilities for ModelExtenders and ModelFragments.</h1>
 */
public class ModelExtenderUtils {

	/**
	 * Each constant carries a type name plus an optional pattern and locale. DOUBLECOLON shares
	 * the name "double" with DOUBLE but adds a two-decimal pattern and a German locale; DATE
	 * carries a year-month-day pattern.
	 */
	public static enum DataType {
		NONE("none", null, null), DOUBLE("double", null,
				null), DOUBLECOLON("double", "###.00", "de_DE"), INT("int",
						null, null), UUID("uuid", null,
								null), TEXT("String", null,
										null), DATE("Date", "yyyyMMdd", null), BOOLEAN(
												"boolean", null, null), BLOBMAPPING("BlobMapping", null,
														null);

		private String value;
		private String format;
		private String locale;

		private DataType(String value, String format, String locale) {
			this.value = value;
			this.format = format;
			this.locale = locale;
		}

		private DataType(DataType type) {
			this.value = type.value;
			this.format = type.format;
			this.locale = type.locale;
		}

		public String getValue() {
			return value;
		}

		public String getFormat() {
			return format;
		}

		/**
		 * Changes the enum constant itself, so the new format is seen by every user of that
		 * constant in the JVM.
		 */
		public void setFormat(String format) {
			this.format = format;
		}

		public String getLocale() {
			return locale;
		}

	}

	/**
	 * A private constructor prevents instantiation; all members are static.
	 */
	private ModelExtenderUtils() {
	}

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(ModelExtenderUtils.class);

	/**
	 * Saves the model.
	 * 
	 * @param model
	 * @param id
	 */
	public static void writeModel(EObject model, String id) {
		// The model must be attached to a resource; its whole containing resource is written.
		writeResource(model.eResource(), id);
	}

	public static void writeResource(Resource resource, String id) {
		StringBuilder errors = new StringBuilder();
		try {
			// The cast requires an XtextResource; any other resource type throws a
			// ClassCastException, which is not caught.
			XtextResource xR = (XtextResource) resource;
			// If the resource has any parse errors they are logged and the save is skipped, so the
			// file on disk stays as it was.
			if (!xR.getErrors().isEmpty()) {
				for (Resource.Diagnostic error : xR.getErrors()) {
					errors.append(error.toString());
					errors.append("\n");
				}
				LOGGER.error("****************************");
				LOGGER.error("model {} diagnosic error {}", resource.getURI(), errors);
				LOGGER.error("****************************");
			} else {
				// Save pretty printed model file
				resource.save(SaveOptions.newBuilder().format().getOptions().toOptionsMap());
			}
			// This message is logged even when the save was skipped.
			LOGGER.info("****** finished writing {}", id);
		} catch (IOException e) {
			// An I/O failure is logged and swallowed; the caller is not told.
			LOGGER.error("{}", e);
		}
	}
	
	/**
	 * Normalize a name.
	 *
	 * @param name.
	 *            The String to normalize
	 */
	public static String normalizeName(String name) {
		// NFKD splits accented letters so that the accents are dropped along with every other
		// character outside a-z, 0-9 and space. For example, "Item-No 5" becomes "itemno_5".
		String normalized = Normalizer.normalize(name, Normalizer.Form.NFKD).toLowerCase()
				.replaceAll("[^a-z0-9 ]", "").replace(" ", "_");
		// Only an exact "description" after normalization gets the underscore prefix.
		if (normalized.equalsIgnoreCase("description")) {
			normalized = "_" + normalized;
		}
		return normalized;
	}

	/**
	 * Find all EObject.
	 *
	 * @param descs
	 *            the descs
	 * @param type
	 *            the type
	 * @param fqn
	 *            the fqn
	 * @return the e object
	 */
	public static EObject findAllEObject(IResourceDescriptions descs, EClass type, String fqn) {
		// The fqn is split on dots into name segments, so "a.b.C" becomes [a, b, C], and the match
		// ignores case. Only the first match is returned, possibly as an unresolved proxy; null is
		// returned when nothing matches.
		Iterable<IEObjectDescription> result = descs.getExportedObjects(type,
				QualifiedName.create(fqn.split("\\.")), true);
		if (result.iterator().hasNext()) {
			IEObjectDescription desc = result.iterator().next();
			return desc.getEObjectOrProxy();
		}
		return null;
	}

	/**
	 * Find all EObjects.
	 * 
	 * @param descs
	 * @param type
	 * @param objects
	 * @return
	 */
	public static boolean findAllEObjects(IResourceDescriptions descs, EClass type,
			List<EObject> objects) {

		// Adds to the caller's list. The result is true whenever the list is non-empty afterwards,
		// including entries it already held.
		Iterable<IEObjectDescription> result = descs.getExportedObjectsByType(type);
		Iterator<IEObjectDescription> iter = result.iterator();
		while (iter.hasNext()) {
			IEObjectDescription desc = iter.next();
			objects.add(desc.getEObjectOrProxy());
		}
		return !objects.isEmpty();
	}

	/**
	 * Find EObject.
	 * 
	 * @param descs
	 *            the descs
	 * @param type
	 *            the type
	 * @param fqn
	 *            the fqn
	 * @return the e object
	 */
	public static EObject findEObject(IResourceDescription descs, EClass type, String fqn) {
		// Same lookup as findAllEObject, but limited to a single resource description.
		Iterable<IEObjectDescription> result = descs.getExportedObjects(type,
				QualifiedName.create(fqn.split("\\.")), true);
		if (result.iterator().hasNext()) {
			IEObjectDescription desc = result.iterator().next();
			return desc.getEObjectOrProxy();
		}
		return null;
	}

	/**
	 * Find all EObjects.
	 * 
	 * @param descs
	 * @param type
	 * @param objects
	 * @return
	 */
	public static boolean findEObjects(IResourceDescription descs, EClass type,
			List<EObject> objects) {

		// Like findAllEObjects, the result also counts entries already in the caller's list.
		Iterable<IEObjectDescription> result = descs.getExportedObjectsByType(type);
		Iterator<IEObjectDescription> iter = result.iterator();
		while (iter.hasNext()) {
			IEObjectDescription desc = iter.next();
			objects.add(desc.getEObjectOrProxy());
		}
		return !objects.isEmpty();
	}

	/**
	 * Load model.
	 *
	 * @param <A>
	 *            the generic type
	 * @param packageDelta
	 *            the package delta
	 * @param provider
	 *            the provider
	 * @return the a
	 */
	@SuppressWarnings("unchecked")
	public static <A extends EObject> A loadSemanticModel(ModelInstanceDescription packageDelta,
			XtextResourceSetProvider provider) {
		// The description must have a project and a model URI, as set by addExtension.
		LOGGER.info("loading:" + packageDelta.getProject().getName());
		// Uses the resource set that the provider gives for the project, so the load sees that
		// project's context.
		XtextResourceSet rs = (XtextResourceSet) provider.get(packageDelta.getProject());
		Resource modelResource = rs.getResource(packageDelta.getModelURI(), true);
		// A failure from the explicit load is logged and ends the method with null.
		try {
			modelResource.load(null);
		} catch (IOException e1) {
			LOGGER.error(e1.getLocalizedMessage());
			return null;
		}
		// The cast is unchecked, so a model of the wrong type fails only later, at the caller's
		// assignment, with a ClassCastException.
		A model = (A) EObjectHelper.getSemanticElement(modelResource);
		LOGGER.info("finished loading:" + packageDelta.getProject().getName());
		return model;
	}
}
