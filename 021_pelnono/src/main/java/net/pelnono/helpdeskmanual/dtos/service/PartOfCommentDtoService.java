/*
 * Pairs the PartOfCommentDto transfer object with the TicketComment entity for the generic DTO
 * service base class, supplying both classes, the id lookup and the persistence unit.
 */
package net.pelnono.helpdeskmanual.dtos.service;

import net.pelnono.helpdesk.entities.TicketComment;
import net.pelnono.helpdeskmanual.dtos.PartOfCommentDto;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class PartOfCommentDtoService extends AbstractDTOService<PartOfCommentDto, TicketComment> {

	public PartOfCommentDtoService() {
		super();
		// Set in the constructor so the helpdesk persistence unit is chosen before any inherited
		// operation can run.
		setPersistenceId("helpdesk");
	}

	public java.lang.Class<PartOfCommentDto> getDtoClass() {
		return net.pelnono.helpdeskmanual.dtos.PartOfCommentDto.class;
	}

	public java.lang.Class<TicketComment> getEntityClass() {
		return net.pelnono.helpdesk.entities.TicketComment.class;
	}

	@Override
	public Object getId(net.pelnono.helpdeskmanual.dtos.PartOfCommentDto dto) {
		// The DTO's own id serves as its key.
		return dto.getId();
	}
}
