/*
 * Persistent entity for a named set of work items that belongs to exactly one PelnonoTicket and
 * owns the inverse side of a one-to-many link to Workitem. Public accessors first reject use after
 * dispose, then go through the _persistence_* accessors, which apply EclipseLink fetch-group
 * checks and change-tracking events before touching a field. The ticket link is kept in a lazy
 * value holder, and setTicket keeps the ticket's own list of sets in step. The work item list is
 * changed only through Workitem.setWorkitemset, and is cleared before the entity is removed.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name = "WORKITEM_SET")
public class WorkitemSet extends Base implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	/**
	 * Mandatory owning side of the ticket link, loaded lazily through _persistence_ticket_vh
	 * rather than read directly.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "TICKET_ID", nullable = false)
	private net.pelnono.helpdesk.entities.PelnonoTicket ticket;
	/**
	 * Domain key of the set; a null value fails bean validation with an ErrorSeverity payload.
	 */
	@Column(name = "ITEM_SET_NAME")
	@UIGroup(name = "WorkItemset")
	@DomainKey
	@NotNull(payload = ErrorSeverity.class)
	private String itemSetName;
	/**
	 * Shown as a rich text area of length 1024 and height 2.
	 */
	@Column(name = "LONGDESCRIPTION")
	@UIGroup(name = "LongDescription")
	@Properties(properties = {@Property(key = "type", value = "richTextArea"), @Property(key = "length", value = "1024"), @Property(key = "height", value = "2")})
	private String longdescription;
	/**
	 * Inverse side, mapped by Workitem.workitemset; it may be null until internalGetWorkitems
	 * first creates an empty list.
	 */
	@OneToMany(mappedBy = "workitemset")
	@JoinColumn(name = "WORKITEMS_ID")
	@AsTable
	private List<Workitem> workitems;
	static final long serialVersionUID = -4991132187324144993L;
	/**
	 * Lazy value holder behind ticket; it is excluded from JPA mapping and XML binding, and it is
	 * created on first use by _persistence_initialize_ticket_vh.
	 */
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_ticket_vh;
	
	public WorkitemSet() {
	}

	/**
	 * Guard used by the public accessors and mutators so that a disposed entity fails loudly
	 * instead of returning stale state.
	 */
	private void checkDisposed(){
		if (isDisposed()){
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * Idempotent: a second call returns at once, so Base.dispose runs only once.
	 */
	@Dispose
	public void dispose() {
		if (isDisposed()){
			return;
		}
		super.dispose();
	}

	public PelnonoTicket getTicket() {
		checkDisposed();
		return _persistence_get_ticket();
	}
	
	/**
	 * Keeps both sides consistent: the set is unlinked from the old ticket's list first, the field
	 * is changed, and then the set is added to the new ticket's list. Passing null only unlinks
	 * it.
	 */
	public void setTicket(PelnonoTicket ticket) {
		checkDisposed();
		if( _persistence_get_ticket() != null ) {
			_persistence_get_ticket().internalRemoveFromWorkitemsets(this);
		}
		internalSetTicket(ticket);
		if( _persistence_get_ticket() != null ) {
			_persistence_get_ticket().internalAddToWorkitemsets(this);
		}	
	}
	
	/**
	 * Changes only this side, without touching either ticket's list; setTicket uses it between its
	 * remove and add steps.
	 */
	public void internalSetTicket(PelnonoTicket ticket) {		
		_persistence_set_ticket(ticket);
	}
	
	public String getItemSetName() {
		checkDisposed();
		return _persistence_get_itemSetName();
	}
	
	public void setItemSetName(String itemSetName) {
		checkDisposed();
		_persistence_set_itemSetName(itemSetName);
	}
	
	public String getLongdescription() {
		checkDisposed();
		return _persistence_get_longdescription();
	}
	
	public void setLongdescription(String longdescription) {
		checkDisposed();
		_persistence_set_longdescription(longdescription);
	}
	
	/**
	 * Read-only view, so callers cannot bypass addToWorkitems and removeFromWorkitems.
	 */
	public List<Workitem> getWorkitems() {		
		checkDisposed();
		return Collections.unmodifiableList(internalGetWorkitems());
	}

	/**
	 * Iterates a copy because each removal may reach internalRemoveFromWorkitems and shrink the
	 * live list during the loop.
	 */
	public void setWorkitems(List<Workitem> workitems) {
		for(Workitem oldElement : new ArrayList<Workitem>(internalGetWorkitems())) {
			removeFromWorkitems(oldElement);
		}
		for(Workitem newElement : workitems ) {
			addToWorkitems(newElement);
		}
	}
	
	/**
	 * Creates the list lazily, so callers never get null; creating it goes through the tracked
	 * setter.
	 */
	public List<Workitem> internalGetWorkitems() {
		if( _persistence_get_workitems() == null ) {
			_persistence_set_workitems(new ArrayList<Workitem>());
		}
		return _persistence_get_workitems();
	}
	
	/**
	 * Relation ownership lies with Workitem, so this delegates to its setter instead of adding to
	 * the list here.
	 */
	public void addToWorkitems(Workitem workitem) {
		checkDisposed();
		workitem.setWorkitemset(this);
	}

	public void removeFromWorkitems(Workitem workitem) {
		checkDisposed();
		workitem.setWorkitemset(null);
	}
	
	/**
	 * Low-level hook that changes only the list; null is ignored.
	 */
	public void internalAddToWorkitems(Workitem workitem) {
		if (workitem == null) {
			return;
		}		
		internalGetWorkitems().add(workitem);
	}
	
	public void internalRemoveFromWorkitems(Workitem workitem) {
		internalGetWorkitems().remove(workitem);		
	}

	/**
	 * Runs before the entity is deleted and detaches every work item, so none keeps pointing at a
	 * removed set.
	 */
	@PreRemove
	protected void preRemove() {
		for(Workitem oldElement : new ArrayList<Workitem>(internalGetWorkitems())) {
			removeFromWorkitems(oldElement);
		}
	}
	
	/**
	 * Gives the clone its own copy of the ticket value holder, so it is not shared with the
	 * source, and clears the listener, fetch group, session and key so the clone starts unmanaged.
	 */
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		if (this._persistence_ticket_vh != null) {
			this._persistence_ticket_vh = (WeavedAttributeValueHolderInterface)this._persistence_ticket_vh.clone();
		}
		//set all new persistence manages here:
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	public Object _persistence_new(PersistenceObject original) {
		return new WorkitemSet(original);
	}

	public WorkitemSet(PersistenceObject original) {
		super(original);
	}
	
	/**
	 * Resolves an attribute name to its raw field without fetch checks, and falls back to Base for
	 * names not declared here.
	 */
	public Object _persistence_get(String name) {
		if (name == "itemSetName") {
			return itemSetName;
		}
		if (name == "workitems") {
			return workitems;
		}
		if (name == "ticket") {
			return ticket;
		}
		if (name == "longdescription") {
			return longdescription;
		}
		return super._persistence_get(name);
	}

	public void _persistence_set(String name, Object value) {
		if (name == "itemSetName") {
			this.itemSetName = (String)value;
			return;
		}
		if (name == "workitems") {
			this.workitems = (List)value;
			return;
		}
		if (name == "ticket") {
			this.ticket = (net.pelnono.helpdesk.entities.PelnonoTicket)value;
			return;
		}
		if (name == "longdescription") {
			this.longdescription = (String)value;
			return;
		}
		super._persistence_set(name, value);
	}	

	public String _persistence_get_itemSetName() {
		_persistence_checkFetched("itemSetName");
		return itemSetName;
	}

	public void _persistence_set_itemSetName(String itemSetName) {
		_persistence_checkFetchedForSet("itemSetName");
		_persistence_propertyChange("itemSetName", this.itemSetName, itemSetName);
		this.itemSetName = itemSetName;
	}	

	public List _persistence_get_workitems() {
		_persistence_checkFetched("workitems");
		return workitems;
	}

	public void _persistence_set_workitems(List workitems) {
		_persistence_checkFetchedForSet("workitems");
		_persistence_propertyChange("workitems", this.workitems, workitems);
		this.workitems = workitems;
	}	

	protected void _persistence_initialize_ticket_vh() {
		if (_persistence_ticket_vh == null) {
			_persistence_ticket_vh = new ValueHolder(ticket);
			_persistence_ticket_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	public WeavedAttributeValueHolderInterface _persistence_get_ticket_vh() {
		_persistence_initialize_ticket_vh();
		if (_persistence_ticket_vh.isCoordinatedWithProperty() || _persistence_ticket_vh.isNewlyWeavedValueHolder()) {
			// Reading through _persistence_get_ticket refreshes the field from the holder; the
			// holder is rewritten only if the two differ.
			net.pelnono.helpdesk.entities.PelnonoTicket ticket = _persistence_get_ticket();
			if (ticket != _persistence_ticket_vh.getValue()) {
				_persistence_set_ticket(ticket);
			}
		}
		return _persistence_ticket_vh;
	}

	/**
	 * An instantiated holder pushes its value into the field through the tracked setter; an
	 * uninstantiated one clears the field so the value is loaded later through the holder.
	 */
	public void _persistence_set_ticket_vh(WeavedAttributeValueHolderInterface ticket_vh) {
		_persistence_ticket_vh = ticket_vh;
		if (ticket_vh.isInstantiated()) {
			net.pelnono.helpdesk.entities.PelnonoTicket ticket = _persistence_get_ticket();
			Object value = ticket_vh.getValue();
			if (ticket != value) {
				_persistence_set_ticket((net.pelnono.helpdesk.entities.PelnonoTicket)value);
			}
		} else {
			this.ticket = null;
		}
	}

	public net.pelnono.helpdesk.entities.PelnonoTicket _persistence_get_ticket() {
		_persistence_checkFetched("ticket");
		_persistence_initialize_ticket_vh();
		// The holder is the source of truth, so the field is refreshed from it on every read,
		// which may trigger the lazy load.
		ticket = (net.pelnono.helpdesk.entities.PelnonoTicket)_persistence_ticket_vh.getValue();
		return ticket;
	}

	public void _persistence_set_ticket(net.pelnono.helpdesk.entities.PelnonoTicket ticket) {
		_persistence_checkFetchedForSet("ticket");
		_persistence_initialize_ticket_vh();
		// Refreshes the field from the holder before firing, so the change event reports the
		// actual old ticket and not a stale unloaded field.
		this.ticket = (net.pelnono.helpdesk.entities.PelnonoTicket)_persistence_ticket_vh.getValue();
		_persistence_propertyChange("ticket", this.ticket, ticket);
		this.ticket = ticket;
		_persistence_ticket_vh.setValue(ticket);
	}

	public String _persistence_get_longdescription() {
		_persistence_checkFetched("longdescription");
		return longdescription;
	}

	public void _persistence_set_longdescription(String longdescription) {
		_persistence_checkFetchedForSet("longdescription");
		_persistence_propertyChange("longdescription", this.longdescription, longdescription);
		this.longdescription = longdescription;
	}	
	
}
