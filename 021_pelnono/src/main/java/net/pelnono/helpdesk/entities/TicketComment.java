/*
 * Persists one comment on a PelnonoTicket: a serial from a table generator, a type, a required
 * short name, the author Person, a timestamp, an attached-file string and a rich-text body. The
 * ticket and author links are required many-to-one references whose public setters keep the other
 * side's comments collection in step, while the internalSet methods change only this side.
 * Lifecycle callbacks fill a null commentType with COMMENT and a null commented with the current
 * time. Both links are read and written through value holders, and every public accessor refuses
 * to work after dispose.
 */
package net.pelnono.helpdesk.entities;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Index TICKET_COMMENT_I1 on COMMENTED covers lookups and ordering by comment time;
 * PersistenceWeavedLazy appears here because the two links below load lazily.
 */
@Entity
@Table(name="TICKET_COMMENT", indexes = {@Index(name="TICKET_COMMENT_I1", columnList ="COMMENTED")})
public class TicketComment extends Base implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

/**
* The constructor.
*/
	public TicketComment() {
		super();
	}
	
/**
* The disposed check.
*/
private void checkDisposed() {
	// Every public getter and setter calls this first, so a disposed comment throws a
	// RuntimeException instead of being read or changed.
	if(isDisposed()) {
		throw new RuntimeException("Object already disposed: " + this);
	}
}

/**
* dispose.
*/
@Override
@Dispose
public  void dispose() {
	// A comment already reported as disposed returns early, without calling super.dispose again.
	if(isDisposed()) {
		return;
	}
	super.dispose();
}

	// Values come from SEQTABLE through the table generator named comment, starting at 100000;
	// allocationSize 1 reserves a single number per fetch, so each new comment causes its own read
	// and update of that table.
	@TableGenerator(name="comment", initialValue=100000, allocationSize=1, table="SEQTABLE", pkColumnName="keyCol", valueColumnName="valueCol")
	@GeneratedValue(strategy=GenerationType.TABLE, generator="comment")
	@ReadOnly
	@Column(name="COMMENT_SERIAL")
	@UIGroup(name="Base")
	private long commentSerial;
	// optional=false and a non-null TICKET_ID mean a comment cannot be stored without a ticket;
	// LAZY defers loading the ticket until it is read through the value holder.
	@ManyToOne(fetch=FetchType.LAZY, optional=false)
	@JoinColumn(name="TICKET_ID", nullable=false)
	private PelnonoTicket ticket;
	@Column(name="COMMENT_TYPE")
	@UIGroup(name="Comment")
	private EnumCommentType commentType;
	// @NotNull rejects a null shortname during bean validation and attaches ErrorSeverity as its
	// payload.
	@DomainKey
	@Column(name="SHORTNAME")
	@UIGroup(name="Comment")
	@NotNull( payload=ErrorSeverity.class)	
	private String shortname;
	@ManyToOne(fetch=FetchType.LAZY, optional=false)
	@JoinColumn(name="COMMENTEDBY_ID", nullable=false)
	private Person commentedby;
	// Callers may leave this unset: prePersist stores the current time when it is null.
	@ReadOnly
	@Column(name="COMMENTED")
	@Temporal(TemporalType.TIMESTAMP)
	@UIGroup(name="Commented")
	@Properties(properties={@Property(key="date_time",value="MINUTE")})
	@Valid
	private Date commented;
	@Column(name="ATTACHED_FILE")
	@UIGroup(name="Attachment")
	@Properties(properties={@Property(key="Blob",value="1")})
	private String attachedFile;
	// The rich-text body is held as raw bytes in a LOB column; lazy basic fetch lets the provider
	// leave it unloaded until it is read, which is why its accessor goes through the fetch check.
	@Column(name="LONGDESCRIPTION")
	@Lob
	@Basic(fetch=FetchType.LAZY)
	@UIGroup(name="LongDescription")
	@Properties(properties={@Property(key="type",value="richTextArea")})
	@Valid
	private byte[] longdescription;

/**
* 
* @return the commentSerial
*/
	public long getCommentSerial() {checkDisposed();
		return _persistence_get_commentSerial();
	}
	
/**
* 
* @param commentSerial the commentSerial to set
*/
	public void setCommentSerial(long commentSerial) {checkDisposed();
		this._persistence_set_commentSerial(commentSerial);
	}

/**
* 
* @return the ticket
*/
	public PelnonoTicket getTicket() {checkDisposed();
		return _persistence_get_ticket();
	}
	
