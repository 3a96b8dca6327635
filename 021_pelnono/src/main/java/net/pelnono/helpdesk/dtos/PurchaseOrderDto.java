/*
 * Holds a purchase order's number, order and payment dates and net amount, and links the order to
 * a project phase, a company and a list of tickets, firing a property change event from every
 * setter. The two single references are kept in step on both sides: setProjectPhase and setCompany
 * detach this order from the old owner's orders, store the new value through the internal setter,
 * then register with the new owner. Public ticket changes go through each ticket's
 * setPurchaseOrder. The internal add and remove methods update the list and fire a "tickets" event
 * carrying a copy of the previous contents. Reference and collection mutators throw once the DTO
 * is disposed.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;

public class PurchaseOrderDto extends BaseDto implements IDto, Serializable, PropertyChangeListener{

	/**
	 * The order number is the domain key and must not be null under bean validation; a violation
	 * carries the error severity payload.
	 */
	@DomainKey
	@NotNull(payload= org.eclipse.osbp.runtime.common.validation.ErrorSeverity.class)
	private String orderNumber;

	@Valid
	private java.util.Date orderDate;

	@Valid
	private java.util.Date paymentDate;

	/**
	 * Nullable amount; the decimalformat property carries a display pattern with thousands
	 * grouping and two fraction digits.
	 */
	@Properties(properties = {@Property(key="decimalformat",value="###,##0.00 &curren;")})
	private Double netAmount;

	@DomainReference
	@FilterDepth(depth = 0)
	private ProjectPhaseDto projectPhase;

	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private java.util.List<PelnonoTicketDto> tickets;

	@DomainReference
	@FilterDepth(depth = 0)
	private CompanyDto company;

	/**
	 * The tickets list is installed during construction, so the field is not null right after
	 * creation.
	 */
	public PurchaseOrderDto() {
		super();

		installLazyCollections();

	}

	@java.lang.Override
	protected void installLazyCollections() {
		super.installLazyCollections();

		// Tickets come from a lazy list of PelnonoTicketDto entries whose purchaseOrder.id matches
		// this DTO's id. The id is read through a supplier when needed rather than fixed now, and
		// the intersection cast makes that lambda serializable along with the DTO.
		tickets = new OppositeDtoList(
				org.eclipse.osbp.dsl.dto.lib.MappingContext.getCurrent(),
				PelnonoTicketDto.class, "purchaseOrder.id",
				((java.io.Serializable & java.util.function.Supplier<Object>) () -> getId()),
				this);

	}

	/**
	 * Throws once the DTO is disposed; it guards the reference and collection mutators but not the
	 * plain value setters.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * Disposes this DTO.
	 */
	@java.lang.Override
	@Dispose
	public void dispose() {
		// A second call returns here, so super.dispose runs at most once through this method.
		if (isDisposed()) {
			return;
		}

		super.dispose();
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		String oldOrderNumber = this.orderNumber;
		this.orderNumber = orderNumber;
		firePropertyChange("orderNumber", oldOrderNumber, orderNumber);
	}

	public java.util.Date getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(java.util.Date orderDate) {
		java.util.Date oldOrderDate = this.orderDate;
		this.orderDate = orderDate;
		firePropertyChange("orderDate", oldOrderDate, orderDate);
	}

	public java.util.Date getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(java.util.Date paymentDate) {
		java.util.Date oldPaymentDate = this.paymentDate;
		this.paymentDate = paymentDate;
		firePropertyChange("paymentDate", oldPaymentDate, paymentDate);
	}

	public Double getNetAmount() {
		return netAmount;
	}

	public void setNetAmount(Double netAmount) {
		Double oldNetAmount = this.netAmount;
		this.netAmount = netAmount;
		firePropertyChange("netAmount", oldNetAmount, netAmount);
	}

	public ProjectPhaseDto getProjectPhase() {
		return projectPhase;
	}

	/**
	 * Keeps both sides in step: moving the order from phase A to phase B removes it from A's
	 * orders, sets B with an event, then adds it to B's orders. Passing null only detaches.
	 */
	public void setProjectPhase(
			ProjectPhaseDto projectPhase) {
		checkDisposed();

		if (this.projectPhase != null) {
			this.projectPhase.internalRemoveFromOrders(this);
		}

		internalSetProjectPhase(projectPhase);

		if (this.projectPhase != null) {
			this.projectPhase.internalAddToOrders(this);
		}

	}

	public void internalSetProjectPhase(
			ProjectPhaseDto projectPhase) {
		// Unlike setProjectPhase, this neither checks disposal nor touches the phase's order list.
		ProjectPhaseDto oldProjectPhase = this.projectPhase;
		this.projectPhase = projectPhase;

		firePropertyChange("projectPhase", oldProjectPhase, projectPhase);

	}

	/**
	 * Callers get a read-only view of the live list, so changes must go through addToTickets,
	 * removeFromTickets or setTickets.
	 */
	public java.util.List<PelnonoTicketDto> getTickets() {
		return java.util.Collections
				.unmodifiableList(internalGetTickets());
	}

	public java.util.List<PelnonoTicketDto> internalGetTickets() {
		// Falls back to an empty ArrayList if the field was cleared.
		if (tickets == null) {
			tickets = new java.util.ArrayList<PelnonoTicketDto>();
		}

		return tickets;
	}

	public void addToTickets(PelnonoTicketDto pelnonoTicketDto) {
		checkDisposed();

		// Adding is done by pointing the ticket at this order rather than by editing the list
		// here.
		pelnonoTicketDto.setPurchaseOrder((PurchaseOrderDto) this);
	}

	/**
	 * Removes the given pelnonoTicketDto from this PurchaseOrderDto.
	 *
	 */
	public void removeFromTickets(PelnonoTicketDto pelnonoTicketDto) {
		checkDisposed();

		pelnonoTicketDto.setPurchaseOrder(null);
	}

	public void internalAddToTickets(PelnonoTicketDto pelnonoTicketDto) {

		// In mapping mode nothing is added and no event fires. Otherwise the old contents are
		// copied before the add, so the event's old value still holds the previous elements while
		// the new value is the mutated list itself.
		if( !MappingContext.isMappingMode() ) {
			List<PelnonoTicketDto> oldList = null;
			Object oldValue;
			if (internalGetTickets() instanceof AbstractOppositeDtoList)	{
				oldValue = ((AbstractOppositeDtoList) internalGetTickets()).copy();
			} else {
				oldValue = new ArrayList<PelnonoTicketDto>(internalGetTickets());
			}
			internalGetTickets().add(pelnonoTicketDto);
			firePropertyChange("tickets", oldValue, internalGetTickets());
		}

	}

	public void internalRemoveFromTickets(PelnonoTicketDto pelnonoTicketDto) {

		if( !MappingContext.isMappingMode() ) {
			List<PelnonoTicketDto> oldList = null;
			Object oldValue;
			if (internalGetTickets() instanceof AbstractOppositeDtoList)	{
				oldValue = ((AbstractOppositeDtoList) internalGetTickets()).copy();
			} else {
				oldValue = new ArrayList<PelnonoTicketDto>(internalGetTickets());
			}
			internalGetTickets().remove(pelnonoTicketDto);
			firePropertyChange("tickets", oldValue, internalGetTickets());
		} else {
			internalGetTickets().remove(pelnonoTicketDto);
		}

	}

	/**
	 * Replaces all tickets of this PurchaseOrderDto with the given ones.
	 *
	 */
	public void setTickets(
			java.util.List<PelnonoTicketDto> tickets) {
		checkDisposed();

		// Iterates over an array snapshot, so any change the removals cause in the list cannot
		// disturb the loop. A null argument leaves the order with no tickets.
		for (PelnonoTicketDto dto : internalGetTickets().toArray(
				new PelnonoTicketDto[this.tickets.size()])) {

			removeFromTickets(dto);
		}

		if (tickets == null) {
			return;
		}

		for (PelnonoTicketDto dto : tickets) {

			addToTickets(dto);
		}

	}

	public CompanyDto getCompany() {
		return company;
	}

	/**
	 * Same detach, set, attach order as setProjectPhase, applied to the company's order list.
	 */
	public void setCompany(CompanyDto company) {
		checkDisposed();

		if (this.company != null) {
			this.company.internalRemoveFromOrders(this);
		}

		internalSetCompany(company);

		if (this.company != null) {
			this.company.internalAddToOrders(this);
		}

	}

	public void internalSetCompany(CompanyDto company) {
		CompanyDto oldCompany = this.company;
		this.company = company;

		firePropertyChange("company", oldCompany, company);

	}


	@java.lang.Override
	public void propertyChange(java.beans.PropertyChangeEvent event) {

		Object source = event.getSource();

		// Every event is handed on to the superclass handler unchanged.
		super.propertyChange(event);
	}

}
