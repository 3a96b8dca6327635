/*
 * Copies Product data between the entity and its DTO in both directions, using a shared
 * MappingContext that remembers objects already mapped under hash keys. mapToDTO adds the product
 * type to what the superclass maps. mapToEntity also adds the type and merges the DTO's release
 * children into the entity through the SWRelease mapper. Both public map methods need a non-null
 * context and register their target before any field is copied.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.List;

import net.pelnono.helpdesk.dtos.ProductDto;
import net.pelnono.helpdesk.dtos.ProductType;
import net.pelnono.helpdesk.dtos.SWReleaseDto;
import net.pelnono.helpdesk.entities.Product;
import net.pelnono.helpdesk.entities.SWRelease;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

@SuppressWarnings("all")
public class ProductDtoMapper<DTO extends ProductDto, ENTITY extends Product> extends NamedDtoMapper<DTO, ENTITY> {

	@Override
	public Product createEntity() {
		return new Product();
	}

	@Override
	public ProductDto createDto() {
		return new ProductDto();
	}

	@Override
	public void mapToDTO(ProductDto dto, Product entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registering before the superclass runs lets a reference that leads back to this product
		// reuse this DTO instead of building a second one.
		context.register(createDtoHash(entity), dto);
		super.mapToDTO(dto, entity, context);
		dto.setPtype(toDto_ptype(entity, context));
	}

	@Override
	public void mapToEntity(ProductDto dto, Product entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createEntityHash(dto), entity);
		// The entity key is computed from the DTO, which is the same way the toEntity_ reference
		// resolvers in these mappers look entities up.
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, entity, context);
		entity.setPtype(toEntity_ptype(dto, entity, context));
		toEntity_releases(dto, entity, context);
	}

	protected ProductType toDto_ptype(Product in, MappingContext context) {

		if (in.getPtype() != null) {
			// The two enums are matched by constant name, so an entity constant named N becomes
			// the DTO constant named N; valueOf throws IllegalArgumentException if the target enum
			// has no such name.
			return ProductType.valueOf(in.getPtype().name());
		}
		return null;
	}

	protected net.pelnono.helpdesk.entities.ProductType toEntity_ptype(ProductDto in, Product parentEntity, MappingContext context) {

		if (in.getPtype() != null) {
			return net.pelnono.helpdesk.entities.ProductType.valueOf(in.getPtype().name());
		}
		return null;
	}

	protected List<SWReleaseDto> toDto_releases(Product in, MappingContext context) {

		return null;
	}

	protected List<SWRelease> toEntity_releases(ProductDto in, Product parentEntity, MappingContext context) {
		// The mapper is looked up before the list is checked, so a missing SWRelease mapper fails
		// even when the DTO holds no releases.
		IMapper<SWReleaseDto, SWRelease> mapper = getToEntityMapper(net.pelnono.helpdesk.dtos.SWReleaseDto.class, SWRelease.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}
		IEntityMappingList<SWReleaseDto> childsList = (IEntityMappingList<SWReleaseDto>) in.internalGetReleases();
		if (childsList != null) {
			// The list decides what to merge, while the callbacks attach or detach a release on
			// the product; with a null list the product's releases are left untouched.
			childsList.mapToEntity(mapper, item -> parentEntity.addToReleases((SWRelease) item),
					item -> parentEntity.internalRemoveFromReleases((SWRelease) item));
		}
		return null;
	}

	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(ProductDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Product.class, in);
	}
}
