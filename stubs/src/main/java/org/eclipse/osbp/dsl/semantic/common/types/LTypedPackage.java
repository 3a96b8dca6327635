// Stand-in for the types model (not served).
package org.eclipse.osbp.dsl.semantic.common.types;

public interface LTypedPackage extends LPackage {
}
