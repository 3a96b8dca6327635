package org.eclipse.osbp.vaaclipse.addons.ecview.lib;

/**
 * Constants that are for the ecview-view services.
 *
 */
public interface IECViewConstants {

	/**
	 * Key for the id of an ecview view.
	 */
	public static final String ECVIEW_VIEW_ID = "ecview.viewId";

}
