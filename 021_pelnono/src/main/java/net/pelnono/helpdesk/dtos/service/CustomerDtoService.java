/*
 * Binds CustomerDto to the Customer entity for the generic DTO service, in the persistence unit
 * named helpdesk; a DTO's id is its getId value.
 */
package net.pelnono.helpdesk.dtos.service;

import net.pelnono.helpdesk.dtos.CustomerDto;
import net.pelnono.helpdesk.entities.Customer;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class CustomerDtoService extends
		AbstractDTOService<CustomerDto, Customer> {

	public CustomerDtoService() {
		setPersistenceId("helpdesk");
	}
	
	public Class<CustomerDto> getDtoClass() {
		return CustomerDto.class;
	}
	
	public Class<Customer> getEntityClass() {
		return Customer.class;	
	}
	
	@Override
	public Object getId(CustomerDto dto) {
		return dto.getId();
	}
}
