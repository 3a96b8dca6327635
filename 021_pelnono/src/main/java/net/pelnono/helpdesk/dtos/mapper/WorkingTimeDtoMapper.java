package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;

import net.pelnono.helpdesk.dtos.EmployeeDto;
import net.pelnono.helpdesk.dtos.WorkingTimeDto;
import net.pelnono.helpdesk.dtos.WorkitemDto;
import net.pelnono.helpdesk.entities.Employee;
import net.pelnono.helpdesk.entities.WorkingTime;
import net.pelnono.helpdesk.entities.Workitem;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * Maps between the WorkingTime entity and its dto, sharing one MappingContext across the whole
 * graph so each object is mapped once per context.
 */
public class WorkingTimeDtoMapper<DTO extends WorkingTimeDto, ENTITY extends WorkingTime> extends BaseDtoMapper<DTO, ENTITY> {

	@Override
	public WorkingTime createEntity() {
		return new WorkingTime();
	}

	@Override
	public WorkingTimeDto createDto() {
		return new WorkingTimeDto();
	}

	/**
	 * Maps the entity {@link WorkingTime} to the dto {@link WorkingTimeDto}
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
	public void mapToDTO(WorkingTimeDto dto, WorkingTime in, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The dto is registered before any reference is mapped, so a reference that leads back to
		// this working time finds it in the context instead of recursing without end.
		context.register(createDtoHash(in), dto);
		// The base mapper runs first; the attribute setters below then overwrite whatever fields
		// they share with it.
		super.mapToDTO(dto, in, context);
		dto.setNum(toDto_num(in, context));
		dto.setWorkedby(toDto_workedby(in, context));
		dto.setWorkitem(toDto_workitem(in, context));
		dto.setStartDate(toDto_startDate(in, context));
		dto.setPause(toDto_pause(in, context));
		dto.setEndDate(toDto_endDate(in, context));
		dto.setDuration(toDto_duration(in, context));
		dto.setOutOfOffice(toDto_outOfOffice(in, context));
		dto.setStayOverNight(toDto_stayOverNight(in, context));
		dto.setShortdescription(toDto_shortdescription(in, context));
		dto.setLongdescription(toDto_longdescription(in, context));
	}

	/**
	 * Maps the dto {@link WorkingTimeDto} to the entity {@link WorkingTime}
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
	public void mapToEntity(WorkingTimeDto in, WorkingTime out, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registering the target entity first lets a cycle back to this dto resolve to the same
		// entity rather than creating a second one.
		context.register(createEntityHash(in), out);
		// The dto is also recorded as the mapping root under the same hash, so the context can
		// tell which object started this entity mapping.
		context.registerMappingRoot(createEntityHash(in), in);
		super.mapToEntity(in, out, context);
		out.setNum(toEntity_num(in, out, context));
		out.setWorkedby(toEntity_workedby(in, out, context));
		out.setWorkitem(toEntity_workitem(in, out, context));
		out.setStartDate(toEntity_startDate(in, out, context));
		out.setPause(toEntity_pause(in, out, context));
		out.setEndDate(toEntity_endDate(in, out, context));
		out.setDuration(toEntity_duration(in, out, context));
		out.setOutOfOffice(toEntity_outOfOffice(in, out, context));
		out.setStayOverNight(toEntity_stayOverNight(in, out, context));
		out.setShortdescription(toEntity_shortdescription(in, out, context));
		out.setLongdescription(toEntity_longdescription(in, out, context));
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected long toDto_num(WorkingTime in, MappingContext context) {
		// A primitive long, so a missing value reads as zero rather than null.
		long result = 0l;
		
				result = in.getNum();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected long toEntity_num(WorkingTimeDto in, WorkingTime parentEntity, MappingContext context) {
		long result = 0l;
		
				result = in.getNum();
			
		return result;
	}

	/**
	 * Creates and maps dtos on the local dto side according to the
	 * cardinality of the dto-reference.
	 */
	protected EmployeeDto toDto_workedby(WorkingTime in, MappingContext context) {
		EmployeeDto result = null;
		
				// A null employee stays null on the dto; no mapper is looked up in that case.
				if(in.getWorkedby() != null) {
					
					// The mapper is chosen by the runtime class of the employee, so a subclass
					// gets its own mapper if one is registered.
					final IMapper<EmployeeDto, Employee> mapper = getToDtoMapper(EmployeeDto.class, in.getWorkedby().getClass());
					if(mapper == null) {
						throw new IllegalStateException("Mapper must not be null!");
					}
					
					EmployeeDto dto = null;
					// A dto already in the context is reused so the dto graph holds one instance
					// per entity; it is only remapped when the context is in refresh mode.
					if ((dto = (EmployeeDto) context.get(mapper.createDtoHash(in.getWorkedby()))) != null) {
						if(context.isRefresh()) {
							mapper.mapToDTO(dto, in.getWorkedby(), context);
						}
						return dto;
					}
			
					// The level is raised around the nested mapping and lowered after it; an
					// exception thrown by the nested mapper leaves it raised.
					context.increaseLevel();
					dto = (EmployeeDto) mapper.createDto();
					mapper.mapToDTO(dto, in.getWorkedby(), context);
					context.decreaseLevel();
					return dto;
		
				}
			
		return result;
	}	

