/*
 * Registers BlipsController as a function provider of a BPMEngine and runs the user-enabling
 * processes against in-memory account and email-template services, with mail going to a local
 * GreenMail server. In one case a disabled, locked account is picked in the selection task;
 * completing the task enables and unlocks it, copies the template account's position and theme
 * onto it, and mails it. The other two cases check that a process with no disabled or locked
 * accounts ends without a task, and that completing the task with no selection changes nothing.
 * Each start first mails an info message to admin@localhost.
 */
package net.pelnono.helpdesk.blips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyDescriptor;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import net.pelnono.helpdesk.dtos.EmailTemplateDto;
import net.pelnono.helpdeskmanual.dtos.UserWorkloadDto;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.bpm.BPMEngine;
import org.eclipse.osbp.bpm.api.BPMTaskSummary;
import org.eclipse.osbp.bpm.api.IBlipBPMWorkloadModifiableItem;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.filters.LAnd;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.jpa.services.filters.LOr;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.runtime.common.filter.ILFilter;
import org.eclipse.osbp.runtime.common.filter.IQuery;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** The user management processes of BlipsController run through the BPM engine. */
public class BlipsControllerTest {

	private GreenMail mailServer;
	private BPMEngine engine;
	/**
	 * JUnit builds a new test instance for each test, so every test starts with an empty account
	 * store.
	 */
	private final Accounts<UserAccountDto> accounts = new Accounts<>(UserAccountDto.class);

	@Before
	public void setUp() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		mailServer = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mailServer.start();
		System.setProperty("pelnono.email.host", "127.0.0.1");
		System.setProperty("pelnono.email.port", String.valueOf(port));
		DtoServiceAccess.registerService(accounts);
		// The email template service is registered but holds no templates.
		DtoServiceAccess.registerService(new Accounts<>(EmailTemplateDto.class));

