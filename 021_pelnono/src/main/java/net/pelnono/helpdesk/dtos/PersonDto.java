/*
 * Holds a person's name, address, contact data and portrait as bindable properties, and keeps both
 * ends of each of its relations in step. Each plain setter stores the value and fires a property
 * change carrying the old and new values. The links to a country and a company, and the lists of
 * assignees, tickets and comments, change through paired methods: a public setter or
 * addTo/removeFrom call, and internal methods that edit this side's field or list and announce the
 * change. The lists are installed at construction as lazily loaded opposite lists, and the public
 * relation mutators throw once the object is disposed.
 */
package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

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
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;

/**
 * DTO for a person. The three list fields are the inverse side of relations owned by AssigneeDto,
 * PelnonoTicketDto and TicketCommentDto, so those lists change only through the other side's
 * setters.
 */
public class PersonDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {

	private String firstName;

	private String lastName;

	private Gender gender;

	@DomainKey
	@ReadOnly
	private String shortname;

	private String longdescription;

	private String address1;

	private String address2;

	private String city;

	private String stateOrProvince;

	private String postalCode;

	private String country;

	@DomainReference
	@FilterDepth(depth = 0)
	private CountryDto isoCountry;

	private String landline;

	private String mobile;

	private String fax;

	private String email;
	
	@DomainReference
	@FilterDepth(depth = 0)
	private CompanyDto company;

	@Properties(properties = @Property(key = "Blob", value = "1"))
	private String portrait;

		
	/**
	 * The constructor replaces each of the three lists with an opposite list; if the field is ever
	 * null, its internalGet method refills it with an empty ArrayList.
	 */
	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<AssigneeDto> assignees;

		
	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<PelnonoTicketDto> tickets;

		
	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<TicketCommentDto> comments;

		
	/**
	 * Runs installLazyCollections so that all three lists exist before any accessor is called.
	 */
	public PersonDto() {
		installLazyCollections();
	}

	@Override	
	protected void installLazyCollections() {
		// The superclass part runs first. Each list is then bound to the current mapping context,
		// the element type, the path of the back-reference on that element (for example
		// "person.id" on AssigneeDto) and a supplier of this person's id.
		super.installLazyCollections();
		// The intersection cast makes the lambda Serializable, so the list can be serialized along
		// with the DTO. The supplier reads the id each time it is called, not when the list is
		// built.
		assignees = new OppositeDtoList<>(MappingContext.getCurrent(), AssigneeDto.class, "person.id", (Supplier<Object> & Serializable)()-> getId(),this);
		tickets = new OppositeDtoList<>(MappingContext.getCurrent(), PelnonoTicketDto.class, "reportedby.id", (Supplier<Object> & Serializable)()-> getId(),this);
		comments = new OppositeDtoList<>(MappingContext.getCurrent(), TicketCommentDto.class, "commentedby.id", (Supplier<Object> & Serializable)()-> getId(),this);
	}

	/**
	 * Guards the relation mutators: any call after dispose throws a RuntimeException whose message
	 * names this object.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Override
	@Dispose
	public void dispose() {
		// A second dispose returns here, so along this path the superclass is disposed only once.
		if (isDisposed()) {
			return;
		}
		super.dispose();
	}

	public String getFirstName() {
		return this.firstName;
	}

	public void setFirstName(String firstName) {
		String oldFirstName = this.firstName;
		this.firstName = firstName;
		firePropertyChange("firstName", oldFirstName, firstName);
	}

	public String getLastName() {
		return this.lastName;
	}

	public void setLastName(String lastName) {
		String oldLastName = this.lastName;
		this.lastName = lastName;
		firePropertyChange("lastName", oldLastName, lastName);
	}

	public Gender getGender() {
		return this.gender;
	}

	public void setGender(Gender gender) {
		Gender oldGender = this.gender;
		this.gender = gender;
		firePropertyChange("gender", oldGender, gender);
	}

	public String getShortname() {
		return this.shortname;
	}

	public void setShortname(String shortname) {
		String oldShortname = this.shortname;
		this.shortname = shortname;
		firePropertyChange("shortname", oldShortname, shortname);
	}

	public String getLongdescription() {
		return this.longdescription;
	}

	public void setLongdescription(String longdescription) {
		String oldLongdescription = this.longdescription;
		this.longdescription = longdescription;
		firePropertyChange("longdescription", oldLongdescription, longdescription);
	}

	public String getAddress1() {
		return this.address1;
	}

	public void setAddress1(String address1) {
		String oldAddress1 = this.address1;
		this.address1 = address1;
		firePropertyChange("address1", oldAddress1, address1);
	}

	public String getAddress2() {
		return this.address2;
	}

	public void setAddress2(String address2) {
		String oldAddress2 = this.address2;
		this.address2 = address2;
		firePropertyChange("address2", oldAddress2, address2);
	}

	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		String oldCity = this.city;
		this.city = city;
		firePropertyChange("city", oldCity, city);
	}

	public String getStateOrProvince() {
		return this.stateOrProvince;
	}

	public void setStateOrProvince(String stateOrProvince) {
		String oldStateOrProvince = this.stateOrProvince;
		this.stateOrProvince = stateOrProvince;
		firePropertyChange("stateOrProvince", oldStateOrProvince, stateOrProvince);
	}

	public String getPostalCode() {
		return this.postalCode;
	}

	public void setPostalCode(String postalCode) {
		String oldPostalCode = this.postalCode;
		this.postalCode = postalCode;
		firePropertyChange("postalCode", oldPostalCode, postalCode);
	}

	public String getCountry() {
		return this.country;
	}

	public void setCountry(String country) {
		String oldCountry = this.country;
		this.country = country;
		firePropertyChange("country", oldCountry, country);
	}

	public CountryDto getIsoCountry() {
		return this.isoCountry;
	}

	/**
	 * Moves this person between countries in three steps. It leaves the old country's persons
	 * list, stores the new value with an event, then joins the new country's list. For example,
	 * moving from A to B: A drops this person, the field becomes B, and B adds this person.
	 * Passing null performs only the drop, and passing the current country drops it and adds it
	 * again.
	 */
	public void setIsoCountry(CountryDto isoCountry) {
		checkDisposed();
		if (this.isoCountry != null) {
			this.isoCountry.internalRemoveFromPersons(this);
		}
		internalSetIsoCountry(isoCountry);
		if (this.isoCountry != null) {
			this.isoCountry.internalAddToPersons(this);
		}
	}
	