	/** 
	 * Creates and maps entities on the local entity side according to the
	 * cardinality of the entity-reference.
	 */
	protected Employee toEntity_workedby(WorkingTimeDto in, WorkingTime parentEntity, MappingContext context) {
		Employee result = null;
		
				if(in.getWorkedby() != null) {
					
					final IMapper<EmployeeDto, Employee> mapper = getToEntityMapper(in.getWorkedby().getClass(), Employee.class);
					if(mapper == null) {
						throw new IllegalStateException("Mapper must not be null!");
					}
		
					Employee entity = null;
					// Lookup order: the context first, then the entity manager by the dto's id,
					// and only then a new entity.
					if((entity = (Employee) context.get(mapper.createEntityHash(in.getWorkedby()))) != null) {
						return entity;
					}
				
					if((entity = context.findEntityByEntityManager(Employee.class, in.getWorkedby().getId())) != null) {
						// An entity loaded from the entity manager is registered so later
						// references to the same employee in this mapping reuse it.
						context.register(mapper.createEntityHash(in.getWorkedby()), entity);	
						return entity;
					}
					
					// A new entity is mapped from the dto but is not registered here; the nested
					// mapToEntity registers it under its own hash.
					entity = (Employee) mapper.createEntity();
					mapper.mapToEntity(in.getWorkedby(), entity, context);
					
					return entity;		
				}	
			
		return result;
	}

	/**
	 * Creates and maps dtos on the local dto side according to the
	 * cardinality of the dto-reference.
	 */
	protected WorkitemDto toDto_workitem(WorkingTime in, MappingContext context) {
		WorkitemDto result = null;
		
				// Same steps as the employee reference: reuse from the context, refresh only when
				// asked, otherwise create and map one level deeper.
				if(in.getWorkitem() != null) {
					
					final IMapper<WorkitemDto, Workitem> mapper = getToDtoMapper(WorkitemDto.class, in.getWorkitem().getClass());
					if(mapper == null) {
						throw new IllegalStateException("Mapper must not be null!");
					}
					
					WorkitemDto dto = null;
					if ((dto = (WorkitemDto) context.get(mapper.createDtoHash(in.getWorkitem()))) != null) {
						if(context.isRefresh()) {
							mapper.mapToDTO(dto, in.getWorkitem(), context);
						}
						return dto;
					}
			
					context.increaseLevel();
					dto = (WorkitemDto) mapper.createDto();
					mapper.mapToDTO(dto, in.getWorkitem(), context);
					context.decreaseLevel();
					return dto;
		
				}
			
		return result;
	}	

