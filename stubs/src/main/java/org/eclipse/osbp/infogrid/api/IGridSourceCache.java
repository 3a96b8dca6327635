// Stand-in for the platform's IGridSourceCache (not served).
package org.eclipse.osbp.infogrid.api;

/** Cache of the grid sources of the info grid. */
public interface IGridSourceCache {
}