	/**
	 * Sets the field and fires "isoCountry" without touching any country's persons list, so the
	 * caller must keep that list in step.
	 */
	public void internalSetIsoCountry(CountryDto isoCountry) {
		CountryDto oldIsoCountry = this.isoCountry;
		this.isoCountry = isoCountry;
		firePropertyChange("isoCountry", oldIsoCountry, isoCountry);
	}

	public String getLandline() {
		return this.landline;
	}

	public void setLandline(String landline) {
		String oldLandline = this.landline;
		this.landline = landline;
		firePropertyChange("landline", oldLandline, landline);
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		String oldMobile = this.mobile;
		this.mobile = mobile;
		firePropertyChange("mobile", oldMobile, mobile);
	}

	public String getFax() {
		return this.fax;
	}

	public void setFax(String fax) {
		String oldFax = this.fax;
		this.fax = fax;
		firePropertyChange("fax", oldFax, fax);
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		String oldEmail = this.email;
		this.email = email;
		firePropertyChange("email", oldEmail, email);
	}

	public CompanyDto getCompany() {
		return this.company;
	}

	/**
	 * Uses the same leave, store, join sequence as setIsoCountry, applied to the company's persons
	 * list.
	 */
	public void setCompany(CompanyDto company) {
		checkDisposed();
		if (this.company != null) {
			this.company.internalRemoveFromPersons(this);
		}
		internalSetCompany(company);
		if (this.company != null) {
			this.company.internalAddToPersons(this);
		}
	}
	
	/**
	 * Sets the field and fires "company" but leaves every company's list untouched.
	 */
	public void internalSetCompany(CompanyDto company) {
		CompanyDto oldCompany = this.company;
		this.company = company;
		firePropertyChange("company", oldCompany, company);
	}

	public String getPortrait() {
		return this.portrait;
	}

	public void setPortrait(String portrait) {
		String oldPortrait = this.portrait;
		this.portrait = portrait;
		firePropertyChange("portrait", oldPortrait, portrait);
	}

	/**
	 * Returns a read-only view over the live list. Changes go through addToAssignees,
	 * removeFromAssignees or setAssignees.
	 */
	public List<AssigneeDto> getAssignees() {
		return Collections.unmodifiableList(internalGetAssignees());
	}

	/**
	 * Returns the backing list itself, not a copy, so the internal methods can add to and remove
	 * from it directly.
	 */
	public List<AssigneeDto> internalGetAssignees() {
		if (this.assignees == null) {
			this.assignees = new ArrayList<>();
		}
		return this.assignees;
	}

	/**
	 * Makes the link from the assignee's side by setting its person to this person. A null
	 * argument fails with a NullPointerException.
	 */
	public void addToAssignees(AssigneeDto assigneeDto) {
		checkDisposed();
		assigneeDto.setPerson(this);
	}

	/**
	 * Clears the assignee's person link, whichever person it currently points to.
	 */
	public void removeFromAssignees(AssigneeDto assigneeDto) {
		checkDisposed();
		assigneeDto.setPerson(null);
	}

