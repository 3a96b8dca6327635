// Stand-in for the platform's mapper registry (not served).
package org.eclipse.osbp.dsl.dto.lib.impl;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;

/**
 * Finds the mapper of a DTO class: the class {@code <dto package>.mapper.<Dto>Mapper} of the DTO
 * or of its nearest superclass that has one; made once and bound to this access.
 */
public final class MapperAccess implements IMapperAccess {

	public static final MapperAccess INSTANCE = new MapperAccess();

	private final Map<Class<?>, IMapper<?, ?>> mappers = new ConcurrentHashMap<>();

	@Override
	public <D, E> IMapper<D, E> getToDtoMapper(Class<?> dtoClass, Class<?> entityClass) {
		return find(dtoClass);
	}

	@Override
	public <D, E> IMapper<D, E> getToEntityMapper(Class<?> dtoClass, Class<?> entityClass) {
		return find(dtoClass);
	}

	@SuppressWarnings("unchecked")
	private <D, E> IMapper<D, E> find(Class<?> dtoClass) {
		for (Class<?> type = dtoClass; type != null && type != Object.class; type = type.getSuperclass()) {
			IMapper<?, ?> mapper = mappers.get(type);
			if (mapper == null) {
				mapper = create(type);
			}
			if (mapper != null) {
				return (IMapper<D, E>) mapper;
			}
		}
		return null;
	}

	private IMapper<?, ?> create(Class<?> dtoClass) {
		String name = dtoClass.getPackage().getName() + ".mapper." + dtoClass.getSimpleName() + "Mapper";
		try {
			IMapper<?, ?> mapper = (IMapper<?, ?>) Class.forName(name, true, dtoClass.getClassLoader())
					.getDeclaredConstructor().newInstance();
			bind(mapper);
			IMapper<?, ?> known = mappers.putIfAbsent(dtoClass, mapper);
			return known != null ? known : mapper;
		} catch (ClassNotFoundException e) {
			return null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + name, e);
		}
	}

	/** Calls the mapper's bindMapperAccess(IMapperAccess), as the service registry would. */
	private void bind(IMapper<?, ?> mapper) throws ReflectiveOperationException {
		for (Class<?> type = mapper.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Method bind = type.getDeclaredMethod("bindMapperAccess", IMapperAccess.class);
				bind.setAccessible(true);
				bind.invoke(mapper, this);
				return;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
	}
}
