// Stand-in for the platform's DTO service interface (not served).
package org.eclipse.osbp.runtime.common.filter;

import java.util.Collection;

/** Reads and writes DTOs, mapping them to the entities of a persistence unit. */
public interface IDTOService<A> {

	Class<A> getDtoClass();

	A get(Object id);

	A reload(A dto);

	Collection<A> find(IQuery query);

	A getFirst(IQuery query);

	A getLast(IQuery query);

	int size(IQuery query);

	boolean contains(Object dto);

	void update(A dto);

	void persist(A dto);

	void delete(A dto);

	Object getId(A dto);
}
