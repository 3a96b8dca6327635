// Stand-in for the platform's org.eclipse.osbp.core.api.persistence.IPersistenceService (not served).
package org.eclipse.osbp.core.api.persistence;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import mondrian.olap.Result;
import mondrian.rolap.RolapConnection;

/** Hands out the entity manager factory of a persistence unit (e.g. "businessdata", "helpdesk"). */
public interface IPersistenceService {
	EntityManagerFactory getEntityManagerFactory(String persistenceUnitName);

	/** A new JDBC connection to the unit's database: its non-JTA data source, else its JDBC url. */
	default Connection getPersistenceUnitConnection(String persistenceUnitName) throws SQLException {
		Map<String, Object> properties = getEntityManagerFactory(persistenceUnitName).getProperties();
		Object dataSource = properties.get("javax.persistence.nonJtaDataSource");
		if (dataSource instanceof DataSource) {
			return ((DataSource) dataSource).getConnection();
		}
		return DriverManager.getConnection((String) properties.get("javax.persistence.jdbc.url"),
				(String) properties.get("javax.persistence.jdbc.user"),
				(String) properties.get("javax.persistence.jdbc.password"));
	}

	/** The cube schema over a connection to the unit's database. */
	default RolapConnection getMondrianConnection(String persistenceUnitName, String cubePackage) throws SQLException {
		return new RolapConnection(getPersistenceUnitConnection(persistenceUnitName), cubePackage);
	}

	/** No OLAP engine is served: an MDX query gives a result without axes or cells. */
	default Result sendQuery(RolapConnection connection, String mdx) {
		return new Result(Collections.emptyList(), Collections.emptyMap());
	}

	/** No cube cache is kept, so there is nothing to clear. */
	default void clearCubeCache(RolapConnection connection, String cubeName) {
	}
}
