/*
 * Holds two separate maps from string keys to lists of strings, both created empty and never
 * replaced.
 */
package org.eclipse.osbp.ui.api.userfilter;

import java.util.HashMap;
import java.util.List;

public class UserFilterMap {

	private HashMap<String, List<String>> inFilterMap = new HashMap<String, List<String>>();
	private HashMap<String, List<String>> notFilterMap = new HashMap<String, List<String>>();

	/**
	 * Returns the live map itself, so callers add and read entries in place.
	 */
	public HashMap<String, List<String>> getInFilterMap() {
		return inFilterMap;
	}

	public HashMap<String, List<String>> getNotFilterMap() {
		return notFilterMap;
	}
}
