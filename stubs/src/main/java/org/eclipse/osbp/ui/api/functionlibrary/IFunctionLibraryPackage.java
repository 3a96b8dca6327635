// Stand-in for the platform's function library package service (not served).
package org.eclipse.osbp.ui.api.functionlibrary;

/** The service a bundle registers to announce that it holds function library groups. */
public interface IFunctionLibraryPackage {
}
