/*
 * Maps a ProjectCustomer link between its entity and its DTO, where the link holds one project and
 * one customer. Each direction registers the target in the MappingContext first, copies the base
 * fields through the superclass, and then resolves both references with the mapper for the
 * referenced type. On the DTO side a referenced object is reused from the context or newly mapped
 * one level deeper. On the entity side the lookup order is context cache, then entity manager by
 * id, then a fresh entity built from the DTO.
 */
package net.pelnono.helpdesk.dtos.mapper;

import net.pelnono.helpdesk.dtos.CustomerDto;
import net.pelnono.helpdesk.dtos.ProjectCustomerDto;
import net.pelnono.helpdesk.dtos.ProjectDto;
import net.pelnono.helpdesk.entities.Customer;
import net.pelnono.helpdesk.entities.Project;
import net.pelnono.helpdesk.entities.ProjectCustomer;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

@SuppressWarnings("all")
public class ProjectCustomerDtoMapper<DTO extends ProjectCustomerDto, ENTITY extends ProjectCustomer> extends BaseDtoMapper<DTO, ENTITY> {

	@Override
	public ProjectCustomer createEntity() {
		return new ProjectCustomer();
	}

	@Override
	public ProjectCustomerDto createDto() {
		return new ProjectCustomerDto();
	}

	@Override
	public void mapToDTO(ProjectCustomerDto dto, ProjectCustomer entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registering the DTO first means a cycle back to this link resolves to this same DTO
		// rather than recursing.
		context.register(createDtoHash(entity), dto);
		super.mapToDTO(dto, entity, context);
		dto.setTheProject(toDto_theProject(entity, context));
		dto.setTheCustomer(toDto_theCustomer(entity, context));
	}

	@Override
	public void mapToEntity(ProjectCustomerDto dto, ProjectCustomer entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createEntityHash(dto), entity);
		// The DTO is also recorded as the mapping root under the key computed from the DTO itself.
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, entity, context);
		entity.setTheProject(toEntity_theProject(dto, entity, context));
		entity.setTheCustomer(toEntity_theCustomer(dto, entity, context));
	}

	protected ProjectDto toDto_theProject(ProjectCustomer in, MappingContext context) {

		if (in.getTheProject() != null) {
			// The mapper is chosen by the referenced entity's runtime class, so a subclass
			// instance can get its own DTO mapper.
			IMapper<ProjectDto, Project> mapper = (IMapper<ProjectDto, Project>) getToDtoMapper(net.pelnono.helpdesk.dtos.ProjectDto.class,
					in.getTheProject().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			ProjectDto dto = null;
			// When the context already holds a DTO for this project, that DTO is reused; its
			// fields are overwritten from the entity again only in refresh mode.
			dto = context.get(mapper.createDtoHash(in.getTheProject()));
			if (dto != null) {
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getTheProject(), context);
				}
				return dto;
			}
			// The nested mapping is wrapped in a level increase and decrease so the context sees
			// the project as one step below this link.
			context.increaseLevel();
			dto = (ProjectDto) mapper.createDto();
			mapper.mapToDTO(dto, in.getTheProject(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;
	}

	protected Project toEntity_theProject(ProjectCustomerDto in, ProjectCustomer parentEntity, MappingContext context) {

		if (in.getTheProject() != null) {
			// Here the mapper is chosen by the runtime class of the referenced DTO instead of the
			// entity.
			IMapper<ProjectDto, Project> mapper = (IMapper<ProjectDto, Project>) getToEntityMapper(in.getTheProject().getClass(),
					Project.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Project entity = null;
			// The key is computed from the DTO, which matches how mapToEntity registers entities,
			// so a project mapped earlier in this run is found.
			entity = context.get(mapper.createEntityHash(in.getTheProject()));
			if (entity != null) {
				return entity;
			}

			// An entity loaded by id is registered and returned as it is, without copying the
			// DTO's fields onto it.
			entity = (Project) context.findEntityByEntityManager(Project.class, in.getTheProject().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getTheProject()), entity);
				return entity;
			}
			// A new Project is built and filled from the DTO only when neither the context nor the
			// entity manager knows the id.
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getTheProject(), entity, context);
			return entity;
		}
		return null;
	}

	protected CustomerDto toDto_theCustomer(ProjectCustomer in, MappingContext context) {

		if (in.getTheCustomer() != null) {
			// Works the same way as the project reference above, but for the customer.
			IMapper<CustomerDto, Customer> mapper = (IMapper<CustomerDto, Customer>) getToDtoMapper(
					net.pelnono.helpdesk.dtos.CustomerDto.class, in.getTheCustomer().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			CustomerDto dto = null;
			dto = context.get(mapper.createDtoHash(in.getTheCustomer()));
			if (dto != null) {
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getTheCustomer(), context);
				}
				return dto;
			}
			context.increaseLevel();
			dto = (CustomerDto) mapper.createDto();
			mapper.mapToDTO(dto, in.getTheCustomer(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;
	}

	protected Customer toEntity_theCustomer(ProjectCustomerDto in, ProjectCustomer parentEntity, MappingContext context) {

		if (in.getTheCustomer() != null) {
			// Resolves the customer in the same order as the project: context, then entity
			// manager, then a new entity.
			IMapper<CustomerDto, Customer> mapper = (IMapper<CustomerDto, Customer>) getToEntityMapper(in.getTheCustomer().getClass(),
					Customer.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Customer entity = null;
			entity = context.get(mapper.createEntityHash(in.getTheCustomer()));
			if (entity != null) {
				return entity;
			}

			entity = (Customer) context.findEntityByEntityManager(Customer.class, in.getTheCustomer().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getTheCustomer()), entity);
				return entity;
			}
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getTheCustomer(), entity, context);
			return entity;
		}
		return null;
	}

	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(ProjectCustomerDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(ProjectCustomer.class, in);
	}
}
