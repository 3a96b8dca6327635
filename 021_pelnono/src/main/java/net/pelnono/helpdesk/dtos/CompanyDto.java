package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.Filter;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;

public class CompanyDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {

	public CompanyDto() {
		super();
		// The lists are installed after super() returns, so the superclass constructor never sees
		// them assigned.
		installLazyCollections();
	}

	/**
	 * The short name is marked as the domain key and read-only. The setter still assigns it and
	 * fires a change event.
	 */
	@DomainKey
	@ReadOnly
	private String	shortname;

	@DomainDescription
	private String	longdescription;

	@Filter
	private String	name1;

	@Filter
	private String	name2;

	@Filter
	private String	address1;

	@Filter
	private String	address2;

	@Filter
	private String	city;

	@Filter
	private String	stateOrProvince;

	@Filter
	private String	postalCode;

	@Filter
	private String	country;

	@DomainReference
	@FilterDepth(depth = 0)
	private CountryDto	isoCountry;

	@Filter
	private String	landline;

	@Filter
	private String	mobile;

	@Filter
	private String	fax;

	private String	cnumber;

	private String	addressNumber;

	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<PersonDto>	persons;

	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<PurchaseOrderDto>	orders;

	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<ProcessSpecDto>	processSpecs;

	/**
	 * Unlike the other three collections, tickets carry no AsTable marker.
	 */
	@DomainReference
	@FilterDepth(depth = 0)
	private List<PelnonoTicketDto>	tickets;

	@Override
	protected void installLazyCollections() {
		super.installLazyCollections();
		// Each collection loads lazily by matching the "company.id" path against this DTO's id.
		// The id is read through the supplier when needed, so a company whose id is set later
		// still resolves correctly. The cast makes the lambda serializable with the DTO.
		persons = new OppositeDtoList<PersonDto>(MappingContext.getCurrent(), PersonDto.class, "company.id", (Supplier<Object> & Serializable) () -> getId(), this);
		// Orders, process specs and tickets all use the same "company.id" path. Each target type
		// must therefore expose a company reference.
		orders = new OppositeDtoList<PurchaseOrderDto>(MappingContext.getCurrent(), PurchaseOrderDto.class, "company.id", (Supplier<Object> & Serializable) () -> getId(), this);
		processSpecs = new OppositeDtoList<ProcessSpecDto>(MappingContext.getCurrent(), ProcessSpecDto.class, "company.id", (Supplier<Object> & Serializable) () -> getId(), this);
		tickets = new OppositeDtoList<PelnonoTicketDto>(MappingContext.getCurrent(), PelnonoTicketDto.class, "company.id", (Supplier<Object> & Serializable) () -> getId(), this);
	}

	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Override
	@Dispose
	public void dispose() {
		// A second dispose call returns early, so the superclass teardown runs once.
		if (isDisposed())
			return;
		super.dispose();
	}

	/**
	 * Getter for <em>shortname</em>.
	 */

	public String getShortname() {
		return shortname;
	}

	/**
	 * Setter for <em>shortname</em>.
	 */
	public void setShortname(String shortname) {
		String _oldValue = this.shortname;
		this.shortname = shortname;
		firePropertyChange("shortname", _oldValue, shortname);
	}

	/**
	 * Getter for <em>longdescription</em>.
	 */

	public String getLongdescription() {
		return longdescription;
	}

	/**
	 * Setter for <em>longdescription</em>.
	 */
	public void setLongdescription(String longdescription) {
		String _oldValue = this.longdescription;
		this.longdescription = longdescription;
		firePropertyChange("longdescription", _oldValue, longdescription);
	}

	/**
	 * Getter for <em>name1</em>.
	 */

	public String getName1() {
		return name1;
	}

	/**
	 * Setter for <em>name1</em>.
	 */
	public void setName1(String name1) {
		String _oldValue = this.name1;
		this.name1 = name1;
		firePropertyChange("name1", _oldValue, name1);
	}

	/**
	 * Getter for <em>name2</em>.
	 */

	public String getName2() {
		return name2;
	}

	/**
	 * Setter for <em>name2</em>.
	 */
	public void setName2(String name2) {
		String _oldValue = this.name2;
		this.name2 = name2;
		firePropertyChange("name2", _oldValue, name2);
	}

	/**
	 * Getter for <em>address1</em>.
	 */

	public String getAddress1() {
		return address1;
	}

	/**
	 * Setter for <em>address1</em>.
	 */
	public void setAddress1(String address1) {
		String _oldValue = this.address1;
		this.address1 = address1;
		firePropertyChange("address1", _oldValue, address1);
	}

