// Stand-in for the generated ECView EMF packages (not served): builds the EClasses from the model interfaces.
package org.eclipse.osbp.ecview.core.common.model.core.impl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Each getter declared as default method of a model interface is one feature of its EClass
 * (getters marked {@link Derived} are not); {@link Containment} marks contained references, {@link Default}
 * an attribute's default value.
 */
public final class ECViewModel {

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Containment {
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Derived {
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Default {
		String value();
	}

	private static final Map<Class<?>, EClassifier> CLASSIFIERS = new HashMap<>();
	private static final Map<String, EPackage> PACKAGES = new HashMap<>();
	private static final String[] FACTORIES = { "org.eclipse.osbp.ecview.core.common.model.core.CoreModelFactory",
			"org.eclipse.osbp.ecview.core.common.model.binding.BindingFactory",
			"org.eclipse.osbp.ecview.core.extension.model.extension.ExtensionModelFactory",
			"org.eclipse.osbp.ecview.extension.grid.CxGridFactory",
			"org.eclipse.osbp.ecview.extension.model.YECviewFactory" };

	private ECViewModel() {
	}

	public static synchronized EPackage ePackage(String javaPackage) {
		return PACKAGES.computeIfAbsent(javaPackage, n -> {
			// a model read from a file names classes that may not have been made yet
			EPackage p = new EPackageImpl() {
				@Override
				public EClassifier getEClassifier(String name) {
					// Unlike EPackageImpl, which returns null for a name it does not hold, a name
					// not yet known here loads the class of that name from this Java package and
					// builds its classifier; null comes back only when no such class exists.
					EClassifier known = super.getEClassifier(name);
					try {
						return known != null ? known : eClassifier(Class.forName(n + "." + name));
					} catch (ClassNotFoundException e) {
						return null;
					}
				}
			};
			p.setName(n.substring(n.lastIndexOf('.') + 1));
			p.setNsURI("http://osbp.eclipse.org/" + n.replace('.', '/'));
			p.setEFactoryInstance(new EFactoryImpl() {
				@Override
				public EObject create(EClass eClass) {
					EObject created = createByFactory(eClass);
					return created != null ? created : super.create(eClass);
				}
			});
			return p;
		});
	}

	/** The model's packages made so far. */
	public static synchronized List<EPackage> ePackages() {
		return new ArrayList<>(PACKAGES.values());
	}

	/** Model objects made by EMF (e.g. new child descriptors) come from the model's factory. */
	private static EObject createByFactory(EClass eClass) {
		for (String f : FACTORIES) {
			try {
				Object factory = Class.forName(f).getField("eINSTANCE").get(null);
				return (EObject) factory.getClass().getMethod("create" + eClass.getName()).invoke(factory);
			} catch (ReflectiveOperationException | LinkageError e) {
				// not made by this factory
			}
		}
		return null;
	}

	public static synchronized EClassifier eClassifier(Class<?> type) {
		EClassifier known = CLASSIFIERS.get(type);
		if (known != null) {
			return known;
		}
		if (type.isEnum() && Enumerator.class.isAssignableFrom(type)) {
			EEnum eEnum = EcoreFactory.eINSTANCE.createEEnum();
			eEnum.setName(type.getSimpleName());
			eEnum.setInstanceClass(type);
			for (Object o : type.getEnumConstants()) {
				Enumerator e = (Enumerator) o;
				EEnumLiteral l = EcoreFactory.eINSTANCE.createEEnumLiteral();
				l.setName(e.getName());
				l.setLiteral(e.getLiteral());
				l.setValue(e.getValue());
				l.setInstance(e);
				eEnum.getELiterals().add(l);
			}
			return register(type, eEnum);
		}
		if (!type.isInterface() || !EObject.class.isAssignableFrom(type)) {
			EDataType d = EcoreFactory.eINSTANCE.createEDataType();
			d.setName(type.getSimpleName());
			d.setInstanceClass(type);
			return register(type, d);
		}
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(type.getSimpleName());
		c.setInstanceClass(type);
		register(type, c);
		for (Class<?> s : type.getInterfaces()) {
			if (s != EObject.class && EObject.class.isAssignableFrom(s)) {
				c.getESuperTypes().add((EClass) eClassifier(s));
			}
		}
		// Features come only from default, parameterless get/is methods not marked @Derived. A
		// generated EMF package instead declares each feature in its initialization code.
		for (Method m : type.getDeclaredMethods()) {
			String n = m.getName();
			if (!m.isDefault() || m.getParameterCount() > 0 || m.isAnnotationPresent(Derived.class)
					|| !(n.startsWith("get") || n.startsWith("is"))) {
				continue;
			}
			String name = Character.toLowerCase(n.charAt(n.startsWith("is") ? 2 : 3))
					+ n.substring(n.startsWith("is") ? 3 : 4);
			Class<?> ft = m.getReturnType();
			boolean many = EList.class.isAssignableFrom(ft);
			if (many) {
				Type arg = ((ParameterizedType) m.getGenericReturnType()).getActualTypeArguments()[0];
				ft = (Class<?>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
			}
			EStructuralFeature f;
			if (ft.isInterface() && EObject.class.isAssignableFrom(ft)) {
				EReference r = EcoreFactory.eINSTANCE.createEReference();
				r.setContainment(m.isAnnotationPresent(Containment.class));
				f = r;
			} else {
				f = EcoreFactory.eINSTANCE.createEAttribute();
			}
			f.setName(name);
			f.setEType(dataType(ft));
			if (m.isAnnotationPresent(Default.class)) {
				f.setDefaultValueLiteral(m.getAnnotation(Default.class).value());
			}
			f.setUpperBound(many ? -1 : 1);
			// values of Java types (e.g. a Class) are not written into a model file
			f.setTransient(f.getEType() instanceof EDataType && !(f.getEType() instanceof EEnum)
					&& f.getEType().getEPackage() != EcorePackage.eINSTANCE);
			c.getEStructuralFeatures().add(f);
		}
		return c;
	}

	private static EClassifier dataType(Class<?> ft) {
		if (ft == String.class) {
			return EcorePackage.Literals.ESTRING;
		} else if (ft == boolean.class) {
			return EcorePackage.Literals.EBOOLEAN;
		} else if (ft == int.class) {
			return EcorePackage.Literals.EINT;
		} else if (ft == double.class) {
			return EcorePackage.Literals.EDOUBLE;
		} else if (ft == float.class) {
			return EcorePackage.Literals.EFLOAT;
		} else if (ft == long.class) {
			return EcorePackage.Literals.ELONG;
		}
		return eClassifier(ft);
	}

	private static EClassifier register(Class<?> type, EClassifier c) {
		CLASSIFIERS.put(type, c);
		String n = type.getName();
		ePackage(n.substring(0, n.lastIndexOf('.'))).getEClassifiers().add(c);
		return c;
	}

	public static EClass eClass(Class<?> type) {
		return (EClass) eClassifier(type);
	}

	public static EStructuralFeature feature(Class<?> type, String name) {
		return eClass(type).getEStructuralFeature(name);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(EObject o, String name) {
		return (T) o.eGet(o.eClass().getEStructuralFeature(name));
	}

	public static void set(EObject o, String name, Object value) {
		o.eSet(o.eClass().getEStructuralFeature(name), value);
	}

	/** Base of the model objects; the EClass is the one of the model interface implemented. */
	public static class ECViewObject extends DynamicEObjectImpl {
		/**
		 * Sets the EClass from the first EObject sub-interface found while walking up the class
		 * chain. Generated implementation classes instead return a fixed EClass of their own.
		 */
		public ECViewObject() {
			Class<?> c = getClass();
			Class<?> model = null;
			while (model == null && c != null) {
				for (Class<?> i : c.getInterfaces()) {
					if (EObject.class.isAssignableFrom(i)) {
						model = i;
						break;
					}
				}
				c = c.getSuperclass();
			}
			eSetClass(ECViewModel.eClass(model));
		}
	}
}
