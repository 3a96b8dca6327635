// Stand-in for the platform's JPA entity listener (not served).
package org.eclipse.osbp.jpa.services.listener;

/** Entity listener named by @EntityListeners; EclipseLink creates it through this constructor. */
public class EntityInfoListener {
	public EntityInfoListener() {
	}
}
