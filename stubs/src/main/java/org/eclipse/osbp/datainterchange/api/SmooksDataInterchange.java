// Stand-in for the platform's data interchange service (not served): hands on to Smooks.
package org.eclipse.osbp.datainterchange.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.milyn.Smooks;
import org.milyn.container.ExecutionContext;
import org.milyn.payload.JavaResult;
import org.milyn.payload.JavaSource;
import org.milyn.persistence.util.PersistenceUtil;
import org.milyn.scribe.adapter.jpa.EntityManagerRegister;
import org.osgi.framework.Bundle;
import org.xml.sax.SAXException;

/**
 * IDataInterchange on Smooks: the handle is a Smooks instance built from the mapping file; an entity
 * manager set for it is registered as the DAO of Smooks' persistence cartridge.
 */
public class SmooksDataInterchange implements IDataInterchange {
	private final Map<Object, EntityManager> entityManagers = new HashMap<>();
	private IDataInterchangeExecutionEventListener listener;

	@Override
	public Object open(Bundle bundle, String configName) throws IOException, SAXException {
		URL url = bundle != null ? bundle.getResource(configName) : null;
		if (url == null) {
			url = Thread.currentThread().getContextClassLoader().getResource(configName);
		}
		if (url == null) {
			throw new IOException("mapping " + configName + " not found");
		}
		Smooks smooks = new Smooks();
		smooks.setClassLoader(bundle == null ? Thread.currentThread().getContextClassLoader() : new BundleClassLoader(bundle));
		try (InputStream in = url.openStream()) {
			smooks.addConfigurations(in);
		}
		return smooks;
	}

	/** Loads the classes a mapping names (e.g. the entities) through the bundle that holds the mapping. */
	private static class BundleClassLoader extends ClassLoader {
		private final Bundle bundle;

		BundleClassLoader(Bundle bundle) {
			super(SmooksDataInterchange.class.getClassLoader());
			this.bundle = bundle;
		}

		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException {
			return bundle.loadClass(name);
		}

		@Override
		protected URL findResource(String name) {
			return bundle.getResource(name);
		}
	}

	@Override
	public void setEventListener(IDataInterchangeExecutionEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void setEntityManager(Object handle, EntityManager entityManager) {
		entityManagers.put(handle, entityManager);
	}

	@Override
	public InputStream openStream(URL url) throws IOException {
		return url.openStream();
	}

	@Override
	public Object importSource(Object handle, InputStream source, String beanId) {
		return importSource(handle, source, beanId, "UTF-8");
	}

	@Override
	public Object importSource(Object handle, InputStream source, String beanId, String encoding) {
		Smooks smooks = (Smooks) handle;
		ExecutionContext context = smooks.createExecutionContext();
		EntityManager em = entityManagers.get(handle);
		if (em != null) {
			PersistenceUtil.setDAORegister(context, new EntityManagerRegister(em));
		}
		JavaResult result = new JavaResult();
		smooks.filterSource(context, new StreamSource(new InputStreamReader(source, java.nio.charset.Charset.forName(encoding))), result);
		Object bean = beanId == null ? null : result.getBean(beanId);
		if (listener != null && bean instanceof Object[]) {
			listener.elementsProcessed(((Object[]) bean).length);
		}
		return bean;
	}

	@Override
	public void exportSource(Object handle, Object source, Writer writer) {
		Smooks smooks = (Smooks) handle;
		smooks.filterSource(smooks.createExecutionContext(), javaSource(source), new StreamResult(writer));
		if (listener != null && source instanceof java.util.Collection) {
			listener.elementsProcessed(((java.util.Collection<?>) source).size());
		}
	}

	/** The mapping's templates find the exported object as bean "source"; no event stream is made of it. */
	private static JavaSource javaSource(Object source) {
		JavaSource javaSource = new JavaSource("source", source);
		javaSource.setEventStreamRequired(false);
		return javaSource;
	}

	@Override
	public void close(Object handle) {
		entityManagers.remove(handle);
		if (handle != null) {
			((Smooks) handle).close();
		}
	}
}
