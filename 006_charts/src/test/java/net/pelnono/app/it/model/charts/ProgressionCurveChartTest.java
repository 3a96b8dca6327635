/*
 * Builds a ProgressionCurveChart by Eclipse context injection and checks the DCharts it makes from
 * a cell set: the data series, series labels and x-axis ticks. Some cell sets are hand-made from a
 * mondrian Result, given as axes of member unique names plus a cell map keyed by [column, row].
 * Others come from MeasurementCubeDatamart and ProcieDatamart over an in-memory H2 database that
 * the measurements helper fills. The services the part injects are JDK proxies returning fixed
 * answers, so no host is needed.
 */
package net.pelnono.app.it.model.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.persistence.EntityManagerFactory;

import mondrian.olap.Member;
import mondrian.olap.Result;
import net.pelnono.app.it.model.datamarts.DatamartsServiceBinder;
import net.pelnono.app.it.model.datamarts.MeasurementCubeDatamart;
import net.pelnono.app.it.model.datamarts.ProcieDatamart;

import org.dussan.vaadin.dcharts.DCharts;
import org.dussan.vaadin.dcharts.base.elements.XYaxis;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.impl.ApplicationFactoryImpl;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.impl.BasicFactoryImpl;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedMember;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedPosition;
import org.junit.Test;

import com.vaadin.ui.VerticalLayout;

/** The progression curve made from a cell set: one line per measure over the time ticks. */
public class ProgressionCurveChartTest {

