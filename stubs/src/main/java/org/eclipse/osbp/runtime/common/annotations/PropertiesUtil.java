// Stand-in for the platform's PropertiesUtil (not served).
package org.eclipse.osbp.runtime.common.annotations;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** Reads the key/value properties annotated on a field of a DTO/entity class. */
public final class PropertiesUtil {
	private PropertiesUtil() {
	}

	/** The properties of the field whose key is one of the given keys; null if the field is unknown. */
	public static Map<String, String> getProperties(Class<?> clazz, String fieldName, String... keys) {
		Field field = null;
		for (Class<?> c = clazz; c != null && field == null; c = c.getSuperclass()) {
			try {
				field = c.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				// look in the super class
			}
		}
		if (field == null) {
			return null;
		}
		Map<String, String> result = new HashMap<>();
		for (Annotation a : field.getAnnotations()) {
			collect(a, result);
		}
		if (keys.length > 0) {
			result.keySet().retainAll(java.util.Arrays.asList(keys));
		}
		return result;
	}

	private static void collect(Annotation a, Map<String, String> result) {
		try {
			Method key = a.annotationType().getMethod("key");
			Method value = a.annotationType().getMethod("value");
			result.put(String.valueOf(key.invoke(a)), String.valueOf(value.invoke(a)));
			return;
		} catch (ReflectiveOperationException e) {
			// no key/value pair
		}
		try {
			Object nested = a.annotationType().getMethod("properties").invoke(a);
			if (nested instanceof Annotation[]) {
				for (Annotation n : (Annotation[]) nested) {
					collect(n, result);
				}
			}
		} catch (ReflectiveOperationException e) {
			// no nested properties
		}
	}
}
