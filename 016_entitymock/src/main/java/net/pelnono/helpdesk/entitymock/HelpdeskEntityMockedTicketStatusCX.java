/*
 * Builds TicketStatusCxDto objects from the rows of a shared HelpdeskResourceTicketStatusCX
 * resource, one per row key, copying the num, name and longdescription attributes as strings into
 * the num, shortname and longdescription fields.
 */
package net.pelnono.helpdesk.entitymock;

import java.util.Set;

import net.pelnono.helpdesk.dtos.TicketStatusCxDto;

import org.eclipse.osbp.xtext.entitymock.common.ABaseMockEntity;
import org.eclipse.osbp.xtext.entitymock.common.ABaseMockResource;
import org.eclipse.osbp.xtext.entitymock.common.AEntityMockDataGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelpdeskEntityMockedTicketStatusCX extends ABaseMockEntity {

	/** The log of this class. */
	private static Logger log = LoggerFactory.getLogger("mock");

	/**
	 * Static, so all instances share one resource.
	 */
	private static ABaseMockResource TicketStatusCX_resource = new HelpdeskResourceTicketStatusCX();

	public HelpdeskEntityMockedTicketStatusCX(AEntityMockDataGenerator mockDataGenerator) {
		super(mockDataGenerator, "helpdesk");
	}

	public final Set getDataRows() {
		return TicketStatusCX_resource.getDataRows();
	}

	public final Object generateEntity(final Object dataRow) {
		this.reset();
		TicketStatusCxDto theTicketStatusCX = new TicketStatusCxDto();
		entity = theTicketStatusCX;
		generateData();

		// Any exception while reading an attribute is logged and ends the filling early, so a
		// failed num lookup returns a DTO with none of the three fields set.
		try {
			theTicketStatusCX.setNum(asString(this.TicketStatusCX_resource.getAttribute(dataRow.toString(), "num")));

			theTicketStatusCX
					.setShortname(asString(this.TicketStatusCX_resource.getAttribute(dataRow.toString(), "name")));

			theTicketStatusCX.setLongdescription(
					asString(this.TicketStatusCX_resource.getAttribute(dataRow.toString(), "longdescription")));

		} catch (Exception e) {
			log.error(e.getLocalizedMessage() + e.getCause());
		}

		return entity;
	}

	protected final void generateDataRow() {

	}
}
