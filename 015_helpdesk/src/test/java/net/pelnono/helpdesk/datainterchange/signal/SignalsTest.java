/*
 * Starts the signal components the way their host would and checks what they do, with user.home
 * pointed at a temporary folder. Each test moves user.home to that folder in home(), writes a
 * HelpdeskConfig.xml through configure(), which then lets SignalConfigurations merge in its
 * defaults, and restore() resets the property and empties the Country and PurchaseOrder tables.
 * The scheduler and watcher tests bind a persistence service that hands out the one class-wide
 * EntityManagerFactory. They then poll the database with await(), because the components import on
 * their own threads.
 */
package net.pelnono.helpdesk.datainterchange.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import net.pelnono.helpdesk.datainterchanges.CountryTest;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.SmooksDataInterchange;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The signals as their components start them: the configuration written under the user's home, the
 * ImportCountry scheduler firing its job through Quartz, and the W2 watcher importing the orders
 * beside a dropped file.
 */
public class SignalsTest {
	/**
	 * Prefix of the configuration keys and of the Quartz trigger and job names, e.g. PKG +
	 * "W2.filemask".
	 */
	private static final String PKG = "net.pelnono.helpdesk.datainterchange.signal.";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Shared by every test of the class; created once for the "helpdesk" unit and closed after the
	 * last test.
	 */
	private static EntityManagerFactory emf;
	private String home;
	private File config;

