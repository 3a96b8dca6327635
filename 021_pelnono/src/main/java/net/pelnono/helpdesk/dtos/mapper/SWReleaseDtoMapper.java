/*
 * Copies software releases between the SWRelease entity and SWReleaseDto, on top of the mapping
 * inherited from NamedDtoMapper. Each direction registers the target in the MappingContext, runs
 * the superclass mapping, and then maps the due date, the product reference and, from dto to
 * entity only, the milestones. The product is resolved through another mapper, and an instance
 * already known to the context is reused. Milestone changes recorded in the dto's list are applied
 * to the entity through add and remove callbacks.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;
import java.util.List;

import net.pelnono.helpdesk.dtos.MilestoneDto;
import net.pelnono.helpdesk.dtos.ProductDto;
import net.pelnono.helpdesk.dtos.SWReleaseDto;
import net.pelnono.helpdesk.entities.Milestone;
import net.pelnono.helpdesk.entities.Product;
import net.pelnono.helpdesk.entities.SWRelease;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

@SuppressWarnings("all")
public class SWReleaseDtoMapper<DTO extends SWReleaseDto,ENTITY extends SWRelease> extends NamedDtoMapper<DTO,ENTITY>  {
	
	@Override
	public SWRelease createEntity() {
		return new SWRelease();
	}
	
	@Override
	public SWReleaseDto createDto() {
		return new SWReleaseDto();
	}
	
	@Override
	public void mapToDTO(SWReleaseDto dto, SWRelease in ,MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		
		// register mapping from entity to dto for later resolving
		context.register(createDtoHash(in), dto);
		// Registration comes before super so that any nested mapping reaching this release again
		// finds this dto in the context.
		super.mapToDTO(dto, in, context);	
		dto.setDue(toDto_due(in, context));
		dto.setProduct(toDto_product(in, context));
	}
	
	@Override
	public void mapToEntity(SWReleaseDto dto, SWRelease in ,MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		
		// register mapping from dto to entity for later resolving
		context.register(createEntityHash(dto), in);
		// The dto is kept as a mapping root under the same key used for the entity registration
		// above.
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, in, context);	
		in.setDue(toEntity_due(dto, in, context));
		in.setProduct(toEntity_product(dto, in, context));
		// Milestones are mapped last and change the entity's collection in place; the method's
		// null result is discarded.
		toEntity_milestones(dto, in, context);
	}
	
	protected Date toDto_due(SWRelease in, MappingContext context){
		return in.getDue();
	}
	
	protected Date toEntity_due(SWReleaseDto in, SWRelease parentEntity, MappingContext context){
		return in.getDue();
	}
		
	/**
	 * Returns null when no product is set. The mapper is picked by the product's runtime class,
	 * and a missing mapper throws IllegalStateException.
	 */
	protected ProductDto toDto_product(SWRelease in, MappingContext context){
		if (in.getProduct() != null) {
			IMapper<ProductDto, Product> mapper = getToDtoMapper(ProductDto.class, in.getProduct().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
		
			ProductDto dto = null;
			// check the context if the dto already exists and use it if available
			dto = (ProductDto) context.get(mapper.createDtoHash(in.getProduct()));
			// Example: if two releases of one product are mapped in one context, the second call
			// returns the ProductDto built for the first one, refreshing its fields only when the
			// context is in refresh mode.
			if (dto != null) {
				// remap the fields of the known dto on refresh
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getProduct(), context);
				}
				return dto;
			}
			
			context.increaseLevel();
			dto = mapper.createDto();
			mapper.mapToDTO(dto, in.getProduct(), context);
			
			context.decreaseLevel();
			
			return dto;
		}
		return null;
	}
	
	/**
	 * The product entity is taken from the context first, then from the entity manager by the
	 * dto's id, and only then created and mapped from the dto.
	 */
	protected Product toEntity_product(SWReleaseDto in, SWRelease parentEntity, MappingContext context){
		if (in.getProduct() != null) {
			IMapper<ProductDto, Product> mapper = getToEntityMapper(in.getProduct().getClass(), Product.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			
			// the entity could have been registered already in the context
			Product entity = null;
			entity = (Product) context.get(mapper.createEntityHash(in.getProduct()));
			if (entity != null) {
				return entity;
			}
			
			// otherwise use the managed instance from the entity manager if there is one
			entity = context.findEntityByEntityManager(Product.class, in.getProduct().getId());
			if (entity != null) {
				// The loaded instance is registered so later references to the same product dto in
				// this run resolve from the context.
				context.register(mapper.createEntityHash(in.getProduct()), entity);
				return entity;
			}
			
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getProduct(), entity, context);
			
			return entity;
		}
		return null;
	}
	
	protected List<MilestoneDto> toDto_milestones(SWRelease in, MappingContext context){
		return null;
	}
	
	/**
	 * Uses the milestone mapper looked up by fixed classes. A null list leaves the entity's
	 * milestones unchanged, and the method returns null in every case.
	 */
	protected List<Milestone> toEntity_milestones(SWReleaseDto in, SWRelease parentEntity, MappingContext context){
		IMapper<MilestoneDto, Milestone> mapper = getToEntityMapper(MilestoneDto.class, Milestone.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		// the dto collection applies its changes to the parent entity
		IEntityMappingList<MilestoneDto> childsList = (IEntityMappingList<MilestoneDto>) ((SWReleaseDto) in).internalGetMilestones();
		if (childsList != null) {
			childsList.mapToEntity(mapper, milestone -> parentEntity.addToMilestones(milestone), milestone -> parentEntity.internalRemoveFromMilestones(milestone));
		}
		
		return null;
	}

	/**
	 * Dto and entity hashes are built with different classes, so the two directions keep separate
	 * keys in the context.
	 */
	@Override
	public String createDtoHash(Object in){
		return HashUtil.createObjectWithIdHash(SWReleaseDto.class, in);
	}
	
	@Override
	public String createEntityHash(Object in){
		return HashUtil.createObjectWithIdHash(SWRelease.class, in);
	}
}
