package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;
import java.util.List;

import net.pelnono.helpdesk.dtos.AssigneeDto;
import net.pelnono.helpdesk.dtos.WorkingTimeDto;
import net.pelnono.helpdesk.dtos.WorkitemDto;
import net.pelnono.helpdesk.dtos.WorkitemSetDto;
import net.pelnono.helpdesk.entities.Assignee;
import net.pelnono.helpdesk.entities.WorkingTime;
import net.pelnono.helpdesk.entities.Workitem;
import net.pelnono.helpdesk.entities.WorkitemSet;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * Maps Workitem entities and dtos; its works collection is carried only from dto to entity.
 */
public class WorkitemDtoMapper<DTO extends WorkitemDto, ENTITY extends Workitem> extends BaseDtoMapper<DTO, ENTITY> {

	@Override
	public Workitem createEntity() {
		return new Workitem();
	}

	@Override
	public WorkitemDto createDto() {
		return new WorkitemDto();
	}

	/**
	 * Maps the entity {@link Workitem} to the dto {@link WorkitemDto}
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
	public void mapToDTO(WorkitemDto dto, Workitem in, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registered before its references are mapped so a cycle back to this workitem reuses this
		// dto.
		context.register(createDtoHash(in), dto);
		super.mapToDTO(dto, in, context);
		dto.setWorkitemset(toDto_workitemset(in, context));
		dto.setItemName(toDto_itemName(in, context));
		dto.setStartDate(toDto_startDate(in, context));
		dto.setEndDate(toDto_endDate(in, context));
		dto.setDuration(toDto_duration(in, context));
		// The works list is not set on the dto, because toDto_works always returns null and is
		// never called.
		dto.setAssignee(toDto_assignee(in, context));
		dto.setLongdescription(toDto_longdescription(in, context));
	}

	/**
	 * Maps the dto {@link WorkitemDto} to the entity {@link Workitem}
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
	public void mapToEntity(WorkitemDto in, Workitem out, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The entity is registered before its works are mapped, so a working time whose workitem
		// points back here resolves to this entity.
		context.register(createEntityHash(in), out);
		context.registerMappingRoot(createEntityHash(in), in);
		super.mapToEntity(in, out, context);
		out.setWorkitemset(toEntity_workitemset(in, out, context));
		out.setItemName(toEntity_itemName(in, out, context));
		out.setStartDate(toEntity_startDate(in, out, context));
		out.setEndDate(toEntity_endDate(in, out, context));
		out.setDuration(toEntity_duration(in, out, context));
		out.setAssignee(toEntity_assignee(in, out, context));
		// Works are applied through the parent's add and remove callbacks instead of a setter, so
		// the return value is ignored.
		toEntity_works(in, out, context);
		out.setLongdescription(toEntity_longdescription(in, out, context));
	}

	/**
	 * Creates and maps dtos on the local dto side according to the
	 * cardinality of the dto-reference.
	 */
	protected WorkitemSetDto toDto_workitemset(Workitem in, MappingContext context) {
		WorkitemSetDto result = null;
		
				if(in.getWorkitemset() != null) {
					
					// The mapper is chosen by the runtime class of the workitem set.
					final IMapper<WorkitemSetDto, WorkitemSet> mapper = getToDtoMapper(WorkitemSetDto.class, in.getWorkitemset().getClass());
					if(mapper == null) {
						throw new IllegalStateException("Mapper must not be null!");
					}
					
					WorkitemSetDto dto = null;
					// A cached dto is returned as is unless the context asks for a refresh.
					if ((dto = (WorkitemSetDto) context.get(mapper.createDtoHash(in.getWorkitemset()))) != null) {
						if(context.isRefresh()) {
							mapper.mapToDTO(dto, in.getWorkitemset(), context);
						}
						return dto;
					}
			
					context.increaseLevel();
					dto = (WorkitemSetDto) mapper.createDto();
					mapper.mapToDTO(dto, in.getWorkitemset(), context);
					context.decreaseLevel();
					return dto;
		
				}
			
		return result;
	}	

