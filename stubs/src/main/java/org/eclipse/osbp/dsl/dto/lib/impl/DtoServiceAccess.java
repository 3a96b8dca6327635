// Stand-in for the platform's DTO service lookup (not served).
package org.eclipse.osbp.dsl.dto.lib.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.osbp.runtime.common.filter.IDTOService;

/**
 * Finds the DTO service of a DTO class: one registered for it, else the service class beside the
 * DTO ({@code <dto package>.service.<Dto>Service}), made once.
 */
public final class DtoServiceAccess {

	private static final Map<Class<?>, IDTOService<?>> SERVICES = new ConcurrentHashMap<>();

	private DtoServiceAccess() {
	}

	public static void registerService(IDTOService<?> service) {
		SERVICES.put(service.getDtoClass(), service);
	}

	public static void unregisterService(IDTOService<?> service) {
		SERVICES.remove(service.getDtoClass(), service);
	}

	@SuppressWarnings("unchecked")
	public static <D> IDTOService<D> getService(Class<D> dtoClass) {
		IDTOService<?> service = SERVICES.get(dtoClass);
		if (service == null) {
			String name = dtoClass.getPackage().getName() + ".service." + dtoClass.getSimpleName() + "Service";
			try {
				service = (IDTOService<?>) Class.forName(name, true, dtoClass.getClassLoader())
						.getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException e) {
				return null;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create " + name, e);
			}
			IDTOService<?> known = SERVICES.putIfAbsent(dtoClass, service);
			if (known != null) {
				service = known;
			}
		}
		return (IDTOService<D>) service;
	}
}
