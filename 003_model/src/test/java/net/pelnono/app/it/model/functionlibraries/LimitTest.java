/*
 * Checks the Limit function group and procie.procieLimitTimes against rows stored through the DTO
 * services. Each test persists timelines, measures, devices, partitions or users through
 * DtoServiceAccess, then calls a static function with a fresh kcontext map. It then reads the rows
 * back, or the "processProtocol" entry the function wrote, to check the result. The mail test
 * starts a GreenMail SMTP server on a free local port and points the pelnono.email system
 * properties at it before calling sendEmail.
 */
package net.pelnono.app.it.model.functionlibraries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.mail.Multipart;
import javax.mail.Part;

import net.pelnono.app.it.model.dtos.DevicesDto;
import net.pelnono.app.it.model.dtos.MeasureDto;
import net.pelnono.app.it.model.dtos.MeasurementDto;
import net.pelnono.app.it.model.dtos.PartitionsDto;
import net.pelnono.app.it.model.dtos.TimelineDto;
import net.pelnono.app.it.model.dtos.User2Dto;
import net.pelnono.app.it.model.procie.functionlibraries.procie;

import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** The Limit function group on the IT database (in-memory H2 here). */
public class LimitTest {

	/**
	 * Both services persist the helpers' rows and read them back; get answers null once a row is
	 * gone, which the clean-up test relies on.
	 */
	private final IDTOService<TimelineDto> timelines = DtoServiceAccess.getService(TimelineDto.class);
	private final IDTOService<MeasurementDto> measurements = DtoServiceAccess.getService(MeasurementDto.class);

