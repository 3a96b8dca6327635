/*
 * Copies user data between an fe_users entity and an fe_usersDto, with one protected toDto_ or
 * toEntity_ hook per field through which the plain getter values pass. mapToDTO fills an existing
 * DTO from the entity, and mapToEntity fills an existing entity from the DTO; both require a
 * non-null MappingContext and register their target in it before copying. The three Date fields
 * travel only toward the DTO. createEntity and createDto supply empty instances, and mapperAccess,
 * injected through bindMapperAccess, backs the two lookup helpers for mappers of other types.
 */
package net.pelnono.helpdesk.web.dtos.mapper;

import java.util.Date;

import net.pelnono.helpdesk.web.dtos.fe_usersDto;
import net.pelnono.helpdesk.web.entities.fe_users;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * The Class fe_usersDtoMapper.
 */
@SuppressWarnings("all")
public class fe_usersDtoMapper<DTO extends fe_usersDto, ENTITY extends fe_users> implements IMapper<DTO, ENTITY> {

	/**
	 * Set by bindMapperAccess and cleared to null by unbindMapperAccess; the getTo...Mapper
	 * helpers dereference it, so they throw NullPointerException when nothing is bound.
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

	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}

	@Override
	public fe_users createEntity() {
		return new fe_users();
	}

	@Override
	public fe_usersDto createDto() {
		return new fe_usersDto();
	}

	/**
	 * Maps the entity to the dto.
	 *
	 * @param dto     the dto
	 * @param entity  the entity
	 * @param context the context
	 */
	public void mapToDTO(fe_usersDto dto, fe_users entity, MappingContext context) {
		// Fails before any registration or copying, leaving the DTO untouched.
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The DTO is registered under a key built from the fe_usersDto class and the entity,
		// before any field is copied.
		context.register(createDtoHash(entity), dto);

		// uid is set first; setUid also reruns the DTO's installLazyCollections hook, so the id is
		// in place before the remaining fields fire their change events.
		dto.setUid(toDto_uid(entity, context));
		dto.setUsername(toDto_username(entity, context));
		dto.setEmail(toDto_email(entity, context));
		dto.setCrdate(toDto_crdate(entity, context));
		dto.setLastlogin(toDto_lastlogin(entity, context));
		dto.setIs_online(toDto_is_online(entity, context));
		dto.setDisable(toDto_disable(entity, context));
		dto.setCreationDate(toDto_creationDate(entity, context));
		dto.setLastLoginDate(toDto_lastLoginDate(entity, context));
		dto.setIsOnlineDate(toDto_isOnlineDate(entity, context));
	}

	/**
	 * Maps the dto to the entity.
	 *
	 * @param dto     the dto
	 * @param entity  the entity
	 * @param context the context
	 */
	public void mapToEntity(fe_usersDto dto, fe_users entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The entity and the DTO, as mapping root, both go under the same key, built from the
		// fe_users class and the DTO.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		
		// Only seven fields are written back; creationDate, lastLoginDate and isOnlineDate keep
		// whatever the entity already holds.
		entity.setUid(toEntity_uid(dto, entity, context));
		entity.setUsername(toEntity_username(dto, entity, context));
		entity.setEmail(toEntity_email(dto, entity, context));
		entity.setCrdate(toEntity_crdate(dto, entity, context));
		entity.setLastlogin(toEntity_lastlogin(dto, entity, context));
		entity.setIs_online(toEntity_is_online(dto, entity, context));
		entity.setDisable(toEntity_disable(dto, entity, context));
	}

	/**
	 * Each protected hook returns one field straight from its input, so a subclass can override a
	 * single hook to change how that one value is mapped.
	 */
	protected int toDto_uid(fe_users in, MappingContext context){
		return in.getUid();
	}
	protected int toEntity_uid(fe_usersDto in, fe_users parentEntity, MappingContext context){
		return in.getUid();
	}
	protected String toDto_username(fe_users in, MappingContext context){
		return in.getUsername();
	}
	protected String toEntity_username(fe_usersDto in, fe_users parentEntity, MappingContext context){
		return in.getUsername();
	}
	protected String toDto_email(fe_users in, MappingContext context){
		return in.getEmail();
	}
	protected String toEntity_email(fe_usersDto in, fe_users parentEntity, MappingContext context){
		return in.getEmail();
	}
	protected int toDto_crdate(fe_users in, MappingContext context){
		return in.getCrdate();
	}
	protected int toEntity_crdate(fe_usersDto in, fe_users parentEntity, MappingContext context){
		return in.getCrdate();
	}
	protected int toDto_lastlogin(fe_users in, MappingContext context){
		return in.getLastlogin();
	}
	protected int toEntity_lastlogin(fe_usersDto in, fe_users parentEntity, MappingContext context){
		return in.getLastlogin();
	}
	protected int toDto_is_online(fe_users in, MappingContext context){
		return in.getIs_online();
	}
	protected int toEntity_is_online(fe_usersDto in, fe_users parentEntity, MappingContext context){
		return in.getIs_online();
	}
	protected boolean toDto_disable(fe_users in, MappingContext context){
		return in.getDisable();
	}
	protected boolean toEntity_disable(fe_usersDto in, fe_users parentEntity, MappingContext context){
		return in.getDisable();
	}
	protected Date toDto_creationDate(fe_users in, MappingContext context){
		return in.getCreationDate();
	}
	protected Date toEntity_creationDate(fe_usersDto in, fe_users parentEntity, MappingContext context){
		return in.getCreationDate();
	}
	protected Date toDto_lastLoginDate(fe_users in, MappingContext context){
		return in.getLastLoginDate();
	}
	protected Date toEntity_lastLoginDate(fe_usersDto in, fe_users parentEntity, MappingContext context){
		return in.getLastLoginDate();
	}
	protected Date toDto_isOnlineDate(fe_users in, MappingContext context){
		return in.getIsOnlineDate();
	}
	protected Date toEntity_isOnlineDate(fe_usersDto in, fe_users parentEntity, MappingContext context){
		return in.getIsOnlineDate();
	}

	/**
	 * mapToDTO calls this with the entity as input; createEntityHash below is called by
	 * mapToEntity with the DTO as input.
	 */
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(fe_usersDto.class ,in);
	}

	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(fe_users.class ,in);
	}
}
