// Stand-in for the platform's validation payload "error" (not served).
package org.eclipse.osbp.runtime.common.validation;

import javax.validation.Payload;

/** Bean validation payload marking a constraint violation as an error. */
public interface ErrorSeverity extends Payload {
}
