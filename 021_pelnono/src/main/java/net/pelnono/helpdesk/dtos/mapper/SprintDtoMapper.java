/*
 * Copies sprints between the Sprint entity and SprintDto, on top of the mapping inherited from
 * NamedDtoMapper. Each direction registers the target in the MappingContext first, runs the
 * superclass mapping, and then maps the due date and the milestone reference. From dto to entity
 * it also applies the dto's ticket list changes to the entity. The milestone is resolved through
 * another mapper, and objects already in the context are reused so one milestone maps to one
 * instance per run.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;
import java.util.List;

import net.pelnono.helpdesk.dtos.MilestoneDto;
import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.SprintDto;
import net.pelnono.helpdesk.entities.Milestone;
import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdesk.entities.Sprint;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

@SuppressWarnings("all")
public class SprintDtoMapper<DTO extends SprintDto,ENTITY extends Sprint> extends NamedDtoMapper<DTO,ENTITY>  {
	
	@Override
	public Sprint createEntity() {
		return new Sprint();
	}
	
	@Override
	public SprintDto createDto() {
		return new SprintDto();
	}
	
	@Override
	public void mapToDTO(SprintDto dto, Sprint in ,MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		
		// register mapping from entity to dto for later resolving
		context.register(createDtoHash(in), dto);
		// Registration precedes super and the milestone mapping, so a nested mapper that reaches
		// this sprint again gets this dto from the context.
		super.mapToDTO(dto, in, context);	
		dto.setDue(toDto_due(in, context));
		dto.setMilestone(toDto_milestone(in, context));
	}
	
	@Override
	public void mapToEntity(SprintDto dto, Sprint in ,MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		
		// register mapping from dto to entity for later resolving
		context.register(createEntityHash(dto), in);
		// The dto becomes a mapping root under the same key as the entity registered just above.
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, in, context);	
		in.setDue(toEntity_due(dto, in, context));
		in.setMilestone(toEntity_milestone(dto, in, context));
		// Tickets are changed in place on the entity through callbacks; the null return is not
		// used.
		toEntity_tickets(dto, in, context);
	}
	
	protected Date toDto_due(Sprint in, MappingContext context){
		return in.getDue();
	}
	
	protected Date toEntity_due(SprintDto in, Sprint parentEntity, MappingContext context){
		return in.getDue();
	}
		
	/**
	 * Returns null when no milestone is set. The mapper is chosen by the milestone's runtime
	 * class, and its absence throws IllegalStateException.
	 */
	protected MilestoneDto toDto_milestone(Sprint in, MappingContext context){
		if (in.getMilestone() != null) {
			IMapper<MilestoneDto, Milestone> mapper = getToDtoMapper(MilestoneDto.class, in.getMilestone().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
		
			MilestoneDto dto = null;
			// check the context if the dto already exists and use it if available
			dto = (MilestoneDto) context.get(mapper.createDtoHash(in.getMilestone()));
			// Example: two sprints under one milestone, mapped with one context, get the same
			// MilestoneDto instance. The second call only remaps it when the context is
			// refreshing.
			if (dto != null) {
				// remap the fields of the known dto on refresh
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getMilestone(), context);
				}
				return dto;
			}
			
			context.increaseLevel();
			dto = mapper.createDto();
			mapper.mapToDTO(dto, in.getMilestone(), context);
			
			context.decreaseLevel();
			
			return dto;
		}
		return null;
	}
	
	/**
	 * The milestone is looked up first in the context, then in the entity manager by the dto's id,
	 * and is created from the dto only if both lookups fail.
	 */
	protected Milestone toEntity_milestone(SprintDto in, Sprint parentEntity, MappingContext context){
		if (in.getMilestone() != null) {
			IMapper<MilestoneDto, Milestone> mapper = getToEntityMapper(in.getMilestone().getClass(), Milestone.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			
			// the entity could have been registered already in the context
			Milestone entity = null;
			entity = (Milestone) context.get(mapper.createEntityHash(in.getMilestone()));
			if (entity != null) {
				return entity;
			}
			
			// otherwise use the managed instance from the entity manager if there is one
			entity = context.findEntityByEntityManager(Milestone.class, in.getMilestone().getId());
			if (entity != null) {
				// The loaded instance is registered so that further references to the same
				// milestone dto in this run come from the context.
				context.register(mapper.createEntityHash(in.getMilestone()), entity);
				return entity;
			}
			
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getMilestone(), entity, context);
			
			return entity;
		}
		return null;
	}
	
	protected List<PelnonoTicketDto> toDto_tickets(Sprint in, MappingContext context){
		return null;
	}
	
	/**
	 * Uses the ticket mapper looked up by fixed classes. Additions go to addToTickets and removals
	 * to internalRemoveFromTickets; a null list changes nothing.
	 */
	protected List<PelnonoTicket> toEntity_tickets(SprintDto in, Sprint parentEntity, MappingContext context){
		IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToEntityMapper(PelnonoTicketDto.class, PelnonoTicket.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		// the dto collection applies its changes to the parent entity
		IEntityMappingList<PelnonoTicketDto> childsList = (IEntityMappingList<PelnonoTicketDto>) ((SprintDto) in).internalGetTickets();
		if (childsList != null) {
			childsList.mapToEntity(mapper, ticket -> parentEntity.addToTickets(ticket), ticket -> parentEntity.internalRemoveFromTickets(ticket));
		}
		
		return null;
	}

	/**
	 * The dto hash uses SprintDto and the entity hash uses Sprint, so the two directions keep
	 * separate context keys.
	 */
	@Override
	public String createDtoHash(Object in){
		return HashUtil.createObjectWithIdHash(SprintDto.class, in);
	}
	
	@Override
	public String createEntityHash(Object in){
		return HashUtil.createObjectWithIdHash(Sprint.class, in);
	}
}
