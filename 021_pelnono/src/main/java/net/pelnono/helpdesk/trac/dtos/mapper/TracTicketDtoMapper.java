/*
 * Copies the seventeen ticket fields between a TracTicket entity and a TracTicketDto in both
 * directions, using one protected hook per field and direction, and each hook returns the source
 * getter's value unchanged. mapToDTO and mapToEntity first check the MappingContext and register
 * the target object under a key built from the source. They then call the hooks in a fixed order
 * and pass each result to the matching setter. The injected IMapperAccess is read only by the two
 * mapper lookup helpers.
 */
package net.pelnono.helpdesk.trac.dtos.mapper;

import java.math.BigDecimal;

import net.pelnono.helpdesk.trac.dtos.TracTicketDto;
import net.pelnono.helpdesk.trac.entities.TracTicket;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * DTO and ENTITY only bound the implemented interface; the mapping methods themselves take and
 * return the concrete TracTicketDto and TracTicket types.
 */
public class TracTicketDtoMapper<DTO extends TracTicketDto, ENTITY extends TracTicket> implements IMapper<DTO, ENTITY> {
	
	/**
	 * Set by bindMapperAccess and reset to null by unbindMapperAccess; both lookup helpers
	 * dereference it, so they throw NullPointerException while nothing is bound.
	 */
	private IMapperAccess mapperAccess;
	
	protected <D, E> IMapper<D, E> getToDtoMapper(Class<D> dtoClass, Class<E> entityClass) {
		return mapperAccess.getToDtoMapper(dtoClass, entityClass);
	}
	
	protected <D, E> IMapper<D, E> getToEntityMapper(Class<D> dtoClass, Class<E> entityClass) {
		return mapperAccess.getToEntityMapper(dtoClass, entityClass);
	}
	
