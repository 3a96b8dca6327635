/*
 * Holds one user's data as bean properties and reports every setter change to
 * PropertyChangeListeners through a single PropertyChangeSupport, either for all properties or for
 * one named property. Each setter saves the old value, stores the new one, then fires an event
 * with both; PropertyChangeSupport skips the event when the two are equal and non-null. The dirty
 * and disposed flags are broadcast the same way, and disposal cannot be undone. equalVersions
 * decides version identity from uid alone.
 */
package net.pelnono.helpdesk.web.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Date;

import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Id;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;

@SuppressWarnings("all")
public class fe_usersDto implements IDto, Serializable, PropertyChangeListener {
	/**
	 * Shared by all add, remove and fire methods; it is created with this DTO as the event source,
	 * so listeners get the DTO itself from getSource.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	@Dispose
	private boolean disposed;

	@Dirty
	private transient boolean dirty;

	@Id
	private int uid;

	@DomainKey
	@UIGroup(name = "UserData")
	private String username;

	@UIGroup(name = "UserData")
	private String email;

	@UIGroup(name = "Timestamps")
	private int crdate;

	@UIGroup(name = "Timestamps")
	private int lastlogin;

	@UIGroup(name = "Timestamps")
	private int is_online;

	@UIGroup(name = "Timestamps")
	private boolean disable;

	@UIGroup(name = "Calculated")
	@Valid
	private Date creationDate;

	@UIGroup(name = "Calculated")
	@Valid
	private Date lastLoginDate;

	@UIGroup(name = "Calculated")
	@Valid
	private Date isOnlineDate;

	public fe_usersDto() {
		// Runs the hook during construction; an override in a subclass executes before that
		// subclass's own field initializers have run.
		installLazyCollections();
	}

	/**
	 * Empty here; a subclass may override it, and setUid calls it again after each id change.
	 */
	protected void installLazyCollections() {

	}

	public boolean isDisposed() {
		return disposed;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		propertyChangeSupport
				.removePropertyChangeListener(propertyName, listener);
	}

	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue,
				newValue);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		// Boxing the old value lets PropertyChangeSupport compare with equals: calling
		// setDirty(true) twice fires an event only on the first call.
		Boolean oldDirty = this.dirty;
		this.dirty = dirty;
		firePropertyChange("dirty", oldDirty, dirty);
	}

	/**
	 * Throws a RuntimeException whose message includes this object's toString once dispose has
	 * run.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Dispose
	public void dispose() {
		// A second call returns here, so the disposed event fires at most once per instance, and
		// disposed never goes back to false.
		if (isDisposed()) {
			return;
		}
		Boolean oldDisposed = this.disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldDisposed, true);

	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		// Same boxing pattern as every int setter: setUid(7) when uid is already 7 fires no event,
		// though installLazyCollections still runs.
		Integer oldUid = this.uid;
		this.uid = uid;
		firePropertyChange("uid", oldUid, uid);

		// trigger the initialization of lazy collections depending on the id
		installLazyCollections();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		String oldUsername = this.username;
		this.username = username;
		firePropertyChange("username", oldUsername, username);

	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		String oldEmail = this.email;
		this.email = email;
		firePropertyChange("email", oldEmail, email);

	}

	public int getCrdate() {
		return crdate;
	}

	public void setCrdate(int crdate) {
		Integer oldCrdate = this.crdate;
		this.crdate = crdate;
		firePropertyChange("crdate", oldCrdate, crdate);

	}

	public int getLastlogin() {
		return lastlogin;
	}

	public void setLastlogin(int lastlogin) {
		Integer oldLastlogin = this.lastlogin;
		this.lastlogin = lastlogin;
		firePropertyChange("lastlogin", oldLastlogin, lastlogin);

	}

	public int getIs_online() {
		return is_online;
	}

	public void setIs_online(int is_online) {
		Integer oldIs_online = this.is_online;
		this.is_online = is_online;
		firePropertyChange("is_online", oldIs_online, is_online);

	}

	public boolean getDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		Boolean oldDisable = this.disable;
		this.disable = disable;
		firePropertyChange("disable", oldDisable, disable);

	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		Date oldCreationDate = this.creationDate;
		this.creationDate = creationDate;
		firePropertyChange("creationDate", oldCreationDate, creationDate);

	}

	public Date getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(Date lastLoginDate) {
		Date oldLastLoginDate = this.lastLoginDate;
		this.lastLoginDate = lastLoginDate;
		firePropertyChange("lastLoginDate", oldLastLoginDate, lastLoginDate);

	}

	public Date getIsOnlineDate() {
		return isOnlineDate;
	}

	public void setIsOnlineDate(Date isOnlineDate) {
		Date oldIsOnlineDate = this.isOnlineDate;
		this.isOnlineDate = isOnlineDate;
		firePropertyChange("isOnlineDate", oldIsOnlineDate, isOnlineDate);

	}

	/**
	 * True only for the same reference, or for two objects of exactly this class with equal,
	 * non-zero uid: uid 5 against 5 gives true, while 0 against 0 gives false, so two unsaved
	 * copies never match each other.
	 */
	public boolean equalVersions(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		fe_usersDto other = (fe_usersDto) obj;
		// instances that both still have the unset id 0 are not the same version
		if (uid == other.uid && !((other.uid == 0) && (uid == 0)))
			return true;
		return false;
	}

	@Override
	public void propertyChange(PropertyChangeEvent changeEvent) {
		changeEvent.getSource();
	}

}
