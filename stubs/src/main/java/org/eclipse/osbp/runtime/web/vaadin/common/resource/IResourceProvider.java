// Stand-in for the platform's IResourceProvider (not served).
package org.eclipse.osbp.runtime.web.vaadin.common.resource;

import com.vaadin.server.Resource;

/** Turns a resource URI (e.g. an icon URL) into a Vaadin resource. */
public interface IResourceProvider {
	Resource getResource(String resourceURI);
}
