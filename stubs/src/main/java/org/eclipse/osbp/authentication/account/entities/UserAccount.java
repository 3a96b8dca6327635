// Stand-in for the platform's user account entity (not served).
package org.eclipse.osbp.authentication.account.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** A user account of the "authentication" unit, in table USER_ACCOUNT. */
@Entity
@Table(name = "USER_ACCOUNT")
public class UserAccount {

	@Id
	@Column(name = "ID")
	private String id;
	@Column(name = "USER_NAME")
	private String userName;
	@Column(name = "EMAIL")
	private String email;
	@Column(name = "PASSWORD")
	private String password;
	@Column(name = "LOCALE_TAG")
	private String localeTag;
	@Column(name = "POSITION")
	private String position;
	@Column(name = "PRINT_SERVICE")
	private String printService;
	@Column(name = "THEME")
	private String theme;
	@Column(name = "ENABLED")
	private boolean enabled;
	@Column(name = "LOCKED")
	private boolean locked;
	@Column(name = "NOT_REGISTERED")
	private boolean notRegistered;
	@Column(name = "SUPERUSER")
	private boolean superuser;
	@Column(name = "FAILED_ATTEMPT")
	private int failedAttempt;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getLocaleTag() { return localeTag; }
	public void setLocaleTag(String localeTag) { this.localeTag = localeTag; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public String getPrintService() { return printService; }
	public void setPrintService(String printService) { this.printService = printService; }
	public String getTheme() { return theme; }
	public void setTheme(String theme) { this.theme = theme; }
	public boolean getEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public boolean getLocked() { return locked; }
	public void setLocked(boolean locked) { this.locked = locked; }
	public boolean getNotRegistered() { return notRegistered; }
	public void setNotRegistered(boolean notRegistered) { this.notRegistered = notRegistered; }
	public boolean getSuperuser() { return superuser; }
	public void setSuperuser(boolean superuser) { this.superuser = superuser; }
	public int getFailedAttempt() { return failedAttempt; }
	public void setFailedAttempt(int failedAttempt) { this.failedAttempt = failedAttempt; }
}
