/*
 * Adapts the generic DTO service to PartitionsDto and Partitions, choosing the "businessdata"
 * persistence id in the constructor and reporting both classes plus each dto's id to the base.
 */
package net.pelnono.app.it.model.dtos.service;

import net.pelnono.app.it.model.dtos.PartitionsDto;
import net.pelnono.app.it.model.entities.Partitions;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class PartitionsDtoService extends AbstractDTOService<PartitionsDto,Partitions> {
	
	public PartitionsDtoService() {
		setPersistenceId("businessdata");
	}
	
	public Class<PartitionsDto> getDtoClass() {
		return PartitionsDto.class;
	}
	
	public Class<Partitions> getEntityClass() {
		return Partitions.class;
	}
	
	public Object getId(PartitionsDto dto) {
		return ((PartitionsDto)dto).getId();
	}

	
}
