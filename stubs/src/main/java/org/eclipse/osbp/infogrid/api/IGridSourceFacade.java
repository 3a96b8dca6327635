// Stand-in for the platform's info grid source facade (not served).
package org.eclipse.osbp.infogrid.api;

/** Gives grid components the grid sources; injected into grid parts. */
public interface IGridSourceFacade {
}
