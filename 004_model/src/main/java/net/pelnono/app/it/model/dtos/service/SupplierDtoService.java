/*
 * Configures the generic DTO service for SupplierDto and Supplier under the "businessdata"
 * persistence id, answering the base class's queries for both classes and for each dto's id.
 */
package net.pelnono.app.it.model.dtos.service;

import net.pelnono.app.it.model.dtos.SupplierDto;
import net.pelnono.app.it.model.entities.Supplier;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class SupplierDtoService extends AbstractDTOService<SupplierDto,Supplier> {
	
	public SupplierDtoService() {
		setPersistenceId("businessdata");
	}
	
	public Class<SupplierDto> getDtoClass() {
		return SupplierDto.class;
	}
	
	public Class<Supplier> getEntityClass() {
		return Supplier.class;
	}
	
	public Object getId(SupplierDto dto) {
		return ((SupplierDto)dto).getId();
	}

	
}
