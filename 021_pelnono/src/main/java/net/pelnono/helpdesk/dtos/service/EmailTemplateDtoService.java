/*
 * Binds EmailTemplateDto to the EmailTemplate entity for the generic DTO service, in the
 * persistence unit named helpdesk; a DTO's id is its getId value.
 */
package net.pelnono.helpdesk.dtos.service;

import net.pelnono.helpdesk.dtos.EmailTemplateDto;
import net.pelnono.helpdesk.entities.EmailTemplate;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class EmailTemplateDtoService extends
		AbstractDTOService<EmailTemplateDto, EmailTemplate> {

	public EmailTemplateDtoService() {
		setPersistenceId("helpdesk");
	}
	
	public Class<EmailTemplateDto> getDtoClass() {
		return EmailTemplateDto.class;
	}
	
	public Class<EmailTemplate> getEntityClass() {
		return EmailTemplate.class;	
	}
	
	@Override
	public Object getId(EmailTemplateDto dto) {
		return dto.getId();
	}
}
