package net.pelnono.helpdesk.dtos.mapper;

import java.util.List;

import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.WorkitemDto;
import net.pelnono.helpdesk.dtos.WorkitemSetDto;
import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdesk.entities.Workitem;
import net.pelnono.helpdesk.entities.WorkitemSet;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * Maps WorkitemSet entities and dtos; its workitems are carried only from dto to entity.
 */
public class WorkitemSetDtoMapper<DTO extends WorkitemSetDto, ENTITY extends WorkitemSet> extends BaseDtoMapper<DTO, ENTITY> {

	@Override
	public WorkitemSet createEntity() {
		return new WorkitemSet();
	}

	@Override
	public WorkitemSetDto createDto() {
		return new WorkitemSetDto();
	}

	/**
	 * Maps the entity {@link WorkitemSet} to the dto {@link WorkitemSetDto}
	 * using the {@link MappingContext}.
	 * 
	 * Pre-existing dtos are retrieved from the context in order to avoid
	 * duplicates in the dto graph.
	 * 
	 * If there is no dto in the context, one is created and the context is
	 * updated accordingly.
	 *
	 */
	@Override
	public void mapToDTO(WorkitemSetDto dto, WorkitemSet in, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registered first so a workitem that refers back to this set reuses this dto.
		context.register(createDtoHash(in), dto);
		super.mapToDTO(dto, in, context);
		dto.setTicket(toDto_ticket(in, context));
		dto.setItemSetName(toDto_itemSetName(in, context));
		dto.setLongdescription(toDto_longdescription(in, context));
	}

	/**
	 * Maps the dto {@link WorkitemSetDto} to the entity {@link WorkitemSet}
	 * using the {@link MappingContext}.
	 * 
	 * Pre-existing entities are retrieved from the context in order to avoid
	 * duplicates in the entity graph.
	 * 
	 * If there is no entity in the context, one is looked up
	 * from the entity-manager and the context is updated accordingly.
	 * If neither can be found, a new entity is created.
	 */
	@Override
	public void mapToEntity(WorkitemSetDto in, WorkitemSet out, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The set is registered before its workitems are mapped so their back-references resolve
		// to this entity.
		context.register(createEntityHash(in), out);
		context.registerMappingRoot(createEntityHash(in), in);
		super.mapToEntity(in, out, context);
		out.setTicket(toEntity_ticket(in, out, context));
		out.setItemSetName(toEntity_itemSetName(in, out, context));
		out.setLongdescription(toEntity_longdescription(in, out, context));
		// Workitems are mapped last, after the set's own fields, and the return value is ignored.
		toEntity_workitems(in, out, context);
	}

	/**
	 * Creates and maps dtos on the local dto side according to the
	 * cardinality of the dto-reference.
	 */
	protected PelnonoTicketDto toDto_ticket(WorkitemSet in, MappingContext context) {
		PelnonoTicketDto result = null;
		
				if(in.getTicket() != null) {
					
					final IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToDtoMapper(PelnonoTicketDto.class, in.getTicket().getClass());
					if(mapper == null) {
						throw new IllegalStateException("Mapper must not be null!");
					}
					
					PelnonoTicketDto dto = null;
					// A cached ticket dto is reused and only remapped when the context is in
					// refresh mode.
					if ((dto = (PelnonoTicketDto) context.get(mapper.createDtoHash(in.getTicket()))) != null) {
						if(context.isRefresh()) {
							mapper.mapToDTO(dto, in.getTicket(), context);
						}
						return dto;
					}
			
					context.increaseLevel();
					dto = (PelnonoTicketDto) mapper.createDto();
					mapper.mapToDTO(dto, in.getTicket(), context);
					context.decreaseLevel();
					return dto;
		
				}
			
		return result;
	}	

	/** 
	 * Creates and maps entities on the local entity side according to the
	 * cardinality of the entity-reference.
	 */
	protected PelnonoTicket toEntity_ticket(WorkitemSetDto in, WorkitemSet parentEntity, MappingContext context) {
		PelnonoTicket result = null;
		
				if(in.getTicket() != null) {
					
					final IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToEntityMapper(in.getTicket().getClass(), PelnonoTicket.class);
					if(mapper == null) {
						throw new IllegalStateException("Mapper must not be null!");
					}
		
					PelnonoTicket entity = null;
					// Context first, then the entity manager by the ticket id, then a new entity.
					if((entity = (PelnonoTicket) context.get(mapper.createEntityHash(in.getTicket()))) != null) {
						return entity;
					}
				
					if((entity = context.findEntityByEntityManager(PelnonoTicket.class, in.getTicket().getId())) != null) {
						context.register(mapper.createEntityHash(in.getTicket()), entity);	
						return entity;
					}
					
					entity = (PelnonoTicket) mapper.createEntity();
					mapper.mapToEntity(in.getTicket(), entity, context);
					
					return entity;		
				}	
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected String toDto_itemSetName(WorkitemSet in, MappingContext context) {
		String result = null;
		
				result = in.getItemSetName();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected String toEntity_itemSetName(WorkitemSetDto in, WorkitemSet parentEntity, MappingContext context) {
		String result = null;
		
				result = in.getItemSetName();
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected String toDto_longdescription(WorkitemSet in, MappingContext context) {
		String result = null;
		
				result = in.getLongdescription();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected String toEntity_longdescription(WorkitemSetDto in, WorkitemSet parentEntity, MappingContext context) {
		String result = null;
		
				result = in.getLongdescription();
			
		return result;
	}

	/**
	 * The workitems are not mapped to the dto side; always returns null.
	 */
	protected List<WorkitemDto> toDto_workitems(WorkitemSet in, MappingContext context) {
		List<WorkitemDto> result = null;
		return result;
	}	

	/** 
	 * Maps the dto's workitems into the parent entity through its add and
	 * remove callbacks; always returns null.
	 */
	protected List<Workitem> toEntity_workitems(WorkitemSetDto in, WorkitemSet parentEntity, MappingContext context) {
		List<Workitem> result = null;
		
				// The child mapper is chosen by the declared classes, so every workitem uses the
				// same mapper.
				final IMapper<WorkitemDto, Workitem> mapper = getToEntityMapper(WorkitemDto.class, Workitem.class);
				if(mapper == null) {
					throw new IllegalStateException("Mapper must not be null!");
				}
				
				// The raw cast needs the dto's internal list to be an IEntityMappingList; when it
				// is null the entity's workitems are left unchanged.
				final IEntityMappingList<WorkitemDto> childsList = (IEntityMappingList) in.internalGetWorkitems();
				if(childsList != null) {
					// Children go through addToWorkitems and internalRemoveFromWorkitems so the
					// parent side of the relation stays consistent.
					childsList.mapToEntity(
						mapper, 
						(Workitem child) -> parentEntity.addToWorkitems(child), 
						(Workitem child) -> parentEntity.internalRemoveFromWorkitems(child)
					);
				}
				
		return result;
	}

	@Override
	public String createDtoHash(Object in) {
		// The dto class is part of the key, so this set's dto and entity hashes never collide in
		// the context.
		return HashUtil.createObjectWithIdHash(WorkitemSetDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(WorkitemSet.class, in);
	}
}
