// Stand-in for the platform's user of a session (not served).
package org.eclipse.osbp.user;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;

import org.eclipse.osbp.ui.api.user.ColumnUtil;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.ui.api.userfilter.UserFilterMap;

/** A user known by name, with a locale, saved properties and the entity filter of its roles. */
public class User implements IUser {

	private final String userName;
	private Locale locale = Locale.getDefault();
	private final UserFilterMap userFilter = new UserFilterMap();
	private final Map<String, String> properties = new LinkedHashMap<>();
	private final List<UserLocaleListener> localeListeners = new ArrayList<>();

	public User(String userName) {
		this.userName = userName;
	}

	@Override
	public String getId() {
		return userName;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public String getEmail() {
		return null;
	}

	@Override
	public boolean isSuperuser() {
		return "Administrator".equals(userName);
	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
		for (UserLocaleListener listener : new ArrayList<>(localeListeners)) {
			listener.localeChanged(locale);
		}
	}

	@Override
	public String getLocaleTag() {
		return locale.toLanguageTag();
	}

	@Override
	public UserFilterMap getUserFilter() {
		return userFilter;
	}

	@Override
	public void addToProperties(String key, String value) {
		properties.put(key, value);
	}

	@Override
	public void addToProperties(String key, Object value) {
		properties.put(key, value instanceof String ? (String) value : new Gson().toJson(value));
	}

	@Override
	public ColumnUtil getColumnUtil() {
		return new ColumnUtil(properties);
	}

	@Override
	public void removeFromProperties(String key) {
		properties.remove(key);
	}

	public String getProperty(String key) {
		return properties.get(key);
	}

	@Override
	public void addUserLocaleListener(UserLocaleListener listener) {
		localeListeners.add(listener);
	}

	@Override
	public void removeUserLocaleListener(UserLocaleListener listener) {
		localeListeners.remove(listener);
	}
}
