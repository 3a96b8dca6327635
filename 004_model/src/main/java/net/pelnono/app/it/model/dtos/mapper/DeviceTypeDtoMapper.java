/*
 * Copies the three String fields id, deviceType and deviceId between a DeviceType entity and a
 * DeviceTypeDto, with one protected toDto_ or toEntity_ helper per field and direction. mapToDTO
 * and mapToEntity follow the same order: reject a null context, register the target in the
 * MappingContext under a HashUtil key, then set each field from its helper. Because the helpers
 * are protected, a subclass can change how one field converts without touching the rest of the
 * flow.
 */
package net.pelnono.app.it.model.dtos.mapper;

import net.pelnono.app.it.model.dtos.DeviceTypeDto;
import net.pelnono.app.it.model.entities.DeviceType;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class DeviceTypeDtoMapper<DTO extends DeviceTypeDto, ENTITY extends DeviceType>
		implements IMapper<DTO, ENTITY> {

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

	/**
	 * The argument is ignored and the field is simply cleared. Until the next bind, getToDtoMapper
	 * and getToEntityMapper throw NullPointerException.
	 */
	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}

	
	public DeviceType createEntity(){
		return new DeviceType();
	}
	
	public DeviceTypeDto createDto(){
		return new DeviceTypeDto();
	}
	
	
	public void mapToDTO(DeviceTypeDto dto, DeviceType entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}		
		// Registration comes before the field copies so that a nested mapper asking the context
		// for this entity's DTO hash reuses this instance instead of building a second one.
		context.register(createDtoHash(entity), dto);
		dto.setId( toDto_id(entity, context) );
		dto.setDeviceType( toDto_deviceType(entity, context) );
		dto.setDeviceId( toDto_deviceId(entity, context) );
		}
	public void mapToEntity(DeviceTypeDto dto, DeviceType entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Both entries are keyed by createEntityHash(dto). The entity is filed there for later
		// reuse, and the DTO is recorded as the mapping root under the same key.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		entity.setId( toEntity_id(dto, entity, context) );
		entity.setDeviceType( toEntity_deviceType(dto, entity, context) );
		entity.setDeviceId( toEntity_deviceId(dto, entity, context) );
			}

	protected String toDto_id(DeviceType in, MappingContext context) {

		// source attribute
		String _id = in.getId();

		return _id;
	}
		
	

	/**
	 * parentEntity and context are not read. The String is passed through unchanged, so a null id
	 * on the DTO becomes a null id on the entity.
	 */
	protected String toEntity_id(DeviceTypeDto in, DeviceType parentEntity, MappingContext context){

		// source attribute
		String _id = in.getId();

		return _id;
	}

	protected String toDto_deviceType(DeviceType in, MappingContext context) {

		// source attribute
		String _deviceType = in.getDeviceType();

		return _deviceType;
	}
		
	

	protected String toEntity_deviceType(DeviceTypeDto in, DeviceType parentEntity, MappingContext context){

		// source attribute
		String _deviceType = in.getDeviceType();

		return _deviceType;
	}

	protected String toDto_deviceId(DeviceType in, MappingContext context) {

		// source attribute
		String _deviceId = in.getDeviceId();

		return _deviceId;
	}
		
	

	protected String toEntity_deviceId(DeviceTypeDto in, DeviceType parentEntity, MappingContext context){

		// source attribute
		String _deviceId = in.getDeviceId();

		return _deviceId;
	}
		
	

	
	/**
	 * The key pairs DeviceTypeDto.class with whatever object is passed. mapToDTO passes the
	 * entity, not the DTO.
	 */
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(DeviceTypeDto.class, in);
	}

	
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(DeviceType.class, in);
	}

}
