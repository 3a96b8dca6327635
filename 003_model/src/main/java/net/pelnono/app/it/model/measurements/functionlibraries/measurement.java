/*
 * Collects monitoring readings as comma-separated text rows: temperatures read from two web pages,
 * disk usage of the local host, and a count of unreachable devices. Each row starts with the value
 * and ends with a measure name, with a source label and descriptive fields in between.
 * getDiskSpace and pingDevices read and write DevicesDto records through the DTO service obtained
 * from DtoServiceAccess. getDiskSpace registers an unknown host. pingDevices stores each device's
 * ping status and a summary on the record named AllDevicesCheck. Exceptions inside each method's
 * main work are logged rather than thrown, so callers then get an empty or partial result.
 */
package net.pelnono.app.it.model.measurements.functionlibraries;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;

import net.pelnono.app.it.model.dtos.DevicesDto;

import org.apache.commons.lang.SystemUtils;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.eclipse.xtext.xbase.lib.CollectionExtensions;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class measurement implements IFunctionLibraryGroup {
  /**
   * All three methods share this logger; its category is the class name prefixed with
   * "functiongroup.".
   */
  private static Logger log = LoggerFactory
      .getLogger(("functiongroup." + measurement.class.getName()));
  
  /**
   * Reads index.asp from the hosts in the system properties pelnono.measurement.kelvin1 and
   * pelnono.measurement.kelvin2, using localhost when a property is unset. On each page it takes
   * the first and last div whose own text contains °C, which gives four rows. The rows are added
   * together only at the end, so any Exception along the way leaves the returned list empty.
   */
  public static final ArrayList<String> getTemperatures(final Object kcontext) {
    final ArrayList<String> temperatureArray = new ArrayList<String>();
    try {
      Document _xblockexpression = null;
      {
        final Connection connection = Jsoup.connect("http://" + System.getProperty("pelnono.measurement.kelvin1", "localhost") + "/index.asp");
        // Jsoup takes the timeout in milliseconds, so 1000000 allows about 16.7 minutes per
        // request.
        _xblockexpression = connection.<Document>timeout(1000000).get();
      }
      final Document html1 = _xblockexpression;
      // first() returns null when no div matches, and the resulting NullPointerException is caught
      // and logged below. For the text "21.5 °C", splitting on the degree sign keeps "21.5 ".
      String _text = html1.select("div:containsOwn(°C)").first().text();
      final String temperature1 = _text.split("°")[0];
      // On a page with only one matching div, first and last are the same element, so both sensors
      // of that host get the same reading.
      String _text_1 = html1.select("div:containsOwn(°C)").last().text();
      final String temperature2 = _text_1.split("°")[0];
      Document _xblockexpression_1 = null;
      {
        final Connection connection_1 = Jsoup.connect("http://" + System.getProperty("pelnono.measurement.kelvin2", "localhost") + "/index.asp");
        _xblockexpression_1 = connection_1.<Document>timeout(1000000).get();
      }
      final Document html2 = _xblockexpression_1;
      String _text_2 = html2.select("div:containsOwn(°C)").first().text();
      final String temperature3 = _text_2.split("°")[0];
      String _text_3 = html2.select("div:containsOwn(°C)").last().text();
      final String temperature4 = _text_3.split("°")[0];
      // Drops the last character of the part before the degree sign, so "21.5 " becomes "21.5". An
      // empty part, as from text starting with the degree sign, makes substring throw
      // StringIndexOutOfBoundsException.
      String _substring = temperature1.substring(0, (temperature1.length() - 1));
      // Row layout: value, sensor label, two blank fields, and the measure name Temperature.
      String _plus = (_substring + ",Kelvin1 - Sensor 215, , ,Temperature");
      String _substring_1 = temperature2.substring(0, (temperature2.length() - 1));
      String _plus_1 = (_substring_1 + ",Kelvin1 - Sensor 216, , ,Temperature");
      String _substring_2 = temperature3.substring(0, (temperature3.length() - 1));
      String _plus_2 = (_substring_2 + ",Kelvin2 - Sensor 215, , ,Temperature");
      String _substring_3 = temperature4.substring(0, (temperature4.length() - 1));
      String _plus_3 = (_substring_3 + ",Kelvin2 - Sensor 216, , ,Temperature");
      CollectionExtensions.<String>addAll(temperatureArray, _plus, _plus_1, _plus_2, _plus_3);
    } catch (final Throwable _t) {
      if (_t instanceof Exception) {
        final Exception e = (Exception)_t;
        measurement.log.error("temperature was not measured successfully: {}", e);
      } else {
        // Throwables that are not Exceptions, such as Errors, are rethrown unchecked instead of
        // being logged.
        throw Exceptions.sneakyThrow(_t);
      }
    }
    return temperatureArray;
  }
  
  /**
   * Looks up the DevicesDto whose deviceName equals the local host name. If there is none, it
   * registers the host and returns an empty list. If the record has checkSpace set, it returns one
   * used-space row per drive root on Windows or per df line on Linux; on other systems the list
   * stays empty.
   */
  public static final ArrayList<String> getDiskSpace(final Object kcontext) {
    try {
      ArrayList<String> _xblockexpression = null;
      {
        final ArrayList<String> measurementList = new ArrayList<String>();
        String measurement = "";
        IDTOService<DevicesDto> _service = DtoServiceAccess.<DevicesDto>getService(DevicesDto.class);
        final IDTOService<DevicesDto> DeviceService = _service;
        // The host lookup and the DTO query run outside the inner try, so their exceptions reach
        // the outer catch and are rethrown rather than logged.
        final String hostName = InetAddress.getLocalHost().getHostName();
        LCompare.Equal _equal = new LCompare.Equal("deviceName", hostName);
        Query _query = new Query(_equal);
        final DevicesDto CheckSpace = DeviceService.getFirst(_query);
        _xblockexpression = measurementList;
        try {
          if ((CheckSpace == null)) {
            // unknown host: register it so it can be configured for checks
            DevicesDto _newInstance = DevicesDto.class.newInstance();
            final DevicesDto newDevice = _newInstance;
            // The host name also serves as the address, since pingDevices pings getIpAddress once
            // the device's checkStatus is 1.
            newDevice.setDeviceName(hostName);
            newDevice.setIpAddress(hostName);
            DeviceService.update(newDevice);
          } else {
            boolean _checkSpace = CheckSpace.getCheckSpace();
            if (_checkSpace) {
              boolean _IS_OS_WINDOWS = SystemUtils.IS_OS_WINDOWS;
              if (_IS_OS_WINDOWS) {
                final File[] roots = File.listRoots();
                for (final File root : roots) {
                  double usedSpace = 0.0;
                  long _totalSpace = root.getTotalSpace();
                  // File reports total space 0 when the root names no partition; such roots are
                  // skipped, which also avoids dividing by zero.
                  boolean _notEquals = (_totalSpace != 0);
                  if (_notEquals) {
                    long _freeSpace = root.getFreeSpace();
                    // This is integer arithmetic, so the free percentage is truncated before it is
                    // subtracted. For example, 333 free of 1000 gives 33300 / 1000 = 33, so used
                    // space is 67, written as "67.0".
                    long _times = (_freeSpace * 100);
                    long _totalSpace_1 = root.getTotalSpace();
                    long _divide = (_times / _totalSpace_1);
                    long _minus = (100 - _divide);
                    usedSpace = _minus;
                    String _string = Double.valueOf(usedSpace).toString();
                    String _plus = (_string + ",");
                    String _plus_1 = (_plus + hostName);
                    String _plus_2 = (_plus_1 + ",");
                    String _string_1 = root.toString();
                    String _plus_3 = (_plus_2 + _string_1);
                    // Windows roots have no mount point, so that field is blank, as in
                    // "67.0,HOST,C:\, ,UsedDiskSpace".
                    String _plus_4 = (_plus_3 + ", ");
                    String _plus_5 = (_plus_4 + ",UsedDiskSpace");
                    measurement = _plus_5;
                    measurementList.add(measurement);
                  }
                }
              } else {
                boolean _IS_OS_LINUX = SystemUtils.IS_OS_LINUX;
                if (_IS_OS_LINUX) {
                  final ProcessBuilder processBuilder = new ProcessBuilder();
                  processBuilder.command("bash", "-c", "df");
                  final Process process = processBuilder.start();
                  final InputStream stdout = process.getInputStream();
                  final InputStreamReader isr = new InputStreamReader(stdout);
                  final BufferedReader br = new BufferedReader(isr);
                  String line = "";
                  // skip the header line of df
                  br.readLine();
                  while (((line = br.readLine()) != null)) {
                    {
                      // df pads its columns with several spaces, so splitting on one space leaves
                      // empty entries in the middle. The first entry and the last two still hold
                      // the file system, the use percentage and the mount point. For example,
                      // "/dev/sda1  1000  490  510  49% /" becomes
                      // "49,HOST,/dev/sda1,/,UsedDiskSpace".
                      final String[] splitter = line.split(" ");
                      final String fileSystem = splitter[0];
                      final String mountedOn = splitter[(splitter.length - 1)];
                      final String partition_space = splitter[(splitter.length - 2)].replace("%", "");
                      String _plus_6 = (partition_space + ",");
                      String _plus_7 = (_plus_6 + hostName);
                      String _plus_8 = (_plus_7 + ",");
                      String _plus_9 = (_plus_8 + fileSystem);
                      String _plus_10 = (_plus_9 + ",");
                      String _plus_11 = (_plus_10 + mountedOn);
                      String _plus_12 = (_plus_11 + ",UsedDiskSpace");
                      measurement = _plus_12;
                      measurementList.add(measurement);
                    }
                  }
                }
              }
            }
          }
        } catch (final Throwable _t) {
          // Failures after the device lookup are logged, and the rows collected before the failure
          // are still returned.
          if (_t instanceof Exception) {
            final Exception e = (Exception)_t;
            log.error("Disk space could not be measured successfully {}", e);
          } else {
            throw Exceptions.sneakyThrow(_t);
          }
        }
        _xblockexpression = measurementList;
      }
      return _xblockexpression;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Pings once each device with checkStatus 1 and stores OK or FAIL from the exit code. It then
   * counts all devices with status FAIL and writes that count as "<n> machine(s) unreachable" to
   * the record named AllDevicesCheck. It returns the count as a Ping row.
   */
  public static final String pingDevices(final Object kcontext) {
    IDTOService<DevicesDto> _service = DtoServiceAccess.<DevicesDto>getService(DevicesDto.class);
    final IDTOService<DevicesDto> DeviceService = _service;
    LCompare.Equal _equal = new LCompare.Equal("checkStatus", Integer.valueOf(1));
    Query _query = new Query(_equal);
    final Collection<DevicesDto> DevicesToPing = DeviceService.<DevicesDto>find(_query);
    LCompare.Equal _equal_1 = new LCompare.Equal("status", "FAIL");
    Query _query_1 = new Query(_equal_1);
    Collection<DevicesDto> failedPings = DeviceService.<DevicesDto>find(_query_1);
    try {
      for (final DevicesDto d : DevicesToPing) {
        {
          String command = "";
          boolean _IS_OS_WINDOWS = SystemUtils.IS_OS_WINDOWS;
          if (_IS_OS_WINDOWS) {
            // Windows ping uses -n and other systems use -c; both send exactly one echo request.
            command = "ping -n 1 ";
          } else {
            command = "ping -c 1 ";
          }
          final Runtime runtime = Runtime.getRuntime();
          String _ipAddress = d.getIpAddress();
          String _plus = (command + _ipAddress);
          final Process p1 = runtime.exec(_plus);
          // waitFor blocks until ping finishes; exit code 0 counts as reachable and anything else
          // as FAIL.
          final int reachable = p1.waitFor();
          if ((reachable == 0)) {
            d.setStatus("OK");
          } else {
            d.setStatus("FAIL");
          }
          DeviceService.update(d);
        }
      }
      LCompare.Equal _equal_2 = new LCompare.Equal("status", "FAIL");
      Query _query_2 = new Query(_equal_2);
      // The count covers every record with status FAIL, including devices not pinged this run that
      // kept an earlier FAIL.
      final Collection<DevicesDto> failedPingsAfter = DeviceService.<DevicesDto>find(_query_2);
      failedPings = failedPingsAfter;
      LCompare.Equal _equal_3 = new LCompare.Equal("deviceName", "AllDevicesCheck");
      Query _query_3 = new Query(_equal_3);
      final DevicesDto AllDevicesCheck = DeviceService.getFirst(_query_3);
      // unwrapArray turns the collection into an array only to take its length. With three
      // failures, the status becomes "3 machine(s) unreachable".
      String _string = Integer.valueOf(((Object[])Conversions.unwrapArray(failedPingsAfter, Object.class)).length).toString();
      String _plus_1 = (_string + " machine(s) unreachable");
      // getFirst returns null when no AllDevicesCheck record exists, as the null check in
      // getDiskSpace shows. The NullPointerException is then logged, but failedPings has already
      // been updated.
      AllDevicesCheck.setStatus(_plus_1);
      DeviceService.update(AllDevicesCheck);
    } catch (final Throwable _t) {
      if (_t instanceof Exception) {
        final Exception e = (Exception)_t;
        measurement.log.error("The Ping function did not work: {}", e);
      } else {
        throw Exceptions.sneakyThrow(_t);
      }
    }
    int _length = ((Object[])Conversions.unwrapArray(failedPings, Object.class)).length;
    // For example, three failed devices give "3,AllDevicesCheck, , ,Ping".
    String _plus_2 = (Integer.valueOf(_length).toString() + ",AllDevicesCheck, , ,Ping");
    return _plus_2;
  }
}
