/*
 * Binds TicketStatusCxDto to the TicketStatusCx entity for the generic DTO service, in the
 * persistence unit named helpdesk; a DTO's id is its getId value.
 */
package net.pelnono.helpdesk.dtos.service;

import net.pelnono.helpdesk.dtos.TicketStatusCxDto;
import net.pelnono.helpdesk.entities.TicketStatusCx;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class TicketStatusCxDtoService extends
		AbstractDTOService<TicketStatusCxDto, TicketStatusCx> {

	public TicketStatusCxDtoService() {
		setPersistenceId("helpdesk");
	}
	
	public Class<TicketStatusCxDto> getDtoClass() {
		return TicketStatusCxDto.class;
	}
	
	public Class<TicketStatusCx> getEntityClass() {
		return TicketStatusCx.class;	
	}
	
	@Override
	public Object getId(TicketStatusCxDto dto) {
		return dto.getId();
	}
}
