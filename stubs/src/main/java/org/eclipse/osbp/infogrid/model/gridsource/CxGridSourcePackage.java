// Stand-in for the grid source EMF package (not served).
package org.eclipse.osbp.infogrid.model.gridsource;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/** The feature ids of a class follow those of its super types. */
public interface CxGridSourcePackage extends EPackage {

	String eNAME = "gridsource";

	String eNS_URI = "urn:osbp:infogrid:gridsource";

	CxGridSourcePackage eINSTANCE = Impl.init();

	int CX_GRID_PROPERTY__STYLE = 0;

	int CX_GRID_PROPERTY__EDITABLE = 1;

	int CX_GRID_PROPERTY__BEAN_ATTRIBUTE = 2;

	int CX_GRID_PROPERTY__HIDDEN = 3;

	int CX_GRID_PROPERTY__PATH = 4;

	int CX_GRID_PROPERTY__DOT_PATH = 5;

	int CX_GRID_PROPERTY__SOURCE_FQN = 6;

	int CX_GRID_SIMPLE_PROPERTY_INTERFACE__PATH = 0;

	int CX_GRID_SIMPLE_PROPERTY_INTERFACE__DOT_PATH = 1;

	int CX_GRID_SIMPLE_PROPERTY_INTERFACE__SOURCE_FQN = 2;

	int CX_GRID_FILTER_PROPERTY__FILTER_TYPE = 3;

	/** The package with the model's classes. */
	final class Impl extends EPackageImpl implements CxGridSourcePackage {

		static CxGridSourcePackage init() {
			Impl p = new Impl();
			p.setName(eNAME);
			p.setNsPrefix(eNAME);
			p.setNsURI(eNS_URI);
			// These EClasses get only a name, with no supertypes and no structural features. The
			// feature id constants above therefore find no EStructuralFeature on them, unlike in
			// the generated EMF package.
			for (String name : new String[] { "CxGridProperty", "CxGridSimplePropertyInterface", "CxGridFilterProperty",
					"CxGridSelectionProperty" }) {
				EClass eClass = EcoreFactory.eINSTANCE.createEClass();
				eClass.setName(name);
				p.getEClassifiers().add(eClass);
			}
			EPackage.Registry.INSTANCE.put(eNS_URI, p);
			return p;
		}
	}

	interface Literals {
		EClass CX_GRID_PROPERTY = (EClass) eINSTANCE.getEClassifier("CxGridProperty");
		EClass CX_GRID_SIMPLE_PROPERTY_INTERFACE = (EClass) eINSTANCE.getEClassifier("CxGridSimplePropertyInterface");
		EClass CX_GRID_FILTER_PROPERTY = (EClass) eINSTANCE.getEClassifier("CxGridFilterProperty");
		EClass CX_GRID_SELECTION_PROPERTY = (EClass) eINSTANCE.getEClassifier("CxGridSelectionProperty");
	}
}
