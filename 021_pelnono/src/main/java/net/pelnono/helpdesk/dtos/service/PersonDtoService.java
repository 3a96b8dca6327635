/*
 * Binds PersonDto to the Person entity for the generic DTO service, in the persistence unit named
 * helpdesk; a DTO's id is its getId value.
 */
package net.pelnono.helpdesk.dtos.service;

import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.entities.Person;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class PersonDtoService extends
		AbstractDTOService<PersonDto, Person> {

	public PersonDtoService() {
		setPersistenceId("helpdesk");
	}
	
	public Class<PersonDto> getDtoClass() {
		return PersonDto.class;
	}
	
	public Class<Person> getEntityClass() {
		return Person.class;	
	}
	
	@Override
	public Object getId(PersonDto dto) {
		return dto.getId();
	}
}
