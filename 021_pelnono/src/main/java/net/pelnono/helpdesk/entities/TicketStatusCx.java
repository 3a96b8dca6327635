/*
 * Maps a status record to table TICKET_STATUS_CX, identified by a number and short name pair.
 * Public accessors first reject use after dispose, then go through the
 * _persistence_get_/_persistence_set_ methods, which run a fetch check before reading or writing
 * the field. The ticket link is stored on the PelnonoTicket side: adding or removing here only
 * calls the ticket's setTstatusCx, while the internal methods edit the local list. Lifecycle
 * callbacks rebuild the domain key and detach all tickets before removal.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * The unique index over NUM and SHORTNAME stops two rows sharing that pair; the second index
 * covers the derived DOMAINKEY_NAME column.
 */
@Entity
@Table(name = "TICKET_STATUS_CX", indexes = { @Index(name = "TICKET_STATUS_CXNUM_NAME", unique = true, columnList = "NUM, SHORTNAME"), @Index(name = "TICKET_STATUS_CXDK", columnList = "DOMAINKEY_NAME") })
public class TicketStatusCx extends Base implements IEntity, PersistenceWeaved, PersistenceObject,
		PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {
	
	
	public TicketStatusCx() {
	}
	
	
	// Called first by the public accessors, so any such call after dispose throws RuntimeException
	// naming the object; the internal* list methods and setTickets do not call it directly.
	private void checkDisposed() {
		if (this.isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}
	
	
	
	
	// Returns early once isDisposed reports true, so repeat calls skip super.dispose.
	@Override
	@Dispose
	public void dispose() {
		if (this.isDisposed()) {
			return;
		}
		super.dispose();
	}
	
	
	
	
	@Column(name = "NUM")
	@NotNull(payload = { ErrorSeverity.class })
	private String num;
	
	
	
	public String getNum() {
		this.checkDisposed();
		return this._persistence_get_num();
	}
	
	
	
	public void setNum(String num) {
		this.checkDisposed();
		this._persistence_set_num(num);
	}
	
	
	
	
	@Column(name = "SHORTNAME")
	@NotNull(payload = { ErrorSeverity.class })
	private String shortname;
	
	
	
	public String getShortname() {
		this.checkDisposed();
		return this._persistence_get_shortname();
	}
	
	
	
	public void setShortname(String shortname) {
		this.checkDisposed();
		this._persistence_set_shortname(shortname);
	}
	
	
	
	
	// Recomputed by changeSomething on persist, update and load, so a value given through
	// setDomainkeyName is replaced when one of those callbacks next runs.
	@ReadOnly
	@DomainKey
	@Column(name = "DOMAINKEY_NAME")
	private String domainkeyName;
	
	
	
	public String getDomainkeyName() {
		this.checkDisposed();
		return this._persistence_get_domainkeyName();
	}
	
	
	
	public void setDomainkeyName(String domainkeyName) {
		this.checkDisposed();
		this._persistence_set_domainkeyName(domainkeyName);
	}
	
	
	
	
	@DomainDescription
	@Column(name = "LONGDESCRIPTION")
	private String longdescription;
	
	
	
	public String getLongdescription() {
		this.checkDisposed();
		return this._persistence_get_longdescription();
	}
	
	
	
	public void setLongdescription(String longdescription) {
		this.checkDisposed();
		this._persistence_set_longdescription(longdescription);
	}
	
	
	
	
	@JoinColumn(name = "TICKETS_ID")
	@OneToMany(mappedBy = "tstatusCx")
	private List<PelnonoTicket> tickets;
	
	
	
	// Returns an unmodifiable view of the backing list: callers see later changes, but add or
	// remove on it throws UnsupportedOperationException, so use addToTickets or removeFromTickets.
	public List<PelnonoTicket> getTickets() {
		this.checkDisposed();
		return Collections.unmodifiableList(this.internalGetTickets());
	}
	
	
	
	// Detaches every current ticket, then attaches each new one. Old tickets are read from a copy
	// so the loop stays valid if setTstatusCx edits the backing list. A null argument throws
	// NullPointerException after the old tickets are already detached.
	public void setTickets(List<PelnonoTicket> tickets) {
		for (PelnonoTicket oldElement : new ArrayList<>(this.internalGetTickets())) {
			this.removeFromTickets(oldElement);
		}
		for (PelnonoTicket newElement : tickets) {
			this.addToTickets(newElement);
		}
	}
	
	
	
	// Creates an empty list on first access through the persistence setter, so callers never get
	// null.
	public List<PelnonoTicket> internalGetTickets() {
		if (this._persistence_get_tickets() == null) {
			this._persistence_set_tickets(new ArrayList<PelnonoTicket>());
		}
		return this._persistence_get_tickets();
	}
	
	
	
	// Only sets the ticket's side of the link; a null ticket throws NullPointerException.
	public void addToTickets(PelnonoTicket pelnonoTicket) {
		this.checkDisposed();
		pelnonoTicket.setTstatusCx(this);
	}
	
	
	
	public void removeFromTickets(PelnonoTicket pelnonoTicket) {
		this.checkDisposed();
		pelnonoTicket.setTstatusCx(null);
	}
	
	
	
	// Ignores null but not duplicates, so adding one ticket twice leaves two entries.
	public void internalAddToTickets(PelnonoTicket pelnonoTicket) {
		if (pelnonoTicket == null) {
			return;
		}
		this.internalGetTickets().add(pelnonoTicket);
	}
	
	
	
	// Removes only the first equal entry; an absent ticket leaves the list unchanged.
	public void internalRemoveFromTickets(PelnonoTicket pelnonoTicket) {
		this.internalGetTickets().remove(pelnonoTicket);
	}
	
	
	
	static final long serialVersionUID = 9109191808236621079L;
	
	// Runs before insert, before update and after load. Example: num "3" and shortname "CLOSED"
	// give domainkeyName "3 - CLOSED"; a null part shows as the text null.
	@PrePersist
	@PreUpdate
	@PostLoad
	public void changeSomething() {
	
		_persistence_set_domainkeyName(_persistence_get_num() + " - " + _persistence_get_shortname());
	
	}

	// Iterates a copy and detaches each ticket so none still points at the removed status.
	@Override
	@PreRemove
	protected void preRemove() {
		for (PelnonoTicket oldElement : new ArrayList<PelnonoTicket>(this.internalGetTickets())) {
			this.removeFromTickets(oldElement);
		}
	}
	// After the superclass step, clears listener, fetch group, session and primary key on the
	// clone.
	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		_persistence_listener = null;
	    _persistence_fetchGroup = null;
	    _persistence_session = null;
	    _persistence_primaryKey = null;
	    return this;
	}
	
	@Override
	public Object _persistence_new(PersistenceObject original) {
		return new TicketStatusCx(original);
	}
	
	public TicketStatusCx(PersistenceObject original) {
		super(original);
	}
	
	
	// Returns the raw field for the five attributes declared here, without the fetch check; any
	// other name goes to the superclass.
	@Override
	public Object _persistence_get(String attributeName) {
		if (attributeName == "tickets") {
			return tickets;
		}
		if (attributeName == "num") {
			return num;
		}
		if (attributeName == "longdescription") {
			return longdescription;
		}
		if (attributeName == "domainkeyName") {
			return domainkeyName;
		}
		if (attributeName == "shortname") {
			return shortname;
		}
		return super._persistence_get(attributeName);
	}
	// Assigns the raw field by cast without reporting a property change; other names go to the
	// superclass.
	@Override
	public void _persistence_set(String attributeName, Object attributeValue) {
		if (attributeName == "tickets") {
			tickets = (java.util.List)attributeValue;
			return ;
		}
		if (attributeName == "num") {
			num = (java.lang.String)attributeValue;
			return ;
		}
		if (attributeName == "longdescription") {
			longdescription = (java.lang.String)attributeValue;
			return ;
		}
		if (attributeName == "domainkeyName") {
			domainkeyName = (java.lang.String)attributeValue;
			return ;
		}
		if (attributeName == "shortname") {
			shortname = (java.lang.String)attributeValue;
			return ;
		}
		super._persistence_set(attributeName, attributeValue);
		}
	public java.util.List _persistence_get_tickets() {
		_persistence_checkFetched("tickets");
		return tickets;
	}
	
	// Checks the attribute, then reports old and new values before assigning, so the old value
	// passed is the previous one; the setters below keep this order.
	public void _persistence_set_tickets(java.util.List s) {
		_persistence_checkFetchedForSet("tickets");
		_persistence_propertyChange("tickets", tickets, s);
		tickets = s;
	}
	
	public java.lang.String _persistence_get_num() {
		_persistence_checkFetched("num");
		return num;
	}
	
	public void _persistence_set_num(java.lang.String s) {
		_persistence_checkFetchedForSet("num");
		_persistence_propertyChange("num", num, s);
		num = s;
	}
	
	public java.lang.String _persistence_get_longdescription() {
		_persistence_checkFetched("longdescription");
		return longdescription;
	}
	
	public void _persistence_set_longdescription(java.lang.String s) {
		_persistence_checkFetchedForSet("longdescription");
		_persistence_propertyChange("longdescription", longdescription, s);
		longdescription = s;
	}
	
	public java.lang.String _persistence_get_domainkeyName() {
		_persistence_checkFetched("domainkeyName");
		return domainkeyName;
	}
	
	public void _persistence_set_domainkeyName(java.lang.String s) {
		_persistence_checkFetchedForSet("domainkeyName");
		_persistence_propertyChange("domainkeyName", domainkeyName, s);
		domainkeyName = s;
	}
	
	public java.lang.String _persistence_get_shortname() {
		_persistence_checkFetched("shortname");
		return shortname;
	}
	
	public void _persistence_set_shortname(java.lang.String s) {
		_persistence_checkFetchedForSet("shortname");
		_persistence_propertyChange("shortname", shortname, s);
		shortname = s;
	}
}
