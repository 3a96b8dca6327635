/*
 * Copies each field of a ticket comment between its persistent entity and its transfer object, in
 * both directions, through one shared MappingContext. Plain fields (serial, short name, date,
 * attached file name, description bytes) are passed through as they are. The comment type enum is
 * converted by constant name. The linked ticket and the commenting person are mapped by their own
 * mappers, which the context lets this mapper reuse. Each direction registers its target in the
 * context before mapping any field, so a nested mapping that leads back to the same object can
 * find it there instead of starting over.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;

import net.pelnono.helpdesk.dtos.EnumCommentType;
import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.dtos.TicketCommentDto;
import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdesk.entities.Person;
import net.pelnono.helpdesk.entities.TicketComment;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/** 
 * The class <code>TicketCommentDtoMapper</code> maps
 * {@link TicketComment} <-> {@link TicketCommentDto}.
 *
 */
@SuppressWarnings("restriction")
public class TicketCommentDtoMapper<DTO extends TicketCommentDto, ENTITY extends TicketComment> extends BaseDtoMapper<DTO, ENTITY> {
	
	
	@Override
	public TicketComment createEntity() {
		return new TicketComment();
	}
	
	@Override
	public TicketCommentDto createDto() {
		return new TicketCommentDto();
	}
	
	/**
	 * Maps the entity {@link TicketComment} to the dto {@link TicketCommentDto}
	 * using the given mapping context.
	 * 
	 * @param dto the target dto {@link TicketCommentDto}
	 * @param entity the source entity {@link TicketComment}
	 * @param context the mapping context for recursion detection and other stuff
	 */
	@Override
	public void mapToDTO(TicketCommentDto dto, TicketComment entity, MappingContext context) {
		// A context is required because every step below registers or looks up instances in it;
		// without one, the method throws before touching either object.
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// register the instance in this context.
		context.register(createDtoHash(entity), dto);
		// map BaseUuid
		super.mapToDTO(dto, entity, context);
		// These setters run after the base mapping, so the fields set in the superclass are
		// already on the dto when the nested ticket and person mappings start.
		dto.setCommentSerial(toDto_commentSerial(entity, context));
		dto.setTicket(toDto_ticket(entity, context));
		dto.setCommentType(toDto_commentType(entity, context));
		dto.setShortname(toDto_shortname(entity, context));
		dto.setCommentedby(toDto_commentedby(entity, context));
		dto.setCommented(toDto_commented(entity, context));
		dto.setAttachedFile(toDto_attachedFile(entity, context));
		dto.setLongdescription(toDto_longdescription(entity, context));
	}
	
	/**
	 * Maps the dto {@link TicketCommentDto} to the entity {@link TicketComment}
	 * using the given mapping context.
	 * 
	 * @param dto the source dto {@link TicketCommentDto}
	 * @param entity the target entity {@link TicketComment}
	 * @param context the mapping context for recursion detection and other stuff
	 */
	@Override
	public void mapToEntity(TicketCommentDto dto, TicketComment entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// register the instance in this context.
		context.register(createEntityHash(dto), entity);
		// The dto is recorded as a mapping root under the same key that the entity was registered
		// with just above.
		context.registerMappingRoot(createEntityHash(dto), dto);
		// map BaseUuid
		super.mapToEntity(dto, entity, context);
		entity.setCommentSerial(toEntity_commentSerial(dto, entity, context));
		entity.setTicket(toEntity_ticket(dto, entity, context));
		entity.setCommentType(toEntity_commentType(dto, entity, context));
		entity.setShortname(toEntity_shortname(dto, entity, context));
		entity.setCommentedby(toEntity_commentedby(dto, entity, context));
		entity.setCommented(toEntity_commented(dto, entity, context));
		entity.setAttachedFile(toEntity_attachedFile(dto, entity, context));
		entity.setLongdescription(toEntity_longdescription(dto, entity, context));
	}
	
	protected long toDto_commentSerial(TicketComment in, MappingContext context){
		return in.getCommentSerial();
	}
	
	protected long toEntity_commentSerial(TicketCommentDto in, TicketComment parentEntity, MappingContext context){
		return in.getCommentSerial();
	}
	
