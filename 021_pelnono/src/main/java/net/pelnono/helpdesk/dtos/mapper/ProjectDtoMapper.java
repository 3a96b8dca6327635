/*
 * Maps Project between its entity and its DTO through a shared MappingContext. mapToDTO copies the
 * dates and the employee on top of the superclass fields. mapToEntity also copies those and merges
 * three child collections from the DTO: project customers, phases and the employee reference.
 * Single references are resolved through the context cache, the entity manager, or a new mapping.
 * Child lists are merged through the list object with add and remove callbacks on the parent
 * project.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;
import java.util.List;

import net.pelnono.helpdesk.dtos.EmployeeDto;
import net.pelnono.helpdesk.dtos.ProjectCustomerDto;
import net.pelnono.helpdesk.dtos.ProjectDto;
import net.pelnono.helpdesk.dtos.ProjectPhaseDto;
import net.pelnono.helpdesk.entities.Employee;
import net.pelnono.helpdesk.entities.Project;
import net.pelnono.helpdesk.entities.ProjectCustomer;
import net.pelnono.helpdesk.entities.ProjectPhase;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

@SuppressWarnings("all")
public class ProjectDtoMapper<DTO extends ProjectDto, ENTITY extends Project> extends NamedDtoMapper<DTO, ENTITY> {

	@Override
	public Project createEntity() {
		return new Project();
	}

	@Override
	public ProjectDto createDto() {
		return new ProjectDto();
	}

	@Override
	public void mapToDTO(ProjectDto dto, Project entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// This registration must come before the employee is resolved, so any path back to this
		// project reuses this DTO.
		context.register(createDtoHash(entity), dto);
		super.mapToDTO(dto, entity, context);
		dto.setStartDate(toDto_startDate(entity, context));
		dto.setEndDate(toDto_endDate(entity, context));
		dto.setEmployee(toDto_employee(entity, context));
	}

	@Override
	public void mapToEntity(ProjectDto dto, Project entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createEntityHash(dto), entity);
		// The mapping root is keyed like the entity, by a hash computed from the DTO.
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, entity, context);
		entity.setStartDate(toEntity_startDate(dto, entity, context));
		entity.setEndDate(toEntity_endDate(dto, entity, context));
		// The customer links are merged before the employee is set, so at that point the entity
		// already holds its merged customers but not yet its new employee.
		toEntity_projectCustomers(dto, entity, context);
		entity.setEmployee(toEntity_employee(dto, entity, context));
		toEntity_phases(dto, entity, context);
	}

	protected Date toDto_startDate(Project in, MappingContext context) {

		return in.getStartDate();
	}

	protected Date toEntity_startDate(ProjectDto in, Project parentEntity, MappingContext context) {

		return in.getStartDate();
	}

	protected Date toDto_endDate(Project in, MappingContext context) {

		return in.getEndDate();
	}

	protected Date toEntity_endDate(ProjectDto in, Project parentEntity, MappingContext context) {

		return in.getEndDate();
	}

	protected List<ProjectCustomerDto> toDto_projectCustomers(Project in, MappingContext context) {

		return null;
	}

	protected List<ProjectCustomer> toEntity_projectCustomers(ProjectDto in, Project parentEntity, MappingContext context) {
		// The mapper lookup is not guarded by the list check, so a missing ProjectCustomer mapper
		// throws even when there are no links.
		IMapper<ProjectCustomerDto, ProjectCustomer> mapper = getToEntityMapper(net.pelnono.helpdesk.dtos.ProjectCustomerDto.class,
				ProjectCustomer.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}
		IEntityMappingList<ProjectCustomerDto> childsList = (IEntityMappingList<ProjectCustomerDto>) in.internalGetProjectCustomers();
		if (childsList != null) {
			// Adding goes through addToProjectCustomers and removal through
			// internalRemoveFromProjectCustomers on the parent. A null list leaves the parent's
			// links as they are, and the null return value is not used.
			childsList.mapToEntity(mapper, item -> parentEntity.addToProjectCustomers((ProjectCustomer) item),
					item -> parentEntity.internalRemoveFromProjectCustomers((ProjectCustomer) item));
		}
		return null;
	}

	protected EmployeeDto toDto_employee(Project in, MappingContext context) {

		if (in.getEmployee() != null) {
			// The mapper is picked by the employee entity's runtime class.
			IMapper<EmployeeDto, Employee> mapper = (IMapper<EmployeeDto, Employee>) getToDtoMapper(net.pelnono.helpdesk.dtos.EmployeeDto.class,
					in.getEmployee().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			EmployeeDto dto = null;
			// A DTO already mapped in this context is returned directly and refilled from the
			// entity only when the context is in refresh mode.
			dto = context.get(mapper.createDtoHash(in.getEmployee()));
			if (dto != null) {
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getEmployee(), context);
				}
				return dto;
			}
			// The level is raised only around the creation and filling of a new DTO, not for a
			// reused one.
			context.increaseLevel();
			dto = (EmployeeDto) mapper.createDto();
			mapper.mapToDTO(dto, in.getEmployee(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;
	}

	protected Employee toEntity_employee(ProjectDto in, Project parentEntity, MappingContext context) {

		if (in.getEmployee() != null) {
			// The mapper is picked by the employee DTO's runtime class.
			IMapper<EmployeeDto, Employee> mapper = (IMapper<EmployeeDto, Employee>) getToEntityMapper(in.getEmployee().getClass(),
					Employee.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Employee entity = null;
			// This is a cache hit on the DTO-based key that the employee's own mapToEntity
			// registers.
			entity = context.get(mapper.createEntityHash(in.getEmployee()));
			if (entity != null) {
				return entity;
			}

			// If the entity manager finds the id, the entity is cached under the DTO key and
			// returned without taking values from the DTO.
			entity = (Employee) context.findEntityByEntityManager(Employee.class, in.getEmployee().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getEmployee()), entity);
				return entity;
			}
			// Only a brand new employee entity gets the DTO's fields copied onto it.
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getEmployee(), entity, context);
			return entity;
		}
		return null;
	}

	protected List<ProjectPhaseDto> toDto_phases(Project in, MappingContext context) {

		return null;
	}

	protected List<ProjectPhase> toEntity_phases(ProjectDto in, Project parentEntity, MappingContext context) {
		// A missing ProjectPhase mapper throws before the phase list is even read.
		IMapper<ProjectPhaseDto, ProjectPhase> mapper = getToEntityMapper(net.pelnono.helpdesk.dtos.ProjectPhaseDto.class, ProjectPhase.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}
		IEntityMappingList<ProjectPhaseDto> childsList = (IEntityMappingList<ProjectPhaseDto>) in.internalGetPhases();
		if (childsList != null) {
			// Phases are added to the parent with addToPhases and removed with
			// internalRemoveFromPhases; which phases change is decided by the list, and a null
			// list changes nothing.
			childsList.mapToEntity(mapper, item -> parentEntity.addToPhases((ProjectPhase) item),
					item -> parentEntity.internalRemoveFromPhases((ProjectPhase) item));
		}
		return null;
	}

	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(ProjectDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Project.class, in);
	}
}
