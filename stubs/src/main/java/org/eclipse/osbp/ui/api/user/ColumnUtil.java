// Stand-in for the platform's reader of a user's saved table column settings (not served).
package org.eclipse.osbp.ui.api.user;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Reads the table settings a user saved: the visible columns in their order (column id to the
 * hash of its members, kept as JSON), column widths and collapsed columns.
 */
public class ColumnUtil {

	private static final Type VISIBLE_COLUMNS = new TypeToken<LinkedHashMap<String, Integer>>() {
	}.getType();

	private final Map<?, ?> properties;

	public ColumnUtil(Map<?, ?> properties) {
		this.properties = properties;
	}

	/** Column id to members hash, in the saved column order; null when nothing was saved. */
	public Map<Object, Integer> getVisibleColumns(String key) {
		String json = (String) properties.get(key);
		if (json == null) {
			return null;
		}
		Map<String, Integer> saved = new Gson().fromJson(json, VISIBLE_COLUMNS);
		return saved == null ? null : new LinkedHashMap<Object, Integer>(saved);
	}

	public String getColumnWidth(String key) {
		return (String) properties.get(key);
	}

	public String getColumnCollapsed(String key) {
		return (String) properties.get(key);
	}
}