	/** 
	 * Creates and maps entities on the local entity side according to the
	 * cardinality of the entity-reference.
	 */
	protected Workitem toEntity_workitem(WorkingTimeDto in, WorkingTime parentEntity, MappingContext context) {
		Workitem result = null;
		
				if(in.getWorkitem() != null) {
					
					final IMapper<WorkitemDto, Workitem> mapper = getToEntityMapper(in.getWorkitem().getClass(), Workitem.class);
					if(mapper == null) {
						throw new IllegalStateException("Mapper must not be null!");
					}
		
					Workitem entity = null;
					// Same order as the employee reference: context, then entity manager by id,
					// then a new entity.
					if((entity = (Workitem) context.get(mapper.createEntityHash(in.getWorkitem()))) != null) {
						return entity;
					}
				
					if((entity = context.findEntityByEntityManager(Workitem.class, in.getWorkitem().getId())) != null) {
						context.register(mapper.createEntityHash(in.getWorkitem()), entity);	
						return entity;
					}
					
					entity = (Workitem) mapper.createEntity();
					mapper.mapToEntity(in.getWorkitem(), entity, context);
					
					return entity;		
				}	
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected Date toDto_startDate(WorkingTime in, MappingContext context) {
		Date result = null;
		
				result = in.getStartDate();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected Date toEntity_startDate(WorkingTimeDto in, WorkingTime parentEntity, MappingContext context) {
		Date result = null;
		
				result = in.getStartDate();
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected double toDto_pause(WorkingTime in, MappingContext context) {
		// Pause is a primitive double and so is never null; it defaults to 0.0.
		double result = 0.0;
		
				result = in.getPause();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected double toEntity_pause(WorkingTimeDto in, WorkingTime parentEntity, MappingContext context) {
		double result = 0.0;
		
				result = in.getPause();
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected Date toDto_endDate(WorkingTime in, MappingContext context) {
		Date result = null;
		
				result = in.getEndDate();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected Date toEntity_endDate(WorkingTimeDto in, WorkingTime parentEntity, MappingContext context) {
		Date result = null;
		
				result = in.getEndDate();
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected Double toDto_duration(WorkingTime in, MappingContext context) {
		// The 0.0 default is replaced by whatever the getter returns, so a null duration stays
		// null.
		Double result = 0.0;
		
				result = in.getDuration();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected Double toEntity_duration(WorkingTimeDto in, WorkingTime parentEntity, MappingContext context) {
		Double result = 0.0;
		
				result = in.getDuration();
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected Boolean toDto_outOfOffice(WorkingTime in, MappingContext context) {
		// The false default is replaced by the getter's value, so a null flag stays null rather
		// than becoming false.
		Boolean result = false;
		
				result = in.getOutOfOffice();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected Boolean toEntity_outOfOffice(WorkingTimeDto in, WorkingTime parentEntity, MappingContext context) {
		Boolean result = false;
		
				result = in.getOutOfOffice();
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected Boolean toDto_stayOverNight(WorkingTime in, MappingContext context) {
		Boolean result = false;
		
				result = in.getStayOverNight();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected Boolean toEntity_stayOverNight(WorkingTimeDto in, WorkingTime parentEntity, MappingContext context) {
		Boolean result = false;
		
				result = in.getStayOverNight();
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected String toDto_shortdescription(WorkingTime in, MappingContext context) {
		String result = null;
		
				result = in.getShortdescription();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected String toEntity_shortdescription(WorkingTimeDto in, WorkingTime parentEntity, MappingContext context) {
		String result = null;
		
				result = in.getShortdescription();
			
		return result;
	}

	/**
	 * Maps attributes from local entity space to dto attributes.
	 */
	protected String toDto_longdescription(WorkingTime in, MappingContext context) {
		String result = null;
		
				result = in.getLongdescription();
			
		return result;
	}	

	/** 
	 * Maps attributes from local dto space to entity attributes.
	 */
	protected String toEntity_longdescription(WorkingTimeDto in, WorkingTime parentEntity, MappingContext context) {
		String result = null;
		
				result = in.getLongdescription();
			
		return result;
	}

	@Override
	public String createDtoHash(Object in) {
		// Hashes combine the dto class with the object's id, so a dto and an entity with the same
		// id get different keys in the shared context.
		return HashUtil.createObjectWithIdHash(WorkingTimeDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(WorkingTime.class, in);
	}
}
