/*
 * Copies the int id and version between a BaseID entity and a BaseIDDto in either direction. Both
 * mapToDTO and mapToEntity first reject a null context, then register the target object in the
 * caller's MappingContext under a HashUtil key, and only then copy the fields. The IMapperAccess
 * field is set by bindMapperAccess and cleared by unbindMapperAccess, and it serves the two
 * protected mapper lookup helpers.
 */
package net.pelnono.app.it.model.dtos.mapper;

import net.pelnono.app.it.model.dtos.BaseIDDto;
import net.pelnono.app.it.model.entities.BaseID;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class BaseIDDtoMapper<DTO extends BaseIDDto, ENTITY extends BaseID>
		implements IMapper<DTO, ENTITY> {

	/**
	 * Null until bindMapperAccess runs and again after unbindMapperAccess; while it is null, both
	 * lookup helpers throw NullPointerException.
	 */
	private IMapperAccess mapperAccess;

	protected <D, E> IMapper<D, E> getToDtoMapper(Class<D> dtoClass,
			Class<E> entityClass) {

		return mapperAccess.getToDtoMapper(dtoClass, entityClass);
	}

	protected <D, E> IMapper<D, E> getToEntityMapper(Class<D> dtoClass,
			Class<E> entityClass) {

		return mapperAccess.getToEntityMapper(dtoClass, entityClass);
	}

	protected void bindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = mapperAccess;
	}

	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}

	
	public BaseID createEntity(){
		return new BaseID();
	}
	
	public BaseIDDto createDto(){
		return new BaseIDDto();
	}
	
	
	/**
	 * The DTO is registered before its fields are set, so any lookup of this entity's DTO hash
	 * made during mapping gets this instance.
	 */
	public void mapToDTO(BaseIDDto dto, BaseID entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}		
		context.register(createDtoHash(entity), dto);
		dto.setId( toDto_id(entity, context) );
		dto.setVersion( toDto_version(entity, context) );
		}
	public void mapToEntity(BaseIDDto dto, BaseID entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Both context entries use the hash of the DTO. The entity is filed under that key, and
		// the DTO is recorded as the mapping root for the same key.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		entity.setId( toEntity_id(dto, entity, context) );
		entity.setVersion( toEntity_version(dto, entity, context) );
			}

	protected int toDto_id(BaseID in, MappingContext context) {

		// source attribute
		int _id = in.getId();

		return _id;
	}
		
	

	protected int toEntity_id(BaseIDDto in, BaseID parentEntity, MappingContext context){

		// source attribute
		int _id = in.getId();

		return _id;
	}

	protected int toDto_version(BaseID in, MappingContext context) {

		// source attribute
		int _version = in.getVersion();

		return _version;
	}
		
	

	protected int toEntity_version(BaseIDDto in, BaseID parentEntity, MappingContext context){

		// source attribute
		int _version = in.getVersion();

		return _version;
	}
		
	

	
	/**
	 * mapToDTO passes the entity here, so the key pairs BaseIDDto.class with the entity object
	 * rather than with the DTO.
	 */
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(BaseIDDto.class, in);
	}

	
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(BaseID.class, in);
	}

}
