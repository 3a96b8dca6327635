/*
 * Stores three email templates through the DTO service that DtoServiceAccess returns, then checks
 * that one ANDed filter picks exactly one of them. All three share the UserRegistration process
 * and differ only in locale or template type, so the locale and type conditions together must
 * exclude two of them.
 */
package net.pelnono.helpdesk.dtos.service;

import static org.junit.Assert.assertEquals;

import java.util.Collection;

import net.pelnono.helpdesk.dtos.EmailForProcess;
import net.pelnono.helpdesk.dtos.EmailTemplateDto;
import net.pelnono.helpdesk.dtos.EmailTemplateType;

import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.jpa.services.filters.LAnd;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.jpa.services.filters.LLike;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.runtime.common.filter.ILFilter;
import org.junit.Test;

/** Templates are chosen the way the user management does: by locale pattern, process and type. */
public class EmailTemplateDtoServiceTest {

	@Test
	public void findsTemplateByLocalePatternAndDtoEnums() {
		IDTOService<EmailTemplateDto> service = DtoServiceAccess.getService(EmailTemplateDto.class);
		service.persist(template("Usernotification DE", "de-DE", EmailTemplateType.UserNotificationAccountEnabled));
		service.persist(template("Usernotification GB", "en-GB", EmailTemplateType.UserNotificationAccountEnabled));
		service.persist(template("Adminnotification DE", "de-DE", EmailTemplateType.AdminNotificationEnableAccount));

		// The LIKE pattern de% matches de-DE but not en-GB, which removes the GB template, and the
		// type condition removes the admin template; only "Usernotification DE" meets all three
		// conditions.
		Collection<EmailTemplateDto> found = service.find(new Query(new LAnd(new ILFilter[] {
				new LLike("localeTag", "de%"), new LCompare.Equal("forProcess", EmailForProcess.UserRegistration),
				new LCompare.Equal("templateType", EmailTemplateType.UserNotificationAccountEnabled) })));
		// The size is checked first, so the name check below cannot pass just by taking the first
		// of several matches.
		assertEquals(1, found.size());
		assertEquals("Usernotification DE", found.iterator().next().getTemplateName());
	}

	/**
	 * Builds an unsaved template; the process is always UserRegistration, so the process condition
	 * keeps all three and the other two conditions do the selecting.
	 */
	private static EmailTemplateDto template(String name, String locale, EmailTemplateType type) {
		EmailTemplateDto dto = new EmailTemplateDto();
		dto.setTemplateName(name);
		dto.setLocaleTag(locale);
		dto.setForProcess(EmailForProcess.UserRegistration);
		dto.setTemplateType(type);
		return dto;
	}
}
