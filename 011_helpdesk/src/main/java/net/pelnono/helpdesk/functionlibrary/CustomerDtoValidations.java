/*
 * Validates a customer's email address. Customer casts the object to CustomerDto and returns null
 * when the address is absent or acceptable, otherwise an ERROR status with key invalidEmailAddress
 * that carries the address and is bound to the email property. The properties map is not read.
 */
package net.pelnono.helpdesk.functionlibrary;

import java.util.Map;

import net.pelnono.helpdesk.dtos.CustomerDto;

import org.eclipse.osbp.runtime.common.validation.IStatus;
import org.eclipse.osbp.runtime.common.validation.Status;
import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public final class CustomerDtoValidations implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+CustomerDtoValidations.class.getName());
  
  public static final IStatus Customer(final Object clazz, final Map<String, Object> properties) {
    IStatus _xblockexpression = null;
    {
      CustomerDto person = ((CustomerDto) clazz);
      String _email = person.getEmail();
      // A null email counts as valid, so the field is optional for this check.
      boolean _tripleEquals = (_email == null);
      if (_tripleEquals) {
        return null;
      }
      boolean _matches = person.getEmail().matches(".*@.*\\..*");
      if (_matches) {
        if (!(person.getEmail().matches("name@domain.com"))) {
          return null;
        }
      }
      // Any other address, for example "user@host" with no dot or the sample "name@domain.com",
      // gets an error status tied to the "email" property.
      IStatus result = Status.createStatus("", null, IStatus.Severity.ERROR, "invalidEmailAddress", person.getEmail());
      result.putProperty("javax.validation.propertypath", "email");
      _xblockexpression = (result);
    }
    return _xblockexpression;
  }
}
