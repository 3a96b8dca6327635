// Stand-in for the platform's ECView session helper (not served).
package org.eclipse.osbp.vaaclipse.common.ecview.api;

/** Gives ECView the properties of the current session; injected into parts that embed ECView content. */
public interface IECViewSessionHelper {
}
