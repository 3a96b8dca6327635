// Stand-in for the platform's org.eclipse.osbp.xtext.datainterchange.common.DataInterchangeCommonData (not served).
package org.eclipse.osbp.xtext.datainterchange.common;

/** Base of a generated data interchange configuration component; the component writes its files itself. */
public class DataInterchangeCommonData {
}
