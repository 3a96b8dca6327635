package net.pelnono.helpdeskmanual.dtos.mapper;

import net.pelnono.helpdesk.dtos.EnumCommentType;
import net.pelnono.helpdesk.entities.TicketComment;
import net.pelnono.helpdeskmanual.dtos.PartOfCommentDto;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/** 
 * The Class PartOfCommentDtoMapper.
 */
public class PartOfCommentDtoMapper<DTO extends net.pelnono.helpdeskmanual.dtos.PartOfCommentDto, ENTITY extends TicketComment> implements IMapper<DTO,ENTITY> {
	
	private IMapperAccess mapperAccess;
	
	/**
	 * Fails with a NullPointerException when called before bindMapperAccess or after
	 * unbindMapperAccess.
	 */
	protected <D, E> IMapper<D, E> getToDtoMapper(Class<D> dtoClass, Class<E> entityClass) {
		return mapperAccess.getToDtoMapper(dtoClass, entityClass);
	}

	protected <D, E> IMapper<D, E> getToEntityMapper(Class<D> dtoClass, Class<E> entityClass) {
		return mapperAccess.getToEntityMapper(dtoClass, entityClass);
	}


	protected void bindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = mapperAccess;
	}
	
	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		// Clears the reference whatever argument is passed; later lookups of nested mappers then
		// fail.
		this.mapperAccess = null;
	}	
	
	/**
	 * Creates a new <code>net.pelnono.helpdesk.entities.TicketComment</code> instance.
	 *
	 * @return the ticket comment entity
	 */
	public TicketComment createEntity() {
		return new TicketComment();
	}
	
	/**
	 * Creates a new <code>net.pelnono.helpdeskmanual.dtos.PartOfCommentDto</code> instance.
	 *
	 * @return the net.pelnono.helpdeskmanual.dtos. part of comment dto
	 */
	public net.pelnono.helpdeskmanual.dtos.PartOfCommentDto createDto() {
		return new net.pelnono.helpdeskmanual.dtos.PartOfCommentDto();
	}
	
	/**
	 * This method maps the entity net.pelnono.helpdesk.entities.TicketComment into the DTO net.pelnono.helpdeskmanual.dtos.PartOfCommentDto.
	 *
	 * @param dto
	 *            will be filled with entity data
	 * @param entity
	 *            the entity instance containing the data
	 * @param context
	 *            the context for bidirectional mappings
	 */
	public void mapToDTO(net.pelnono.helpdeskmanual.dtos.PartOfCommentDto dto, TicketComment entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registers the DTO under the entity's hash before the fields are copied, so a
		// back-reference met during this mapping finds the same DTO in the context instead of a
		// new one.
		context.register(createDtoHash(entity), dto);
		// Replaces the random UUID from the DTO constructor with the entity's id, which changes
		// the DTO's equalVersions identity.
		dto.setId(toDto_id(entity, context));
		dto.setShortname(toDto_shortname(entity, context));
		dto.setCommentType(toDto_commentType(entity, context));
		dto.setCommentSerial(toDto_commentSerial(entity, context));
		// Longdescription and ticket are not copied in either direction; a DTO built here keeps
		// them null.
		dto.setAttachedFile(toDto_attachedFile(entity, context));
		
	}
	
	/**
	 * This method maps the DTO net.pelnono.helpdeskmanual.dtos.PartOfCommentDto into the entity net.pelnono.helpdesk.entities.TicketComment.
	 *
	 * @param dto
	 *            the DTO instance containing the data
	 * @param entity
	 *            will be filled with net.pelnono.helpdeskmanual.dtos.PartOfCommentDto data
	 * @param context
	 *            the context for bidirectional mappings
	 */
	public void mapToEntity(net.pelnono.helpdeskmanual.dtos.PartOfCommentDto dto, TicketComment entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The entity is registered under the DTO's hash, and the DTO as mapping root under the
		// same key, before any field is set.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		// Copies the DTO id onto the entity, so a DTO made with its constructor carries its random
		// UUID into a new entity.
		entity.setId(toEntity_id(dto, entity, context));
		entity.setShortname(toEntity_shortname(dto, entity, context));
		entity.setCommentType(toEntity_commentType(dto, entity, context));
		// A primitive long always maps; a DTO that never set the serial writes 0 to the entity.
		entity.setCommentSerial(toEntity_commentSerial(dto, entity, context));
		entity.setAttachedFile(toEntity_attachedFile(dto, entity, context));
		
	}
	
	
	protected String toDto_id(TicketComment in, MappingContext context){
		
		return in.getId();
	}
	
	protected String toEntity_id(net.pelnono.helpdeskmanual.dtos.PartOfCommentDto in, TicketComment parentEntity, MappingContext context){
		
		return in.getId();
	}
	
	protected String toDto_shortname(TicketComment in, MappingContext context){
		
		return in.getShortname();
	}
	
	protected String toEntity_shortname(net.pelnono.helpdeskmanual.dtos.PartOfCommentDto in, TicketComment parentEntity, MappingContext context){
		
		return in.getShortname();
	}
	
	protected EnumCommentType toDto_commentType(TicketComment in, MappingContext context){
		
		// The two enums are separate types matched by constant name; a null type stays null, and a
		// name missing on the other side makes valueOf throw IllegalArgumentException.
		if(in.getCommentType() != null) {
			return EnumCommentType.valueOf(in.getCommentType().name());
		}
		return null;
	}
	
	protected net.pelnono.helpdesk.entities.EnumCommentType toEntity_commentType(net.pelnono.helpdeskmanual.dtos.PartOfCommentDto in, TicketComment parentEntity, MappingContext context){
		
		if(in.getCommentType() != null) {
			// Same name-based match toward the entity enum; a DTO constant the entity enum lacks
			// throws IllegalArgumentException.
			return net.pelnono.helpdesk.entities.EnumCommentType.valueOf(in.getCommentType().name());
		}
		return null;
	}
	
	protected long toDto_commentSerial(TicketComment in, MappingContext context){
		
		return in.getCommentSerial();
	}
	
	protected long toEntity_commentSerial(net.pelnono.helpdeskmanual.dtos.PartOfCommentDto in, TicketComment parentEntity, MappingContext context){
		
		return in.getCommentSerial();
	}
	
	protected String toDto_attachedFile(TicketComment in, MappingContext context){
		
		return in.getAttachedFile();
	}
	
	protected String toEntity_attachedFile(net.pelnono.helpdeskmanual.dtos.PartOfCommentDto in, TicketComment parentEntity, MappingContext context){
		
		return in.getAttachedFile();
	}
	
	/**
	 * Creates a unique hash for a given DTO (used for backlinks/opposite reference in the mapping framework).
	 *
	 * @param in
	 *            a {@link net.pelnono.helpdeskmanual.dtos.PartOfCommentDto}
	 * @return a unique {@link String} in order to identify the instance
	 */
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(net.pelnono.helpdeskmanual.dtos.PartOfCommentDto.class,
				in);
	}

	/**
	 * Creates a unique hash for a given entity (used for backlinks/opposite reference in the mapping framework).
	 *
	 * @param in
	 *            a {@link TicketComment}
	 * @return a unique {@link String} in order to identify the instance
	 */
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(TicketComment.class, in);
	}	
}
