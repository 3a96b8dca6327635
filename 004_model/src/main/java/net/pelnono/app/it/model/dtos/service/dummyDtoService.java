/*
 * Connects the generic DTO service to the dummyDto and dummy types under the "businessdata"
 * persistence id, supplying both classes and each dto's id to the base.
 */
package net.pelnono.app.it.model.dtos.service;

import net.pelnono.app.it.model.dtos.dummyDto;
import net.pelnono.app.it.model.entities.dummy;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class dummyDtoService extends AbstractDTOService<dummyDto,dummy> {
	
	public dummyDtoService() {
		setPersistenceId("businessdata");
	}
	
	public Class<dummyDto> getDtoClass() {
		return dummyDto.class;
	}
	
	public Class<dummy> getEntityClass() {
		return dummy.class;
	}
	
	public Object getId(dummyDto dto) {
		return ((dummyDto)dto).getId();
	}

	
}
