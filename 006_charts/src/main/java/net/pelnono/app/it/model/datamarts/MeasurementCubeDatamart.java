package net.pelnono.app.it.model.datamarts;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mondrian.rolap.RolapConnection;

import org.eclipse.osbp.ui.api.datamart.DatamartFilter;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.xtext.datamart.common.ACubeDatamart;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cube datamart of the measured values over the timeline, for the progression curve. It has no filters, so the statement is sent as it stands.
 */
public class MeasurementCubeDatamart extends ACubeDatamart {

	private static Logger log = LoggerFactory.getLogger("datamarts");

	private IUser user;

	/** The measured values per measure over the timeline, aggregated from the IT measurements (no OLAP engine is served for the cube). */
	private String statement = "select T.TIMELINE, M.MEASURE_NAME, avg(V.MEASURED_VALUE) from MEASUREMENT V join TIMELINE T on T.ID = V.TIMELINE_ID join MEASURE M on M.ID = V.MEASURE_NAME_ID group by T.TIMELINE, M.MEASURE_NAME order by T.TIMELINE, M.MEASURE_NAME";

	/**
	 * Open only within one call of clearCache or getResults.
	 */
	private RolapConnection connection = null;

	private Map<String, IDataMart.EType> typesMap = new LinkedHashMap<String, IDataMart.EType>();

	public IUser getUser() {
		return user;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	@Override
	public String getName() {
		return "MeasurementCube";
	}

	@Override
	public List<Object> getPrimaryListKeys(String columnId) {
		return new ArrayList<Object>();
	}

	@Override
	public boolean contains(Object key) {
		return false;
	}

	@Override
	protected ArrayList<DatamartFilter> initializeFilterMap() {
		return new ArrayList<DatamartFilter>();
	}

	@Override
	public String getPrimaryFilterId() {
		// Empty, as there are no filters.
		return "";
	}

	@Override
	public void clearCache() {
		// Opens, clears the cached "Measurement" cube, and closes again; does nothing when no
		// connection can be opened.
		connect();
		if (connection != null) {
			DatamartsServiceBinder.getPersistenceService().clearCubeCache(connection, "Measurement");
		}
		disconnect();
	}

	@Override
	public String getResultAttribute(String attributeName) {
		return null;
	}

	@Override
	public Map<String, IDataMart.EType> getTypesMap() {
		return typesMap;
	}

	@Override
	public String getPersistenceUnit() {
		return "businessdata";
	}

	@Override
	public RolapConnection connect() {
		// Reuses an open connection. A failure is only logged, and null is returned.
		if (connection == null) {
			try {
				connection = DatamartsServiceBinder.getPersistenceService().getMondrianConnection(getPersistenceUnit(), "net.pelnono.app.it.model.cubes");
			} catch (SQLException e) {
				log.error("{}", e);
			}
		}
		return connection;
	}

	@Override
	public void disconnect() {
		if (connection != null) {
			connection.close();
			// Reset so the next connect opens a new connection.
			connection = null;
		}
	}

	@Override
	public void renderFilters() {
		// no filters to fill
	}

	@Override
	public String applyFilters() {
		log.debug(new StringBuilder("MeasurementCube:").append(statement).toString());
		return statement;
	}

	/** The cell set of the statement, or null when no connection could be opened or the statement failed. */
	@Override
	public DerivedCellSet getResults() {
		DerivedCellSet derivedCellSet = null;
		connect();
		if (connection != null) {
			try {
				// The hierarchy count must equal the statement's leading member columns, here the
				// timeline alone.
				derivedCellSet = new DerivedCellSet(MeasurementCells.query(connection.getConnection(), applyFilters(), new String[] { "Timeline" }),
						DatamartsServiceBinder.getDSLMetadataService(), user);
			} catch (SQLException e) {
				log.error("{}", e);
			}
		}
		// Runs after a failed statement too.
		disconnect();
		return derivedCellSet;
	}
}
