/*
 * Holds one assignment record that ties a required ticket and a required person to a short role
 * name and owns a list of work items. The public setters keep both sides of each relation in step:
 * they detach this object from the old ticket or person, store the new one, then attach it there.
 * Work-item changes go through Workitem.setAssignee, while the internal add and remove methods
 * only edit this side's list. Every public accessor first checks that the object has not been
 * disposed. The `_persistence_` methods store and read fields for the persistence layer, loading
 * ticket and person lazily through value holders and reporting each change to a listener.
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
 * Maps to table ASSIGNEE and inherits its id, version, audit fields and change-tracking state from
 * Base.
 */
@Entity
@Table(name="ASSIGNEE")
public class Assignee extends Base implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	/**
	 * Required and loaded lazily, so reads must go through _persistence_get_ticket, which takes
	 * the value from _persistence_ticket_vh rather than from this field directly.
	 */
	@ManyToOne(optional=false, fetch=FetchType.LAZY)
	@JoinColumn(name="TICKET_ID", nullable=false)
	private PelnonoTicket ticket;

	/**
	 * Validation rejects a null short name and reports it at the severity given by the payload.
	 */
	@Column(name="SHORTNAME")
	@UIGroup(name="Role")
	@NotNull(payload=ErrorSeverity.class)
	private String shortname;

	@ManyToOne(optional=false, fetch=FetchType.LAZY)
	@JoinColumn(name="PERSON_ID", nullable=false)
	private Person person;

	/**
	 * Inverse side of the relation: Workitem.assignee owns the foreign key, so only changes made
	 * on that side are written to the database.
	 */
	@JoinColumn(name="WORKITEMS_ID")
	@OneToMany(mappedBy="assignee")
	@AsTable
	private List<Workitem> workitems;


	public Assignee() {
		super();
	}

    /**
     * Guards every public accessor: once dispose has run, any read or write throws a
     * RuntimeException naming this object.
     */
    private void checkDisposed() {
        if(isDisposed()) {
            throw new RuntimeException("Object already disposed: " + this);
        }
    }

	/**
	 * Repeated calls return early; the first call lets Base set the disposed flag.
	 */
	@Dispose
	public void dispose() {
		if(isDisposed()) {
			return;
		}

		super.dispose();
	}

	public PelnonoTicket getTicket() {
		checkDisposed();
		return this._persistence_get_ticket();
	}

	/**
	 * The order matters: leaving the old ticket before setting the field, and joining the new
	 * ticket after, keeps both ticket collections consistent; passing null only detaches.
	 */
	public void setTicket(PelnonoTicket ticket) {
		checkDisposed();
		if(this._persistence_get_ticket() != null) {
			this._persistence_get_ticket().internalRemoveFromAssignee(this);
		}
		internalSetTicket(ticket);
		if(this._persistence_get_ticket() != null) {
			this._persistence_get_ticket().internalAddToAssignee(this);
		}
	}
	/**
	 * Sets the field without the disposed check or the back-reference update, so the ticket side
	 * can call it without recursing into setTicket.
	 */
	public void internalSetTicket(PelnonoTicket ticket) {
		this._persistence_set_ticket(ticket);
	}

	public String getShortname() {
		checkDisposed();
		return this._persistence_get_shortname();
	}

	public void setShortname(String shortname) {
		checkDisposed();
		this._persistence_set_shortname(shortname);
	}

	public Person getPerson() {
		checkDisposed();
		return this._persistence_get_person();
	}

	/**
	 * Same detach, store, attach sequence as setTicket, applied to the person's assignee
	 * collection.
	 */
	public void setPerson(Person person) {
		checkDisposed();
		if(this._persistence_get_person() != null) {
			this._persistence_get_person().internalRemoveFromAssignees(this);
		}
		internalSetPerson(person);
		if(this._persistence_get_person() != null) {
			this._persistence_get_person().internalAddToAssignees(this);
		}
	}
	/**
	 * Raw field write for the person side, with no disposed check and no back-reference update.
	 */
	public void internalSetPerson(Person person) {
		this._persistence_set_person(person);
	}

	/**
	 * Read-only view; callers must change membership through addToWorkitems or removeFromWorkitems
	 * so the Workitem side stays the owner.
	 */
	public List<Workitem> getWorkitems() {
		checkDisposed();
		return Collections.unmodifiableList(internalGetWorkitems());
	}

	/**
	 * Loops over a copy so the loop is unaffected if a removal changes the backing list. A null
	 * argument throws NullPointerException in the second loop, after the old items have already
	 * been detached.
	 */
	public void setWorkitems(List<Workitem> workitems) {
		// remove old containees
		for(Workitem oldElement : new ArrayList<Workitem>(internalGetWorkitems())) {
			removeFromWorkitems(oldElement);
		}
		// add new containees
		for(Workitem newElement : workitems) {
			addToWorkitems(newElement);
		}
	}

	/**
	 * Creates the list on first use, so callers never receive null. The creation goes through the
	 * tracked setter, which fires a change event.
	 */
	public List<Workitem> internalGetWorkitems() {
		if(this._persistence_get_workitems() == null) {
			this._persistence_set_workitems(new ArrayList<Workitem>());
		}
		return this._persistence_get_workitems();
	}

	/**
	 * Sets the relation from the owning side; this method does not touch the local list itself.
	 */
	public void addToWorkitems(Workitem workitem) {
		checkDisposed();
		workitem.setAssignee(this);
	}

	public void removeFromWorkitems(Workitem workitem) {
		checkDisposed();
		workitem.setAssignee(null);
	}

	/**
	 * Ignores null. List.add does not reject duplicates, so adding the same work item twice stores
	 * it twice.
	 */
	public void internalAddToWorkitems(Workitem workitem) {
		if(workitem == null) {
			return;
		}
		this.internalGetWorkitems().add(workitem);
	}

	/**
	 * List.remove drops the first element equal under Base.equals, meaning the same id and the
	 * same version.
	 */
	public void internalRemoveFromWorkitems(Workitem workitem) {
		this.internalGetWorkitems().remove(workitem);
	}

	/**
	 * Before the entity is deleted, each work item is unlinked through its owning side. A copy is
	 * iterated so the loop does not depend on changes to the list.
	 */
	@PreRemove
	protected void preRemove() {
		// remove containees
		for(Workitem toDelete : new ArrayList<Workitem>(internalGetWorkitems())) {
			removeFromWorkitems(toDelete);
		}
	}

	static final long serialVersionUID = -2749568248070581907L;

	/**
	 * Lazy holders for the two required many-to-one relations; they are excluded from persistence
	 * and XML and are created on first use.
	 */
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_ticket_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_person_vh;

	/**
	 * After Base clears the listener, fetch group, session and key, each holder is cloned so the
	 * copy does not share a lazy holder with the original.
	 */
	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		if (this._persistence_ticket_vh != null) {
			this._persistence_ticket_vh = (WeavedAttributeValueHolderInterface)this._persistence_ticket_vh.clone();
		}
		if (this._persistence_person_vh != null) {
			this._persistence_person_vh = (WeavedAttributeValueHolderInterface)this._persistence_person_vh.clone();
		}
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	@Override
	public  Object _persistence_new(PersistenceObject original) {
		return new Assignee(original);
	}


	/**
	 * The argument is passed to Base, whose matching constructor ignores it.
	 */
	public Assignee(PersistenceObject original) {
		super(original);
	}

	/**
	 * Attribute names are compared by identity, so a match needs the same String instance as these
	 * literals. Names not matched here fall through to Base, which returns null for unknown names.
	 */
	@Override
	public Object _persistence_get(String attribute) {
		if (attribute == "workitems") { 
			return this.workitems;
		}
		else if (attribute == "ticket") { 
			return this.ticket;
		}
		else if (attribute == "person") { 
			return this.person;
		}
		else if (attribute == "shortname") { 
			return this.shortname;
		} else {
			return super._persistence_get(attribute);
		}
	}

	/**
	 * Assigns fields directly, without fetch checks, change events or value-holder updates. Names
	 * not matched here go to Base, which ignores unknown names.
	 */
	@Override
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "workitems") { 
			this.workitems = (List)value;
		}
		else if (attribute == "ticket") { 
			this.ticket = (PelnonoTicket)value;
		}
		else if (attribute == "person") { 
			this.person = (Person)value;
		}
		else if (attribute == "shortname") { 
			this.shortname = (String)value;
		} else {
			super._persistence_set(attribute, value);
		}
	}

	/**
	 * The collection has no value holder; only the fetch-group check runs before the field is
	 * returned.
	 */
	public List _persistence_get_workitems() {
		this._persistence_checkFetched("workitems");
		return workitems;
	}

	/**
	 * Reports the old and new list references to the change listener before replacing the field.
	 */
	public void _persistence_set_workitems(List workitems) {
		this._persistence_checkFetchedForSet("workitems");
		this._persistence_propertyChange("workitems", this.workitems, workitems);
		this.workitems = workitems;
	}

	/**
	 * Wraps the current field value in a plain ValueHolder and flags it as newly created, so
	 * _persistence_get_ticket_vh knows to resynchronise it.
	 */
	protected void _persistence_initialize_ticket_vh() {
		if (this._persistence_ticket_vh == null) {
			this._persistence_ticket_vh = new ValueHolder(this.ticket);
			this._persistence_ticket_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	/**
	 * For a coordinated or newly created holder, reads the ticket through the holder and writes it
	 * back only when it differs by reference, then returns the holder.
	 */
	public WeavedAttributeValueHolderInterface _persistence_get_ticket_vh() {
		_persistence_initialize_ticket_vh();
		if (_persistence_ticket_vh.isCoordinatedWithProperty() || _persistence_ticket_vh.isNewlyWeavedValueHolder()) {
			PelnonoTicket ticket = this._persistence_get_ticket();
			if (ticket != _persistence_ticket_vh.getValue()) {
				this._persistence_set_ticket(ticket);
			}
		}
		return _persistence_ticket_vh;
	}

	/**
	 * When the new holder is already instantiated, the field takes its value through the tracked
	 * setter. Otherwise the field is set to null so that later reads go through the holder.
	 */
	public void _persistence_set_ticket_vh(WeavedAttributeValueHolderInterface valueHolder) {
		this._persistence_ticket_vh = valueHolder;
		if (valueHolder.isInstantiated()) {
			PelnonoTicket ticket = this._persistence_get_ticket();
			Object vhObj = valueHolder.getValue();
			if (ticket != vhObj) {
				this._persistence_set_ticket((PelnonoTicket)vhObj);
			}
		} else {
			this.ticket = null;
		}
	}

	/**
	 * After the fetch-group check, the field is refreshed from the holder on every read; the
	 * holder is the source of the value.
	 */
	public PelnonoTicket _persistence_get_ticket() {
		 _persistence_checkFetched("ticket");
		_persistence_initialize_ticket_vh();
		this.ticket = (PelnonoTicket) this._persistence_ticket_vh.getValue();
		return this.ticket;
	}

	/**
	 * The field is refreshed from the holder first, so the change event reports the real previous
	 * ticket. The field and the holder then both receive the new value.
	 */
	public void _persistence_set_ticket(PelnonoTicket ticket) {
		 _persistence_checkFetchedForSet("ticket");
		_persistence_initialize_ticket_vh();
		this.ticket = (PelnonoTicket) this._persistence_ticket_vh.getValue();
		_persistence_propertyChange("ticket", this.ticket, ticket);
		this.ticket = ticket;
		this._persistence_ticket_vh.setValue(ticket);
	}

	/**
	 * Same lazy holder setup as for ticket, applied to the person relation.
	 */
	protected void _persistence_initialize_person_vh() {
		if (this._persistence_person_vh == null) {
			this._persistence_person_vh = new ValueHolder(this.person);
			this._persistence_person_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	/**
	 * Mirrors _persistence_get_ticket_vh for the person holder.
	 */
	public WeavedAttributeValueHolderInterface _persistence_get_person_vh() {
		_persistence_initialize_person_vh();
		if (_persistence_person_vh.isCoordinatedWithProperty() || _persistence_person_vh.isNewlyWeavedValueHolder()) {
			Person person = this._persistence_get_person();
			if (person != _persistence_person_vh.getValue()) {
				this._persistence_set_person(person);
			}
		}
		return _persistence_person_vh;
	}

	/**
	 * Mirrors _persistence_set_ticket_vh: takes the value from an instantiated holder, or else
	 * sets the field to null.
	 */
	public void _persistence_set_person_vh(WeavedAttributeValueHolderInterface valueHolder) {
		this._persistence_person_vh = valueHolder;
		if (valueHolder.isInstantiated()) {
			Person person = this._persistence_get_person();
			Object vhObj = valueHolder.getValue();
			if (person != vhObj) {
				this._persistence_set_person((Person)vhObj);
			}
		} else {
			this.person = null;
		}
	}

	/**
	 * Reads the person through its holder after the fetch-group check, refreshing the field each
	 * time.
	 */
	public Person _persistence_get_person() {
		 _persistence_checkFetched("person");
		_persistence_initialize_person_vh();
		this.person = (Person) this._persistence_person_vh.getValue();
		return this.person;
	}

	/**
	 * Reports the holder's current value as the old value, then updates both the field and the
	 * holder.
	 */
	public void _persistence_set_person(Person person) {
		 _persistence_checkFetchedForSet("person");
		_persistence_initialize_person_vh();
		this.person = (Person) this._persistence_person_vh.getValue();
		_persistence_propertyChange("person", this.person, person);
		this.person = person;
		this._persistence_person_vh.setValue(person);
	}

	/**
	 * A plain column with no holder: only the fetch-group check runs before the field is returned.
	 */
	public String _persistence_get_shortname() {
		 _persistence_checkFetched("shortname");
		return shortname;
	}

	public void _persistence_set_shortname(String shortname) {
		 _persistence_checkFetchedForSet("shortname");
		_persistence_propertyChange("shortname", this.shortname, shortname);
		this.shortname = shortname;
	}
}
