/*
 * Opens the Smooks mapping files the interchanges use and runs the legacy ones over small XML
 * samples. importOf() opens "smooks/<name>-import.xml", reads the XML into the list named by the
 * bean id as an array of entities, and always closes the mapping. exportOf() opens the matching
 * export file and writes a list of entities into a string. Round trips check that character
 * references, dates, amounts and empty attributes survive both directions.
 */
package net.pelnono.helpdesk.datainterchanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.util.Arrays;

import net.pelnono.helpdesk.cclegacy.entities.Auft;
import net.pelnono.helpdesk.entities.Company;
import net.pelnono.helpdesk.entities.PurchaseOrder;

import org.eclipse.osbp.datainterchange.api.SmooksDataInterchange;
import org.junit.Test;

/** The Smooks mappings the interchanges open: each loads, and the legacy files map both ways. */
public class MappingsTest {
	/**
	 * One interchange serves every test; each helper call opens and closes its own mapping.
	 */
	private final SmooksDataInterchange dataInterchange = new SmooksDataInterchange();

	private Object importOf(String mapping, String xml, String beanId) throws Exception {
		Object smooks = dataInterchange.open(null, "smooks/" + mapping + "-import.xml");
		try {
			// The bean id names the list the mapping builds, such as CompanyList, and the caller
			// casts the result to the matching array type.
			return dataInterchange.importSource(smooks, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), beanId);
		} finally {
			dataInterchange.close(smooks);
		}
	}

	private String exportOf(String mapping, Object list) throws Exception {
		Object smooks = dataInterchange.open(null, "smooks/" + mapping + "-export.xml");
		StringWriter writer = new StringWriter();
		dataInterchange.exportSource(smooks, list, writer);
		dataInterchange.close(smooks);
		return writer.toString();
	}

	@Test
	public void everyMappingOfTheInterchangesLoads() throws Exception {
		for (String name : new String[] { "Country-import", "Country-export", "CompanyFromAdre-import", "CompanyFromAdre-export",
				"OrdersFromAuft-import", "OrdersFromAuft-export", "Adre-import", "Adre-export", "Auft-import", "Auft-export",
				"test-import", "test-export", "test_Entity2-export" }) {
			// Opening throws for a mapping that does not load; closing at once keeps none open.
			dataInterchange.close(dataInterchange.open(null, "smooks/" + name + ".xml"));
		}
	}

	@Test
	public void legacyAddressesBecomeCompaniesAndGoBack() throws Exception {
		// &#252; and &#246; are character references for ü and ö and &amp; is the ampersand, so
		// the name arrives as Müller & Söhne.
		Company[] companies = (Company[]) importOf("CompanyFromAdre", "<adre-list><adre seq=\"3\" kundenLieferantenNr=\"K-7\" adressenNr=\"0\" "
				+ "name1=\"M&#252;ller &amp; S&#246;hne\" strasse=\"Hauptstr. 1\" postleitzahl=\"1010\" firmenort=\"Wien\" land=\"AT\"/></adre-list>", "CompanyList");
		assertEquals(1, companies.length);
		assertEquals("Müller & Söhne", companies[0].getName1());
		assertEquals("Wien", companies[0].getCity());
		assertEquals("K-7", companies[0].getCnumber());
		String xml = exportOf("CompanyFromAdre", Arrays.asList(companies));
		// Export writes ü and ö as plain characters and escapes only the ampersand.
		assertTrue(xml, xml.contains("kundenLieferantenNr=\"K-7\" adressenNr=\"0\" name1=\"Müller &amp; Söhne\""));
	}

	@Test
	public void legacyOrdersKeepTheirDatesAndAmounts() throws Exception {
		Auft[] aufts = (Auft[]) importOf("Auft", "<auft-list><auft seq=\"12\" rechnungsnummer=\"4711\" datumAuftragsbest=\"2020-03-01\" "
				+ "gesamtpreis=\"1250.5\"/></auft-list>", "AuftList");
		// seq="12" is read as the number 12.0.
		assertEquals(12.0, aufts[0].getSeq(), 0.0);
		assertEquals(1250.5, aufts[0].getGesamtpreis(), 0.0);
		String xml = exportOf("Auft", Arrays.asList(aufts));
		// Fields the input did not set come out as empty attributes, here kundennummer and
		// firmennummer.
		assertTrue(xml, xml.contains("<auft seq=\"12\" rechnungsnummer=\"4711\" kundennummer=\"\" firmennummer=\"\" datumAuftragsbest=\"2020-03-01\""));
		assertTrue(xml, xml.contains("gesamtpreis=\"1250.5\""));
	}

	/** An order not yet invoiced is exported with an empty invoice date and total; both imports read the file back. */
	@Test
	public void anExportWithEmptyValuesImportsBack() throws Exception {
		Auft invoiced = new Auft();
		invoiced.setRechnungsnummer(4711.0);
		invoiced.setDatumAuftragsbest(Date.valueOf("2020-03-01"));
		invoiced.setRechnungsdatum(Date.valueOf("2020-04-01"));
		invoiced.setGesamtpreis(1250.5);
		Auft open = new Auft();
		open.setRechnungsnummer(4712.0);
		open.setDatumAuftragsbest(Date.valueOf("2020-03-02"));
		String xml = exportOf("Auft", Arrays.asList(invoiced, open));
		// The open order has no invoice date, so its attribute is written empty.
		assertTrue(xml, xml.contains("rechnungsdatum=\"\""));
		PurchaseOrder[] orders = (PurchaseOrder[]) importOf("OrdersFromAuft", xml, "PurchaseOrderList");
		assertEquals(2, orders.length);
		assertEquals(1250.5, orders[0].getNetAmount(), 0.0);
		// The rechnungsnummer 4712.0 becomes the order number "4712", with no fraction.
		assertEquals("4712", orders[1].getOrderNumber());
		// An empty attribute is read back as null, not as an empty or zero value, by both
		// mappings.
		assertNull(orders[1].getPaymentDate());
		assertNull(orders[1].getNetAmount());
		Auft[] aufts = (Auft[]) importOf("Auft", xml, "AuftList");
		assertNull(aufts[1].getRechnungsdatum());
		assertNull(aufts[1].getGesamtpreis());
	}
}
