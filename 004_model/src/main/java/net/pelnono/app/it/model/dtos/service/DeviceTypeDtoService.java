/*
 * Binds the generic DTO service base to the DeviceTypeDto and DeviceType pair under the
 * "businessdata" persistence id; the base class learns both classes and each dto's id from the
 * three overrides.
 */
package net.pelnono.app.it.model.dtos.service;

import net.pelnono.app.it.model.dtos.DeviceTypeDto;
import net.pelnono.app.it.model.entities.DeviceType;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class DeviceTypeDtoService extends AbstractDTOService<DeviceTypeDto,DeviceType> {
	
	public DeviceTypeDtoService() {
		setPersistenceId("businessdata");
	}
	
	public Class<DeviceTypeDto> getDtoClass() {
		return DeviceTypeDto.class;
	}
	
	public Class<DeviceType> getEntityClass() {
		return DeviceType.class;
	}
	
	public Object getId(DeviceTypeDto dto) {
		return ((DeviceTypeDto)dto).getId();
	}

	
}
