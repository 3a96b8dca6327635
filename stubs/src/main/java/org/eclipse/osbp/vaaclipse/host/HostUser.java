// Stand-in for the platform's logged-in user (not served).
package org.eclipse.osbp.vaaclipse.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;

import org.eclipse.osbp.ui.api.user.ColumnUtil;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.ui.api.userfilter.UserFilterMap;

/** The host's one user; the properties the views save for it are kept in a file of the data folder. */
public class HostUser implements IUser {

	private final String userName;
	private Locale locale;
	private final File propertiesFile;
	private final Properties properties = new Properties();
	private final List<UserLocaleListener> listeners = new CopyOnWriteArrayList<>();
	private final UserFilterMap userFilter = new UserFilterMap();

	public HostUser(String userName, Locale locale, String dataFolder) {
		this.userName = userName;
		this.locale = locale;
		this.propertiesFile = dataFolder == null ? null : new File(dataFolder, userName + ".properties");
		if (propertiesFile != null && propertiesFile.isFile()) {
			try (InputStream in = new FileInputStream(propertiesFile)) {
				properties.load(in);
			} catch (IOException e) {
				throw new IllegalStateException(propertiesFile.toString(), e);
			}
		}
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
		return userName + "@localhost";
	}

	@Override
	public boolean isSuperuser() {
		// Fixed in this stub, so every user is a superuser and HostUserAccessService grants every
		// action; the platform's user reads this flag from its account.
		return true;
	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	@Override
	public String getLocaleTag() {
		return locale.toLanguageTag();
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
		for (UserLocaleListener listener : listeners) {
			listener.localeChanged(locale);
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	@Override
	public void addToProperties(String key, String value) {
		properties.setProperty(key, value);
		save();
	}

	/** A value that is not a text is kept as its JSON form, which ColumnUtil reads back. */
	@Override
	public void addToProperties(String key, Object value) {
		addToProperties(key, value instanceof String ? (String) value : new Gson().toJson(value));
	}

	@Override
	public ColumnUtil getColumnUtil() {
		return new ColumnUtil(properties);
	}

	@Override
	public void removeFromProperties(String key) {
		properties.remove(key);
		save();
	}

	private synchronized void save() {
		if (propertiesFile == null) {
			return;
		}
		propertiesFile.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(propertiesFile)) {
			properties.store(out, "saved view settings of " + userName);
		} catch (IOException e) {
			throw new IllegalStateException(propertiesFile.toString(), e);
		}
	}

	@Override
	public void addUserLocaleListener(UserLocaleListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeUserLocaleListener(UserLocaleListener listener) {
		listeners.remove(listener);
	}

	@Override
	public UserFilterMap getUserFilter() {
		return userFilter;
	}
}
