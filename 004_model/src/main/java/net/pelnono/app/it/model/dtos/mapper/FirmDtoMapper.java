/*
 * Maps a Firm entity to a FirmDto and back. Its two String fields, id and firmName, are copied in
 * both directions. In the entity direction, the DTO's devices and users lists are also passed to
 * child mappers from the bound IMapperAccess, which attach or detach each child through the parent
 * Firm's add and remove methods. The MappingContext keeps one instance per hash key, so a Firm
 * that is reached again while its own children are being mapped resolves to the object already in
 * progress.
 */
package net.pelnono.app.it.model.dtos.mapper;

import java.util.List;

import net.pelnono.app.it.model.dtos.DevicesDto;
import net.pelnono.app.it.model.dtos.FirmDto;
import net.pelnono.app.it.model.dtos.User2Dto;
import net.pelnono.app.it.model.entities.Devices;
import net.pelnono.app.it.model.entities.Firm;
import net.pelnono.app.it.model.entities.User2;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class FirmDtoMapper<DTO extends FirmDto, ENTITY extends Firm>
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
	 * Clears the field without looking at the argument. Any later mapper lookup throws
	 * NullPointerException until bindMapperAccess runs again.
	 */
	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}

	
	public Firm createEntity(){
		return new Firm();
	}
	
	public FirmDto createDto(){
		return new FirmDto();
	}
	
	
	/**
	 * Registering the DTO before its fields lets DevicesDtoMapper.toDto_firm find this FirmDto in
	 * the context and reuse it for every device of the same firm.
	 */
	public void mapToDTO(FirmDto dto, Firm entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}		
		context.register(createDtoHash(entity), dto);
		dto.setId( toDto_id(entity, context) );
		dto.setFirmName( toDto_firmName(entity, context) );
		}
	public void mapToEntity(FirmDto dto, Firm entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The Firm is registered before its devices are mapped. If a child device's mapping
		// reaches DevicesDtoMapper.toEntity_firm for this firm, its context lookup finds this
		// entity instead of creating another.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		entity.setId( toEntity_id(dto, entity, context) );
		entity.setFirmName( toEntity_firmName(dto, entity, context) );
		// Devices are mapped before users. Both helpers work by calling add and remove on the
		// entity, and their return values are not used.
		toEntity_devices(dto, entity, context);
		toEntity_users(dto, entity, context);
			}

	protected String toDto_id(Firm in, MappingContext context) {

		// source attribute
		String _id = in.getId();

		return _id;
	}
		
	

	protected String toEntity_id(FirmDto in, Firm parentEntity, MappingContext context){

		// source attribute
		String _id = in.getId();

		return _id;
	}

	protected String toDto_firmName(Firm in, MappingContext context) {

		// source attribute
		String _firmName = in.getFirmName();

		return _firmName;
	}
		
	

	protected String toEntity_firmName(FirmDto in, Firm parentEntity, MappingContext context){

		// source attribute
		String _firmName = in.getFirmName();

		return _firmName;
	}

	protected List<DevicesDto> toDto_devices(Firm in, MappingContext context) {

		// containment association IDevices
		return null;	
	}
		
	

	/**
	 * Throws IllegalStateException when no DevicesDto/Devices mapper is bound, even if the DTO
	 * holds no devices.
	 */
	protected List<Devices> toEntity_devices(FirmDto in, Firm parentEntity, MappingContext context){

		// containment association
		IMapper<DevicesDto,Devices> mapper =
			getToEntityMapper(DevicesDto.class, Devices.class);
			
		if(mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		// The internal list must be an IEntityMappingList; any other list type fails here with
		// ClassCastException.
		IEntityMappingList<DevicesDto> childsList = 
			(IEntityMappingList<DevicesDto>)in.internalGetDevices();
				
		// A null devices list leaves the Firm's devices as they are.
		if(childsList!=null){
			// Each mapped child passes through the parent: addToDevices attaches it and
			// internalRemoveFromDevices detaches it, which keeps the parent's list under the
			// entity's own methods.
			childsList.mapToEntity(mapper, 				child -> parentEntity.addToDevices(child), child -> parentEntity.internalRemoveFromDevices(child));
		}
		
		return null;		
	}
		
	

	protected List<User2Dto> toDto_users(Firm in, MappingContext context) {

		// containment association IUser2
		return null;	
	}
		
	

	/**
	 * Applies the same steps to users: a mapper check, a cast of internalGetUsers, a skip on null,
	 * and addToUsers and internalRemoveFromUsers callbacks on the parent Firm.
	 */
	protected List<User2> toEntity_users(FirmDto in, Firm parentEntity, MappingContext context){

		// containment association
		IMapper<User2Dto,User2> mapper =
			getToEntityMapper(User2Dto.class, User2.class);
			
		if(mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		IEntityMappingList<User2Dto> childsList = 
			(IEntityMappingList<User2Dto>)in.internalGetUsers();
				
		if(childsList!=null){
			childsList.mapToEntity(mapper, 				child -> parentEntity.addToUsers(child), child -> parentEntity.internalRemoveFromUsers(child));
		}
		
		return null;		
	}
		
	

	
	/**
	 * mapToDTO passes the Firm entity here, so the DTO key pairs FirmDto.class with the entity
	 * object.
	 */
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(FirmDto.class, in);
	}

	
	/**
	 * mapToEntity passes the FirmDto here, and DevicesDtoMapper.toEntity_firm builds its lookup
	 * key from the same DTO, so the two keys line up.
	 */
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Firm.class, in);
	}

}