/**
* 
* @param ticket the ticket to set
*/
	public void setTicket(PelnonoTicket ticket) {checkDisposed();
		// Order matters: the old ticket must drop this comment before the field is overwritten, or
		// the old reference is lost and its comments collection keeps a stale entry. Passing null
		// only detaches, and passing the current ticket removes and then re-adds the comment.
		if(this._persistence_get_ticket() != null) {
			this._persistence_get_ticket().internalRemoveFromComments(this);
		}
		internalSetTicket(ticket);
		if(this._persistence_get_ticket() != null) {
			this._persistence_get_ticket().internalAddToComments(this);
		}
	}
	
/**
* internalSetTicket.
* @param ticket
*/
	public void internalSetTicket(PelnonoTicket ticket) {
		// Changes only this side of the link, with no dispose check and no change to either
		// ticket's comments collection; setTicket calls it between the removal and the add.
		this._persistence_set_ticket(ticket);
	}


/**
* 
* @return the commentType
*/
	public EnumCommentType getCommentType() {checkDisposed();
		return _persistence_get_commentType();
	}
	
/**
* 
* @param commentType the commentType to set
*/
	public void setCommentType(EnumCommentType commentType) {checkDisposed();
		this._persistence_set_commentType(commentType);
	}

/**
* 
* @return the shortname
*/
	public String getShortname() {checkDisposed();
		return _persistence_get_shortname();
	}
	
/**
* 
* @param shortname the shortname to set
*/
	public void setShortname(String shortname) {checkDisposed();
		this._persistence_set_shortname(shortname);
	}

/**
* 
* @return the commentedby
*/
	public Person getCommentedby() {checkDisposed();
		return _persistence_get_commentedby();
	}
	
/**
* 
* @param commentedby the commentedby to set
*/
	public void setCommentedby(Person commentedby) {checkDisposed();
		// Same remove, set and add sequence as setTicket, keeping the author Person's comments
		// collection in step with this link.
		if(this._persistence_get_commentedby() != null) {
			this._persistence_get_commentedby().internalRemoveFromComments(this);
		}
		internalSetCommentedby(commentedby);
		if(this._persistence_get_commentedby() != null) {
			this._persistence_get_commentedby().internalAddToComments(this);
		}
	}
	
/**
* internalSetCommentedby.
* @param commentedby
*/
	public void internalSetCommentedby(Person commentedby) {
		this._persistence_set_commentedby(commentedby);
	}


/**
* 
* @return the commented
*/
	public Date getCommented() {checkDisposed();
		return _persistence_get_commented();
	}
	
/**
* 
* @param commented the commented to set
*/
	public void setCommented(Date commented) {checkDisposed();
		this._persistence_set_commented(commented);
	}

/**
* 
* @return the attachedFile
*/
	public String getAttachedFile() {checkDisposed();
		return _persistence_get_attachedFile();
	}
	
/**
* 
* @param attachedFile the attachedFile to set
*/
	public void setAttachedFile(String attachedFile) {checkDisposed();
		this._persistence_set_attachedFile(attachedFile);
	}

/**
* 
* @return the longdescription
*/
	public byte[] getLongdescription() {checkDisposed();
		return _persistence_get_longdescription();
	}
	
/**
* 
* @param longdescription the longdescription to set
*/
	public void setLongdescription(byte[] longdescription) {checkDisposed();
		this._persistence_set_longdescription(longdescription);
	}

/**
* postLoad.
*/
@PostLoad
public void postLoad() {
// Rows loaded with a null COMMENT_TYPE get COMMENT; the default goes through the accessor, so it
// is reported to _persistence_propertyChange like any other change.
if(_persistence_get_commentType() == null) {
	_persistence_set_commentType(EnumCommentType.COMMENT);
}
}

// Runs before both insert and update; it fills only null values and never overwrites existing
// ones, so the first save fixes the timestamp and a later save restores it only if it was set back
// to null.
@PreUpdate
@PrePersist
public void prePersist() {
if(_persistence_get_commentType() == null) {
	_persistence_set_commentType(EnumCommentType.COMMENT);
}
if(_persistence_get_commented() == null) {
	Date _date = new Date();
_persistence_set_commented(_date);
}
}

/**
* preRemove.
*/
	@Override
	@PreRemove
	protected void preRemove() {
	}

	static final long serialVersionUID = -7302421604659236405L;
	// Holders for the two lazy links, created on demand by the initialize methods; Transient and
	// XmlTransient keep them out of both the column mapping and JAXB output.
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_ticket_vh;
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_commentedby_vh;
	
/**
* _persistence_post_clone.
*/
	@Override
	public Object _persistence_post_clone() {
		// Each holder is cloned so the copy and the source do not share one holder; a shared
		// holder would let setting the link on one object change the other.
		super._persistence_post_clone();
		if (_persistence_ticket_vh != null) {
			_persistence_ticket_vh = (WeavedAttributeValueHolderInterface) _persistence_ticket_vh.clone();
		}
		if (_persistence_commentedby_vh != null) {
			_persistence_commentedby_vh = (WeavedAttributeValueHolderInterface) _persistence_commentedby_vh.clone();
		}
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	};
	
