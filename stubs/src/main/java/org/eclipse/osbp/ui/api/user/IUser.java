// Stand-in for the platform's org.eclipse.osbp.ui.api.user.IUser (not served).
package org.eclipse.osbp.ui.api.user;

import java.util.Locale;

import org.eclipse.osbp.ui.api.userfilter.UserFilterMap;

/** The logged-in user: name, locale, and the properties the views save for the user (column order, widths). */
public interface IUser {

	String getId();

	String getUserName();

	String getEmail();

	boolean isSuperuser();

	Locale getLocale();

	/** The ids of entities the user may (in-filter) or may not (not-filter) see, keyed by entity name. */
	UserFilterMap getUserFilter();

	String getLocaleTag();

	void addToProperties(String key, String value);

	/** Saves a setting that is more than a text (e.g. the visible columns of a table and their member hashes). */
	void addToProperties(String key, Object value);

	/** The saved table column settings. */
	ColumnUtil getColumnUtil();

	void removeFromProperties(String key);

	void addUserLocaleListener(UserLocaleListener listener);

	void removeUserLocaleListener(UserLocaleListener listener);

	/** Told when the user's locale changes. */
	interface UserLocaleListener {
		void localeChanged(Locale locale);
	}
}
