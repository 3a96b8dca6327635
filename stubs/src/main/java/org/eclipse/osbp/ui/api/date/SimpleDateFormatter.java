// Stand-in for the platform's date format lookup (not served).
package org.eclipse.osbp.ui.api.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date formats by name (SHORTDATE, MEDIUMDATE, LONGDATE, ...) or by pattern, for a locale. */
public class SimpleDateFormatter {

	private SimpleDateFormatter() {
	}

	public static DateFormat getFormat(String format, Locale locale) {
		switch (format) {
		case "SHORTDATE":
			return DateFormat.getDateInstance(DateFormat.SHORT, locale);
		case "MEDIUMDATE":
			return DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
		case "LONGDATE":
			return DateFormat.getDateInstance(DateFormat.LONG, locale);
		case "FULLDATE":
			return DateFormat.getDateInstance(DateFormat.FULL, locale);
		default:
			return new SimpleDateFormat(format, locale);
		}
	}
}
