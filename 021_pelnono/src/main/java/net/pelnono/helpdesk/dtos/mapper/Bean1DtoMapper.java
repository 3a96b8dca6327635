/*
 * Copies the two attributes between Bean1 objects and their DTOs with no context registration,
 * because neither side has an id to build a key from; both hash methods throw
 * UnsupportedOperationException. Mapper lookup goes through an IMapperAccess bound by
 * bindMapperAccess, though the mapping here makes no lookups.
 */
package net.pelnono.helpdesk.dtos.mapper;

import net.pelnono.helpdesk.dtos.Bean1Dto;
import net.pelnono.helpdesk.entities.Bean1;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;

public class Bean1DtoMapper<DTO extends Bean1Dto, ENTITY extends Bean1>
		implements IMapper<DTO, ENTITY> {

	private IMapperAccess mapperAccess;

	/**
	 * In this generic variant the returned mapper is typed by the class arguments, so callers need
	 * no cast.
	 */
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
		// The reference is cleared whatever argument is passed.
		this.mapperAccess = null;
	}

	@Override
	public Bean1 createEntity() {
		return new Bean1();
	}

	@Override
	public Bean1Dto createDto() {
		return new Bean1Dto();
	}

	@Override
	public void mapToDTO(Bean1Dto dto, Bean1 entity, MappingContext context) {
		// The context is required even though none of the copy methods below reads it.
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// Values are copied as they are; a null beanAttribute2 stays null, as its Integer type
		// allows.
		dto.setBeanAttribute1(toDto_beanAttribute1(entity, context));
		dto.setBeanAttribute2(toDto_beanAttribute2(entity, context));
	}

	@Override
	public void mapToEntity(Bean1Dto dto, Bean1 entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		entity.setBeanAttribute1(toEntity_beanAttribute1(dto, entity, context));
		entity.setBeanAttribute2(toEntity_beanAttribute2(dto, entity, context));
	}

	protected String toDto_beanAttribute1(Bean1 in, MappingContext context) {

		return in.getBeanAttribute1();
	}

	protected String toEntity_beanAttribute1(Bean1Dto in,
			Bean1 parentEntity, MappingContext context) {

		return in.getBeanAttribute1();
	}

	protected Integer toDto_beanAttribute2(Bean1 in, MappingContext context) {

		return in.getBeanAttribute2();
	}

	protected Integer toEntity_beanAttribute2(Bean1Dto in,
			Bean1 parentEntity, MappingContext context) {

		return in.getBeanAttribute2();
	}

	@Override
	public String createDtoHash(Object in) {
		// Any caller that tries to cache a Bean1 in a MappingContext by key fails here.
		throw new UnsupportedOperationException("No id attribute available");
	}

	@Override
	public String createEntityHash(Object in) {
		throw new UnsupportedOperationException("No id attribute available");
	}

}
