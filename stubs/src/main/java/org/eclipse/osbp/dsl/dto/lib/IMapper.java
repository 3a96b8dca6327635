// Stand-in for the platform's DTO mapper interface (not served).
package org.eclipse.osbp.dsl.dto.lib;

/** Maps a DTO to its entity and back. */
public interface IMapper<D, E> {

	<T extends E> T createEntity();

	<T extends D> T createDto();

	void mapToDTO(D dto, E entity, MappingContext context);

	void mapToEntity(D dto, E entity, MappingContext context);

	String createDtoHash(Object in);

	String createEntityHash(Object in);
}
