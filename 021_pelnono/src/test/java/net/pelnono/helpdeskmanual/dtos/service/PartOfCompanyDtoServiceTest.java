package net.pelnono.helpdeskmanual.dtos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto;

import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.junit.Test;

/** A company DTO goes through its DTO service into the "helpdesk" unit and is found again. */
public class PartOfCompanyDtoServiceTest {

	@Test
	public void persistsAndFindsCompanyByCustomerNumber() {
		IDTOService<PartOfCompanyDto> service = DtoServiceAccess.getService(PartOfCompanyDto.class);
		PartOfCompanyDto company = new PartOfCompanyDto();
		company.setCnumber("C-4711");
		company.setShortname("Acme");
		// The "Acme" short name does not survive storing, as the check below shows.
		service.persist(company);

		PartOfCompanyDto found = service.getFirst(new Query(new LCompare.Equal("cnumber", "C-4711")));
		assertNotNull(found);
		// The id generated in the DTO constructor is kept by persist.
		assertEquals(company.getId(), found.getId());
		// The company entity rebuilds its short name from the customer number when stored.
		assertEquals("C-4711 -", found.getShortname());
		// An unknown customer number yields null, not an exception.
		assertNull(service.getFirst(new Query(new LCompare.Equal("cnumber", "C-0000"))));

		// Updating the customer number re-derives the short name: "C-4712" becomes "C-4712 -".
		found.setCnumber("C-4712");
		service.update(found);
		assertEquals("C-4712 -", service.get(company.getId()).getShortname());
	}
}
