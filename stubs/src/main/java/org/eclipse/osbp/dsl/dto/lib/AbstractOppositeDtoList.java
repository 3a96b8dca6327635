// Stand-in for the platform's lazy opposite DTO list (not served).
package org.eclipse.osbp.dsl.dto.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Consumer;

/**
 * The many side of a DTO relation: loads its content when first read, and records the DTOs
 * added and removed since, for the mapping back to the entity.
 */
public abstract class AbstractOppositeDtoList<D> extends ArrayList<D> implements IEntityMappingList<D> {

	private static final long serialVersionUID = 1L;

	private final List<D> added = new ArrayList<>();
	private final List<Object> removed = new ArrayList<>();
	private boolean loaded;

	/** Loads the current content; called once, outside mapping mode. */
	protected abstract Collection<D> load();

	protected void ensureLoaded() {
		if (loaded || MappingContext.isMappingMode()) {
			return;
		}
		loaded = true;
		Collection<D> content = load();
		if (content != null) {
			for (D dto : content) {
				if (!super.contains(dto) && !removed.contains(dto)) {
					super.add(dto);
				}
			}
		}
	}

	/** A plain snapshot of the content. */
	public List<D> copy() {
		ensureLoaded();
		return new ArrayList<>(this);
	}

	@Override
	public boolean add(D dto) {
		ensureLoaded();
		if (!removed.remove(dto)) {
			added.add(dto);
		}
		return super.add(dto);
	}

	@Override
	public boolean remove(Object dto) {
		ensureLoaded();
		if (!added.remove(dto)) {
			removed.add(dto);
		}
		return super.remove(dto);
	}

	@Override
	public <E> void mapToEntity(IMapper<D, E> mapper, Consumer<E> adder, Consumer<E> remover) {
		MappingContext context = MappingContext.getCurrent();
		for (D dto : new ArrayList<>(added)) {
			adder.accept(toEntity(mapper, dto, context, true));
		}
		for (Object dto : new ArrayList<>(removed)) {
			@SuppressWarnings("unchecked")
			E entity = toEntity(mapper, (D) dto, context, false);
			if (entity != null) {
				remover.accept(entity);
			}
		}
	}

	private <E> E toEntity(IMapper<D, E> mapper, D dto, MappingContext context, boolean create) {
		String hash = mapper.createEntityHash(dto);
		E entity = context != null ? context.<E>get(hash) : null;
		if (entity != null) {
			return entity;
		}
		E fresh = mapper.createEntity();
		if (context != null) {
			@SuppressWarnings("unchecked")
			E found = (E) context.findEntityByEntityManager((Class<E>) fresh.getClass(), idOf(dto));
			if (found != null) {
				entity = found;
			}
		}
		if (entity == null) {
			if (!create) {
				return null;
			}
			entity = fresh;
		}
		mapper.mapToEntity(dto, entity, context);
		return entity;
	}

	private static Object idOf(Object dto) {
		try {
			return dto.getClass().getMethod("getId").invoke(dto);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	@Override
	public int size() {
		ensureLoaded();
		return super.size();
	}

	@Override
	public boolean isEmpty() {
		ensureLoaded();
		return super.isEmpty();
	}

	@Override
	public D get(int index) {
		ensureLoaded();
		return super.get(index);
	}

	@Override
	public boolean contains(Object o) {
		ensureLoaded();
		return super.contains(o);
	}

	@Override
	public Iterator<D> iterator() {
		ensureLoaded();
		return super.iterator();
	}

	@Override
	public ListIterator<D> listIterator() {
		ensureLoaded();
		return super.listIterator();
	}

	@Override
	public Object[] toArray() {
		ensureLoaded();
		return super.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		ensureLoaded();
		return super.toArray(a);
	}
}