	/**
	 * Outside mapping mode it takes a snapshot, adds the element, and fires "assignees" with the
	 * snapshot as the old value and the live list as the new value. In mapping mode nothing is
	 * added and no event fires.
	 */
	public void internalAddToAssignees(AssigneeDto assigneeDto) {
		if (!MappingContext.isMappingMode()) {
			List<AssigneeDto> oldList = null;
			Object oldValue;
			// An opposite list supplies its own copy, and any other list is copied into a new
			// ArrayList. Without a separate snapshot, the old and new values would be the same
			// object.
			if (internalGetAssignees() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<AssigneeDto>) internalGetAssignees()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetAssignees());
			}
			internalGetAssignees().add(assigneeDto);
			firePropertyChange("assignees", oldValue, internalGetAssignees());
		}
	}

	/**
	 * Unlike the add path, removal also happens in mapping mode, just without an event.
	 */
	public void internalRemoveFromAssignees(AssigneeDto assigneeDto) {
		if (!MappingContext.isMappingMode()) {
			List<AssigneeDto> oldList = null;
			Object oldValue;
			if (internalGetAssignees() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<AssigneeDto>) internalGetAssignees()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetAssignees());
			}
			internalGetAssignees().remove(assigneeDto);
			firePropertyChange("assignees", oldValue, internalGetAssignees());
		} else {
			internalGetAssignees().remove(assigneeDto);
		}
	}

	/**
	 * Replaces the whole relation: every current assignee is detached, then each given one is
	 * attached. For example, with two current and three given, two removeFromAssignees calls are
	 * followed by three addToAssignees calls. A null list leaves the relation empty.
	 */
	public void setAssignees(List<AssigneeDto> assignees) {
		checkDisposed();
		// internalGetAssignees runs before the array size is read, so the field is non-null at
		// that point. Looping over an array copy keeps the loop unaffected by changes made to the
		// list while it runs.
		for (AssigneeDto dto : internalGetAssignees().toArray(new AssigneeDto[this.assignees.size()])) {
			removeFromAssignees(dto);
		}
		if (assignees == null) {
			return;
		}
		for (AssigneeDto dto : assignees) {
			addToAssignees(dto);
		}
	}

	public List<PelnonoTicketDto> getTickets() {
		return Collections.unmodifiableList(internalGetTickets());
	}

	public List<PelnonoTicketDto> internalGetTickets() {
		if (this.tickets == null) {
			this.tickets = new ArrayList<>();
		}
		return this.tickets;
	}

	/**
	 * Links through the ticket's reportedby property, which is the path the tickets list is keyed
	 * on.
	 */
	public void addToTickets(PelnonoTicketDto pelnonoTicketDto) {
		checkDisposed();
		pelnonoTicketDto.setReportedby(this);
	}

	public void removeFromTickets(PelnonoTicketDto pelnonoTicketDto) {
		checkDisposed();
		pelnonoTicketDto.setReportedby(null);
	}

	/**
	 * Follows the same snapshot, add and fire pattern as internalAddToAssignees, under the
	 * "tickets" property.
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
	 * Detaches every current ticket, then attaches each given one. A null list leaves the relation
	 * empty.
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

	public List<TicketCommentDto> getComments() {
		return Collections.unmodifiableList(internalGetComments());
	}

	public List<TicketCommentDto> internalGetComments() {
		if (this.comments == null) {
			this.comments = new ArrayList<>();
		}
		return this.comments;
	}

	/**
	 * Links through the comment's commentedby property, which is the path the comments list is
	 * keyed on.
	 */
	public void addToComments(TicketCommentDto ticketCommentDto) {
		checkDisposed();
		ticketCommentDto.setCommentedby(this);
	}

	public void removeFromComments(TicketCommentDto ticketCommentDto) {
		checkDisposed();
		ticketCommentDto.setCommentedby(null);
	}

	/**
	 * Takes a snapshot, adds and fires "comments" outside mapping mode. In mapping mode it does
	 * nothing.
	 */
	public void internalAddToComments(TicketCommentDto ticketCommentDto) {
		if (!MappingContext.isMappingMode()) {
			List<TicketCommentDto> oldList = null;
			Object oldValue;
			if (internalGetComments() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<TicketCommentDto>) internalGetComments()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetComments());
			}
			internalGetComments().add(ticketCommentDto);
			firePropertyChange("comments", oldValue, internalGetComments());
		}
	}

	/**
	 * Removes in both modes, but fires "comments" only outside mapping mode.
	 */
	public void internalRemoveFromComments(TicketCommentDto ticketCommentDto) {
		if (!MappingContext.isMappingMode()) {
			List<TicketCommentDto> oldList = null;
			Object oldValue;
			if (internalGetComments() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<TicketCommentDto>) internalGetComments()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetComments());
			}
			internalGetComments().remove(ticketCommentDto);
			firePropertyChange("comments", oldValue, internalGetComments());
		} else {
			internalGetComments().remove(ticketCommentDto);
		}
	}

	/**
	 * Detaches every current comment, then attaches each given one. A null list leaves the
	 * relation empty.
	 */
	public void setComments(List<TicketCommentDto> comments) {
		checkDisposed();
		for (TicketCommentDto dto : internalGetComments().toArray(new TicketCommentDto[this.comments.size()])) {
			removeFromComments(dto);
		}
		if (comments == null) {
			return;
		}
		for (TicketCommentDto dto : comments) {
			addToComments(dto);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object source = event.getSource();
		super.propertyChange(event);
	}

}
