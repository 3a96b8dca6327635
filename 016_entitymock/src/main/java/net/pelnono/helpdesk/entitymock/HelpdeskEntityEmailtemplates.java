/*
 * Builds EmailTemplateDto objects from the rows of one shared HelpdeskResourceEmailTemplates
 * resource. getDataRows exposes the row keys, and generateEntity fills one DTO per key by looking
 * up named attributes, turning the process and type texts into enum constants.
 */
package net.pelnono.helpdesk.entitymock;

import java.util.Set;

import net.pelnono.helpdesk.dtos.EmailForProcess;
import net.pelnono.helpdesk.dtos.EmailTemplateDto;
import net.pelnono.helpdesk.dtos.EmailTemplateType;

import org.eclipse.osbp.xtext.entitymock.common.ABaseMockEntity;
import org.eclipse.osbp.xtext.entitymock.common.ABaseMockResource;
import org.eclipse.osbp.xtext.entitymock.common.AEntityMockDataGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelpdeskEntityEmailtemplates extends ABaseMockEntity {

	/** The log of this class. */
	private static Logger log = LoggerFactory.getLogger("mock");

	/**
	 * Static, so every instance reads the same resource object.
	 */
	private static ABaseMockResource emailTemplates_resource = new HelpdeskResourceEmailTemplates();

	public HelpdeskEntityEmailtemplates(AEntityMockDataGenerator mockDataGenerator) {
		super(mockDataGenerator, "helpdesk");
	}

	public final Set getDataRows() {
		return emailTemplates_resource.getDataRows();
	}

	public final Object generateEntity(final Object dataRow) {
		this.reset();
		EmailTemplateDto theEmailtemplates = new EmailTemplateDto();
		entity = theEmailtemplates;
		generateData();

		// The setters run in order inside one try, so the first failure stops the rest. For
		// example, if the process text is not an EmailForProcess constant, valueOf throws: body
		// stays set, but locale tag, subject, name and type stay unset, and the partly filled DTO
		// is still returned.
		try {
			theEmailtemplates
					.setBody(asString(this.emailTemplates_resource.getAttribute(dataRow.toString(), "body")));

			theEmailtemplates.setForProcess(EmailForProcess.valueOf(
					this.emailTemplates_resource.getAttribute(dataRow.toString(), "process").toString()));

			theEmailtemplates
					.setLocaleTag(asString(this.emailTemplates_resource.getAttribute(dataRow.toString(), "localetag")));

			theEmailtemplates
					.setSubject(asString(this.emailTemplates_resource.getAttribute(dataRow.toString(), "subject")));

			theEmailtemplates
					.setTemplateName(asString(this.emailTemplates_resource.getAttribute(dataRow.toString(), "name")));

			theEmailtemplates.setTemplateType(EmailTemplateType.valueOf(
					this.emailTemplates_resource.getAttribute(dataRow.toString(), "type").toString()));

		} catch (Exception e) {
			log.error(e.getLocalizedMessage() + e.getCause());
		}

		return entity;
	}

	protected final void generateDataRow() {

	}
}
