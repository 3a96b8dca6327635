/*
 * Converts between assignee entities and their DTOs inside a shared MappingContext that caches
 * each converted object under a class-and-id key, so an object reached twice in one graph maps to
 * one instance. Both directions register the target, let the parent mapper copy inherited fields,
 * then resolve the ticket and person references through mappers found by class. Entity mapping
 * also merges the workitems list. Entity references come from the context first, then from the
 * entity manager by id, and only then from a new entity.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.List;

import net.pelnono.helpdesk.dtos.AssigneeDto;
import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.dtos.WorkitemDto;
import net.pelnono.helpdesk.entities.Assignee;
import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdesk.entities.Person;
import net.pelnono.helpdesk.entities.Workitem;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class AssigneeDtoMapper<DTO extends AssigneeDto, ENTITY extends Assignee>
		extends BaseDtoMapper<DTO, ENTITY> {

	@Override
	public Assignee createEntity() {
		return new Assignee();
	}

	@Override
	public AssigneeDto createDto() {
		return new AssigneeDto();
	}

	@Override
	public void mapToDTO(AssigneeDto dto, Assignee entity,
			MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The DTO is registered before any reference is mapped, so a cycle leading back to this
		// entity gets this DTO from the context. Because createDtoHash is overridden, the base
		// mapper's own register call builds the same key.
		context.register(createDtoHash(entity), dto);

		super.mapToDTO(dto, entity, context);

		dto.setTicket(toDto_ticket(entity, context));
		dto.setShortname(toDto_shortname(entity, context));
		dto.setPerson(toDto_person(entity, context));
	}

	@Override
	public void mapToEntity(AssigneeDto dto, Assignee entity,
			MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The entity is registered before its references and children are mapped, so nested
		// mappings that return to this DTO reuse this entity.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, entity, context);
	

		entity.setTicket(toEntity_ticket(dto, entity, context));
		entity.setShortname(toEntity_shortname(dto, entity, context));
		entity.setPerson(toEntity_person(dto, entity, context));
		// The result is not assigned: the method changes the entity's workitems through callbacks
		// and returns null.
		toEntity_workitems(dto, entity, context);
	}

	protected PelnonoTicketDto toDto_ticket(Assignee in, MappingContext context) {

		if (in.getTicket() != null) {

			// The mapper is chosen by the ticket's runtime class, so a subclass instance gets the
			// mapper registered for that subclass.
			IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToDtoMapper(
					PelnonoTicketDto.class, in.getTicket().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}

			PelnonoTicketDto dto = null;

			// Two assignees sharing a ticket with one id build the same key, so the second call
			// gets back the DTO made for the first.
			dto = (PelnonoTicketDto) context.get(mapper.createDtoHash(in
					.getTicket()));
			if (dto != null) {
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getTicket(), context);
				}
				return dto;
			}

			// The level rises only around the nested mapping: a ticket reached at level 0 is
			// mapped at level 1, then the level drops back.
			context.increaseLevel();
			dto = (PelnonoTicketDto) mapper.createDto();
			mapper.mapToDTO(dto, in.getTicket(), context);
			context.decreaseLevel();
			return dto;

		} else {
			return null;
		}
	}

	protected PelnonoTicket toEntity_ticket(AssigneeDto in,
			Assignee parentEntity, MappingContext context) {

		if (in.getTicket() != null) {

			IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToEntityMapper(
					in.getTicket().getClass(), PelnonoTicket.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			PelnonoTicket entity = null;

			entity = (PelnonoTicket) context.get(mapper
					.createEntityHash(in.getTicket()));
			if (entity != null) {
				return entity;
			}

			// A ticket found by id is registered and returned as stored; the DTO's values are not
			// copied into it.
			entity = (PelnonoTicket) context.findEntityByEntityManager(
					PelnonoTicket.class, in.getTicket().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getTicket()),
						entity);
				return entity;
			}

			// Registering the new entity is left to mapper.mapToEntity, which the id-keyed mappers
			// here do before copying fields.
			entity = (PelnonoTicket) mapper.createEntity();
			mapper.mapToEntity(in.getTicket(), entity, context);
			return entity;

		} else {
			return null;
		}
	}

	protected String toDto_shortname(Assignee in, MappingContext context) {

		return in.getShortname();
	}

	protected String toEntity_shortname(AssigneeDto in,
			Assignee parentEntity, MappingContext context) {

		return in.getShortname();
	}

	protected PersonDto toDto_person(Assignee in, MappingContext context) {

		if (in.getPerson() != null) {

			IMapper<PersonDto, Person> mapper = getToDtoMapper(PersonDto.class,
					in.getPerson().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}

			PersonDto dto = null;

			dto = (PersonDto) context.get(mapper
					.createDtoHash(in.getPerson()));
			if (dto != null) {
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getPerson(), context);
				}
				return dto;
			}

			context.increaseLevel();
			dto = (PersonDto) mapper.createDto();
			mapper.mapToDTO(dto, in.getPerson(), context);
			context.decreaseLevel();
			return dto;

		} else {
			return null;
		}
	}

	protected Person toEntity_person(AssigneeDto in, Assignee parentEntity,
			MappingContext context) {

		if (in.getPerson() != null) {

			IMapper<PersonDto, Person> mapper = getToEntityMapper(
					in.getPerson().getClass(), Person.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Person entity = null;

			entity = (Person) context.get(mapper.createEntityHash(in.getPerson()));
			if (entity != null) {
				return entity;
			}

			entity = (Person) context.findEntityByEntityManager(
					Person.class, in.getPerson().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getPerson()), entity);
				return entity;
			}

			entity = (Person) mapper.createEntity();
			mapper.mapToEntity(in.getPerson(), entity, context);
			return entity;

		} else {
			return null;
		}
	}
	protected List<WorkitemDto> toDto_workitems(Assignee in, MappingContext context) {

		// workitems are not mapped to the DTO
		return null;
	}
	protected List<Workitem> toEntity_workitems(AssigneeDto in, Assignee parentEntity, MappingContext context) {
	
		// The mapper is looked up for fixed classes and checked before the list, so a missing
		// mapper fails even when the DTO has no workitems list.
		IMapper<WorkitemDto, Workitem> mapper = getToEntityMapper(WorkitemDto.class, Workitem.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}		
	
		IEntityMappingList<WorkitemDto> childsList =(IEntityMappingList<WorkitemDto>)in.internalGetWorkitems();

		if(childsList != null){
		
			// Items the list maps are added to or removed from the assignee only through these two
			// callbacks. A null list skips the merge and leaves the workitems unchanged.
			childsList.mapToEntity(mapper,
					item -> parentEntity.addToWorkitems((Workitem)item),
					item -> parentEntity.internalRemoveFromWorkitems((Workitem)item)
			);
		
		}
		
		return null;
	}
	

	@Override
	public String createDtoHash(Object in) {
		// The key is tagged with the DTO class even when given an entity, which is how the toDto
		// lookups find a DTO from the entity they start with.
		return HashUtil.createObjectWithIdHash(AssigneeDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Assignee.class, in);
	}

}
