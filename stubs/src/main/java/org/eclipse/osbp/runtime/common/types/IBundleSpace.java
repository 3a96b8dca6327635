// Stand-in for the platform's IBundleSpace (not served).
package org.eclipse.osbp.runtime.common.types;

/** Loads classes from the bundles of the running application. */
public interface IBundleSpace {
	Class<?> forName(String name) throws ClassNotFoundException;
}
