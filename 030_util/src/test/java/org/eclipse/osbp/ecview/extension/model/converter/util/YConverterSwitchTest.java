/*
 * Exercises the converter package's generated switch and adapter factory using dynamic EObjects of
 * two of the package's classes, with no generated implementation classes.
 */
package org.eclipse.osbp.ecview.extension.model.converter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.osbp.ecview.core.common.model.core.YConverter;
import org.eclipse.osbp.ecview.extension.model.converter.YConverterPackage;
import org.eclipse.osbp.ecview.extension.model.converter.YNumericToResourceConfig;
import org.eclipse.osbp.ecview.extension.model.converter.YPriceToStringConverter;
import org.junit.Test;

public class YConverterSwitchTest {

	/**
	 * Looks up the EClass by name in the package, so instances carry the package's type hierarchy.
	 */
	static class Price extends DynamicEObjectImpl implements YPriceToStringConverter {
		Price() {
			super((EClass) YConverterPackage.eINSTANCE.getEClassifier("YPriceToStringConverter"));
		}
	}

	static class Config extends DynamicEObjectImpl implements YNumericToResourceConfig {
		Config() {
			super((EClass) YConverterPackage.eINSTANCE.getEClassifier("YNumericToResourceConfig"));
		}
	}

	@Test
	public void switchFallsBackFromTheTypeToItsConverterCase() {
		// Only caseYConverter and defaultCase are overridden; every other case method returns
		// null, and a null result makes the switch try the next supertype.
		YConverterSwitch<String> sw = new YConverterSwitch<String>() {
			@Override
			public String caseYConverter(YConverter object) {
				return "converter";
			}

			@Override
			public String defaultCase(org.eclipse.emf.ecore.EObject object) {
				return "default";
			}
		};
		// The price converter's own case returns null, so doSwitch moves on to its YConverter
		// supertype and gets "converter".
		assertEquals("converter", sw.doSwitch(new Price()));
		// a config is no converter
		assertEquals("default", sw.doSwitch(new Config()));
	}

	@Test
	public void adapterFactoryServesOnlyItsPackage() {
		YConverterAdapterFactory factory = new YConverterAdapterFactory();
		// The package object itself counts as a type the factory serves.
		assertTrue(factory.isFactoryForType(YConverterPackage.eINSTANCE));
		assertTrue(factory.isFactoryForType(new Price()));
		// A String is neither the package nor an EObject of it.
		assertFalse(factory.isFactoryForType("other"));
	}
}
