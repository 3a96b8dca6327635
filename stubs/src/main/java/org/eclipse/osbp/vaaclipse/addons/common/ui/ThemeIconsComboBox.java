// Stand-in for the vaaclipse ThemeIconsComboBox (not served).
package org.eclipse.osbp.vaaclipse.addons.common.ui;

import org.eclipse.osbp.vaaclipse.publicapi.theme.Theme;

import com.vaadin.server.ThemeResource;
import com.vaadin.ui.ComboBox;

/** Offers the icon URIs of the theme, each shown with its icon. */
public class ThemeIconsComboBox extends ComboBox {
	public ThemeIconsComboBox(String caption, Theme theme) {
		super(caption);
		if (theme != null) {
			for (String uri : theme.getIconURIs()) {
				addItem(uri);
				setItemIcon(uri, new ThemeResource(uri));
			}
		}
	}
}
