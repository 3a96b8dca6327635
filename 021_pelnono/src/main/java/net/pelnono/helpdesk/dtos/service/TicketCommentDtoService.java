/*
 * Binds TicketCommentDto to the TicketComment entity for the generic DTO service, in the
 * persistence unit named helpdesk; a DTO's id is its getId value.
 */
package net.pelnono.helpdesk.dtos.service;

import net.pelnono.helpdesk.dtos.TicketCommentDto;
import net.pelnono.helpdesk.entities.TicketComment;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class TicketCommentDtoService extends
		AbstractDTOService<TicketCommentDto, TicketComment> {

	public TicketCommentDtoService() {
		setPersistenceId("helpdesk");
	}
	
	public Class<TicketCommentDto> getDtoClass() {
		return TicketCommentDto.class;
	}
	
	public Class<TicketComment> getEntityClass() {
		return TicketComment.class;	
	}
	
	@Override
	public Object getId(TicketCommentDto dto) {
		return dto.getId();
	}
}
