/*
 * Persists a company and then a person that refers to it, each through its own DTO service, and
 * looks the person up by a short name the test never sets. The company is read back through its
 * service before it is assigned, so the person refers to the stored company DTO rather than the
 * local one.
 */
package net.pelnono.helpdesk.dtos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import net.pelnono.helpdesk.dtos.CompanyDto;
import net.pelnono.helpdesk.dtos.PersonDto;

import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.junit.Test;

/** A person stored with its company is found by the short name its entity derives. */
public class PersonDtoServiceTest {

	@Test
	public void storesPersonWithCompanyAndFindsItByDerivedShortname() {
		IDTOService<CompanyDto> companies = DtoServiceAccess.getService(CompanyDto.class);
		IDTOService<PersonDto> persons = DtoServiceAccess.getService(PersonDto.class);
		CompanyDto company = new CompanyDto();
		company.setCnumber("P-1");
		companies.persist(company);

		PersonDto person = new PersonDto();
		person.setFirstName("Jane");
		person.setLastName("Doe");
		person.setEmail("jane@example.org");
		// The copy returned by the company service is attached, not the local DTO that was
		// persisted.
		person.setCompany(companies.get(company.getId()));
		persons.persist(person);

		// "Doe, Jane" is last name, comma, first name; no short name was set, so a match shows it
		// was derived when the person was stored.
		PersonDto found = persons.getFirst(new Query(new LCompare.Equal("shortname", "Doe, Jane")));
		assertNotNull(found);
		assertEquals("jane@example.org", found.getEmail());
		// The found person carries its company with the customer number, so the reference was
		// stored and resolved on reading.
		assertEquals("P-1", found.getCompany().getCnumber());
		// The company's persons list loads lazily through the person service.
		assertEquals(1, companies.get(company.getId()).getPersons().size());
	}
}