	/**
	 * Getter for <em>address2</em>.
	 */

	public String getAddress2() {
		return address2;
	}

	/**
	 * Setter for <em>address2</em>.
	 */
	public void setAddress2(String address2) {
		String _oldValue = this.address2;
		this.address2 = address2;
		firePropertyChange("address2", _oldValue, address2);
	}

	/**
	 * Getter for <em>city</em>.
	 */

	public String getCity() {
		return city;
	}

	/**
	 * Setter for <em>city</em>.
	 */
	public void setCity(String city) {
		String _oldValue = this.city;
		this.city = city;
		firePropertyChange("city", _oldValue, city);
	}

	/**
	 * Getter for <em>stateOrProvince</em>.
	 */

	public String getStateOrProvince() {
		return stateOrProvince;
	}

	/**
	 * Setter for <em>stateOrProvince</em>.
	 */
	public void setStateOrProvince(String stateOrProvince) {
		String _oldValue = this.stateOrProvince;
		this.stateOrProvince = stateOrProvince;
		firePropertyChange("stateOrProvince", _oldValue, stateOrProvince);
	}

	/**
	 * Getter for <em>postalCode</em>.
	 */

	public String getPostalCode() {
		return postalCode;
	}

	/**
	 * Setter for <em>postalCode</em>.
	 */
	public void setPostalCode(String postalCode) {
		String _oldValue = this.postalCode;
		this.postalCode = postalCode;
		firePropertyChange("postalCode", _oldValue, postalCode);
	}

	/**
	 * Getter for <em>country</em>.
	 */

	public String getCountry() {
		return country;
	}

	/**
	 * Setter for <em>country</em>.
	 */
	public void setCountry(String country) {
		String _oldValue = this.country;
		this.country = country;
		firePropertyChange("country", _oldValue, country);
	}

	/**
	 * Getter for <em>isoCountry</em>.
	 */

	public CountryDto getIsoCountry() {
		return isoCountry;
	}

	/**
	 * Setter for <em>isoCountry</em>.
	 */
	public void setIsoCountry(CountryDto isoCountry) {
		checkDisposed();

		// The company is detached from the old country before the field changes. Otherwise the old
		// country would keep listing it after the switch.
		if (this.isoCountry != null) {
			/* detach from the old country's company list */
			this.isoCountry.internalRemoveFromCompanies(CompanyDto.this);
		}

		/* set the attribute */
		internalSetIsoCountry(isoCountry);

		// Re-read after the assignment, so a null argument only detaches and attaches nothing.
		if (this.isoCountry != null) {
			/* attach to the new country's company list */
			this.isoCountry.internalAddToCompanies(CompanyDto.this);
		}

	}

	/**
	 * Internal Setter for <em>isoCountry</em>. This method can be used as implementation of an opposite method to keep the model consistent.
	 */
	public void internalSetIsoCountry(CountryDto isoCountry) {
		// This method does not touch the country's company list. It is the hook the country side
		// calls, and calling back from here would recurse.
		CountryDto _oldValue = this.isoCountry;
		this.isoCountry = isoCountry;
		firePropertyChange("isoCountry", _oldValue, isoCountry);

	}

	/**
	 * Getter for <em>landline</em>.
	 */

	public String getLandline() {
		return landline;
	}

	/**
	 * Setter for <em>landline</em>.
	 */
	public void setLandline(String landline) {
		String _oldValue = this.landline;
		this.landline = landline;
		firePropertyChange("landline", _oldValue, landline);
	}

	/**
	 * Getter for <em>mobile</em>.
	 */

	public String getMobile() {
		return mobile;
	}

	/**
	 * Setter for <em>mobile</em>.
	 */
	public void setMobile(String mobile) {
		String _oldValue = this.mobile;
		this.mobile = mobile;
		firePropertyChange("mobile", _oldValue, mobile);
	}

	/**
	 * Getter for <em>fax</em>.
	 */

	public String getFax() {
		return fax;
	}

	/**
	 * Setter for <em>fax</em>.
	 */
	public void setFax(String fax) {
		String _oldValue = this.fax;
		this.fax = fax;
		firePropertyChange("fax", _oldValue, fax);
	}

	/**
	 * Getter for <em>cnumber</em>.
	 */

	public String getCnumber() {
		return cnumber;
	}

	/**
	 * Setter for <em>cnumber</em>.
	 */
	public void setCnumber(String cnumber) {
		String _oldValue = this.cnumber;
		this.cnumber = cnumber;
		firePropertyChange("cnumber", _oldValue, cnumber);
	}

