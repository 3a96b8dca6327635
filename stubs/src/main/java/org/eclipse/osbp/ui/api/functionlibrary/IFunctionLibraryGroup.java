// Stand-in for the platform's function library group marker (not served).
package org.eclipse.osbp.ui.api.functionlibrary;

/** Marks a class holding the functions of one function library group. */
public interface IFunctionLibraryGroup {
}
