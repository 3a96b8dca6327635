/*
 * A single test drives one Start instance through launch with the signal property set,
 * openPersistenceUnits, two calls to fillMocks, serve, and stop in the finally block. Checks after
 * launch read the framework through the returned BundleContext. Checks after serve go over HTTP to
 * the returned port, and the last check calls a command service by reflection. The finally block
 * clears the system property and stops the framework even when an assertion fails.
 */
package net.pelnono.helpdesk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.ui.api.contextfunction.IUserMenuProvider;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.jdbc.DataSourceFactory;

/**
 * The start launches the bundles (making a missing signal configuration folder),
 * the Activators track H2's DataSourceFactory, the mocks fill the empty database once, the page shows both
 * menus, the REST services answer beside it and the Gogo command lists the organization.
 */
public class StartTest {

	@Test
	public void startRunsTheActivatorsAndServesBothMenus() throws Exception {
		Start start = new Start();
		// a signal configuration folder that does not exist yet
		File signal = new File(Files.createTempDirectory("signal").toFile(), "new");
		// Set before launch, because the file check comes right after it. Cleared in finally so
		// that later tests in the same JVM don't see it.
		System.setProperty("pelnono.signal.configuration", signal.getPath());
		try {
			BundleContext context = start.launch(Files.createTempDirectory("start").toFile(), false);
			assertTrue(new File(signal, "SignalDSLConfig.xml").isFile());
			Bundle authorization = bundle(context, "002_authorization");
			Bundle messages = bundle(context, "018_messages");
			assertEquals(Bundle.ACTIVE, authorization.getState());
			assertEquals(Bundle.ACTIVE, messages.getState());

			ServiceReference<DataSourceFactory> ref = context.getServiceReference(DataSourceFactory.class);
			assertNotNull(ref);
			// The bundles that currently hold the H2 factory service; both Activators must be
			// among them.
			List<Bundle> users = List.of(ref.getUsingBundles());
			assertTrue(users.contains(authorization));
			assertTrue(users.contains(messages));

			start.openPersistenceUnits();
			// A positive count shows that rows were written into the empty database; the second
			// call below must then give 0.
			assertTrue(start.fillMocks() > 0);
			assertTrue(DtoServiceAccess.getService(UserAccountDto.class).size(null) > 0);
			// the tables now hold rows: a second start leaves them as they are
			assertEquals(0, start.fillMocks());

			// Passing 0 and building every URL from the returned port keeps the test from needing
			// a fixed port to be free.
			int port = start.serve(0);
			List<String> titles = new ArrayList<>();
			for (IUserMenuProvider menu : start.getWorkbench().getMenus()) {
				titles.add(menu.getMenuTitle());
				assertTrue(menu.getEntries().size() > 1);
			}
			// The collected titles are the failure message, so a mismatch shows which menus were
			// found.
			assertTrue(titles.toString(), titles.contains("IT assets") && titles.contains("Helpdesk"));

			HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection();
			assertEquals(200, connection.getResponseCode());
			try (InputStream in = connection.getInputStream()) {
				// Vaadin marks its application root element with the v-app class, so this shows
				// the page is Vaadin's bootstrap page.
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("v-app"));
			}
			try (InputStream in = new URL("http://localhost:" + port + "/rest/helpdesk/helloWorld").openStream()) {
				assertEquals("Hello World!", new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			// Gogo commands are services tagged with osgi.command.scope; the first one in the osbp
			// scope is taken.
			Object commands = context.getService(context.getServiceReferences(Object.class, "(osgi.command.scope=osbp)")
					.iterator().next());
			// Called by reflection because the service is known here only as Object; its result
			// must be a one-element list.
			assertEquals(List.of("name: " + Start.ORGANIZATION), commands.getClass().getMethod("orgs").invoke(commands));
		} finally {
			System.clearProperty("pelnono.signal.configuration");
			start.stop();
		}
	}

	/**
	 * Linear search over the installed bundles that returns the first match. A missing bundle
	 * throws AssertionError, so it shows as a test failure.
	 */
	private static Bundle bundle(BundleContext context, String symbolicName) {
		for (Bundle bundle : context.getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		throw new AssertionError(symbolicName + " not installed");
	}
}
