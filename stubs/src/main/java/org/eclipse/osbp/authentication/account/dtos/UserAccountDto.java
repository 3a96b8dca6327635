// Stand-in for the platform's user account DTO (not served).
package org.eclipse.osbp.authentication.account.dtos;

import java.io.Serializable;
import java.util.UUID;

import org.eclipse.osbp.dsl.common.datatypes.IDto;

/** A user account of the platform's authentication, as the application's code reads and sets it. */
public class UserAccountDto implements IDto, Serializable {

	private static final long serialVersionUID = 1L;

	private String id = UUID.randomUUID().toString();
	private String userName;
	private String email;
	private String password;
	private String localeTag;
	private String position;
	private String printService;
	private String theme;
	private boolean enabled;
	private boolean locked;
	private boolean notRegistered;
	private boolean superuser;
	private int failedAttempt;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLocaleTag() {
		return localeTag;
	}

	public void setLocaleTag(String localeTag) {
		this.localeTag = localeTag;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPrintService() {
		return printService;
	}

	public void setPrintService(String printService) {
		this.printService = printService;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean getNotRegistered() {
		return notRegistered;
	}

	public void setNotRegistered(boolean notRegistered) {
		this.notRegistered = notRegistered;
	}

	public boolean getSuperuser() {
		return superuser;
	}

	public void setSuperuser(boolean superuser) {
		this.superuser = superuser;
	}

	public int getFailedAttempt() {
		return failedAttempt;
	}

	public void setFailedAttempt(int failedAttempt) {
		this.failedAttempt = failedAttempt;
	}
}
