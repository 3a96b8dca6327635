/*
 * Registers an empty marker component under IFunctionLibraryPackage through Declarative Services.
 */
package net.pelnono.helpdesk.bpm.functionlibrary;

import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryPackage;
import org.osgi.service.component.annotations.Component;

@Component(service=IFunctionLibraryPackage.class)
@SuppressWarnings("all")
public final class FunctionLibraryPackage implements IFunctionLibraryPackage {
}
