/*
 * Checks that the interchange defaults written on a first start let the Devices import find its
 * CSV file, and that a later start leaves the configuration alone. The test points the
 * configuration property at a temporary folder and writes the defaults. It then puts a three-row
 * CSV where they point and runs ImportDevicesAction against an in-memory businessdata unit.
 * Because the import finishes asynchronously, a dispatcher receiver counts down a latch on
 * FINISHED, and the test waits on it before counting rows. The property is cleared after each
 * test.
 */
package net.pelnono.helpdesk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import net.pelnono.app.it.model.actions.ImportDevicesAction;
import net.pelnono.app.it.model.entities.Devices;

import org.eclipse.osbp.datainterchange.api.SmooksDataInterchange;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherCommand;
import org.eclipse.osbp.vaaclipse.api.VaadinExecutorService;
import org.eclipse.osbp.vaaclipse.host.HostEventDispatcher;
import org.eclipse.osbp.vaaclipse.host.HostMetadataService;
import org.eclipse.osbp.vaaclipse.host.HostUser;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;

/** The IT interchange configuration a first start writes lets the Devices import find its CSV file. */
public class InterchangeDefaultsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A UI whose init does nothing, made current before the import runs.
	 */
	private final UI ui = new UI() {
		@Override
		protected void init(VaadinRequest request) {
		}
	};

	@After
	public void clear() {
		// Cleared so that the folder does not leak into other tests.
		System.clearProperty("pelnono.datainterchange.configuration");
	}

	@Test
	public void firstStartDefaultsLeadTheDevicesImportToItsFile() throws Exception {
		System.setProperty("pelnono.datainterchange.configuration", folder.getRoot().getPath());
		Start.writeInterchangeDefaults();
		// The location the written defaults are expected to lead the import to.
		File csv = new File(folder.getRoot(), "csvfiles/devices.csv");
		// A header plus three rows separated by ";"; the third row has an empty ipAddress.
		Files.write(csv.toPath(), ("id;inventoryNr;deviceName;modelNr;ipAddress;status;checkStatus;checkSpace\n"
				+ "D-1;INV-1;Printer;P1;10.0.0.1;active;true;false\nD-2;INV-2;Server;S2;10.0.0.2;active;true;true\n"
				+ "D-3;INV-3;Laptop;L3;;retired;false;false\n").getBytes(StandardCharsets.UTF_8));

		// A database name of its own, so these rows do not mix with other tests' in-memory data.
		EntityManagerFactory emf = Persistence.createEntityManagerFactory("businessdata",
				Map.of("javax.persistence.jdbc.url", "jdbc:h2:mem:interchange-defaults;DB_CLOSE_DELAY=-1",
						"eclipselink.ddl-generation", "create-tables", "eclipselink.logging.level", "WARNING"));
		CountDownLatch finished = new CountDownLatch(1);
		HostEventDispatcher dispatcher = new HostEventDispatcher();
		dispatcher.addEventReceiver(event -> {
			if (event.getCommand() == EventDispatcherCommand.FINISHED) {
				finished.countDown();
			}
		});
		UI.setCurrent(ui);
		// The factory lookup returns the same factory for any unit name, and the user's third
		// argument is the temporary folder path.
		new ImportDevicesAction().execute(dispatcher, unit -> emf, new SmooksDataInterchange(), new VaadinExecutorService(),
				new HostMetadataService(), null, new HostUser("admin", Locale.ENGLISH, folder.getRoot().getPath()));
		// The test fails if FINISHED does not arrive within 30 seconds.
		assertTrue(finished.await(30, TimeUnit.SECONDS));
		// One row per CSV line, not counting the header.
		assertEquals(3, emf.createEntityManager().createQuery("select d from Devices d", Devices.class).getResultList().size());
		emf.close();

		// a later start keeps a file the user set and adds nothing else
		File config = new File(folder.getRoot(), "DevicesConfig.xml");
		Properties properties = load(config);
		// Stands in for a value the user set in the configuration.
		properties.setProperty("Devices-export", "/srv/devices.csv");
		try (OutputStream out = new FileOutputStream(config)) {
			properties.storeToXML(out, null);
		}
		Start.writeInterchangeDefaults();
		// Equal properties mean the second write kept the user's value and added no keys.
		assertEquals(properties, load(config));
	}

	private static Properties load(File file) throws Exception {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.loadFromXML(in);
		}
		return properties;
	}
}
