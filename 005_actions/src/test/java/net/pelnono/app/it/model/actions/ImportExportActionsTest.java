/*
 * Runs the import and export toolbar actions end to end against the "businessdata" persistence
 * unit. configure writes an XML properties file naming the CSV for an entity, points a system
 * property at its folder, sets the current UI and makes a fresh latch. Each test then starts an
 * action and waits on the latch, which the stub dispatcher counts down on a FINISHED event, before
 * it reads the database or the written file. The entity manager factory is shared by all tests of
 * the class, and a proxy helper stands in for the user and metadata services.
 */
package net.pelnono.app.it.model.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import net.pelnono.app.it.model.entities.Measurement;
import net.pelnono.app.it.model.entities.Supplier;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.SmooksDataInterchange;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.vaaclipse.api.VaadinExecutorService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;

/**
 * The Import and Export toolbar actions: the CSV file named in the product's interchange
 * configuration goes through Smooks into the IT database (H2 in memory) and back out.
 */
public class ImportExportActionsTest {

	/**
	 * Each test gets a fresh root folder, so configuration files and CSVs of one test never reach
	 * another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Opened once for the class, so rows one test imports stay visible to the others; the tests
	 * keep to different entities.
	 */
	private static EntityManagerFactory emf;
	/**
	 * One count per action run; a used latch cannot be reset, so it is replaced before each run.
	 */
	private CountDownLatch finished;
	/** The current UI the started notice is shown on (held here, as the current one is only weakly kept). */
	private final UI ui = new UI() {
		// Left empty because the UI is only set as the current one and never initialised for a
		// request.
		@Override
		protected void init(VaadinRequest request) {
		}
	};

	@BeforeClass
	public static void database() {
		emf = Persistence.createEntityManagerFactory("businessdata");
	}

	@AfterClass
	public static void close() {
		emf.close();
		// Cleared so later test classes in the same JVM do not read configuration from this
		// deleted folder.
		System.clearProperty("pelnono.datainterchange.configuration");
	}

	private final IPersistenceService persistence = new IPersistenceService() {
		public EntityManagerFactory getEntityManagerFactory(String unit) {
			// Fails the run if an action asks for any other persistence unit.
			assertEquals("businessdata", unit);
			return emf;
		}
	};

	private final IEventDispatcher dispatcher = new IEventDispatcher() {
		public void sendEvent(EventDispatcherEvent event) {
			// Other commands are ignored, so only the end of a run releases the waiting test.
			if (event.getCommand() == EventDispatcherEvent.EventDispatcherCommand.FINISHED) {
				finished.countDown();
			}
		}

		public void addEventReceiver(Receiver receiver) {
		}

		public void removeEventReceiver(Receiver receiver) {
		}
	};

	@SuppressWarnings("unchecked")
	private static <T> T answering(Class<T> type, Object answer) {
		// A method whose return type accepts the answer gets it (getLocale gives Locale.ENGLISH);
		// otherwise a two-argument call gets its second argument back (translate(tag, key) gives
		// key); anything else gets null. With a null answer isInstance is always false, so the
		// metadata stub only echoes or returns null.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getReturnType().isInstance(answer) ? answer : args != null && args.length == 2 ? args[1] : null);
	}

	private final IUser user = answering(IUser.class, Locale.ENGLISH);
	private final IDSLMetadataService metadata = answering(IDSLMetadataService.class, null);

	/** Writes the configuration file the actions read, naming the given file for the entity. */
	private File configure(String configName, String entity, File csv) throws Exception {
		Properties config = new Properties();
		// The key is the entity name plus "-export" and the value the CSV path; the supplier
		// test's import and export both run with this one key.
		config.setProperty(entity + "-export", csv.getPath());
		try (OutputStream out = new FileOutputStream(new File(folder.getRoot(), configName))) {
			config.storeToXML(out, null);
		}
		// The property names the folder; configName chooses the file inside it.
		System.setProperty("pelnono.datainterchange.configuration", folder.getRoot().getPath());
		UI.setCurrent(ui);
		finished = new CountDownLatch(1);
		return csv;
	}

