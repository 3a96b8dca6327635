/*
 * Pairs PpdbDto with the Ppdb entity on the generic DTO service base and registers the persistence
 * id "cc" when it is constructed.
 */
package net.pelnono.helpdesk.cclegacy.dtos.service;

import net.pelnono.helpdesk.cclegacy.dtos.PpdbDto;
import net.pelnono.helpdesk.cclegacy.entities.Ppdb;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class PpdbDtoService extends AbstractDTOService<PpdbDto, Ppdb> {

	public PpdbDtoService() {
		super();
		setPersistenceId("cc");
	}

	public Class<PpdbDto> getDtoClass() {
		return PpdbDto.class;
	}

	public Class<Ppdb> getEntityClass() {
		return Ppdb.class;
	}

	@Override
	public Object getId(PpdbDto dto) {
		// The seq value is the only field used as this DTO's identifier.
		return dto.getSeq();
	}

}
