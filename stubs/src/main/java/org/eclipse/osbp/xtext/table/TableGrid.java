// Stand-in for the table model (not served).
package org.eclipse.osbp.xtext.table;

public interface TableGrid extends TableOption {
}
