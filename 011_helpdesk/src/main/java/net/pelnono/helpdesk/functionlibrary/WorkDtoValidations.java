/*
 * Validates a working-time record's date range. Work casts the object to WorkingTimeDto, compares
 * its end date with its start date, and returns an ERROR status keyed invalidEndDate and bound to
 * the endDate property, or null when the range is acceptable. The properties map is not read.
 */
package net.pelnono.helpdesk.functionlibrary;

import java.util.Date;
import java.util.Map;

import net.pelnono.helpdesk.dtos.WorkingTimeDto;

import org.eclipse.osbp.runtime.common.validation.IStatus;
import org.eclipse.osbp.runtime.common.validation.Status;
import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public final class WorkDtoValidations implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+WorkDtoValidations.class.getName());
  
  public static final IStatus Work(final Object clazz, final Map<String, Object> properties) {
    IStatus _xblockexpression = null;
    {
      final WorkingTimeDto work = ((WorkingTimeDto) clazz);
      Date _endDate = work.getEndDate();
      Date _startDate = work.getStartDate();
      // Only an end strictly before the start is an error; equal dates pass. A missing start
      // or end date is not compared.
      final boolean isEndBeforeStart = (_endDate != null && _startDate != null && _endDate.compareTo(_startDate) < 0);
      if (isEndBeforeStart) {
        // The end date is passed as the status argument; an end one millisecond before the start
        // is enough to land here, since Date.compareTo compares exact instants.
        final IStatus status = Status.createStatus("", null, IStatus.Severity.ERROR, "invalidEndDate", work.getEndDate());
        status.putProperty("javax.validation.propertypath", "endDate");
        return status;
      }
      _xblockexpression = null;
    }
    return _xblockexpression;
  }
}
