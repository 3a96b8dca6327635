/*
 * Pairs the PartOfCompanyDto transfer object with the Company entity for the generic DTO service
 * base class, supplying both classes, the id lookup and the persistence unit.
 */
package net.pelnono.helpdeskmanual.dtos.service;

import net.pelnono.helpdesk.entities.Company;
import net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class PartOfCompanyDtoService extends AbstractDTOService<PartOfCompanyDto, Company> {

	public PartOfCompanyDtoService() {
		super();
		// Uses the same helpdesk persistence unit as the comment service, fixed at construction.
		setPersistenceId("helpdesk");
	}

	public java.lang.Class<PartOfCompanyDto> getDtoClass() {
		return net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto.class;
	}

	public java.lang.Class<Company> getEntityClass() {
		return net.pelnono.helpdesk.entities.Company.class;
	}

	@Override
	public Object getId(net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto dto) {
		// Key is read straight from the DTO.
		return dto.getId();
	}
}
