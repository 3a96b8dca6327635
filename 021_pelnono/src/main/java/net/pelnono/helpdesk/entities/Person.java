/*
 * Maps one person row of the PERSON table through JPA, with name, gender, address and contact
 * columns, an optional link to a Country and a required link to a Company, and inverse lists of
 * Assignee, PelnonoTicket and TicketComment rows whose foreign keys live on those entities. Most
 * accessors first call checkDisposed, so a disposed instance throws on use. The two sides of each
 * link stay in step in two ways. Single-valued setters unhook this person from the old target's
 * list and hook it onto the new one. Collection add and remove calls hand off to the child's own
 * setter. Lifecycle callbacks rebuild shortname and the time stamps before each write, and detach
 * all children before a delete.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.persistence.annotations.ConversionValue;
import org.eclipse.persistence.annotations.Convert;
import org.eclipse.persistence.annotations.ObjectTypeConverter;

/**
 * With JOINED inheritance, subclass data sits in its own tables joined to PERSON by key. The DISC
 * string column tells the rows apart, and it holds "PERSON" for plain persons.
 */
@Entity
@Table(name = "PERSON",indexes={@Index(columnList="SHORTNAME",name="PERSON_NAME")} )
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name="DISC", discriminatorType=DiscriminatorType.STRING)
@DiscriminatorValue("PERSON")
@SuppressWarnings("all")
public class Person extends Base implements IEntity {
  @Column(name = "FIRST_NAME")
  private String firstName;
  
  @Column(name = "LAST_NAME")
  private String lastName;
  
  @Column(name = "GENDER")
  @ObjectTypeConverter(name = "genderConverter", objectType = Gender.class, dataType = String.class, conversionValues = { @ConversionValue(dataValue = "F", objectValue = "Female"), 
    @ConversionValue(dataValue = "M", objectValue = "Male"), 
    @ConversionValue(dataValue = "I", objectValue = "Indifferent") })
  @Convert(value = "genderConverter")
  private Gender gender;
  
  // The shortname value is marked as domain key and read-only, yet makeName overwrites it before
  // every persist and update. Any value given through setShortname is therefore replaced by the
  // "last, first" form when the row is written.
  @Column(name = "SHORTNAME")
  @DomainKey
  @ReadOnly
  private String shortname;
  
  @Column(name = "LONGDESCRIPTION")
  private String longdescription;
  
  @Column(name = "ADDRESS1")
  private String address1;
  
  @Column(name = "ADDRESS2")
  private String address2;
  
  @Column(name = "CITY")
  private String city;
  
  @Column(name = "STATE_OR_PROVINCE")
  private String stateOrProvince;
  
  @Column(name = "POSTAL_CODE")
  private String postalCode;
  
  @Column(name = "COUNTRY")
  private String country;
  
