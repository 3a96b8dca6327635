package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;

import net.pelnono.helpdesk.dtos.NamedDto;
import net.pelnono.helpdesk.entities.Named;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * The NamedDtoMapper maps beetween Named and NamedDto.
 * Extend this class to customize the mapping.
 */
@SuppressWarnings("all")
public  class NamedDtoMapper<DTO extends NamedDto, ENTITY extends Named>
			implements IMapper<DTO, ENTITY> {
			
	
	private IMapperAccess mapperAccess;

	protected IMapper getToDtoMapper(Class<?> dtoClass, Class<?> entityClass) {
		return mapperAccess.getToDtoMapper(dtoClass, entityClass);
	}

	protected IMapper getToEntityMapper(Class<?> dtoClass, Class<?> entityClass) {
		return mapperAccess.getToEntityMapper(dtoClass, entityClass);
	}

	protected void bindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = mapperAccess;
	}

	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}

	/**
	 * empty constructor
	 */
	public NamedDtoMapper() {
		super();
	}
	
	/**
	 * create and return a new Named
	 */
	public Named createEntity() {
		return new Named();
	}
		
	/**
	 * create and return a new NamedDto
	 */
	public NamedDto createDto() {
		return new NamedDto();
	}
	
	/** 
	 * Maps the Named  into the NamedDto.
	 * 
	 * @generated
	 */
	public void mapToDTO(NamedDto dto, Named entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createDtoHash(entity), dto);

		dto.setId(toDto_id(entity, context));
		dto.setVersion(toDto_version(entity, context));
		dto.setShortname(toDto_shortname(entity, context));
		dto.setLongdescription(toDto_longdescription(entity, context));
		dto.setCreatedBy(toDto_createdBy(entity, context));
		dto.setCreated(toDto_created(entity, context));
		dto.setUpdatedBy(toDto_updatedBy(entity, context));
		dto.setUpdated(toDto_updated(entity, context));
	}

	/** 
	 * Maps the NamedDto into the Named.
	 * 
	 * @generated
	 */
	public void mapToEntity(NamedDto dto, Named entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);

		entity.setId(toEntity_id(dto, entity, context));
		entity.setVersion(toEntity_version(dto, entity, context));
		entity.setShortname(toEntity_shortname(dto, entity, context));
		entity.setLongdescription(toEntity_longdescription(dto, entity, context));
		entity.setCreatedBy(toEntity_createdBy(dto, entity, context));
		entity.setCreated(toEntity_created(dto, entity, context));
		entity.setUpdatedBy(toEntity_updatedBy(dto, entity, context));
		entity.setUpdated(toEntity_updated(dto, entity, context));
	}
	/** 
	 * Maps the Named's id attribute to the NamedDto's id attribute.
	 * 
	 * @generated
	 */
	protected String toDto_id(Named in, MappingContext context){
		return in.getId();
	}
	
	/**
	 * Maps the id attribute to the Named using the supplied parentEntity.
	 * 
	 * @generated
	 */
	protected String toEntity_id(NamedDto in, Named parentEntity, MappingContext context){
		return in.getId();
	}

	/** 
	 * Maps the Named's version attribute to the NamedDto's version attribute.
	 * 
	 * @generated
	 */
	protected long toDto_version(Named in, MappingContext context){
		return in.getVersion();
	}
	
	/**
	 * Maps the version attribute to the Named using the supplied parentEntity.
	 * 
	 * @generated
	 */
	protected long toEntity_version(NamedDto in, Named parentEntity, MappingContext context){
		return in.getVersion();
	}

	/** 
	 * Maps the Named's shortname attribute to the NamedDto's shortname attribute.
	 * 
	 * @generated
	 */
	protected String toDto_shortname(Named in, MappingContext context){
		return in.getShortname();
	}
	
	/**
	 * Maps the shortname attribute to the Named using the supplied parentEntity.
	 * 
	 * @generated
	 */
	protected String toEntity_shortname(NamedDto in, Named parentEntity, MappingContext context){
		return in.getShortname();
	}

	/** 
	 * Maps the Named's longdescription attribute to the NamedDto's longdescription attribute.
	 * 
	 * @generated
	 */
	protected String toDto_longdescription(Named in, MappingContext context){
		return in.getLongdescription();
	}
	
	/**
	 * Maps the longdescription attribute to the Named using the supplied parentEntity.
	 * 
	 * @generated
	 */
	protected String toEntity_longdescription(NamedDto in, Named parentEntity, MappingContext context){
		return in.getLongdescription();
	}

	/** 
	 * Maps the Named's createdBy attribute to the NamedDto's createdBy attribute.
	 * 
	 * @generated
	 */
	protected String toDto_createdBy(Named in, MappingContext context){
		return in.getCreatedBy();
	}
	
	/**
	 * Maps the createdBy attribute to the Named using the supplied parentEntity.
	 * 
	 * @generated
	 */
	protected String toEntity_createdBy(NamedDto in, Named parentEntity, MappingContext context){
		return in.getCreatedBy();
	}

	/** 
	 * Maps the Named's created attribute to the NamedDto's created attribute.
	 * 
	 * @generated
	 */
	protected Date toDto_created(Named in, MappingContext context){
		return in.getCreated();
	}
	
	/**
	 * Maps the created attribute to the Named using the supplied parentEntity.
	 * 
	 * @generated
	 */
	protected Date toEntity_created(NamedDto in, Named parentEntity, MappingContext context){
		return in.getCreated();
	}

	/** 
	 * Maps the Named's updatedBy attribute to the NamedDto's updatedBy attribute.
	 * 
	 * @generated
	 */
	protected String toDto_updatedBy(Named in, MappingContext context){
		return in.getUpdatedBy();
	}
	
	/**
	 * Maps the updatedBy attribute to the Named using the supplied parentEntity.
	 * 
	 * @generated
	 */
	protected String toEntity_updatedBy(NamedDto in, Named parentEntity, MappingContext context){
		return in.getUpdatedBy();
	}

	/** 
	 * Maps the Named's updated attribute to the NamedDto's updated attribute.
	 * 
	 * @generated
	 */
	protected Date toDto_updated(Named in, MappingContext context){
		return in.getUpdated();
	}
	
	/**
	 * Maps the updated attribute to the Named using the supplied parentEntity.
	 * 
	 * @generated
	 */
	protected Date toEntity_updated(NamedDto in, Named parentEntity, MappingContext context){
		return in.getUpdated();
	}

	/**
	 * Create a hash for the dto class and its id (if any)
	 * 
	 * @generated
	 */
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(NamedDto.class, in);
	}

	/**
	 * Create a hash for the entity class and its id (if any)
	 * 
	 * @generated
	 */
	public String createEntityHash(Object in) {		
		return HashUtil.createObjectWithIdHash(Named.class, in);
	}

	
}
