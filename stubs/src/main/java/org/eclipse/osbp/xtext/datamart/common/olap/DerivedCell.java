// Stand-in for the platform's cell of a derived cell set (not served).
package org.eclipse.osbp.xtext.datamart.common.olap;

/** The value at one coordinate of a cell set. */
public class DerivedCell {

	private final Object value;

	public DerivedCell(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public String getFormattedValue() {
		return value == null ? "" : value.toString();
	}
}
