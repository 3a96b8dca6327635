// Stand-in for the ECView UI model (not served).
package org.eclipse.osbp.ecview.core.common.model.binding;

public interface YValueBindingEndpoint extends YBindingEndpoint {
}