	protected PelnonoTicketDto toDto_ticket(TicketComment in, MappingContext context){
		// A null ticket maps to a null dto, and no mapper is looked up.
		if(in.getTicket() != null) {
			IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToDtoMapper(PelnonoTicketDto.class, in.getTicket().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			PelnonoTicketDto dto = null;
			// The dto hash comes from the ticket entity, so a ticket already mapped earlier in
			// this context, for example one shared by several comments, is returned as that same
			// dto instance.
			dto = (PelnonoTicketDto) context.get(mapper.createDtoHash(in.getTicket()));
			if (dto != null) {
				// A cached dto is normally returned unchanged; only a refreshing context maps the
				// entity's current values over it again.
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getTicket(), context);
				}
				return dto;
			}
			// The level is raised only around the creation of a new nested dto, and lowered again
			// once the nested mapping returns.
			context.increaseLevel();
			dto = mapper.createDto();
			mapper.mapToDTO(dto, in.getTicket(), context);
			context.decreaseLevel();
	
			return dto;
		}
		return null;
	}
	
	protected PelnonoTicket toEntity_ticket(TicketCommentDto in, TicketComment parentEntity, MappingContext context){
		if(in.getTicket() != null) {
			// The mapper is chosen by the dto's runtime class, so a subclass of PelnonoTicketDto
			// can resolve to a different mapper.
			IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToEntityMapper(in.getTicket().getClass(), PelnonoTicket.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			PelnonoTicket entity = null;
			// make use of context, this is why we provide a context
			entity = (PelnonoTicket) context.get(mapper.createEntityHash(in.getTicket()));
			// The lookup order is: the context first, then the entity manager by the dto's id,
			// then a brand-new entity.
			if (entity != null) {
				return entity;
			}
			// look the entity up by the entity manager
			entity = (PelnonoTicket) context.findEntityByEntityManager(PelnonoTicket.class, in.getTicket().getId());
			// An entity found through the entity manager is registered under the dto's entity
			// hash, so later comments that point at the same ticket get it from the context.
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getTicket()), entity);
				return entity;
			}
			// With no entity in the context or the entity manager, a new one is created and filled
			// from the nested dto; that nested mapping registers the new entity in the context
			// itself.
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getTicket(), entity, context);
			return entity;
		}
		return null;
	}
	protected EnumCommentType toDto_commentType(TicketComment in, MappingContext context){
		if(in.getCommentType() != null) {
			// The two enums are matched by constant name, so a constant named NOTE on the entity
			// side needs a NOTE constant in the dto enum; otherwise Enum.valueOf throws
			// IllegalArgumentException.
			return EnumCommentType.valueOf(in.getCommentType().name());
		}
		return null;
	}
	
	protected net.pelnono.helpdesk.entities.EnumCommentType toEntity_commentType(TicketCommentDto in, TicketComment parentEntity, MappingContext context){
		if(in.getCommentType() != null){
			// This is the reverse of the name match above; a dto constant with no entity constant
			// of the same name throws IllegalArgumentException.
			return net.pelnono.helpdesk.entities.EnumCommentType.valueOf(in.getCommentType().name());
		}
		return null;
	}
	protected String toDto_shortname(TicketComment in, MappingContext context){
		return in.getShortname();
	}
	
	protected String toEntity_shortname(TicketCommentDto in, TicketComment parentEntity, MappingContext context){
		return in.getShortname();
	}
	
	/**
	 * This follows the same pattern as the ticket, with the same null handling, cache reuse,
	 * refresh and level handling, applied to the person who wrote the comment.
	 */
	protected PersonDto toDto_commentedby(TicketComment in, MappingContext context){
		if(in.getCommentedby() != null) {
			IMapper<PersonDto, Person> mapper = getToDtoMapper(PersonDto.class, in.getCommentedby().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			PersonDto dto = null;
			dto = (PersonDto) context.get(mapper.createDtoHash(in.getCommentedby()));
			if (dto != null) {
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getCommentedby(), context);
				}
				return dto;
			}
			context.increaseLevel();
			dto = mapper.createDto();
			mapper.mapToDTO(dto, in.getCommentedby(), context);
			context.decreaseLevel();
	
			return dto;
		}
		return null;
	}
	
	/**
	 * This follows the same lookup order as the ticket: the context, then the entity manager by
	 * the person dto's id, then a new Person filled by its mapper.
	 */
	protected Person toEntity_commentedby(TicketCommentDto in, TicketComment parentEntity, MappingContext context){
		if(in.getCommentedby() != null) {
			IMapper<PersonDto, Person> mapper = getToEntityMapper(in.getCommentedby().getClass(), Person.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Person entity = null;
			// make use of context, this is why we provide a context
			entity = (Person) context.get(mapper.createEntityHash(in.getCommentedby()));
			if (entity != null) {
				return entity;
			}
			// look the entity up by the entity manager
			entity = (Person) context.findEntityByEntityManager(Person.class, in.getCommentedby().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getCommentedby()), entity);
				return entity;
			}
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getCommentedby(), entity, context);
			return entity;
		}
		return null;
	}
	protected Date toDto_commented(TicketComment in, MappingContext context){
		return in.getCommented();
	}
	
	protected Date toEntity_commented(TicketCommentDto in, TicketComment parentEntity, MappingContext context){
		return in.getCommented();
	}
	protected String toDto_attachedFile(TicketComment in, MappingContext context){
		return in.getAttachedFile();
	}
	
	protected String toEntity_attachedFile(TicketCommentDto in, TicketComment parentEntity, MappingContext context){
		return in.getAttachedFile();
	}
	protected byte[] toDto_longdescription(TicketComment in, MappingContext context){
		return in.getLongdescription();
	}
	
	protected byte[] toEntity_longdescription(TicketCommentDto in, TicketComment parentEntity, MappingContext context){
		return in.getLongdescription();
	}
	
	@Override
	public String createDtoHash(Object in) {
		// Passing the dto class gives entity-to-dto registrations keys apart from the
		// dto-to-entity keys made with the entity class below.
		return HashUtil.createObjectWithIdHash(TicketCommentDto.class, in);
	}
	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(TicketComment.class, in);
	}

}
