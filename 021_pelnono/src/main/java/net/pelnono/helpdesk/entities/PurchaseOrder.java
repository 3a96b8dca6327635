package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;

@Entity
@Table(name = "PURCHASE_ORDER")
public class PurchaseOrder extends net.pelnono.helpdesk.entities.Base implements IEntity {
	/**
	 * The order number is the domain key and must not be null; the violation is reported with
	 * error severity.
	 */
	@DomainKey
	@Column(name = "ORDER_NUMBER")
	@NotNull(payload = ErrorSeverity.class)
	private String orderNumber;

	@Column(name = "ORDER_DATE")
	@Temporal(TemporalType.DATE)
	@Valid
	private Date orderDate;

	@Column(name = "PAYMENT_DATE")
	@Temporal(TemporalType.DATE)
	@Valid
	private Date paymentDate;

	@Column(name = "NET_AMOUNT")
	@Properties(properties = { @Property(key = "decimalformat", value = "###,##0.00 &curren;") })
	private Double netAmount;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "PROJECT_PHASE_ID")
	private ProjectPhase projectPhase;

	@JoinColumn(name = "TICKETS_ID")
	@OneToMany(mappedBy = "purchaseOrder")
	@AsTable
	private List<PelnonoTicket> tickets;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "COMPANY_ID")
	private Company company;

	static final long serialVersionUID = -8511425629002350795L;

	public PurchaseOrder() {
		super();
	}

	/** Check disposed. */
	private void checkDisposed() {
		// Every public accessor calls this first, so any use after dispose fails fast with a
		// RuntimeException instead of touching released state.
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/** The dispose method. */
	@Override
	@Dispose
	public void dispose() {
		// return immediately, if this object has already been disposed
		if (isDisposed())
			return;
		// Only the first call reaches the superclass, which makes dispose safe to call repeatedly.
		super.dispose();
	}

	/**
	 * Returns the value of the 'Order Number' attribute, the domain key of
	 * the order.
	 */
	public String getOrderNumber() {
		checkDisposed();
		return this.orderNumber;
	}

	/**
	 * Sets the <em>order Number</em> attribute. The new value is assigned to
	 * the 'Order Number' attribute.
	 */
	public void setOrderNumber(String orderNumber) {
		checkDisposed();
		this.orderNumber = orderNumber;
	}

	/**
	 * Returns the value of the 'Order Date' attribute.
	 */
	public Date getOrderDate() {
		checkDisposed();
		return this.orderDate;
	}

	/**
	 * Sets the <em>order Date</em> attribute. The new value is assigned to the
	 * 'Order Date' attribute.
	 */
	public void setOrderDate(Date orderDate) {
		checkDisposed();
		this.orderDate = orderDate;
	}

	/**
	 * Returns the value of the 'Payment Date' attribute, the date on which the
	 * order has been paid.
	 */
	public Date getPaymentDate() {
		checkDisposed();
		return this.paymentDate;
	}

	/**
	 * Sets the <em>payment Date</em> attribute. The new value is assigned to
	 * the 'Payment Date' attribute.
	 */
	public void setPaymentDate(Date paymentDate) {
		checkDisposed();
		this.paymentDate = paymentDate;
	}

	/**
	 * Returns the value of the 'Net Amount' attribute, the net price of the
	 * order.
	 */
	public Double getNetAmount() {
		checkDisposed();
		return this.netAmount;
	}

	/**
	 * Sets the <em>net Amount</em> attribute. The new value is assigned to the
	 * 'Net Amount' attribute.
	 */
	public void setNetAmount(Double netAmount) {
		checkDisposed();
		this.netAmount = netAmount;
	}

	/**
	 * Returns the value of the '<em><b>Project Phase</b></em>' container
	 * reference.
	 */
	public ProjectPhase getProjectPhase() {
		checkDisposed();
		return this.projectPhase;
	}

	/**
	 * Sets the <em>project Phase</em> container reference and keeps the
	 * opposite '<em><b>Orders</b></em>' list of the old and new phase in sync.
	 */
	public void setProjectPhase(ProjectPhase projectPhase) {
		checkDisposed();
		// The old phase must drop this order before the field changes, otherwise it would still
		// list the order after it moved; passing null detaches the order from any phase.
		if (this.projectPhase != null) {
			this.projectPhase.internalRemoveFromOrders(this);
		}
		this.internalSetProjectPhase(projectPhase);
		if (this.projectPhase != null) {
			this.projectPhase.internalAddToOrders(this);
		}
	}

	/**
	 * Sets the '<em><b>Project Phase</b></em>' container reference. This method
	 * is only for non-API usage!
	 * 
	 */
	public void internalSetProjectPhase(ProjectPhase projectPhase) {
		this.projectPhase = projectPhase;
	}

	/**
	 * Returns the value of the '<em><b>Tickets</b></em>' reference list. The
	 * list contents are of type {@link PelnonoTicket}. It is
	 * bidirectional and its opposite is '
	 * {@link PelnonoTicket#getPurchaseOrder
	 * <em>Purchase Order</em>}'.
	 */
	public List<PelnonoTicket> getTickets() {
		checkDisposed();
		// Callers get a read-only view so that the list can only change through addToTickets and
		// removeFromTickets, which keep both sides in sync.
		return Collections.unmodifiableList(internalGetTickets());
	}

	/**
	 * Sets the '<em><b>Tickets</b></em>' reference list to the supplied
	 * instance.
	 */
	public void setTickets(List<PelnonoTicket> tickets) {
		// The list is copied first because each removal goes through the ticket's
		// setPurchaseOrder, which is expected to call back into internalRemoveFromTickets and
		// shrink the live list; iterating the live list directly would risk a
		// ConcurrentModificationException.
		for (PelnonoTicket _pelnonoTicket : new ArrayList<>(internalGetTickets())) {
			removeFromTickets(_pelnonoTicket);
		}

		// A null argument throws NullPointerException here, after the old tickets have already
		// been detached, so the order is left with an empty list.
		for (PelnonoTicket _pelnonoTicket : tickets) {
			addToTickets(_pelnonoTicket);
		}
	}

	/**
	 * Returns the internal value of the '<em><b>Tickets</b></em>' reference
	 * list. This method is only for non-API usage!
	 * 
	 */
	public List<PelnonoTicket> internalGetTickets() {
		// The list is created lazily so callers never see null, even when the entity was built by
		// the constructor or loaded without tickets.
		if (tickets == null) {
			tickets = new ArrayList<net.pelnono.helpdesk.entities.PelnonoTicket>();
		}
		return this.tickets;
	}

	/**
	 * Adds the given ticket to the '<em><b>Tickets</b></em>' reference list.
	 */
	public void addToTickets(PelnonoTicket pelnonoTicket) {
		checkDisposed();
		// The ticket side owns the relation (mappedBy "purchaseOrder"), so adding is delegated to
		// the ticket, which is expected to call back into internalAddToTickets; a null ticket
		// throws NullPointerException.
		pelnonoTicket.setPurchaseOrder(this);
	}

	/**
	 * Removes the given ticket from the '<em><b>Tickets</b></em>' reference
	 * list.
	 */
	public void removeFromTickets(PelnonoTicket pelnonoTicket) {
		checkDisposed();
		pelnonoTicket.setPurchaseOrder(null);
	}

	/**
	 * Adds the given ticket to the '<em><b>Tickets</b></em>' reference list.
	 * This method is only for non-API usage!
	 * 
	 */
	public void internalAddToTickets(PelnonoTicket pelnonoTicket) {
		// Null is ignored so a ticket cleared to no order never adds a null entry to the list.
		if (pelnonoTicket == null) {
			return;
		}
		this.internalGetTickets().add(pelnonoTicket);
	}

	/**
	 * Removes the supplied ticket from the
	 * '<em><b>Tickets</b></em>' reference list.
	 */
	public void internalRemoveFromTickets(PelnonoTicket pelnonoTicket) {
		this.internalGetTickets().remove(pelnonoTicket);
	}

	/**
	 * Returns the value of the '<em><b>Company</b></em>' container reference,
	 * the company to which this order belongs.
	 */
	public Company getCompany() {
		checkDisposed();
		return this.company;
	}

	/**
	 * Sets the <em>company</em> container reference and keeps the opposite
	 * '<em><b>Orders</b></em>' list of the old and new company in sync.
	 */
	public void setCompany(Company company) {
		checkDisposed();
		// Same ordering as setProjectPhase: remove from the old company's list, assign, then add
		// to the new company's list, so both sides of the relation stay consistent.
		if (this.company != null) {
			this.company.internalRemoveFromOrders(this);
		}
		this.internalSetCompany(company);
		if (this.company != null) {
			this.company.internalAddToOrders(this);
		}
	}

	/**
	 * Sets the '<em><b>Company</b></em>' container reference. This method is
	 * only for non-API usage!
	 * 
	 */
	public void internalSetCompany(Company company) {
		this.company = company;
	}

	/**
	 * Detaches all tickets from this order before it is removed.
	 */
	@Override
	@PreRemove
	protected void preRemove() {
		// The copy protects the loop while each ticket detaches itself through the inverse setter;
		// without this step the removed order would still be referenced as the purchase order of
		// its tickets.
		for (PelnonoTicket _pelnonoTicket : new ArrayList<>(internalGetTickets())) {
			removeFromTickets(_pelnonoTicket);
		}
	}

}
