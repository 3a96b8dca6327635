/*
 * Holds the persistent Company record of the helpdesk in table COMPANY: name and address text,
 * phone numbers, a lazily loaded Country reference, and four one-to-many lists of persons,
 * purchase orders, process specs and tickets. The public accessors call checkDisposed and then go
 * through the _persistence_get_/_persistence_set_ methods at the bottom. Those methods check the
 * fetch state and report each change, with its old and new value, before writing the field. The
 * public addTo/removeFrom methods never edit a list; they only set the child's company, while the
 * internalAddTo/internalRemoveFrom methods edit the lists directly. Before every insert and
 * update, makeName rebuilds shortname, and before removal all children are detached.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Filter;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * This class is a domain class contains persistence-able information.
 */
@Entity
@Table(name = "COMPANY", indexes = {
		@Index(name = "COMPANY_NUMBER_ADDRESSNUMBER", unique = true, columnList = "CNUMBER, ADDRESS_NUMBER"),
		@Index(name = "COMPANY_NAME", columnList = "SHORTNAME") })
public class Company extends Base
		implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
	/**
	 * Marker constructor for JPA
	 */
	public Company() {
	}

	/**
	 * Throws a runtime exception if this instance has already been disposed.
	 */
	private void checkDisposed() {
		// Disposal state comes from Base through isDisposed. The public accessors call this first,
		// so touching a disposed company fails with a RuntimeException whose message includes this
		// object's toString.
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Override
	@Dispose
	public void dispose() {
		// A second dispose call stops here, so disposing twice is a no-op and Base is reached only
		// once.
		if (isDisposed()) {
			return;
		}
		super.dispose();
	}

	// Shortname is read-only and is the domain key, but makeName overwrites it before each persist
	// and update, so a value passed to setShortname is replaced at the next save.
	@ReadOnly
	@DomainKey
	@Column(name = "SHORTNAME")
	private String shortname;

	public String getShortname() {
		checkDisposed();
		return _persistence_get_shortname();
	}

	public void setShortname(String shortname) {
		checkDisposed();
		_persistence_set_shortname(shortname);
	}

	@DomainDescription
	@Column(name = "LONGDESCRIPTION")
	private String longdescription;

	public String getLongdescription() {
		checkDisposed();
		return _persistence_get_longdescription();
	}

	public void setLongdescription(String longdescription) {
		checkDisposed();
		_persistence_set_longdescription(longdescription);
	}

	// Name1 and name2 also feed makeName, so changing them changes shortname at the next persist
	// or update.
	@Column(name = "NAME1")
	@Filter
	private String name1;

	public String getName1() {
		checkDisposed();
		return _persistence_get_name1();
	}

	public void setName1(String name1) {
		checkDisposed();
		_persistence_set_name1(name1);
	}

	@Column(name = "NAME2")
	@Filter
	private String name2;

	public String getName2() {
		checkDisposed();
		return _persistence_get_name2();
	}

	public void setName2(String name2) {
		checkDisposed();
		_persistence_set_name2(name2);
	}

	@Column(name = "ADDRESS1")
	@Filter
	private String address1;

	public String getAddress1() {
		checkDisposed();
		return _persistence_get_address1();
	}

	public void setAddress1(String address1) {
		checkDisposed();
		_persistence_set_address1(address1);
	}

	@Column(name = "ADDRESS2")
	@Filter
	private String address2;

	public String getAddress2() {
		checkDisposed();
		return _persistence_get_address2();
	}

	public void setAddress2(String address2) {
		checkDisposed();
		_persistence_set_address2(address2);
	}

	@Column(name = "CITY")
	@Filter
	private String city;

	public String getCity() {
		checkDisposed();
		return _persistence_get_city();
	}

	public void setCity(String city) {
		checkDisposed();
		_persistence_set_city(city);
	}

	@Column(name = "STATE_OR_PROVINCE")
	@Filter
	private String stateOrProvince;

	public String getStateOrProvince() {
		checkDisposed();
		return _persistence_get_stateOrProvince();
	}

	public void setStateOrProvince(String stateOrProvince) {
		checkDisposed();
		_persistence_set_stateOrProvince(stateOrProvince);
	}

	@Column(name = "POSTAL_CODE")
	@Filter
	private String postalCode;

	public String getPostalCode() {
		checkDisposed();
		return _persistence_get_postalCode();
	}

	public void setPostalCode(String postalCode) {
		checkDisposed();
		_persistence_set_postalCode(postalCode);
	}

	@Column(name = "COUNTRY")
	@Filter
	private String country;

	public String getCountry() {
		checkDisposed();
		return _persistence_get_country();
	}

	public void setCountry(String country) {
		checkDisposed();
		_persistence_set_country(country);
	}

	// The lazy reference really lives in _persistence_isoCountry_vh, and the field is refreshed
	// from that holder on every read, so code here should use the accessors rather than the field.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ISO_COUNTRY_ID")
	private Country isoCountry;

	public Country getIsoCountry() {
		checkDisposed();
		return _persistence_get_isoCountry();
	}

	// Order matters: the old country gets internalRemoveFromCompanies while it is still current,
	// then the reference is switched, then the new country gets internalAddToCompanies. Passing
	// null only detaches from the old country, and passing the same country again runs a remove
	// and then an add on it.
	public void setIsoCountry(Country isoCountry) {
		checkDisposed();
		if (_persistence_get_isoCountry() != null) {
			_persistence_get_isoCountry().internalRemoveFromCompanies(this);
		}
		internalSetIsoCountry(isoCountry);
		// bidirectional -----------------
		if (_persistence_get_isoCountry() != null) {
			_persistence_get_isoCountry().internalAddToCompanies(this);
		}
	}

	// Sets only this side, with no Country call and no disposed check; setIsoCountry calls it
	// between its two Country calls.
	public void internalSetIsoCountry(Country isoCountry) {
		_persistence_set_isoCountry(isoCountry);
	}

	@Column(name = "LANDLINE")
	@Filter
	private String landline;

	public String getLandline() {
		checkDisposed();
		return _persistence_get_landline();
	}

	public void setLandline(String landline) {
		checkDisposed();
		_persistence_set_landline(landline);
	}

	@Column(name = "MOBILE")
	@Filter
	private String mobile;

	public String getMobile() {
		checkDisposed();
		return _persistence_get_mobile();
	}

	public void setMobile(String mobile) {
		checkDisposed();
		_persistence_set_mobile(mobile);
	}

	@Column(name = "FAX")
	@Filter
	private String fax;

	public String getFax() {
		checkDisposed();
		return _persistence_get_fax();
	}

	public void setFax(String fax) {
		checkDisposed();
		_persistence_set_fax(fax);
	}

	// Together with addressNumber this forms the unique index COMPANY_NUMBER_ADDRESSNUMBER, so two
	// companies can share a cnumber only if their address numbers differ.
	@Column(name = "CNUMBER")
	private String cnumber;

	public String getCnumber() {
		checkDisposed();
		return _persistence_get_cnumber();
	}

	public void setCnumber(String cnumber) {
		checkDisposed();
		_persistence_set_cnumber(cnumber);
	}

	@Column(name = "ADDRESS_NUMBER")
	private String addressNumber;

	public String getAddressNumber() {
		checkDisposed();
		return _persistence_get_addressNumber();
	}

	public void setAddressNumber(String addressNumber) {
		checkDisposed();
		_persistence_set_addressNumber(addressNumber);
	}

	// This is the inverse side (mappedBy) of Person.company, so each Person row carries the link
	// and this list only mirrors it.
	@OneToMany(mappedBy = "company")
	@JoinColumn(name = "PERSONS_ID")
	@AsTable
	private List<Person> persons;  // not transient
	
	// Returns a read-only view over the live list. The view shows later changes but throws
	// UnsupportedOperationException on add or remove; use addToPersons or removeFromPersons
	// instead.
	public List<Person> getPersons() {
		checkDisposed();
		return Collections.unmodifiableList(internalGetPersons());		
	}
	
	// Detaches every current person, then attaches each new one. The loop walks a copy because
	// removeFromPersons may shrink the backing list while the loop runs. A null argument throws
	// NullPointerException in the second loop, after the old persons are already detached.
	public void setPersons(List<Person> persons) {
		for(Person oldElement : new ArrayList<>(internalGetPersons())) {
			removeFromPersons(oldElement);
		}
		for(Person newElement : persons) {
			addToPersons(newElement);
		}
	}

	// Creates the list on first use through the change-reporting setter, so callers get an empty
	// list rather than null.
	public List<Person> internalGetPersons() {
		if (_persistence_get_persons() == null) {
			_persistence_set_persons(new ArrayList<>());
		}
		return _persistence_get_persons();
	}

	// Only sets the person's company. This list changes only if Person.setCompany calls back into
	// internalAddToPersons. A null person throws NullPointerException.
	public void addToPersons(Person person) {
		checkDisposed();
		person.setCompany(this);
	}

	public void removeFromPersons(Person person) {
		checkDisposed();
		person.setCompany(null);
	}

	// Null is ignored, but duplicates are not checked, so adding the same person twice stores it
	// twice.
	public void internalAddToPersons(Person person) {
		if(person == null) {
			return;
		}
		internalGetPersons().add(person);
	}

	// List.remove drops only the first matching entry and silently ignores a person that is not in
	// the list.
	public void internalRemoveFromPersons(Person person) {
		internalGetPersons().remove(person);
	}
	
		
	// Same inverse-side pattern as persons, here mapped by PurchaseOrder.company.
	@OneToMany(mappedBy = "company")
	@JoinColumn(name = "ORDERS_ID")
	@AsTable
	private List<PurchaseOrder> orders;  // not transient
	
	public List<PurchaseOrder> getOrders() {
		checkDisposed();
		return Collections.unmodifiableList(internalGetOrders());		
	}
	
	// Same replace steps as setPersons: old orders are detached while walking a copy, then the new
	// ones are attached, and a null list fails only after the detaching.
	public void setOrders(List<PurchaseOrder> orders) {
		for(PurchaseOrder oldElement : new ArrayList<>(internalGetOrders())) {
			removeFromOrders(oldElement);
		}
		for(PurchaseOrder newElement : orders) {
			addToOrders(newElement);
		}
	}

	public List<PurchaseOrder> internalGetOrders() {
		if (_persistence_get_orders() == null) {
			_persistence_set_orders(new ArrayList<>());
		}
		return _persistence_get_orders();
	}

	// Only sets the order's company; this list changes only through a call back into
	// internalAddToOrders.
	public void addToOrders(PurchaseOrder purchaseOrder) {
		checkDisposed();
		purchaseOrder.setCompany(this);
	}

	public void removeFromOrders(PurchaseOrder purchaseOrder) {
		checkDisposed();
		purchaseOrder.setCompany(null);
	}

	public void internalAddToOrders(PurchaseOrder purchaseOrder) {
		if(purchaseOrder == null) {
			return;
		}
		internalGetOrders().add(purchaseOrder);
	}

	public void internalRemoveFromOrders(PurchaseOrder purchaseOrder) {
		internalGetOrders().remove(purchaseOrder);
	}
	
		
	// Inverse side of ProcessSpec.company, with the same add, remove and replace rules as persons
	// and orders.
	@OneToMany(mappedBy = "company")
	@JoinColumn(name = "PROCESS_SPECS_ID")
	@AsTable
	private List<ProcessSpec> processSpecs;  // not transient
	
	public List<ProcessSpec> getProcessSpecs() {
		checkDisposed();
		return Collections.unmodifiableList(internalGetProcessSpecs());		
	}
	
	public void setProcessSpecs(List<ProcessSpec> processSpecs) {
		for(ProcessSpec oldElement : new ArrayList<>(internalGetProcessSpecs())) {
			removeFromProcessSpecs(oldElement);
		}
		for(ProcessSpec newElement : processSpecs) {
			addToProcessSpecs(newElement);
		}
	}

	public List<ProcessSpec> internalGetProcessSpecs() {
		if (_persistence_get_processSpecs() == null) {
			_persistence_set_processSpecs(new ArrayList<>());
		}
		return _persistence_get_processSpecs();
	}

	public void addToProcessSpecs(ProcessSpec processSpec) {
		checkDisposed();
		processSpec.setCompany(this);
	}

	public void removeFromProcessSpecs(ProcessSpec processSpec) {
		checkDisposed();
		processSpec.setCompany(null);
	}

	public void internalAddToProcessSpecs(ProcessSpec processSpec) {
		if(processSpec == null) {
			return;
		}
		internalGetProcessSpecs().add(processSpec);
	}

	public void internalRemoveFromProcessSpecs(ProcessSpec processSpec) {
		internalGetProcessSpecs().remove(processSpec);
	}
	
		
	// Inverse side of PelnonoTicket.company; unlike the other three lists it has no @AsTable
	// marker.
	@OneToMany(mappedBy = "company")
	@JoinColumn(name = "TICKETS_ID")
	private List<PelnonoTicket> tickets;  // not transient
	
	public List<PelnonoTicket> getTickets() {
		checkDisposed();
		return Collections.unmodifiableList(internalGetTickets());		
	}
	
	// Detaches over a copy and then attaches, like the other list setters, with the same failure
	// on a null list.
	public void setTickets(List<PelnonoTicket> tickets) {
		for(PelnonoTicket oldElement : new ArrayList<>(internalGetTickets())) {
			removeFromTickets(oldElement);
		}
		for(PelnonoTicket newElement : tickets) {
			addToTickets(newElement);
		}
	}

	public List<PelnonoTicket> internalGetTickets() {
		if (_persistence_get_tickets() == null) {
			_persistence_set_tickets(new ArrayList<>());
		}
		return _persistence_get_tickets();
	}

	public void addToTickets(PelnonoTicket pelnonoTicket) {
		checkDisposed();
		pelnonoTicket.setCompany(this);
	}

	public void removeFromTickets(PelnonoTicket pelnonoTicket) {
		checkDisposed();
		pelnonoTicket.setCompany(null);
	}

	public void internalAddToTickets(PelnonoTicket pelnonoTicket) {
		if(pelnonoTicket == null) {
			return;
		}
		internalGetTickets().add(pelnonoTicket);
	}

	public void internalRemoveFromTickets(PelnonoTicket pelnonoTicket) {
		internalGetTickets().remove(pelnonoTicket);
	}
	
	

	// Runs before every insert and update and rebuilds shortname from nothing, appending each
	// non-null part with its separator. For example, cnumber "100", addressNumber "2", name1
	// "Acme" and name2 null give "100 - ", then "100 - 2 - ", then "100 - 2 - Acme ", and after
	// the trim "100 - 2 - Acme". Cnumber alone yields "100 -", because the trim removes only the
	// trailing space and not the dash.
	@PreUpdate
	@PrePersist
	public void makeName() {
		_persistence_set_shortname("");
		if (_persistence_get_cnumber() != null) {
			_persistence_set_shortname(_persistence_get_shortname() + _persistence_get_cnumber() + " - ");
		}
		if (_persistence_get_addressNumber() != null) {
			_persistence_set_shortname(_persistence_get_shortname() + _persistence_get_addressNumber() + " - ");
		}
		if (_persistence_get_name1() != null) {
			_persistence_set_shortname(_persistence_get_shortname() + _persistence_get_name1() + " ");
		}
		if (_persistence_get_name2() != null) {
			_persistence_set_shortname(_persistence_get_shortname() + _persistence_get_name2());
		}
		// Trimming drops the space left after the last part, and also any spaces at the start of
		// name1 or at the end of name2.
		_persistence_set_shortname(_persistence_get_shortname().trim());
	}

	// Before the company is deleted, every child in all four lists gets its company set to null.
	// Each loop walks a copy, since each removal may change the list being walked.
	@Override
	@PreRemove
	protected void preRemove() {

		// bidirectional --------
		for(Person oldElement : new ArrayList<>(internalGetPersons())) {
			removeFromPersons(oldElement);
		}
		// bidirectional --------
		for(PurchaseOrder oldElement : new ArrayList<>(internalGetOrders())) {
			removeFromOrders(oldElement);
		}
		// bidirectional --------
		for(ProcessSpec oldElement : new ArrayList<>(internalGetProcessSpecs())) {
			removeFromProcessSpecs(oldElement);
		}
		// bidirectional --------
		for(PelnonoTicket oldElement : new ArrayList<>(internalGetTickets())) {
			removeFromTickets(oldElement);
		}
		
		
		
	}

	static final long serialVersionUID = -720684185632266499L ;
	
	// Runs on a copy. The isoCountry holder is cloned so the copy does not share it with the
	// source, and the listener, fetch group, session and primary key are cleared, so the copy
	// carries none of the source's persistence state.
	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		if (_persistence_isoCountry_vh != null) {
			_persistence_isoCountry_vh = (WeavedAttributeValueHolderInterface) _persistence_isoCountry_vh.clone();
		}
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}
	

	
	// Builds a fresh Company through the factory constructor below, for callers that hold only a
	// PersistenceObject.
	@Override
	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject factory) {
		return new Company(factory);
	}
	
	public Company(org.eclipse.persistence.internal.descriptors.PersistenceObject factory) {
		super(factory);
	}
	
	// Returns the raw field for an attribute name, so isoCountry comes from the field and not from
	// its holder. Names are compared with ==, so a name matches only when the very same String
	// instance is passed, such as the same interned literal; any other name goes to the
	// superclass.
	@Override
	public Object _persistence_get(String name) {
		if (name == "country") return country;
		if (name == "tickets") return tickets;
		if (name == "city") return city;
		if (name == "postalCode") return postalCode;
		if (name == "processSpecs") return processSpecs;
		if (name == "cnumber") return cnumber;
		if (name == "fax") return fax;
		if (name == "isoCountry") return isoCountry;
		if (name == "address2") return address2;
		if (name == "address1") return address1;
		if (name == "mobile") return mobile;
		if (name == "shortname") return shortname;
		if (name == "persons") return persons;
		if (name == "stateOrProvince") return stateOrProvince;
		if (name == "longdescription") return longdescription;
		if (name == "addressNumber") return addressNumber;
		if (name == "orders") return orders;
		if (name == "landline") return landline;
		if (name == "name2") return name2;
		if (name == "name1") return name1;
		return super._persistence_get(name);
	}
	
	// Writes the raw field with no fetch check, no change event and no back-reference updates.
	// Lists are cast to raw List, so a wrong element type is not caught here. For isoCountry the
	// holder is left alone, and the next _persistence_get_isoCountry overwrites the field with the
	// holder's value.
	@Override
	public void _persistence_set(String name, Object value) {
		if (name == "country") {
			country = (String)value;
			return;
		}
		if (name == "tickets") {
			tickets = (List)value;
			return;
		}
		if (name == "city") {
			city = (String)value;
			return;
		}
		if (name == "postalCode") {
			postalCode = (String)value;
			return;
		}
		if (name == "processSpecs") {
			processSpecs = (List)value;
			return;
		}
		if (name == "cnumber") {
			cnumber = (String)value;
			return;
		}
		if (name == "fax") {
			fax = (String)value;
			return;
		}
		if (name == "isoCountry") {
			isoCountry = (Country)value;
			return;
		}
		if (name == "address2") {
			address2 = (String)value;
			return;
		}
		if (name == "address1") {
			address1 = (String)value;
			return;
		}
		if (name == "mobile") {
			mobile = (String)value;
			return;
		}
		if (name == "shortname") {
			shortname = (String)value;
			return;
		}
		if (name == "persons") {
			persons = (List)value;
			return;
		}
		if (name == "stateOrProvince") {
			stateOrProvince = (String)value;
			return;
		}
		if (name == "longdescription") {
			longdescription = (String)value;
			return;
		}
		if (name == "addressNumber") {
			addressNumber = (String)value;
			return;
		}
		if (name == "orders") {
			orders = (List)value;
			return;
		}
		if (name == "landline") {
			landline = (String)value;
			return;
		}
		if (name == "name2") {
			name2 = (String)value;
			return;
		}
		if (name == "name1") {
			name1 = (String)value;
			return;
		}
		super._persistence_set(name, value);
	}
	
	// Every plain attribute below follows this pattern. The getter calls _persistence_checkFetched
	// before reading. The setter calls _persistence_checkFetchedForSet, then reports the change
	// while the field still has the old value, and only then assigns it; swapping the last two
	// steps would report the new value as the old one.
	public String _persistence_get_country() {
		_persistence_checkFetched("country");
		return country;
	}
	public void _persistence_set_country(String _persistence_value) {
		_persistence_checkFetchedForSet("country");
		_persistence_propertyChange("country", this.country, _persistence_value);
		country = _persistence_value;
	}
	// The list accessors pass the stored list itself, not a copy, so internalGetTickets and the
	// add and remove helpers edit it in place.
	public List _persistence_get_tickets() {
		_persistence_checkFetched("tickets");
		return tickets;
	}
	public void _persistence_set_tickets(List _persistence_value) {
		_persistence_checkFetchedForSet("tickets");
		_persistence_propertyChange("tickets", this.tickets, _persistence_value);
		tickets = _persistence_value;
	}
	public String _persistence_get_city() {
		_persistence_checkFetched("city");
		return city;
	}
	public void _persistence_set_city(String _persistence_value) {
		_persistence_checkFetchedForSet("city");
		_persistence_propertyChange("city", this.city, _persistence_value);
		city = _persistence_value;
	}
	public String _persistence_get_postalCode() {
		_persistence_checkFetched("postalCode");
		return postalCode;
	}
	public void _persistence_set_postalCode(String _persistence_value) {
		_persistence_checkFetchedForSet("postalCode");
		_persistence_propertyChange("postalCode", this.postalCode, _persistence_value);
		postalCode = _persistence_value;
	}
	public List _persistence_get_processSpecs() {
		_persistence_checkFetched("processSpecs");
		return processSpecs;
	}
	public void _persistence_set_processSpecs(List _persistence_value) {
		_persistence_checkFetchedForSet("processSpecs");
		_persistence_propertyChange("processSpecs", this.processSpecs, _persistence_value);
		processSpecs = _persistence_value;
	}
	public String _persistence_get_cnumber() {
		_persistence_checkFetched("cnumber");
		return cnumber;
	}
	public void _persistence_set_cnumber(String _persistence_value) {
		_persistence_checkFetchedForSet("cnumber");
		_persistence_propertyChange("cnumber", this.cnumber, _persistence_value);
		cnumber = _persistence_value;
	}
	public String _persistence_get_fax() {
		_persistence_checkFetched("fax");
		return fax;
	}
	public void _persistence_set_fax(String _persistence_value) {
		_persistence_checkFetchedForSet("fax");
		_persistence_propertyChange("fax", this.fax, _persistence_value);
		fax = _persistence_value;
	}
	// Holds the lazy isoCountry reference. It is transient for JPA and for XML binding, so it is
	// neither mapped nor marshalled, and it stays null until first use.
	@Transient @XmlTransient protected WeavedAttributeValueHolderInterface _persistence_isoCountry_vh;
	// On first use, wraps the current field value in a plain ValueHolder flagged as newly created,
	// so the holder getter knows it must resync.
	protected void _persistence_initialize_isoCountry_vh() {
		if (_persistence_isoCountry_vh == null) {
			_persistence_isoCountry_vh = new ValueHolder(isoCountry);
			_persistence_isoCountry_vh.setIsNewlyWeavedValueHolder(true);
		}
	}
	// When the holder is coordinated with the property or is newly created, the current value is
	// read and pushed back through the setter if it differs, which also fires a change event.
	public WeavedAttributeValueHolderInterface _persistence_get_isoCountry_vh() {
		_persistence_initialize_isoCountry_vh();
		if (_persistence_isoCountry_vh.isCoordinatedWithProperty() || _persistence_isoCountry_vh.isNewlyWeavedValueHolder()) {
			Country isoCountry = _persistence_get_isoCountry();
			if (isoCountry != _persistence_isoCountry_vh.getValue()) {
				_persistence_set_isoCountry(isoCountry);
			}
		}
		return _persistence_isoCountry_vh;
	}
	// If the new holder is instantiated, its value is copied into the field through the setter
	// when it differs; otherwise the field is cleared, so the next read takes the value from the
	// holder.
	public void _persistence_set_isoCountry_vh(WeavedAttributeValueHolderInterface _persistence_value_vh) {
		_persistence_isoCountry_vh = _persistence_value_vh;
		if (_persistence_value_vh.isInstantiated()) {
			Country isoCountry = _persistence_get_isoCountry();
			Object isoCountry_vh_value = _persistence_value_vh.getValue();
			if (isoCountry != isoCountry_vh_value) {
				_persistence_set_isoCountry((Country)isoCountry_vh_value);
			}
		} else {
			this.isoCountry = null;
		}
	}
	// Reads through the holder every time; getValue may load the country lazily, and the field is
	// overwritten with the result.
	public Country _persistence_get_isoCountry() {
		_persistence_checkFetched("isoCountry");
		_persistence_initialize_isoCountry_vh();
		isoCountry = (Country)_persistence_isoCountry_vh.getValue();
		return isoCountry;
	}
	// The field is first refreshed from the holder so that the change event carries the real old
	// value and not a stale field; then the new value goes into both the field and the holder.
	public void _persistence_set_isoCountry(Country _persistence_value) {
		_persistence_checkFetchedForSet("isoCountry");
		_persistence_initialize_isoCountry_vh();
		this.isoCountry = (Country)_persistence_isoCountry_vh.getValue();
		_persistence_propertyChange("isoCountry", this.isoCountry, _persistence_value);
		isoCountry = _persistence_value;
		_persistence_isoCountry_vh.setValue(isoCountry);
	}
	public String _persistence_get_address2() {
		_persistence_checkFetched("address2");
		return address2;
	}
	public void _persistence_set_address2(String _persistence_value) {
		_persistence_checkFetchedForSet("address2");
		_persistence_propertyChange("address2", this.address2, _persistence_value);
		address2 = _persistence_value;
	}
	public String _persistence_get_address1() {
		_persistence_checkFetched("address1");
		return address1;
	}
	public void _persistence_set_address1(String _persistence_value) {
		_persistence_checkFetchedForSet("address1");
		_persistence_propertyChange("address1", this.address1, _persistence_value);
		address1 = _persistence_value;
	}
	public String _persistence_get_mobile() {
		_persistence_checkFetched("mobile");
		return mobile;
	}
	public void _persistence_set_mobile(String _persistence_value) {
		_persistence_checkFetchedForSet("mobile");
		_persistence_propertyChange("mobile", this.mobile, _persistence_value);
		mobile = _persistence_value;
	}
	// Because makeName writes through this setter, one makeName call fires from two to six
	// shortname change events: the reset, up to four appends, and the trim.
	public String _persistence_get_shortname() {
		_persistence_checkFetched("shortname");
		return shortname;
	}
	public void _persistence_set_shortname(String _persistence_value) {
		_persistence_checkFetchedForSet("shortname");
		_persistence_propertyChange("shortname", this.shortname, _persistence_value);
		shortname = _persistence_value;
	}
	// The first internalGetPersons call creates the list through this setter, so that first use is
	// reported as a change from null to an empty list.
	public List _persistence_get_persons() {
		_persistence_checkFetched("persons");
		return persons;
	}
	public void _persistence_set_persons(List _persistence_value) {
		_persistence_checkFetchedForSet("persons");
		_persistence_propertyChange("persons", this.persons, _persistence_value);
		persons = _persistence_value;
	}
	public String _persistence_get_stateOrProvince() {
		_persistence_checkFetched("stateOrProvince");
		return stateOrProvince;
	}
	public void _persistence_set_stateOrProvince(String _persistence_value) {
		_persistence_checkFetchedForSet("stateOrProvince");
		_persistence_propertyChange("stateOrProvince", this.stateOrProvince, _persistence_value);
		stateOrProvince = _persistence_value;
	}
	public String _persistence_get_longdescription() {
		_persistence_checkFetched("longdescription");
		return longdescription;
	}
	public void _persistence_set_longdescription(String _persistence_value) {
		_persistence_checkFetchedForSet("longdescription");
		_persistence_propertyChange("longdescription", this.longdescription, _persistence_value);
		longdescription = _persistence_value;
	}
	public String _persistence_get_addressNumber() {
		_persistence_checkFetched("addressNumber");
		return addressNumber;
	}
	public void _persistence_set_addressNumber(String _persistence_value) {
		_persistence_checkFetchedForSet("addressNumber");
		_persistence_propertyChange("addressNumber", this.addressNumber, _persistence_value);
		addressNumber = _persistence_value;
	}
	public List _persistence_get_orders() {
		_persistence_checkFetched("orders");
		return orders;
	}
	public void _persistence_set_orders(List _persistence_value) {
		_persistence_checkFetchedForSet("orders");
		_persistence_propertyChange("orders", this.orders, _persistence_value);
		orders = _persistence_value;
	}
	public String _persistence_get_landline() {
		_persistence_checkFetched("landline");
		return landline;
	}
	public void _persistence_set_landline(String _persistence_value) {
		_persistence_checkFetchedForSet("landline");
		_persistence_propertyChange("landline", this.landline, _persistence_value);
		landline = _persistence_value;
	}
	public String _persistence_get_name2() {
		_persistence_checkFetched("name2");
		return name2;
	}
	public void _persistence_set_name2(String _persistence_value) {
		_persistence_checkFetchedForSet("name2");
		_persistence_propertyChange("name2", this.name2, _persistence_value);
		name2 = _persistence_value;
	}
	// makeName reads name1 through this getter during persist and update, so the fetch check also
	// applies there.
	public String _persistence_get_name1() {
		_persistence_checkFetched("name1");
		return name1;
	}
	public void _persistence_set_name1(String _persistence_value) {
		_persistence_checkFetchedForSet("name1");
		_persistence_propertyChange("name1", this.name1, _persistence_value);
		name1 = _persistence_value;
	}
}
