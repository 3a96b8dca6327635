// Stand-in for the platform's change-tracking DTO list (not served).
package org.eclipse.osbp.dsl.dto.lib;

import java.util.List;
import java.util.function.Consumer;

/** A DTO list that remembers the DTOs added and removed, to apply them to the parent entity. */
public interface IEntityMappingList<D> extends List<D> {

	/** Maps each added DTO to its entity and hands it to the adder; removed ones to the remover. */
	<E> void mapToEntity(IMapper<D, E> mapper, Consumer<E> adder, Consumer<E> remover);
}
