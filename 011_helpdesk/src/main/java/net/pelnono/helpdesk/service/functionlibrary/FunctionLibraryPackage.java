/*
 * Registers an empty class as a declarative-services component offering the function library
 * package service interface.
 */
package net.pelnono.helpdesk.service.functionlibrary;

import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryPackage;
import org.osgi.service.component.annotations.Component;

@Component(service = IFunctionLibraryPackage.class)
@SuppressWarnings("all")
public final class FunctionLibraryPackage implements IFunctionLibraryPackage {
}
