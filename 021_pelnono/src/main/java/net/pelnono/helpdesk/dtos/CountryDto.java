/*
 * Data transfer object for a country, with nine code and name fields and two lists of the
 * companies and persons that refer to it. Each setter stores the new value and fires a property
 * change carrying the old and new values. The lists are OppositeDtoLists of the DTOs whose
 * isoCountry.id equals this country's id. addTo and removeFrom only set or clear the country on
 * the other DTO, while the internal methods change this side and fire the companies or persons
 * event.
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

/**
 * DTO for an ISO 3166 country. The companies and persons lists are the inverse side of the
 * isoCountry references of CompanyDto and PersonDto and change only through those setters.
 */
public class CountryDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {

	/**
	 * Domain key of the country, e.g. Austria.
	 */
	@DomainKey
	private String shortname;

	private String alpha2;

	private String alpha3;

	private String countryCode;

	/**
	 * Full subdivision code text, e.g. ISO 3166-2:AT.
	 */
	private String iso_3166_2;

	private String regionCode;

	private String region;

	private String subRegionCode;

	private String subRegion;

	/**
	 * Not stored on this DTO: filled from the CompanyDtos whose isoCountry.id matches this
	 * country's id.
	 */
	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<CompanyDto> companies;

	@DomainReference
	@FilterDepth(depth = 0)
	@AsTable
	private List<PersonDto> persons;

	/**
	 * The lists are installed here, so a new DTO never starts with null lists.
	 */
	public CountryDto() {
		installLazyCollections();
	}

	@Override
	protected void installLazyCollections() {
		super.installLazyCollections();
		// The lambda calls getId() each time it is used, so it yields the id current at that
		// moment rather than at construction; the intersection cast makes it Serializable along
		// with the DTO.
		companies = new OppositeDtoList<>(MappingContext.getCurrent(), CompanyDto.class, "isoCountry.id", (Supplier<Object> & Serializable)()-> getId(),this);
		persons = new OppositeDtoList<>(MappingContext.getCurrent(), PersonDto.class, "isoCountry.id", (Supplier<Object> & Serializable)()-> getId(),this);
	}

