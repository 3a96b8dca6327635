/*
 * Binds EmployeeDto to the Employee entity for the generic DTO service, in the persistence unit
 * named helpdesk; a DTO's id is its getId value.
 */
package net.pelnono.helpdesk.dtos.service;

import net.pelnono.helpdesk.dtos.EmployeeDto;
import net.pelnono.helpdesk.entities.Employee;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class EmployeeDtoService extends
		AbstractDTOService<EmployeeDto, Employee> {

	public EmployeeDtoService() {
		setPersistenceId("helpdesk");
	}
	
	public Class<EmployeeDto> getDtoClass() {
		return EmployeeDto.class;
	}
	
	public Class<Employee> getEntityClass() {
		return Employee.class;	
	}
	
	@Override
	public Object getId(EmployeeDto dto) {
		return dto.getId();
	}
}
