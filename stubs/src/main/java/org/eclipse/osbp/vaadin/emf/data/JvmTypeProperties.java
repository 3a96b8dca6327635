// Stand-in for the platform's JvmTypeProperties (not served): bean properties of an Xtext JVM type.
package org.eclipse.osbp.vaadin.emf.data;

import java.util.Map;
import java.util.TreeMap;

import org.eclipse.xtext.common.types.JvmAnnotationReference;
import org.eclipse.xtext.common.types.JvmDeclaredType;
import org.eclipse.xtext.common.types.JvmField;
import org.eclipse.xtext.common.types.JvmMember;
import org.eclipse.xtext.common.types.JvmOperation;
import org.eclipse.xtext.common.types.JvmParameterizedTypeReference;
import org.eclipse.xtext.common.types.JvmPrimitiveType;
import org.eclipse.xtext.common.types.JvmType;
import org.eclipse.xtext.common.types.JvmTypeReference;
import org.eclipse.xtext.common.types.JvmVisibility;

public final class JvmTypeProperties {
	private JvmTypeProperties() {
	}

	/** The getter properties of the type and its super types, by name. */
	public static Map<String, Info> getOperationInfos(JvmDeclaredType type) {
		Map<String, Info> result = new TreeMap<>();
		collect(type, null, result);
		return result;
	}

	/** The properties of the info's type (of its element type for a collection). */
	public static Map<String, Info> getOperationInfos(Info parent) {
		JvmType type = parent.isMany() ? parent.getParameterizedType() : parent.getType();
		Map<String, Info> result = new TreeMap<>();
		if (type instanceof JvmDeclaredType) {
			collect((JvmDeclaredType) type, parent, result);
		}
		return result;
	}

	private static void collect(JvmDeclaredType type, Info parent, Map<String, Info> result) {
		if (type == null || Object.class.getName().equals(type.getQualifiedName())) {
			return;
		}
		for (JvmMember m : type.getMembers()) {
			if (!(m instanceof JvmOperation)) {
				continue;
			}
			JvmOperation op = (JvmOperation) m;
			String n = op.getSimpleName();
			int prefix = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
			if (prefix == 0 || n.length() == prefix || !op.getParameters().isEmpty() || op.isStatic()
					|| op.getVisibility() != JvmVisibility.PUBLIC || op.getReturnType() == null) {
				continue;
			}
			String name = Character.toLowerCase(n.charAt(prefix)) + n.substring(prefix + 1);
			if (!result.containsKey(name)) {
				result.put(name, new Info(parent, type, name, op));
			}
		}
		for (JvmTypeReference s : type.getSuperTypes()) {
			if (s.getType() instanceof JvmDeclaredType) {
				collect((JvmDeclaredType) s.getType(), parent, result);
			}
		}
	}

	public static class Info {
		private final Info parent;
		private final JvmDeclaredType declaringType;
		private final String name;
		private final JvmOperation getter;
		private Object root;

		public Info(Info parent, JvmDeclaredType declaringType, String name, JvmOperation getter) {
			this.parent = parent;
			this.declaringType = declaringType;
			this.name = name;
			this.getter = getter;
		}

		public String getName() {
			return name;
		}

		public JvmDeclaredType getDeclaringType() {
			return declaringType;
		}

		public JvmType getType() {
			return getter.getReturnType().getType();
		}

		/** The first type argument of the property type (the element type of a collection). */
		public JvmType getParameterizedType() {
			JvmTypeReference ref = getter.getReturnType();
			if (ref instanceof JvmParameterizedTypeReference
					&& !((JvmParameterizedTypeReference) ref).getArguments().isEmpty()) {
				return ((JvmParameterizedTypeReference) ref).getArguments().get(0).getType();
			}
			return null;
		}

		public boolean isMany() {
			String t = getType().getQualifiedName();
			return t.startsWith("java.util.") && (t.endsWith("List") || t.endsWith("Collection") || t.endsWith("Set"));
		}

		/** Without a setter the property can only be read. */
		public boolean isReadonly() {
			String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			for (JvmMember m : declaringType.getMembers()) {
				if (m instanceof JvmOperation && m.getSimpleName().equals(setter)) {
					return false;
				}
			}
			return true;
		}

		/** A primitive, its wrapper, a string, a number or a date: shown in one column. */
		public boolean isPrimitive() {
			String t = getType().getQualifiedName();
			return getType() instanceof JvmPrimitiveType || t.startsWith("java.lang.") || t.startsWith("java.math.")
					|| t.equals("java.util.Date") || t.startsWith("java.time.");
		}

		/** Annotated as id (javax.persistence or the DSL's own @Id). */
		public boolean isIdProperty() {
			for (JvmMember m : new JvmMember[] { getter, field() }) {
				if (m != null) {
					for (JvmAnnotationReference a : m.getAnnotations()) {
						if (a.getAnnotation() != null && "Id".equals(a.getAnnotation().getSimpleName())) {
							return true;
						}
					}
				}
			}
			return false;
		}

		private JvmField field() {
			for (JvmMember m : declaringType.getMembers()) {
				if (m instanceof JvmField && m.getSimpleName().equals(name)) {
					return (JvmField) m;
				}
			}
			return null;
		}

		public boolean hasAnnotation(Class<?> annotation) {
			return has(getter, annotation) || field() != null && has(field(), annotation);
		}

		private static boolean has(JvmMember m, Class<?> annotation) {
			for (JvmAnnotationReference a : m.getAnnotations()) {
				if (a.getAnnotation() != null && annotation.getName().equals(a.getAnnotation().getQualifiedName())) {
					return true;
				}
			}
			return false;
		}

		public Info getParent() {
			return parent;
		}

		public Info getTopParent() {
			return parent == null ? this : parent.getTopParent();
		}

		/** The dotted path from the top property, e.g. "person.address.city". */
		public String getAttributePath() {
			return parent == null ? name : parent.getAttributePath() + "." + name;
		}

		/** The object the top property is read from (a bean slot or a model element). */
		public Object getRoot() {
			return parent == null ? root : parent.getRoot();
		}

		public void setRoot(Object root) {
			this.root = root;
		}

		@Override
		public String toString() {
			return getAttributePath();
		}
	}
}
