/*
 * Registers this package's function library with the OSGi runtime as an IFunctionLibraryPackage
 * component service.
 */
package net.pelnono.app.it.model.measurements.functionlibraries;

import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryPackage;
import org.osgi.service.component.annotations.Component;

@Component(service = { IFunctionLibraryPackage.class })
public final class FunctionLibraryPackage implements IFunctionLibraryPackage {
}
