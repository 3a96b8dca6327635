/*
 * Gives Guice a provider for the contributed model extender event source, using Xtext's shared
 * Access helper to look up contributions.
 */
package org.eclipse.osbp.ide.core.ui.softwarefactory.extender;

import com.google.inject.Provider;

@SuppressWarnings("restriction")
public class Access extends org.eclipse.xtext.ui.shared.Access {
	
	public static Provider<IModelExtenderProvider.Event.Source> getIModelExtenderProvider() {
		return contributedProvider(IModelExtenderProvider.Event.Source.class);
	}
	
}
