/*
 * Binds the generic DTO service to TimelineDto and Timeline, sets the "businessdata" persistence
 * id at construction and hands the base each dto's getId value as identifier.
 */
package net.pelnono.app.it.model.dtos.service;

import net.pelnono.app.it.model.dtos.TimelineDto;
import net.pelnono.app.it.model.entities.Timeline;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class TimelineDtoService extends AbstractDTOService<TimelineDto,Timeline> {
	
	public TimelineDtoService() {
		setPersistenceId("businessdata");
	}
	
	public Class<TimelineDto> getDtoClass() {
		return TimelineDto.class;
	}
	
	public Class<Timeline> getEntityClass() {
		return Timeline.class;
	}
	
	public Object getId(TimelineDto dto) {
		return ((TimelineDto)dto).getId();
	}

	
}
