// Stand-in for the platform's data interchange progress listener (not served).
package org.eclipse.osbp.datainterchange.api;

/** Told how many elements a running import or export has handled so far. */
public interface IDataInterchangeExecutionEventListener {
	void elementsProcessed(long count);
}
