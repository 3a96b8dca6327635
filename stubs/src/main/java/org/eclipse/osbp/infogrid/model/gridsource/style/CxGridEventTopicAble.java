// Stand-in for the grid source style model type CxGridEventTopicAble (not served).
package org.eclipse.osbp.infogrid.model.gridsource.style;

public interface CxGridEventTopicAble extends CxGridPropStyle {
}
