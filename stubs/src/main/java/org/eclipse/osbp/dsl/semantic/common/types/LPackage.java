// Stand-in for the platform's common types model LPackage (not served).
package org.eclipse.osbp.dsl.semantic.common.types;

public interface LPackage extends LLazyResolver {

	String getName();
}
