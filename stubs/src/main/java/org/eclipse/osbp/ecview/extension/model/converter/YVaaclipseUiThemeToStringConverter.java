// Stand-in for the ECView converter model (not served).
package org.eclipse.osbp.ecview.extension.model.converter;

public interface YVaaclipseUiThemeToStringConverter extends org.eclipse.osbp.ecview.core.common.model.core.YConverter {
}