	/**
	 * Getter for <em>addressNumber</em>.
	 */

	public String getAddressNumber() {
		return addressNumber;
	}

	/**
	 * Setter for <em>addressNumber</em>.
	 */
	public void setAddressNumber(String addressNumber) {
		String _oldValue = this.addressNumber;
		this.addressNumber = addressNumber;
		firePropertyChange("addressNumber", _oldValue, addressNumber);
	}

	/**
	 * Getter for <em>persons</em>.
	 */

	public List<PersonDto> getPersons() {
		// Callers get a read-only view; mutation must go through addToPersons or
		// removeFromPersons.
		return java.util.Collections.unmodifiableList(internalGetPersons());
	}

	/**
	 * Returns the internal storage of <em>persons</em>.
	 */
	public List<PersonDto> internalGetPersons() {
		// If the field is null, an empty plain list is created here, and the snapshot code then
		// takes the ArrayList branch.
		if (persons == null) {
			persons = new ArrayList<PersonDto>();
		}
		return persons;
	}

	/**
	 * Add to <em>persons</em>.
	 */
	public void addToPersons(final PersonDto personDto) {
		checkDisposed();
		// Adding only sets the person's company. The person's setter is expected to call
		// internalAddToPersons here, and that keeps both ends in step.
		personDto.setCompany(this);

	}

	/**
	 * Remove from <em>persons</em>.
	 */
	public void removeFromPersons(PersonDto personDto) {
		checkDisposed();
		// Removal clears the person's back reference, which in turn is expected to drop the person
		// from this list.
		personDto.setCompany(null);
	}

	/**
	 * Adds to the internal list of <em>persons</em>; outside mapping mode a change event is fired.
	 */
	public void internalAddToPersons(PersonDto personDto) {
		if (!MappingContext.isMappingMode()) {
			// save old list for firePropertyChange
			List<PersonDto> _oldList = null;
			Object _oldValue;
			// The snapshot of the old contents comes before the change. Passing the live list as
			// both old and new value would make them equal, and the change event would be dropped.
			if (internalGetPersons() instanceof AbstractOppositeDtoList) {
				// get a snapshot for equal check
				_oldValue = ((AbstractOppositeDtoList<?>) internalGetPersons()).copy();
			} else {
				_oldValue = new ArrayList<>(internalGetPersons());
			}

			// add new value
			internalGetPersons().add(personDto);
			// fire property change event
			firePropertyChange("persons", _oldValue, internalGetPersons());
		}
	}

	/**
	 * Removes from the internal list of <em>persons</em>; outside mapping mode a change event is fired.
	 */
	public void internalRemoveFromPersons(PersonDto personDto) {
		if (!MappingContext.isMappingMode()) {
			// save old list for firePropertyChange
			List<PersonDto> _oldList = null;
			Object _oldValue;
			if (internalGetPersons() instanceof AbstractOppositeDtoList) {
				// get a snapshot for equal check
				_oldValue = ((AbstractOppositeDtoList<?>) internalGetPersons()).copy();
			} else {
				_oldValue = new ArrayList<>(internalGetPersons());
			}

			// remove value
			internalGetPersons().remove(personDto);
			// fire property change event
			firePropertyChange("persons", _oldValue, internalGetPersons());
		} else {
			// In mapping mode the entry is removed without firing an event, so listeners are not
			// notified while the context is mapping.
			internalGetPersons().remove(personDto);
		}
	}

	public void setPersons(List<PersonDto> persons) {
		checkDisposed();
		/* remove old containees */
		for (PersonDto dto : internalGetPersons().toArray(new PersonDto[this.persons.size()])) {
			removeFromPersons(dto);
		}
		// A null argument leaves the collection empty after the old entries are detached.
		if(persons == null)
			return;
		// Each new entry is linked through its own setter. A person that already belongs to
		// another company is moved, not duplicated.
		for (PersonDto dto : persons) {
			addToPersons(dto);
		}
	}

	/**
	 * Getter for <em>orders</em>.
	 */

	public List<PurchaseOrderDto> getOrders() {
		return java.util.Collections.unmodifiableList(internalGetOrders());
	}

	/**
	 * Returns the internal storage of <em>orders</em>.
	 */
	public List<PurchaseOrderDto> internalGetOrders() {
		if (orders == null) {
			orders = new ArrayList<PurchaseOrderDto>();
		}
		return orders;
	}

