// Stand-in for the platform's mapper lookup (not served).
package org.eclipse.osbp.dsl.dto.lib;

/** Finds the mapper for a DTO class and an entity class (the callers pass runtime classes). */
public interface IMapperAccess {

	<D, E> IMapper<D, E> getToDtoMapper(Class<?> dtoClass, Class<?> entityClass);

	<D, E> IMapper<D, E> getToEntityMapper(Class<?> dtoClass, Class<?> entityClass);
}
