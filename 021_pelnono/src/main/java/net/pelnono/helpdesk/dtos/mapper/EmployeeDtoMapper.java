package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;
import java.util.List;

import net.pelnono.helpdesk.dtos.EmployeeDto;
import net.pelnono.helpdesk.dtos.ProjectDto;
import net.pelnono.helpdesk.dtos.WorkingTimeDto;
import net.pelnono.helpdesk.entities.Employee;
import net.pelnono.helpdesk.entities.Project;
import net.pelnono.helpdesk.entities.WorkingTime;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * Maps between Employee and EmployeeDto on top of PersonDtoMapper, covering three scalar
 * attributes and the projects and works collections.
 */
public class EmployeeDtoMapper<DTO extends EmployeeDto, ENTITY extends Employee>
		extends
			PersonDtoMapper<DTO, ENTITY> {

	/**
	 * creates a new instance of type {@link Employee}.
	 * @return the created {@link Employee}
	 */
	@Override
	public Employee createEntity() {
		return new Employee();
	}
	
	/**
	 * creates a new instance of type {@link EmployeeDto}.
	 * @return the created {@link EmployeeDto}
	 */
	@Override
	public EmployeeDto createDto() {
		return new EmployeeDto();
	}
	
	/**
	 * maps the internal {@link Employee} to a {@link EmployeeDto}
	 * 
	 * @param dto the target
	 * @param entity the source
	 * @param context the mapping context that carries all dto instances and avoids cycles.
	 */
	@Override
	public void mapToDTO(EmployeeDto dto, Employee entity, MappingContext context) {
		if(context == null) {
			throw new java.lang.IllegalArgumentException("Please pass a context!");
		}
		// register the entity to dto mapping in order to avoid cycles
		context.register(createDtoHash(entity), dto);
		
		// Registering before the superclass call lets back references met during inherited mapping
		// resolve to this dto.
		super.mapToDTO(dto, entity, context);
		
		
		dto.setBirthdate(toDto_birthdate(entity, context));
		
		// yearOfBirth is only copied toward the dto; mapToEntity never calls toEntity_yearOfBirth,
		// so changes to it in the dto are not written to the entity.
		dto.setYearOfBirth(toDto_yearOfBirth(entity, context));
		
		// The collections projects and works are not copied to the dto; their toDto_ methods
		// return null and are not called.
		dto.setHourlyRate(toDto_hourlyRate(entity, context));
		
	}
	
	/**
	 * maps the internal {@link EmployeeDto} to a {@link Employee}
	 * 
	 * @param dto the source
	 * @param entity the target
	 * @param context the mapping context that carries all entity instances and avoids cycles.
	 */
	@Override
	public void mapToEntity(EmployeeDto dto, Employee entity, MappingContext context) {
		if(context == null) {
			throw new java.lang.IllegalArgumentException("Please pass a context!");
		}
		// register the dto to entity mapping in order to avoid cycles
		context.register(createEntityHash(dto), entity);
		// register the dto as a mapping root
		context.registerMappingRoot(createEntityHash(dto), dto);
		
		super.mapToEntity(dto, entity, context);
		
		// Scalar attributes are set before the collections, so child mapping sees the updated
		// birthdate and hourly rate on the parent.
		entity.setBirthdate(toEntity_birthdate(dto, entity, context));
		
		entity.setHourlyRate(toEntity_hourlyRate(dto, entity, context));
		
		// projects and works are applied as incremental add and remove operations on the entity,
		// not by replacing its lists.
		toEntity_projects(dto, entity, context);
		
		toEntity_works(dto, entity, context);
		
	}
	
	/**
	 * maps the {@link Employee#birthdate} Date attribute.
	 * 
	 * @param in source mapping Employee
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected Date toDto_birthdate(Employee in, MappingContext context) {
		return in.getBirthdate();
	}

	/**
	 * maps the {@link EmployeeDto#birthdate} Date attribute.
	 * 
	 * @param in source mapping EmployeeDto
	 * @param parentEntity parent entity of the to be mapped Employee
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected Date toEntity_birthdate(EmployeeDto in, Employee parentEntity, MappingContext context) {
		return in.getBirthdate();
	}
	/**
	 * maps the {@link Employee#yearOfBirth} int attribute.
	 * 
	 * @param in source mapping Employee
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected int toDto_yearOfBirth(Employee in, MappingContext context) {
		// An int, so an unset year arrives as 0 rather than null.
		return in.getYearOfBirth();
	}

	/**
	 * maps the {@link EmployeeDto#yearOfBirth} int attribute.
	 * 
	 * @param in source mapping EmployeeDto
	 * @param parentEntity parent entity of the to be mapped Employee
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected int toEntity_yearOfBirth(EmployeeDto in, Employee parentEntity, MappingContext context) {
		return in.getYearOfBirth();
	}
	/**
	 * maps the {@link Employee#hourlyRate} double attribute.
	 * 
	 * @param in source mapping Employee
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected double toDto_hourlyRate(Employee in, MappingContext context) {
		// A primitive double, so an unset rate maps as 0.0 and cannot be told apart from an
		// explicit zero.
		return in.getHourlyRate();
	}

	/**
	 * maps the {@link EmployeeDto#hourlyRate} double attribute.
	 * 
	 * @param in source mapping EmployeeDto
	 * @param parentEntity parent entity of the to be mapped Employee
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected double toEntity_hourlyRate(EmployeeDto in, Employee parentEntity, MappingContext context) {
		return in.getHourlyRate();
	}
	
	/**
	 * A mapping method for the composite collection 'projects'.
	 * @param in The source entity.
	 * @param context the current mapping context.
	 * @return always null; the collection is not mapped here.
	 */
	protected List<ProjectDto> toDto_projects(Employee in, MappingContext context) {
		return null;
	}
	
	/**
	 * A mapping method to map the composite collection 'projects'.
	 * @param in The source dto.
	 * @param parentEntity The target entity the mapped children are added to or removed from.
	 * @param context the current mapping context to pass to the child.
	 * @return always null; the children are applied to the parent entity directly.
	 */
	protected List<Project> toEntity_projects(EmployeeDto in, Employee parentEntity, MappingContext context) {
		// Without a registered ProjectDto mapper the whole Employee mapping fails with
		// IllegalStateException.
		IMapper<ProjectDto,Project> mapper = getToEntityMapper(ProjectDto.class, Project.class);
		if(mapper == null) {
		   throw new IllegalStateException("Mapper must not be null!");
		}
		// Assumes the dto list is an IEntityMappingList that records changes; another List type
		// causes a ClassCastException.
		IEntityMappingList<ProjectDto> childsList = (IEntityMappingList<ProjectDto>) in.internalGetProjects();
		// null means no child changes were recorded, and the entity's projects remain as they are.
		if(childsList != null) {
		   // Added children are attached through addToProjects and removed ones detached through
		   // internalRemoveFromProjects on the parent entity.
		   childsList.mapToEntity(mapper, 
		                          (given0) -> parentEntity.addToProjects((Project) given0), 
			                      (given0) -> parentEntity.internalRemoveFromProjects((Project) given0));
		}									
		return null;				
	}	
	/**
	 * A mapping method for the composite collection 'works'.
	 * @param in The source entity.
	 * @param context the current mapping context.
	 * @return always null; the collection is not mapped here.
	 */
	protected List<WorkingTimeDto> toDto_works(Employee in, MappingContext context) {
		return null;
	}
	
	/**
	 * A mapping method to map the composite collection 'works'.
	 * @param in The source dto.
	 * @param parentEntity The target entity the mapped children are added to or removed from.
	 * @param context the current mapping context to pass to the child.
	 * @return always null; the children are applied to the parent entity directly.
	 */
	protected List<WorkingTime> toEntity_works(EmployeeDto in, Employee parentEntity, MappingContext context) {
		// A missing WorkingTime mapper is a configuration error and stops the mapping.
		IMapper<WorkingTimeDto,WorkingTime> mapper = getToEntityMapper(WorkingTimeDto.class, WorkingTime.class);
		if(mapper == null) {
		   throw new IllegalStateException("Mapper must not be null!");
		}
		IEntityMappingList<WorkingTimeDto> childsList = (IEntityMappingList<WorkingTimeDto>) in.internalGetWorks();
		// With a null list the entity's works are left unchanged.
		if(childsList != null) {
		   // Recorded additions go through addToWorks and removals through
		   // internalRemoveFromWorks, keeping the parent as owner of its children.
		   childsList.mapToEntity(mapper, 
		                          (given0) -> parentEntity.addToWorks((WorkingTime) given0), 
			                      (given0) -> parentEntity.internalRemoveFromWorks((WorkingTime) given0));
		}									
		return null;				
	}	
	
	/**
	 * creates a unique hash key for a dto that is used to detect already mapped instances to break
	 * cycles.
	 * 
	 * @param in the instance to hash
	 * @return the hash code
	 */
	@Override
	public String createDtoHash(Object in) {
		// The key pairs EmployeeDto with the instance id, separate from the Employee entity key
		// for the same id.
		return HashUtil.createObjectWithIdHash(EmployeeDto.class, in);
	}
	
	/**
	 * creates a unique hash key for an entity that is used to detect already mapped instances
	 * to break cycles.
	 * 
	 * @param in the instance to hash
	 * @return the hash code
	 */
	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Employee.class, in);
	}
	
}
