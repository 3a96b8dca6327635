// Stand-in for the platform's common types model LLazyResolver (not served).
package org.eclipse.osbp.dsl.semantic.common.types;

import org.eclipse.emf.ecore.EObject;

public interface LLazyResolver extends EObject {
}