  // This link is lazy and may be null. setIsoCountry keeps the Country's reverse list in step with
  // this field.
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "ISO_COUNTRY_ID")
  private Country isoCountry;
  
  @Column(name = "LANDLINE")
  private String landline;
  
  @Column(name = "MOBILE")
  private String mobile;
  
  @Column(name = "FAX")
  private String fax;
  
  @Column(name = "EMAIL")
  private String email;
  
  // The company link is required both by the mapping and by the column, so it must be set before
  // the row is written.
  @ManyToOne(fetch = FetchType.LAZY, optional = false)
  @JoinColumn(name = "COMPANY_ID", nullable = false)
  private Company company;
  
  // The portrait is kept as a String column, carrying a Blob property hint for the runtime.
  @Column(name = "PORTRAIT")
  @Properties(properties = { @Property(key = "Blob", value = "1") })
  private String portrait;
  
  // mappedBy means Assignee owns the foreign key. This list is only the inverse view, and it is
  // null until internalGetAssignees creates it.
  @OneToMany(mappedBy = "person")
  @JoinColumn(name = "ASSIGNEES_ID")
  @AsTable
  private List<Assignee> assignees;
  
  @OneToMany(mappedBy = "reportedby")
  @JoinColumn(name = "TICKETS_ID")
  @AsTable
  private List<PelnonoTicket> tickets;
  
  @OneToMany(mappedBy = "commentedby")
  @JoinColumn(name = "COMMENTS_ID")
  @AsTable
  private List<TicketComment> comments;
  
  static final long serialVersionUID = -11343819528288730L;
  
  /* construction
   */
  public Person() {
    super();
  }
  
  /* check if everything is ok - throw exception, if any problem occurred
   */
  private void checkDisposed() {
    // Guard shared by the public accessors. Its message includes this object's toString text.
    if(this.isDisposed()) {
      throw new RuntimeException("Object already disposed: " + this);
    }
  }
  
  /* default dispose method
   */
  @Override
  @Dispose
  public void dispose() {
    // A second dispose returns at once, so calling it twice is harmless.
    if(this.isDisposed()) {
      return;
    }
    super.dispose();
  }
  
  public String getFirstName() {
    checkDisposed();
    return this.firstName;
  }
  
  public void setFirstName(final String firstName) {
    checkDisposed();
    this.firstName = firstName;
  }
  
  public String getLastName() {
    checkDisposed();
    return this.lastName;
  }
  
  public void setLastName(final String lastName) {
    checkDisposed();
    this.lastName = lastName;
  }
  
  public Gender getGender() {
    checkDisposed();
    return this.gender;
  }
  
  public void setGender(final Gender gender) {
    checkDisposed();
    this.gender = gender;
  }
  
  public String getShortname() {
    checkDisposed();
    return this.shortname;
  }
  
  public void setShortname(final String shortname) {
    checkDisposed();
    this.shortname = shortname;
  }
  
  public String getLongdescription() {
    checkDisposed();
    return this.longdescription;
  }
  
  public void setLongdescription(final String longdescription) {
    checkDisposed();
    this.longdescription = longdescription;
  }
  
  public String getAddress1() {
    checkDisposed();
    return this.address1;
  }
  
  public void setAddress1(final String address1) {
    checkDisposed();
    this.address1 = address1;
  }
  
  public String getAddress2() {
    checkDisposed();
    return this.address2;
  }
  
  public void setAddress2(final String address2) {
    checkDisposed();
    this.address2 = address2;
  }
  
  public String getCity() {
    checkDisposed();
    return this.city;
  }
  
  public void setCity(final String city) {
    checkDisposed();
    this.city = city;
  }
  
  public String getStateOrProvince() {
    checkDisposed();
    return this.stateOrProvince;
  }
  
  public void setStateOrProvince(final String stateOrProvince) {
    checkDisposed();
    this.stateOrProvince = stateOrProvince;
  }
  
  public String getPostalCode() {
    checkDisposed();
    return this.postalCode;
  }
  
  public void setPostalCode(final String postalCode) {
    checkDisposed();
    this.postalCode = postalCode;
  }
  
  public String getCountry() {
    checkDisposed();
    return this.country;
  }
  
  public void setCountry(final String country) {
    checkDisposed();
    this.country = country;
  }
  
  public Country getIsoCountry() {
    checkDisposed();
    return this.isoCountry;
  }
  
  // The order matters. The old country drops this person while the field still points at it, then
  // the field changes, then the new country adds it. For example, moving from country A to B
  // leaves A's list without this person and B's list with it. A null argument only detaches.
  public void setIsoCountry(final Country isoCountry) {
    checkDisposed();
    if(this.isoCountry != null) {
      this.isoCountry.internalRemoveFromPersons(this);
    }
    internalSetIsoCountry(isoCountry);
    if(this.isoCountry != null) {
      this.isoCountry.internalAddToPersons(this);
    }
  }
  
  // Sets only this side: there is no disposal check and no call back into Country, so using it
  // alone leaves the reverse list unchanged.
  public void internalSetIsoCountry(final Country isoCountry) {
    this.isoCountry = isoCountry;
  }
  
  public String getLandline() {
    checkDisposed();
    return this.landline;
  }
  
  public void setLandline(final String landline) {
    checkDisposed();
    this.landline = landline;
  }
  
  public String getMobile() {
    checkDisposed();
    return this.mobile;
  }
  
  public void setMobile(final String mobile) {
    checkDisposed();
    this.mobile = mobile;
  }
  
  public String getFax() {
    checkDisposed();
    return this.fax;
  }
  
  public void setFax(final String fax) {
    checkDisposed();
    this.fax = fax;
  }
  
  public String getEmail() {
    checkDisposed();
    return this.email;
  }
  
  public void setEmail(final String email) {
    checkDisposed();
    this.email = email;
  }
  
  public Company getCompany() {
    checkDisposed();
    return this.company;
  }
  
  public void setCompany(final Company company) {
    checkDisposed();
    if(this.company != null) {
      this.company.internalRemoveFromPersons(this);
    }
    internalSetCompany(company);
    if(this.company != null) {
      this.company.internalAddToPersons(this);
    }
  }
  
  public void internalSetCompany(final Company company) {
    this.company = company;
  }
  
  public String getPortrait() {
    checkDisposed();
    return this.portrait;
  }
  
  public void setPortrait(final String portrait) {
    checkDisposed();
    this.portrait = portrait;
  }
  
  @SuppressWarnings("all")
  public List<Assignee> getAssignees() {
    checkDisposed();
    // Callers get a read-only view of the live list, so later changes show through it. Changes
    // must go through addToAssignees or removeFromAssignees.
    return Collections.<Assignee>unmodifiableList(internalGetAssignees());
  }
  
  public void setAssignees(final List<Assignee> assignees) {
    // The loop walks a copy, so it still works if each removal shrinks the live list. A null
    // argument throws NullPointerException in the second loop, after all old elements are already
    // gone.
    for (Assignee oldElement : new ArrayList<>(internalGetAssignees())) {
      removeFromAssignees(oldElement);
    }
    for (Assignee newElement : assignees) {
      addToAssignees(newElement);
    }
  }
  
  public List<Assignee> internalGetAssignees() {
    // The list is created on first access, so the internal methods never see null.
    if (this.assignees == null) {
      this.assignees = new ArrayList<>();
    }
    return this.assignees;
  }
  
  public void addToAssignees(final Assignee assignee) {
    checkDisposed();
    // Adding is done from the Assignee side by pointing it at this person, and a null argument
    // throws NullPointerException.
    assignee.setPerson(this);
  }
  
  public void removeFromAssignees(final Assignee assignee) {
    checkDisposed();
    assignee.setPerson(null);
  }
  
  public void internalAddToAssignees(final Assignee assignee) {
    // Null entries are ignored, so the list never holds null.
    if (assignee == null) {
      return;
    }
    
    internalGetAssignees().add(assignee);
  }
  
  public void internalRemoveFromAssignees(final Assignee assignee) {
    // Removes the first element equal to the argument, and does nothing if it is absent.
    internalGetAssignees().remove(assignee);
  }
  
  @SuppressWarnings("all")
  public List<PelnonoTicket> getTickets() {
    checkDisposed();
    // As with assignees, the returned list is a read-only live view.
    return Collections.<PelnonoTicket>unmodifiableList(internalGetTickets());
  }
  
  public void setTickets(final List<PelnonoTicket> tickets) {
    // The tickets are detached from a copy first. A null list argument then fails in the second
    // loop.
    for (PelnonoTicket oldElement : new ArrayList<>(internalGetTickets())) {
      removeFromTickets(oldElement);
    }
    for (PelnonoTicket newElement : tickets) {
      addToTickets(newElement);
    }
  }
  
  public List<PelnonoTicket> internalGetTickets() {
    // The tickets list is created on first access, like the assignees list.
    if (this.tickets == null) {
      this.tickets = new ArrayList<>();
    }
    return this.tickets;
  }
  
  public void addToTickets(final PelnonoTicket pelnonoTicket) {
    checkDisposed();
    // Ticket ownership is held by PelnonoTicket.reportedby. This method only delegates to it.
    pelnonoTicket.setReportedby(this);
  }
  
  public void removeFromTickets(final PelnonoTicket pelnonoTicket) {
    checkDisposed();
    // Detaching goes through the ticket, which sets its reporter to null.
    pelnonoTicket.setReportedby(null);
  }
  
  public void internalAddToTickets(final PelnonoTicket pelnonoTicket) {
    // A null ticket is ignored, so the list never gets a null entry.
    if (pelnonoTicket == null) {
      return;
    }
    
    internalGetTickets().add(pelnonoTicket);
  }
  
  public void internalRemoveFromTickets(final PelnonoTicket pelnonoTicket) {
    // Removes the first equal ticket, and does nothing if none is present.
    internalGetTickets().remove(pelnonoTicket);
  }
  
  @SuppressWarnings("all")
  public List<TicketComment> getComments() {
    checkDisposed();
    // A read-only live view of the comments list.
    return Collections.<TicketComment>unmodifiableList(internalGetComments());
  }
  
  public void setComments(final List<TicketComment> comments) {
    // Detaches old comments from a copy, then attaches the new ones. A null argument throws after
    // the old ones are already detached.
    for (TicketComment oldElement : new ArrayList<>(internalGetComments())) {
      removeFromComments(oldElement);
    }
    for (TicketComment newElement : comments) {
      addToComments(newElement);
    }
  }
  
  public List<TicketComment> internalGetComments() {
    // The comments list is created on first access.
    if (this.comments == null) {
      this.comments = new ArrayList<>();
    }
    return this.comments;
  }
  
  public void addToComments(final TicketComment ticketComment) {
    checkDisposed();
    // The comment itself is pointed at this person, so a null argument throws
    // NullPointerException.
    ticketComment.setCommentedby(this);
  }
  
  public void removeFromComments(final TicketComment ticketComment) {
    checkDisposed();
    // Detaching sets the comment's commentedby to null.
    ticketComment.setCommentedby(null);
  }
  
  public void internalAddToComments(final TicketComment ticketComment) {
    // A null comment is skipped.
    if (ticketComment == null) {
      return;
    }
    
    internalGetComments().add(ticketComment);
  }
  
  public void internalRemoveFromComments(final TicketComment ticketComment) {
    // Removes the first equal comment, if there is one.
    internalGetComments().remove(ticketComment);
  }
  
  /**
   * eclipselink entity listener method. before changes in DB the update field will be adjusted
   */
  @PreUpdate
  @PrePersist
  public void makeName() {
    // The shortname is rebuilt from the name parts on every write. "Doe" and "Jane" give "Doe,
    // Jane". A null part is joined as the text "null", so a missing first name gives "Doe, null".
    this.shortname = this.lastName + ", " + this.firstName;
    // set updated each update - always
    setUpdated(new Date());
    // set created each create - once
    // The created stamp is written only while it is still null, so it keeps the time of the first
    // persist. It takes the same Date as updated, so on insert both stamps are equal.
    if (getCreated() == null) {
      setCreated(getUpdated());
    }
  }
  
  /**
   * JPA entity listener method.
   */
  @Override
  @PreRemove
  protected void preRemove() {
    // Before the delete, every child is detached by setting its back reference to null: assignees
    // first, then tickets, then comments. Each loop walks a copy because detaching can change the
    // live list. On a disposed person with any children, the remove methods throw.
    for (Assignee oldElement : new ArrayList<>(internalGetAssignees())) {
      removeFromAssignees(oldElement);
    }
    for (PelnonoTicket oldElement_1 : new ArrayList<>(internalGetTickets())) {
      removeFromTickets(oldElement_1);
    }
    for (TicketComment oldElement_2 : new ArrayList<>(internalGetComments())) {
      removeFromComments(oldElement_2);
    }
  }
}
