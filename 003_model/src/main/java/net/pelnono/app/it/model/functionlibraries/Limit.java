/*
 * Gathers measurement strings, stores them as timeline, measurement, device, measure and partition
 * records, checks the unchecked ones against limits, mails a summary to an admin user, and deletes
 * old data. Each step is a static function that writes progress lines through
 * appendProcessProtocol with the passed kcontext. importData writes one timeline per run and links
 * every new measurement to it, and cleanUp later removes timelines more than four days old
 * together with their measurements. ValueOutOfRange and sendEmail both select measurements whose
 * checked field is not "1", but only sendEmail sets checked, so once it has run neither function
 * sees those rows again. cleanUp, importData and sendEmail catch Exception and write a failure
 * line while rethrowing other Throwables; ValueOutOfRange has no handler.
 */
package net.pelnono.app.it.model.functionlibraries;

import com.google.common.base.Objects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import net.pelnono.app.it.model.dtos.DevicesDto;
import net.pelnono.app.it.model.dtos.MeasureDto;
import net.pelnono.app.it.model.dtos.MeasurementDto;
import net.pelnono.app.it.model.dtos.PartitionsDto;
import net.pelnono.app.it.model.dtos.TimelineDto;
import net.pelnono.app.it.model.dtos.User2Dto;
import net.pelnono.app.it.model.measurements.functionlibraries.measurement;
import net.pelnono.app.it.model.procie.functionlibraries.procie;

import org.eclipse.osbp.bpm.BlipBaseFunctionGroup;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.jpa.services.filters.LJoinFilter;
import org.eclipse.osbp.jpa.services.filters.LNot;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.runtime.common.filter.ILFilter;
import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.eclipse.osbp.utils.email.common.Email;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Blip functions library
 */
@SuppressWarnings("all")
public final class Limit extends BlipBaseFunctionGroup implements IFunctionLibraryGroup {
  /**
   * Named "functiongroup." plus the class name, and only used for debug output of the imported
   * lines and the import failure message.
   */
  private static Logger log = LoggerFactory.getLogger(("functiongroup." + Limit.class.getName()));
  
