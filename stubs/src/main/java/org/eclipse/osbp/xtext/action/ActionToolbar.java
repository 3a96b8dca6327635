// Stand-in for the platform's action DSL model type ActionToolbar (not served).
package org.eclipse.osbp.xtext.action;

import org.eclipse.emf.ecore.EObject;

public interface ActionToolbar extends EObject {
}
