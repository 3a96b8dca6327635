/*
 * Converts between a Devices entity and a DevicesDto: nine plain fields are copied one to one, and
 * the single firm reference is resolved through a FirmDto/Firm mapper obtained from the bound
 * IMapperAccess. Nested objects are looked up in the shared MappingContext before anything new is
 * made, so each firm appears once per mapping run. When mapping to an entity, the DTO's
 * measurement and partition lists are also handed to their child mappers, which attach or detach
 * children through the parent entity's add and remove methods. bindMapperAccess must have run
 * before any association is mapped.
 */
package net.pelnono.app.it.model.dtos.mapper;

import java.util.List;

import net.pelnono.app.it.model.dtos.DevicesDto;
import net.pelnono.app.it.model.dtos.FirmDto;
import net.pelnono.app.it.model.dtos.MeasurementDto;
import net.pelnono.app.it.model.dtos.PartitionsDto;
import net.pelnono.app.it.model.entities.Devices;
import net.pelnono.app.it.model.entities.Firm;
import net.pelnono.app.it.model.entities.Measurement;
import net.pelnono.app.it.model.entities.Partitions;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class DevicesDtoMapper<DTO extends DevicesDto, ENTITY extends Devices>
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

	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}

	
	public Devices createEntity(){
		return new Devices();
	}
	
	public DevicesDto createDto(){
		return new DevicesDto();
	}
	
	
	/**
	 * A null context throws IllegalArgumentException before anything is registered. The DTO is
	 * registered first, so the nested firm mapping can reach it through the context.
	 */
	public void mapToDTO(DevicesDto dto, Devices entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}		
		context.register(createDtoHash(entity), dto);
		dto.setId( toDto_id(entity, context) );
		dto.setInventoryNr( toDto_inventoryNr(entity, context) );
		dto.setDeviceName( toDto_deviceName(entity, context) );
		dto.setModelNr( toDto_modelNr(entity, context) );
		dto.setIpAddress( toDto_ipAddress(entity, context) );
		dto.setStatus( toDto_status(entity, context) );
		dto.setCheckStatus( toDto_checkStatus(entity, context) );
		dto.setCheckSpace( toDto_checkSpace(entity, context) );
		// The firm is filled last, after every scalar field, so the nested mapping sees a
		// DevicesDto that is already complete.
		dto.setFirm( toDto_firm(entity, context) );
		}
	public void mapToEntity(DevicesDto dto, Devices entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The entity is registered under the DTO's hash before its children are mapped. A firm or
		// child mapping that looks up this device in the context therefore gets this instance.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		entity.setId( toEntity_id(dto, entity, context) );
		entity.setInventoryNr( toEntity_inventoryNr(dto, entity, context) );
		entity.setDeviceName( toEntity_deviceName(dto, entity, context) );
		entity.setModelNr( toEntity_modelNr(dto, entity, context) );
		entity.setIpAddress( toEntity_ipAddress(dto, entity, context) );
		entity.setStatus( toEntity_status(dto, entity, context) );
		entity.setCheckStatus( toEntity_checkStatus(dto, entity, context) );
		entity.setCheckSpace( toEntity_checkSpace(dto, entity, context) );
		// The firm is resolved before the two child lists. The return values of the list helpers
		// are discarded, because they work by calling add and remove on the entity.
		entity.setFirm( toEntity_firm(dto, entity, context) );
		toEntity_measurements(dto, entity, context);
		toEntity_partitions(dto, entity, context);
			}

	protected String toDto_id(Devices in, MappingContext context) {

		// source attribute
		String _id = in.getId();

		return _id;
	}
		
	

	protected String toEntity_id(DevicesDto in, Devices parentEntity, MappingContext context){

		// source attribute
		String _id = in.getId();

		return _id;
	}

	protected String toDto_inventoryNr(Devices in, MappingContext context) {

		// source attribute
		String _inventoryNr = in.getInventoryNr();

		return _inventoryNr;
	}
		
	

	protected String toEntity_inventoryNr(DevicesDto in, Devices parentEntity, MappingContext context){

		// source attribute
		String _inventoryNr = in.getInventoryNr();

		return _inventoryNr;
	}

	protected String toDto_deviceName(Devices in, MappingContext context) {

		// source attribute
		String _deviceName = in.getDeviceName();

		return _deviceName;
	}
		
	

	protected String toEntity_deviceName(DevicesDto in, Devices parentEntity, MappingContext context){

		// source attribute
		String _deviceName = in.getDeviceName();

		return _deviceName;
	}

	protected String toDto_modelNr(Devices in, MappingContext context) {

		// source attribute
		String _modelNr = in.getModelNr();

		return _modelNr;
	}
		
	

	protected String toEntity_modelNr(DevicesDto in, Devices parentEntity, MappingContext context){

		// source attribute
		String _modelNr = in.getModelNr();

		return _modelNr;
	}

	protected String toDto_ipAddress(Devices in, MappingContext context) {

		// source attribute
		String _ipAddress = in.getIpAddress();

		return _ipAddress;
	}
		
	

	protected String toEntity_ipAddress(DevicesDto in, Devices parentEntity, MappingContext context){

		// source attribute
		String _ipAddress = in.getIpAddress();

		return _ipAddress;
	}

	protected String toDto_status(Devices in, MappingContext context) {

		// source attribute
		String _status = in.getStatus();

		return _status;
	}
		
	

	protected String toEntity_status(DevicesDto in, Devices parentEntity, MappingContext context){

		// source attribute
		String _status = in.getStatus();

		return _status;
	}

	/**
	 * The boolean is copied straight across. Unlike the String fields, it cannot carry null.
	 */
	protected boolean toDto_checkStatus(Devices in, MappingContext context) {

		// source attribute
		boolean _checkStatus = in.getCheckStatus();

		return _checkStatus;
	}
		
	

	protected boolean toEntity_checkStatus(DevicesDto in, Devices parentEntity, MappingContext context){

		// source attribute
		boolean _checkStatus = in.getCheckStatus();

		return _checkStatus;
	}

	protected boolean toDto_checkSpace(Devices in, MappingContext context) {

		// source attribute
		boolean _checkSpace = in.getCheckSpace();

		return _checkSpace;
	}
		
	

	protected boolean toEntity_checkSpace(DevicesDto in, Devices parentEntity, MappingContext context){

		// source attribute
		boolean _checkSpace = in.getCheckSpace();

		return _checkSpace;
	}

	/**
	 * Returns null when the entity has no firm. Otherwise it reuses a FirmDto already in the
	 * context, or builds and maps a new one.
	 */
	protected FirmDto toDto_firm(Devices in, MappingContext context) {

		// containment association
		if(in.getFirm() != null){
			// The mapper is looked up by the firm's runtime class, so a Firm subclass gets the
			// mapper registered for that subclass.
			IMapper<FirmDto, Firm> mapper = (IMapper<FirmDto, Firm>) getToDtoMapper(
				FirmDto.class, in.getFirm().getClass()
			);
			if(mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			};		
			FirmDto dto = null;
			// during merge operation we try to update the existing object graph
			dto = (FirmDto) context.get(mapper.createDtoHash(in.getFirm()));
			if (dto != null) {
				// A reused DTO is mapped again only when the context is in refresh mode. Otherwise
				// its existing values are kept as they are.
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getFirm(), context);
				}
				return dto;
			}
			// The nesting level is raised only around the creation of a new DTO, not when a cached
			// one is reused.
			context.increaseLevel();
			dto = (FirmDto)mapper.createDto();
			mapper.mapToDTO(dto, in.getFirm(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;		
	}
		
	

	/**
	 * Returns null when the DTO has no firm. Otherwise it tries three sources in order: the
	 * context, the EntityManager by the DTO's id, and a freshly created and mapped Firm.
	 */
	protected Firm toEntity_firm(DevicesDto in, Devices parentEntity, MappingContext context){

		// containment association
		if(in.getFirm() != null){
			
			IMapper<FirmDto, Firm> mapper = (IMapper<FirmDto, Firm>) 
				getToEntityMapper(in.getFirm().getClass(), Firm.class);

			if(mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			};
			Firm entity = null;
			// With FirmDtoMapper, a key created by mapToEntity matches this lookup, because that
			// method registers the entity under createEntityHash of the same FirmDto.
			entity = (Firm)context.get(mapper.createEntityHash(in.getFirm()));
			if(entity != null){
				return entity;
			}
//		during a merge operation we must use the instance from the db(if exists)			
			entity = (Firm)context.findEntityByEntityManager(Firm.class, in.getFirm().getId());
			if(entity != null){
				// Registering the stored firm lets later devices in the same run that point at
				// this firm skip the database lookup.
				context.register(mapper.createEntityHash(in.getFirm()), entity);
				return entity;
			}
			entity = (Firm)mapper.createEntity();
			mapper.mapToEntity(in.getFirm(), entity, context);
			return entity;
		}
		return null;		
	}
		
	

	protected List<MeasurementDto> toDto_measurements(Devices in, MappingContext context) {

		// containment association IMeasurement
		return null;	
	}
		
	

	/**
	 * Throws IllegalStateException when no MeasurementDto/Measurement mapper is bound. This check
	 * runs even if the DTO has no measurement list.
	 */
	protected List<Measurement> toEntity_measurements(DevicesDto in, Devices parentEntity, MappingContext context){

		// containment association
		IMapper<MeasurementDto,Measurement> mapper =
			getToEntityMapper(MeasurementDto.class, Measurement.class);
			
		if(mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		// The raw internal list is cast to IEntityMappingList so the list itself drives the
		// mapping. A list of any other type would fail with ClassCastException here.
		IEntityMappingList<MeasurementDto> childsList = 
			(IEntityMappingList<MeasurementDto>)in.internalGetMeasurements();
				
		// A null list leaves the entity's measurements untouched.
		if(childsList!=null){
			// The two callbacks route each mapped child through the parent entity:
			// addToMeasurements to attach it, and internalRemoveFromMeasurements to detach it.
			childsList.mapToEntity(mapper, 				child -> parentEntity.addToMeasurements(child), child -> parentEntity.internalRemoveFromMeasurements(child));
		}
		
		return null;		
	}
		
	

	protected List<PartitionsDto> toDto_partitions(Devices in, MappingContext context) {

		// containment association Partitions
		return null;	
	}
		
	

	/**
	 * Follows the same steps as the measurement mapping: a mapper check, a cast of the internal
	 * list, a skip on null, and add and remove callbacks on the parent entity.
	 */
	protected List<Partitions> toEntity_partitions(DevicesDto in, Devices parentEntity, MappingContext context){

		// containment association
		IMapper<PartitionsDto,Partitions> mapper =
			getToEntityMapper(PartitionsDto.class, Partitions.class);
			
		if(mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		IEntityMappingList<PartitionsDto> childsList = 
			(IEntityMappingList<PartitionsDto>)in.internalGetPartitions();
				
		if(childsList!=null){
			childsList.mapToEntity(mapper, 				child -> parentEntity.addToPartitions(child), child -> parentEntity.internalRemoveFromPartitions(child));
		}
		
		return null;		
	}
		
	

	
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(DevicesDto.class, in);
	}

	
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Devices.class, in);
	}

}
