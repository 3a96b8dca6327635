/*
 * Binds the model extender event source for injection, handing out the provider from Access so
 * that injected code receives the contributed shared instance.
 */
package org.eclipse.osbp.ide.core.ui.softwarefactory.extender;

import com.google.inject.Provider;

import org.eclipse.osbp.ide.core.ui.softwarefactory.extender.IModelExtenderProvider.Event;
import org.eclipse.xtext.service.AbstractGenericModule;

/**
 * Module for DI binding.
 */
public class ModelExtenderModule extends AbstractGenericModule {

	/* Register for Injectable access */
	public Provider<Event.Source> provideModelExtenderEventSource() {
		return Access.getIModelExtenderProvider();
	}


}
