// Stand-in for the platform's BundleSpaceTypeProvider (not served): Xtext's reflection type provider over the bundle space.
package org.eclipse.osbp.dsl.xtext.types.bundles;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.osbp.runtime.common.types.IBundleSpace;
import org.eclipse.xtext.common.types.access.impl.IndexedJvmTypeAccess;
import org.eclipse.xtext.common.types.access.reflect.ReflectionTypeProvider;

/**
 * Finds JVM types of the classes the bundle space loads, by reflection (Xtext's class file reader
 * stops at Java 13 class files).
 */
public class BundleSpaceTypeProvider extends ReflectionTypeProvider {

	public BundleSpaceTypeProvider(IBundleSpace bundleSpace, ResourceSet resourceSet,
			IndexedJvmTypeAccess indexedJvmTypeAccess) {
		super(new ClassLoader(BundleSpaceTypeProvider.class.getClassLoader()) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				return bundleSpace.forName(name);
			}
		}, resourceSet, indexedJvmTypeAccess);
	}
}
