/*
 * Turns an organization model into a JSON document that lists its positions and those of all
 * nested sub-organizations, each marked root or child with its parent position name and a
 * translated label. getPositionsJSON collects the positions into a "positions" array through the
 * recursive fillPositions, then returns the JSON compact and pretty-printed, together with the
 * resource URI, the package name, the qualified name and the title. The package comes from the
 * organization's direct container, which must be an LPackage. Labels fall back to the raw position
 * name when no metadata service or locale is given.
 */
package net.pelnono.xtext.organizationdsl;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonWriter;
import javax.json.JsonWriterFactory;
import javax.json.stream.JsonGenerator;

import net.pelnono.xtext.organizationdsl.api.IGraphJSONProvider;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.dsl.semantic.common.types.LPackage;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.xtext.organizationdsl.Organization;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationPosition;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationSuperior;

/**
 * Graph/Tree data generator for organization datasource.
 * 
 *
 */
@SuppressWarnings("restriction")
public class GraphJSONProvider implements IGraphJSONProvider {

	/**
	 * One factory built with an empty configuration, reused for every object and array builder in
	 * this class.
	 */
	private JsonBuilderFactory factory = Json
			.createBuilderFactory(new HashMap<String, Object>());

	@Override
	public Result getPositionsJSON(Organization organization,
			IDSLMetadataService dslMetadataService, Locale locale) {

		JsonObjectBuilder builder = factory.createObjectBuilder();

		// With no organization the object stays empty and builds to {}.
		if (organization != null) {

			JsonArrayBuilder posBuilder = factory.createArrayBuilder();
			fillPositions(organization, posBuilder, dslMetadataService, locale);

			builder.add("positions", posBuilder);
		}

		JsonObject jsonObject = builder.build();

		URI uri = organization.eResource().getURI();
		String packageName = toPackage(organization);
		String fqn = toFqn(organization);
		String jsonCompressed = jsonObject.toString();
		// The same object is serialized twice: compact through toString and indented through
		// prettyPrint.
		String jsonFormatted = prettyPrint(jsonObject);
		String organizationName = organization.getTitle();

		return new Result(uri, packageName, fqn, jsonCompressed, jsonFormatted,
				organizationName);
	}

	/**
	 * Writes into an in-memory string through a writer factory configured for pretty printing;
	 * closing the writer flushes the output before the string is read.
	 */
	public String prettyPrint(JsonObject jsonObject) {
		StringWriter stringWriter = new StringWriter();
		Map<String, Boolean> config = buildConfig(
				JsonGenerator.PRETTY_PRINTING);
		JsonWriterFactory writerFactory = Json.createWriterFactory(config);
		JsonWriter jsonWriter = writerFactory.createWriter(stringWriter);
		jsonWriter.write(jsonObject);
		jsonWriter.close();
		return stringWriter.toString();
	}

	/**
	 * Maps each option name to true, so buildConfig(PRETTY_PRINTING) gives {PRETTY_PRINTING=true};
	 * null or no options give an empty map and default writer behaviour.
	 */
	public Map<String, Boolean> buildConfig(String... options) {
		Map<String, Boolean> config = new HashMap<String, Boolean>();

		if (options != null) {
			for (String option : options) {
				config.put(option, true);
			}
		}

		return config;
	}

	public String toFqn(Organization organization) {
		String packageName = toPackage(organization);
		// Example: package "org.example" and name "Sales" give "org.example.Sales".
		return packageName + "." + organization.getName();
	}

	public String toPackage(Organization organization) {
		EObject container = organization.eContainer();
		// The cast throws ClassCastException when the organization's direct container is not an
		// LPackage.
		return ((LPackage) container).getName();
	}

	/**
	 * recursively collect organization positions and sub organizations.
	 * 
	 * @param organization
	 * @param nodesArrayBuilder
	 */
	protected void fillPositions(Organization organization,
			JsonArrayBuilder nodesArrayBuilder,
			IDSLMetadataService dslMetadataService, Locale locale) {

		// Nothing to emit and nothing to recurse into, so the array is left unchanged.
		if (organization.getOrganizationPositions().isEmpty()
				&& organization.getSubOrganizations().isEmpty()) {
			return;
		}

		EList<OrganizationPosition> organizationPositions = organization
				.getOrganizationPositions();

		for (OrganizationPosition position : organizationPositions) {

			OrganizationSuperior superior = position.getSuperior();
			boolean superiorMissing = superior == null;

			// A position without its own superior takes its parent from the organization's
			// superior position and is marked "multi" true.
			if (superiorMissing) {

				// take superior-position from organization
				OrganizationPosition orgSuperiorPos = organization
						.getSuperiorPosValue();

				boolean orgSuperiorPosMissing = orgSuperiorPos == null;

				// With neither a superior nor an organization superior position, the position
				// becomes a root node with no "parent" key.
				if (orgSuperiorPosMissing) {

					// POSITION HAS NO SUPERIOR...OK
					nodesArrayBuilder.add(factory.createObjectBuilder()
							.add("organization", organization.getName())
							.add("type", "root").add("name", position.getName())
							.add("i18n", getTranslation(dslMetadataService,
									locale, position.getName()))
							.add("alias", position.getLinkAlias()));

				} else {

					// POSITION HAS SUPERIOR TOO,
					// because this organization has a superior-position

					nodesArrayBuilder
							.add(factory.createObjectBuilder()
									.add("organization",
											organization.getName())
									.add("type", "child").add("multi", true)
									.add("name", position.getName())
									.add("i18n", getTranslation(
											dslMetadataService, locale,
											position.getName()))
									.add("alias", position.getLinkAlias())
									.add("parent",
											organization.getSuperiorPosValue()
													.getName()));
				}

			} else {

				// A position with its own superior gets that superior's position as parent and
				// "multi" false; if the superior names no position, the position is not emitted at
				// all.
				OrganizationPosition superiorPos = position.getSuperior()
						.getSuperiorPosValue();
				boolean hasSuperiorPos = superiorPos != null;

				if (hasSuperiorPos) {

					nodesArrayBuilder
							.add(factory.createObjectBuilder()
									.add("organization",
											organization.getName())
									.add("type", "child").add("multi", false)
									.add("name", position.getName())
									.add("i18n", getTranslation(
											dslMetadataService, locale,
											position.getName()))
									.add("alias", position.getLinkAlias())
									.add("parent",
											position.getSuperior()
													.getSuperiorPosValue()
													.getName()));
				}
			}
		}

		EList<Organization> subOrganizations = organization
				.getSubOrganizations();

		// Depth-first: each sub-organization's positions are appended to the same flat array after
		// its parent's positions, each tagged with its own organization name.
		for (Organization subOrg : subOrganizations) {
			fillPositions(subOrg, nodesArrayBuilder, dslMetadataService,
					locale);
		}
	}

	protected String getTranslation(IDSLMetadataService dslMetadataService,
			Locale locale, String key) {

		// Both are needed to translate; the locale is passed as a language tag such as "de-DE",
		// otherwise the key comes back unchanged.
		if (dslMetadataService != null && locale != null) {
			return dslMetadataService.translate(locale.toLanguageTag(), key);
		}
		return key;
	}

}
