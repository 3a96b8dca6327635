/*
 * JPA entity for a country, holding its name, code and region columns plus two inverse one-to-many
 * lists, one of companies and one of persons. Every plain getter and setter, and the public list
 * methods, throws once the entity is disposed; the internal list methods skip that check. addTo
 * and removeFrom only call setIsoCountry on the other entity, while internalAddTo and
 * internalRemoveFrom edit the lists directly. Before removal, preRemove detaches every company and
 * person.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;

/**
 * ISO 3166 country. Companies and persons point at it through their isoCountry reference; the
 * lists here are the inverse sides and change only through that reference.
 */
@Entity
@Table(name = "COUNTRY")
@SuppressWarnings("all")
public class Country extends Base implements IEntity {
  /**
   * shortname is the domain key; this class applies no format check to it or to any of the code
   * columns.
   */
  @Column(name = "SHORTNAME")
  @DomainKey
  private String shortname;
  
  @Column(name = "ALPHA2")
  private String alpha2;
  
  @Column(name = "ALPHA3")
  private String alpha3;
  
  @Column(name = "COUNTRY_CODE")
  private String countryCode;
  
  @Column(name = "ISO_3166_2")
  private String iso_3166_2;
  
  @Column(name = "REGION_CODE")
  private String regionCode;
  
  @Column(name = "REGION")
  private String region;
  
  @Column(name = "SUB_REGION_CODE")
  private String subRegionCode;
  
  @Column(name = "SUB_REGION")
  private String subRegion;
  
  /**
   * Not the owning side: mappedBy makes Company.isoCountry own the relation, so the foreign key
   * sits in the company rows and changing only this list writes nothing to the database.
   */
  @OneToMany(mappedBy = "isoCountry")
  @JoinColumn(name = "COMPANIES_ID")
  @AsTable
  private List<Company> companies;
  
  /**
   * Inverse side as well; Person.isoCountry owns the relation.
   */
  @OneToMany(mappedBy = "isoCountry")
  @JoinColumn(name = "PERSONS_ID")
  @AsTable
  private List<Person> persons;
  
  static final long serialVersionUID = 1L;
  
  public Country() {
    super();
  }
  
  /**
   * Guard used by the public accessors; a disposed entity fails fast, with its toString in the
   * message.
   */
  private void checkDisposed() {
    if(this.isDisposed()) {
      throw new RuntimeException("Object already disposed: " + this);
    }
  }
  
  public String getShortname() {
    checkDisposed();
    return this.shortname;
  }
  
  public void setShortname(final String shortname) {
    checkDisposed();
    this.shortname = shortname;
  }
  
  public String getAlpha2() {
    checkDisposed();
    return this.alpha2;
  }
  
  public void setAlpha2(final String alpha2) {
    checkDisposed();
    this.alpha2 = alpha2;
  }
  
  public String getAlpha3() {
    checkDisposed();
    return this.alpha3;
  }
  
  public void setAlpha3(final String alpha3) {
    checkDisposed();
    this.alpha3 = alpha3;
  }
  
  public String getCountryCode() {
    checkDisposed();
    return this.countryCode;
  }
  
  public void setCountryCode(final String countryCode) {
    checkDisposed();
    this.countryCode = countryCode;
  }
  
  public String getIso_3166_2() {
    checkDisposed();
    return this.iso_3166_2;
  }
  
  public void setIso_3166_2(final String iso_3166_2) {
    checkDisposed();
    this.iso_3166_2 = iso_3166_2;
  }
  
  public String getRegionCode() {
    checkDisposed();
    return this.regionCode;
  }
  
  public void setRegionCode(final String regionCode) {
    checkDisposed();
    this.regionCode = regionCode;
  }
  
  public String getRegion() {
    checkDisposed();
    return this.region;
  }
  
  public void setRegion(final String region) {
    checkDisposed();
    this.region = region;
  }
  
  public String getSubRegionCode() {
    checkDisposed();
    return this.subRegionCode;
  }
  
  public void setSubRegionCode(final String subRegionCode) {
    checkDisposed();
    this.subRegionCode = subRegionCode;
  }
  
  public String getSubRegion() {
    checkDisposed();
    return this.subRegion;
  }
  
  public void setSubRegion(final String subRegion) {
    checkDisposed();
    this.subRegion = subRegion;
  }
  
  public List<Company> getCompanies() {
    checkDisposed();
    // Read-only view of the live list: it shows later changes but rejects add and remove.
    return Collections.<Company>unmodifiableList(internalGetCompanies());
  }
  
  public List<Company> internalGetCompanies() {
    // The list is created on first access, so callers never get null.
    if (this.companies == null) {
      this.companies = new ArrayList<>();
    }
    return this.companies;
  }
  
  public void addToCompanies(final Company company) {
    checkDisposed();
    // Changes the company's own reference, which is the side JPA persists; a null company throws
    // NullPointerException here.
    company.setIsoCountry(this);
  }
  
  public void removeFromCompanies(final Company company) {
    checkDisposed();
    company.setIsoCountry(null);
  }
  
  public void internalAddToCompanies(final Company company) {
    // Null is ignored so it never enters the list, but duplicates are not filtered: adding the
    // same company twice lists it twice.
    if (company == null) {
      return;
    }
    internalGetCompanies().add(company);
  }
  
  public void internalRemoveFromCompanies(final Company company) {
    // List.remove drops only the first equal element and does nothing when the company is absent.
    internalGetCompanies().remove(company);
  }
  
  public List<Person> getPersons() {
    checkDisposed();
    return Collections.<Person>unmodifiableList(internalGetPersons());
  }
  
  public List<Person> internalGetPersons() {
    if (this.persons == null) {
      this.persons = new ArrayList<>();
    }
    return this.persons;
  }
  
  public void addToPersons(final Person person) {
    checkDisposed();
    person.setIsoCountry(this);
  }
  
  public void removeFromPersons(final Person person) {
    checkDisposed();
    person.setIsoCountry(null);
  }
  
  public void internalAddToPersons(final Person person) {
    if (person == null) {
      return;
    }
    internalGetPersons().add(person);
  }
  
  public void internalRemoveFromPersons(final Person person) {
    internalGetPersons().remove(person);
  }
  
  /**
   * Companies and persons keep their rows; only their reference to this country is cleared.
   */
  @Override
  @PreRemove
  protected void preRemove() {
    // Iterates over a copy, because each removal changes the company's country and so can shrink
    // this list during the loop; persons below are handled the same way.
    for (Company oldElement : new ArrayList<>(internalGetCompanies())) {
      removeFromCompanies(oldElement);
    }
    for (Person oldElement_1 : new ArrayList<>(internalGetPersons())) {
      removeFromPersons(oldElement_1);
    }
  }
}
