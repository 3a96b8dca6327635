// Stand-in for the platform's org.eclipse.osbp.vaaclipse.api.VaadinExecutorService (not served).
package org.eclipse.osbp.vaaclipse.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.vaadin.ui.UI;

/** Runs work later on a background thread; with a UI given, the work runs under that UI's lock. */
public class VaadinExecutorService {
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public void invokeLater(final UI ui, final Runnable runnable) {
		executor.execute(ui == null ? runnable : () -> ui.access(runnable));
	}
}
