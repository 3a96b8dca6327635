/*
 * Fills the persistence units from the three mocks in one run, then reads rows back through the
 * DTO services. The filler returns how many rows it persisted. Single rows are then fetched by a
 * field equal to a known value, checking that strings, enums, booleans and blob contents arrive as
 * the resources give them.
 */
package net.pelnono.helpdesk.entitymock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.pelnono.helpdesk.dtos.EmailForProcess;
import net.pelnono.helpdesk.dtos.EmailTemplateDto;
import net.pelnono.helpdesk.dtos.EmailTemplateType;
import net.pelnono.helpdesk.dtos.TicketStatusCxDto;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.blob.dtos.BlobMappingDto;
import org.eclipse.osbp.blob.service.BlobService;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.xtext.entitymock.common.EntityMockDataDbFiller;
import org.junit.Test;

/**
 * The mocks fill the empty "helpdesk" unit with the ticket statuses and email templates of their resources
 * the "authentication" unit with the user accounts and the "blob" unit with the files of the blob mappings.
 */
public class HelpdeskMockTest {

	@Test
	public void fillsTicketStatusesEmailTemplatesUserAccountsAndBlobs() {
		// The returned count sums the rows of all mocks, 16 + 4 + 6 + 1 = 27; the 16 ticket
		// statuses are counted again below.
		int persisted = new EntityMockDataDbFiller(null, null, null, new BlobService()).run(new HelpdeskMock(),
				new UserAccountMock(), new BlobMock());
		// the blob is stored with its mapping
		assertEquals(16 + 4 + 6 + 1, persisted);

		IDTOService<TicketStatusCxDto> statuses = DtoServiceAccess.getService(TicketStatusCxDto.class);
		assertEquals(16, statuses.size(null));
		// num is compared as the string "21".
		TicketStatusCxDto delivered = statuses.getFirst(new Query(new LCompare.Equal("num", "21")));
		assertEquals("Delivered", delivered.getShortname());

		IDTOService<EmailTemplateDto> templates = DtoServiceAccess.getService(EmailTemplateDto.class);
		EmailTemplateDto template = templates.getFirst(new Query(new LCompare.Equal("templateName", "Adminnotification DE")));
		assertNotNull(template);
		// The template's values come back as enum constants, not as text.
		assertEquals(EmailForProcess.UserRegistration, template.getForProcess());
		assertEquals(EmailTemplateType.AdminNotificationEnableAccount, template.getTemplateType());
		assertEquals("de-DE", template.getLocaleTag());

		IDTOService<UserAccountDto> accounts = DtoServiceAccess.getService(UserAccountDto.class);
		UserAccountDto admin = accounts.getFirst(new Query(new LCompare.Equal("userName", "Admin")));
		// superuser and enabled are parsed from text separately, so Admin is a superuser while its
		// account is disabled.
		assertTrue(admin.getSuperuser());
		assertFalse(admin.getEnabled());
		assertEquals("admin@test.local", admin.getEmail());

		BlobMappingDto logo = DtoServiceAccess.getService(BlobMappingDto.class)
				.getFirst(new Query(new LCompare.Equal("fileName", "helpdesk-logo.png")));
		// The logo mapping gets exactly one stored blob.
		assertEquals(1, logo.getBlobsRef().size());
		// The blob holds the bytes of the mapped file, 79 of them.
		assertEquals(79, logo.getBlobsRef().get(0).getData().length);
	}
}
