// Stand-in for the platform's mapping hash helper (not served).
package org.eclipse.osbp.runtime.common.hash;

import java.lang.reflect.Method;

/** Builds the keys under which a mapping context keeps the objects it mapped. */
public final class HashUtil {

	private HashUtil() {
	}

	/** The key joins the class name with the id of the given DTO or entity (its getId()). */
	public static String createObjectWithIdHash(Class<?> type, Object in) {
		return type.getName() + "@" + idOf(in);
	}

	private static Object idOf(Object in) {
		if (in == null) {
			return null;
		}
		try {
			Method getId = in.getClass().getMethod("getId");
			return getId.invoke(in);
		} catch (NoSuchMethodException e) {
			return System.identityHashCode(in);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
