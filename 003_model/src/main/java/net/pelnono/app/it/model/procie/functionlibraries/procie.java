/*
 * Produces partition usage rows by running Python scripts, and estimates for each named partition
 * how many hours remain until its used space reaches a limit. procie builds comma-separated rows
 * from the scripts' output lines. On Linux it chooses one script per device whose firm is named
 * Procie. procieLimitTimes reads PartitionsDto records and their stored MeasurementDto history
 * through DTO services, and writes hoursToLimit back to each partition. The two methods share only
 * the logger and need no call order between them.
 */
package net.pelnono.app.it.model.procie.functionlibraries;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;

import net.pelnono.app.it.model.dtos.DevicesDto;
import net.pelnono.app.it.model.dtos.MeasurementDto;
import net.pelnono.app.it.model.dtos.PartitionsDto;

import org.apache.commons.lang.SystemUtils;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.jpa.services.filters.LJoinFilter;
import org.eclipse.osbp.jpa.services.filters.LNot;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.runtime.common.filter.ILFilter;
import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class procie implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory
      .getLogger(("functiongroup." + procie.class.getName()));
  
  /**
   * On Windows it runs a single script through cmd.exe and turns its free percentage into used
   * space. Elsewhere it runs one per-host script for each device whose firm has firmName "Procie",
   * from a fixed scripts directory. Exceptions are logged, and the rows gathered before the
   * failure are returned.
   */
  public static final ArrayList<String> procie(final Object kcontext) {
    String s = "";
    String command = "";
    final ArrayList<String> measurementList = new ArrayList<String>();
    // One ProcessBuilder serves every device; its directory and command are set again before each
    // start.
    final ProcessBuilder pb = new ProcessBuilder();
    Process p1 = null;
    try {
      boolean _IS_OS_WINDOWS = SystemUtils.IS_OS_WINDOWS;
      if (_IS_OS_WINDOWS) {
        String _plus = ("C:" + File.separator);
        String _plus_1 = (_plus + "Users");
        String _plus_2 = (_plus_1 + File.separator);
        String _plus_3 = (_plus_2 + "someuser");
        String _plus_4 = (_plus_3 + File.separator);
        String _plus_5 = (_plus_4 + "Desktop");
        String _plus_6 = (_plus_5 + File.separator);
        String _plus_7 = (_plus_6 + "procie_windows.py");
        command = _plus_7;
        pb.command("cmd.exe", "/c", command);
        Process _start = pb.start();
        p1 = _start;
        // The output is read before waiting for the process, so a script that writes more than
        // the pipe buffer does not block.
        final InputStream stdout = p1.getInputStream();
        final InputStreamReader isr = new InputStreamReader(stdout);
        final BufferedReader br = new BufferedReader(isr);
        while (((s = br.readLine()) != null)) {
          {
            // the script reports the free percentage in the second column
            final Double free = Double.valueOf(s.split(",")[1]);
            // The used percentage is 100 minus free. A script line "D:,25.5" gives the row
            // "74.5,<address>,D:, ,NumberSequences".
            double _minus = (100 - (free).doubleValue());
            String _plus_8 = (Double.valueOf(_minus) + ",");
            String _plus_9 = (_plus_8 + "10.200.29.106");
            String _plus_10 = (_plus_9 + ",");
            String _plus_11 = (_plus_10 + s.split(",")[0]);
            String _plus_12 = (_plus_11 + ", ");
            String _plus_13 = (_plus_12 + ",NumberSequences");
            measurementList.add(_plus_13);
          }
        }
        // waitFor runs only after the output reaches its end. The exit value is only logged, at
        // error level, and does not affect the rows.
        p1.waitFor();
        int _exitValue = p1.exitValue();
        procie.log.error("exit value: {}", Integer.valueOf(_exitValue));
        return measurementList;
      } else {
        final IDTOService<DevicesDto> DeviceService = DtoServiceAccess.<DevicesDto>getService(DevicesDto.class);
        LCompare.Equal _equal = new LCompare.Equal("firmName", "Procie");
        LJoinFilter _lJoinFilter = new LJoinFilter("firm", new ILFilter[] { _equal });
        Query _query = new Query(_lJoinFilter);
        final Collection<DevicesDto> procieDevices = DeviceService.<DevicesDto>find(_query);
        String filepath = "";
        for (final DevicesDto p : procieDevices) {
          {
            // Keeps the device name from index 10 onward. A 13-character name yields its last
            // three characters, and a name shorter than 10 characters throws, which stops the loop
            // for all remaining devices. The suffix names the script procie_linux_<suffix>.py and
            // also ends the address written into each row.
            final String hostName = p.getDeviceName().substring(10);
            String _plus_14 = ("procie_linux_" + hostName);
            String _plus_15 = (_plus_14 + ".py");
            filepath = _plus_15;
            procie.log.error("filepath: {}", filepath);
            pb.directory(new File("/pelnono/apps/latest/config/net.pelnono.app.it/scripts"));
            pb.command("python", filepath);
            Process _start_1 = pb.start();
            p1 = _start_1;
            final InputStream stdout_1 = p1.getInputStream();
            final InputStreamReader isr_1 = new InputStreamReader(stdout_1);
            final BufferedReader br_1 = new BufferedReader(isr_1);
            while (((s = br_1.readLine()) != null)) {
              {
                // Each output line needs at least four comma-separated fields, and fields after
                // the fourth are dropped. With fewer fields, ArrayIndexOutOfBoundsException ends
                // the whole run through the catch below.
                final String[] splitter = s.split(",");
                String _plus_16 = (splitter[0] + ",");
                String _plus_17 = (_plus_16 + "10.200.29.");
                String _plus_18 = (_plus_17 + hostName);
                String _plus_19 = (_plus_18 + ",");
                String _plus_20 = (_plus_19 + splitter[1]);
                String _plus_21 = (_plus_20 + ",");
                String _plus_22 = (_plus_21 + splitter[2]);
                String _plus_23 = (_plus_22 + ",");
                String _plus_24 = (_plus_23 + splitter[3]);
                measurementList.add(_plus_24);
              }
            }
            // Each device's script must finish before the next one starts, because the shared
            // ProcessBuilder and p1 are reused.
            p1.waitFor();
            final int exit = p1.exitValue();
            procie.log.error("exit value: {}", Integer.valueOf(exit));
          }
        }
        return measurementList;
      }
    } catch (final Throwable _t) {
      if (_t instanceof Exception) {
        final Exception e = (Exception)_t;
        procie.log.error("The procie measurements were not executed correctly {}", e);
      } else {
        throw Exceptions.sneakyThrow(_t);
      }
    }
    return measurementList;
  }
  
  /**
   * For each partition with a name, it takes the first and last stored measurement and derives the
   * change per hour. From that it sets hoursToLimit, the time until the last value reaches the
   * limit, or 9999.99 when the value is not rising. Every partition that has both measurements is
   * saved. This method has no catch, so any exception ends it and the remaining partitions are
   * left unchanged.
   */
  public static final void procieLimitTimes(final Object kcontext) {
    final IDTOService<MeasurementDto> MeasurementService = DtoServiceAccess.<MeasurementDto>getService(MeasurementDto.class);
    final IDTOService<PartitionsDto> PartitionsService = DtoServiceAccess.<PartitionsDto>getService(PartitionsDto.class);
    // Wrapping the equality in LNot selects only partitions whose partitionName is not null.
    LCompare.Equal _equal = new LCompare.Equal("partitionName", null);
    LNot _lNot = new LNot(_equal);
    Query _query = new Query(_lNot);
    final Collection<PartitionsDto> Partitions = PartitionsService.<PartitionsDto>find(_query);
    int _size = Partitions.size();
    String _string = Integer.valueOf(_size).toString();
    String _plus = ("number of partitions: " + _string);
    procie.log.debug(_plus);
    for (final PartitionsDto p : Partitions) {
      {
        String _partitionName = p.getPartitionName();
        String _plus_1 = ("Partition Name: " + _partitionName);
        procie.log.debug(_plus_1);
        double usedSpaceLimit = 0;
        String _id_1 = p.getId();
        LCompare.Equal _equal_1 = new LCompare.Equal("id", _id_1);
        LJoinFilter _lJoinFilter = new LJoinFilter("partitions", new ILFilter[] { _equal_1 });
        Query _query_1 = new Query(_lJoinFilter);
        // the measurements of this partition alone: several mount points can hold partitions of
        // one name (tmpfs). A partition without first and last measurement is skipped, so the
        // remaining partitions are still updated.
        final MeasurementDto first = MeasurementService.getFirst(_query_1);
        String _id_2 = p.getId();
        LCompare.Equal _equal_2 = new LCompare.Equal("id", _id_2);
        LJoinFilter _lJoinFilter_1 = new LJoinFilter("partitions", new ILFilter[] { _equal_2 });
        Query _query_2 = new Query(_lJoinFilter_1);
        final MeasurementDto last = MeasurementService.getLast(_query_2);
        if (((first == null) || (last == null))) {
          continue;
        }
        // getDevice() must not be null here; otherwise the NullPointerException ends the method
        // for all remaining partitions.
        String _string_1 = Double.valueOf(p.getLastMeasuredValue()).toString();
        String _plus_2 = ("partitionInfo: " + _string_1);
        String _plus_3 = (_plus_2 + " ");
        String _deviceName = p.getDevice().getDeviceName();
        String _plus_4 = (_plus_3 + _deviceName);
        String _plus_5 = (_plus_4 + " ");
        String _string_2 = Double.valueOf(p.getUsedSpaceLimit()).toString();
        String _plus_6 = (_plus_5 + _string_2);
        procie.log.debug(_plus_6);
        String _string_3 = Double.valueOf(first.getMeasuredValue()).toString();
        String _plus_7 = ("first and last: " + _string_3);
        String _plus_8 = (_plus_7 + ", ");
        String _string_4 = Double.valueOf(last.getMeasuredValue()).toString();
        String _plus_9 = (_plus_8 + _string_4);
        procie.log.debug(_plus_9);
        double _usedSpaceLimit = p.getUsedSpaceLimit();
        // 999.99 marks a partition without its own limit; the measure's limit applies then
        boolean _equals = (_usedSpaceLimit == 999.99);
        if (_equals) {
          // The fallback limit comes from the measure linked to the first measurement.
          usedSpaceLimit = first.getMeasureName().getLimits();
        } else {
          usedSpaceLimit = p.getUsedSpaceLimit();
        }
        double _measuredValue = first.getMeasuredValue();
        double _measuredValue_1 = last.getMeasuredValue();
        // This is an exact double comparison; only identical values take the 9999.99 branch.
        boolean _notEquals = (_measuredValue != _measuredValue_1);
        if (_notEquals) {
          Instant _instant = first.getTimeline().getTimeline().toInstant();
          Instant _instant_1 = last.getTimeline().getTimeline().toInstant();
          // The span runs from the first measurement's timestamp to the last one's, so it is
          // positive when the stored order follows time.
          Duration _between = Duration.between(_instant, _instant_1);
          // toHours truncates, so the whole hours are only logged; the slope uses the exact
          // duration.
          final long hours = _between.toHours();
          String _string_5 = Long.valueOf(hours).toString();
          String _plus_10 = ("time difference: " + _string_5);
          procie.log.debug(_plus_10);
          double _measuredValue_2 = first.getMeasuredValue();
          double _measuredValue_3 = last.getMeasuredValue();
          double _minus = (_measuredValue_2 - _measuredValue_3);
          // Example: from 80 to 90 in 5 hours the slope is 2 per hour, and with limit 95 the
          // result is (95 - 90) / 2 = 2.5 hours.
          double _divide = (_minus / (((double) _between.toMillis()) / Duration.ofHours(1).toMillis()));
          // Negating first minus last gives last minus first per hour, so rising usage yields a
          // positive slope. A zero duration with differing values makes the slope infinite, and a
          // positive infinite slope gives hoursToLimit 0.0.
          final double slope = (-_divide);
          String _string_6 = Double.valueOf(slope).toString();
          String _plus_11 = ("slope " + _string_6);
          procie.log.debug(_plus_11);
          double _measuredValue_4 = last.getMeasuredValue();
          // The distance is measured from the latest value, as the hours count from then.
          final double diffToLimit = (usedSpaceLimit - _measuredValue_4);
          String _string_7 = Double.valueOf(diffToLimit).toString();
          String _plus_12 = ("diffToLimit: " + _string_7);
          procie.log.debug(_plus_12);
          // A value already past its limit gives negative hours. For example, limit 95, last value
          // 97 and slope 2 give -1.
          if ((slope > 0)) {
            p.setHoursToLimit((diffToLimit / slope));
          } else {
            // Falling usage never reaches the limit, so the same 9999.99 marker as for unchanged
            // values is stored.
            p.setHoursToLimit(9999.99);
          }
        } else {
          // no change between first and last measurement: no limit in sight
          p.setHoursToLimit(9999.99);
        }
        // hoursToLimit is persisted here; the earlier set call changes only the DTO in memory.
        PartitionsService.update(p);
        double _hoursToLimit = p.getHoursToLimit();
        String _string_8 = Double.valueOf(_hoursToLimit).toString();
        procie.log.debug(_string_8);
      }
    }
  }
}
