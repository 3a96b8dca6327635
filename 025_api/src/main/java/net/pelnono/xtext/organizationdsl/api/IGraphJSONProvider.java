/*
 * Declares a provider that turns an Organization model, metadata service and locale into a Result
 * carrying the positions graph as JSON, pretty-printed JSON, package name, fully qualified name,
 * title and model URI. NullImpl is a provider whose every call returns null.
 */
package net.pelnono.xtext.organizationdsl.api;

import java.util.HashMap;
import java.util.Locale;

import org.eclipse.emf.common.util.URI;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.xtext.organizationdsl.Organization;

/**
 * A {@link IGraphJSONProvider} provides the JSON content for the corresponding
 * positions data.
 */
public interface IGraphJSONProvider {
	public Result getPositionsJSON(Organization modelReference,
			IDSLMetadataService metadataService, Locale locale);

	/**
	 * Although Result is a HashMap, its constructor fills only fields, so its map entries start
	 * empty.
	 */
	public static class Result extends HashMap<String,Object> {

		final String packageName;
		final String fqn;
		final String title;
		final String jsonContent;
		private String prettyPrinted;
		final URI uri;

		/**
		 * The argument order differs from the field order, with uri first and title last.
		 */
		public Result(URI uri, String packageName, String fqn, String jsonContent, String prettyPrinted, String title) {
			this.uri = uri;
			this.packageName = packageName;
			this.fqn = fqn;
			this.jsonContent = jsonContent;
			this.prettyPrinted = prettyPrinted;
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
		
		public String getPackageName() {
			return packageName;
		}

		public String getFqn() {
			return fqn;
		}

		public String getJSONContent() {
			return jsonContent;
		}

		public String getJSONContentPrettyPrinted() {
			return prettyPrinted;
		}

		public URI getUri() {
			return uri;
		}

	}
	
	static class NullImpl implements IGraphJSONProvider {
		@Override
		public Result getPositionsJSON(Organization modelReference, 
				IDSLMetadataService metadataService, Locale locale) {
			// Callers get null rather than an empty Result and must check for it.
			return null;
		}
	}
}
