/*
 * Converts between CauseSet entities and CauseSetDto objects within a shared MappingContext. Each
 * object is registered in the context before its fields are copied, so nested mappings in the same
 * context can find it. Mapping to the DTO copies the category enum after the superclass step.
 * Mapping to the entity copies the category and then merges the DTO's causes list into the entity
 * through add and remove callbacks. Both public mapping calls need a non-null context.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.List;

import net.pelnono.helpdesk.dtos.CauseDto;
import net.pelnono.helpdesk.dtos.CauseSetDto;
import net.pelnono.helpdesk.dtos.Ishikawa;
import net.pelnono.helpdesk.entities.Cause;
import net.pelnono.helpdesk.entities.CauseSet;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/** 
 * The DTO Mapper class for CauseSet entity.
 * 
 */
public class CauseSetDtoMapper<DTO extends CauseSetDto, ENTITY extends CauseSet> extends NamedDtoMapper<DTO, ENTITY> {


	@Override
	public CauseSet createEntity() {
		return new CauseSet();
	}

	@Override
	public CauseSetDto createDto() {
		return new CauseSetDto();
	}

	@Override
	public void mapToDTO(CauseSetDto dto, CauseSet entity, MappingContext context) {		
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registered before any field is copied, so a nested mapping that asks the context for
		// this key gets this DTO back instead of building a second one.
		context.register(createDtoHash(entity), dto);
		
		super.mapToDTO(dto, entity, context);
		
		// category
		dto.setCategory(toDto_category(entity, context));		

	}
	
	@Override
	public void mapToEntity(CauseSetDto dto, CauseSet entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createEntityHash(dto), entity);
		// The same key serves as the entity registration and the mapping root entry, both pointing
		// back to this DTO.
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, entity, context);
		
		// category
		entity.setCategory(toEntity_category(dto, entity, context));		 

		// causes
		toEntity_causes(dto, entity, context);

	}
		
	protected Ishikawa toDto_category( CauseSet in, MappingContext context){
		if(in.getCategory() != null ){
			// Converts by constant name: an entity constant named X becomes the DTO constant named
			// X, and Enum.valueOf throws IllegalArgumentException if the DTO enum lacks that name.
			return Ishikawa.valueOf(in.getCategory().name());
		}	
		return null;
	}
	
	
	protected net.pelnono.helpdesk.entities.Ishikawa toEntity_category( CauseSetDto in, CauseSet parentEntity, MappingContext context){
		if(in.getCategory() != null){				
				// Same name-based lookup in the other direction, so the two Ishikawa enums must
				// share constant names for a round trip to work.
				return net.pelnono.helpdesk.entities.Ishikawa.valueOf(in.getCategory().name());
		}
		return null;
	}
		
	
	/**
	 * mapToDTO never calls this, so a DTO produced by this mapper carries no causes.
	 */
	protected List<CauseDto> toDto_causes(CauseSet in, MappingContext context){
		// children are not mapped to the DTO side
		return null;
	}
	
	protected List<Cause> toEntity_causes(CauseSetDto in, CauseSet parentEntity, MappingContext context){
		// The mapper is checked before the list, so a missing Cause mapper throws even when the
		// DTO has no causes list.
		IMapper<CauseDto, Cause> mapper = getToEntityMapper(CauseDto.class, Cause.class);	
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}
		
		// A null list leaves the entity's causes untouched; the method always returns null, and
		// mapToEntity ignores the result.
		IEntityMappingList<CauseDto> childsList = (IEntityMappingList<CauseDto>)in.internalGetCauses(); 
		if (childsList != null) {
			childsList.mapToEntity(mapper, item -> parentEntity.addToCauses(item),
					                       item -> parentEntity.internalRemoveFromCauses(item));
			
		}
			
		return null;
	}
		

	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(CauseSetDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(CauseSet.class, in);
	}

}
