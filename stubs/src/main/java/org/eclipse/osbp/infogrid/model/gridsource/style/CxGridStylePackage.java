// Stand-in for the grid source style EMF package (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public interface CxGridStylePackage extends EPackage {

	String eNAME = "style";

	String eNS_URI = "urn:osbp:infogrid:gridsource:style";

	CxGridStylePackage eINSTANCE = Impl.init();

	/** The package with the model's classes in the order of their classifier ids. */
	final class Impl extends EPackageImpl implements CxGridStylePackage {

		private static final String[] CLASSES = { "CxGridPropStyle", "CxGridPropHtmlStyle", "CxGridPropTextStyle", "CxGridPropButtonStyle", "CxGridPropProgressbarStyle", "CxGridPropSparklineStyle", "CxGridPropBooleanStyle", "CxGridPropNumberStyle", "CxGridPropBlobImageStyle", "CxGridPropImageStyle", "CxGridPropIndicatorStyle", "CxGridPropDateStyle", "CxGridStyleConfig", "CxGridStyleConfigStringToResource", "CxGridStyleConfigNumericToResource", "CxGridEventTopicAble", "CxGridPropQuantityStyle", "CxGridPropPriceStyle" };

		static CxGridStylePackage init() {
			Impl p = new Impl();
			p.setName(eNAME);
			p.setNsPrefix(eNAME);
			p.setNsURI(eNS_URI);
			// Each EClass gets only its name, so the Java supertypes are not mirrored as EClass
			// supertypes; for example, CxGridPropButtonStyle does not list CxGridEventTopicAble.
			for (String name : CLASSES) {
				EClass eClass = EcoreFactory.eINSTANCE.createEClass();
				eClass.setName(name);
				p.getEClassifiers().add(eClass);
			}
			EPackage.Registry.INSTANCE.put(eNS_URI, p);
			return p;
		}
	}
}
