// Stand-in for the platform's org.eclipse.osbp.preferences.ProductConfiguration (not served).
package org.eclipse.osbp.preferences;

import java.io.File;

/**
 * The product's settings, read from system properties; without a property the default lies in the
 * folder ".pelnono" of this machine's user home.
 */
public class ProductConfiguration {
	/** The folder (or XML properties file) that names the files of the data interchanges. */
	public static String getDatainterchangeConfiguration() {
		return System.getProperty("pelnono.datainterchange.configuration",
				System.getProperty("user.home") + File.separator + ".pelnono");
	}

	/** The SMTP server of the mails; this machine by default. */
	public static String getEmailServerIp() {
		return System.getProperty("pelnono.email.host", "localhost");
	}

	public static int getEmailSmtpPort() {
		return Integer.getInteger("pelnono.email.port", 25);
	}

	public static boolean isEmailUseSslOnConnect() {
		return Boolean.getBoolean("pelnono.email.ssl");
	}

	/** The SMTP login; empty for a server that needs none. */
	public static String getAdminEmailUsername() {
		return System.getProperty("pelnono.email.username", "");
	}

	public static String getAdminEmailPassword() {
		return System.getProperty("pelnono.email.password", "");
	}

	/** The sender address of the mails. */
	public static String getAdminEmail() {
		return System.getProperty("pelnono.email.admin", "admin@localhost");
	}

	/** Whether the data interchange components write their default entries into the configuration files. */
	public static boolean generateInterchangeConfiguration() {
		return Boolean.parseBoolean(System.getProperty("pelnono.datainterchange.generate", "true"));
	}

	/** Whether the signal components write their default entries into the configuration files. */
	public static boolean generateSignalConfiguration() {
		return Boolean.parseBoolean(System.getProperty("pelnono.signal.generate", "true"));
	}

	/** The folder (or XML properties file) of the signal settings (watcher file masks, scheduler cron expressions). */
	public static String getSignalConfiguration() {
		return System.getProperty("pelnono.signal.configuration",
				System.getProperty("user.home") + File.separator + ".pelnono");
	}
}