	@Test
	public void importThenExportSuppliers() throws Exception {
		File csv = configure("DevicesConfig.xml", "Supplier", folder.newFile("supplier.csv"));
		Files.write(csv.toPath(), "id;supplier;supplierId\nS-1;Acme;100\nS-2;Borg;200\n".getBytes(StandardCharsets.UTF_8));
		ImportSupplierAction importAction = new ImportSupplierAction();
		// Without a data interchange service the action must not run; with one it may.
		assertFalse(importAction.canExecute(null));
		SmooksDataInterchange dataInterchange = new SmooksDataInterchange();
		assertTrue(importAction.canExecute(dataInterchange));
		importAction.execute(dispatcher, persistence, dataInterchange, new VaadinExecutorService(), metadata, null, user);
		assertTrue(finished.await(30, TimeUnit.SECONDS));

		EntityManager em = emf.createEntityManager();
		// Ordered by supplierId, so "100" (Acme) comes first and "200" (Borg) second.
		List<Supplier> suppliers = em.createQuery("select s from Supplier s order by s.supplierId", Supplier.class).getResultList();
		assertEquals(2, suppliers.size());
		assertEquals("Acme", suppliers.get(0).getSupplier());
		assertEquals("200", suppliers.get(1).getSupplierId());
		em.close();

		// Deleting the input file ensures every line read back was written by the export.
		Files.delete(csv.toPath());
		// The first latch is already at zero, so awaiting it again would return at once.
		finished = new CountDownLatch(1);
		new ExportSupplierAction().execute(dispatcher, persistence, dataInterchange, new VaadinExecutorService(), metadata, null, user);
		assertTrue(finished.await(30, TimeUnit.SECONDS));
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals("id;supplier;supplierId", lines.get(0));
		// Rows are checked with contains because the export order is not asserted, only that the
		// header comes first.
		assertTrue(lines.contains("S-1;Acme;100"));
		assertTrue(lines.contains("S-2;Borg;200"));
	}

	@Test
	public void importedMeasurementsFindTheirTimeline() throws Exception {
		// Timelines are imported first so that T-1 exists when the measurement rows refer to it.
		File timelines = configure("MeasurementConfig.xml", "Timeline", folder.newFile("timeline.csv"));
		Files.write(timelines.toPath(), ("id;timeid;domainkey;timeline;the_year;the_month;the_day;the_hour;the_minute;the_second\n"
				+ "T-1;1;t1;2020-05-04 10:11:12;2020;05;04;10;11;12\n").getBytes(StandardCharsets.UTF_8));
		new ImportTimelineAction().execute(dispatcher, persistence, new SmooksDataInterchange(), new VaadinExecutorService(), metadata, null, user);
		assertTrue(finished.await(30, TimeUnit.SECONDS));

		// The same file name is rewritten with a new Properties object, so it now names only the
		// Measurement CSV.
		File measurements = configure("MeasurementConfig.xml", "Measurement", folder.newFile("measurement.csv"));
		// Device and measure ids are left empty, and T-9 names a timeline that was never imported.
		Files.write(measurements.toPath(), ("id;domainkey;checked;measuredValue;deviceId;measureId;timelineId\n"
				+ "M-1;m1;true;42.5;;;T-1\nM-2;m2;false;7;;;T-9\n").getBytes(StandardCharsets.UTF_8));
		new ImportMeasurementAction().execute(dispatcher, persistence, new SmooksDataInterchange(), new VaadinExecutorService(), metadata, null, user);
		assertTrue(finished.await(30, TimeUnit.SECONDS));

		EntityManager em = emf.createEntityManager();
		Measurement found = em.find(Measurement.class, "M-1");
		assertEquals(42.5, found.getMeasuredValue(), 0.0);
		assertTrue(found.getChecked());
		assertEquals("T-1", found.getTimeline().getId());
		// The year is held as text, so the assertion compares with "2020", not a number.
		assertEquals("2020", found.getTimeline().getThe_year());
		// an unknown timeline id leaves the measurement without one
		assertNull(em.find(Measurement.class, "M-2").getTimeline());
		em.close();
	}

	@Test
	public void everyMappingOfTheActionsLoads() throws Exception {
		SmooksDataInterchange dataInterchange = new SmooksDataInterchange();
		// Every entity's import and export mapping is opened and closed, eight entities by two
		// directions, sixteen in all.
		for (String entity : new String[] { "Devices", "DeviceType", "Manufacturer", "Measure", "Measurement", "Supplier", "Timeline", "User2" }) {
			for (String direction : new String[] { "import", "export" }) {
				Object smooks = dataInterchange.open(null, "smooks/" + entity + "-" + direction + ".xml");
				if (direction.equals("import")) {
					// a file with the header line only gives an empty array of the entity
					Object beans = dataInterchange.importSource(smooks, new java.io.ByteArrayInputStream("id\n".getBytes()), entity + "List");
					assertEquals("net.pelnono.app.it.model.entities." + entity, beans.getClass().getComponentType().getName());
				}
				dataInterchange.close(smooks);
			}
		}
	}
}
