/*
 * Maps ProjectPhase between its entity and its DTO using a shared MappingContext. mapToDTO copies
 * the dates and the owning project after the superclass fields. mapToEntity also sets the project
 * and then merges the purchase orders and tickets held by the DTO. The project reference is reused
 * from the context when it is already there, otherwise it is looked up or mapped anew. The two
 * child lists are merged through their list objects with callbacks that attach or detach items on
 * the phase.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;
import java.util.List;

import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.ProjectDto;
import net.pelnono.helpdesk.dtos.ProjectPhaseDto;
import net.pelnono.helpdesk.dtos.PurchaseOrderDto;
import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdesk.entities.Project;
import net.pelnono.helpdesk.entities.ProjectPhase;
import net.pelnono.helpdesk.entities.PurchaseOrder;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

@SuppressWarnings("all")
public class ProjectPhaseDtoMapper<DTO extends ProjectPhaseDto, ENTITY extends ProjectPhase> extends NamedDtoMapper<DTO, ENTITY> {

	@Override
	public ProjectPhase createEntity() {
		return new ProjectPhase();
	}

	@Override
	public ProjectPhaseDto createDto() {
		return new ProjectPhaseDto();
	}

	@Override
	public void mapToDTO(ProjectPhaseDto dto, ProjectPhase entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The phase DTO is registered before the project is mapped, so a project that leads back
		// to its phases can find this DTO.
		context.register(createDtoHash(entity), dto);
		super.mapToDTO(dto, entity, context);
		dto.setStartDate(toDto_startDate(entity, context));
		dto.setEndDate(toDto_endDate(entity, context));
		dto.setProject(toDto_project(entity, context));
	}

	@Override
	public void mapToEntity(ProjectPhaseDto dto, ProjectPhase entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registering the entity under a key made from the DTO lets the project and child mappings
		// reach this phase again.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, entity, context);
		entity.setStartDate(toEntity_startDate(dto, entity, context));
		entity.setEndDate(toEntity_endDate(dto, entity, context));
		// The project is set before the orders and tickets are merged, so the phase already has
		// its project when those children are attached.
		entity.setProject(toEntity_project(dto, entity, context));
		toEntity_orders(dto, entity, context);
		toEntity_tickets(dto, entity, context);
	}

	protected Date toDto_startDate(ProjectPhase in, MappingContext context) {

		return in.getStartDate();
	}

	protected Date toEntity_startDate(ProjectPhaseDto in, ProjectPhase parentEntity, MappingContext context) {

		return in.getStartDate();
	}

	protected Date toDto_endDate(ProjectPhase in, MappingContext context) {

		return in.getEndDate();
	}

	protected Date toEntity_endDate(ProjectPhaseDto in, ProjectPhase parentEntity, MappingContext context) {

		return in.getEndDate();
	}

	protected ProjectDto toDto_project(ProjectPhase in, MappingContext context) {

		if (in.getProject() != null) {
			// The DTO mapper is chosen by the project entity's runtime class.
			IMapper<ProjectDto, Project> mapper = (IMapper<ProjectDto, Project>) getToDtoMapper(net.pelnono.helpdesk.dtos.ProjectDto.class,
					in.getProject().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			ProjectDto dto = null;
			// Reuse from the context avoids mapping the same project twice; in refresh mode the
			// reused DTO is also refilled.
			dto = context.get(mapper.createDtoHash(in.getProject()));
			if (dto != null) {
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getProject(), context);
				}
				return dto;
			}
			// The level goes up only while a new project DTO is built and filled.
			context.increaseLevel();
			dto = (ProjectDto) mapper.createDto();
			mapper.mapToDTO(dto, in.getProject(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;
	}

	protected Project toEntity_project(ProjectPhaseDto in, ProjectPhase parentEntity, MappingContext context) {

		if (in.getProject() != null) {
			// The entity mapper is chosen by the project DTO's runtime class.
			IMapper<ProjectDto, Project> mapper = (IMapper<ProjectDto, Project>) getToEntityMapper(in.getProject().getClass(),
					Project.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Project entity = null;
			// This looks the project up by a key made from the DTO, which is the same key the
			// project's mapToEntity registers.
			entity = context.get(mapper.createEntityHash(in.getProject()));
			if (entity != null) {
				return entity;
			}

			// A project loaded by id is cached and returned without the DTO's values being
			// applied.
			entity = (Project) context.findEntityByEntityManager(Project.class, in.getProject().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getProject()), entity);
				return entity;
			}
			// A new project entity is created and filled only when neither the context nor the
			// entity manager has it.
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getProject(), entity, context);
			return entity;
		}
		return null;
	}

	protected List<PurchaseOrderDto> toDto_orders(ProjectPhase in, MappingContext context) {

		return null;
	}

	protected List<PurchaseOrder> toEntity_orders(ProjectPhaseDto in, ProjectPhase parentEntity, MappingContext context) {
		// A missing PurchaseOrder mapper throws here even when the DTO holds no orders.
		IMapper<PurchaseOrderDto, PurchaseOrder> mapper = getToEntityMapper(net.pelnono.helpdesk.dtos.PurchaseOrderDto.class,
				PurchaseOrder.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}
		IEntityMappingList<PurchaseOrderDto> childsList = (IEntityMappingList<PurchaseOrderDto>) in.internalGetOrders();
		if (childsList != null) {
			// The callbacks link orders to the phase through addToOrders and unlink them through
			// internalRemoveFromOrders; a null list leaves the orders unchanged.
			childsList.mapToEntity(mapper, item -> parentEntity.addToOrders((PurchaseOrder) item),
					item -> parentEntity.internalRemoveFromOrders((PurchaseOrder) item));
		}
		return null;
	}

	protected List<PelnonoTicketDto> toDto_tickets(ProjectPhase in, MappingContext context) {

		return null;
	}

	protected List<PelnonoTicket> toEntity_tickets(ProjectPhaseDto in, ProjectPhase parentEntity, MappingContext context) {
		// A missing ticket mapper also throws before the ticket list is checked.
		IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToEntityMapper(net.pelnono.helpdesk.dtos.PelnonoTicketDto.class, PelnonoTicket.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}
		IEntityMappingList<PelnonoTicketDto> childsList = (IEntityMappingList<PelnonoTicketDto>) in.internalGetTickets();
		if (childsList != null) {
			// The list decides which tickets change, and the callbacks add or remove them on the
			// phase; the null return is ignored by mapToEntity.
			childsList.mapToEntity(mapper, item -> parentEntity.addToTickets((PelnonoTicket) item),
					item -> parentEntity.internalRemoveFromTickets((PelnonoTicket) item));
		}
		return null;
	}

	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(ProjectPhaseDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(ProjectPhase.class, in);
	}
}
