/*
 * Before each test, starts a GreenMail SMTP server on a free local port and points the service's
 * mail host and port properties at it. It also registers proxy DTO services in DtoServiceAccess so
 * the static Service functions find tickets and comments without a database. One test checks the
 * subject, recipients, priority header and decoded body of a ticket mail. The other checks that an
 * attachment is stored, and mailed about, only when the ticket number matches the comment's
 * ticket.
 */
package net.pelnono.helpdesk.service.functionlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import net.pelnono.helpdesk.dtos.AssigneeDto;
import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.dtos.TicketCommentDto;
import net.pelnono.helpdesk.dtos.TicketPriority;

import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** The Helpdesk service functions mail the people of a ticket through the SMTP server of the settings. */
public class ServiceTest {

	/**
	 * A new server is created for every test and stopped after it.
	 */
	private GreenMail mailServer;

	@Before
	public void startMailServer() throws Exception {
		// Binding port 0 lets the operating system choose a free port. The socket is closed again
		// so that GreenMail can bind the same port.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		mailServer = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mailServer.start();
		System.setProperty("pelnono.email.host", "127.0.0.1");
		System.setProperty("pelnono.email.port", String.valueOf(port));
		// a person's ticket list reads the stored tickets of the person: none here
		DtoServiceAccess.registerService(service(PelnonoTicketDto.class, null, null));
	}

	@After
	public void stopMailServer() {
		// Stopping the server frees its port, and the next test starts its own server with an
		// empty inbox.
		mailServer.stop();
	}

	@Test
	public void blockerTicketMailGoesToReporterAndAssignees() throws Exception {
		PelnonoTicketDto ticket = ticket(42, "reporter@example.com", "assignee@example.com");
		// Blocker priority together with the production flag gives the "!" subject prefix and the
		// X-Priority 1 header asserted below.
		ticket.setTpriority(TicketPriority.BLOCKER);
		ticket.setIsProdProblem(true);
		// The long description is stored as base64 bytes, and the mail must carry the decoded
		// text.
		ticket.setLongdescription(Base64.getEncoder().encode("Printer is on fire".getBytes()));

		assertTrue(Service.sendEmail4Ticket(null, ticket));

		// GreenMail keeps one copy per recipient. The first copy is enough here because the
		// subject and headers are the same in every copy.
		MimeMessage mail = mailServer.getReceivedMessages()[0];
		assertEquals("! Production Ticket 42 - 'Printer down': update", mail.getSubject());
		// The reporter comes first, followed by the assignees in the order they were added.
		assertEquals(Arrays.asList("reporter@example.com", "assignee@example.com"),
				addresses(mail.getRecipients(Message.RecipientType.TO)));
		assertEquals("1", mail.getHeader("X-Priority")[0]);
		assertTrue(text(mail.getContent()).contains("Printer is on fire"));
	}

	@Test
	public void attachmentOnlyForTheCommentOfTheGivenTicket() throws Exception {
		TicketCommentDto comment = new TicketCommentDto();
		List<String> stored = new ArrayList<>();
		// This replaces the ticket service from setUp for comments. The proxy keeps the same
		// comment object, so the fields set on the next lines are what the service sees.
		DtoServiceAccess.registerService(service(TicketCommentDto.class, comment, stored));
		comment.setCommentSerial(3);
		comment.setShortname("Logs");
		comment.setTicket(ticket(7, "reporter@example.com", "assignee@example.com"));
		// The blob service answers with "blob-" plus its second argument, here the file name, so
		// the stored attachment becomes "blob-log.txt".
		IBlobService blobs = (IBlobService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IBlobService.class }, (proxy, method, args) -> "blob-" + args[1]);
		FormDataContentDisposition file = FormDataContentDisposition.name("file").fileName("log.txt").build();

		// Ticket "8" does not match the comment's ticket 7, so the call returns false, nothing is
		// updated and no mail is sent. The two messages counted below therefore both come from the
		// second call.
		assertFalse(Service.addAttachment(blobs, new ByteArrayInputStream(new byte[1]), file, "8", "3"));
		assertEquals(0, stored.size());

		assertTrue(Service.addAttachment(blobs, new ByteArrayInputStream(new byte[1]), file, "7", "3"));
		assertEquals(Arrays.asList("blob-log.txt"), stored);
		// one comment mail, delivered to the reporter and the assignee
		assertEquals(2, mailServer.getReceivedMessages().length);
		assertEquals("Ticket 7: Comment 'Logs'", mailServer.getReceivedMessages()[0].getSubject());
	}

	/**
	 * Every ticket is named "Printer down", the name that appears in the expected subjects.
	 */
	private static PelnonoTicketDto ticket(long num, String reporter, String assignee) {
		PelnonoTicketDto ticket = new PelnonoTicketDto();
		ticket.setNum(num);
		ticket.setShortname("Printer down");
		ticket.setReportedby(person(reporter));
		AssigneeDto assigned = new AssigneeDto();
		assigned.setPerson(person(assignee));
		ticket.addToAssignee(assigned);
		return ticket;
	}

	private static PersonDto person(String email) {
		PersonDto person = new PersonDto();
		person.setEmail(email);
		return person;
	}

	/** A DTO service holding one DTO (none stored by persons' lists); an update records the attached blob. */
	@SuppressWarnings("unchecked")
	private static <D> IDTOService<D> service(Class<D> dtoClass, D dto, List<String> stored) {
		// The proxy dispatches on the method name alone, so overloaded methods with one name all
		// get the same answer. update only records into the list that was passed in.
		return (IDTOService<D>) Proxy.newProxyInstance(ServiceTest.class.getClassLoader(),
				new Class<?>[] { IDTOService.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getDtoClass":
						return dtoClass;
					case "find":
						return Collections.emptyList();
					case "update":
						stored.add(((TicketCommentDto) args[0]).getAttachedFile());
						return null;
					default: // getFirst, reload
						return dto;
					}
				});
	}

	/** The text of all parts (the body parts are base64 encoded on the wire). */
	private static String text(Object content) throws Exception {
		// Nested multiparts are walked recursively. Any other content, such as a decoded text
		// part, is taken through toString.
		if (content instanceof Multipart) {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < ((Multipart) content).getCount(); i++) {
				text.append(text(((Multipart) content).getBodyPart(i).getContent()));
			}
			return text.toString();
		}
		return content.toString();
	}

	/**
	 * Each address is turned into its string form, so the recipient order can be compared with a
	 * plain list.
	 */
	private static List<String> addresses(javax.mail.Address[] addresses) {
		List<String> result = new ArrayList<>();
		for (javax.mail.Address address : addresses) {
			result.add(address.toString());
		}
		return result;
	}
}
