/*
 * Runs the Country interchange directly, the way its callers would, against the "helpdesk" unit.
 * The system property pelnono.datainterchange.configuration points at a temporary folder, where
 * writeConfig() places a HelpdeskConfig.xml mapping Country-import or Country-export to a file.
 * run() builds a Country with the shared factory, a Smooks interchange and a dispatcher that
 * records events, then runs it on the test thread. clean() removes the property and the Country
 * rows after each test.
 */
package net.pelnono.helpdesk.datainterchanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.SmooksDataInterchange;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable.Direction;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Country interchange as the trigger view, the import action and the scheduler run it: the file
 * named in HelpdeskConfig.xml goes through Smooks into the "helpdesk" unit (H2 in memory) and back.
 */
public class CountryTest {
	/**
	 * Three countries, also used by SignalsTest; codes such as 040 and 005 keep their leading
	 * zeros as strings, and the &amp; checks that the ampersand is unescaped on import and escaped
	 * again on export.
	 */
	public static final String COUNTRIES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<countries>\n"
			+ "<country name=\"Austria\" alpha-2=\"AT\" alpha-3=\"AUT\" country-code=\"040\" iso_3166-2=\"ISO 3166-2:AT\" region=\"Europe\" sub-region=\"Western Europe\" region-code=\"150\" sub-region-code=\"155\"/>\n"
			+ "<country name=\"Chile\" alpha-2=\"CL\" alpha-3=\"CHL\" country-code=\"152\" iso_3166-2=\"ISO 3166-2:CL\" region=\"Americas\" sub-region=\"South America\" region-code=\"019\" sub-region-code=\"005\"/>\n"
			+ "<country name=\"Trinidad &amp; Tobago\" alpha-2=\"TT\" alpha-3=\"TTO\" country-code=\"780\" iso_3166-2=\"ISO 3166-2:TT\" region=\"Americas\" sub-region=\"Caribbean\" region-code=\"019\" sub-region-code=\"029\"/>\n"
			+ "</countries>\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static EntityManagerFactory emf;
	/**
	 * Records dispatched events in order, with a new list for each test instance, so the
	 * assertions can check which commands a run sent.
	 */
	private final List<EventDispatcherEvent> events = new ArrayList<>();

	/**
	 * Fails the run if the interchange asks for any unit other than "helpdesk".
	 */
	static final IPersistenceService persistence = unit -> {
		assertEquals("helpdesk", unit);
		return emf;
	};

	private final IEventDispatcher dispatcher = new IEventDispatcher() {
		public void sendEvent(EventDispatcherEvent event) {
			events.add(event);
		}

		public void addEventReceiver(Receiver receiver) {
		}

		public void removeEventReceiver(Receiver receiver) {
		}
	};

	@BeforeClass
	public static void database() {
		emf = Persistence.createEntityManagerFactory("helpdesk");
	}

	@AfterClass
	public static void close() {
		emf.close();
	}

	@Before
	public void configure() {
		// Set for each test because each test has its own temporary folder holding
		// HelpdeskConfig.xml.
		System.setProperty("pelnono.datainterchange.configuration", folder.getRoot().getPath());
	}

	@After
	public void clean() {
		System.clearProperty("pelnono.datainterchange.configuration");
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		em.createQuery("delete from Country").executeUpdate();
		em.getTransaction().commit();
		em.close();
	}

	/**
	 * Overwrites HelpdeskConfig.xml on each call, so only the one key given is configured at a
	 * time.
	 */
	private void writeConfig(String key, File file) throws Exception {
		Properties config = new Properties();
		config.setProperty(key, file.getPath());
		try (OutputStream out = new FileOutputStream(new File(folder.getRoot(), "HelpdeskConfig.xml"))) {
			config.storeToXML(out, null);
		}
	}

	private Country run(Direction direction) {
		Country country = new Country();
		country.setPersistenceService(persistence);
		country.setDataInterchange(new SmooksDataInterchange());
		country.setEventDispatcher(dispatcher);
		country.setDirection(direction);
		// Runs on the calling thread, so the state flags and recorded events are final once it
		// returns.
		country.run();
		return country;
	}

