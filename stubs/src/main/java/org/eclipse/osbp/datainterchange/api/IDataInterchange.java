// Stand-in for the platform's org.eclipse.osbp.datainterchange.api.IDataInterchange (not served).
package org.eclipse.osbp.datainterchange.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;

import javax.persistence.EntityManager;

import org.osgi.framework.Bundle;
import org.xml.sax.SAXException;

/** Imports files into beans and exports beans into files by a mapping configuration (a Smooks file). */
public interface IDataInterchange {
	/** Opens the mapping configuration found under configName in the bundle; the handle goes to the other calls. */
	Object open(Bundle bundle, String configName) throws IOException, SAXException;

	void setEventListener(IDataInterchangeExecutionEventListener listener);

	void setEntityManager(Object handle, EntityManager entityManager);

	InputStream openStream(URL url) throws IOException;

	/** Maps the stream and returns the bean the mapping binds under beanId (null: none). */
	Object importSource(Object handle, InputStream source, String beanId);

	Object importSource(Object handle, InputStream source, String beanId, String encoding);

	/** Maps the source object (e.g. a list of entities) into the writer. */
	void exportSource(Object handle, Object source, Writer writer);

	void close(Object handle);
}
