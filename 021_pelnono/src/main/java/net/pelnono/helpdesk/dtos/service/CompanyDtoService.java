/*
 * Binds CompanyDto to the Company entity for the generic DTO service, in the persistence unit
 * named helpdesk; a DTO's id is its getId value.
 */
package net.pelnono.helpdesk.dtos.service;

import net.pelnono.helpdesk.dtos.CompanyDto;
import net.pelnono.helpdesk.entities.Company;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class CompanyDtoService extends
		AbstractDTOService<CompanyDto, Company> {

	public CompanyDtoService() {
		setPersistenceId("helpdesk");
	}
	
	public Class<CompanyDto> getDtoClass() {
		return CompanyDto.class;
	}
	
	public Class<Company> getEntityClass() {
		return Company.class;	
	}
	
	@Override
	public Object getId(CompanyDto dto) {
		return dto.getId();
	}
}