	/**
	 * Add to <em>orders</em>.
	 */
	public void addToOrders(final PurchaseOrderDto purchaseOrderDto) {
		checkDisposed();
		purchaseOrderDto.setCompany(this);

	}

	/**
	 * Remove from <em>orders</em>.
	 */
	public void removeFromOrders(PurchaseOrderDto purchaseOrderDto) {
		checkDisposed();
		purchaseOrderDto.setCompany(null);
	}

	/**
	 * Adds to the internal list of <em>orders</em>; outside mapping mode a change event is fired.
	 */
	public void internalAddToOrders(PurchaseOrderDto purchaseOrderDto) {
		if (!MappingContext.isMappingMode()) {
			// save old list for firePropertyChange
			List<PurchaseOrderDto> _oldList = null;
			Object _oldValue;
			if (internalGetOrders() instanceof AbstractOppositeDtoList) {
				// get a snapshot for equal check
				_oldValue = ((AbstractOppositeDtoList<?>) internalGetOrders()).copy();
			} else {
				_oldValue = new ArrayList<>(internalGetOrders());
			}

			// add new value
			internalGetOrders().add(purchaseOrderDto);
			// fire property change event
			firePropertyChange("orders", _oldValue, internalGetOrders());
		}
	}

	/**
	 * Removes from the internal list of <em>orders</em>; outside mapping mode a change event is fired.
	 */
	public void internalRemoveFromOrders(PurchaseOrderDto purchaseOrderDto) {
		if (!MappingContext.isMappingMode()) {
			// save old list for firePropertyChange
			List<PurchaseOrderDto> _oldList = null;
			Object _oldValue;
			if (internalGetOrders() instanceof AbstractOppositeDtoList) {
				// get a snapshot for equal check
				_oldValue = ((AbstractOppositeDtoList<?>) internalGetOrders()).copy();
			} else {
				_oldValue = new ArrayList<>(internalGetOrders());
			}

			// remove value
			internalGetOrders().remove(purchaseOrderDto);
			// fire property change event
			firePropertyChange("orders", _oldValue, internalGetOrders());
		} else {
			internalGetOrders().remove(purchaseOrderDto);
		}
	}

	public void setOrders(List<PurchaseOrderDto> orders) {
		checkDisposed();
		/* remove old containees */
		for (PurchaseOrderDto dto : internalGetOrders().toArray(new PurchaseOrderDto[this.orders.size()])) {
			removeFromOrders(dto);
		}
		if(orders == null)
			return;
		for (PurchaseOrderDto dto : orders) {
			addToOrders(dto);
		}
	}

	/**
	 * Getter for <em>processSpecs</em>.
	 */

	public List<ProcessSpecDto> getProcessSpecs() {
		return java.util.Collections.unmodifiableList(internalGetProcessSpecs());
	}

	/**
	 * Returns the internal storage of <em>processSpecs</em>.
	 */
	public List<ProcessSpecDto> internalGetProcessSpecs() {
		if (processSpecs == null) {
			processSpecs = new ArrayList<ProcessSpecDto>();
		}
		return processSpecs;
	}

	/**
	 * Add to <em>processSpecs</em>.
	 */
	public void addToProcessSpecs(final ProcessSpecDto processSpecDto) {
		checkDisposed();
		processSpecDto.setCompany(this);

	}

	/**
	 * Remove from <em>processSpecs</em>.
	 */
	public void removeFromProcessSpecs(ProcessSpecDto processSpecDto) {
		checkDisposed();
		processSpecDto.setCompany(null);
	}

	/**
	 * Adds to the internal list of <em>processSpecs</em>; outside mapping mode a change event is fired.
	 */
	public void internalAddToProcessSpecs(ProcessSpecDto processSpecDto) {
		if (!MappingContext.isMappingMode()) {
			// save old list for firePropertyChange
			List<ProcessSpecDto> _oldList = null;
			Object _oldValue;
			if (internalGetProcessSpecs() instanceof AbstractOppositeDtoList) {
				// get a snapshot for equal check
				_oldValue = ((AbstractOppositeDtoList<?>) internalGetProcessSpecs()).copy();
			} else {
				_oldValue = new ArrayList<>(internalGetProcessSpecs());
			}

			// add new value
			internalGetProcessSpecs().add(processSpecDto);
			// fire property change event
			firePropertyChange("processSpecs", _oldValue, internalGetProcessSpecs());
		}
	}