	/**
	 * addTo, removeFrom and the list setters call this, so they throw RuntimeException once the
	 * object is disposed.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	@Override
	@Dispose
	public void dispose() {
		// A second dispose() returns at once, so super.dispose() runs only once.
		if (isDisposed()) {
			return;
		}
		super.dispose();
	}

	public String getShortname() {
		return this.shortname;
	}

	public void setShortname(String shortname) {
		String oldShortname = this.shortname;
		this.shortname = shortname;
		firePropertyChange("shortname", oldShortname, shortname);
	}

	public String getAlpha2() {
		return this.alpha2;
	}

	public void setAlpha2(String alpha2) {
		String oldAlpha2 = this.alpha2;
		this.alpha2 = alpha2;
		firePropertyChange("alpha2", oldAlpha2, alpha2);
	}

	public String getAlpha3() {
		return this.alpha3;
	}

	public void setAlpha3(String alpha3) {
		String oldAlpha3 = this.alpha3;
		this.alpha3 = alpha3;
		firePropertyChange("alpha3", oldAlpha3, alpha3);
	}

	public String getCountryCode() {
		return this.countryCode;
	}

	public void setCountryCode(String countryCode) {
		String oldCountryCode = this.countryCode;
		this.countryCode = countryCode;
		firePropertyChange("countryCode", oldCountryCode, countryCode);
	}

	public String getIso_3166_2() {
		return this.iso_3166_2;
	}

	public void setIso_3166_2(String iso_3166_2) {
		String oldIso_3166_2 = this.iso_3166_2;
		this.iso_3166_2 = iso_3166_2;
		firePropertyChange("iso_3166_2", oldIso_3166_2, iso_3166_2);
	}

	public String getRegionCode() {
		return this.regionCode;
	}

	public void setRegionCode(String regionCode) {
		String oldRegionCode = this.regionCode;
		this.regionCode = regionCode;
		firePropertyChange("regionCode", oldRegionCode, regionCode);
	}

	public String getRegion() {
		return this.region;
	}

	public void setRegion(String region) {
		String oldRegion = this.region;
		this.region = region;
		firePropertyChange("region", oldRegion, region);
	}

	public String getSubRegionCode() {
		return this.subRegionCode;
	}

	public void setSubRegionCode(String subRegionCode) {
		String oldSubRegionCode = this.subRegionCode;
		this.subRegionCode = subRegionCode;
		firePropertyChange("subRegionCode", oldSubRegionCode, subRegionCode);
	}

	public String getSubRegion() {
		return this.subRegion;
	}

	public void setSubRegion(String subRegion) {
		String oldSubRegion = this.subRegion;
		this.subRegion = subRegion;
		firePropertyChange("subRegion", oldSubRegion, subRegion);
	}

	public List<CompanyDto> getCompanies() {
		// A read-only view; changes go through addToCompanies or setCompanies.
		return Collections.unmodifiableList(internalGetCompanies());
	}

	public List<CompanyDto> internalGetCompanies() {
		// Falls back to an empty ArrayList when the field is null, so callers always get a list.
		if (this.companies == null) {
			this.companies = new ArrayList<>();
		}
		return this.companies;
	}

	public void addToCompanies(CompanyDto companyDto) {
		checkDisposed();
		// This list is not touched here; only the company's reference changes.
		companyDto.setIsoCountry(this);
	}

	public void removeFromCompanies(CompanyDto companyDto) {
		checkDisposed();
		companyDto.setIsoCountry(null);
	}

	public void internalAddToCompanies(CompanyDto companyDto) {
		// In mapping mode nothing is added and no event fires.
		if (!MappingContext.isMappingMode()) {
			Object oldValue;
			// The old value is a copy taken before the add, so listeners can compare it with the
			// changed list.
			if (internalGetCompanies() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<CompanyDto>) internalGetCompanies()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetCompanies());
			}
			internalGetCompanies().add(companyDto);
			firePropertyChange("companies", oldValue, internalGetCompanies());
		}
	}

	public void internalRemoveFromCompanies(CompanyDto companyDto) {
		if (!MappingContext.isMappingMode()) {
			Object oldValue;
			if (internalGetCompanies() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<CompanyDto>) internalGetCompanies()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetCompanies());
			}
			internalGetCompanies().remove(companyDto);
			firePropertyChange("companies", oldValue, internalGetCompanies());
		} else {
			// In mapping mode the company is still removed, but no event fires.
			internalGetCompanies().remove(companyDto);
		}
	}

	public void setCompanies(List<CompanyDto> companies) {
		checkDisposed();
		// internalGetCompanies() runs before this.companies.size() is read, so the field is not
		// null there; iterating over an array copy lets the list change while each company is
		// detached.
		for (CompanyDto dto : internalGetCompanies().toArray(new CompanyDto[this.companies.size()])) {
			removeFromCompanies(dto);
		}
		// A null argument only clears the list.
		if (companies == null) {
			return;
		}
		for (CompanyDto dto : companies) {
			addToCompanies(dto);
		}
	}

	public List<PersonDto> getPersons() {
		return Collections.unmodifiableList(internalGetPersons());
	}

	public List<PersonDto> internalGetPersons() {
		if (this.persons == null) {
			this.persons = new ArrayList<>();
		}
		return this.persons;
	}

	public void addToPersons(PersonDto personDto) {
		checkDisposed();
		// This list is not touched here; only the person's reference changes.
		personDto.setIsoCountry(this);
	}

	public void removeFromPersons(PersonDto personDto) {
		checkDisposed();
		personDto.setIsoCountry(null);
	}

	public void internalAddToPersons(PersonDto personDto) {
		// In mapping mode nothing is added and no event fires, the same as for companies.
		if (!MappingContext.isMappingMode()) {
			Object oldValue;
			if (internalGetPersons() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<PersonDto>) internalGetPersons()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetPersons());
			}
			internalGetPersons().add(personDto);
			firePropertyChange("persons", oldValue, internalGetPersons());
		}
	}

	public void internalRemoveFromPersons(PersonDto personDto) {
		if (!MappingContext.isMappingMode()) {
			Object oldValue;
			if (internalGetPersons() instanceof AbstractOppositeDtoList) {
				oldValue = ((AbstractOppositeDtoList<PersonDto>) internalGetPersons()).copy();
			} else {
				oldValue = new ArrayList<>(internalGetPersons());
			}
			internalGetPersons().remove(personDto);
			firePropertyChange("persons", oldValue, internalGetPersons());
		} else {
			// In mapping mode the person is still removed, but no event fires.
			internalGetPersons().remove(personDto);
		}
	}

	public void setPersons(List<PersonDto> persons) {
		checkDisposed();
		// Same order as setCompanies: the list is fetched, so it is non-null before its size is
		// read, then detached from an array copy.
		for (PersonDto dto : internalGetPersons().toArray(new PersonDto[this.persons.size()])) {
			removeFromPersons(dto);
		}
		if (persons == null) {
			return;
		}
		for (PersonDto dto : persons) {
			addToPersons(dto);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object source = event.getSource();
		// Every event is passed on to the base class unchanged.
		super.propertyChange(event);
	}

}
