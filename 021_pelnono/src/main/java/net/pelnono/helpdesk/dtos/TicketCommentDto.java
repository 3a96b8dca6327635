/*
 * Holds one comment on a helpdesk ticket as a bindable DTO. Each setter stores its value and then
 * calls firePropertyChange, inherited from BaseDto, with the property name and the old and new
 * value. The ticket and commentedby references are kept in step with the other side. Their setters
 * first unregister this comment from the old owner, then store the new reference, then register
 * with the new owner. Only those two setters check for disposal and throw once the DTO is
 * disposed.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Date;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;

public class TicketCommentDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {

	@ReadOnly
	@UIGroup(name = "Base")
	private long commentSerial;

	@DomainReference
	@FilterDepth(depth = 0)
	@UIGroup(name = "Comment")
	private PelnonoTicketDto ticket;

	@UIGroup(name = "Comment")
	private EnumCommentType commentType;

	/**
	 * Domain key of the comment; the not-null constraint carries ErrorSeverity as its payload.
	 */
	@DomainKey
	@UIGroup(name = "Comment")
	@NotNull(payload = ErrorSeverity.class)
	private String shortname;

	@DomainReference
	@FilterDepth(depth = 0)
	@UIGroup(name = "Commented")
	private PersonDto commentedby;

	@Properties(properties = @Property(key = "date_time", value = "MINUTE"))
	@ReadOnly
	@Valid

	@UIGroup(name = "Commented")
	private Date commented;

	@Properties(properties = @Property(key = "Blob", value = "1"))

	@UIGroup(name = "Attachment")
	private String attachedFile;

	@Properties(properties = @Property(key = "type", value = "richTextArea"))

	@Valid
	@UIGroup(name = "LongDescription")
	private byte[] longdescription;

	public TicketCommentDto() {
		super();
		this.installLazyCollections();
	}

	/**
	 * This class adds no collections of its own, so only the BaseDto part of the setup runs.
	 */
	protected void installLazyCollections() {
		super.installLazyCollections();
	}

	/**
	 * Guard for the relationship setters; the RuntimeException message embeds this DTO's
	 * toString().
	 */
	private void checkDisposed() {
		if (this.isDisposed()) {
			throw new RuntimeException(new StringBuilder("Object already disposed: ").append(this).toString());
			
		}
	}
	

	
	/**
	 * On an already disposed DTO this returns without reaching super.dispose().
	 */
	@Dispose
	public void dispose() {
		if(this.isDisposed()) {
			return;
		}
		
		super.dispose();
	}
	

	
	public long getCommentSerial() {
		return this.commentSerial;
	}
	
	public void setCommentSerial(long commentSerial) {
		// The old primitive is boxed into a Long so both values go out as objects; changing 0 to 5
		// passes 0L and 5L.
		Long oldCommentSerial = this.commentSerial;
		this.commentSerial = commentSerial;
		firePropertyChange("commentSerial", oldCommentSerial, commentSerial);
	}

	public PelnonoTicketDto getTicket() {
		return this.ticket;
	}
	
	/**
	 * Order matters: the old ticket must drop this comment before the field is overwritten, since
	 * its reference is lost afterwards. The new ticket, if not null, then gets it; passing null
	 * only detaches.
	 */
	public void setTicket(PelnonoTicketDto ticket) {
		this.checkDisposed();
		if(this.ticket != null) {
			this.ticket.internalRemoveFromComments(this);
		}
		
		this.internalSetTicket(ticket);
		
		if(this.ticket != null) {
			this.ticket.internalAddToComments(this);
		}
	}
	
	/**
	 * Changes this side only and fires the event; it calls nothing on either ticket, so no
	 * opposite bookkeeping happens here.
	 */
	public void internalSetTicket(PelnonoTicketDto ticket) {
		PelnonoTicketDto oldTicket = this.ticket;
		this.ticket = ticket;
		firePropertyChange("ticket", oldTicket, ticket);
	}
	
	public EnumCommentType getCommentType() {
		return this.commentType;
	}
	
	public void setCommentType(EnumCommentType commentType) {
		EnumCommentType oldCommentType = this.commentType;
		this.commentType = commentType;
		firePropertyChange("commentType", oldCommentType, commentType);
	}
	
	public String getShortname() {
		return this.shortname;
	}
	
	public void setShortname(String shortname) {
		String oldShortname = this.shortname;
		this.shortname = shortname;
		firePropertyChange("shortname", oldShortname, shortname);
	}

	public PersonDto getCommentedby() {
		return this.commentedby;
	}
	
	/**
	 * Same detach, store, attach sequence as setTicket, applied to the person's comments.
	 */
	public void setCommentedby(PersonDto commentedby) {
		this.checkDisposed();
		if(this.commentedby != null) {
			this.commentedby.internalRemoveFromComments(this);
		}
		
		this.internalSetCommentedby(commentedby);
		
		if(this.commentedby != null) {
			this.commentedby.internalAddToComments(this);
		}
	}
	
	/**
	 * Updates only this field and fires the event; neither person is called.
	 */
	public void internalSetCommentedby(PersonDto commentedby) {
		PersonDto oldCommentedby = this.commentedby;
		this.commentedby = commentedby;
		firePropertyChange("commentedby", oldCommentedby, commentedby);
	}
	
	public Date getCommented() {
		return this.commented;
	}
	
	public void setCommented(Date commented) {
		Date oldCommented = this.commented;
		this.commented = commented;
		firePropertyChange("commented", oldCommented, commented);
	}
	
	public String getAttachedFile() {
		return this.attachedFile;
	}
	
	public void setAttachedFile(String attachedFile) {
		String oldAttachedFile = this.attachedFile;
		this.attachedFile = attachedFile;
		firePropertyChange("attachedFile", oldAttachedFile, attachedFile);
	}
	
	public byte[] getLongdescription() {
		return this.longdescription;
	}
	
	/**
	 * Stores the caller's array itself, not a copy, so later writes to that array change this DTO
	 * without an event.
	 */
	public void setLongdescription(byte[] longdescription) {
		byte[] oldLongdescription = this.longdescription;
		this.longdescription = longdescription;
		firePropertyChange("longdescription", oldLongdescription, longdescription);
	}


	
	
	/**
	 * Every event is passed on to BaseDto.propertyChange unchanged.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object sourceOfChange = event.getSource();
		
		
		super.propertyChange(event);
	}

	
}
