/*
 * Loads Run through a class loader built from java.class.path whose parent is the platform loader.
 * Classes found in the jars win over the parent, except those of the JVM's own packages. The same
 * loader is set as the thread's context loader, which factory lookups consult. Run is then called
 * through the Callable interface, which both loaders share. Finally the test's own loader is
 * restored, and try-with-resources closes the URL loader.
 */
package net.pelnono.helpdesk.app;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.xml.transform.TransformerFactory;
import javax.xml.xpath.XPathFactory;

import net.pelnono.helpdesk.entities.Country;

import org.eclipse.osbp.datainterchange.api.SmooksDataInterchange;
import org.junit.Test;

/**
 * On the start's class path, loaded as exec:java loads it (a jar's class before the JDK's, but for
 * the JVM's own packages), the JDK's XML factories serve and a Smooks export and import of countries runs.
 */
public class XmlClassPathTest {

	@Test
	public void theStartsClassPathResolvesTheXmlFactoriesAndRunsSmooks() throws Exception {
		List<URL> urls = new ArrayList<>();
		// One URL per class path entry, in the same order, so lookups keep the class path's
		// precedence.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		// With the platform loader as parent, the application class path isn't reached by
		// delegation, so Run and everything it uses come from these URLs.
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// The per-name lock keeps two threads from defining the same class twice, which
				// would throw LinkageError.
				synchronized (getClassLoadingLock(name)) {
					Class<?> type = findLoadedClass(name);
					// For example, org.w3c.dom.Node matches and goes to the parent, while
					// javax.xml.transform.TransformerFactory does not match and is taken from a
					// jar when one holds it.
					if (type == null && !name.matches("(java|jdk|sun|com\\.sun|org\\.w3c\\.dom|org\\.xml\\.sax)\\..*")) {
						try {
							type = findClass(name);
						} catch (ClassNotFoundException e) {
							// the JVM's
						}
					}
					// Classes that are already loaded, or not found in the jars, fall through to
					// the usual parent-first loading.
					return type != null ? type : super.loadClass(name, resolve);
				}
			}
		}) {
			// JAXP factory lookups use the context class loader, so this makes them search the
			// jars.
			Thread.currentThread().setContextClassLoader(loader);
			@SuppressWarnings("unchecked")
			Callable<String> run = (Callable<String>) loader.loadClass(Run.class.getName()).getDeclaredConstructor().newInstance();
			assertEquals("Trinidad & Tobago", run.call());
		} finally {
			Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
		}
	}

	/** What the workers do: a transformer with their indent, an XPath, then Country out and back in through Smooks. */
	public static class Run implements Callable<String> {
		@Override
		public String call() throws Exception {
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// An implementation that doesn't know an attribute throws IllegalArgumentException.
			// This call therefore checks which transformer factory was picked.
			transformerFactory.setAttribute("indent-number", 4);
			transformerFactory.newTransformer();
			// The results are discarded; only the creation itself is checked.
			XPathFactory.newInstance().newXPath();

			Country country = new Country();
			country.setShortname("Trinidad & Tobago");
			SmooksDataInterchange interchange = new SmooksDataInterchange();
			Object export = interchange.open(null, "smooks/Country-export.xml");
			StringWriter file = new StringWriter();
			interchange.exportSource(export, List.of(country), file);
			interchange.close(export);
			Object imports = interchange.open(null, "smooks/Country-import.xml");
			// The exported text is read back as UTF-8. The & in the name must be escaped in the
			// XML and come back unescaped for the assert to hold.
			Object[] countries = (Object[]) interchange.importSource(imports,
					new ByteArrayInputStream(file.toString().getBytes(StandardCharsets.UTF_8)), "CountryList");
			interchange.close(imports);
			return ((Country) countries[0]).getShortname();
		}
	}
}
