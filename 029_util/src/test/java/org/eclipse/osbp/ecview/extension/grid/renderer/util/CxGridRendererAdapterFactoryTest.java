/*
 * Checks that the renderer adapter factory hands a date renderer the adapter from
 * createCxGridRendererAdapter when no date-specific method is overridden, and that it rejects
 * objects outside its package.
 */
package org.eclipse.osbp.ecview.extension.grid.renderer.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.osbp.ecview.extension.grid.renderer.CxGridDateRenderer;
import org.eclipse.osbp.ecview.extension.grid.renderer.CxGridRendererPackage;
import org.junit.Test;

public class CxGridRendererAdapterFactoryTest {

	/**
	 * A dynamic EObject typed by the package's CxGridDateRenderer class is enough to take part in
	 * the factory's type checks.
	 */
	static class DateRenderer extends DynamicEObjectImpl implements CxGridDateRenderer {
		DateRenderer() {
			super((EClass) CxGridRendererPackage.eINSTANCE.getEClassifier("CxGridDateRenderer"));
		}
	}

	@Test
	public void dateRendererGetsTheRendererAdapterWhenNoDateAdapterIsMade() {
		Adapter rendererAdapter = new AdapterImpl();
		CxGridRendererAdapterFactory factory = new CxGridRendererAdapterFactory() {
			@Override
			public Adapter createCxGridRendererAdapter() {
				return rendererAdapter;
			}
		};
		DateRenderer renderer = new DateRenderer();
		assertTrue(factory.isFactoryForType(renderer));
		// An identity check: the factory must return the very instance the override creates.
		assertTrue(factory.createAdapter(renderer) == rendererAdapter);
		// A plain Object is neither the package nor one of its EObjects.
		assertFalse(factory.isFactoryForType(new Object()));
	}
}