	private List<net.pelnono.helpdesk.entities.Country> stored() {
		EntityManager em = emf.createEntityManager();
		List<net.pelnono.helpdesk.entities.Country> list = em
				.createQuery("select c from Country c order by c.alpha2", net.pelnono.helpdesk.entities.Country.class).getResultList();
		em.close();
		return list;
	}

	@Test
	public void importsThreeCountriesAndExportsThemBack() throws Exception {
		File all = folder.newFile("all.xml");
		Files.write(all.toPath(), COUNTRIES.getBytes(StandardCharsets.UTF_8));
		writeConfig("Country-import", all);
		Country importer = run(Direction.IMPORT);
		assertTrue(importer.isExecutionDone());
		assertFalse(importer.isExecutionFailed());
		List<net.pelnono.helpdesk.entities.Country> countries = stored();
		assertEquals(3, countries.size());
		assertEquals("Austria", countries.get(0).getShortname());
		assertEquals("CHL", countries.get(1).getAlpha3());
		assertEquals("Trinidad & Tobago", countries.get(2).getShortname());
		assertEquals("029", countries.get(2).getSubRegionCode());
		// A successful import sends REFRESH on the Country entity topic as its first event.
		assertEquals(EventDispatcherEvent.EventDispatcherCommand.REFRESH, events.get(0).getCommand());
		assertEquals("net.pelnono.helpdesk.entities.Country", events.get(0).getTopic());

		File exported = new File(folder.newFolder("out"), "all.xml");
		writeConfig("Country-export", exported);
		Country exporter = run(Direction.EXPORT);
		assertFalse(exporter.isExecutionFailed());
		// The export path is the file configured under Country-export.
		assertEquals(exported.toPath(), exporter.getExportPath());
		String xml = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
		// Attributes come out in the mapping's order, with the ampersand escaped again.
		assertTrue(xml, xml.contains("name=\"Trinidad &amp; Tobago\" alpha-2=\"TT\" alpha-3=\"TTO\" country-code=\"780\""));

		// the exported file reads in again as the same three countries (merged as new rows)
		writeConfig("Country-import", exported);
		run(Direction.IMPORT);
		assertEquals(6, stored().size());
	}

	@Test
	public void malformedFileFailsTheRunAndStoresNothing() throws Exception {
		File all = folder.newFile("all.xml");
		// The country element is never closed, so the XML cannot be parsed.
		Files.write(all.toPath(), "<countries><country name=\"Austria\"></countries>".getBytes(StandardCharsets.UTF_8));
		writeConfig("Country-import", all);
		Country importer = run(Direction.IMPORT);
		assertTrue(importer.isExecutionFailed());
		assertTrue(importer.isExecutionDone());
		// Nothing is stored when parsing fails.
		assertTrue(stored().isEmpty());
		// the run ends with FINISHED only, no REFRESH
		assertEquals(1, events.size());
		assertEquals(EventDispatcherEvent.EventDispatcherCommand.FINISHED, events.get(0).getCommand());
	}

	@Test
	public void aFileGivenByTheCallerIsNotReplacedByTheConfiguration() throws Exception {
		File configured = folder.newFile("configured.xml");
		Files.write(configured.toPath(), "<countries/>".getBytes(StandardCharsets.UTF_8));
		// The configured file holds no countries, so finding three rows proves the given file was
		// read.
		writeConfig("Country-import", configured);
		File given = folder.newFile("given.xml");
		Files.write(given.toPath(), COUNTRIES.getBytes(StandardCharsets.UTF_8));
		Country country = new Country();
		// A path set before run() takes precedence over Country-import.
		country.setFileURL(given.getPath());
		country.setPersistenceService(persistence);
		country.setDataInterchange(new SmooksDataInterchange());
		// No event dispatcher is set, and the import still stores its rows without one.
		country.setDirection(Direction.IMPORT);
		country.setDeleteFileAfterImport(true);
		country.run();
		assertEquals(3, stored().size());
		// the imported file is deleted by its real path
		assertFalse(given.exists());
	}
}
