// Stand-in for the ECView grid renderer model package (not served).
package org.eclipse.osbp.ecview.extension.grid.renderer;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public interface CxGridRendererPackage extends EPackage {
	CxGridRendererPackage eINSTANCE = Impl.init();

	class Impl extends EPackageImpl implements CxGridRendererPackage {
		/**
		 * Each EClass gets only a name, with no supertypes or features, and the package is not put
		 * in EPackage.Registry, unlike the generated EMF package.
		 */
		static CxGridRendererPackage init() {
			Impl p = new Impl();
			p.setName("renderer");
			p.setNsURI("http://osbp.eclipse.org/ecview/v1/extension/grid/renderer");
			// one classifier per model type
			for (String n : new String[] { "CxGridRenderer", "CxGridDelegateRenderer", "CxGridDateRenderer", "CxGridHtmlRenderer", "CxGridNumberRenderer", "CxGridProgressBarRenderer", "CxGridTextRenderer", "CxGridButtonRenderer", "CxGridBlobImageRenderer", "CxGridImageRenderer", "CxGridRendererClickEvent", "CxGridBooleanRenderer", "CxGridQuantityRenderer", "CxGridPriceRenderer", "CxGridIndicatorRenderer", "CxGridNestedConverter", "CxGridEnumConverter" }) {
				EClass c = EcoreFactory.eINSTANCE.createEClass();
				c.setName(n);
				p.getEClassifiers().add(c);
			}
			return p;
		}
	}
}
