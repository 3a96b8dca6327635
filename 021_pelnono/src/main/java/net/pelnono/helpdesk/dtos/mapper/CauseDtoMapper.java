/*
 * Maps causes to and from DTOs on top of the inherited mapping. It resolves the single cause set
 * reference in both directions and merges the tickets list only when mapping to an entity. Each
 * direction registers its target in the MappingContext first, so a cause set or ticket whose
 * mapping leads back to this cause reuses the same object. On the entity side a reference is
 * looked for in the context, then in the entity manager by id, and only then is a new cause set
 * created and filled.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.List;

import net.pelnono.helpdesk.dtos.CauseDto;
import net.pelnono.helpdesk.dtos.CauseSetDto;
import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.entities.Cause;
import net.pelnono.helpdesk.entities.CauseSet;
import net.pelnono.helpdesk.entities.PelnonoTicket;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class CauseDtoMapper<DTO extends CauseDto, ENTITY extends Cause>
		extends NamedDtoMapper<DTO, ENTITY> {

	@Override
	public Cause createEntity() {
		return new Cause();
	}

	@Override
	public CauseDto createDto() {
		return new CauseDto();
	}

	@Override
	public void mapToDTO(CauseDto dto, Cause entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registration comes before super.mapToDTO and the cause set, so the DTO is already in the
		// context when any nested mapping looks for it.
		context.register(createDtoHash(entity), dto);

		super.mapToDTO(dto, entity, context);

		dto.setCauseSet(toDto_causeSet(entity, context));
	}

	@Override
	public void mapToEntity(CauseDto dto, Cause entity,
			MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, entity, context);
	

		entity.setCauseSet(toEntity_causeSet(dto, entity, context));
		toEntity_tickets(dto, entity, context);
	}

	protected CauseSetDto toDto_causeSet(Cause in, MappingContext context) {

		if (in.getCauseSet() != null) {

			// The mapper is chosen by the cause set's runtime class, so a subclass instance uses
			// the mapper registered for that subclass.
			IMapper<CauseSetDto, CauseSet> mapper = getToDtoMapper(
					CauseSetDto.class, in.getCauseSet().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}

			CauseSetDto dto = null;

			dto = (CauseSetDto) context.get(mapper.createDtoHash(in
					.getCauseSet()));
			if (dto != null) {
				// A DTO already in the context is mapped again from the entity only when refresh
				// is on; otherwise it is returned as cached, so one cause set shared by two causes
				// yields one DTO.
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getCauseSet(), context);
				}
				return dto;
			}

			// Depth rises only around the nested mapping, for example from 1 to 2, and drops back
			// to 1 once the cause set is filled.
			context.increaseLevel();
			dto = (CauseSetDto) mapper.createDto();
			mapper.mapToDTO(dto, in.getCauseSet(), context);
			context.decreaseLevel();
			return dto;

		} else {
			return null;
		}
	}

	protected CauseSet toEntity_causeSet(CauseDto in,
			Cause parentEntity, MappingContext context) {

		if (in.getCauseSet() != null) {

			IMapper<CauseSetDto, CauseSet> mapper = getToEntityMapper(
					in.getCauseSet().getClass(), CauseSet.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			CauseSet entity = null;

			entity = (CauseSet) context.get(mapper
					.createEntityHash(in.getCauseSet()));
			if (entity != null) {
				return entity;
			}

			// An entity found by id is registered for later lookups and returned without copying
			// the DTO's values into it.
			entity = (CauseSet) context.findEntityByEntityManager(
					CauseSet.class, in.getCauseSet().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getCauseSet()),
						entity);
				return entity;
			}

			entity = (CauseSet) mapper.createEntity();
			mapper.mapToEntity(in.getCauseSet(), entity, context);
			return entity;

		} else {
			return null;
		}
	}
	protected List<PelnonoTicketDto> toDto_tickets(Cause in, MappingContext context) {

		// tickets are not mapped to the DTO
		return null;
	}
	protected List<PelnonoTicket> toEntity_tickets(CauseDto in, Cause parentEntity, MappingContext context) {
	
		IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToEntityMapper(PelnonoTicketDto.class, PelnonoTicket.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}		
	
		IEntityMappingList<PelnonoTicketDto> childsList =(IEntityMappingList<PelnonoTicketDto>)in.internalGetTickets();

		if(childsList != null){
		
			// Tickets the list maps are attached to or detached from the cause only through these
			// callbacks. A null list skips the merge.
			childsList.mapToEntity(mapper,
					item -> parentEntity.addToTickets((PelnonoTicket)item),
					item -> parentEntity.internalRemoveFromTickets((PelnonoTicket)item)
			);
		
		}
		
		return null;
	}
	

	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(CauseDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Cause.class, in);
	}

}
