// Stand-in for the platform's datamart interface (not served).
package org.eclipse.osbp.ui.api.datamart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.osbp.ui.api.user.IUser;

/** A named query whose results come back as a cell set, narrowed by its filters. */
public interface IDataMart {

	/** Types of the datamart attributes. */
	enum EType {
		NONE, STRING, BOOLEAN, DATE, TIMESTAMP, INTEGER, LONG, DOUBLE, LENUM, RICHTEXTAREA, BLOPMAPPING
	}

	/** Visibility of an attribute in the presentations. */
	enum AttributeVisibility {
		HIDDEN, AUTHORIZED, VISIBLE
	}

	String getName();

	IUser getUser();

	void setUser(IUser user);

	ArrayList<DatamartFilter> getFilters();

	void renderFilters();

	Object getResults();

	String getPersistenceUnit();

	String getPrimaryFilterId();

	List<Object> getPrimaryListKeys(String columnId);

	boolean contains(Object key);

	Map<String, EType> getTypesMap();

	String getResultAttribute(String attributeName);

	void clearCache();

	void disconnect();
}
