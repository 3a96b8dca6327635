/*
 * Provides the ticket DTO service over the persistence unit "trac", naming the DTO and entity
 * classes for the generic AbstractDTOService and reading each ticket's identity from its DTO.
 */
package net.pelnono.helpdesk.trac.dtos.service;

import net.pelnono.helpdesk.trac.dtos.TracTicketDto;
import net.pelnono.helpdesk.trac.entities.TracTicket;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class TracTicketDtoService
	extends AbstractDTOService<net.pelnono.helpdesk.trac.dtos.TracTicketDto, net.pelnono.helpdesk.trac.entities.TracTicket> {

	public TracTicketDtoService() {
		setPersistenceId("trac"); // set persistence unit
	}

	public Class<net.pelnono.helpdesk.trac.dtos.TracTicketDto> getDtoClass() {
		return net.pelnono.helpdesk.trac.dtos.TracTicketDto.class;
	}

	public Class<net.pelnono.helpdesk.trac.entities.TracTicket> getEntityClass() {
		return net.pelnono.helpdesk.trac.entities.TracTicket.class;
	}

	@Override
	public Object getId(net.pelnono.helpdesk.trac.dtos.TracTicketDto dto) {
		// The int id is boxed to an Integer; a null DTO throws NullPointerException.
		return dto.getId();
	}

}
