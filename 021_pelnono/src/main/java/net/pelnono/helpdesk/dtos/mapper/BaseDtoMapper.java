/*
 * Holds the mapping shared by the mappers here that extend it: it copies id, version and the
 * creator and updater fields in both directions, and it looks up other mappers through an
 * IMapperAccess set by bindMapperAccess. Subclasses reach mapToDTO and mapToEntity through super
 * after registering their own objects. Because they override the hash methods, the registrations
 * made here reuse the subclass keys.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;

import net.pelnono.helpdesk.dtos.BaseDto;
import net.pelnono.helpdesk.entities.Base;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class BaseDtoMapper<DTO extends BaseDto, ENTITY extends Base>
		implements IMapper<DTO, ENTITY> {

	/**
	 * This field is null until bindMapperAccess runs; both lookup methods dereference it, so they
	 * throw NullPointerException before binding or after unbinding.
	 */
	private IMapperAccess mapperAccess;

	/**
	 * The raw IMapper return lets subclasses assign it to any typed IMapper variable without a
	 * cast, through an unchecked conversion.
	 */
	protected IMapper getToDtoMapper(Class<?> dtoClass,
			Class<?> entityClass) {
		return mapperAccess.getToDtoMapper(dtoClass, entityClass);
	}

	protected IMapper getToEntityMapper(Class<?> dtoClass,
			Class<?> entityClass) {
		return mapperAccess.getToEntityMapper(dtoClass, entityClass);
	}

	protected void bindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = mapperAccess;
	}

	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		// The argument is not compared with the bound instance; the field is cleared in every
		// case.
		this.mapperAccess = null;
	}

	@Override
	public Base createEntity() {
		return new Base();
	}

	@Override
	public BaseDto createDto() {
		return new BaseDto();
	}

	@Override
	public void mapToDTO(BaseDto dto, Base entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// In a subclass this key comes from the overriding createDtoHash, so it matches the key
		// the subclass registered.
		context.register(createDtoHash(entity), dto);

		dto.setId(toDto_id(entity, context));
		dto.setVersion(toDto_version(entity, context));
		dto.setCreatedBy(toDto_createdBy(entity, context));
		dto.setCreated(toDto_created(entity, context));
		dto.setUpdatedBy(toDto_updatedBy(entity, context));
		dto.setUpdated(toDto_updated(entity, context));
	}

	@Override
	public void mapToEntity(BaseDto dto, Base entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);

		entity.setId(toEntity_id(dto, entity, context));
		// The version is copied from the DTO like any other field, so the entity takes whatever
		// version the DTO carries.
		entity.setVersion(toEntity_version(dto, entity, context));
		entity.setCreatedBy(toEntity_createdBy(dto, entity, context));
		entity.setCreated(toEntity_created(dto, entity, context));
		entity.setUpdatedBy(toEntity_updatedBy(dto, entity, context));
		entity.setUpdated(toEntity_updated(dto, entity, context));
	}

	protected String toDto_id(Base in, MappingContext context) {

		return in.getId();
	}

	protected String toEntity_id(BaseDto in, Base parentEntity,
			MappingContext context) {

		return in.getId();
	}

	protected long toDto_version(Base in, MappingContext context) {

		return in.getVersion();
	}

	protected long toEntity_version(BaseDto in, Base parentEntity,
			MappingContext context) {

		return in.getVersion();
	}

	protected String toDto_createdBy(Base in, MappingContext context) {

		return in.getCreatedBy();
	}

	protected String toEntity_createdBy(BaseDto in, Base parentEntity,
			MappingContext context) {

		return in.getCreatedBy();
	}

	protected Date toDto_created(Base in, MappingContext context) {

		return in.getCreated();
	}

	protected Date toEntity_created(BaseDto in, Base parentEntity,
			MappingContext context) {

		return in.getCreated();
	}

	protected String toDto_updatedBy(Base in, MappingContext context) {

		return in.getUpdatedBy();
	}

	protected String toEntity_updatedBy(BaseDto in, Base parentEntity,
			MappingContext context) {

		return in.getUpdatedBy();
	}

	protected Date toDto_updated(Base in, MappingContext context) {

		return in.getUpdated();
	}

	protected Date toEntity_updated(BaseDto in, Base parentEntity,
			MappingContext context) {

		return in.getUpdated();
	}

	@Override
	public String createDtoHash(Object in) {
		// This is the base-level key; subclasses replace it, so it applies only when this class
		// maps plain Base objects.
		return HashUtil.createObjectWithIdHash(BaseDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Base.class, in);
	}

}
