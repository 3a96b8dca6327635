/*
 * Copies the three string fields of a Supplier (id, supplier, supplierId) between the entity and
 * SupplierDto. In each direction the target is registered in the MappingContext before the copy.
 * There are no references, so the mapping methods never consult the bound IMapperAccess.
 */
package net.pelnono.app.it.model.dtos.mapper;

import net.pelnono.app.it.model.dtos.SupplierDto;
import net.pelnono.app.it.model.entities.Supplier;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class SupplierDtoMapper<DTO extends SupplierDto, ENTITY extends Supplier>
		implements
			IMapper<DTO, ENTITY> {

	// needed services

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
	 * The field is cleared whichever instance is passed.
	 */
	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}

	public SupplierDtoMapper() {
	}

	public Supplier createEntity() {
		return new Supplier();
	}

	public SupplierDto createDto() {
		return new SupplierDto();
	}

	/**
	 * maps Supplier to SupplierDto
	 * 
	 */
	public void mapToDTO(SupplierDto dto, Supplier in,
			MappingContext context) {

		// The context is checked before registration, so a null context changes nothing.
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// The DTO is registered first, so context lookups by this supplier's hash return this DTO.
		context.register(createDtoHash(in), dto);

		dto.setId(toDto_id(in, context));

		dto.setSupplier(toDto_supplier(in, context));

		dto.setSupplierId(toDto_supplierId(in, context));

	}

	/**
	 * maps SupplierDto to Supplier
	 * 
	 */
	public void mapToEntity(SupplierDto dto, Supplier in,
			MappingContext context) {

		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// The entity is keyed by Supplier.class with the DTO, and the DTO is also recorded as the
		// mapping root under that key.
		context.register(createEntityHash(dto), in);
		context.registerMappingRoot(createEntityHash(dto), dto);

		in.setId(toEntity_id(dto, in, context));

		// This is a plain string copy in both directions, and a null value passes through
		// unchanged.
		in.setSupplier(toEntity_supplier(dto, in, context));

		in.setSupplierId(toEntity_supplierId(dto, in, context));

	}

	protected String toDto_id(Supplier in, MappingContext context) {

		String _id;
		_id = in.getId();
		return _id;
	}

	protected String toEntity_id(SupplierDto in, Supplier parentEntity,
			MappingContext context) {

		String _id;
		_id = in.getId();
		return _id;

	}

	protected String toDto_supplier(Supplier in, MappingContext context) {

		String _supplier;
		_supplier = in.getSupplier();
		return _supplier;
	}

	protected String toEntity_supplier(SupplierDto in, Supplier parentEntity,
			MappingContext context) {

		String _supplier;
		_supplier = in.getSupplier();
		return _supplier;

	}

	protected String toDto_supplierId(Supplier in, MappingContext context) {

		String _supplierId;
		_supplierId = in.getSupplierId();
		return _supplierId;
	}

	protected String toEntity_supplierId(SupplierDto in, Supplier parentEntity,
			MappingContext context) {

		String _supplierId;
		_supplierId = in.getSupplierId();
		return _supplierId;

	}

	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(SupplierDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Supplier.class, in);
	}

}
