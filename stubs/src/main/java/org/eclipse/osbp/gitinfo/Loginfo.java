// Stand-in for the platform's org.eclipse.osbp.gitinfo.Loginfo (not served).
package org.eclipse.osbp.gitinfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Prints the build information (name, version, git headers) of the bundle that holds a class, read from its manifest. */
public class Loginfo {

	private static final Logger log = LoggerFactory.getLogger(Loginfo.class);

	public void print(String className, ClassLoader loader) {
		Map<String, String> info = new TreeMap<>();
		try {
			Class<?> clazz = Class.forName(className, false, loader);
			URL location = clazz.getProtectionDomain().getCodeSource().getLocation();
			String path = location.toString();
			URL manifestUrl = path.endsWith(".jar") ? new URL("jar:" + path + "!/META-INF/MANIFEST.MF")
					: new URL(path + (path.endsWith("/") ? "" : "/") + "META-INF/MANIFEST.MF");
			try (InputStream in = manifestUrl.openStream()) {
				Attributes attributes = new Manifest(in).getMainAttributes();
				for (Object key : attributes.keySet()) {
					String name = key.toString();
					if (name.startsWith("Bundle-SymbolicName") || name.equals("Bundle-Version")
							|| name.equals("Bundle-Name") || name.toLowerCase().contains("git")
							|| name.equals("Build-Jdk-Spec") || name.equals("Bnd-LastModified")) {
						info.put(name, attributes.getValue(name));
					}
				}
			}
			info.put("Location", path);
		} catch (Exception e) {
			info.put("Error", String.valueOf(e));
		}
		log.info("{} {}", className, info);
	}
}
