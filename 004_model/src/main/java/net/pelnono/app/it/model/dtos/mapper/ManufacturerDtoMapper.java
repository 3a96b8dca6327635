/*
 * Copies the three string fields id, manufacturer and manufacturerId between a Manufacturer entity
 * and its ManufacturerDto, in either direction. Each direction first registers the target object
 * in the caller's MappingContext under a hash key. It then fills the target through one small
 * per-field converter per field, which subclasses can override. The IMapperAccess bound through
 * bindMapperAccess is reachable through the two lookup helpers for finding mappers of other types.
 */
package net.pelnono.app.it.model.dtos.mapper;

import net.pelnono.app.it.model.dtos.ManufacturerDto;
import net.pelnono.app.it.model.entities.Manufacturer;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class ManufacturerDtoMapper<DTO extends ManufacturerDto, ENTITY extends Manufacturer>
		implements
			IMapper<DTO, ENTITY> {

	/**
	 * Set by bindMapperAccess and cleared by unbindMapperAccess; both lookup helpers dereference
	 * it, so they need a bound instance.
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
		// The argument is not compared with the held instance, so any unbind call clears the
		// field.
		this.mapperAccess = null;
	}

	@Override
	public Manufacturer createEntity() {
		return new Manufacturer();
	}

	@Override
	public ManufacturerDto createDto() {
		return new ManufacturerDto();
	}

	@Override
	public void mapToDTO(ManufacturerDto dto, Manufacturer entity,
			MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registering before the fields are copied lets a nested mapping that uses this context
		// find this DTO under the same key, which is built from the ManufacturerDto class and the
		// source entity.
		context.register(createDtoHash(entity), dto);

		dto.setId(toDto_id(entity, context));
		dto.setManufacturer(toDto_manufacturer(entity, context));
		dto.setManufacturerId(toDto_manufacturerId(entity, context));
	}

	@Override
	public void mapToEntity(ManufacturerDto dto, Manufacturer entity,
			MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createEntityHash(dto), entity);
		// The same key is also recorded as the mapping root, paired with the source DTO.
		context.registerMappingRoot(createEntityHash(dto), dto);

		entity.setId(toEntity_id(dto, entity, context));
		entity.setManufacturer(toEntity_manufacturer(dto, entity, context));
		entity.setManufacturerId(toEntity_manufacturerId(dto, entity, context));

	}

	protected String toDto_id(Manufacturer in, MappingContext context) {

		String result = in.getId();

		return result;
	}

	protected String toEntity_id(ManufacturerDto in, Manufacturer parentEntity,
			MappingContext context) {

		String result = in.getId();

		return result;
	}

	protected String toDto_manufacturer(Manufacturer in, MappingContext context) {

		String result = in.getManufacturer();

		return result;
	}

	protected String toEntity_manufacturer(ManufacturerDto in,
			Manufacturer parentEntity, MappingContext context) {

		String result = in.getManufacturer();

		return result;
	}

	protected String toDto_manufacturerId(Manufacturer in,
			MappingContext context) {

		String result = in.getManufacturerId();

		return result;
	}

	protected String toEntity_manufacturerId(ManufacturerDto in,
			Manufacturer parentEntity, MappingContext context) {

		String result = in.getManufacturerId();

		return result;
	}

	@Override
	public String createDtoHash(Object in) {
		// The key pairs the ManufacturerDto class with the passed object; createEntityHash below
		// uses the Manufacturer class instead, so the two directions' keys differ by class.
		return HashUtil.createObjectWithIdHash(
				net.pelnono.app.it.model.dtos.ManufacturerDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(
				net.pelnono.app.it.model.entities.Manufacturer.class, in);
	}

}
