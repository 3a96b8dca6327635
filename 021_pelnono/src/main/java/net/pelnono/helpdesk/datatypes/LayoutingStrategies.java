package net.pelnono.helpdesk.datatypes;

/**
 * net.pelnono.helpdesk.datatypes.LayoutingStrategies.
 * This enumeration is generated from enum LayoutingStrategies containing data type declaration.
 */
public enum LayoutingStrategies {
	/**
	 * Constant names are the values themselves, so renaming or reordering one changes what is
	 * stored or compared by name or ordinal.
	 */
	Form2,
	Form3,
	Horizontal,
	Vertical,
	Grid,
	Css,
}
