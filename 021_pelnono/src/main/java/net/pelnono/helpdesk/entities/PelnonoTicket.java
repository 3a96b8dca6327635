/*
 * Persistent help-desk ticket entity mapped to table PELNONO_TICKET, holding scalar fields, nine
 * lazily loaded to-one references and three one-to-many lists. Every public getter and setter
 * first rejects use after dispose. It then goes through a _persistence_get_/_persistence_set_
 * accessor that reports each change to the inherited change hook and, for to-one references, keeps
 * a value holder and the plain field in step. To-one setters also move the ticket between the
 * inverse ticket collections of the old and new target, while list changes are routed through the
 * element's setTicket so the element side drives both ends. Lifecycle callbacks rebuild the domain
 * key "num - shortname" on load, insert and update, and set status, resolution and timestamps at
 * insert and update.
 */
package net.pelnono.helpdesk.entities;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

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
import javax.persistence.OneToMany;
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
import org.eclipse.osbp.runtime.common.annotations.AsKanbanOrdering;
import org.eclipse.osbp.runtime.common.annotations.AsKanbanState;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.annotations.SideKick;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Two indexes support lookups by ticket number and by the derived domain key. Calls such as
 * isDisposed, _persistence_checkFetched and _persistence_propertyChange are not defined in this
 * class and resolve to Base.
 */
