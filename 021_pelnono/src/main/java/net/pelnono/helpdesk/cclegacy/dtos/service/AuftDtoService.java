/*
 * Pairs AuftDto with the Auft entity on the generic DTO service base and registers the persistence
 * id "cc" when it is constructed.
 */
package net.pelnono.helpdesk.cclegacy.dtos.service;

import net.pelnono.helpdesk.cclegacy.dtos.AuftDto;
import net.pelnono.helpdesk.cclegacy.entities.Auft;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class AuftDtoService extends AbstractDTOService<AuftDto, Auft> {

	public AuftDtoService() {
		super();
		setPersistenceId("cc");
	}

	public Class<AuftDto> getDtoClass() {
		return AuftDto.class;
	}

	public Class<Auft> getEntityClass() {
		return Auft.class;
	}

	@Override
	public Object getId(AuftDto dto) {
		// Identity comes only from the DTO's seq value, which is passed back unchanged.
		return dto.getSeq();
	}

}
