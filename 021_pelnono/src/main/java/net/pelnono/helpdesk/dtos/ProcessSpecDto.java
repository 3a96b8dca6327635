/*
 * Holds a process specification: a number, short and long descriptions, a required shortname key,
 * an owning company and its tickets. It also holds an optional link to another specification of
 * the same type named as its standard, along with the specifications that name this one as theirs.
 * Plain setters store a value and fire a property change. Setting the company or standard link
 * through the public setter also removes this object from the old target's list and adds it to the
 * new one's. Both lists are installed at construction as lazily loaded opposite lists, keyed on
 * the back-reference path and this object's id.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.validation.constraints.NotNull;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;

public class ProcessSpecDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {

	private String num;

	private String shortDescription;

	/**
	 * Must be non-null under Bean Validation, and the payload tags any violation with the
	 * ErrorSeverity class.
	 */
	@DomainKey
	@ReadOnly
	@NotNull(payload = ErrorSeverity.class)
	private String shortname;

	@DomainReference
	@FilterDepth(depth = 0)
	private CompanyDto company;

	@DomainDescription
	private String longdescription;

		
	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<PelnonoTicketDto> tickets;

	/**
	 * A self-reference to the specification this one names as its standard. The target's
	 * processSpecifications list is the inverse side.
	 */
	@DomainReference
	@FilterDepth(depth = 0)
	private ProcessSpecDto standardPS;
		
	/**
	 * Lists the specifications whose standardPS is this one. Unlike tickets, it carries no AsTable
	 * annotation.
	 */
	@DomainReference
	@FilterDepth(depth = 0)
	private List<ProcessSpecDto> processSpecifications;

		
	/**
	 * Installs both lists so they exist before any accessor runs.
	 */
	public ProcessSpecDto() {
		installLazyCollections();
	}

	@Override	
	protected void installLazyCollections() {
		// Binds tickets on "processSpecification.id" and processSpecifications on "standardPS.id".
		// Each uses a serializable supplier that reads this object's id when called.
		super.installLazyCollections();
		tickets = new OppositeDtoList<>(MappingContext.getCurrent(), PelnonoTicketDto.class, "processSpecification.id", (Supplier<Object> & Serializable)()-> getId(),this);
		processSpecifications = new OppositeDtoList<>(MappingContext.getCurrent(), ProcessSpecDto.class, "standardPS.id", (Supplier<Object> & Serializable)()-> getId(),this);
	}

	/**
	 * Throws a RuntimeException for any relation change attempted after dispose.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Override
	@Dispose
	public void dispose() {
		// A repeated dispose stops here instead of reaching the superclass again.
		if (isDisposed()) {
			return;
		}
		super.dispose();
	}

	public String getNum() {
		return this.num;
	}

	public void setNum(String num) {
		String oldNum = this.num;
		this.num = num;
		firePropertyChange("num", oldNum, num);
	}

	public String getShortDescription() {
		return this.shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		String oldShortDescription = this.shortDescription;
		this.shortDescription = shortDescription;
		firePropertyChange("shortDescription", oldShortDescription, shortDescription);
	}

	public String getShortname() {
		return this.shortname;
	}

	public void setShortname(String shortname) {
		String oldShortname = this.shortname;
		this.shortname = shortname;
		firePropertyChange("shortname", oldShortname, shortname);
	}

	public CompanyDto getCompany() {
		return this.company;
	}

	/**
	 * Leaves the old company's process-spec list, stores the new company with an event, then joins
	 * the new company's list. Passing null performs only the leave step.
	 */
	public void setCompany(CompanyDto company) {
		checkDisposed();
		if (this.company != null) {
			this.company.internalRemoveFromProcessSpecs(this);
		}
		internalSetCompany(company);
		if (this.company != null) {
			this.company.internalAddToProcessSpecs(this);
		}
	}
	
	/**
	 * Sets the field and fires "company" without updating any company's list.
	 */
	public void internalSetCompany(CompanyDto company) {
		CompanyDto oldCompany = this.company;
		this.company = company;
		firePropertyChange("company", oldCompany, company);
	}

	public String getLongdescription() {
		return this.longdescription;
	}

	public void setLongdescription(String longdescription) {
		String oldLongdescription = this.longdescription;
		this.longdescription = longdescription;
		firePropertyChange("longdescription", oldLongdescription, longdescription);
	}

	/**
	 * Returns a read-only view. Changes go through addToTickets, removeFromTickets or setTickets.
	 */
	public List<PelnonoTicketDto> getTickets() {
		return Collections.unmodifiableList(internalGetTickets());
	}

	/**
	 * Returns the backing list itself, creating an empty ArrayList when the field is null.
	 */
	public List<PelnonoTicketDto> internalGetTickets() {
		if (this.tickets == null) {
			this.tickets = new ArrayList<>();
		}
		return this.tickets;
	}

	/**
	 * Links through the ticket's processSpecification property, which is the path the tickets list
	 * is keyed on.
	 */
	public void addToTickets(PelnonoTicketDto pelnonoTicketDto) {
		checkDisposed();
		pelnonoTicketDto.setProcessSpecification(this);
	}

	public void removeFromTickets(PelnonoTicketDto pelnonoTicketDto) {
		checkDisposed();
		pelnonoTicketDto.setProcessSpecification(null);
	}

	/**
	 * Outside mapping mode it snapshots the list, adds the ticket and fires "tickets" with old and
	 * new values that are distinct objects. In mapping mode it does nothing.
	 */
	public void internalAddToTickets(PelnonoTicketDto pelnonoTicketDto) {
		if (!MappingContext.isMappingMode()) {
			List<PelnonoTicketDto> oldList = null;
			Object oldValue;
			if (internalGetTickets() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<PelnonoTicketDto>) internalGetTickets()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetTickets());
			}
			internalGetTickets().add(pelnonoTicketDto);
			firePropertyChange("tickets", oldValue, internalGetTickets());
		}
	}

	/**
	 * Removes in both modes, but fires "tickets" only outside mapping mode.
	 */
	public void internalRemoveFromTickets(PelnonoTicketDto pelnonoTicketDto) {
		if (!MappingContext.isMappingMode()) {
			List<PelnonoTicketDto> oldList = null;
			Object oldValue;
			if (internalGetTickets() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<PelnonoTicketDto>) internalGetTickets()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetTickets());
			}
			internalGetTickets().remove(pelnonoTicketDto);
			firePropertyChange("tickets", oldValue, internalGetTickets());
		} else {
			internalGetTickets().remove(pelnonoTicketDto);
		}
	}

	/**
	 * Detaches every current ticket, iterating over an array copy, then attaches each given one. A
	 * null list leaves the relation empty.
	 */
	public void setTickets(List<PelnonoTicketDto> tickets) {
		checkDisposed();
		for (PelnonoTicketDto dto : internalGetTickets().toArray(new PelnonoTicketDto[this.tickets.size()])) {
			removeFromTickets(dto);
		}
		if (tickets == null) {
			return;
		}
		for (PelnonoTicketDto dto : tickets) {
			addToTickets(dto);
		}
	}

	public ProcessSpecDto getStandardPS() {
		return this.standardPS;
	}

	/**
	 * Moves this specification under a new standard. For example, if S.standardPS is T, then
	 * S.setStandardPS(U) removes S from T's processSpecifications, sets the field to U with an
	 * event, and adds S to U's list. Naming a specification as its own standard puts it into its
	 * own list.
	 */
	public void setStandardPS(ProcessSpecDto standardPS) {
		checkDisposed();
		if (this.standardPS != null) {
			this.standardPS.internalRemoveFromProcessSpecifications(this);
		}
		internalSetStandardPS(standardPS);
		if (this.standardPS != null) {
			this.standardPS.internalAddToProcessSpecifications(this);
		}
	}
	
	/**
	 * Sets the field and fires "standardPS" without touching either target's processSpecifications
	 * list.
	 */
	public void internalSetStandardPS(ProcessSpecDto standardPS) {
		ProcessSpecDto oldStandardPS = this.standardPS;
		this.standardPS = standardPS;
		firePropertyChange("standardPS", oldStandardPS, standardPS);
	}

	/**
	 * Returns a read-only view of the specifications that use this one as their standard.
	 */
	public List<ProcessSpecDto> getProcessSpecifications() {
		return Collections.unmodifiableList(internalGetProcessSpecifications());
	}

	public List<ProcessSpecDto> internalGetProcessSpecifications() {
		if (this.processSpecifications == null) {
			this.processSpecifications = new ArrayList<>();
		}
		return this.processSpecifications;
	}

	/**
	 * Makes the given specification point to this one as its standard, through that object's
	 * setStandardPS.
	 */
	public void addToProcessSpecifications(ProcessSpecDto processSpecDto) {
		checkDisposed();
		processSpecDto.setStandardPS(this);
	}

	/**
	 * Clears the given specification's standard, whatever it currently points to.
	 */
	public void removeFromProcessSpecifications(ProcessSpecDto processSpecDto) {
		checkDisposed();
		processSpecDto.setStandardPS(null);
	}

	/**
	 * Outside mapping mode it snapshots the list, adds the element and fires
	 * "processSpecifications". In mapping mode nothing is added.
	 */
	public void internalAddToProcessSpecifications(ProcessSpecDto processSpecDto) {
		if (!MappingContext.isMappingMode()) {
			List<ProcessSpecDto> oldList = null;
			Object oldValue;
			if (internalGetProcessSpecifications() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<ProcessSpecDto>) internalGetProcessSpecifications()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetProcessSpecifications());
			}
			internalGetProcessSpecifications().add(processSpecDto);
			firePropertyChange("processSpecifications", oldValue, internalGetProcessSpecifications());
		}
	}

	/**
	 * Removes in both modes, but fires "processSpecifications" only outside mapping mode.
	 */
	public void internalRemoveFromProcessSpecifications(ProcessSpecDto processSpecDto) {
		if (!MappingContext.isMappingMode()) {
			List<ProcessSpecDto> oldList = null;
			Object oldValue;
			if (internalGetProcessSpecifications() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<ProcessSpecDto>) internalGetProcessSpecifications()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetProcessSpecifications());
			}
			internalGetProcessSpecifications().remove(processSpecDto);
			firePropertyChange("processSpecifications", oldValue, internalGetProcessSpecifications());
		} else {
			internalGetProcessSpecifications().remove(processSpecDto);
		}
	}

	/**
	 * Clears the standard link of every current dependent, then sets this object as the standard
	 * of each given one. A null list leaves none.
	 */
	public void setProcessSpecifications(List<ProcessSpecDto> processSpecifications) {
		checkDisposed();
		for (ProcessSpecDto dto : internalGetProcessSpecifications().toArray(new ProcessSpecDto[this.processSpecifications.size()])) {
			removeFromProcessSpecifications(dto);
		}
		if (processSpecifications == null) {
			return;
		}
		for (ProcessSpecDto dto : processSpecifications) {
			addToProcessSpecifications(dto);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object source = event.getSource();
		super.propertyChange(event);
	}

}
