/*
 * Holds a user's names, user id, email address and admin flag, plus a link to one firm. Setters
 * store the new value and report old and new through a shared PropertyChangeSupport. setFirm keeps
 * both ends of the firm link in step: it detaches this user from the old firm's users, stores the
 * new firm through internalSetFirm and then attaches it to the new firm's users. Identity for
 * equalVersions rests on the id alone.
 */
package net.pelnono.app.it.model.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.UUID;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Id;

public class User2Dto implements IDto, Serializable, PropertyChangeListener {

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	@Dispose
	private boolean disposed;

	@Dirty
	private transient boolean dirty;

	@Id
	private String id = UUID.randomUUID().toString();

	@DomainKey
	private String lastName;

	private String firstName;

	private String userId;

	private String emailAdress;

	private boolean isAdmin;

	@DomainReference
	@FilterDepth(depth = 0)
	private FirmDto firm;

	public User2Dto() {
		installLazyCollections();
	}

	/**
	 * Empty because this DTO owns no collections; the constructor and setId call it regardless.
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
		propertyChangeSupport.removePropertyChangeListener(propertyName,
				listener);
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
		Boolean oldValue = this.dirty;
		this.dirty = dirty;
		// No event is sent when the old and new values are equal, so repeating the same dirty flag
		// stays silent.
		firePropertyChange("dirty", oldValue, dirty);
	}

	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Dispose
	public void dispose() {
		// Returning early makes dispose idempotent and fires "disposed" at most once.
		if (isDisposed())
			return;
		Boolean oldValue = this.disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldValue, true);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		String oldValue = this.id;
		this.id = id;
		firePropertyChange("id", oldValue, id);
		installLazyCollections();
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		String oldValue = this.lastName;
		this.lastName = lastName;
		firePropertyChange("lastName", oldValue, lastName);
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		String oldValue = this.firstName;
		this.firstName = firstName;
		firePropertyChange("firstName", oldValue, firstName);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		String oldValue = this.userId;
		this.userId = userId;
		firePropertyChange("userId", oldValue, userId);
	}

	public String getEmailAdress() {
		return emailAdress;
	}

	public void setEmailAdress(String emailAdress) {
		String oldValue = this.emailAdress;
		this.emailAdress = emailAdress;
		firePropertyChange("emailAdress", oldValue, emailAdress);
	}

	public boolean getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(boolean isAdmin) {
		// The boolean is boxed so it can travel in the event; calling setIsAdmin(true) twice sends
		// one event.
		Boolean oldValue = this.isAdmin;
		this.isAdmin = isAdmin;
		firePropertyChange("isAdmin", oldValue, isAdmin);
	}

	public FirmDto getFirm() {
		return firm;
	}

	public void setFirm(FirmDto firm) {
		// A disposed user rejects firm changes with a RuntimeException.
		checkDisposed();
		// The old firm must be detached before internalSetFirm overwrites the field, otherwise the
		// reference to it is lost and that firm keeps this user among its users.
		if (this.firm != null) {
			this.firm.internalRemoveFromUsers(this);
		}
		internalSetFirm(firm);
		if (this.firm != null) {
			this.firm.internalAddToUsers(this);
		}
	}

	/**
	 * Changes only this side of the link and skips the disposed check; setFirm wraps it with the
	 * updates to the firms' user lists.
	 */
	public void internalSetFirm(FirmDto firm) {
		FirmDto oldValue = this.firm;
		this.firm = firm;
		firePropertyChange("firm", oldValue, firm);
	}

	/**
	 * Equal versions means same class and equal ids, with both null counting as equal; names,
	 * flags and firm are ignored.
	 */
	public boolean equalVersions(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		User2Dto other = (User2Dto) o;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object _source = event.getSource();
	}
}
