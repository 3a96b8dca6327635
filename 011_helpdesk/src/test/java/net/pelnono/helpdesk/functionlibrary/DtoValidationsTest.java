/*
 * Calls the validation functions directly with an empty property map and checks what they return.
 * A valid DTO gives null, and a refused one gives an ERROR status whose message is the code and
 * whose property path names the field. The email cases cover refused, empty, null and accepted
 * addresses for persons, customers and employees, and the date case shows that an end equal to the
 * start passes.
 */
package net.pelnono.helpdesk.functionlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.Date;

import net.pelnono.helpdesk.dtos.CustomerDto;
import net.pelnono.helpdesk.dtos.EmployeeDto;
import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.dtos.WorkingTimeDto;

import org.eclipse.osbp.runtime.common.validation.IStatus;
import org.junit.Test;

/** The validations the Helpdesk dialogs run on persons, customers, employees and working times. */
public class DtoValidationsTest {

	@Test
	public void refusesInvalidAndEmptyEmailWithTheCodesMessage() {
		PersonDto person = new PersonDto();
		person.setEmail("user@host");
		// An address without a dotted domain part is refused.
		assertError(PersonDtoValidations.Person(person, Collections.emptyMap()), "invalidEmailAddress", "email");

		CustomerDto customer = new CustomerDto();
		customer.setEmail("");
		// An empty string counts as an address and is refused, while a null address (below) is not
		// checked at all.
		assertError(CustomerDtoValidations.Customer(customer, Collections.emptyMap()), "invalidEmailAddress", "email");

		EmployeeDto employee = new EmployeeDto();
		employee.setEmail("name@domain.com");
		// Employees go through EmployeeDtoValidations, which refuses this address.
		assertError(EmployeeDtoValidations.Employee(employee, Collections.emptyMap()), "invalidEmailAddress", "email");
	}

	@Test
	public void acceptsAValidOrMissingEmail() {
		PersonDto person = new PersonDto();
		person.setEmail("first.last+helpdesk@example.com");
		assertNull(PersonDtoValidations.Person(person, Collections.emptyMap()));
		// the address is matched against the pattern, not used as one
		person.setEmail("n.me@domain.com");
		assertNull(PersonDtoValidations.Person(person, Collections.emptyMap()));
		// With no address set, the validation returns null rather than an error.
		person.setEmail(null);
		assertNull(PersonDtoValidations.Person(person, Collections.emptyMap()));
	}

	@Test
	public void refusesAnEndBeforeTheStart() {
		WorkingTimeDto work = new WorkingTimeDto();
		work.setStartDate(new Date(10_000));
		// The end is 5000 ms, five seconds before the start at 10000 ms, so the status points at
		// endDate.
		work.setEndDate(new Date(5_000));
		assertError(WorkDtoValidations.Work(work, Collections.emptyMap()), "invalidEndDate", "endDate");
		// An end equal to the start passes, so only an end strictly before the start is refused.
		work.setEndDate(new Date(10_000));
		assertNull(WorkDtoValidations.Work(work, Collections.emptyMap()));
	}

	/**
	 * The failing field is read from the status under the bean-validation property-path key.
	 */
	private static void assertError(IStatus status, String message, String property) {
		assertEquals(IStatus.Severity.ERROR, status.getSeverity());
		assertEquals(message, status.getMessage());
		assertEquals(property, status.getProperty("javax.validation.propertypath"));
	}
}
