/*
 * Creates the five tables the tickets report reads in a fresh in-memory H2 database and inserts
 * one ticket with one comment, both with byte descriptions. It then binds a persistence service
 * that hands out only JDBC connections and renders the report. The ticket's description is stored
 * Base64-encoded and the comment's as raw UTF-8, and both must come out as the same readable text
 * in the table and in the PDF.
 */
package net.pelnono.helpdesk.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;
import java.util.List;

import javax.persistence.EntityManagerFactory;

import net.pelnono.helpdesk.report.datamarts.DatamartsServiceBinder;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.user.User;
import org.eclipse.osbp.xtext.reportdsl.common.BaseReport;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/** The tickets report shows the descriptions of a ticket and its comment, which the database keeps as bytes. */
public class TicketsReportTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named database alive between the setup connection and the
	 * connections the report opens later.
	 */
	private static final String URL = "jdbc:h2:mem:ticketsreport;DB_CLOSE_DELAY=-1";

	@Test
	public void theReportShowsTheDescriptionsAsText() throws SQLException, IOException {
		try (Connection connection = DriverManager.getConnection(URL); Statement stmt = connection.createStatement()) {
			stmt.execute("create table COMPANY (ID varchar(36) primary key, SHORTNAME varchar(64))");
			stmt.execute("create table PERSON (ID varchar(36) primary key, SHORTNAME varchar(64), FIRST_NAME varchar(64),"
					+ " LAST_NAME varchar(64))");
			stmt.execute("create table PROCESS_SPEC (ID varchar(36) primary key, SHORTNAME varchar(64))");
			// Most columns stay null; the ticket gets only ID, NUM, SHORTNAME and LONGDESCRIPTION,
			// and the comment's TICKET_ID points back to 't1'.
			stmt.execute("create table PELNONO_TICKET (ID varchar(36) primary key, NUM bigint, SHORTNAME varchar(64),"
					+ " REPORTED timestamp, CLOSED timestamp, PRODUCTIVE_SINCE timestamp, TSTATUS int,"
					+ " LONGDESCRIPTION varbinary(1000), COMPANY_ID varchar(36), REPORTEDBY_ID varchar(36),"
					+ " PROCESS_SPECIFICATION_ID varchar(36))");
			stmt.execute("create table TICKET_COMMENT (ID varchar(36) primary key, SHORTNAME varchar(64), COMMENTED timestamp,"
					+ " COMMENT_TYPE int, LONGDESCRIPTION varbinary(1000), TICKET_ID varchar(36), COMMENTEDBY_ID varchar(36))");
			// The descriptions are bound as bytes through parameters because LONGDESCRIPTION is
			// varbinary.
			try (PreparedStatement ticket = connection.prepareStatement(
					"insert into PELNONO_TICKET (ID, NUM, SHORTNAME, LONGDESCRIPTION) values ('t1', 1, 'Printer', ?)");
					PreparedStatement comment = connection.prepareStatement(
							"insert into TICKET_COMMENT (ID, SHORTNAME, LONGDESCRIPTION, TICKET_ID) values ('c1', 'Toner', ?, 't1')")) {
				// the Helpdesk's services keep a description Base64 encoded; a text kept as it is shows the same
				ticket.setBytes(1, Base64.getEncoder().encode("Printer is on fire".getBytes(StandardCharsets.UTF_8)));
				ticket.execute();
				// Raw UTF-8 bytes, the unencoded case the comment above covers.
				comment.setBytes(1, "Toner replaced, prints again".getBytes(StandardCharsets.UTF_8));
				comment.execute();
			}
		}
		// The binder's field is static, so this call replaces any service bound earlier in the JVM
		// with one that connects to this test's database.
		new DatamartsServiceBinder().bindPersistenceService(new IPersistenceService() {
			@Override
			public EntityManagerFactory getEntityManagerFactory(String persistenceUnitName) {
				throw new UnsupportedOperationException(persistenceUnitName);
			}

			@Override
			public Connection getPersistenceUnitConnection(String persistenceUnitName) throws SQLException {
				return DriverManager.getConnection(URL);
			}
		});

		BaseReport report = new TicketsReport.Bean().getReport();
		List<List<String>> table = report.renderTables(new User("Administrator")).get(0);
		// The header row plus one row for the ticket joined with its comment.
		assertEquals(2, table.size());
		// Columns are found by header name, so the checks hold whatever position the description
		// columns take.
		assertEquals("Printer is on fire", table.get(1).get(table.get(0).indexOf("ticketDescription")));
		assertEquals("Toner replaced, prints again", table.get(1).get(table.get(0).indexOf("commentDescription")));
		// the PDF's narrow columns break the texts into lines
		String pdf = new PdfTextExtractor(new PdfReader(report.renderPdf(new User("Administrator")))).getTextFromPage(1)
				.replaceAll("\\s", "");
		// The extracted page text is the failure message, so a failing run shows what the page
		// held.
		assertTrue(pdf, pdf.contains("Printerisonfire") && pdf.contains("Tonerreplaced,printsagain"));
	}
}