	/** 
	 * Creates and maps entities on the local entity side according to the
	 * cardinality of the entity-reference.
	 */
	protected WorkitemSet toEntity_workitemset(WorkitemDto in, Workitem parentEntity, MappingContext context) {
		WorkitemSet result = null;
		
				if(in.getWorkitemset() != null) {
					
					final IMapper<WorkitemSetDto, WorkitemSet> mapper = getToEntityMapper(in.getWorkitemset().getClass(), WorkitemSet.class);
					if(mapper == null) {
						throw new IllegalStateException("Mapper must not be null!");
					}
		
					WorkitemSet entity = null;
					// Context first, then the entity manager by id, then a new entity that its own
					// mapper registers.
					if((entity = (WorkitemSet) context.get(mapper.createEntityHash(in.getWorkitemset()))) != null) {
						return entity;
					}
				
					if((entity = context.findEntityByEntityManager(WorkitemSet.class, in.getWorkitemset().getId())) != null) {
						context.register(mapper.createEntityHash(in.getWorkitemset()), entity);	
						return entity;
					}
					
					entity = (WorkitemSet) mapper.createEntity();
					mapper.mapToEntity(in.getWorkitemset(), entity, context);
					
					return entity;		
				}	
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected String toDto_itemName(Workitem in, MappingContext context) {
		String result = null;
		
				result = in.getItemName();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected String toEntity_itemName(WorkitemDto in, Workitem parentEntity, MappingContext context) {
		String result = null;
		
				result = in.getItemName();
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected Date toDto_startDate(Workitem in, MappingContext context) {
		Date result = null;
		
				result = in.getStartDate();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected Date toEntity_startDate(WorkitemDto in, Workitem parentEntity, MappingContext context) {
		Date result = null;
		
				result = in.getStartDate();
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected Date toDto_endDate(Workitem in, MappingContext context) {
		Date result = null;
		
				result = in.getEndDate();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected Date toEntity_endDate(WorkitemDto in, Workitem parentEntity, MappingContext context) {
		Date result = null;
		
				result = in.getEndDate();
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected Double toDto_duration(Workitem in, MappingContext context) {
		Double result = 0.0;
		
				result = in.getDuration();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected Double toEntity_duration(WorkitemDto in, Workitem parentEntity, MappingContext context) {
		Double result = 0.0;
		
				result = in.getDuration();
			
		return result;
	}

	/**
	 * Creates and maps dtos on the local dto side according to the
	 * cardinality of the dto-reference.
	 */
	protected AssigneeDto toDto_assignee(Workitem in, MappingContext context) {
		AssigneeDto result = null;
		
				if(in.getAssignee() != null) {
					
					// Same reuse rule as the workitem set: one dto per assignee in a context.
					final IMapper<AssigneeDto, Assignee> mapper = getToDtoMapper(AssigneeDto.class, in.getAssignee().getClass());
					if(mapper == null) {
						throw new IllegalStateException("Mapper must not be null!");
					}
					
					AssigneeDto dto = null;
					if ((dto = (AssigneeDto) context.get(mapper.createDtoHash(in.getAssignee()))) != null) {
						if(context.isRefresh()) {
							mapper.mapToDTO(dto, in.getAssignee(), context);
						}
						return dto;
					}
			
					context.increaseLevel();
					dto = (AssigneeDto) mapper.createDto();
					mapper.mapToDTO(dto, in.getAssignee(), context);
					context.decreaseLevel();
					return dto;
		
				}
			
		return result;
	}	

	/** 
	 * Creates and maps entities on the local entity side according to the
	 * cardinality of the entity-reference.
	 */
	protected Assignee toEntity_assignee(WorkitemDto in, Workitem parentEntity, MappingContext context) {
		Assignee result = null;
		
				if(in.getAssignee() != null) {
					
					final IMapper<AssigneeDto, Assignee> mapper = getToEntityMapper(in.getAssignee().getClass(), Assignee.class);
					if(mapper == null) {
						throw new IllegalStateException("Mapper must not be null!");
					}
		
					Assignee entity = null;
					// Same order as the other references: context, entity manager, then a new
					// entity.
					if((entity = (Assignee) context.get(mapper.createEntityHash(in.getAssignee()))) != null) {
						return entity;
					}
				
					if((entity = context.findEntityByEntityManager(Assignee.class, in.getAssignee().getId())) != null) {
						context.register(mapper.createEntityHash(in.getAssignee()), entity);	
						return entity;
					}
					
					entity = (Assignee) mapper.createEntity();
					mapper.mapToEntity(in.getAssignee(), entity, context);
					
					return entity;		
				}	
			
		return result;
	}

	/**
	 * The works are not mapped to the dto side; always returns null.
	 */
	protected List<WorkingTimeDto> toDto_works(Workitem in, MappingContext context) {
		List<WorkingTimeDto> result = null;
		return result;
	}	

	/** 
	 * Maps the dto's works into the parent entity through its add and
	 * remove callbacks; always returns null.
	 */
	protected List<WorkingTime> toEntity_works(WorkitemDto in, Workitem parentEntity, MappingContext context) {
		List<WorkingTime> result = null;
		
				// The child mapper is looked up by the declared dto and entity classes, not by the
				// runtime class of each child.
				final IMapper<WorkingTimeDto, WorkingTime> mapper = getToEntityMapper(WorkingTimeDto.class, WorkingTime.class);
				if(mapper == null) {
					throw new IllegalStateException("Mapper must not be null!");
				}
				
				// The raw cast assumes the dto's internal works list implements
				// IEntityMappingList; any other list type throws ClassCastException.
				final IEntityMappingList<WorkingTimeDto> childsList = (IEntityMappingList) in.internalGetWorks();
				// With no internal list nothing is added or removed, so the entity's works stay as
				// they were.
				if(childsList != null) {
					// Children are attached through addToWorks and detached through
					// internalRemoveFromWorks, which keeps the back-references on the entity side
					// in step.
					childsList.mapToEntity(
						mapper, 
						(WorkingTime child) -> parentEntity.addToWorks(child), 
						(WorkingTime child) -> parentEntity.internalRemoveFromWorks(child)
					);
				}
				
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected String toDto_longdescription(Workitem in, MappingContext context) {
		String result = null;
		
				result = in.getLongdescription();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected String toEntity_longdescription(WorkitemDto in, Workitem parentEntity, MappingContext context) {
		String result = null;
		
				result = in.getLongdescription();
			
		return result;
	}

	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(WorkitemDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Workitem.class, in);
	}
}
