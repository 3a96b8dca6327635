/*
 * Copies the fields of a User2 entity onto a User2Dto and back, including its single Firm
 * reference, which is mapped by a Firm mapper looked up through the injected IMapperAccess. Each
 * direction first registers the target object in the MappingContext, then copies the scalar fields
 * one by one and finally the Firm. The Firm step reuses an object already held in the context, or
 * on the entity side one found through the entity manager, so a Firm reached twice maps to one
 * instance. bindMapperAccess has to be called before any non-null Firm is mapped.
 */
package net.pelnono.app.it.model.dtos.mapper;

import net.pelnono.app.it.model.dtos.FirmDto;
import net.pelnono.app.it.model.dtos.User2Dto;
import net.pelnono.app.it.model.entities.Firm;
import net.pelnono.app.it.model.entities.User2;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * The Class User2DtoMapper is responsible to map a User2Dto
 * to a User2 entity and vice versa. 
 * In addition this class also maps the referenced Firm.
 *
 */
public class User2DtoMapper<DTO extends User2Dto, ENTITY extends User2> implements IMapper<DTO, ENTITY> {
	/**
	 * Set by bindMapperAccess and cleared by unbindMapperAccess; both lookup helpers dereference
	 * it, so mapping a non-null Firm while unbound ends in a NullPointerException.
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
	 * The argument is ignored; the field is cleared whichever access object is passed.
	 */
	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}
	
	public User2Dto createDto() {
		return new User2Dto();
	}
	
	public User2 createEntity() {
		return new User2();
	}
	
	/**
	* Maps a User2 to User2Dto using the given MappingContext context. 
	*
	* @param dto User2Dto
	* @param entity User2
	* @param context Context of the current mapping process.
	*/
	public void mapToDTO(User2Dto dto, User2 entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registering before any field is copied lets a nested mapping that reaches this same
		// User2 find this dto in the context instead of building a second one.
		context.register(createDtoHash(entity), dto);		
		
		dto.setId(toDto_id(entity, context));			
		dto.setLastName(toDto_lastName(entity, context));			
		dto.setFirstName(toDto_firstName(entity, context));			
		dto.setUserId(toDto_userId(entity, context));			
		dto.setEmailAdress(toDto_emailAdress(entity, context));			
		dto.setIsAdmin(toDto_isAdmin(entity, context));			
		// The Firm is mapped last, so the registered dto already holds its id and plain values
		// when the nested mapping runs.
		dto.setFirm(toDto_firm(entity, context));			
	}

	/**
	* Maps a User2Dto to User2 using the given MappingContext context. 
	*
	* @param dto User2Dto
	* @param entity User2
	* @param context Context of the current mapping process.
	*/
	public void mapToEntity(User2Dto dto, User2 entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		
		// The entity and the dto as mapping root are both keyed by the same hash of the dto.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);		
		
		entity.setId(toEntity_id(dto, entity, context));	
		entity.setLastName(toEntity_lastName(dto, entity, context));	
		entity.setFirstName(toEntity_firstName(dto, entity, context));	
		entity.setUserId(toEntity_userId(dto, entity, context));	
		entity.setEmailAdress(toEntity_emailAdress(dto, entity, context));	
		entity.setIsAdmin(toEntity_isAdmin(dto, entity, context));	
		entity.setFirm(toEntity_firm(dto, entity, context));	
	}
	
	/**
	 * Each scalar toDto_ and toEntity_ method copies one value unchanged and leaves the context
	 * and parent entity unused; a subclass can override one of these protected methods to change
	 * how that field is copied.
	 */
	protected String toDto_id(User2 in, MappingContext context){ 

		String dtoResult = in.getId();
		return dtoResult;

	}
			
	protected String toEntity_id(User2Dto in, User2 parentEntity, MappingContext context){
		
		String entityResult = in.getId();
		return entityResult;		
	}
	
	protected String toDto_lastName(User2 in, MappingContext context){ 

		String dtoResult = in.getLastName();
		return dtoResult;

	}
			
	protected String toEntity_lastName(User2Dto in, User2 parentEntity, MappingContext context){
		
		String entityResult = in.getLastName();
		return entityResult;		
	}
	
	protected String toDto_firstName(User2 in, MappingContext context){ 

		String dtoResult = in.getFirstName();
		return dtoResult;

	}
			
	protected String toEntity_firstName(User2Dto in, User2 parentEntity, MappingContext context){
		
		String entityResult = in.getFirstName();
		return entityResult;		
	}
	
	protected String toDto_userId(User2 in, MappingContext context){ 

		String dtoResult = in.getUserId();
		return dtoResult;

	}
			
	protected String toEntity_userId(User2Dto in, User2 parentEntity, MappingContext context){
		
		String entityResult = in.getUserId();
		return entityResult;		
	}
	
	protected String toDto_emailAdress(User2 in, MappingContext context){ 

		String dtoResult = in.getEmailAdress();
		return dtoResult;

	}
			
	protected String toEntity_emailAdress(User2Dto in, User2 parentEntity, MappingContext context){
		
		String entityResult = in.getEmailAdress();
		return entityResult;		
	}
	
	protected boolean toDto_isAdmin(User2 in, MappingContext context){ 

		boolean dtoResult = in.getIsAdmin();
		return dtoResult;

	}
			
	protected boolean toEntity_isAdmin(User2Dto in, User2 parentEntity, MappingContext context){
		
		boolean entityResult = in.getIsAdmin();
		return entityResult;		
	}
	
	protected FirmDto toDto_firm(User2 in, MappingContext context){
		// A null Firm yields a null FirmDto without any mapper lookup.
		if(in.getFirm() != null) {
			// The mapper is looked up by the Firm's runtime class, so a Firm subclass gets the
			// mapper registered for that subclass; a missing mapper fails fast.
			@SuppressWarnings("unchecked")
			IMapper<FirmDto, Firm> mapper = (IMapper<FirmDto, Firm>) getToDtoMapper(
					FirmDto.class,
					in.getFirm().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			FirmDto dto = null;
			// A FirmDto already in the context is returned as is and refilled only in refresh
			// mode, so two users of the same firm share one FirmDto.
			dto = context.get(mapper.createDtoHash(in.getFirm()));
			if(dto != null) {
				if(context.isRefresh()) {
					mapper.mapToDTO(dto, in.getFirm(), context);
				}
				return dto;
			}
			// The context level is raised just while the new FirmDto is filled and lowered again
			// before it is returned.
			context.increaseLevel();
			dto = mapper.createDto();
			mapper.mapToDTO(dto, in.getFirm(), context);
			context.decreaseLevel();
			return dto;
		} 			
		return null;
	}
			
	protected Firm toEntity_firm(User2Dto in, User2 parentEntity, MappingContext context){
		// Resolution order is an entity already in this context, then one loaded by id through the
		// entity manager, then a new entity filled from the dto.
		if(in.getFirm() != null) {
			@SuppressWarnings("unchecked")
			IMapper<FirmDto, Firm> mapper = 
			 (IMapper<FirmDto, Firm>) getToEntityMapper(
			 	in.getFirm().getClass(),
				Firm.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Firm entity = null;
			entity = context.get(mapper.createEntityHash(in.getFirm()));
			if(entity != null) {
				return entity;
			}
			
			// A loaded entity is registered so later references to the same FirmDto in this
			// mapping reuse it; it is returned without copying the dto's fields onto it.
			entity = (Firm) context.findEntityByEntityManager(Firm.class, in.getFirm().getId());
			if(entity != null) {
				context.register(mapper.createEntityHash(in.getFirm()), entity);
				return entity;
			}

			// Reached only when both lookups miss, for example a FirmDto whose id is not stored
			// yet.
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getFirm(), entity, context);
			return entity;
		} 		
		return null;
	}		
			
	
	/**
	 * Both hash methods pass a fixed class with the given object to HashUtil: createDtoHash uses
	 * User2Dto.class and createEntityHash uses User2.class.
	 */
	public String createDtoHash(Object ins) {
		return HashUtil.createObjectWithIdHash(User2Dto.class, ins);
	}

	public String createEntityHash(Object ins) {
		return HashUtil.createObjectWithIdHash(User2.class, ins);
	}
}
