/*
 * Serves ManufacturerDto objects backed by Manufacturer entities through the generic DTO service
 * base, which gets the persistence id "businessdata", both class objects and the identifier read
 * from each dto.
 */
package net.pelnono.app.it.model.dtos.service;

import net.pelnono.app.it.model.dtos.ManufacturerDto;
import net.pelnono.app.it.model.entities.Manufacturer;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class ManufacturerDtoService extends AbstractDTOService<ManufacturerDto,Manufacturer> {
	
	public ManufacturerDtoService() {
		setPersistenceId("businessdata");
	}
	
	public Class<ManufacturerDto> getDtoClass() {
		return ManufacturerDto.class;
	}
	
	public Class<Manufacturer> getEntityClass() {
		return Manufacturer.class;
	}
	
	public Object getId(ManufacturerDto dto) {
		return ((ManufacturerDto)dto).getId();
	}

	
}