	/**
	 * Returns the same factory whatever unit name is asked for.
	 */
	private final IPersistenceService persistence = unit -> emf;
	/**
	 * Discards every event, since these tests check the database rather than the notifications.
	 */
	private final IEventDispatcher dispatcher = new IEventDispatcher() {
		public void sendEvent(EventDispatcherEvent event) {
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
	public void home() {
		// The previous value is kept so restore() can put it back; leaving the temporary path set
		// would carry it into later tests in the same JVM.
		home = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
		// The configuration component looks for this file under the home, so moving user.home puts
		// it in the temporary folder; mkdirs is needed because storeToXML does not create the
		// .pelnono directory.
		config = new File(folder.getRoot(), ".pelnono/HelpdeskConfig.xml");
		config.getParentFile().mkdirs();
	}

	@After
	public void restore() {
		System.setProperty("user.home", home);
		// Deleting in one committed transaction gives the next test empty Country and
		// PurchaseOrder tables, which the counts in await() depend on.
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		em.createQuery("delete from Country").executeUpdate();
		em.createQuery("delete from PurchaseOrder").executeUpdate();
		em.getTransaction().commit();
		em.close();
	}

	/** The user's own settings, then the signal configuration component adds its defaults. */
	private void configure(String... keysAndValues) throws Exception {
		Properties properties = new Properties();
		// Arguments are read two at a time, so ("a", "1", "b", "2") sets a=1 and b=2; an odd count
		// throws ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		try (OutputStream out = new FileOutputStream(config)) {
			properties.storeToXML(out, null);
		}
		// Must run after the user's file is written, so the component sees those values and keeps
		// them while adding its defaults.
		new SignalConfigurations().createOrUpdateConfigurationFile();
	}

	private long count(String entity) {
		EntityManager em = emf.createEntityManager();
		// Each call opens its own EntityManager and closes it after the single count.
		long count = em.createQuery("select count(e) from " + entity + " e", Long.class).getSingleResult();
		em.close();
		return count;
	}

	private void await(String entity, long expected) throws InterruptedException {
		// Polls at most 300 times every 100 ms, about 30 seconds, stopping as soon as the count
		// matches; the assert after the loop reports the real count if it never did.
		for (int i = 0; i < 300 && count(entity) != expected; i++) {
			Thread.sleep(100);
		}
		assertEquals(expected, count(entity));
	}

	@Test
	public void configurationKeepsUserValuesAndAddsTheDefaultsUnderTheHome() throws Exception {
		// Only W3's mask is set by the user; the assertions below show it survives the merge while
		// W2's mask and the Country-import path come from the defaults.
		configure(PKG + "W3.filemask", "company*.xml");
		Properties written = new Properties();
		try (InputStream in = new FileInputStream(config)) {
			written.loadFromXML(in);
		}
		assertEquals("company*.xml", written.getProperty(PKG + "W3.filemask"));
		assertEquals("auft*.xml", written.getProperty(PKG + "W2.filemask"));
		// The default import path resolves under the temporary home, at
		// .pelnono/smooks-samples/all.xml.
		assertEquals(new File(folder.getRoot(), ".pelnono/smooks-samples/all.xml").getPath(),
				new File(written.getProperty("Country-import")).getPath());
		W3Watcher watcher = new W3Watcher();
		// Reads the key back through the watcher's own lookup, showing the component sees the
		// value that was written.
		assertEquals("company*.xml", watcher.getFilemaskValue(watcher.getHandlerPropertyFromConfigurationFile(PKG + "W3.filemask")));
	}

	/** A configuration file that is not properties XML still lets the waiting schedulers and watchers go on. */
	@Test
	public void aMalformedConfigurationFileStillMarksTheSignalsReady() throws Exception {
		Files.write(config.toPath(), "no properties".getBytes(StandardCharsets.UTF_8));
		// Cleared first, so the assertion proves that createOrUpdateConfigurationFile set the flag
		// even though the file could not be read as properties.
		SignalConfigurations.setConfigReady("net.pelnono.helpdesk.datainterchange.signal", false);
		new SignalConfigurations().createOrUpdateConfigurationFile();
		assertTrue(SignalConfigurations.isConfigReady("net.pelnono.helpdesk.datainterchange.signal"));
	}

	@Test
	public void importCountrySchedulerUsesTheConfiguredCronAndRunsItsJob() throws Exception {
		File all = folder.newFile("all.xml");
		Files.write(all.toPath(), CountryTest.COUNTRIES.getBytes(StandardCharsets.UTF_8));
		// The cron 0 30 2 * * ? fires at 2:30 each day, so the test fires the job by hand rather
		// than waiting for it.
		configure(PKG + "ImportCountry.cronscheduler", "0 30 2 * * ?", "Country-import", all.getPath());
		ImportCountryScheduler component = new ImportCountryScheduler();
		component.bindPersistenceMethod(persistence);
		component.bindDataInterchangeMethod(new SmooksDataInterchange());
		component.bindEventDispatcher(dispatcher);
		component.activate();
		Scheduler scheduler = null;
		// activate() starts the Quartz scheduler on its own; the loop looks it up by name every
		// 100 ms, for up to about 10 seconds, until it has started.
		for (int i = 0; i < 100 && (scheduler == null || !scheduler.isStarted()); i++) {
			Thread.sleep(100);
			scheduler = new StdSchedulerFactory().getScheduler("ImportCountryScheduler");
		}
		try {
			CronTrigger trigger = (CronTrigger) scheduler.getTrigger(TriggerKey.triggerKey(PKG + "ImportCountrySchedulerTrigger1", "triggers"));
			assertEquals("0 30 2 * * ?", trigger.getCronExpression());
			// Runs the job once now; its import reads the three countries of COUNTRIES from the
			// configured file.
			scheduler.triggerJob(JobKey.jobKey(PKG + "ImportCountrySchedulerJob1", "jobs"));
			await("Country", 3);
			// The scheduled import leaves its source file in place.
			assertTrue(all.exists());
		} finally {
			// Deactivated in finally, so a failed assertion does not leave the component running.
			component.deactivate();
		}
	}

	/** A watcher stopped while the configuration is not yet ready stops at once. */
	@Test(timeout = 10000)
	public void w2WatcherStopsBeforeTheConfigurationIsReady() throws Exception {
		// With the flag cleared, the watcher is still waiting for the configuration when
		// deactivate() is called; the 10 second timeout fails the test if deactivate() does not
		// return.
		SignalConfigurations.setConfigReady("net.pelnono.helpdesk.datainterchange.signal", false);
		W2Watcher watcher = new W2Watcher();
		watcher.activate();
		watcher.deactivate();
	}

	@Test
	public void w2WatcherImportsTheOrdersBesideADroppedFileMatchingTheConfiguredMask() throws Exception {
		File in = folder.newFolder("in");
		File auft = new File(in, "auft.xml");
		Files.write(auft.toPath(), ("<auft-list>\n<auft seq=\"1\" rechnungsnummer=\"4711\" datumAuftragsbest=\"2020-03-01\" rechnungsdatum=\"2020-04-01\" gesamtpreis=\"1250.5\"/>\n"
				+ "<auft seq=\"2\" rechnungsnummer=\"4712\" datumAuftragsbest=\"2020-03-02\" gesamtpreis=\"99\"/>\n</auft-list>\n").getBytes(StandardCharsets.UTF_8));
		// The mask is orders*.xml while the data file is auft.xml, so the import starts only once
		// a matching file appears in the same directory.
		configure(PKG + "W2.filemask", "orders*.xml", "OrdersFromAuft-import", auft.getPath());
		W2Watcher watcher = new W2Watcher();
		watcher.bindPersistenceMethod(persistence);
		watcher.bindDataInterchangeMethod(new SmooksDataInterchange());
		watcher.bindEventDispatcher(dispatcher);
		watcher.activate();
		try {
			// The watcher resolves its directory on its own thread; the assertion then shows it is
			// the folder holding the configured auft.xml.
			for (int i = 0; i < 100 && watcher.getDirectory() == null; i++) {
				Thread.sleep(100);
			}
			assertEquals(in.toPath(), watcher.getDirectory());
			// An empty file is enough: it only has to match the mask, and the orders are read from
			// auft.xml beside it.
			Files.write(new File(in, "orders-1.xml").toPath(), new byte[0]);
			// Two auft elements give two PurchaseOrder rows, even though the second has no
			// rechnungsdatum.
			await("PurchaseOrder", 2);
			EntityManager em = emf.createEntityManager();
			// The gesamtpreis 1250.5 of invoice 4711 becomes its netAmount.
			assertEquals(1250.5, em.createQuery("select p.netAmount from PurchaseOrder p where p.orderNumber = '4711'", Double.class)
					.getSingleResult(), 0.0);
			em.close();
		} finally {
			watcher.deactivate();
		}
	}
}
