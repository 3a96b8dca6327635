/*
 * Once per class, creates an in-memory H2 COUNTRY table with two rows and binds a persistence
 * service to the datamart binder. That service opens JDBC connections to the table and throws when
 * asked for an entity manager factory, so the report can only read through plain connections. One
 * test checks the rendered table's header and row order. The other sends a report a SELECT event
 * for Germany's id and checks that the table and the PDF text keep only that country.
 */
package net.pelnono.helpdesk.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManagerFactory;

import net.pelnono.helpdesk.datamarts.DatamartsServiceBinder;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.user.User;
import org.eclipse.osbp.xtext.reportdsl.common.BaseReport;
import org.junit.BeforeClass;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import org.junit.Test;

/** The countries report renders the rows its datamart reads from an in-memory H2 database. */
public class CountriesReportTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after the creating connection
	 * closes, so the report's later connections see the same table and rows.
	 */
	private static final String URL = "jdbc:h2:mem:countriesreport;DB_CLOSE_DELAY=-1";

	@BeforeClass
	public static void createDatabase() throws SQLException {
		try (Connection connection = DriverManager.getConnection(URL); Statement stmt = connection.createStatement()) {
			stmt.execute("create table COUNTRY (ID varchar(36) primary key, SHORTNAME varchar(64), COUNTRY_CODE varchar(8),"
					+ " ALPHA2 varchar(2), ALPHA3 varchar(3), ISO_3166_2 varchar(16), REGION varchar(32),"
					+ " REGION_CODE varchar(8), SUB_REGION varchar(32), SUB_REGION_CODE varchar(8))");
			// Only ID, SHORTNAME, ALPHA2 and REGION are filled, and Germany is inserted before
			// Austria.
			stmt.execute("insert into COUNTRY (ID, SHORTNAME, ALPHA2, REGION) values ('de', 'Germany', 'DE', 'Europe'),"
					+ " ('at', 'Austria', 'AT', 'Europe')");
		}
		// The binder keeps the service in a static field, so this one call serves every report
		// created afterwards.
		new DatamartsServiceBinder().bindPersistenceService(new IPersistenceService() {
			@Override
			public EntityManagerFactory getEntityManagerFactory(String persistenceUnitName) {
				// Any attempt to read through JPA fails here, so the report must use
				// getPersistenceUnitConnection.
				throw new UnsupportedOperationException(persistenceUnitName);
			}

			@Override
			public Connection getPersistenceUnitConnection(String persistenceUnitName) throws SQLException {
				return DriverManager.getConnection(URL);
			}
		});
	}

	@Test
	public void theReportShowsTheCountriesByNameWithoutTheirIds() {
		BaseReport report = new CountriesReport.Bean().getReport();
		// Each table is a list of rows whose first row holds the column names; ID is not among
		// them.
		List<List<List<String>>> tables = report.renderTables(new User("Administrator"));
		assertEquals(1, tables.size());
		List<List<String>> table = tables.get(0);
		assertEquals(Arrays.asList("shortname", "countryCode", "alpha2", "alpha3", "iso_3166_2", "region", "regionCode",
				"subRegion", "subRegionCode"), table.get(0));
		// Austria comes first although it was inserted second, so the rows are sorted by name; row
		// 2, column 2 is Germany's alpha2 "DE".
		assertEquals("Austria", table.get(1).get(0));
		assertEquals("DE", table.get(2).get(2));
		assertEquals(3, table.size());
	}

	@Test
	public void aCountrySelectedInAnotherViewNarrowsTheReportAndItsPdf() throws IOException {
		BaseReport report = new CountriesReport(null, null, null) {
			{
				// createFilter runs in the instance initializer so the report's filters exist
				// before receiveEvent is called.
				createFilter();
			}
		};
		// The topic names the Country id attribute, and the ID item "de" is Germany's primary key.
		EventDispatcherEvent event = new EventDispatcherEvent(null, EventDispatcherEvent.EventDispatcherCommand.SELECT,
				"net.pelnono.helpdesk.entities.Country.id", "net.pelnono.helpdesk.tables.Countries");
		event.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, "de");
		report.receiveEvent(event);
		List<List<String>> table = report.renderTables(new User("Administrator")).get(0);
		// The header plus Germany only.
		assertEquals(2, table.size());
		assertEquals("Germany", table.get(1).get(0));
		String pdf = new PdfTextExtractor(new PdfReader(report.renderPdf(new User("Administrator")))).getTextFromPage(1);
		// Germany's alpha2 and region appear side by side on the page; Austria's pair must be
		// absent.
		assertTrue(pdf.contains("DE Europe") && !pdf.contains("AT Europe"));
	}
}