	protected void bindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = mapperAccess;
	}
	
	/**
	 * Clears the field whatever instance is passed in.
	 */
	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}

	@Override
	public TracTicket createEntity() {
		// Returns a fresh, unfilled entity; its fields get values only through mapToEntity.
		return new TracTicket();
	}

		
	@Override
	public TracTicketDto createDto() {
		return new TracTicketDto();
	}

	/**
	 * A null context is rejected with IllegalArgumentException before anything is registered; a
	 * null entity fails with NullPointerException no later than toDto_id.
	 */
	public void mapToDTO(TracTicketDto dto, TracTicket entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The DTO enters the context under the entity-based key before any field is copied, so it
		// can already be found while the hooks below run.
		context.register(createDtoHash(entity), dto);
				
		// Each setter receives its hook's return value, so a subclass that overrides a hook
		// changes what the DTO gets for that field only.
		dto.setId(this.toDto_id(entity, context));
		dto.setTtype(this.toDto_ttype(entity, context));
		dto.setCreationtime(this.toDto_creationtime(entity, context));
		dto.setChangetime(this.toDto_changetime(entity, context));
		dto.setTcomponent(this.toDto_tcomponent(entity, context));
		dto.setTseverity(this.toDto_tseverity(entity, context));
		dto.setPriority(this.toDto_priority(entity, context));
		dto.setTowner(this.toDto_towner(entity, context));
		dto.setReporter(this.toDto_reporter(entity, context));
		dto.setCc(this.toDto_cc(entity, context));
		dto.setVersion(this.toDto_version(entity, context));
		dto.setMilestone(this.toDto_milestone(entity, context));
		dto.setTstatus(this.toDto_tstatus(entity, context));
		dto.setResolution(this.toDto_resolution(entity, context));
		dto.setSummary(this.toDto_summary(entity, context));
		dto.setLongdescription(this.toDto_longdescription(entity, context));
		dto.setKeywords(this.toDto_keywords(entity, context));
	}

	public void mapToEntity(TracTicketDto dto, TracTicket entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The same DTO-derived key is used twice: once to register the target entity, once to
		// record the DTO as the mapping root.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		
		// The DTO's id is read as an int, so there is no null case; whatever it holds, including
		// 0, is written over the entity's id.
		entity.setId(this.toEntity_id(dto, entity, context));
		entity.setTtype(this.toEntity_ttype(dto, entity, context));
		entity.setCreationtime(this.toEntity_creationtime(dto, entity, context));
		entity.setChangetime(this.toEntity_changetime(dto, entity, context));
		entity.setTcomponent(this.toEntity_tcomponent(dto, entity, context));
		entity.setTseverity(this.toEntity_tseverity(dto, entity, context));
		entity.setPriority(this.toEntity_priority(dto, entity, context));
		entity.setTowner(this.toEntity_towner(dto, entity, context));
		entity.setReporter(this.toEntity_reporter(dto, entity, context));
		entity.setCc(this.toEntity_cc(dto, entity, context));
		entity.setVersion(this.toEntity_version(dto, entity, context));
		entity.setMilestone(this.toEntity_milestone(dto, entity, context));
		entity.setTstatus(this.toEntity_tstatus(dto, entity, context));
		entity.setResolution(this.toEntity_resolution(dto, entity, context));
		entity.setSummary(this.toEntity_summary(dto, entity, context));
		entity.setLongdescription(this.toEntity_longdescription(dto, entity, context));
		entity.setKeywords(this.toEntity_keywords(dto, entity, context));
	}
	
	// id <-> id
	protected int toDto_id(TracTicket in, MappingContext context) {
				// Straight copy with no conversion; the context is not read here, but an override
				// in a subclass receives it.
				int out = in.getId();
		return out;
	}
	
	protected int toEntity_id(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				// Returns the DTO's value as is; mapToEntity hands it to setId on parentEntity,
				// the object being filled.
				int out = in.getId();
		return out;
	}
	
	// ttype <-> ttype
	protected String toDto_ttype(TracTicket in, MappingContext context) {
				// A null type comes back as null with no default substituted; the same holds for
				// every String hook below.
				String out = in.getTtype();
		return out;
	}
	
	protected String toEntity_ttype(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				String out = in.getTtype();
		return out;
	}
	
	// creationtime <-> creationtime
	protected BigDecimal toDto_creationtime(TracTicket in, MappingContext context) {
				// The same BigDecimal instance ends up in both objects; since BigDecimal is
				// immutable, neither side can alter the other's value through it.
				BigDecimal out = in.getCreationtime();
		return out;
	}
	
	protected BigDecimal toEntity_creationtime(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				// A null creation time is returned as null and passed straight to setCreationtime.
				BigDecimal out = in.getCreationtime();
		return out;
	}
	
	// changetime <-> changetime
	protected BigDecimal toDto_changetime(TracTicket in, MappingContext context) {
				// Shares the BigDecimal instance just like creationtime; a null change time passes
				// through as null.
				BigDecimal out = in.getChangetime();
		return out;
	}
	
	protected BigDecimal toEntity_changetime(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				// Same pass-through in the entity direction; no comparison with creationtime is
				// made.
				BigDecimal out = in.getChangetime();
		return out;
	}
	
	// tcomponent <-> tcomponent
	protected String toDto_tcomponent(TracTicket in, MappingContext context) {
				String out = in.getTcomponent();
		return out;
	}
	
	protected String toEntity_tcomponent(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				// Component text is copied verbatim, with no trimming or validation.
				String out = in.getTcomponent();
		return out;
	}
	
	// tseverity <-> tseverity
	protected String toDto_tseverity(TracTicket in, MappingContext context) {
				String out = in.getTseverity();
		return out;
	}
	
	protected String toEntity_tseverity(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				String out = in.getTseverity();
		return out;
	}
	
	// priority <-> priority
	protected String toDto_priority(TracTicket in, MappingContext context) {
				String out = in.getPriority();
		return out;
	}
	
	protected String toEntity_priority(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				// Priority is carried as a plain String, so any text, including an empty string,
				// reaches the entity unchanged.
				String out = in.getPriority();
		return out;
	}
	
	// towner <-> towner
	protected String toDto_towner(TracTicket in, MappingContext context) {
				String out = in.getTowner();
		return out;
	}
	
	protected String toEntity_towner(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				String out = in.getTowner();
		return out;
	}
	
	// reporter <-> reporter
	protected String toDto_reporter(TracTicket in, MappingContext context) {
				String out = in.getReporter();
		return out;
	}
	
	protected String toEntity_reporter(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				String out = in.getReporter();
		return out;
	}
	
	// cc <-> cc
	protected String toDto_cc(TracTicket in, MappingContext context) {
				// The cc value is copied as one String; no splitting into separate entries happens
				// here.
				String out = in.getCc();
		return out;
	}
	
	protected String toEntity_cc(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				String out = in.getCc();
		return out;
	}
	
	// version <-> version
	protected String toDto_version(TracTicket in, MappingContext context) {
				String out = in.getVersion();
		return out;
	}
	
	protected String toEntity_version(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				String out = in.getVersion();
		return out;
	}
	
	// milestone <-> milestone
	protected String toDto_milestone(TracTicket in, MappingContext context) {
				String out = in.getMilestone();
		return out;
	}
	
	protected String toEntity_milestone(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				String out = in.getMilestone();
		return out;
	}
	
	// tstatus <-> tstatus
	protected String toDto_tstatus(TracTicket in, MappingContext context) {
				String out = in.getTstatus();
		return out;
	}
	
	protected String toEntity_tstatus(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				String out = in.getTstatus();
		return out;
	}
	
	// resolution <-> resolution
	protected String toDto_resolution(TracTicket in, MappingContext context) {
				String out = in.getResolution();
		return out;
	}
	
	protected String toEntity_resolution(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				String out = in.getResolution();
		return out;
	}
	
	// summary <-> summary
	protected String toDto_summary(TracTicket in, MappingContext context) {
				String out = in.getSummary();
		return out;
	}
	
	protected String toEntity_summary(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				String out = in.getSummary();
		return out;
	}
	
	// longdescription <-> longdescription
	protected String toDto_longdescription(TracTicket in, MappingContext context) {
				String out = in.getLongdescription();
		return out;
	}
	
	protected String toEntity_longdescription(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				// Long description text is copied whole, with no length limit applied at this
				// step.
				String out = in.getLongdescription();
		return out;
	}
	
	// keywords <-> keywords
	protected String toDto_keywords(TracTicket in, MappingContext context) {
				String out = in.getKeywords();
		return out;
	}
	
	protected String toEntity_keywords(TracTicketDto in, TracTicket parentEntity, MappingContext context) {
				// Last hook called by mapToEntity; once its value is set, the entity holds all
				// seventeen fields from the DTO.
				String out = in.getKeywords();
		return out;
	}
	
	public String createDtoHash(Object in) {
		// The key is built from the DTO class together with the given object; mapToDTO passes the
		// entity, so the key identifies the DTO produced from that entity.
		return HashUtil.createObjectWithIdHash(TracTicketDto.class, in);
	}
	
	public String createEntityHash(Object in) {
		// Counterpart keyed on the entity class; mapToEntity passes the DTO, and both of its
		// register calls use this result.
		return HashUtil.createObjectWithIdHash(TracTicket.class, in);
	}
}
