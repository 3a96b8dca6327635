/*
 * Runs the Helpdesk save path against a full start and checks what follows a save: the mail that
 * goes out and the creator and changer data stored on the row. Before any test, an SMTP sink and
 * the start are brought up, the persistence units and workbench are opened, and one company and
 * one reporter are persisted for all tests to share. Each test makes a part context below the
 * workbench context, builds a DtoDialog in it, fills fields by property name, and runs the save
 * action. It then reads the subjects the sink received, or reloads the row through its DTO
 * service. The mailboxes are emptied before each test, so a test sees only the mail its own saves
 * caused.
 */
package net.pelnono.helpdesk.app;

import static net.pelnono.helpdesk.app.DtoDialogTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import net.pelnono.helpdesk.actions.SaveItemAction;
import net.pelnono.helpdesk.dtos.CompanyDto;
import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.dtos.TicketCommentDto;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.vaaclipse.host.DtoDialog;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;

/**
 * A save in the DTO dialog, with the host's services as the start makes them, runs the after-save
 * functions of 011's dialogs library (the mails) and the entity listener keeps who made and changed a row.
 */
public class DtoDialogSaveTest {

	private static Start start;
	private static GreenMail mailServer;
	private static CompanyDto company;
	private static PersonDto reporter;

	@BeforeClass
	public static void startWithMailServer() throws Exception {
		// The sink is started before the launch and is stopped only after the start has stopped.
		mailServer = HostUITest.smtpSink();
		start = new Start();
		start.launch(Files.createTempDirectory("dialogs").toFile(), false);
		start.openPersistenceUnits();
		start.openWorkbench();
		company = new CompanyDto();
		company.setName1("ACME");
		// The company is persisted before the reporter, which refers to it, and both ids are later
		// set into dialog fields.
		DtoServiceAccess.getService(CompanyDto.class).persist(company);
		reporter = new PersonDto();
		reporter.setLastName("Miller");
		reporter.setEmail("miller@example.com");
		reporter.setCompany(company);
		DtoServiceAccess.getService(PersonDto.class).persist(reporter);
	}

	@AfterClass
	public static void stop() {
		start.stop();
		mailServer.stop();
	}

	@Before
	public void noMailYet() throws Exception {
		// Without this purge, a mail from an earlier test would appear in the subjects and break
		// the exact list comparisons.
		mailServer.purgeEmailFromAllMailboxes();
	}

	@Test
	public void ticketSavedInItsDialogIsMailedToTheReporter() throws Exception {
		IEclipseContext context = partContext(PelnonoTicketDto.class);
		DtoDialog dialog = ContextInjectionFactory.make(DtoDialog.class, context);
		set(dialog, "company", company.getId());
		set(dialog, "reportedby", reporter.getId());
		set(dialog, "shortname", "Printer down");
		save(context);

		// The number is known only after the save, so it is read back from the dialog's DTO; with
		// number 7 the expected subject is "Ticket 7 - 'Printer down': update".
		long num = ((PelnonoTicketDto) dialog.getDto()).getNum();
		assertEquals(List.of("Ticket " + num + " - 'Printer down': update"), subjects("miller@example.com"));
	}

	@Test
	public void commentSavedInItsDialogIsMailed() throws Exception {
		PelnonoTicketDto ticket = new PelnonoTicketDto();
		ticket.setShortname("Toner");
		ticket.setCompany(company);
		ticket.setReportedby(reporter);
		ticket.setCreatedBy("service"); // as REST makes it: a creator named before the persist stays
		DtoServiceAccess.getService(PelnonoTicketDto.class).persist(ticket);
		// Reloading gives the stored values, so the check below tests what the persist kept rather
		// than the local object.
		ticket = DtoServiceAccess.getService(PelnonoTicketDto.class).reload(ticket);
		assertEquals("service", ticket.getCreatedBy());

		IEclipseContext context = partContext(TicketCommentDto.class);
		DtoDialog dialog = ContextInjectionFactory.make(DtoDialog.class, context);
		set(dialog, "ticket", ticket.getId());
		set(dialog, "commentedby", reporter.getId());
		set(dialog, "shortname", "Toner is empty");
		save(context);

		// The comment's mail also reaches the ticket's reporter; for ticket number 7 the subject
		// is "Ticket 7: Comment 'Toner is empty'".
		assertEquals(List.of("Ticket " + ticket.getNum() + ": Comment 'Toner is empty'"), subjects("miller@example.com"));
	}

	@Test
	public void companyKeepsWhoMadeAndChangedItAndWhen() throws Exception {
		IEclipseContext context = partContext(CompanyDto.class);
		DtoDialog dialog = ContextInjectionFactory.make(DtoDialog.class, context);
		IDTOService<CompanyDto> companies = DtoServiceAccess.getService(CompanyDto.class);
		// Taken before the save, so a creation time equal to this moment still passes the
		// not-before check.
		Date before = new Date();
		set(dialog, "name1", "Initech");
		save(context);
		// Read back through the service so that the stored audit values are checked, not the
		// dialog's copy.
		CompanyDto made = companies.get(((CompanyDto) dialog.getDto()).getId());
		assertEquals("admin", made.getCreatedBy());
		assertFalse(made.getCreated().before(before));
		// A first save leaves both update fields null.
		assertNull(made.getUpdatedBy());
		assertNull(made.getUpdated());

		set(dialog, "name2", "Software");
		save(context);
		CompanyDto changed = companies.get(made.getId());
		assertEquals("admin", changed.getUpdatedBy());
		assertNotNull(changed.getUpdated());
		assertFalse(changed.getUpdated().before(made.getCreated()));
		assertEquals("admin", changed.getCreatedBy());
		assertEquals(made.getCreated(), changed.getCreated());
	}

	/** The subjects of the mails to the address, each mail once (the sink keeps a copy per recipient). */
	private static List<String> subjects(String address) throws MessagingException {
		// The set drops duplicate subjects and keeps arrival order, so one mail sent to two
		// recipients yields one entry.
		Set<String> subjects = new LinkedHashSet<>();
		for (MimeMessage mail : mailServer.getReceivedMessagesForDomain(address)) {
			subjects.add(mail.getSubject());
		}
		return new ArrayList<>(subjects);
	}

	/** The part context the host gives a dialog, below the start's workbench context. */
	private static IEclipseContext partContext(Class<?> dtoClass) {
		// Only the part entries are set in the new child; any other lookup falls back to the
		// workbench context.
		return DtoDialogTest.partContext(start.getWorkbench().getContext().createChild(), dtoClass);
	}

	/** The Helpdesk save action, as the toolbar runs it. */
	private static void save(IEclipseContext context) {
		// Unlike DtoDialogTest.run, this skips CanExecute and invokes Execute directly.
		ContextInjectionFactory.invoke(ContextInjectionFactory.make(SaveItemAction.class, context), Execute.class,
				context);
	}
}
