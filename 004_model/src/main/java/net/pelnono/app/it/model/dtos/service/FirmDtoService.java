/*
 * Specializes the generic DTO service for FirmDto and Firm, set in the constructor to the
 * "businessdata" persistence id, with each dto identified by its getId value.
 */
package net.pelnono.app.it.model.dtos.service;

import net.pelnono.app.it.model.dtos.FirmDto;
import net.pelnono.app.it.model.entities.Firm;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class FirmDtoService extends AbstractDTOService<FirmDto,Firm> {
	
	public FirmDtoService() {
		setPersistenceId("businessdata");
	}
	
	public Class<FirmDto> getDtoClass() {
		return FirmDto.class;
	}
	
	public Class<Firm> getEntityClass() {
		return Firm.class;
	}
	
	public Object getId(FirmDto dto) {
		return ((FirmDto)dto).getId();
	}

	
}