@Entity
@Table(name = "PELNONO_TICKET", indexes = { @Index(columnList = "NUM", name = "PELNONO_TICKETSERIAL_INDEX"), @Index(columnList = "DOMAINKEY_NAME", name = "PELNONO_TICKETDK") })
public class PelnonoTicket extends Base implements IEntity, PersistenceWeaved, PersistenceObject,
		PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	// Owning company. The mapping (optional=false) and the column (nullable=false) both forbid
	// null, so a ticket must have a company before it is written. Access goes through
	// _persistence_company_vh, so the company is loaded only when first read.
	@ManyToOne(optional=false, fetch = FetchType.LAZY)
	@JoinColumn(name = "COMPANY_ID", nullable = false)
	private Company company;
	
	// Second Company reference in its own nullable column. setSupplier registers the ticket
	// through the same internalAddToTickets call on Company that setCompany uses.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "SUPPLIER_ID")
	private Company supplier;
	
	// Ticket number taken from the SEQTABLE table generator with initial value 100000 and
	// allocation size 1, so each new ticket draws one value from the table. It is shown read-only
	// in the UI. Because it is a primitive long, getNum() returns 0 until a value is assigned.
	@TableGenerator(name="ticket", table="SEQTABLE", allocationSize=1, initialValue=100000, pkColumnName="keyCol", valueColumnName="valueCol")
	@GeneratedValue(strategy=GenerationType.TABLE, generator="ticket")
	@Column(name = "NUM")
	@UIGroup(name = "g00Ticket")
	@ReadOnly
	private long num;
	
	// Bean Validation rejects a null short name, and the payload tags that violation with
	// ErrorSeverity. The name is also the second half of domainkeyName, so a change shows in the
	// key only after the next load or update callback.
	@Column(name = "SHORTNAME")
	@UIGroup(name = "g00Ticket")
	@NotNull(payload = ErrorSeverity.class)
	private String shortname;
	
	@Column(name = "TTYPE")
	@UIGroup(name = "g00Ticket")
	private TicketType ttype;
	
	// Reporting person. It is mandatory in the same way as company, and setReportedby keeps that
	// person's ticket collection in step.
	@ManyToOne(optional=false, fetch = FetchType.LAZY)
	@JoinColumn(name = "REPORTEDBY_ID", nullable = false)
	@SideKick
	private Person reportedby;
	
	// Full timestamp. The date_time=MINUTE property asks the UI for minute precision, and
	// @AsKanbanOrdering offers the field as a Kanban sort key. The @PrePersist callback
	// setReported() overwrites it with the current time, so a value set before the first insert is
	// not kept.
	@Column(name = "REPORTED")
	@Temporal(TemporalType.TIMESTAMP)
	@UIGroup(name = "g00Ticket")
	@AsKanbanOrdering
	@Properties(properties = { @Property(key = "date_time" , value ="MINUTE") })
	@Valid
	private Date reported;
	
	// Stamped with the current time by updateVarious() on every update while tstatus is ASSIGNED.
	@Column(name = "ASSIGNED")
	@Temporal(TemporalType.TIMESTAMP)
	@Properties(properties = { @Property(key = "date_time" , value ="MINUTE") })
	@UIGroup(name = "g00Ticket")
	@Valid
    private Date assigned;
	
	// Inverse end of the relation: mappedBy "ticket" means each Assignee's ticket attribute owns
	// the link. This list changes only through internalAddToAssignee and
	// internalRemoveFromAssignee.
	@JoinColumn(name = "ASSIGNEE_ID")
	@OneToMany(mappedBy = "ticket")
	@UIGroup(name = "g80Ticket")
	@AsTable
	private List<Assignee> assignee;
	
	// Stamped by updateVarious() on every update while tstatus is ACCEPTED.
	@Column(name = "ACCEPTED")
	@Temporal(TemporalType.TIMESTAMP)
	@UIGroup(name = "g80Ticket")
	@Properties(properties = { @Property(key = "date_time" , value ="MINUTE") })
	@Valid
	private Date accepted;
	
	// Stamped by updateVarious() on every update while tstatus is CLOSED. That includes each
	// update where tresolution is anything but OPEN, because that rule forces CLOSED first.
	@Column(name = "CLOSED")
	@Temporal(TemporalType.TIMESTAMP)
	@Properties(properties = { @Property(key = "date_time" , value ="MINUTE") })
	@UIGroup(name = "g80Ticket")
	@Valid
	private Date closed;
	
	// Mapped as TemporalType.DATE, that is, a calendar date without time of day, unlike the four
	// timestamp fields above.
	@Column(name = "PROPOSED_DATE")
	@Temporal(TemporalType.DATE)
	@UIGroup(name = "g80Ticket")
	@Valid
	private Date proposedDate;
		
	// Date-only due date. Together with reported it is one of the two fields marked as Kanban
	// ordering keys.
	@Column(name = "DUE_DATE")
	@Temporal(TemporalType.DATE)
	@AsKanbanOrdering
	@UIGroup(name = "g80Ticket")
	@Valid
	private Date dueDate;
	
	@Column(name = "PRODUCTIVE_SINCE")
	@Temporal(TemporalType.DATE)
	@UIGroup(name = "g80Ticket")
	@Valid
	private Date productiveSince;
	
	// Wrapper Boolean, so there are three states: true, false, and null when never set. The same
	// holds for isCustomerCode.
	@Column(name = "IS_PROD_PROBLEM")
	@UIGroup(name = "g00Ticket")
	private Boolean isProdProblem;
	
	@Column(name = "IS_CUSTOMER_CODE")
	@UIGroup(name = "g00Ticket")
	private Boolean isCustomerCode;
	
	// State used as the Kanban column. It is set to REPORTED at insert and forced to CLOSED on
	// update once tresolution leaves OPEN. Nothing in this class changes tstatusCx together with
	// it, so the two fields are kept independently.
	@Column(name = "TSTATUS")
	@UIGroup(name = "g80Ticket")
	@AsKanbanState
	private TicketStatus tstatus;
	
	// Lazily loaded reference to a TicketStatusCx entity. It has its own value holder and inverse
	// ticket collection, separate from the enum-like tstatus column.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "TSTATUS_CX_ID")
	private TicketStatusCx tstatusCx;
	
	@Column(name = "TPRIORITY")
	@UIGroup(name = "g80Ticket")
	private TicketPriority tpriority;
	
	@Column(name = "TRESOLUTION")
	@UIGroup(name = "g80Ticket")
	private TicketResolution tresolution;
	
	// Primitive double, so it reads 0.0 when never set and can never be null. This class does not
	// fix its unit.
	@Column(name = "ESTIMATED_TIME")
	@UIGroup(name = "g80Ticket")
	private double estimatedTime;
			
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "PROCESS_SPECIFICATION_ID")
	@SideKick
	private ProcessSpec processSpecification;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "PURCHASE_ORDER_ID")
	private PurchaseOrder purchaseOrder;
		
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CAUSE_ID")
	@SideKick
	private Cause cause;
		
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "SPRINT_ID")
	@SideKick
	private Sprint sprint;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "PROJECT_PHASE_ID")
	@SideKick
	private ProjectPhase projectPhase;
	
	// Inverse list like assignee: each TicketComment's ticket attribute owns the link. The same
	// holds for workitemsets below.
	@JoinColumn(name = "COMMENTS_ID")
	@OneToMany(mappedBy = "ticket")
	@AsTable
	private List<TicketComment> comments;
	
	@JoinColumn(name = "WORKITEMSETS_ID")
	@OneToMany(mappedBy = "ticket")
	@AsTable
	private List<WorkitemSet> workitemsets;
	
	// Body stored as a LOB of bytes and fetched lazily, so loading a ticket does not have to read
	// it. The UI property renders it as a rich text area. The byte encoding of the text is not
	// fixed by this class.
	@Column(name = "LONGDESCRIPTION")
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@UIGroup(name = "g00Ticket")
	@Properties(properties = { @Property(key = "type" , value ="richTextArea") })
	@Valid
	private byte[] longdescription;
	
	// Derived key of the form "num - shortname", rebuilt by the load, insert and update callbacks
	// and backed by the PELNONO_TICKETDK index. It is read-only in the UI, and any value passed to
	// setDomainkeyName is replaced at the next callback.
	@ReadOnly	
	@DomainKey
	@Column(name = "DOMAINKEY_NAME")
	private String domainkeyName;


	/**
	 * The constructor of PelnonoTicket
	 */
	public PelnonoTicket() {
		super();
	}

	// Guard run at the start of every public accessor and mutator. Once Base reports the object as
	// disposed, any use throws a RuntimeException whose message includes this object's toString().
	private void checkDisposed() {
		if (this.isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}
	
	/**
	 * Disposes this entity unless it is already disposed.
	 */
	@Override
	@Dispose
	public void dispose() {
		// if we are disposed now, we are done
		if(isDisposed()) {
			// Early return makes a repeated dispose() a no-op here, so Base.dispose() is not
			// reached a second time through this method.
			return;
		}
		// if not disposed, do it now
		super.dispose();
	}
	
	/**
	 * Returns the company property or <code>null</code> if not present.
	 */
	public Company getCompany() {
		// Reads through the company value holder accessor rather than the field, so the lazily
		// mapped company is resolved on first access instead of returning a stale field.
		checkDisposed();
		return this._persistence_get_company();
	}

	/**
	 * Sets the <code>company</code> property to this instance.
	 *
	 */
	public void setCompany(Company company) {
		// Keeps both sides in step. Example: moving a ticket from company A to company B calls
		// A.internalRemoveFromTickets(this), stores B, then calls B.internalAddToTickets(this).
		// Passing null only detaches from A. Passing the current company removes the ticket and
		// adds it back.
		checkDisposed();
		// The old side is cleared before the field changes, because afterwards the old company can
		// no longer be reached from this ticket.
		if(this._persistence_get_company() != null) {
			_persistence_get_company().internalRemoveFromTickets(this);
		}
		internalSetCompany(company);
		// Re-read through the accessor after storing, so the add goes to what was actually stored.
		// For null, nothing is added.
		if(this._persistence_get_company() != null) {
			_persistence_get_company().internalAddToTickets(this);
		}
	}

	/**
	 * Part of the internal API. Use setCompany() to maintain bi-directional properties
	 */
	public void internalSetCompany(Company company) {
		// Changes only this side and leaves the company's ticket collection untouched. It is meant
		// for inverse-side code that already maintains that collection.
		this._persistence_set_company(company);
	}
	
	/**
	 * Returns the supplier property or <code>null</code> if not present.
	 */
	public Company getSupplier() {
		// Reads through the supplier value holder, resolving the lazy reference on first access.
		checkDisposed();
		return this._persistence_get_supplier();
	}

	/**
	 * Sets the <code>supplier</code> property to this instance.
	 *
	 */
	public void setSupplier(Company supplier) {
		// Same remove-store-add sequence as setCompany, applied to the supplier column. Note that
		// it calls the same ticket collection methods on Company.
		checkDisposed();
		if(this._persistence_get_supplier() != null) {
			_persistence_get_supplier().internalRemoveFromTickets(this);
		}
		internalSetSupplier(supplier);
		if(this._persistence_get_supplier() != null) {
			_persistence_get_supplier().internalAddToTickets(this);
		}
	}

	/**
	 * Part of the internal API. Use setSupplier() to maintain bi-directional properties
	 */
	public void internalSetSupplier(Company supplier) {
		// Changes only this side; the supplier's ticket collection is left as it is.
		this._persistence_set_supplier(supplier);
	}
	
	/**
	 * Returns the num property.
	 */
	public long getNum() {
		// Returns 0 while no number has been assigned, since the field is a primitive long.
		checkDisposed();
		return this._persistence_get_num();
	}

	/**
	 * Sets the <code>num</code> property to this instance.
	 *
	 */
	public void setNum(long num) {
		checkDisposed();
		// Only the number changes here. domainkeyName still shows the old number until the next
		// load or update callback rebuilds it.
		this._persistence_set_num(num);
	}


	/**
	 * Returns the shortname property or <code>null</code> if not present.
	 */
	public String getShortname() {
		checkDisposed();
		// Plain column read. No value holder is involved, only the fetch check and the field.
		return this._persistence_get_shortname();
	}

	/**
	 * Sets the <code>shortname</code> property to this instance.
	 *
	 */
	public void setShortname(String shortname) {
		checkDisposed();
		// The change is reported to the change hook by the accessor. The derived key follows only
		// at the next callback.
		this._persistence_set_shortname(shortname);
	}


	/**
	 * Returns the ttype property or <code>null</code> if not present.
	 */
	public TicketType getTtype() {
		checkDisposed();
		return this._persistence_get_ttype();
	}

	/**
	 * Sets the <code>ttype</code> property to this instance.
	 *
	 */
	public void setTtype(TicketType ttype) {
		checkDisposed();
		// Stores the ticket type as given. No lifecycle callback in this class sets or checks it.
		this._persistence_set_ttype(ttype);
	}


	/**
	 * Returns the reportedby property or <code>null</code> if not present.
	 */
	public Person getReportedby() {
		checkDisposed();
		// Reads through the reportedby value holder, resolving the lazy reference on first access.
		return this._persistence_get_reportedby();
	}

	/**
	 * Sets the <code>reportedby</code> property to this instance.
	 *
	 */
	public void setReportedby(Person reportedby) {
		// Same remove-store-add sequence as setCompany, using Person's ticket collection methods.
		// Passing null only detaches the ticket from the previous person.
		checkDisposed();
		if(this._persistence_get_reportedby() != null) {
			_persistence_get_reportedby().internalRemoveFromTickets(this);
		}
		internalSetReportedby(reportedby);
		if(this._persistence_get_reportedby() != null) {
			_persistence_get_reportedby().internalAddToTickets(this);
		}
	}

	/**
	 * Part of the internal API. Use setReportedby() to maintain bi-directional properties
	 */
	public void internalSetReportedby(Person reportedby) {
		// Changes only this side; the person's ticket collection is untouched.
		this._persistence_set_reportedby(reportedby);
	}

	/**
	 * Returns the reported property or <code>null</code> if not present.
	 */
	public Date getReported() {
		checkDisposed();
		// Holds the insert time once the ticket has been persisted, because the insert callback
		// overwrites any earlier value.
		return this._persistence_get_reported();
	}

	/**
	 * Sets the <code>reported</code> property to this instance.
	 *
	 */
	public void setReported(Date reported) {
		// Distinct from the no-argument @PrePersist overload setReported(). A value set here
		// before the first insert is replaced by the insert time.
		checkDisposed();
		this._persistence_set_reported(reported);
	}


	/**
	 * Returns the assigned property or <code>null</code> if not present.
	 */
	public Date getAssigned() {
		checkDisposed();
		// Timestamp maintained by updateVarious(). It reflects the latest update made while the
		// status was ASSIGNED.
		return this._persistence_get_assigned();
	}

	/**
	 * Sets the <code>assigned</code> property to this instance.
	 *
	 */
	public void setAssigned(Date assigned) {
		checkDisposed();
		this._persistence_set_assigned(assigned);
	}


	/**
	 * Returns an unmodifiable view of the assignee list.
	 */
	public List<Assignee> getAssignee() {
		checkDisposed();
		// Unmodifiable view over the live list. Callers cannot add or remove through it, but it
		// reflects later changes made through addToAssignee and removeFromAssignee.
		return Collections.unmodifiableList(internalGetAssignee());
	}

	/**
	 * Replaces the content of the <code>assignee</code> property with all elements of <code>assignee</code>.
	 * 
	 *
	 */
	public void setAssignee(List<Assignee> assignee) {
		// Iterates a copy, so the loop stays valid even when a removal shrinks the live list
		// through the Assignee side's callback. The method does not check disposal itself, but
		// each add or remove call does. The argument must be non-null. Do not pass the view
		// returned by getAssignee(), because it tracks the live list that this loop empties.
		for (Assignee oldElement : new ArrayList<Assignee>(internalGetAssignee())) {
			removeFromAssignee(oldElement);
		}
		// Each new element attaches itself through setTicket(this). Elements that were also in the
		// old list end up detached and then reattached.
		for (Assignee newElement : assignee) {
			addToAssignee(newElement);
		}
	}

	/**
	 * Part of the internal API. Use getAssignee() instead. It is public for implementation reasons.
	 */
	public List<Assignee> internalGetAssignee() {
		// Creates the list lazily on first access. It is stored through the accessor, so the
		// change hook also sees the new empty list.
		if (this._persistence_get_assignee() == null) {
			this._persistence_set_assignee(new ArrayList<Assignee>());
		}
		return this._persistence_get_assignee();
	}

	/**
	 * Adds <code>assignee</code> to this instance's <code>assignee</code> property.
	 */
	public void addToAssignee(Assignee assignee) {
		checkDisposed();
		// Delegates to the element: this method never touches the list itself. A null argument
		// throws a NullPointerException at this call.
		assignee.setTicket(this);
	}

	/**
	 * Removes <code>assignee</code> from this instance's <code>assignee</code> property.
	 */
	public void removeFromAssignee(Assignee assignee) {
		checkDisposed();
		// Detaches by clearing the element's ticket reference, leaving the list update to the
		// Assignee side.
		assignee.setTicket(null);
	}

	/**
	 * Part of the internal API and should only be used in bi-directional properties methods.
	 */
	public void internalAddToAssignee(Assignee assignee) {
		// A null element is ignored. A duplicate is not filtered, so adding the same assignee
		// twice stores two entries in the ArrayList.
		if(assignee == null) {
			return;
		}
		internalGetAssignee().add(assignee);
	}

	/**
	 * Part of the internal API and should only be used in bi-directional properties methods.
	 */
	public void internalRemoveFromAssignee(Assignee assignee) {
		// Removes the first entry equal to the argument. An absent or null argument leaves the
		// list unchanged.
		internalGetAssignee().remove(assignee);
	}

	/**
	 * Returns the accepted property or <code>null</code> if not present.
	 */
	public Date getAccepted() {
		checkDisposed();
		// Timestamp maintained by updateVarious() while the status is ACCEPTED.
		return this._persistence_get_accepted();
	}

	/**
	 * Sets the <code>accepted</code> property to this instance.
	 *
	 */
	public void setAccepted(Date accepted) {
		checkDisposed();
		this._persistence_set_accepted(accepted);
	}


	/**
	 * Returns the closed property or <code>null</code> if not present.
	 */
	public Date getClosed() {
		checkDisposed();
		// Timestamp maintained by updateVarious() while the status is CLOSED.
		return this._persistence_get_closed();
	}

	/**
	 * Sets the <code>closed</code> property to this instance.
	 *
	 */
	public void setClosed(Date closed) {
		checkDisposed();
		this._persistence_set_closed(closed);
	}


	/**
	 * Returns the proposedDate property or <code>null</code> if not present.
	 */
	public Date getProposedDate() {
		checkDisposed();
		// Plain date field read through its accessor. It has no value holder.
		return this._persistence_get_proposedDate();
	}

	/**
	 * Sets the <code>proposedDate</code> property to this instance.
	 *
	 */
	public void setProposedDate(Date proposedDate) {
		checkDisposed();
		this._persistence_set_proposedDate(proposedDate);
	}


	
	/**
	 * Returns the dueDate property or <code>null</code> if not present.
	 */
	public Date getDueDate() {
		checkDisposed();
		return this._persistence_get_dueDate();
	}

	/**
	 * Sets the <code>dueDate</code> property to this instance.
	 *
	 */
	public void setDueDate(Date dueDate) {
		checkDisposed();
		// Stores the due date as given. No callback changes it, and it also serves as a Kanban
		// ordering key.
		this._persistence_set_dueDate(dueDate);
	}


	/**
	 * Returns the productiveSince property or <code>null</code> if not present.
	 */
	public Date getProductiveSince() {
		checkDisposed();
		// Plain date field. No callback in this class sets it.
		return this._persistence_get_productiveSince();
	}

	/**
	 * Sets the <code>productiveSince</code> property to this instance.
	 *
	 */
	public void setProductiveSince(Date productiveSince) {
		checkDisposed();
		this._persistence_set_productiveSince(productiveSince);
	}


	/**
	 * Returns the isProdProblem property or <code>null</code> if not present.
	 */
	public Boolean getIsProdProblem() {
		checkDisposed();
		// May return null as well as true or false.
		return this._persistence_get_isProdProblem();
	}

	/**
	 * Sets the <code>isProdProblem</code> property to this instance.
	 *
	 */
	public void setIsProdProblem(Boolean isProdProblem) {
		checkDisposed();
		this._persistence_set_isProdProblem(isProdProblem);
	}


	/**
	 * Returns the isCustomerCode property or <code>null</code> if not present.
	 */
	public Boolean getIsCustomerCode() {
		checkDisposed();
		// May return null as well as true or false.
		return this._persistence_get_isCustomerCode();
	}

	/**
	 * Sets the <code>isCustomerCode</code> property to this instance.
	 *
	 */
	public void setIsCustomerCode(Boolean isCustomerCode) {
		checkDisposed();
		this._persistence_set_isCustomerCode(isCustomerCode);
	}


	/**
	 * Returns the tstatus property or <code>null</code> if not present.
	 */
	public TicketStatus getTstatus() {
		checkDisposed();
		// Returns REPORTED after insert unless changed later. It may become CLOSED through
		// updateVarious().
		return this._persistence_get_tstatus();
	}

	/**
	 * Sets the <code>tstatus</code> property to this instance.
	 *
	 */
	public void setTstatus(TicketStatus tstatus) {
		checkDisposed();
		// A value set here can still be overridden at the next update: if tresolution is not OPEN,
		// updateVarious() replaces it with CLOSED.
		this._persistence_set_tstatus(tstatus);
	}


	/**
	 * Returns the tstatusCx property or <code>null</code> if not present.
	 */
	public TicketStatusCx getTstatusCx() {
		checkDisposed();
		// Reads through the tstatusCx value holder, resolving the lazy reference on first access.
		return this._persistence_get_tstatusCx();
	}

	/**
	 * Sets the <code>tstatusCx</code> property to this instance.
	 *
	 */
	public void setTstatusCx(TicketStatusCx tstatusCx) {
		// Same remove-store-add sequence as setCompany, keeping the TicketStatusCx ticket
		// collection in step. It does not touch tstatus.
		checkDisposed();
		if(this._persistence_get_tstatusCx() != null) {
			_persistence_get_tstatusCx().internalRemoveFromTickets(this);
		}
		internalSetTstatusCx(tstatusCx);
		if(this._persistence_get_tstatusCx() != null) {
			_persistence_get_tstatusCx().internalAddToTickets(this);
		}
	}

	/**
	 * Part of the internal API. Use setTstatusCx() to maintain bi-directional properties
	 */
	public void internalSetTstatusCx(TicketStatusCx tstatusCx) {
		// Changes only this side of the tstatusCx relation.
		this._persistence_set_tstatusCx(tstatusCx);
	}


	/**
	 * Returns the tpriority property or <code>null</code> if not present.
	 */
	public TicketPriority getTpriority() {
		checkDisposed();
		// Plain enum-like column read. No callback in this class sets it.
		return this._persistence_get_tpriority();
	}

	/**
	 * Sets the <code>tpriority</code> property to this instance.
	 *
	 */
	public void setTpriority(TicketPriority tpriority) {
		checkDisposed();
		this._persistence_set_tpriority(tpriority);
	}


	/**
	 * Returns the tresolution property or <code>null</code> if not present.
	 */
	public TicketResolution getTresolution() {
		checkDisposed();
		// Set to OPEN at insert. Any other value, including null, makes the next update close the
		// ticket.
		return this._persistence_get_tresolution();
	}

	/**
	 * Sets the <code>tresolution</code> property to this instance.
	 *
	 */
	public void setTresolution(TicketResolution tresolution) {
		checkDisposed();
		// Setting anything but OPEN here does not close the ticket at once. The status changes to
		// CLOSED only when updateVarious() runs at the next update.
		this._persistence_set_tresolution(tresolution);
	}


	/**
	 * Returns the estimatedTime property.
	 */
	public double getEstimatedTime() {
		checkDisposed();
		// Returns 0.0 when never set.
		return this._persistence_get_estimatedTime();
	}

	/**
	 * Sets the <code>estimatedTime</code> property to this instance.
	 *
	 */
	public void setEstimatedTime(double estimatedTime) {
		checkDisposed();
		// The accessor boxes old and new values as Double for the change event.
		this._persistence_set_estimatedTime(estimatedTime);
	}


	/**
	 * Returns the processSpecification property or <code>null</code> if not present.
	 */
	public ProcessSpec getProcessSpecification() {
		checkDisposed();
		// Reads through the processSpecification value holder, resolving the lazy reference on
		// first access.
		return this._persistence_get_processSpecification();
	}

	/**
	 * Sets the <code>processSpecification</code> property to this instance.
	 *
	 */
	public void setProcessSpecification(ProcessSpec processSpecification) {
		// Same remove-store-add sequence as setCompany, using ProcessSpec's ticket collection
		// methods.
		checkDisposed();
		if(this._persistence_get_processSpecification() != null) {
			_persistence_get_processSpecification().internalRemoveFromTickets(this);
		}
		internalSetProcessSpecification(processSpecification);
		if(this._persistence_get_processSpecification() != null) {
			_persistence_get_processSpecification().internalAddToTickets(this);
		}
	}

	/**
	 * Part of the internal API. Use setProcessSpecification() to maintain bi-directional properties
	 */
	public void internalSetProcessSpecification(ProcessSpec processSpecification) {
		this._persistence_set_processSpecification(processSpecification);
	}


	/**
	 * Returns the purchaseOrder property or <code>null</code> if not present.
	 */
	public PurchaseOrder getPurchaseOrder() {
		checkDisposed();
		// Reads through the purchaseOrder value holder.
		return this._persistence_get_purchaseOrder();
	}

	/**
	 * Sets the <code>purchaseOrder</code> property to this instance.
	 *
	 */
	public void setPurchaseOrder(PurchaseOrder purchaseOrder) {
		// Same remove-store-add sequence, using PurchaseOrder's ticket collection methods.
		checkDisposed();
		if(this._persistence_get_purchaseOrder() != null) {
			_persistence_get_purchaseOrder().internalRemoveFromTickets(this);
		}
		internalSetPurchaseOrder(purchaseOrder);
		if(this._persistence_get_purchaseOrder() != null) {
			_persistence_get_purchaseOrder().internalAddToTickets(this);
		}
	}

	/**
	 * Part of the internal API. Use setPurchaseOrder() to maintain bi-directional properties
	 */
	public void internalSetPurchaseOrder(PurchaseOrder purchaseOrder) {
		this._persistence_set_purchaseOrder(purchaseOrder);
	}

	/**
	 * Returns the cause property or <code>null</code> if not present.
	 */
	public Cause getCause() {
		checkDisposed();
		// Reads through the cause value holder.
		return this._persistence_get_cause();
	}

	/**
	 * Sets the <code>cause</code> property to this instance.
	 *
	 */
	public void setCause(Cause cause) {
		// Same remove-store-add sequence, using Cause's ticket collection methods.
		checkDisposed();
		if(this._persistence_get_cause() != null) {
			_persistence_get_cause().internalRemoveFromTickets(this);
		}
		internalSetCause(cause);
		if(this._persistence_get_cause() != null) {
			_persistence_get_cause().internalAddToTickets(this);
		}
	}

	/**
	 * Part of the internal API. Use setCause() to maintain bi-directional properties
	 */
	public void internalSetCause(Cause cause) {
		this._persistence_set_cause(cause);
	}


	/**
	 * Returns the sprint property or <code>null</code> if not present.
	 */
	public Sprint getSprint() {
		checkDisposed();
		// Reads through the sprint value holder.
		return this._persistence_get_sprint();
	}

	/**
	 * Sets the <code>sprint</code> property to this instance.
	 *
	 */
	public void setSprint(Sprint sprint) {
		// Same remove-store-add sequence, using Sprint's ticket collection methods. Moving a
		// ticket between sprints therefore updates both sprints' collections.
		checkDisposed();
		if(this._persistence_get_sprint() != null) {
			_persistence_get_sprint().internalRemoveFromTickets(this);
		}
		internalSetSprint(sprint);
		if(this._persistence_get_sprint() != null) {
			_persistence_get_sprint().internalAddToTickets(this);
		}
	}

	/**
	 * Part of the internal API. Use setSprint() to maintain bi-directional properties
	 */
	public void internalSetSprint(Sprint sprint) {
		this._persistence_set_sprint(sprint);
	}
	
	/**
	 * Returns the projectPhase property or <code>null</code> if not present.
	 */
	public ProjectPhase getProjectPhase() {
		checkDisposed();
		// Reads through the projectPhase value holder.
		return this._persistence_get_projectPhase();
	}

	/**
	 * Sets the <code>projectPhase</code> property to this instance.
	 *
	 */
	public void setProjectPhase(ProjectPhase projectPhase) {
		// Same remove-store-add sequence, using ProjectPhase's ticket collection methods.
		checkDisposed();
		if(this._persistence_get_projectPhase() != null) {
			_persistence_get_projectPhase().internalRemoveFromTickets(this);
		}
		internalSetProjectPhase(projectPhase);
		if(this._persistence_get_projectPhase() != null) {
			_persistence_get_projectPhase().internalAddToTickets(this);
		}
	}

	/**
	 * Part of the internal API. Use setProjectPhase() to maintain bi-directional properties
	 */
	public void internalSetProjectPhase(ProjectPhase projectPhase) {
		this._persistence_set_projectPhase(projectPhase);
	}
	
	/**
	 * Returns an unmodifiable view of the comments list.
	 */
	public List<TicketComment> getComments() {
		checkDisposed();
		// Unmodifiable view over the live comment list. It reflects later changes but cannot be
		// written through.
		return Collections.unmodifiableList(internalGetComments());
	}

	/**
	 * Replaces the content of the <code>comments</code> property with all elements of <code>comments</code>.
	 * 
	 *
	 */
	public void setComments(List<TicketComment> comments) {
		// Iterates a copy for the same reason as setAssignee. The argument must be non-null and
		// should not be the view from getComments().
		for (TicketComment oldElement : new ArrayList<TicketComment>(internalGetComments())) {
			removeFromComments(oldElement);
		}
		for (TicketComment newElement : comments) {
			addToComments(newElement);
		}
	}

	/**
	 * Part of the internal API. Use getComments() instead. It is public for implementation reasons.
	 */
	public List<TicketComment> internalGetComments() {
		// Creates the list lazily and stores it through the accessor, so the change hook sees it.
		if (this._persistence_get_comments() == null) {
			this._persistence_set_comments(new ArrayList<TicketComment>());
		}
		return this._persistence_get_comments();
	}

	/**
	 * Adds <code>ticketcomment</code> to this instance's <code>comments</code> property.
	 */
	public void addToComments(TicketComment ticketcomment) {
		checkDisposed();
		// Delegates to the comment's setTicket. The list itself changes only through the internal
		// methods below.
		ticketcomment.setTicket(this);
	}

	/**
	 * Removes <code>ticketcomment</code> from this instance's <code>comments</code> property.
	 */
	public void removeFromComments(TicketComment ticketcomment) {
		checkDisposed();
		// Detaches by clearing the comment's ticket reference.
		ticketcomment.setTicket(null);
	}

	/**
	 * Part of the internal API and should only be used in bi-directional properties methods.
	 */
	public void internalAddToComments(TicketComment ticketcomment) {
		// Null is ignored, and duplicates are kept.
		if(ticketcomment == null) {
			return;
		}
		internalGetComments().add(ticketcomment);
	}

	/**
	 * Part of the internal API and should only be used in bi-directional properties methods.
	 */
	public void internalRemoveFromComments(TicketComment ticketcomment) {
		// Removes the first equal entry. An absent entry leaves the list unchanged.
		internalGetComments().remove(ticketcomment);
	}

	/**
	 * Returns an unmodifiable view of the workitemsets list.
	 */
	public List<WorkitemSet> getWorkitemsets() {
		checkDisposed();
		// Unmodifiable view over the live work item set list.
		return Collections.unmodifiableList(internalGetWorkitemsets());
	}

	/**
	 * Replaces the content of the <code>workitemsets</code> property with all elements of <code>workitemsets</code>.
	 * 
	 *
	 */
	public void setWorkitemsets(List<WorkitemSet> workitemsets) {
		// Iterates a copy so that removals made through the element callback cannot disturb the
		// loop. The argument must be non-null.
		for (WorkitemSet oldElement : new ArrayList<WorkitemSet>(internalGetWorkitemsets())) {
			removeFromWorkitemsets(oldElement);
		}
		for (WorkitemSet newElement : workitemsets) {
			addToWorkitemsets(newElement);
		}
	}

	/**
	 * Part of the internal API. Use getWorkitemsets() instead. It is public for implementation reasons.
	 */
	public List<WorkitemSet> internalGetWorkitemsets() {
		// Creates the list lazily, stored through the accessor.
		if (this._persistence_get_workitemsets() == null) {
			this._persistence_set_workitemsets(new ArrayList<WorkitemSet>());
		}
		return this._persistence_get_workitemsets();
	}

	/**
	 * Adds <code>workitemset</code> to this instance's <code>workitemsets</code> property.
	 */
	public void addToWorkitemsets(WorkitemSet workitemset) {
		checkDisposed();
		// Delegates to the work item set's setTicket.
		workitemset.setTicket(this);
	}

	/**
	 * Removes <code>workitemset</code> from this instance's <code>workitemsets</code> property.
	 */
	public void removeFromWorkitemsets(WorkitemSet workitemset) {
		checkDisposed();
		// Detaches by clearing the work item set's ticket reference.
		workitemset.setTicket(null);
	}

	/**
	 * Part of the internal API and should only be used in bi-directional properties methods.
	 */
	public void internalAddToWorkitemsets(WorkitemSet workitemset) {
		// Null is ignored, and duplicates are kept.
		if(workitemset == null) {
			return;
		}
		internalGetWorkitemsets().add(workitemset);
	}

	/**
	 * Part of the internal API and should only be used in bi-directional properties methods.
	 */
	public void internalRemoveFromWorkitemsets(WorkitemSet workitemset) {
		// Removes the first equal entry, if any.
		internalGetWorkitemsets().remove(workitemset);
	}
	
	/**
	 * Returns the longdescription property or <code>null</code> if not present.
	 */
	public byte[] getLongdescription() {
		checkDisposed();
		// Returns the stored array itself, not a copy. Writing into it changes the entity's data
		// without passing through the change hook.
		return this._persistence_get_longdescription();
	}

	/**
	 * Sets the <code>longdescription</code> property to this instance.
	 *
	 */
	public void setLongdescription(byte[] longdescription) {
		checkDisposed();
		// Stores the caller's array reference, so later writes to that array by the caller change
		// this entity's content.
		this._persistence_set_longdescription(longdescription);
	}


	/**
	 * Returns the domainkeyName property or <code>null</code> if not present.
	 */
	public String getDomainkeyName() {
		checkDisposed();
		// Value of the form "num - shortname" as of the last load, insert or update callback.
		return this._persistence_get_domainkeyName();
	}

	/**
	 * Sets the <code>domainkeyName</code> property to this instance.
	 *
	 */
	public void setDomainkeyName(String domainkeyName) {
		checkDisposed();
		// Any value set here is replaced by the next load, insert or update callback.
		this._persistence_set_domainkeyName(domainkeyName);
	}
	
	
	// Runs before the first insert and resets reported, tstatus and tresolution whatever the
	// caller set. Example: num 100123 and shortname "Printer down" give the key "100123 - Printer
	// down". A null shortname gives "100123 - null" through string concatenation. The key uses
	// whatever num holds at this moment.
	@PrePersist
	public void setReported() {
		this._persistence_set_domainkeyName(Long.valueOf(this._persistence_get_num()).toString() + " - "
				+ this._persistence_get_shortname());
		// One Date instance taken once; it is used only for reported here.
		Date myDate = new Date();
		this._persistence_set_reported(myDate);
		// A new ticket always starts as REPORTED with resolution OPEN, which keeps the closing
		// rule in updateVarious() from firing on the first update.
		this._persistence_set_tstatus(TicketStatus.REPORTED);
		this._persistence_set_tresolution(TicketResolution.OPEN);
	}

	// Runs before each update. The order matters: the closing rule runs first, so the timestamp
	// checks below see the forced CLOSED and stamp closed in the same pass.
	@PreUpdate
	public void updateVarious() {
		// Rebuilds the key so that changes to num or shortname made since the last callback appear
		// in the stored key.
		this._persistence_set_domainkeyName(Long.valueOf(this._persistence_get_num()).toString() + " - "
				+ this._persistence_get_shortname());
		
		// Objects.equal is null-safe. A null resolution counts as not OPEN, so it also forces
		// CLOSED.
		boolean myBool = !Objects.equal(this._persistence_get_tresolution(), TicketResolution.OPEN);
			if (myBool) {
				this._persistence_set_tstatus(TicketStatus.CLOSED);
			}
			
		// assigned is re-stamped on every update while the status stays ASSIGNED. It therefore
		// records the latest such update, not the first.
		myBool = Objects.equal(this._persistence_get_tstatus(), TicketStatus.ASSIGNED);
		if (myBool) {
			Date myDate = new Date();
			this._persistence_set_assigned(myDate);
		}

		// The same latest-update rule applies to accepted while the status is ACCEPTED.
		myBool = Objects.equal(this._persistence_get_tstatus(), TicketStatus.ACCEPTED);
		if (myBool) {
			Date myDate = new Date();
			this._persistence_set_accepted(myDate);
		}

		// A ticket closed by the resolution rule above also gets its closed stamp here, and the
		// stamp moves forward on each later update.
		myBool = Objects.equal(this._persistence_get_tstatus(), TicketStatus.CLOSED);
		if (myBool) {
			Date myDate = new Date();
			this._persistence_set_closed(myDate);
		}
	}
	
	// Runs after loading and rebuilds the key from the loaded num and shortname, so the in-memory
	// key always has the "num - shortname" form, whatever the column held.
	@PostLoad
	public void changeSomething() {
		this._persistence_set_domainkeyName(Long.valueOf(this._persistence_get_num()).toString() + " - "
				+ this._persistence_get_shortname());
	}

	
	/**
	 * Clears all bi-directional properties, so that the object can be removed.
	 */
	@Override
	@PreRemove
	protected void preRemove() {
		// Before removal, each assignee, comment and work item set is detached through its own
		// setTicket(null), iterating copies. To-one references such as company and sprint are left
		// as they are.
		for (Assignee oldElement : new ArrayList<Assignee>(internalGetAssignee())) {
			removeFromAssignee(oldElement);
		}
		for (TicketComment oldElement : new ArrayList<TicketComment>(internalGetComments())) {
			removeFromComments(oldElement);
		}
		for (WorkitemSet oldElement : new ArrayList<WorkitemSet>(internalGetWorkitemsets())) {
			removeFromWorkitemsets(oldElement);
		}
		
	}
	
	// Fixes up a cloned instance. Each non-null value holder is cloned so the copy does not share
	// a holder with its source. The tracking fields inherited from Base are then cleared.
	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		// Without this clone, setting projectPhase on the copy would also change the holder still
		// used by the source object.
		if (this._persistence_projectPhase_vh != null) {
			this._persistence_projectPhase_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) this._persistence_projectPhase_vh
					.clone();
		}
		if (this._persistence_sprint_vh != null) {
			this._persistence_sprint_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) this._persistence_sprint_vh
					.clone();
		}
		if (this._persistence_cause_vh != null) {
			this._persistence_cause_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) this._persistence_cause_vh
					.clone();
		}
		if (this._persistence_reportedby_vh != null) {
			this._persistence_reportedby_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) this._persistence_reportedby_vh
					.clone();
		}
		if (this._persistence_supplier_vh != null) {
			this._persistence_supplier_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) this._persistence_supplier_vh
					.clone();
		}
		if (this._persistence_company_vh != null) {
			this._persistence_company_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) this._persistence_company_vh
					.clone();
		}
		if (this._persistence_tstatusCx_vh != null) {
			this._persistence_tstatusCx_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) this._persistence_tstatusCx_vh
					.clone();
		}
		if (this._persistence_processSpecification_vh != null) {
			this._persistence_processSpecification_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) this._persistence_processSpecification_vh
					.clone();
		}
		if (this._persistence_purchaseOrder_vh != null) {
			this._persistence_purchaseOrder_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) this._persistence_purchaseOrder_vh
					.clone();
		}
		// Clearing listener, fetch group, session and primary key leaves the clone with no change
		// tracking and no identity until the persistence layer sets them again.
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		
		// Returns the adjusted clone itself.
		return this;
	}
	
	// Fixed serialization id, so serialized forms stay compatible while this value is unchanged.
	static final long serialVersionUID = 1078672527026563010L;
	
	// Holder objects marked @Transient and @XmlTransient, so they are neither mapped as columns
	// nor written by JAXB. They exist only to carry the lazy references.
	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_projectPhase_vh;
	
	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_sprint_vh;
	
	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_cause_vh;
	
	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_reportedby_vh;
	
	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_supplier_vh;
	
	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_company_vh;
	
	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_tstatusCx_vh;
	
	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_processSpecification_vh;
	
	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_purchaseOrder_vh;

	// Name-based read for the persistence layer. Names are compared with ==, that is by identity,
	// so only the same interned literal strings match. An equal string built at runtime falls
	// through to Base.
	@Override
	public Object _persistence_get(String property) {
		if (property == "company") {
			return this.company;
		}
		if (property == "supplier") {
			return this.supplier;
		}
		if (property == "num") {
			// The primitive long is autoboxed to a Long here. The same happens for estimatedTime.
			return this.num;
		}
		if (property == "shortname") {
			return this.shortname;
		}
		if (property == "reportedby") {
			return this.reportedby;
		}
		if (property == "ttype") {
			return this.ttype;
		}
		if (property == "reported") {
			return this.reported;
		}
		if (property == "assigned") {
			return this.assigned;
		}
		if (property == "assignee") {
			// Returns the raw field. Unlike internalGetAssignee, it does not create a missing
			// list.
			return this.assignee;
		}
		if (property == "accepted") {
			return this.accepted;
		}
		if (property == "closed") {
			return this.closed;
		}
		if (property == "proposedDate") {
			return this.proposedDate;
		}
		if (property == "dueDate") {
			return this.dueDate;
		}
		if (property == "productiveSince") {
			return this.productiveSince;
		}
		if (property == "isProdProblem") {
			return this.isProdProblem;
		}
		if (property == "isCustomerCode") {
			return this.isCustomerCode;
		}
		if (property == "tstatus") {
			return this.tstatus;
		}
		if (property == "tstatusCx") {
			return this.tstatusCx;
		}
		if (property == "tpriority") {
			return this.tpriority;
		}
		if (property == "tresolution") {
			return this.tresolution;
		}
		if (property == "estimatedTime") {
			return this.estimatedTime;
		}
		if (property == "processSpecification") {
			return this.processSpecification;
		}
		if (property == "purchaseOrder") {
			return this.purchaseOrder;
		}
		if (property == "cause") {
			return this.cause;
		}
		if (property == "sprint") {
			return this.sprint;
		}
		if (property == "projectPhase") {
			return this.projectPhase;
		}
		if (property == "comments") {
			return this.comments;
		}
		if (property == "workitemsets") {
			return this.workitemsets;
		}
		if (property == "longdescription") {
			return this.longdescription;
		}
		if (property == "domainkeyName") {
			return this.domainkeyName;
		}
		// Names not mapped in this class are passed on to Base.
		return super._persistence_get(property);
	}

	// Name-based write using the same identity comparison. Fields are assigned directly, so no
	// change event is fired and no value holder is updated.
	@Override
	public void _persistence_set(String property, Object value) {
		if (property == "company") {
			this.company = (Company)value;
			return;
		}
		if (property == "supplier") {
			this.supplier = (Company)value;
			return;
		}
		if (property == "num") {
			// Unboxes into the primitive: a null value throws a NullPointerException, and a
			// non-Long value throws a ClassCastException.
			this.num = (Long)value;
			return;
		}
		if (property == "shortname") {
			this.shortname = (String)value;
			return;
		}
		if (property == "reportedby") {
			this.reportedby = (Person)value;
			return;
		}
		if (property == "ttype") {
			this.ttype = (TicketType)value;
			return;
		}
		if (property == "reported") {
			this.reported = (java.util.Date)value;
			return;
		}
		if (property == "assigned") {
			this.assigned = (java.util.Date)value;
			return;
		}
		if (property == "assignee") {
			// Raw List cast: element types are not checked here.
			this.assignee = (List)value;
			return;
		}
		if (property == "accepted") {
			this.accepted = (java.util.Date)value;
			return;
		}
		if (property == "closed") {
			this.closed = (java.util.Date)value;
			return;
		}
		if (property == "proposedDate") {
			this.proposedDate = (java.util.Date)value;
			return;
		}
		if (property == "dueDate") {
			this.dueDate = (java.util.Date)value;
			return;
		}
		if (property == "productiveSince") {
			this.productiveSince = (java.util.Date)value;
			return;
		}
		if (property == "isProdProblem") {
			this.isProdProblem = (Boolean)value;
			return;
		}
		if (property == "isCustomerCode") {
			this.isCustomerCode = (Boolean)value;
			return;
		}
		if (property == "tstatus") {
			this.tstatus = (TicketStatus)value;
			return;
		}
		if (property == "tstatusCx") {
			this.tstatusCx = (TicketStatusCx)value;
			return;
		}
		if (property == "tpriority") {
			this.tpriority = (TicketPriority)value;
			return;
		}
		if (property == "tresolution") {
			this.tresolution = (TicketResolution)value;
			return;
		}
		if (property == "estimatedTime") {
			// As with num, a null or non-Double value fails when it is unboxed into the primitive
			// double.
			this.estimatedTime = (Double)value;
			return;
		}
		if (property == "processSpecification") {
			this.processSpecification = (ProcessSpec)value;
			return;
		}
		if (property == "purchaseOrder") {
			this.purchaseOrder = (PurchaseOrder)value;
			return;
		}
		if (property == "cause") {
			this.cause = (Cause)value;
			return;
		}
		if (property == "sprint") {
			this.sprint = (Sprint)value;
			return;
		}
		if (property == "projectPhase") {
			this.projectPhase = (ProjectPhase)value;
			return;
		}
		if (property == "comments") {
			this.comments = (List)value;
			return;
		}
		if (property == "workitemsets") {
			this.workitemsets = (List)value;
			return;
		}
		if (property == "longdescription") {
			this.longdescription = (byte[])value;
			return;
		}
		if (property == "domainkeyName") {
			this.domainkeyName = (String)value;
			return;
		}
		// Unknown names are delegated to Base.
		super._persistence_set(property, value);
	}

	// Returns the projectPhase holder. A holder that is neither coordinated with the field nor
	// newly created is returned as it is. Otherwise the current value is read through the getter
	// and written back through the setter if the holder holds a different object, so holder and
	// field agree.
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_projectPhase_vh() {
		_persistence_initialize_projectPhase_vh();
		// Both checks are needed: a freshly created holder is always re-synced even when it is not
		// flagged as coordinated.
		if (!_persistence_projectPhase_vh.isCoordinatedWithProperty() && !_persistence_projectPhase_vh.isNewlyWeavedValueHolder()) {
			return _persistence_projectPhase_vh;
		}
		ProjectPhase projectPhase = this._persistence_get_projectPhase();
		// The comparison is by reference (!=), so an equal but distinct object still triggers the
		// write-back.
		if (projectPhase != _persistence_projectPhase_vh.getValue()) {
			this._persistence_set_projectPhase(projectPhase);
		}
		return _persistence_projectPhase_vh;
	}

	// Installs a holder supplied from outside. If it is already instantiated, the field is synced
	// from it through the setter, which also fires a change event.
	public void _persistence_set_projectPhase_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface projectPhase_vh) {
		_persistence_projectPhase_vh = projectPhase_vh;
		if (_persistence_projectPhase_vh.isInstantiated()) {
			ProjectPhase projectPhase = this._persistence_get_projectPhase();
			Object value = _persistence_projectPhase_vh.getValue();
			if (projectPhase != value) {
				this._persistence_set_projectPhase(( ProjectPhase)value);
			}
		} else {
			// For an uninstantiated holder, the field is cleared so that the next
			// _persistence_get_projectPhase() reads from the holder.
			projectPhase = null;
		}
	}

	// Wraps the current field value in a new ValueHolder flagged as newly created. This happens
	// only once, while no holder exists.
	protected void _persistence_initialize_projectPhase_vh() {
		if (_persistence_projectPhase_vh == null) {
			_persistence_projectPhase_vh = new org.eclipse.persistence.indirection.ValueHolder(projectPhase);
			_persistence_projectPhase_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Runs the fetch check, makes sure a holder exists, copies the holder's value into the field
	// and returns it. This keeps the field current with whatever the holder resolves.
	public ProjectPhase _persistence_get_projectPhase() {
		this._persistence_checkFetched("projectPhase");
		_persistence_initialize_projectPhase_vh();
		this.projectPhase = (ProjectPhase)this._persistence_projectPhase_vh.getValue();
		return this.projectPhase;
	}

	// Sets projectPhase and its holder together after reporting the change.
	public void _persistence_set_projectPhase(ProjectPhase projectPhase) {
		this._persistence_checkFetchedForSet("projectPhase");
		_persistence_initialize_projectPhase_vh();
		// The field is refreshed from the holder first, so the change event reports the true old
		// value rather than a stale field.
		this.projectPhase = (ProjectPhase)this._persistence_projectPhase_vh.getValue();
		this._persistence_propertyChange("projectPhase", this.projectPhase, projectPhase);
		this.projectPhase = projectPhase;
		// The holder is updated last, so field and holder end up with the same object.
		this._persistence_projectPhase_vh.setValue(projectPhase);
	}
	
	// Sprint holder: returned as it is when it is neither coordinated nor new, and otherwise
	// re-synced through the sprint getter and setter.
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_sprint_vh() {
		_persistence_initialize_sprint_vh();
		if (!_persistence_sprint_vh.isCoordinatedWithProperty() && !_persistence_sprint_vh.isNewlyWeavedValueHolder()) {
			return _persistence_sprint_vh;
		}
		Sprint sprint = this._persistence_get_sprint();
		if (sprint != _persistence_sprint_vh.getValue()) {
			this._persistence_set_sprint(sprint);
		}
		return _persistence_sprint_vh;
	}

	// Installs a sprint holder, syncing the field when the holder is instantiated and clearing it
	// otherwise.
	public void _persistence_set_sprint_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface sprint_vh) {
		_persistence_sprint_vh = sprint_vh;
		if (_persistence_sprint_vh.isInstantiated()) {
			Sprint sprint = this._persistence_get_sprint();
			Object value = _persistence_sprint_vh.getValue();
			if (sprint != value) {
				this._persistence_set_sprint(( Sprint)value);
			}
		} else {
			sprint = null;
		}
	}

	// Creates the sprint holder on first need from the current field value.
	protected void _persistence_initialize_sprint_vh() {
		if (_persistence_sprint_vh == null) {
			_persistence_sprint_vh = new org.eclipse.persistence.indirection.ValueHolder(sprint);
			_persistence_sprint_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Sprint value is read through the holder and cached in the field.
	public Sprint _persistence_get_sprint() {
		this._persistence_checkFetched("sprint");
		_persistence_initialize_sprint_vh();
		this.sprint = (Sprint)this._persistence_sprint_vh.getValue();
		return this.sprint;
	}

	// Reports the change with the holder's old value, then updates the field and the holder.
	public void _persistence_set_sprint(Sprint sprint) {
		this._persistence_checkFetchedForSet("sprint");
		_persistence_initialize_sprint_vh();
		this.sprint = (Sprint)this._persistence_sprint_vh.getValue();
		this._persistence_propertyChange("sprint", this.sprint, sprint);
		this.sprint = sprint;
		this._persistence_sprint_vh.setValue(sprint);
	}

	// Cause holder: same return-or-resync rule as the projectPhase holder.
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_cause_vh() {
		_persistence_initialize_cause_vh();
		if (!_persistence_cause_vh.isCoordinatedWithProperty() && !_persistence_cause_vh.isNewlyWeavedValueHolder()) {
			return _persistence_cause_vh;
		}
		Cause cause = this._persistence_get_cause();
		if (cause != _persistence_cause_vh.getValue()) {
			this._persistence_set_cause(cause);
		}
		return _persistence_cause_vh;
	}

	// Installs a cause holder. An uninstantiated holder leaves the field null until the next read.
	public void _persistence_set_cause_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface cause_vh) {
		_persistence_cause_vh = cause_vh;
		if (_persistence_cause_vh.isInstantiated()) {
			Cause cause = this._persistence_get_cause();
			Object value = _persistence_cause_vh.getValue();
			if (cause != value) {
				this._persistence_set_cause(( Cause)value);
			}
		} else {
			cause = null;
		}
	}

	// Creates the cause holder on first need.
	protected void _persistence_initialize_cause_vh() {
		if (_persistence_cause_vh == null) {
			_persistence_cause_vh = new org.eclipse.persistence.indirection.ValueHolder(cause);
			_persistence_cause_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Cause value is read through the holder and cached in the field.
	public Cause _persistence_get_cause() {
		this._persistence_checkFetched("cause");
		_persistence_initialize_cause_vh();
		this.cause = (Cause)this._persistence_cause_vh.getValue();
		return this.cause;
	}

	// Old cause value is taken from the holder so the change event is accurate.
	public void _persistence_set_cause(Cause cause) {
		this._persistence_checkFetchedForSet("cause");
		_persistence_initialize_cause_vh();
		this.cause = (Cause)this._persistence_cause_vh.getValue();
		this._persistence_propertyChange("cause", this.cause, cause);
		this.cause = cause;
		this._persistence_cause_vh.setValue(cause);
	}

	// Reportedby holder: same return-or-resync rule.
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_reportedby_vh() {
		_persistence_initialize_reportedby_vh();
		if (!_persistence_reportedby_vh.isCoordinatedWithProperty() && !_persistence_reportedby_vh.isNewlyWeavedValueHolder()) {
			return _persistence_reportedby_vh;
		}
		Person reportedby = this._persistence_get_reportedby();
		if (reportedby != _persistence_reportedby_vh.getValue()) {
			this._persistence_set_reportedby(reportedby);
		}
		return _persistence_reportedby_vh;
	}

	// Installs a reportedby holder and syncs or clears the field.
	public void _persistence_set_reportedby_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface reportedby_vh) {
		_persistence_reportedby_vh = reportedby_vh;
		if (_persistence_reportedby_vh.isInstantiated()) {
			Person reportedby = this._persistence_get_reportedby();
			Object value = _persistence_reportedby_vh.getValue();
			if (reportedby != value) {
				this._persistence_set_reportedby(( Person)value);
			}
		} else {
			reportedby = null;
		}
	}

	// Creates the reportedby holder on first need.
	protected void _persistence_initialize_reportedby_vh() {
		if (_persistence_reportedby_vh == null) {
			_persistence_reportedby_vh = new org.eclipse.persistence.indirection.ValueHolder(reportedby);
			_persistence_reportedby_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Person value is read through the holder and cached in the field.
	public Person _persistence_get_reportedby() {
		this._persistence_checkFetched("reportedby");
		_persistence_initialize_reportedby_vh();
		this.reportedby = (Person)this._persistence_reportedby_vh.getValue();
		return this.reportedby;
	}

	// Reports the reportedby change, then sets the field and the holder.
	public void _persistence_set_reportedby(Person reportedby) {
		this._persistence_checkFetchedForSet("reportedby");
		_persistence_initialize_reportedby_vh();
		this.reportedby = (Person)this._persistence_reportedby_vh.getValue();
		this._persistence_propertyChange("reportedby", this.reportedby, reportedby);
		this.reportedby = reportedby;
		this._persistence_reportedby_vh.setValue(reportedby);
	}

	// Supplier holder: same return-or-resync rule.
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_supplier_vh() {
		_persistence_initialize_supplier_vh();
		if (!_persistence_supplier_vh.isCoordinatedWithProperty() && !_persistence_supplier_vh.isNewlyWeavedValueHolder()) {
			return _persistence_supplier_vh;
		}
		Company supplier = this._persistence_get_supplier();
		if (supplier != _persistence_supplier_vh.getValue()) {
			this._persistence_set_supplier(supplier);
		}
		return _persistence_supplier_vh;
	}

	// Installs a supplier holder and syncs or clears the field.
	public void _persistence_set_supplier_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface supplier_vh) {
		_persistence_supplier_vh = supplier_vh;
		if (_persistence_supplier_vh.isInstantiated()) {
			Company supplier = this._persistence_get_supplier();
			Object value = _persistence_supplier_vh.getValue();
			if (supplier != value) {
				this._persistence_set_supplier(( Company)value);
			}
		} else {
			supplier = null;
		}
	}

	// Creates the supplier holder on first need.
	protected void _persistence_initialize_supplier_vh() {
		if (_persistence_supplier_vh == null) {
			_persistence_supplier_vh = new org.eclipse.persistence.indirection.ValueHolder(supplier);
			_persistence_supplier_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Supplier value is read through the holder and cached in the field.
	public Company _persistence_get_supplier() {
		this._persistence_checkFetched("supplier");
		_persistence_initialize_supplier_vh();
		this.supplier = (Company)this._persistence_supplier_vh.getValue();
		return this.supplier;
	}

	// Reports the supplier change, then sets the field and the holder.
	public void _persistence_set_supplier(Company supplier) {
		this._persistence_checkFetchedForSet("supplier");
		_persistence_initialize_supplier_vh();
		this.supplier = (Company)this._persistence_supplier_vh.getValue();
		this._persistence_propertyChange("supplier", this.supplier, supplier);
		this.supplier = supplier;
		this._persistence_supplier_vh.setValue(supplier);
	}

	// Company holder: same return-or-resync rule.
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_company_vh() {
		_persistence_initialize_company_vh();
		if (!_persistence_company_vh.isCoordinatedWithProperty() && !_persistence_company_vh.isNewlyWeavedValueHolder()) {
			return _persistence_company_vh;
		}
		Company company = this._persistence_get_company();
		if (company != _persistence_company_vh.getValue()) {
			this._persistence_set_company(company);
		}
		return _persistence_company_vh;
	}

	// Installs a company holder and syncs or clears the field.
	public void _persistence_set_company_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface company_vh) {
		_persistence_company_vh = company_vh;
		if (_persistence_company_vh.isInstantiated()) {
			Company company = this._persistence_get_company();
			Object value = _persistence_company_vh.getValue();
			if (company != value) {
				this._persistence_set_company(( Company)value);
			}
		} else {
			company = null;
		}
	}

	// Creates the company holder on first need.
	protected void _persistence_initialize_company_vh() {
		if (_persistence_company_vh == null) {
			_persistence_company_vh = new org.eclipse.persistence.indirection.ValueHolder(company);
			_persistence_company_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Company value is read through the holder and cached in the field.
	public Company _persistence_get_company() {
		this._persistence_checkFetched("company");
		_persistence_initialize_company_vh();
		this.company = (Company)this._persistence_company_vh.getValue();
		return this.company;
	}

	// Reports the company change, then sets the field and the holder.
	public void _persistence_set_company(Company company) {
		this._persistence_checkFetchedForSet("company");
		_persistence_initialize_company_vh();
		this.company = (Company)this._persistence_company_vh.getValue();
		this._persistence_propertyChange("company", this.company, company);
		this.company = company;
		this._persistence_company_vh.setValue(company);
	}

	// TstatusCx holder: same return-or-resync rule.
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_tstatusCx_vh() {
		_persistence_initialize_tstatusCx_vh();
		if (!_persistence_tstatusCx_vh.isCoordinatedWithProperty() && !_persistence_tstatusCx_vh.isNewlyWeavedValueHolder()) {
			return _persistence_tstatusCx_vh;
		}
		TicketStatusCx tstatusCx = this._persistence_get_tstatusCx();
		if (tstatusCx != _persistence_tstatusCx_vh.getValue()) {
			this._persistence_set_tstatusCx(tstatusCx);
		}
		return _persistence_tstatusCx_vh;
	}

	// Installs a tstatusCx holder and syncs or clears the field.
	public void _persistence_set_tstatusCx_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface tstatusCx_vh) {
		_persistence_tstatusCx_vh = tstatusCx_vh;
		if (_persistence_tstatusCx_vh.isInstantiated()) {
			TicketStatusCx tstatusCx = this._persistence_get_tstatusCx();
			Object value = _persistence_tstatusCx_vh.getValue();
			if (tstatusCx != value) {
				this._persistence_set_tstatusCx(( TicketStatusCx)value);
			}
		} else {
			tstatusCx = null;
		}
	}

	// Creates the tstatusCx holder on first need.
	protected void _persistence_initialize_tstatusCx_vh() {
		if (_persistence_tstatusCx_vh == null) {
			_persistence_tstatusCx_vh = new org.eclipse.persistence.indirection.ValueHolder(tstatusCx);
			_persistence_tstatusCx_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// TstatusCx value is read through the holder and cached in the field.
	public TicketStatusCx _persistence_get_tstatusCx() {
		this._persistence_checkFetched("tstatusCx");
		_persistence_initialize_tstatusCx_vh();
		this.tstatusCx = (TicketStatusCx)this._persistence_tstatusCx_vh.getValue();
		return this.tstatusCx;
	}

	// Reports the tstatusCx change, then sets the field and the holder.
	public void _persistence_set_tstatusCx(TicketStatusCx tstatusCx) {
		this._persistence_checkFetchedForSet("tstatusCx");
		_persistence_initialize_tstatusCx_vh();
		this.tstatusCx = (TicketStatusCx)this._persistence_tstatusCx_vh.getValue();
		this._persistence_propertyChange("tstatusCx", this.tstatusCx, tstatusCx);
		this.tstatusCx = tstatusCx;
		this._persistence_tstatusCx_vh.setValue(tstatusCx);
	}

	// ProcessSpecification holder: same return-or-resync rule.
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_processSpecification_vh() {
		_persistence_initialize_processSpecification_vh();
		if (!_persistence_processSpecification_vh.isCoordinatedWithProperty() && !_persistence_processSpecification_vh.isNewlyWeavedValueHolder()) {
			return _persistence_processSpecification_vh;
		}
		ProcessSpec processSpecification = this._persistence_get_processSpecification();
		if (processSpecification != _persistence_processSpecification_vh.getValue()) {
			this._persistence_set_processSpecification(processSpecification);
		}
		return _persistence_processSpecification_vh;
	}

	// Installs a processSpecification holder and syncs or clears the field.
	public void _persistence_set_processSpecification_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface processSpecification_vh) {
		_persistence_processSpecification_vh = processSpecification_vh;
		if (_persistence_processSpecification_vh.isInstantiated()) {
			ProcessSpec processSpecification = this._persistence_get_processSpecification();
			Object value = _persistence_processSpecification_vh.getValue();
			if (processSpecification != value) {
				this._persistence_set_processSpecification(( ProcessSpec)value);
			}
		} else {
			processSpecification = null;
		}
	}

	// Creates the processSpecification holder on first need.
	protected void _persistence_initialize_processSpecification_vh() {
		if (_persistence_processSpecification_vh == null) {
			_persistence_processSpecification_vh = new org.eclipse.persistence.indirection.ValueHolder(processSpecification);
			_persistence_processSpecification_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// ProcessSpec value is read through the holder and cached in the field.
	public ProcessSpec _persistence_get_processSpecification() {
		this._persistence_checkFetched("processSpecification");
		_persistence_initialize_processSpecification_vh();
		this.processSpecification = (ProcessSpec)this._persistence_processSpecification_vh.getValue();
		return this.processSpecification;
	}

	// Reports the processSpecification change, then sets the field and the holder.
	public void _persistence_set_processSpecification(ProcessSpec processSpecification) {
		this._persistence_checkFetchedForSet("processSpecification");
		_persistence_initialize_processSpecification_vh();
		this.processSpecification = (ProcessSpec)this._persistence_processSpecification_vh.getValue();
		this._persistence_propertyChange("processSpecification", this.processSpecification, processSpecification);
		this.processSpecification = processSpecification;
		this._persistence_processSpecification_vh.setValue(processSpecification);
	}

	// PurchaseOrder holder: same return-or-resync rule.
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_purchaseOrder_vh() {
		_persistence_initialize_purchaseOrder_vh();
		if (!_persistence_purchaseOrder_vh.isCoordinatedWithProperty() && !_persistence_purchaseOrder_vh.isNewlyWeavedValueHolder()) {
			return _persistence_purchaseOrder_vh;
		}
		PurchaseOrder purchaseOrder = this._persistence_get_purchaseOrder();
		if (purchaseOrder != _persistence_purchaseOrder_vh.getValue()) {
			this._persistence_set_purchaseOrder(purchaseOrder);
		}
		return _persistence_purchaseOrder_vh;
	}

	// Installs a purchaseOrder holder and syncs or clears the field.
	public void _persistence_set_purchaseOrder_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface purchaseOrder_vh) {
		_persistence_purchaseOrder_vh = purchaseOrder_vh;
		if (_persistence_purchaseOrder_vh.isInstantiated()) {
			PurchaseOrder purchaseOrder = this._persistence_get_purchaseOrder();
			Object value = _persistence_purchaseOrder_vh.getValue();
			if (purchaseOrder != value) {
				this._persistence_set_purchaseOrder(( PurchaseOrder)value);
			}
		} else {
			purchaseOrder = null;
		}
	}

	// Creates the purchaseOrder holder on first need.
	protected void _persistence_initialize_purchaseOrder_vh() {
		if (_persistence_purchaseOrder_vh == null) {
			_persistence_purchaseOrder_vh = new org.eclipse.persistence.indirection.ValueHolder(purchaseOrder);
			_persistence_purchaseOrder_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// PurchaseOrder value is read through the holder and cached in the field.
	public PurchaseOrder _persistence_get_purchaseOrder() {
		this._persistence_checkFetched("purchaseOrder");
		_persistence_initialize_purchaseOrder_vh();
		this.purchaseOrder = (PurchaseOrder)this._persistence_purchaseOrder_vh.getValue();
		return this.purchaseOrder;
	}

	// Reports the purchaseOrder change, then sets the field and the holder.
	public void _persistence_set_purchaseOrder(PurchaseOrder purchaseOrder) {
		this._persistence_checkFetchedForSet("purchaseOrder");
		_persistence_initialize_purchaseOrder_vh();
		this.purchaseOrder = (PurchaseOrder)this._persistence_purchaseOrder_vh.getValue();
		this._persistence_propertyChange("purchaseOrder", this.purchaseOrder, purchaseOrder);
		this.purchaseOrder = purchaseOrder;
		this._persistence_purchaseOrder_vh.setValue(purchaseOrder);
	}

	// Non-reference fields have no holder: the accessor only runs the fetch check and returns the
	// field.
	public TicketStatus _persistence_get_tstatus() {
		this._persistence_checkFetched("tstatus");
		return this.tstatus;
	}

	// Change is reported before assignment, so the event still sees the old status. The pattern
	// repeats for each plain field below.
	public void _persistence_set_tstatus(TicketStatus tstatus) {
		this._persistence_checkFetchedForSet("tstatus");
		this._persistence_propertyChange("tstatus", this.tstatus, tstatus);
		this.tstatus = tstatus;
	}

	public long _persistence_get_num() {
		this._persistence_checkFetched("num");
		return this.num;
	}

	public void _persistence_set_num(long num) {
		this._persistence_checkFetchedForSet("num");
		// The primitives are boxed into Long objects because the change event takes objects.
		this._persistence_propertyChange("num", new Long(this.num), new Long(num));
		this.num = num;
	}

	public Date _persistence_get_dueDate() {
		this._persistence_checkFetched("dueDate");
		return this.dueDate;
	}

	public void _persistence_set_dueDate(Date dueDate) {
		this._persistence_checkFetchedForSet("dueDate");
		this._persistence_propertyChange("dueDate", this.dueDate, dueDate);
		this.dueDate = dueDate;
	}

	public Date _persistence_get_productiveSince() {
		this._persistence_checkFetched("productiveSince");
		return this.productiveSince;
	}

	public void _persistence_set_productiveSince(Date productiveSince) {
		this._persistence_checkFetchedForSet("productiveSince");
		this._persistence_propertyChange("productiveSince", this.productiveSince, productiveSince);
		this.productiveSince = productiveSince;
	}

	public TicketPriority _persistence_get_tpriority() {
		this._persistence_checkFetched("tpriority");
		return this.tpriority;
	}

	public void _persistence_set_tpriority(TicketPriority tpriority) {
		this._persistence_checkFetchedForSet("tpriority");
		this._persistence_propertyChange("tpriority", this.tpriority, tpriority);
		this.tpriority = tpriority;
	}

	public Date _persistence_get_proposedDate() {
		this._persistence_checkFetched("proposedDate");
		return this.proposedDate;
	}

	public void _persistence_set_proposedDate(Date proposedDate) {
		this._persistence_checkFetchedForSet("proposedDate");
		this._persistence_propertyChange("proposedDate", this.proposedDate, proposedDate);
		this.proposedDate = proposedDate;
	}

	public Date _persistence_get_reported() {
		this._persistence_checkFetched("reported");
		return this.reported;
	}

	public void _persistence_set_reported(Date reported) {
		this._persistence_checkFetchedForSet("reported");
		this._persistence_propertyChange("reported", this.reported, reported);
		this.reported = reported;
	}

	public String _persistence_get_domainkeyName() {
		// Read by every lifecycle callback through this accessor, not the public getter, so the
		// callbacks work without the disposal check.
		this._persistence_checkFetched("domainkeyName");
		return this.domainkeyName;
	}

	public void _persistence_set_domainkeyName(String domainkeyName) {
		// Each callback rebuild fires a change event here, including right after load.
		this._persistence_checkFetchedForSet("domainkeyName");
		this._persistence_propertyChange("domainkeyName", this.domainkeyName, domainkeyName);
		this.domainkeyName = domainkeyName;
	}

	public Boolean _persistence_get_isProdProblem() {
		this._persistence_checkFetched("isProdProblem");
		return this.isProdProblem;
	}

	public void _persistence_set_isProdProblem(Boolean isProdProblem) {
		this._persistence_checkFetchedForSet("isProdProblem");
		this._persistence_propertyChange("isProdProblem", this.isProdProblem, isProdProblem);
		this.isProdProblem = isProdProblem;
	}

	public double _persistence_get_estimatedTime() {
		this._persistence_checkFetched("estimatedTime");
		return this.estimatedTime;
	}

	public void _persistence_set_estimatedTime(double estimatedTime) {
		this._persistence_checkFetchedForSet("estimatedTime");
		// Boxed as Double objects for the change event, as with num.
		this._persistence_propertyChange("estimatedTime", new Double(this.estimatedTime), new Double(estimatedTime));
		this.estimatedTime = estimatedTime;
	}

	public TicketResolution _persistence_get_tresolution() {
		this._persistence_checkFetched("tresolution");
		return this.tresolution;
	}

	public void _persistence_set_tresolution(TicketResolution tresolution) {
		this._persistence_checkFetchedForSet("tresolution");
		this._persistence_propertyChange("tresolution", this.tresolution, tresolution);
		this.tresolution = tresolution;
	}

	// Raw list without lazy creation. Callers that need a non-null list go through
	// internalGetComments().
	public List _persistence_get_comments() {
		this._persistence_checkFetched("comments");
		return this.comments;
	}

	public void _persistence_set_comments(List comments) {
		this._persistence_checkFetchedForSet("comments");
		this._persistence_propertyChange("comments", this.comments, comments);
		this.comments = comments;
	}

	public Date _persistence_get_accepted() {
		this._persistence_checkFetched("accepted");
		return this.accepted;
	}

	public void _persistence_set_accepted(Date accepted) {
		this._persistence_checkFetchedForSet("accepted");
		this._persistence_propertyChange("accepted", this.accepted, accepted);
		this.accepted = accepted;
	}

	public String _persistence_get_shortname() {
		this._persistence_checkFetched("shortname");
		return this.shortname;
	}

	public void _persistence_set_shortname(String shortname) {
		this._persistence_checkFetchedForSet("shortname");
		this._persistence_propertyChange("shortname", this.shortname, shortname);
		this.shortname = shortname;
	}

	public Boolean _persistence_get_isCustomerCode() {
		this._persistence_checkFetched("isCustomerCode");
		return this.isCustomerCode;
	}

	public void _persistence_set_isCustomerCode(Boolean isCustomerCode) {
		this._persistence_checkFetchedForSet("isCustomerCode");
		this._persistence_propertyChange("isCustomerCode", this.isCustomerCode, isCustomerCode);
		this.isCustomerCode = isCustomerCode;
	}

	public TicketType _persistence_get_ttype() {
		this._persistence_checkFetched("ttype");
		return this.ttype;
	}

	public void _persistence_set_ttype(TicketType ttype) {
		this._persistence_checkFetchedForSet("ttype");
		this._persistence_propertyChange("ttype", this.ttype, ttype);
		this.ttype = ttype;
	}

	// Returns the array reference itself, with no copy.
	public byte[] _persistence_get_longdescription() {
		this._persistence_checkFetched("longdescription");
		return this.longdescription;
	}

	public void _persistence_set_longdescription(byte[] longdescription) {
		this._persistence_checkFetchedForSet("longdescription");
		// The event receives the old and new array references; only the reference change is
		// reported.
		this._persistence_propertyChange("longdescription", this.longdescription, longdescription);
		this.longdescription = longdescription;
	}

	public Date _persistence_get_closed() {
		this._persistence_checkFetched("closed");
		return this.closed;
	}

	public void _persistence_set_closed(Date closed) {
		this._persistence_checkFetchedForSet("closed");
		this._persistence_propertyChange("closed", this.closed, closed);
		this.closed = closed;
	}

	public Date _persistence_get_assigned() {
		this._persistence_checkFetched("assigned");
		return this.assigned;
	}

	public void _persistence_set_assigned(Date assigned) {
		this._persistence_checkFetchedForSet("assigned");
		this._persistence_propertyChange("assigned", this.assigned, assigned);
		this.assigned = assigned;
	}

	// Raw assignee list without lazy creation; it can be null.
	public List _persistence_get_assignee() {
		this._persistence_checkFetched("assignee");
		return this.assignee;
	}

	public void _persistence_set_assignee(List assignee) {
		this._persistence_checkFetchedForSet("assignee");
		this._persistence_propertyChange("assignee", this.assignee, assignee);
		this.assignee = assignee;
	}

	// Raw work item set list without lazy creation; it can be null.
	public List _persistence_get_workitemsets() {
		this._persistence_checkFetched("workitemsets");
		return this.workitemsets;
	}

	public void _persistence_set_workitemsets(List workitemsets) {
		this._persistence_checkFetchedForSet("workitemsets");
		this._persistence_propertyChange("workitemsets", this.workitemsets, workitemsets);
		this.workitemsets = workitemsets;
	}

	// Constructor used by _persistence_new; the given object is passed unchanged to Base's
	// matching constructor.
	public PelnonoTicket(org.eclipse.persistence.internal.descriptors.PersistenceObject managedObject) {
		super(managedObject);
	}

	// Factory for new instances of this exact class. The original object is handed to the
	// constructor above.
	@Override
	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new PelnonoTicket(original);
	}
}
