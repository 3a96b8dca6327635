// Stand-in for the statemachine DSL model base class FSMLazyResolverImpl (not served).
package org.eclipse.osbp.xtext.statemachine.impl;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class FSMLazyResolverImpl extends MinimalEObjectImpl.Container {
}
