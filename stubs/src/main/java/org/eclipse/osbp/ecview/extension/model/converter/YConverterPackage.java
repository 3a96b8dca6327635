// Stand-in for the ECView converter model package (not served).
package org.eclipse.osbp.ecview.extension.model.converter;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public interface YConverterPackage extends EPackage {
	YConverterPackage eINSTANCE = Impl.init();

	class Impl extends EPackageImpl implements YConverterPackage {
		/**
		 * Classifiers carry only their names, with no supertypes or features, and the package is
		 * not put in EPackage.Registry, unlike the generated package.
		 */
		static YConverterPackage init() {
			Impl p = new Impl();
			p.setName("converter");
			p.setNsURI("http://osbp.eclipse.org/ecview/v1/extension/converter");
			// classifier ids in the order of YConverterSwitch
			for (String n : new String[] { "YObjectToStringConverter", "YStringToByteArrayConverter",
					"YCustomDecimalConverter", "YNumericToResourceConverter", "YStringToResourceConverter",
					"YNumericToResourceConfig", "YStringToResourceConfig", "YPriceToStringConverter",
					"YQuantityToStringConverter", "YNumericToUomoConverter", "YDecimalToUomoConverter",
					"YSimpleDecimalConverter", "YVaaclipseUiThemeToStringConverter" }) {
				EClass c = EcoreFactory.eINSTANCE.createEClass();
				c.setName(n);
				p.getEClassifiers().add(c);
			}
			return p;
		}
	}
}