/**
* _persistence_new.
*/
	@Override
	public Object _persistence_new(PersistenceObject clone) {
		// Factory that builds another TicketComment through the PersistenceObject constructor.
		return new TicketComment(clone);
	};

/**
* The constructor.
*/
	public TicketComment(PersistenceObject clone) {
		super(clone);
	};
	
/**
* _persistence_get.
*/
	@Override
	public Object _persistence_get(String attribute) {
		// Returns raw fields with no holder lookup, so ticket or commentedby can be null here
		// while the holder still has the link unloaded.
		if(attribute == "commentSerial") {
			return this.commentSerial;
		}
		if(attribute == "ticket") {
			return this.ticket;
		}
		if(attribute == "shortname") {
			return this.shortname;
		}
		if(attribute == "longdescription") {
			return this.longdescription;
		}
		if(attribute == "commentType") {
			return this.commentType;
		}
		if(attribute == "commentedby") {
			return this.commentedby;
		}
		if(attribute == "commented") {
			return this.commented;
		}
		if(attribute == "attachedFile") {
			return this.attachedFile;
		}
		return super._persistence_get(attribute);
	};

/**
* _persistence_set.
*/
	@Override
	public void _persistence_set(String attribute, Object value) {
		if(attribute == "commentSerial") {
			// commentSerial expects a Long: a null value or an Integer fails at the cast or
			// unboxing.
			this.commentSerial = ((Long) value).longValue();
			return;
		}
		// Sets only the field, not the value holder, so the next _persistence_get_ticket replaces
		// it with the holder's value.
		if(attribute == "ticket") {
			this.ticket = (PelnonoTicket) value;
			return;
		}
		if(attribute == "shortname") {
			this.shortname = (String) value;
			return;
		}
		if(attribute == "longdescription") {
			this.longdescription = (byte[]) value;
			return;
		}
		if(attribute == "commentType") {
			this.commentType = (EnumCommentType) value;
			return;
		}
		if(attribute == "commentedby") {
			this.commentedby = (Person) value;
			return;
		}
		if(attribute == "commented") {
			this.commented = (Date) value;
			return;
		}
		if(attribute == "attachedFile") {
			this.attachedFile = (String) value;
			return;
		}
		super._persistence_set(attribute, value);
	};
	public long _persistence_get_commentSerial() {
		_persistence_checkFetched("commentSerial");
		return commentSerial;
	}
	public void _persistence_set_commentSerial(long value) {
		_persistence_checkFetchedForSet("commentSerial");
// Old and new serials are boxed as Long for _persistence_propertyChange before the field is
// updated.
_persistence_propertyChange("commentSerial", new Long(this.commentSerial), new Long(value));
		this.commentSerial = value;
	}
	// Creates the holder around the current field value only when none exists, and marks it as new
	// so _persistence_get_ticket_vh reconciles it with the field.
	protected void _persistence_initialize_ticket_vh() {
		if (_persistence_ticket_vh == null) {
			_persistence_ticket_vh = new ValueHolder(ticket);
			_persistence_ticket_vh.setIsNewlyWeavedValueHolder(true);
		}
	}	
	// When the holder is new or coordinated with the property, the ticket is read again and, if it
	// differs from the holder's value, pushed through the setter, so field and holder agree before
	// the holder is returned.
	public WeavedAttributeValueHolderInterface _persistence_get_ticket_vh() {
		_persistence_initialize_ticket_vh();
		if (_persistence_ticket_vh.isCoordinatedWithProperty() || _persistence_ticket_vh.isNewlyWeavedValueHolder()) {
			PelnonoTicket tmp = this._persistence_get_ticket();
			if (tmp != _persistence_ticket_vh.getValue()) {
				_persistence_set_ticket(tmp);
			}
		}
		return _persistence_ticket_vh;
	}
	public void _persistence_set_ticket_vh(WeavedAttributeValueHolderInterface _persistence_ticket_vh) {
		this._persistence_ticket_vh = _persistence_ticket_vh;
		// An instantiated holder already has its value, which is copied into the field through the
		// setter only when it differs; an uninstantiated one clears the field, so later reads go
		// to the holder.
		if (_persistence_ticket_vh.isInstantiated()) {
			PelnonoTicket _persistence_old_ticket = this._persistence_get_ticket();
			PelnonoTicket _persistence_new_ticket = (PelnonoTicket) _persistence_ticket_vh.getValue();
			if (_persistence_old_ticket != _persistence_new_ticket) {
				this._persistence_set_ticket(_persistence_new_ticket);
			}
		} else {
			ticket = null;
		}
	}

	public PelnonoTicket _persistence_get_ticket() {
		_persistence_checkFetched("ticket");
		_persistence_initialize_ticket_vh();
		// Every read replaces the field with the holder's value, so the holder decides the result
		// and a direct field write is overridden here.
		ticket = (PelnonoTicket) _persistence_ticket_vh.getValue();
		return ticket;
	}
	public void _persistence_set_ticket(PelnonoTicket value) {
		_persistence_checkFetchedForSet("ticket");
		_persistence_initialize_ticket_vh();
		// Reading the field from the holder first gives _persistence_propertyChange the real old
		// ticket even if the field had been cleared; the new value then goes into both the field
		// and the holder.
		ticket = (PelnonoTicket) _persistence_ticket_vh.getValue();
_persistence_propertyChange("ticket", this.ticket, value);
		this.ticket = value;
		_persistence_ticket_vh.setValue(value);
	}
	public String _persistence_get_shortname() {
		_persistence_checkFetched("shortname");
		return shortname;
	}
	public void _persistence_set_shortname(String value) {
		_persistence_checkFetchedForSet("shortname");
_persistence_propertyChange("shortname", this.shortname, value);
		this.shortname = value;
	}
	public byte[] _persistence_get_longdescription() {
		_persistence_checkFetched("longdescription");
		return longdescription;
	}
	public void _persistence_set_longdescription(byte[] value) {
		_persistence_checkFetchedForSet("longdescription");
_persistence_propertyChange("longdescription", this.longdescription, value);
		this.longdescription = value;
	}
	public EnumCommentType _persistence_get_commentType() {
		_persistence_checkFetched("commentType");
		return commentType;
	}
	public void _persistence_set_commentType(EnumCommentType value) {
		_persistence_checkFetchedForSet("commentType");
_persistence_propertyChange("commentType", this.commentType, value);
		this.commentType = value;
	}
	// Same lazy holder handling as for ticket, applied to the author link.
	protected void _persistence_initialize_commentedby_vh() {
		if (_persistence_commentedby_vh == null) {
			_persistence_commentedby_vh = new ValueHolder(commentedby);
			_persistence_commentedby_vh.setIsNewlyWeavedValueHolder(true);
		}
	}	
	public WeavedAttributeValueHolderInterface _persistence_get_commentedby_vh() {
		_persistence_initialize_commentedby_vh();
		if (_persistence_commentedby_vh.isCoordinatedWithProperty() || _persistence_commentedby_vh.isNewlyWeavedValueHolder()) {
			Person tmp = this._persistence_get_commentedby();
			if (tmp != _persistence_commentedby_vh.getValue()) {
				_persistence_set_commentedby(tmp);
			}
		}
		return _persistence_commentedby_vh;
	}
	public void _persistence_set_commentedby_vh(WeavedAttributeValueHolderInterface _persistence_commentedby_vh) {
		this._persistence_commentedby_vh = _persistence_commentedby_vh;
		if (_persistence_commentedby_vh.isInstantiated()) {
			Person _persistence_old_commentedby = this._persistence_get_commentedby();
			Person _persistence_new_commentedby = (Person) _persistence_commentedby_vh.getValue();
			if (_persistence_old_commentedby != _persistence_new_commentedby) {
				this._persistence_set_commentedby(_persistence_new_commentedby);
			}
		} else {
			commentedby = null;
		}
	}

	public Person _persistence_get_commentedby() {
		_persistence_checkFetched("commentedby");
		_persistence_initialize_commentedby_vh();
		commentedby = (Person) _persistence_commentedby_vh.getValue();
		return commentedby;
	}
	// Refreshes the author from the holder before reporting the change, then writes the new author
	// to both the field and the holder.
	public void _persistence_set_commentedby(Person value) {
		_persistence_checkFetchedForSet("commentedby");
		_persistence_initialize_commentedby_vh();
		commentedby = (Person) _persistence_commentedby_vh.getValue();
_persistence_propertyChange("commentedby", this.commentedby, value);
		this.commentedby = value;
		_persistence_commentedby_vh.setValue(value);
	}
	public Date _persistence_get_commented() {
		_persistence_checkFetched("commented");
		return commented;
	}
	public void _persistence_set_commented(Date value) {
		_persistence_checkFetchedForSet("commented");
_persistence_propertyChange("commented", this.commented, value);
		this.commented = value;
	}
	public String _persistence_get_attachedFile() {
		_persistence_checkFetched("attachedFile");
		return attachedFile;
	}
	public void _persistence_set_attachedFile(String value) {
		_persistence_checkFetchedForSet("attachedFile");
_persistence_propertyChange("attachedFile", this.attachedFile, value);
		this.attachedFile = value;
	}
}