		BlipsController controller = new BlipsController();
		// The controller is activated before it is handed to the engine as a function provider.
		controller.activate(null);
		engine = new BPMEngine();
		engine.addFunctionProvider(controller);
	}

	@After
	public void tearDown() {
		mailServer.stop();
	}

	@Test
	public void selectedLockedUserIsReleasedAndMailed() throws Exception {
		// This account is both disabled and locked, so the process has a candidate to offer.
		UserAccountDto alice = account("alice", "alice@example.com", false);
		alice.setLocked(true);
		// The enabled template account carries the position and theme that the released account is
		// expected to receive.
		UserAccountDto template = account("template", "template@example.com", true);
		template.setPosition("Support");
		template.setTheme("dark");

		UserWorkloadDto workload = new UserWorkloadDto();
		// With a candidate present, the process stops at a user task instead of completing.
		BPMEngine.ProcessInstance process = engine.startProcess("EnableUsersScheduled", workload);
		BPMTaskSummary task = process.getTask();
		assertFalse(process.isCompleted());
		assertEquals("SelectUseraccount", task.getName());
		assertEquals(1, engine.getUserTaskList(null, false).size());
		// The admin info mail is sent before the task is completed.
		MimeMessage adminInfo = mailServer.getReceivedMessages()[0];
		assertEquals("admin@localhost", adminInfo.getAllRecipients()[0].toString());

		// the user picks alice in the task's selection table
		IBlipBPMWorkloadModifiableItem item = (IBlipBPMWorkloadModifiableItem) process.getTaskItem();
		// Stands in for the user's choice: the stored account is added to the task's workload as
		// an operative DTO.
		item.addOperativeDto(engine.getWorkloadDto(task), accounts.get(alice.getId()));
		// Completing the task resumes the process, which releases the chosen account and sends the
		// "Account enabled" mail second.
		engine.completeTask(task.getTaskId(), null);

		assertTrue(process.isCompleted());
		UserAccountDto released = accounts.get(alice.getId());
		assertTrue(released.getEnabled());
		assertFalse(released.getLocked());
		assertEquals("Support", released.getPosition());
		assertEquals("dark", released.getTheme());
		MimeMessage enabled = mailServer.getReceivedMessages()[1];
		assertEquals("Account enabled", enabled.getSubject());
		assertEquals("alice@example.com", enabled.getAllRecipients()[0].toString());
		assertTrue(process.getVariables().get("processProtocol").toString().contains("User 'alice' enabled!"));
	}

	@Test
	public void nothingToDoEndsAtOnce() {
		// The only account is already enabled and unlocked, so the count is 0 and the process ends
		// without a task.
		account("bob", "bob@example.com", true);
		BPMEngine.ProcessInstance process = engine.startProcess("EnableUsersScheduled", new UserWorkloadDto());
		assertTrue(process.isCompleted());
		assertNull(process.getTask());
		assertTrue(process.getVariables().get("processProtocol").toString()
				.contains("TEST FOR LOCKED or DISABLED USERS:0"));
	}

	@Test
	public void noSelectionReleasesNobody() {
		UserAccountDto carol = account("carol", "carol@example.com", false);
		BPMEngine.ProcessInstance process = engine.startProcess("EnableUsers", new UserWorkloadDto());
		// Completing the task without choosing any account leaves the account disabled. The admin
		// info mail is the only message sent.
		engine.completeTask(process.getTask().getTaskId(), null);
		assertTrue(process.isCompleted());
		assertFalse(accounts.get(carol.getId()).getEnabled());
		assertEquals(1, mailServer.getReceivedMessages().length);
	}

	/**
	 * Every account is stored with the en-GB locale tag and keyed by its own id.
	 */
	private UserAccountDto account(String name, String email, boolean enabled) {
		UserAccountDto account = new UserAccountDto();
		account.setUserName(name);
		account.setEmail(email);
		account.setLocaleTag("en-GB");
		account.setEnabled(enabled);
		accounts.persist(account);
		return account;
	}

	/** Accounts held in memory (no account entity in this part); the filters are read as the JPA service does. */
	private static class Accounts<D> implements IDTOService<D> {
		private final Class<D> dtoClass;
		/**
		 * A LinkedHashMap keeps insertion order, so find returns matches in the order they were
		 * persisted and getFirst returns the earliest.
		 */
		private final Map<Object, D> rows = new LinkedHashMap<>();

		Accounts(Class<D> dtoClass) {
			this.dtoClass = dtoClass;
		}

		/**
		 * LOr returns true at the first part that matches and LAnd returns false at the first part
		 * that fails, so an empty LOr yields false and an empty LAnd yields true. Any other filter
		 * is cast to LCompare.Equal. A Boolean property matches a wanted value of Integer 1 as
		 * true and anything else as false: enabled=false with wanted 0 gives false.equals(false),
		 * which is true.
		 */
		private boolean matches(D dto, ILFilter filter) {
			if (filter instanceof LOr || filter instanceof LAnd) {
				boolean or = filter instanceof LOr;
				for (ILFilter part : or ? ((LOr) filter).getFilters() : ((LAnd) filter).getFilters()) {
					if (matches(dto, part) == or) {
						return or;
					}
				}
				return !or;
			}
			LCompare.Equal equal = (LCompare.Equal) filter;
			Object value = property(dto, equal.getPropertyId());
			Object wanted = equal.getValue();
			return value instanceof Boolean ? value.equals(Integer.valueOf(1).equals(wanted)) : value.equals(wanted);
		}

		/**
		 * The getter is named explicitly as "get" plus the capitalised name, with no setter, so a
		 * property with only an "is" getter cannot be read. Any failure is rethrown as
		 * IllegalArgumentException carrying the property name.
		 */
		private static Object property(Object dto, String name) {
			try {
				return new PropertyDescriptor(name, dto.getClass(), "get" + Character.toUpperCase(name.charAt(0))
						+ name.substring(1), null).getReadMethod().invoke(dto);
			} catch (Exception e) {
				throw new IllegalArgumentException(name, e);
			}
		}

		public Class<D> getDtoClass() {
			return dtoClass;
		}

		public D get(Object id) {
			return rows.get(id);
		}

		/**
		 * Returns the instance stored under the DTO's id, not the instance passed in.
		 */
		public D reload(D dto) {
			return get(getId(dto));
		}

		public Collection<D> find(IQuery query) {
			List<D> found = new ArrayList<>();
			for (D dto : rows.values()) {
				if (matches(dto, query.getFilter())) {
					found.add(dto);
				}
			}
			return found;
		}

		public D getFirst(IQuery query) {
			Collection<D> found = find(query);
			return found.isEmpty() ? null : found.iterator().next();
		}

		public D getLast(IQuery query) {
			throw new UnsupportedOperationException();
		}

		public int size(IQuery query) {
			return find(query).size();
		}

		public boolean contains(Object dto) {
			return rows.containsValue(dto);
		}

		/**
		 * update and persist both store the DTO under its id, replacing any row that has the same
		 * id.
		 */
		public void update(D dto) {
			rows.put(getId(dto), dto);
		}

		public void persist(D dto) {
			rows.put(getId(dto), dto);
		}

		public void delete(D dto) {
			rows.remove(getId(dto));
		}

		public Object getId(D dto) {
			return property(dto, "id");
		}
	}
}
