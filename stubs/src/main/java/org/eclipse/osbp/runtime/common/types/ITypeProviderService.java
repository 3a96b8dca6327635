// Stand-in for the platform's type provider service (not served).
package org.eclipse.osbp.runtime.common.types;

/** Looks up classes by name across the bundles; injected into parts that build typed components. */
public interface ITypeProviderService {
}
