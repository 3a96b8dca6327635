package net.pelnono.helpdesk.dialogs.functionlibrary;

import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryPackage;
import org.osgi.service.component.annotations.Component;

/**
 * The function library package provides functions for your business logic. So
 * you can write your business logic within functions or within rich domain
 * objects.<br>
 * <br>
 * For more information, see
 * {@link org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryPackage}
 * 
 */
@Component(service = IFunctionLibraryPackage.class)
@SuppressWarnings("all")
public final class FunctionLibraryPackage implements IFunctionLibraryPackage {
}
