package net.pelnono.helpdesk.dtos.mapper;

import java.util.List;

import net.pelnono.helpdesk.dtos.CustomerDto;
import net.pelnono.helpdesk.dtos.ProjectCustomerDto;
import net.pelnono.helpdesk.entities.Customer;
import net.pelnono.helpdesk.entities.ProjectCustomer;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * Maps between Customer and CustomerDto, adding only the customerProjects collection to what
 * PersonDtoMapper already maps; no plain attributes of its own are copied here.
 */
public class CustomerDtoMapper<DTO extends CustomerDto, ENTITY extends Customer>
		extends
			PersonDtoMapper<DTO, ENTITY> {

	/**
	 * creates a new instance of type {@link Customer}.
	 * @return the created {@link Customer}
	 */
	@Override
	public Customer createEntity() {
		return new Customer();
	}
	
	/**
	 * creates a new instance of type {@link CustomerDto}.
	 * @return the created {@link CustomerDto}
	 */
	@Override
	public CustomerDto createDto() {
		return new CustomerDto();
	}
	
	/**
	 * maps the internal {@link Customer} to a {@link CustomerDto}
	 * 
	 * @param dto the target
	 * @param entity the source
	 * @param context the mapping context that carries all dto instances and avoids cycles.
	 */
	@Override
	public void mapToDTO(CustomerDto dto, Customer entity, MappingContext context) {
		if(context == null) {
			throw new java.lang.IllegalArgumentException("Please pass a context!");
		}
		// register the entity to dto mapping in order to avoid cycles
		context.register(createDtoHash(entity), dto);
		
		// Registration happens before the superclass call, so a nested reference back to this
		// entity met during inherited mapping resolves to the same dto instead of recursing.
		super.mapToDTO(dto, entity, context);
		
		
		
	}
	
	/**
	 * maps the internal {@link CustomerDto} to a {@link Customer}
	 * 
	 * @param dto the source
	 * @param entity the target
	 * @param context the mapping context that carries all entity instances and avoids cycles.
	 */
	@Override
	public void mapToEntity(CustomerDto dto, Customer entity, MappingContext context) {
		if(context == null) {
			throw new java.lang.IllegalArgumentException("Please pass a context!");
		}
		// register the dto to entity mapping in order to avoid cycles
		context.register(createEntityHash(dto), entity);
		// register the dto as a mapping root
		context.registerMappingRoot(createEntityHash(dto), dto);
		
		super.mapToEntity(dto, entity, context);
		
		// Only the entity direction handles customerProjects; mapToDTO never calls
		// toDto_customerProjects, so the dto collection is not filled from the entity here.
		toEntity_customerProjects(dto, entity, context);
		
	}
	
	
	/**
	 * A mapping method for the composite collection 'customerProjects'.
	 * @param in The source entity.
	 * @param context the current mapping context.
	 * @return always null; the collection is not mapped here.
	 */
	protected List<ProjectCustomerDto> toDto_customerProjects(Customer in, MappingContext context) {
		return null;
	}
	
	/**
	 * A mapping method to map the composite collection 'customerProjects'.
	 * @param in The source dto.
	 * @param parentEntity The target entity the mapped children are added to or removed from.
	 * @param context the current mapping context to pass to the child.
	 * @return always null; the children are applied to the parent entity directly.
	 */
	protected List<ProjectCustomer> toEntity_customerProjects(CustomerDto in, Customer parentEntity, MappingContext context) {
		// A missing ProjectCustomer mapper is treated as a setup error and fails the whole mapping
		// rather than silently dropping the children.
		IMapper<ProjectCustomerDto,ProjectCustomer> mapper = getToEntityMapper(ProjectCustomerDto.class, ProjectCustomer.class);
		if(mapper == null) {
		   throw new IllegalStateException("Mapper must not be null!");
		}
		// The cast assumes the dto keeps its children in an IEntityMappingList; any other List
		// implementation fails here with a ClassCastException.
		IEntityMappingList<ProjectCustomerDto> childsList = (IEntityMappingList<ProjectCustomerDto>) in.internalGetCustomerProjects();
		// A null list means the dto carries no child changes, so the entity's existing projects
		// stay untouched.
		if(childsList != null) {
		   // The list replays its recorded changes through the callbacks: added children go
		   // through addToCustomerProjects, removed ones through
		   // internalRemoveFromCustomerProjects on the parent.
		   childsList.mapToEntity(mapper, 
		                          (given0) -> parentEntity.addToCustomerProjects((ProjectCustomer) given0), 
			                      (given0) -> parentEntity.internalRemoveFromCustomerProjects((ProjectCustomer) given0));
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
		// The key combines the dto class with the instance id, so a Customer and its CustomerDto
		// with the same id get distinct keys in the context.
		return HashUtil.createObjectWithIdHash(CustomerDto.class, in);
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
		return HashUtil.createObjectWithIdHash(Customer.class, in);
	}
	
}