	/** A service answering getLocale with English and translate with the key itself. */
	@SuppressWarnings("unchecked")
	private static <T> T service(Class<T> type) {
		// Any method returning Locale answers English, whatever its name.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getReturnType() == Locale.class) {
				return Locale.ENGLISH;
			}
			if (method.getName().equals("translate")) {
				// The second argument is returned, so a label comes out as its own key, such as
				// MeasuredValue.
				return args[1];
			}
			// A boolean method must answer false, since returning null for a primitive boolean
			// would throw on unboxing.
			return method.getReturnType() == boolean.class ? false : null;
		});
	}

	/** Opens the chart part as the host does: a child context holding the services it injects. */
	private static ProgressionCurveChart open() {
		IEclipseContext context = EclipseContextFactory.create();
		context.set(VerticalLayout.class, new VerticalLayout());
		// The context is stored under its own type so that the part can inject the context it was
		// made in.
		context.set(IEclipseContext.class, context);
		context.set(MApplication.class, ApplicationFactoryImpl.eINSTANCE.createApplication());
		context.set(MPart.class, BasicFactoryImpl.eINSTANCE.createPart());
		context.set(IUser.class, service(IUser.class));
		context.set(IDSLMetadataService.class, service(IDSLMetadataService.class));
		context.set(IEventDispatcher.class, service(IEventDispatcher.class));
		context.set(IPresentationEngine.class, service(IPresentationEngine.class));
		context.set(IThemeResourceService.class, service(IThemeResourceService.class));
		// make constructs the part and fills its injected fields and methods from this context.
		ProgressionCurveChart view = ContextInjectionFactory.make(ProgressionCurveChart.class, context);
		view.getCoordinateSystem().addAll(Arrays.asList(0, 0));
		return view;
	}

	@Test
	public void measuresBecomeLinesOverTheTimeTicks() {
		ProgressionCurveChart view = open();

		// The first list is axis 0 (columns: the two measures) and the second is axis 1 (rows:
		// three months); each position lists its members' unique names.
		List<List<List<String>>> axes = Arrays.asList(
				Arrays.asList(Arrays.asList("[Measures].[MeasuredValue]"), Arrays.asList("[Measures].[Limit]")),
				Arrays.asList(Arrays.asList("[Timeline].[2020].[May]"), Arrays.asList("[Timeline].[2020].[June]"),
						Arrays.asList("[Timeline].[2020].[July]")));
		// Keys are [column, row], so [0, 2] is MeasuredValue in July; [0, 1], MeasuredValue in
		// June, is left out on purpose.
		Map<List<Integer>, Object> cells = new HashMap<>();
		cells.put(Arrays.asList(0, 0), 1.5);
		cells.put(Arrays.asList(0, 2), 4.0);
		cells.put(Arrays.asList(1, 0), 10.0);
		cells.put(Arrays.asList(1, 1), 10.0);
		cells.put(Arrays.asList(1, 2), 10.0);
		// The proxies give the cell set English and untranslated keys.
		DerivedCellSet cellSet = new DerivedCellSet(new Result(axes, cells), service(IDSLMetadataService.class), service(IUser.class));

		DCharts chart = (DCharts) view.createChart(cellSet);

		List<Object[]> series = chart.getDataSeries().getSeries();
		// One series is expected per measure column.
		assertEquals(2, series.size());
		// a missing cell is drawn as 0
		assertArrayEquals(new Object[] { 1.5, 0d, 4.0 }, series.get(0));
		assertArrayEquals(new Object[] { 10.0, 10.0, 10.0 }, series.get(1));
		// The label is expected to be the last segment of the unique name without brackets.
		assertEquals("MeasuredValue", chart.getOptions().getSeries().getSeries().get(0).getLabel());
		XYaxis x = chart.getOptions().getAxes().getAxes().get(0);
		// Ticks likewise take the last segment of each row's name: [Timeline].[2020].[May] becomes
		// May.
		assertArrayEquals(new Object[] { "May", "June", "July" }, x.getTicks().getTicks().get(0));
	}

	@Test
	public void aTotalRowIsLeftOutWithoutShiftingTheLaterCells() {
		ProgressionCurveChart view = open();
		List<List<List<String>>> axes = Arrays.asList(Arrays.asList(Arrays.asList("[Measures].[MeasuredValue]")),
				Arrays.asList(Arrays.asList("[Timeline].[All]"), Arrays.asList("[Timeline].[2020].[May]"),
						Arrays.asList("[Timeline].[2020].[June]")));
		Map<List<Integer>, Object> cells = new HashMap<>();
		cells.put(Arrays.asList(0, 0), 5.5);
		cells.put(Arrays.asList(0, 1), 1.5);
		cells.put(Arrays.asList(0, 2), 4.0);
		DerivedCellSet cellSet = new DerivedCellSet(new Result(axes, cells), service(IDSLMetadataService.class), service(IUser.class));
		// Row 0 becomes an ALL-type member, which the chart should drop. Rows 1 and 2 must still
		// read cells [0, 1] and [0, 2], giving 1.5 and 4.0; shifting them down would give 5.5 and
		// 1.5.
		cellSet.getAxes().get(1).getPositions().set(0,
				new DerivedPosition(new DerivedMember("[Timeline].[All]", "All", "Timeline", Member.MemberType.ALL)));

		DCharts chart = (DCharts) view.createChart(cellSet);

		assertArrayEquals(new Object[] { 1.5, 4.0 }, chart.getDataSeries().getSeries().get(0));
		XYaxis x = chart.getOptions().getAxes().getAxes().get(0);
		assertArrayEquals(new Object[] { "May", "June" }, x.getTicks().getTicks().get(0));
	}

	@Test
	public void noRowsGiveNoChart() {
		ProgressionCurveChart view = open();
		// The row axis has no positions at all.
		List<List<List<String>>> axes = Arrays.asList(Arrays.asList(Arrays.asList("[Measures].[MeasuredValue]")),
				Arrays.<List<String>>asList());
		assertNull(view.createChart(new DerivedCellSet(new Result(axes, new HashMap<>()), service(IDSLMetadataService.class), service(IUser.class))));
	}

	/** Binds a businessdata unit on an in-memory H2 holding two hours of Ping and Temperature measurements. */
	private static Connection measurements() throws SQLException {
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while connections open and
		// close, so every connection sees the same tables.
		String url = "jdbc:h2:mem:itcharts;DB_CLOSE_DELAY=-1";
		Connection keep = DriverManager.getConnection(url);
		try (Statement sql = keep.createStatement()) {
			// Both database tests call this helper on the same database, so it is wiped and
			// rebuilt each time.
			sql.execute("drop all objects");
			sql.execute("create table TIMELINE (ID varchar primary key, TIMELINE timestamp)");
			sql.execute("create table MEASURE (ID varchar primary key, MEASURE_NAME varchar)");
			sql.execute("create table FIRM (ID varchar primary key, FIRM_NAME varchar)");
			sql.execute("create table DEVICES (ID varchar primary key, DEVICE_NAME varchar, FIRM_ID varchar)");
			sql.execute("create table PARTITIONS (ID varchar primary key, PARTITION_NAME varchar)");
			sql.execute("create table MEASUREMENT (ID varchar primary key, MEASURED_VALUE double, DEVICE_ID varchar, "
					+ "MEASURE_NAME_ID varchar, TIMELINE_ID varchar, PARTITIONS_ID varchar)");
			// Only two time points exist, one hour apart.
			sql.execute("insert into TIMELINE values ('t1', timestamp '2020-05-01 10:00:00'), ('t2', timestamp '2020-05-01 11:00:00')");
			sql.execute("insert into MEASURE values ('m1', 'Ping'), ('m2', 'Temperature')");
			sql.execute("insert into FIRM values ('f1', 'Procie'), ('f2', 'Other')");
			sql.execute("insert into DEVICES values ('d1', 'host-a', 'f1'), ('d2', 'host-b', 'f2')");
			// At 10:00 Ping is 12 on host-a and 20 on host-b; at 11:00 host-a has Ping 8 and
			// Temperature 40. host-a belongs to the firm Procie and host-b to Other.
			sql.execute("insert into MEASUREMENT values ('1', 12, 'd1', 'm1', 't1', null), ('2', 20, 'd2', 'm1', 't1', null), "
					+ "('3', 8, 'd1', 'm1', 't2', null), ('4', 40, 'd1', 'm2', 't2', null)");
		}
		// The datamarts get their connections through this binder, each one a new connection to
		// the same database.
		new DatamartsServiceBinder().bindPersistenceService(new IPersistenceService() {
			@Override
			public EntityManagerFactory getEntityManagerFactory(String persistenceUnitName) {
				return null;
			}

			@Override
			public Connection getPersistenceUnitConnection(String persistenceUnitName) throws SQLException {
				// A datamart asking for any other unit fails the calling test here.
				assertEquals("businessdata", persistenceUnitName);
				return DriverManager.getConnection(url);
			}
		});
		// The caller closes this connection with try-with-resources.
		return keep;
	}

	@Test
	public void measurementsOfTheDatabaseBecomeLinesPerMeasure() throws SQLException {
		try (Connection keep = measurements()) {
			ProgressionCurveChart view = open();

			DCharts chart = (DCharts) view.createChart(new MeasurementCubeDatamart().getResults());

			List<Object[]> series = chart.getDataSeries().getSeries();
			assertEquals(2, series.size());
			// Ping at 10:00 is the mean of both devices; Temperature was not measured at 10:00
			assertArrayEquals(new Object[] { 16.0, 8.0 }, series.get(0));
			// The missing Temperature cell at 10:00 is expected as 0.
			assertArrayEquals(new Object[] { 0d, 40.0 }, series.get(1));
			assertEquals("Temperature", chart.getOptions().getSeries().getSeries().get(1).getLabel());
			XYaxis x = chart.getOptions().getAxes().getAxes().get(0);
			// Timestamp ticks are expected as date plus hours and minutes.
			assertArrayEquals(new Object[] { "2020-05-01 10:00", "2020-05-01 11:00" }, x.getTicks().getTicks().get(0));
		}
	}

	@Test
	public void procieCurveHoldsOnlyTheProcieDevices() throws SQLException {
		try (Connection keep = measurements()) {
			DerivedCellSet cellSet = new ProcieDatamart().getResults();

			// Axis 1 holds the rows, and member 1 of each row is the device.
			List<DerivedPosition> rows = cellSet.getAxes().get(1).getPositions();
			// host-b belongs to Other, so both remaining rows must be host-a's, one per time
			// point.
			assertEquals(2, rows.size());
			for (DerivedPosition row : rows) {
				assertEquals("[Devices].[Devices].[host-a]", row.getMembers().get(1).getUniqueName());
			}
			// The first cell is host-a's own Ping at 10:00, 12, not the mean of 16 taken with
			// host-b.
			assertEquals(12.0, cellSet.getCell(Arrays.asList(0, 0)).getValue());
		}
	}
}
