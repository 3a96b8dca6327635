package net.pelnono.helpdesk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osbp.ui.api.contextfunction.IUserMenuProvider;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.jdbc.DataSourceFactory;

/** J1/J5: the start launches the bundles, the Activators track H2's DataSourceFactory, the page shows both menus. */
public class StartTest {

	@Test
	public void startRunsTheActivatorsAndServesBothMenus() throws Exception {
		Start start = new Start();
		try {
			BundleContext context = start.launch(Files.createTempDirectory("start").toFile(), false);
			Bundle authorization = bundle(context, "002_authorization");
			Bundle messages = bundle(context, "018_messages");
			assertEquals(Bundle.ACTIVE, authorization.getState());
			assertEquals(Bundle.ACTIVE, messages.getState());

			ServiceReference<DataSourceFactory> ref = context.getServiceReference(DataSourceFactory.class);
			assertNotNull(ref);
			List<Bundle> users = List.of(ref.getUsingBundles());
			assertTrue(users.contains(authorization));
			assertTrue(users.contains(messages));

			int port = start.serve(0);
			List<String> titles = new ArrayList<>();
			for (IUserMenuProvider menu : start.getWorkbench().getMenus()) {
				titles.add(menu.getMenuTitle());
				assertTrue(menu.getEntries().size() > 1);
			}
			assertTrue(titles.toString(), titles.contains("IT assets") && titles.contains("Helpdesk"));

			HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection();
			assertEquals(200, connection.getResponseCode());
			try (InputStream in = connection.getInputStream()) {
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("v-app"));
			}
		} finally {
			start.stop();
		}
	}

	private static Bundle bundle(BundleContext context, String symbolicName) {
		for (Bundle bundle : context.getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		throw new AssertionError(symbolicName + " not installed");
	}
}