	/**
	 * Dates the timeline daysAgo whole days before now; for example, 5 gives now minus 5 ×
	 * 86,400,000 ms.
	 */
	private TimelineDto timeline(String timeid, long daysAgo) {
		TimelineDto timeline = new TimelineDto();
		timeline.setTimeid(timeid);
		timeline.setTimeline(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)));
		timelines.persist(timeline);
		return timeline;
	}

	/**
	 * Measure and device may be null, as in the clean-up test; checked tells whether the
	 * measurement counts as already handled.
	 */
	private MeasurementDto measurement(TimelineDto timeline, MeasureDto measure, DevicesDto device, double value, boolean checked) {
		MeasurementDto measurement = new MeasurementDto();
		measurement.setTimeline(timeline);
		measurement.setMeasureName(measure);
		measurement.setDevice(device);
		measurement.setMeasuredValue(value);
		measurement.setChecked(checked);
		measurements.persist(measurement);
		return measurement;
	}

	@Test
	public void cleanUpDeletesTimelinesOlderThanFourDaysWithTheirMeasurements() {
		// Five days back lies past the four-day limit named by the test and one day back lies
		// within it, so only the first timeline and its measurement should go.
		TimelineDto old = timeline("old", 5);
		TimelineDto recent = timeline("recent", 1);
		MeasurementDto oldMeasurement = measurement(old, null, null, 1, true);
		MeasurementDto recentMeasurement = measurement(recent, null, null, 2, true);
		// The called function writes its protocol message into this map under "processProtocol".
		Map<String, Object> kcontext = new HashMap<>();

		Limit.cleanUp(kcontext);

		assertNull(timelines.get(old.getId()));
		assertNull(measurements.get(oldMeasurement.getId()));
		assertNotNull(timelines.get(recent.getId()));
		assertNotNull(measurements.get(recentMeasurement.getId()));
		// The count in the message is the number of old timelines found, here only "old".
		assertEquals("Found old measurements, start deleting measurements for 1 time values", kcontext.get("processProtocol"));
	}

	@Test
	public void aTemperatureAboveItsLimitIsOutOfRangeOnlyUntilChecked() {
		MeasureDto temperature = new MeasureDto();
		temperature.setMeasureName("Temperature");
		// With a limit of 30, the value 45 below exceeds it by 15.
		temperature.setLimits(30);
		DtoServiceAccess.getService(MeasureDto.class).persist(temperature);
		DevicesDto sensor = new DevicesDto();
		sensor.setDeviceName("Kelvin1 - Sensor 215");
		DtoServiceAccess.getService(DevicesDto.class).persist(sensor);
		// Unchecked and dated now, so it is a candidate for the range check.
		MeasurementDto hot = measurement(timeline("now", 0), temperature, sensor, 45, false);
		Map<String, Object> kcontext = new HashMap<>();

		// The protocol may hold earlier text, so only its ending is compared.
		assertTrue(Limit.ValueOutOfRange(kcontext));
		assertTrue(kcontext.get("processProtocol").toString().endsWith("There are values out of range"));

		// Once the same measurement is checked and updated, it should no longer count, and a new
		// empty map receives the second protocol.
		hot.setChecked(true);
		measurements.update(hot);
		assertFalse(Limit.ValueOutOfRange(new HashMap<>()));
	}

	@Test
	public void sendEmailMailsTheNotRespondingDevicesToTheAdmin() throws Exception {
		int port;
		// Binding port 0 makes the OS choose a free port; closing the socket releases that port
		// for GreenMail.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// The host and port given here are where the assertions below expect the mail to arrive.
		System.setProperty("pelnono.email.host", "127.0.0.1");
		System.setProperty("pelnono.email.port", String.valueOf(port));
		// The finally block stops the SMTP server even when an assertion fails.
		try {
			User2Dto admin = new User2Dto();
			// This address is the recipient the test expects, as the only admin.
			admin.setEmailAdress("admin@it.example");
			admin.setIsAdmin(true);
			DtoServiceAccess.getService(User2Dto.class).persist(admin);
			MeasureDto ping = new MeasureDto();
			ping.setMeasureName("Ping");
			DtoServiceAccess.getService(MeasureDto.class).persist(ping);
			DevicesDto router = new DevicesDto();
			router.setDeviceName("router-7");
			// A device with status FAIL and an unchecked Ping measurement is what should be
			// reported as not responding.
			router.setStatus("FAIL");
			DtoServiceAccess.getService(DevicesDto.class).persist(router);
			MeasurementDto failed = measurement(timeline("ping", 0), ping, router, 1, false);
			Map<String, Object> kcontext = new HashMap<>();

			Limit.sendEmail(kcontext);

			assertEquals("Email sent!", kcontext.get("processProtocol"));
			assertEquals(1, smtp.getReceivedMessages().length);
			assertEquals("admin@it.example", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
			assertEquals("Measurement value warning", smtp.getReceivedMessages()[0].getSubject());
			// The body goes through text because it may be multipart; the device name is expected
			// on its own line after the heading, each ending in <br>.
			assertTrue(text(smtp.getReceivedMessages()[0]).contains("The following device(s) is/are not responding: <br>\nrouter-7<br>"));
			// Re-reading the measurement shows that sendEmail stored it as checked.
			assertTrue(measurements.get(failed.getId()).getChecked());
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void procieLimitTimesSkipsAPartitionWithoutMeasurementsAndUsesTheExactDuration() {
		MeasureDto disk = new MeasureDto();
		disk.setMeasureName("UsedDiskSpace");
		DtoServiceAccess.getService(MeasureDto.class).persist(disk);
		DevicesDto host = new DevicesDto();
		host.setDeviceName("host-3");
		DtoServiceAccess.getService(DevicesDto.class).persist(host);
		IDTOService<PartitionsDto> partitions = DtoServiceAccess.getService(PartitionsDto.class);
		// sdb1 gets no measurements at all and must be skipped without failing the whole run.
		PartitionsDto unmeasured = new PartitionsDto();
		unmeasured.setPartitionName("sdb1");
		unmeasured.setDevice(host);
		partitions.persist(unmeasured);
		PartitionsDto root = new PartitionsDto();
		root.setPartitionName("sda1");
		root.setDevice(host);
		root.setUsedSpaceLimit(95);
		partitions.persist(root);
		// from 80 to 90 used in half an hour: 20 per hour, so 95 is reached (95 - 90) / 20 = 0.25 hours after the last
		long now = System.currentTimeMillis();
		// The older point (30 minutes ago, 80) is stored before the current one (now, 90), with
		// timeline ids disk-30 and disk-0.
		for (int minutes : new int[] { 30, 0 }) {
			TimelineDto time = new TimelineDto();
			time.setTimeid("disk-" + minutes);
			time.setTimeline(new Date(now - TimeUnit.MINUTES.toMillis(minutes)));
			timelines.persist(time);
			MeasurementDto used = new MeasurementDto();
			used.setTimeline(time);
			used.setMeasureName(disk);
			used.setDevice(host);
			used.setPartitions(root);
			used.setMeasuredValue(minutes == 0 ? 90 : 80);
			used.setChecked(true);
			measurements.persist(used);
		}

		procie.procieLimitTimes(new HashMap<>());

		// The exact half hour gives a rate of 20 per hour and 0.25 hours; counting the gap as one
		// whole hour would give 10 per hour and 0.5.
		assertEquals(0.25, partitions.get(root.getId()).getHoursToLimit(), 1e-9);
	}

	@Test
	public void procieLimitTimesTakesTheMeasurementsOfEachPartitionOfTheSameName() {
		DevicesDto host = new DevicesDto();
		host.setDeviceName("host-4");
		DtoServiceAccess.getService(DevicesDto.class).persist(host);
		IDTOService<PartitionsDto> partitions = DtoServiceAccess.getService(PartitionsDto.class);
		// Both partitions are called tmpfs on the same host, so they can be told apart only by
		// their own measurements.
		PartitionsDto run = new PartitionsDto();
		PartitionsDto shm = new PartitionsDto();
		for (PartitionsDto tmpfs : new PartitionsDto[] { run, shm }) {
			tmpfs.setPartitionName("tmpfs");
			tmpfs.setDevice(host);
			tmpfs.setUsedSpaceLimit(95);
			partitions.persist(tmpfs);
		}
		// /run grows from 10 to 20 in half an hour, /dev/shm shrinks from 50 to 40 meanwhile
		long now = System.currentTimeMillis();
		for (int minutes : new int[] { 30, 0 }) {
			TimelineDto time = new TimelineDto();
			time.setTimeid("tmpfs-" + minutes);
			time.setTimeline(new Date(now - TimeUnit.MINUTES.toMillis(minutes)));
			timelines.persist(time);
			for (PartitionsDto tmpfs : new PartitionsDto[] { run, shm }) {
				MeasurementDto used = new MeasurementDto();
				used.setTimeline(time);
				used.setDevice(host);
				used.setPartitions(tmpfs);
				// run goes from 10 to 20, while shm goes from 50 to 40.
				used.setMeasuredValue(tmpfs == run ? (minutes == 0 ? 20 : 10) : (minutes == 0 ? 40 : 50));
				used.setChecked(true);
				measurements.persist(used);
			}
		}

		procie.procieLimitTimes(new HashMap<>());

		// For run, 10 more in 0.5 hours is 20 per hour, and (95 − 20) / 20 = 3.75 hours.
		assertEquals((95 - 20) / 20.0, partitions.get(run.getId()).getHoursToLimit(), 1e-9);
		// A shrinking partition never reaches its limit, and 9999.99 is the value expected for
		// that case.
		assertEquals(9999.99, partitions.get(shm.getId()).getHoursToLimit(), 1e-9);
	}

	/**
	 * Walks the part recursively, joining the text of every body part of a multipart, and takes
	 * toString of any other content.
	 */
	private static String text(Part part) throws Exception {
		Object content = part.getContent();
		if (!(content instanceof Multipart)) {
			return content.toString();
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < ((Multipart) content).getCount(); i++) {
			text.append(text(((Multipart) content).getBodyPart(i)));
		}
		return text.toString();
	}
}
