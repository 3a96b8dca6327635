// Stand-in for the mondrian ROLAP connection (not served).
package mondrian.rolap;

import java.sql.Connection;
import java.sql.SQLException;

/** A cube schema opened over a JDBC connection. */
public class RolapConnection {

	private final Connection connection;
	private final String schema;

	public RolapConnection(Connection connection, String schema) {
		this.connection = connection;
		this.schema = schema;
	}

	public Connection getConnection() {
		return connection;
	}

	public String getSchema() {
		return schema;
	}

	public void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			// already closed
		}
	}
}
