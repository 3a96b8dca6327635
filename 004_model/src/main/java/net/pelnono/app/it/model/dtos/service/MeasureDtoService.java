/*
 * Ties the generic DTO service to MeasureDto and Measure under the "businessdata" persistence id;
 * the overrides supply both classes and take each dto's id as its key.
 */
package net.pelnono.app.it.model.dtos.service;

import net.pelnono.app.it.model.dtos.MeasureDto;
import net.pelnono.app.it.model.entities.Measure;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class MeasureDtoService extends AbstractDTOService<MeasureDto,Measure> {
	
	public MeasureDtoService() {
		setPersistenceId("businessdata");
	}
	
	public Class<MeasureDto> getDtoClass() {
		return MeasureDto.class;
	}
	
	public Class<Measure> getEntityClass() {
		return Measure.class;
	}
	
	public Object getId(MeasureDto dto) {
		return ((MeasureDto)dto).getId();
	}

	
}
