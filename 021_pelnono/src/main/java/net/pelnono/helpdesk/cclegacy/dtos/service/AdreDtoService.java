/*
 * Pairs AdreDto with the Adre entity on the generic DTO service base and registers the persistence
 * id "cc" when it is constructed.
 */
package net.pelnono.helpdesk.cclegacy.dtos.service;

import net.pelnono.helpdesk.cclegacy.dtos.AdreDto;
import net.pelnono.helpdesk.cclegacy.entities.Adre;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class AdreDtoService extends AbstractDTOService<AdreDto, Adre> {

	public AdreDtoService() {
		super();
		setPersistenceId("cc");
	}

	public Class<AdreDto> getDtoClass() {
		return AdreDto.class;
	}

	public Class<Adre> getEntityClass() {
		return Adre.class;
	}

	@Override
	public Object getId(AdreDto dto) {
		// The seq value alone serves as the DTO's identifier; no other field is consulted.
		return dto.getSeq();
	}

}
