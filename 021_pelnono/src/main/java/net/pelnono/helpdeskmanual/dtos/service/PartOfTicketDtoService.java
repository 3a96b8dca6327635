/*
 * Binds PartOfTicketDto to the PelnonoTicket entity for the generic DTO service and sets the
 * persistence id "helpdesk" at construction.
 */
package net.pelnono.helpdeskmanual.dtos.service;

import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdeskmanual.dtos.PartOfTicketDto;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class PartOfTicketDtoService extends
		AbstractDTOService<PartOfTicketDto, PelnonoTicket> {

	public PartOfTicketDtoService() {
		setPersistenceId("helpdesk");
	}
	
	public Class<PartOfTicketDto> getDtoClass() {
		return PartOfTicketDto.class;
	}
	
	public Class<PelnonoTicket> getEntityClass() {
		return PelnonoTicket.class;	
	}
	
	/**
	 * The dto's own id is the key, so dtos with equal ids are treated as the same ticket.
	 */
	@Override
	public Object getId(PartOfTicketDto dto) {
		return dto.getId();
	}
}
