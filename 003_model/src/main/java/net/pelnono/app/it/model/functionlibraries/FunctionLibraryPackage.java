package net.pelnono.app.it.model.functionlibraries;

import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryPackage;
import org.osgi.service.component.annotations.Component;

/**
 * Blip FunctionLibraries Package
 */
@Component(service = { IFunctionLibraryPackage.class })
public final class FunctionLibraryPackage implements IFunctionLibraryPackage {

}
