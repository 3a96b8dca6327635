package org.eclipse.osbp.ecview.dsl.lib;

/**
 * The marker class of this library.
 * 
 */
@SuppressWarnings("all")
public class IECViewLibMarker {
}
