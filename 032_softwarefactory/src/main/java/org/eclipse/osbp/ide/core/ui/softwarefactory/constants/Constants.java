/*
 * Holds the identifiers of the project nature and the builder as shared string constants.
 */
package org.eclipse.osbp.ide.core.ui.softwarefactory.constants;

public class Constants {

	public static final String NATURE_ID = "org.eclipse.osbp.ide.core.ui.softwarefactory.OSBP2Nature";
	public static final String BUILDER_ID = "org.eclipse.osbp.ide.core.ui.softwarefactory.OSBP2Builder";

}
