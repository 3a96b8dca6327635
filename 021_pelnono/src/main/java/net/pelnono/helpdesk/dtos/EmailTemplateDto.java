/*
 * Email template DTO holding a name, the process and occasion it serves, a locale tag, a subject
 * and a body. Each setter reads the old value, stores the new one and then fires a property change
 * named after the field, so bound listeners see every edit. Unlike the entity, these setters do
 * not check for disposal.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;

/**
 * DTO for an email template: the mail a process sends on an occasion, per locale.
 */
public class EmailTemplateDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {

	@DomainKey
	private String templateName;

	private EmailForProcess forProcess;

	private EmailTemplateType templateType;

	private String localeTag;

	private String subject;

	private String body;

	/**
	 * No collection is declared in this class, so the collections installed here are whatever the
	 * superclass defines.
	 */
	public EmailTemplateDto() {
		installLazyCollections();
	}

	@Override
	@Dispose
	public void dispose() {
		// Returns early so that a second dispose call never reaches super.dispose again.
		if (isDisposed()) {
			return;
		}
		super.dispose();
	}

	public String getTemplateName() {
		return this.templateName;
	}

	public void setTemplateName(String templateName) {
		// The old value is read before the assignment so the event carries both; renaming
		// "welcome" to "welcome_de" fires with old "welcome" and new "welcome_de".
		String oldTemplateName = this.templateName;
		this.templateName = templateName;
		firePropertyChange("templateName", oldTemplateName, templateName);
	}

	public EmailForProcess getForProcess() {
		return this.forProcess;
	}

	public void setForProcess(EmailForProcess forProcess) {
		EmailForProcess oldForProcess = this.forProcess;
		this.forProcess = forProcess;
		firePropertyChange("forProcess", oldForProcess, forProcess);
	}

	public EmailTemplateType getTemplateType() {
		return this.templateType;
	}

	public void setTemplateType(EmailTemplateType templateType) {
		EmailTemplateType oldTemplateType = this.templateType;
		this.templateType = templateType;
		firePropertyChange("templateType", oldTemplateType, templateType);
	}

	public String getLocaleTag() {
		return this.localeTag;
	}

	public void setLocaleTag(String localeTag) {
		String oldLocaleTag = this.localeTag;
		this.localeTag = localeTag;
		firePropertyChange("localeTag", oldLocaleTag, localeTag);
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		String oldSubject = this.subject;
		this.subject = subject;
		firePropertyChange("subject", oldSubject, subject);
	}

	public String getBody() {
		return this.body;
	}

	public void setBody(String body) {
		String oldBody = this.body;
		this.body = body;
		firePropertyChange("body", oldBody, body);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object source = event.getSource();
		super.propertyChange(event);
	}

}
