/*
 * Finds the internal parser's ANTLR token file as a resource on the classpath.
 */
package org.eclipse.osbp.xtext.datainterchange.parser.antlr;

import java.io.InputStream;

import org.eclipse.xtext.parser.antlr.IAntlrTokenFileProvider;

public class DataDSLAntlrTokenFileProvider implements IAntlrTokenFileProvider {

	public InputStream getAntlrTokenFile() {
		ClassLoader classLoader = getClass().getClassLoader();
		// Returns null if this class loader cannot find the resource.
		return classLoader.getResourceAsStream("org/eclipse/osbp/xtext/datainterchange/parser/antlr/internal/InternalDataDSL.tokens");
	}
}