  /**
   * Deletes timeline entries older than four days together with their measurements.
   */
  public static final void cleanUp(final Object kcontext) {
    // The cutoff is now minus four days, with the time of day kept; Calendar.add rolls across
    // month and year ends, so the cutoff is an exact instant, not a day boundary.
    Date _date = new Date();
    Date dt = _date;
    Calendar c = Calendar.getInstance();
    c.setTime(dt);
    c.add(Calendar.DATE, (-4));
    Date _time = c.getTime();
    dt = _time;
    final IDTOService<TimelineDto> TimelineService = DtoServiceAccess.<TimelineDto>getService(TimelineDto.class);
    final IDTOService<MeasurementDto> MeasurementService = DtoServiceAccess.<MeasurementDto>getService(MeasurementDto.class);
    // Strictly earlier than the cutoff, so a timeline exactly at the cutoff is kept.
    LCompare.Less _less = new LCompare.Less("timeline", dt);
    Query _query = new Query(_less);
    final Collection<TimelineDto> oldTimes = TimelineService.find(_query);
    // The lookup above sits outside this try, so a failing find reaches the caller instead of
    // producing the protocol line.
    try {
      // Counts by unwrapping into an array; an empty result deletes nothing and writes no protocol
      // line. With five old timelines the line ends "for 5 time values".
      boolean _notEquals = ((Object[])Conversions.unwrapArray(oldTimes, Object.class)).length != 0;
      if (_notEquals) {
        BlipBaseFunctionGroup.appendProcessProtocol(kcontext, (("Found old measurements, start deleting measurements for " + Integer.valueOf(((Object[])Conversions.unwrapArray(oldTimes, Object.class)).length)) + " time values"));
        for (final TimelineDto oldT : oldTimes) {
          {
            String timeid = oldT.getTimeid();
            // Measurements are matched through their timeline reference by timeid, and all of them
            // are deleted before the timeline row itself, so none is left pointing at a removed
            // timeline.
            LCompare.Equal _equal = new LCompare.Equal("timeid", timeid);
            LJoinFilter _lJoinFilter = new LJoinFilter("timeline", new ILFilter[] { _equal });
            Query _query_1 = new Query(_lJoinFilter);
            final Collection<MeasurementDto> oldMeasurements = MeasurementService.find(_query_1);
            for (final MeasurementDto oldM : oldMeasurements) {
              MeasurementService.delete(oldM);
            }
            TimelineService.delete(oldT);
          }
        }
      }
    } catch (final Throwable _t) {
      // An Exception stops the remaining deletions and is reported only as a fixed protocol line,
      // without its message.
      if (_t instanceof Exception) {
        final Exception e = (Exception)_t;
        BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "clean up not successful");
      } else {
        throw Exceptions.sneakyThrow(_t);
      }
    }
  }
  
  /**
   * Builds one list of comma-separated lines from a ping result, disk space lines and procie
   * lines, then stores them under one new timeline, creating devices, measures and partitions on
   * first sight.
   */
  public static final void importData(final Object kcontext) {
    ArrayList<String> measurementArray = new ArrayList<String>();
    final IDTOService<DevicesDto> DeviceService = DtoServiceAccess.<DevicesDto>getService(DevicesDto.class);
    try {
      // pingDevices adds a single line, the other two sources whole lists; every line must follow
      // the five-field layout parsed below.
      measurementArray.add(measurement.pingDevices(kcontext));
      ArrayList<String> diskSpaceList = measurement.getDiskSpace(kcontext);
      for (final String ds : diskSpaceList) {
        {
          String _debug = ds;
          Limit.log.debug(_debug);
          measurementArray.add(ds);
        }
      }
      ArrayList<String> procieList = procie.procie(kcontext);
      // Only the count of procie lines reaches the protocol, e.g. "3" for three lines.
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, Integer.valueOf(procieList.size()).toString());
      for (final String p : procieList) {
        {
          String _debug_1 = p;
          Limit.log.debug(_debug_1);
          measurementArray.add(p);
        }
      }
      final IDTOService<TimelineDto> TimelineService = DtoServiceAccess.<TimelineDto>getService(TimelineDto.class);
      // The timeline is saved before any measurement so each measurement can reference it; timeid
      // is the same instant as a string with second precision, so two imports within one second
      // get equal timeids.
      final TimelineDto newTimeline = TimelineDto.class.newInstance();
      final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date _date = new Date();
      final Date currentTime = _date;
      String _format = formatter.format(currentTime);
      newTimeline.setTimeid(_format);
      newTimeline.setTimeline(currentTime);
      TimelineService.update(newTimeline);
      for (final String measurementLine : measurementArray) {
        {
          final MeasurementDto newMeasurement = MeasurementDto.class.newInstance();
          // fields: value, device, partition, mount point, measure name
          String[] measurementList = measurementLine.split(",");
          // Example: "12.5,srv,p1,/data,Usage" gives value 12.5, device "srv", partition key
          // "/datap1" and, for a new measure, domainkey "Usage/datap1". A non-numeric value or
          // fewer than five fields throws, and the outer catch then skips all remaining lines and
          // procieLimitTimes.
          newMeasurement.setMeasuredValue(Double.valueOf(measurementList[0]));
          newMeasurement.setTimeline(newTimeline);
          Object deviceName = measurementList[1];
          LCompare.Equal _equal = new LCompare.Equal("deviceName", deviceName);
          Query _query = new Query(_equal);
          // Devices are matched by exact name and created when no match exists.
          DevicesDto findDevice = DeviceService.getFirst(_query);
          if ((findDevice != null)) {
            newMeasurement.setDevice(findDevice);
          } else {
            DevicesDto newDevice = DevicesDto.class.newInstance();
            newDevice.setDeviceName(measurementList[1]);
            DeviceService.update(newDevice);
            newMeasurement.setDevice(newDevice);
          }
          String measureName = measurementList[4];
          final IDTOService<MeasureDto> MeasureService = DtoServiceAccess.<MeasureDto>getService(MeasureDto.class);
          LCompare.Equal _equal_1 = new LCompare.Equal("measureName", measureName);
          Query _query_1 = new Query(_equal_1);
          MeasureDto findMeasure = MeasureService.getFirst(_query_1);
          // A measure's domainkey is set only when the measure is created, from the first line
          // carrying its name; later lines with other partitions leave it unchanged. The reload
          // gives the stored instance that measurements and partitions then link to.
          if ((findMeasure == null)) {
            findMeasure = MeasureDto.class.newInstance();
            findMeasure.setMeasureName(measureName);
            String _plus = (measureName + measurementList[3]);
            String _plus_1 = (_plus + measurementList[2]);
            findMeasure.setDomainkey(_plus_1);
            MeasureService.persist(findMeasure);
            MeasureDto _reload = MeasureService.<MeasureDto>reload(findMeasure);
            findMeasure = _reload;
          }
          // Temperature and Ping lines get no partition; any other measure name is treated as a
          // partition reading keyed by mount point plus partition name.
          if ((!(Objects.equal(measureName, "Temperature") || Objects.equal(measureName, "Ping")))) {
            final IDTOService<PartitionsDto> PartitionService = DtoServiceAccess.<PartitionsDto>getService(PartitionsDto.class);
            String _plus_2 = (measurementList[3] + measurementList[2]);
            LCompare.Equal _equal_2 = new LCompare.Equal("domainkey", _plus_2);
            Query _query_2 = new Query(_equal_2);
            PartitionsDto findPartition = PartitionService.getFirst(_query_2);
            if ((findPartition != null)) {
              newMeasurement.setPartitions(findPartition);
              // An existing partition only gets its last measured value refreshed; its limits,
              // device and measure link stay as stored.
              findPartition.setLastMeasuredValue(Double.valueOf(measurementList[0]));
              PartitionService.update(findPartition);
            } else {
              final PartitionsDto newPartition = PartitionsDto.class.newInstance();
              newPartition.setPartitionName(measurementList[2]);
              newPartition.setMountedOn(measurementList[3]);
              String _plus_3 = (measurementList[3] + measurementList[2]);
              newPartition.setDomainkey(_plus_3);
              // New partitions start with a used space limit of 999.99 and hours to limit of
              // 9999.99; the latter is not below 1000, so ValueOutOfRange and sendEmail do not
              // flag the partition until that value is lowered.
              newPartition.setUsedSpaceLimit(999.99);
              // The new partition gets the device of this measurement, whether it was found or
              // created just above in this iteration.
              newPartition.setDevice(newMeasurement.getDevice());
              newPartition.setHoursToLimit(9999.99);
              newPartition.setMeasures(findMeasure);
              newPartition.setLastMeasuredValue(Double.valueOf(measurementList[0]));
              PartitionService.update(newPartition);
              PartitionsDto _reload_1 = PartitionService.<PartitionsDto>reload(newPartition);
              findPartition = _reload_1;
              newMeasurement.setPartitions(findPartition);
            }
          }
          final IDTOService<MeasurementDto> MeasurementService = DtoServiceAccess.<MeasurementDto>getService(MeasurementDto.class);
          newMeasurement.setMeasureName(findMeasure);
          MeasurementService.update(newMeasurement);
        }
      }
      // Runs only after every line is stored, and is skipped when any line fails.
      procie.procieLimitTimes(kcontext);
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "The new measurements have been imported into the data base");
    } catch (final Throwable _t) {
      if (_t instanceof Exception) {
        final Exception e = (Exception)_t;
        // The message goes only to the debug log; the protocol gets a fixed failure line.
        Limit.log.debug(e.getMessage());
        BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "the import was not successful");
      } else {
        throw Exceptions.sneakyThrow(_t);
      }
    }
  }
  
  /**
   * Marks every unchecked measurement as checked while sorting the out-of-range ones into lists,
   * then builds an HTML body with one section per non-empty list and mails it to the first admin
   * user found.
   */
  public static final void sendEmail(final Object kcontext) {
    final IDTOService<MeasurementDto> MeasurementService = DtoServiceAccess.<MeasurementDto>getService(MeasurementDto.class);
    LCompare.Equal _equal = new LCompare.Equal("checked", "1");
    LNot _lNot = new LNot(_equal);
    Query _query = new Query(_lNot);
    // Outside the try, so a failing query reaches the caller.
    final Collection<MeasurementDto> unchecked = MeasurementService.find(_query);
    ArrayList<String> spaceList = new ArrayList<String>();
    ArrayList<String> pingList = new ArrayList<String>();
    ArrayList<String> procieDeviceList = new ArrayList<String>();
    ArrayList<String> prociePartitionList = new ArrayList<String>();
    ArrayList<String> procieMeasureList = new ArrayList<String>();
    ArrayList<String> tempList = new ArrayList<String>();
    try {
      for (final MeasurementDto u : unchecked) {
        {
          // Same tests as ValueOutOfRange: partition measures flag when hours to limit is below
          // 1000, Ping and Temperature when the measured value exceeds the measure's limits, e.g.
          // 71 against a limit of 70 flags while 70 does not.
          if ((!(Objects.equal(u.getMeasureName().getMeasureName(), "Temperature") || Objects.equal(u.getMeasureName().getMeasureName(), "Ping")))) {
            double _hoursToLimit = u.getPartitions().getHoursToLimit();
            boolean _lessThan = (_hoursToLimit < 1000);
            if (_lessThan) {
              procieMeasureList.add(u.getMeasureName().getMeasureName());
              prociePartitionList.add(u.getPartitions().getPartitionName());
              procieDeviceList.add(u.getDevice().getDeviceName());
            }
          } else {
            double _measuredValue = u.getMeasuredValue();
            double _limits = u.getMeasureName().getLimits();
            boolean _greaterThan = (_measuredValue > _limits);
            if (_greaterThan) {
              boolean _equals = Objects.equal("Ping", u.getMeasureName().getMeasureName());
              if (_equals) {
                pingList.add(u.getDevice().getDeviceName());
              } else {
                boolean _equals_1 = Objects.equal("Temperature", u.getMeasureName().getMeasureName());
                if (_equals_1) {
                  tempList.add(u.getDevice().getDeviceName());
                }
              }
            }
          }
          // Every visited measurement is marked checked, flagged or not, so later runs of this
          // method and ValueOutOfRange skip it.
          u.setChecked(true);
          MeasurementService.update(u);
        }
      }
      String MailSubject = "Measurement value warning";
      String Body = "";
      int _size = spaceList.size();
      boolean _greaterThan = (_size > 0);
      if (_greaterThan) {
        String _body = Body;
        Body = (_body + "The following partition(s) measured a value that is out of range: <br>\n");
        for (final String space : spaceList) {
          String _body_1 = Body;
          Body = (_body_1 + (space + "<br>\n"));
        }
        String _body_2 = Body;
        Body = (_body_2 + "<br>\n");
      }
      // The ping list only decides whether this section appears; the names listed are all devices
      // with status "FAIL", which need not match the devices collected in pingList.
      int _size_1 = pingList.size();
      boolean _greaterThan_1 = (_size_1 > 0);
      if (_greaterThan_1) {
        final IDTOService<DevicesDto> DeviceService = DtoServiceAccess.<DevicesDto>getService(DevicesDto.class);
        LCompare.Equal _equal_1 = new LCompare.Equal("status", "FAIL");
        Query _query_1 = new Query(_equal_1);
        Collection<DevicesDto> findDevice = DeviceService.find(_query_1);
        String _body_3 = Body;
        Body = (_body_3 + "The following device(s) is/are not responding: <br>\n");
        for (final DevicesDto f : findDevice) {
          String _body_4 = Body;
          String _deviceName = f.getDeviceName();
          String _plus = (_body_4 + _deviceName);
          String _plus_1 = (_plus + "<br>\n");
          Body = _plus_1;
        }
        String _body_5 = Body;
        Body = (_body_5 + "<br>\n");
      }
      int _size_2 = prociePartitionList.size();
      boolean _greaterThan_2 = (_size_2 > 0);
      if (_greaterThan_2) {
        String _body_6 = Body;
        Body = (_body_6 + "The following procie partition(s) is/are out of range: <br>\n");
        // the three procie lists are filled in parallel
        int _index = 0;
        // The index pairs each partition with the device and measure added in the same loop step.
        for (final String partition : prociePartitionList) {
          String _body_7 = Body;
          String _device = procieDeviceList.get(_index);
          String _measure = procieMeasureList.get(_index);
          _index++;
          String _plus_2 = ("Measure Name: " + _measure);
          String _plus_3 = (_body_7 + _plus_2);
          String _plus_4 = (_plus_3 + ", Machine: ");
          String _plus_5 = (_plus_4 + _device);
          String _plus_6 = (_plus_5 + ", Partition: ");
          String _plus_7 = (_plus_6 + partition);
          String _plus_8 = (_plus_7 + "<br>\n");
          Body = _plus_8;
        }
        String _body_8 = Body;
        Body = (_body_8 + "<br>\n");
      }
      int _size_3 = tempList.size();
      boolean _greaterThan_3 = (_size_3 > 0);
      if (_greaterThan_3) {
        String _body_9 = Body;
        Body = (_body_9 + "The following sensor(s) has/have detected a temperature out of range: <br>\n");
        for (final String sensor : tempList) {
          String _body_10 = Body;
          Body = (_body_10 + (sensor + "<br>\n"));
        }
        String _body_11 = Body;
        Body = (_body_11 + "<br>\n");
      }
      // Only the first user with isAdmin true receives the mail.
      final IDTOService<User2Dto> AdminService = DtoServiceAccess.<User2Dto>getService(User2Dto.class);
      LCompare.Equal _equal_2 = new LCompare.Equal("isAdmin", Boolean.valueOf(true));
      Query _query_2 = new Query(_equal_2);
      User2Dto AdminMail = AdminService.getFirst(_query_2);
      Email Mail = new Email();
      String _emailAdress = AdminMail.getEmailAdress();
      Mail.setTo(_emailAdress);
      Mail.setSubject(MailSubject);
      Mail.setBody(Body);
      // Reached on every call without an exception, so the mail goes out even with an empty body
      // when no list had entries.
      Mail.send();
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "Email sent!");
    } catch (final Throwable _t) {
      if (_t instanceof Exception) {
        final Exception e = (Exception)_t;
        // A failure in lookup, building or sending is reported only as "Email not sent", without
        // the exception message.
        BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "Email not sent");
      } else {
        throw Exceptions.sneakyThrow(_t);
      }
    }
  }
  
  /**
   * Returns true at the first unchecked measurement that is out of range, using the same tests as
   * sendEmail, and false if none is; it never sets the checked flag. The collection's iteration
   * order decides which measurement ends the scan.
   */
  public static final boolean ValueOutOfRange(final Object kcontext) {
    final IDTOService<MeasurementDto> MeasurementService = DtoServiceAccess.<MeasurementDto>getService(MeasurementDto.class);
    LCompare.Equal _equal = new LCompare.Equal("checked", "1");
    LNot _lNot = new LNot(_equal);
    Query _query = new Query(_lNot);
    final Collection<MeasurementDto> unchecked = MeasurementService.find(_query);
    int uncheckedCount = 0;
    // With 12 unchecked rows the protocol reads "There are 12 unchecked measurements".
    int _size = ((Object[])Conversions.unwrapArray(unchecked, Object.class)).length;
    uncheckedCount = _size;
    String _plus = ("There are " + Integer.valueOf(uncheckedCount));
    String _plus_1 = (_plus + " unchecked measurements");
    BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus_1);
    for (final MeasurementDto u : unchecked) {
      {
        if ((!(Objects.equal(u.getMeasureName().getMeasureName(), "Temperature") || Objects.equal(u.getMeasureName().getMeasureName(), "Ping")))) {
          double _hoursToLimit = u.getPartitions().getHoursToLimit();
          boolean _lessThan = (_hoursToLimit < 1000);
          if (_lessThan) {
            BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "The measurements have been checked: There are values out of range");
            return true;
          }
        } else {
          double _measuredValue = u.getMeasuredValue();
          double _limits = u.getMeasureName().getLimits();
          boolean _greaterThan = (_measuredValue > _limits);
          if (_greaterThan) {
            BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "The measurements have been checked: There are values out of range");
            // In this branch a non-Ping name means Temperature, whose device gets status
            // "CRITICAL"; a Ping device keeps its current status.
            boolean _not = (!Objects.equal(u.getMeasureName().getMeasureName(), "Ping"));
            if (_not) {
              DevicesDto device = u.getDevice();
              device.setStatus("CRITICAL");
              MeasurementService.update(u);
            }
            return true;
          }
        }
        // Each measurement passed before the first hit sets its device to "OK", so a device can be
        // set to OK by one measurement and CRITICAL by a later one in the same scan.
        DevicesDto device = u.getDevice();
        device.setStatus("OK");
        MeasurementService.update(u);
      }
    }
    // Reached only when no unchecked measurement was out of range, including when there were none
    // at all.
    BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "The measurements have been checked: The values are fine");
    return false;
  }
}
