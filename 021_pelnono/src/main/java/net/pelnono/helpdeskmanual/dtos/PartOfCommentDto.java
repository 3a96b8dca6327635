/*
 * Holds one comment's data as a JavaBean: id, shortname, long description, comment type, serial
 * number, attached file and a link to its ticket. Each setter saves the old value, assigns the new
 * one and fires an event through one shared PropertyChangeSupport, so registered listeners see
 * every real change. A new instance gets a random UUID as its id. After dispose() sets the
 * disposed flag, only setTicket refuses further changes. equalVersions decides equality by class
 * and id alone.
 */
package net.pelnono.helpdeskmanual.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.UUID;

import javax.validation.constraints.NotNull;

import net.pelnono.helpdesk.dtos.EnumCommentType;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.Id;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;

@SuppressWarnings("all")
public class PartOfCommentDto implements IDto, Serializable, PropertyChangeListener {
	/**
	 * Shared by every setter, setDirty and dispose. PropertyChangeSupport sends no event when the
	 * old and new values are equal and non-null, so setting the same value twice notifies
	 * listeners only once.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	/**
	 * True, if this object has been disposed already.
	 */
	@Dispose
	private boolean disposed;
	
	/**
	 * In this temporary index, the dirty property is stored.
	 */
	@Dirty
	private transient boolean dirty;
	
	
	@Id
	private String id;
	
	@DomainKey
	@UIGroup(name="Comment")
	@NotNull(payload=ErrorSeverity.class)
	private String shortname;
	
	private String longdescription;
	
	@UIGroup(name="Comment")
	private EnumCommentType commentType;
	
	@ReadOnly
	@UIGroup(name="Base")
	private long commentSerial;
	
	@Properties(properties = {
		@Property(key="Blob", value="1")
	})
	@UIGroup(name="Attachment")
	private String attachedFile;
	
	@DomainReference
	private PartOfTicketDto ticket;
	
	public PartOfCommentDto() {
		
		// Each fresh instance gets its own random id, so two new DTOs do not match in
		// equalVersions until setId copies an id across.
		this.id = UUID.randomUUID().toString();
		installLazyCollections();
	}
	
	/**
	 * Protected with an empty body, so this hook does work only when a subclass overrides it. It
	 * runs from the constructor and again after setId.
	 */
	protected void installLazyCollections() {
	}
	
	public boolean isDisposed() {
		return disposed;
	}
	
	public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	
	public void addPropertyChangeListener(String propertyName, java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}
	
	public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(String propertyName, java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}
	
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void setDirty(boolean newDirty) {
		// Boxed so the primitive can be passed as an Object. Setting false when the flag is
		// already false fires nothing, because the two values are equal.
		Boolean oldDirty = this.dirty;
		this.dirty = newDirty;
		firePropertyChange("dirty", oldDirty, newDirty);
	}
	
	/**
	 * Only setTicket calls this check, so the other setters still change fields on a disposed
	 * instance.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: "+this);
		}
	}
	
	/**
	 * Performs necessary cleanups. Should be called, before instance is garbage collected.
	 */
	@Dispose
	public void dispose() {
		// Makes dispose idempotent: a second call returns here, so the "disposed" event fires at
		// most once.
		if(isDisposed()) {
			return;
		}
		Boolean oldDisposed = this.disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldDisposed, true);
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String newId) {
		String oldId = this.id;
		this.id = newId; 
		firePropertyChange("id", oldId, this.id);
		// Runs after the "id" event has been fired, so listeners see the new id before the hook
		// runs.
		installLazyCollections();
	}
	
	public String getShortname() {
		return shortname;
	}
	
	public void setShortname(String newShortname) {
		String oldShortname = this.shortname;
		this.shortname = newShortname; 
		firePropertyChange("shortname", oldShortname, this.shortname);
	}
	
	public String getLongdescription() {
		return longdescription;
	}
	
	public void setLongdescription(String newLongdescription) {
		String oldLongdescription = this.longdescription;
		this.longdescription = newLongdescription; 
		firePropertyChange("longdescription", oldLongdescription, this.longdescription);
	}
	
	public EnumCommentType getCommentType() {
		return commentType;
	}
	
	public void setCommentType(EnumCommentType newCommentType) {
		EnumCommentType oldCommentType = this.commentType;
		this.commentType = newCommentType; 
		firePropertyChange("commentType", oldCommentType, this.commentType);
	}
	
	public long getCommentSerial() {
		return commentSerial;
	}
	
	public void setCommentSerial(long newCommentSerial) {
		// Boxed for firePropertyChange. Changing the serial from 5 to 5 sends no event, because
		// the boxed values are equal.
		Long oldCommentSerial = this.commentSerial;
		this.commentSerial = newCommentSerial; 
		firePropertyChange("commentSerial", oldCommentSerial, this.commentSerial);
	}
	
	public String getAttachedFile() {
		return attachedFile;
	}
	
	public void setAttachedFile(String newAttachedFile) {
		String oldAttachedFile = this.attachedFile;
		this.attachedFile = newAttachedFile; 
		firePropertyChange("attachedFile", oldAttachedFile, this.attachedFile);
	}
	
	public PartOfTicketDto getTicket() {
		return ticket;
	}
	
	public void setTicket(PartOfTicketDto newTicket) {
		// Throws RuntimeException once dispose() has run, so a disposed DTO keeps its last ticket
		// link.
		checkDisposed();
		
		PartOfTicketDto oldTicket = this.ticket;
		this.ticket = newTicket;
		
		firePropertyChange("ticket", oldTicket, newTicket);
	}
	
	/**
	 * Only the class and id are compared. Two instances with id "a" but different shortnames
	 * return true, and two instances whose ids are both null also match.
	 */
	public boolean equalVersions(Object o){
		
		if (this == o)
			return true;
		if (o == null)
			return false;
		// Exact class comparison, so a subclass instance never matches even when its id is the
		// same.
		if (getClass() != o.getClass())
			return false;
			
		PartOfCommentDto other = (PartOfCommentDto) o;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		

		return true;
	}	

	public void propertyChange(PropertyChangeEvent evt) {
		
		// The source is read but not used, so events delivered to this listener change nothing.
		Object source = evt.getSource();
	}
}
