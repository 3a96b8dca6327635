/*
 * JPA entity for a row in EMAIL_TEMPLATE: a name that serves as domain key, the process and
 * occasion it is for, a locale tag, a subject and a body. Each accessor is a plain read or write
 * of its field, preceded by a check that throws once the entity is disposed.
 */
package net.pelnono.helpdesk.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;

@Entity
@Table(name = "EMAIL_TEMPLATE")
@SuppressWarnings("all")
public class EmailTemplate extends Base implements IEntity {
  @Column(name = "TEMPLATE_NAME")
  @DomainKey
  private String templateName;
  
  @Column(name = "FOR_PROCESS")
  private EmailForProcess forProcess;
  
  /**
   * Same ordinal mapping: UserNotificationAccountEnabled is stored as 0 and
   * AdminNotificationEnableAccount as 1.
   */
  @Column(name = "TEMPLATE_TYPE")
  private EmailTemplateType templateType;
  
  @Column(name = "LOCALE_TAG")
  private String localeTag;
  
  @Column(name = "SUBJECT")
  private String subject;
  
  /**
   * Length 4000 is the column size used when the schema is generated; body text longer than 4000
   * characters does not fit in that column.
   */
  @Column(name = "BODY", length = 4000)
  private String body;
  
  static final long serialVersionUID = 1L;
  
  public EmailTemplate() {
    super();
  }
  
  private void checkDisposed() {
    if(this.isDisposed()) {
      throw new RuntimeException("Object already disposed: " + this);
    }
  }
  
  public String getTemplateName() {
    checkDisposed();
    return this.templateName;
  }
  
  public void setTemplateName(final String templateName) {
    checkDisposed();
    this.templateName = templateName;
  }
  
  public EmailForProcess getForProcess() {
    checkDisposed();
    return this.forProcess;
  }
  
  public void setForProcess(final EmailForProcess forProcess) {
    checkDisposed();
    this.forProcess = forProcess;
  }
  
  public EmailTemplateType getTemplateType() {
    checkDisposed();
    return this.templateType;
  }
  
  public void setTemplateType(final EmailTemplateType templateType) {
    checkDisposed();
    this.templateType = templateType;
  }
  
  public String getLocaleTag() {
    checkDisposed();
    return this.localeTag;
  }
  
  public void setLocaleTag(final String localeTag) {
    checkDisposed();
    this.localeTag = localeTag;
  }
  
  public String getSubject() {
    checkDisposed();
    return this.subject;
  }
  
  public void setSubject(final String subject) {
    checkDisposed();
    this.subject = subject;
  }
  
  public String getBody() {
    checkDisposed();
    return this.body;
  }
  
  public void setBody(final String body) {
    checkDisposed();
    this.body = body;
  }
}
