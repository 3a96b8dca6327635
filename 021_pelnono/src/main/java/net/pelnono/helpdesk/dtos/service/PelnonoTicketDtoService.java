/*
 * Binds PelnonoTicketDto to the PelnonoTicket entity for the generic DTO service, in the
 * persistence unit named helpdesk; a DTO's id is its getId value.
 */
package net.pelnono.helpdesk.dtos.service;

import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.entities.PelnonoTicket;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class PelnonoTicketDtoService extends
		AbstractDTOService<PelnonoTicketDto, PelnonoTicket> {

	public PelnonoTicketDtoService() {
		setPersistenceId("helpdesk");
	}
	
	public Class<PelnonoTicketDto> getDtoClass() {
		return PelnonoTicketDto.class;
	}
	
	public Class<PelnonoTicket> getEntityClass() {
		return PelnonoTicket.class;	
	}
	
	@Override
	public Object getId(PelnonoTicketDto dto) {
		return dto.getId();
	}
}
