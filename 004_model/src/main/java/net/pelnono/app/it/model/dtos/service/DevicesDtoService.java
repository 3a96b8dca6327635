/*
 * Connects the generic DTO service to the DevicesDto and Devices types, selecting the
 * "businessdata" persistence unit and returning the dto's own id as the object identifier.
 */
package net.pelnono.app.it.model.dtos.service;

import net.pelnono.app.it.model.dtos.DevicesDto;
import net.pelnono.app.it.model.entities.Devices;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class DevicesDtoService extends AbstractDTOService<DevicesDto,Devices> {
	
	public DevicesDtoService() {
		setPersistenceId("businessdata");
	}
	
	public Class<DevicesDto> getDtoClass() {
		return DevicesDto.class;
	}
	
	public Class<Devices> getEntityClass() {
		return Devices.class;
	}
	
	public Object getId(DevicesDto dto) {
		return ((DevicesDto)dto).getId();
	}

	
}
