/*
 * Starts an OSGi framework on a fresh temporary storage area and then wires the organization
 * services by hand. The language setup runs first, a metadata builder service loads the example
 * XMI model, the extender is bound to that service and activated, and the manager is handed every
 * IOrganizationService reference then registered in the framework. Commands is bound to the
 * manager, built once for the class, and shared by all four tests, which only read from it. A
 * dynamic proxy acts as the component context and answers getBundleContext with the framework's
 * context.
 */
package net.pelnono.xtext.organizationdsl.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import net.pelnono.xtext.organizationdsl.OrganizationDSLBundleSpaceSetup;
import net.pelnono.xtext.organizationdsl.api.IOrganizationService;

import org.eclipse.emf.common.util.URI;
import org.eclipse.osbp.xtext.builder.metadata.services.MetadataBuilderService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.service.component.ComponentContext;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The organization runtime as the program joins it: the example model published by the extender
 * in an OSGi framework, found by the manager, and listed by the Gogo commands.
 */
public class OrganizationCommandsTest {

	/**
	 * Started in the class setup and stopped in stop() after all tests.
	 */
	private static Framework framework;
	/**
	 * Built once, so the tests must not depend on running in any order.
	 */
	private static Commands commands;

	@BeforeClass
	public static void publishExampleModel() throws Exception {
		Map<String, String> config = new HashMap<>();
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString());
		// The onFirstInit policy empties the storage area when the framework is first initialised,
		// so no bundles are left over from an earlier run.
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		// Takes the first FrameworkFactory that ServiceLoader finds on the class path; with none
		// present, next() throws NoSuchElementException.
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		BundleContext bundleContext = framework.getBundleContext();
		// Every ComponentContext method other than getBundleContext returns null from this proxy,
		// including getProperties.
		ComponentContext context = (ComponentContext) Proxy.newProxyInstance(
				OrganizationCommandsTest.class.getClassLoader(), new Class<?>[] { ComponentContext.class },
				(proxy, method, args) -> "getBundleContext".equals(method.getName()) ? bundleContext : null);

		// Registers the language's resource service provider before any model is read.
		OrganizationDSLBundleSpaceSetup.doSetup();
		MetadataBuilderService models = new MetadataBuilderService();
		models.addModel(URI.createURI(
				OrganizationCommandsTest.class.getResource("/models/helpdesk.organization.xmi").toString()));
		// The metadata service is bound before activate, the same order a component runtime
		// follows for a static reference.
		OrganizationServiceExtender extender = new OrganizationServiceExtender();
		extender.bindIMetadataBuilderService(models);
		extender.activate(context);

		OrganizationManager manager = new OrganizationManager();
		manager.activate(context);
		// A null filter asks for every registration under IOrganizationService; if the extender
		// published none, the loop does nothing and the command tests find no organization.
		for (ServiceReference<IOrganizationService> reference : bundleContext
				.getServiceReferences(IOrganizationService.class, null)) {
			manager.addIOrganizationService(reference);
		}
		commands = new Commands();
		commands.bindIOrganizationManager(manager);
	}

	@AfterClass
	public static void stop() throws Exception {
		framework.stop();
		// Waits at most 10000 ms for the framework to reach the stopped state.
		framework.waitForStop(10000);
	}

	@Test
	public void orgsListsThePublishedOrganization() {
		// One line per organization, written as "name: " followed by its qualified name.
		assertEquals(Collections.singletonList("name: net.pelnono.helpdesk.Helpdesk"), commands.orgs());
	}

	@Test
	public void orgJsonShowsThePositionsOfTheOrganizationAndItsSubOrganization() {
		// The true flag asks for the JSON form of the organization.
		List<String> result = commands.org(true, "net.pelnono.helpdesk.Helpdesk");
		assertEquals(1, result.size());
		JsonArray positions = new Gson().fromJson(result.get(0), JsonObject.class).getAsJsonArray("positions");
		// The positions of the organization and its sub-organization come in one flat array; the
		// indexes used below depend on the model's order.
		assertEquals(4, positions.size());

		JsonObject manager = positions.get(0).getAsJsonObject();
		assertEquals("HelpdeskManager", manager.get("name").getAsString());
		assertEquals("root", manager.get("type").getAsString());
		// JsonObject.get returns null for a missing member, so this checks that the root position
		// has no parent key at all.
		assertTrue(manager.get("parent") == null);

		JsonObject agent = positions.get(2).getAsJsonObject();
		assertEquals("SupportAgent", agent.get("name").getAsString());
		assertEquals("SupportLead", agent.get("parent").getAsString());
		assertEquals(false, agent.get("multi").getAsBoolean());

		// a position of a sub-organization without its own superior hangs under the superior
		// position of its organization
		JsonObject developer = positions.get(3).getAsJsonObject();
		assertEquals("Development", developer.get("organization").getAsString());
		assertEquals("HelpdeskManager", developer.get("parent").getAsString());
		assertEquals(true, developer.get("multi").getAsBoolean());
		// pretty printed, as the command asks
		assertTrue(result.get(0).contains("\n"));
	}

	@Test
	public void orgWithoutJsonAnswersNothingForAKnownOrganization() {
		// With the JSON flag off, a known organization yields an empty list.
		assertEquals(Collections.emptyList(), commands.org(false, "net.pelnono.helpdesk.Helpdesk"));
	}

	@Test
	public void orgAnswersForAnUnknownName() {
		// An unknown name yields a single message line instead of an empty list.
		assertEquals(Collections.singletonList("No organization available for name"),
				commands.org(true, "net.pelnono.helpdesk.Unknown"));
	}
}
