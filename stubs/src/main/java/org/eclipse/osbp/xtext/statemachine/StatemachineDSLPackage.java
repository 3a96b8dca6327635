// Stand-in for the statemachine DSL EMF package (not served).
package org.eclipse.osbp.xtext.statemachine;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public interface StatemachineDSLPackage extends EPackage {

	String eNAME = "statemachinedsl";

	String eNS_URI = "urn:osbp:xtext:statemachinedsl";

	StatemachineDSLPackage eINSTANCE = Impl.init();

	int FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__DEVICE = 0;

	int FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT = 1;

	int FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__HAS_TYPE = 2;

	int FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT__TEXT_TYPE = 3;

	int FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__DEVICE = 0;

	int FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT__FORMAT = 1;

	int FSM_ACTION_PERIPHERAL_MARQUEE_REPEAT_WAIT__DEVICE = 0;

	int FSM_ACTION_PERIPHERAL_MARQUEE_REPEAT_WAIT__WAIT = 1;

	int FSM_ACTION_PERIPHERAL_MARQUEE_TYPE__DEVICE = 0;

	int FSM_ACTION_PERIPHERAL_MARQUEE_TYPE__MARQUEE_TYPE = 1;

	int FSM_ACTION_PERIPHERAL_MARQUEE_UNIT_WAIT__DEVICE = 0;

	int FSM_ACTION_PERIPHERAL_MARQUEE_UNIT_WAIT__WAIT = 1;

	/** The package with the model's classes. */
	final class Impl extends EPackageImpl implements StatemachineDSLPackage {

		static StatemachineDSLPackage init() {
			Impl p = new Impl();
			p.setName(eNAME);
			p.setNsPrefix(eNAME);
			p.setNsURI(eNS_URI);
			for (String name : new String[] { "FSMActionPeripheralLineDisplayText",
					"FSMActionPeripheralMarqueeFormat",
					"FSMActionPeripheralMarqueeRepeatWait",
					"FSMActionPeripheralMarqueeType",
					"FSMActionPeripheralMarqueeUnitWait" }) {
				// Each class gets only its name, with no features, supertypes or instance class,
				// unlike a generated EMF package, whose classes carry their attributes and
				// references.
				EClass eClass = EcoreFactory.eINSTANCE.createEClass();
				eClass.setName(name);
				p.getEClassifiers().add(eClass);
			}
			EPackage.Registry.INSTANCE.put(eNS_URI, p);
			return p;
		}
	}

	/**
	 * Only the five classes appear here, while a generated package's Literals also hold each
	 * feature.
	 */
	interface Literals {
		EClass FSM_ACTION_PERIPHERAL_LINE_DISPLAY_TEXT = (EClass) eINSTANCE.getEClassifier("FSMActionPeripheralLineDisplayText");
		EClass FSM_ACTION_PERIPHERAL_MARQUEE_FORMAT = (EClass) eINSTANCE.getEClassifier("FSMActionPeripheralMarqueeFormat");
		EClass FSM_ACTION_PERIPHERAL_MARQUEE_REPEAT_WAIT = (EClass) eINSTANCE.getEClassifier("FSMActionPeripheralMarqueeRepeatWait");
		EClass FSM_ACTION_PERIPHERAL_MARQUEE_TYPE = (EClass) eINSTANCE.getEClassifier("FSMActionPeripheralMarqueeType");
		EClass FSM_ACTION_PERIPHERAL_MARQUEE_UNIT_WAIT = (EClass) eINSTANCE.getEClassifier("FSMActionPeripheralMarqueeUnitWait");
	}
}
