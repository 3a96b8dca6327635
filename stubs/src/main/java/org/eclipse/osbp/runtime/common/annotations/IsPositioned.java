// Stand-in for the platform's @IsPositioned dialog-state annotation (not served).
package org.eclipse.osbp.runtime.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the dialog method that answers the state; actions call it through ContextInjectionFactory.invoke. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IsPositioned {
}