	/**
	 * Removes from the internal list of <em>processSpecs</em>; outside mapping mode a change event is fired.
	 */
	public void internalRemoveFromProcessSpecs(ProcessSpecDto processSpecDto) {
		if (!MappingContext.isMappingMode()) {
			// save old list for firePropertyChange
			List<ProcessSpecDto> _oldList = null;
			Object _oldValue;
			if (internalGetProcessSpecs() instanceof AbstractOppositeDtoList) {
				// get a snapshot for equal check
				_oldValue = ((AbstractOppositeDtoList<?>) internalGetProcessSpecs()).copy();
			} else {
				_oldValue = new ArrayList<>(internalGetProcessSpecs());
			}

			// remove value
			internalGetProcessSpecs().remove(processSpecDto);
			// fire property change event
			firePropertyChange("processSpecs", _oldValue, internalGetProcessSpecs());
		} else {
			internalGetProcessSpecs().remove(processSpecDto);
		}
	}

	public void setProcessSpecs(List<ProcessSpecDto> processSpecs) {
		checkDisposed();
		/* remove old containees */
		for (ProcessSpecDto dto : internalGetProcessSpecs().toArray(new ProcessSpecDto[this.processSpecs.size()])) {
			removeFromProcessSpecs(dto);
		}
		if(processSpecs == null)
			return;
		for (ProcessSpecDto dto : processSpecs) {
			addToProcessSpecs(dto);
		}
	}

	/**
	 * Getter for <em>tickets</em>.
	 */

	public List<PelnonoTicketDto> getTickets() {
		return java.util.Collections.unmodifiableList(internalGetTickets());
	}

	/**
	 * Returns the internal storage of <em>tickets</em>.
	 */
	public List<PelnonoTicketDto> internalGetTickets() {
		if (tickets == null) {
			tickets = new ArrayList<PelnonoTicketDto>();
		}
		return tickets;
	}

	/**
	 * Add to <em>tickets</em>.
	 */
	public void addToTickets(final PelnonoTicketDto pelnonoTicketDto) {
		checkDisposed();
		pelnonoTicketDto.setCompany(this);

	}

	/**
	 * Remove from <em>tickets</em>.
	 */
	public void removeFromTickets(PelnonoTicketDto pelnonoTicketDto) {
		checkDisposed();
		pelnonoTicketDto.setCompany(null);
	}

	/**
	 * Adds to the internal list of <em>tickets</em>; outside mapping mode a change event is fired.
	 */
	public void internalAddToTickets(PelnonoTicketDto pelnonoTicketDto) {
		if (!MappingContext.isMappingMode()) {
			// save old list for firePropertyChange
			List<PelnonoTicketDto> _oldList = null;
			Object _oldValue;
			if (internalGetTickets() instanceof AbstractOppositeDtoList) {
				// get a snapshot for equal check
				_oldValue = ((AbstractOppositeDtoList<?>) internalGetTickets()).copy();
			} else {
				_oldValue = new ArrayList<>(internalGetTickets());
			}

			// add new value
			internalGetTickets().add(pelnonoTicketDto);
			// fire property change event
			firePropertyChange("tickets", _oldValue, internalGetTickets());
		}
	}

	/**
	 * Removes from the internal list of <em>tickets</em>; outside mapping mode a change event is fired.
	 */
	public void internalRemoveFromTickets(PelnonoTicketDto pelnonoTicketDto) {
		if (!MappingContext.isMappingMode()) {
			// save old list for firePropertyChange
			List<PelnonoTicketDto> _oldList = null;
			Object _oldValue;
			if (internalGetTickets() instanceof AbstractOppositeDtoList) {
				// get a snapshot for equal check
				_oldValue = ((AbstractOppositeDtoList<?>) internalGetTickets()).copy();
			} else {
				_oldValue = new ArrayList<>(internalGetTickets());
			}

			// remove value
			internalGetTickets().remove(pelnonoTicketDto);
			// fire property change event
			firePropertyChange("tickets", _oldValue, internalGetTickets());
		} else {
			internalGetTickets().remove(pelnonoTicketDto);
		}
	}

	public void setTickets(List<PelnonoTicketDto> tickets) {
		checkDisposed();
		/* remove old containees */
		for (PelnonoTicketDto dto : internalGetTickets().toArray(new PelnonoTicketDto[this.tickets.size()])) {
			removeFromTickets(dto);
		}
		if(tickets == null)
			return;
		for (PelnonoTicketDto dto : tickets) {
			addToTickets(dto);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object source = event.getSource();
		// Events are forwarded unchanged to the superclass handler.
		super.propertyChange(event);

	}

}
