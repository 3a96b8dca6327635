package net.pelnono.xtext.organizationdsl.vaaclipse;

import java.lang.reflect.Proxy;
import java.util.Optional;

import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/** Outside a framework, FrameworkUtil finds the classes of this part in a bundle named as the part. */
public class TestBundleHelper implements FrameworkUtilHelper {

	/**
	 * Every class gets a proxy Bundle that answers only getSymbolicName, with "027_vaaclipse". All
	 * other methods return null.
	 */
	@Override
	public Optional<Bundle> getBundle(Class<?> classFromBundle) {
		return Optional.of((Bundle) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> "getSymbolicName".equals(method.getName()) ? "027_vaaclipse" : null));
	}
}
