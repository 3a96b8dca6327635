/*
 * Derives the graph JSON of the example organization from the XMI model before each test, then
 * builds the chart component from it. The tests check the component state, the two JSON files
 * written next to the file named by the productConfigurationFile system property, the theme
 * resources named by the component's JavaScript and StyleSheet annotations, and containsElement.
 * Each test gets its own temporary folder, so JSON files written by one test never reach another.
 * A runtime JSON file that already exists is the graph the chart takes in place of the model's.
 */
package net.pelnono.xtext.organizationdsl.vaaclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.pelnono.xtext.organizationdsl.OrganizationDSLBundleSpaceSetup;
import net.pelnono.xtext.organizationdsl.services.JsonFileUtil;
import net.pelnono.xtext.organizationdsl.services.OrganizationServiceExtender.OrganizationService;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osbp.vaaclipse.host.HostThemeResourceService;
import org.eclipse.osbp.xtext.builder.metadata.services.MetadataBuilderService;
import org.eclipse.osbp.xtext.organizationdsl.Organization;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationDSLPackage;
import org.eclipse.osbp.xtext.organizationdsl.OrganizationPackage;
import org.junit.Before;
import org.junit.Test;

import com.vaadin.annotations.JavaScript;
import com.vaadin.annotations.StyleSheet;

import elemental.json.Json;
import elemental.json.JsonArray;

/** The organization chart component fed with the graph of the example organization. */
public class OrganizationGraphJsTest {

	private File folder;
	private String graphJson;

	@Before
	public void setUp() throws Exception {
		folder = Files.createTempDirectory("org").toFile();
		// The chart writes its JSON files beside this path, which is why read() looks in the same
		// temporary folder.
		System.setProperty("productConfigurationFile", new File(folder, "app.product").getPath());
		OrganizationDSLBundleSpaceSetup.doSetup();
		MetadataBuilderService models = new MetadataBuilderService();
		models.addModel(URI.createURI(getClass().getResource("/models/helpdesk.organization.xmi").toString()));
		List<EObject> packages = new ArrayList<>();
		// Collects every ORGANIZATION_PACKAGE object of the loaded models; the callback returns
		// null because only the collected list is needed.
		models.execute(OrganizationDSLPackage.Literals.ORGANIZATION_PACKAGE, objects -> {
			objects.forEach(packages::add);
			return null;
		});
		// Takes the first organization of the first package; if the model had no package, get(0)
		// would throw IndexOutOfBoundsException.
		Organization helpdesk = ((OrganizationPackage) packages.get(0)).getOrganizations().get(0);
		graphJson = new OrganizationService(helpdesk, "net.pelnono.helpdesk.Helpdesk").getGraphJSON(null, null, false);
	}

	private OrganizationGraphJs chart() {
		// A new chart on each call, so every construction writes or reads the JSON files again.
		return new OrganizationGraphJs("helpdesk team", null, null, new HostThemeResourceService(), graphJson,
				Arrays.asList("Administrator"), false);
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void chartShowsTheOrganizationGraphAndKeepsItBesideTheProductConfiguration() throws Exception {
		OrganizationGraphJs chart = chart();
		// The model graph is compact JSON, with no space after the colon.
		assertTrue(graphJson.contains("\"name\":\"SupportLead\""));
		assertEquals(graphJson, chart.getState().graphJson);
		// "helpdesk team" becomes "HelpdeskTeam": each word is capitalised and the space dropped.
		assertEquals("HelpdeskTeam", chart.getState().htmlTagId);
		// With no saved file, both the original and the runtime copy hold the model graph.
		assertEquals(graphJson, read(JsonFileUtil.JSON_ORIGINAL_FILE_NAME));
		assertEquals(graphJson, read(JsonFileUtil.JSON_RUNTIME_FILE_NAME));
	}

	@Test
	public void savedChartWinsOverTheModelGraph() throws Exception {
		String saved = "{\"positions\":[{\"name\":\"SupportLead\",\"x\":10,\"y\":20}]}";
		// Written before the chart is built, so the chart finds a runtime file already present.
		JsonFileUtil.writeJsonFile(new File(folder, JsonFileUtil.JSON_RUNTIME_FILE_NAME).getPath(), saved);
		OrganizationGraphJs chart = chart();
		assertEquals(saved, chart.getState().graphJson);
		// The original copy still gets the model graph even though the saved runtime file is
		// shown.
		assertEquals(graphJson, read(JsonFileUtil.JSON_ORIGINAL_FILE_NAME));
	}

	/**
	 * The page gets each script and style the chart names from the host's theme; mootools-core where
	 * Debian's libjs-mootools is installed (the README's build).
	 */
	@Test
	public void theChartsScriptsAndStylesAreServedFromTheTheme() {
		List<String> names = new ArrayList<>(List.of(OrganizationGraphJs.class.getAnnotation(JavaScript.class).value()));
		names.addAll(List.of(OrganizationGraphJs.class.getAnnotation(StyleSheet.class).value()));
		for (String name : names) {
			if (name.startsWith("theme://")
					&& (!name.contains("mootools") || new java.io.File("/usr/share/javascript/mootools").isDirectory())) {
				assertNotNull(name, getClass().getResource("/VAADIN/themes/valo/" + name.substring("theme://".length())));
			}
		}
	}

	@Test
	public void containsElementComparesTheNamesOfTheList() {
		JsonArray cells = Json.createArray();
		cells.set(0, "HelpdeskManager");
		cells.set(1, "SupportLead");
		OrganizationGraphJs chart = chart();
		assertTrue(chart.containsElement(cells, "SupportLead"));
		assertFalse(chart.containsElement(cells, "Developer"));
		// A null name gives false, not an exception.
		assertFalse(chart.containsElement(cells, null));
	}
}
