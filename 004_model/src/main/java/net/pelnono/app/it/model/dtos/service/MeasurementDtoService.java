/*
 * Specializes the generic DTO service for MeasurementDto over Measurement entities, using the
 * "businessdata" persistence id set at construction and each dto's getId value as its identifier.
 */
package net.pelnono.app.it.model.dtos.service;

import net.pelnono.app.it.model.dtos.MeasurementDto;
import net.pelnono.app.it.model.entities.Measurement;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class MeasurementDtoService extends AbstractDTOService<MeasurementDto,Measurement> {
	
	public MeasurementDtoService() {
		setPersistenceId("businessdata");
	}
	
	public Class<MeasurementDto> getDtoClass() {
		return MeasurementDto.class;
	}
	
	public Class<Measurement> getEntityClass() {
		return Measurement.class;
	}
	
	public Object getId(MeasurementDto dto) {
		return ((MeasurementDto)dto).getId();
	}

	
}
