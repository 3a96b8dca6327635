/*
 * Converts between Country entities and CountryDto objects within a shared MappingContext. Each
 * direction registers the target under a hash key first, calls the superclass, then copies nine
 * String fields unchanged. Only the entity direction goes further, merging the DTO's companies and
 * persons lists into the entity through add and remove callbacks. The keys registered here are the
 * ones CompanyDtoMapper looks up when it resolves a company's isoCountry.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.List;

import net.pelnono.helpdesk.dtos.CompanyDto;
import net.pelnono.helpdesk.dtos.CountryDto;
import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.entities.Company;
import net.pelnono.helpdesk.entities.Country;
import net.pelnono.helpdesk.entities.Person;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/** 
 * The DTO Mapper class for Country entity.
 * 
 */
public class CountryDtoMapper<DTO extends CountryDto, ENTITY extends Country> extends BaseDtoMapper<DTO, ENTITY> {


	@Override
	public Country createEntity() {
		return new Country();
	}

	@Override
	public CountryDto createDto() {
		return new CountryDto();
	}

	@Override
	public void mapToDTO(CountryDto dto, Country entity, MappingContext context) {		
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registered before fields are copied, so a lookup for this Country in the same context
		// returns this DTO while it is still being filled.
		context.register(createDtoHash(entity), dto);
		
		super.mapToDTO(dto, entity, context);
		
		// shortname
		dto.setShortname(toDto_shortname(entity, context));		
		// alpha2
		dto.setAlpha2(toDto_alpha2(entity, context));		
		// alpha3
		dto.setAlpha3(toDto_alpha3(entity, context));		
		// countryCode
		dto.setCountryCode(toDto_countryCode(entity, context));		
		// iso_3166_2
		dto.setIso_3166_2(toDto_iso_3166_2(entity, context));		
		// regionCode
		dto.setRegionCode(toDto_regionCode(entity, context));		
		// region
		dto.setRegion(toDto_region(entity, context));		
		// subRegionCode
		dto.setSubRegionCode(toDto_subRegionCode(entity, context));		
		// subRegion
		dto.setSubRegion(toDto_subRegion(entity, context));		

	}
	
	/**
	 * Order matters: registration, superclass, the nine scalar fields, then the companies and
	 * persons lists.
	 */
	@Override
	public void mapToEntity(CountryDto dto, Country entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registering before the child lists are merged means a child that refers back to this
		// Country in the same context can resolve to this entity instead of a new one.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, entity, context);
		
		// shortname
		entity.setShortname(toEntity_shortname(dto, entity, context));		 
		// alpha2
		entity.setAlpha2(toEntity_alpha2(dto, entity, context));		 
		// alpha3
		entity.setAlpha3(toEntity_alpha3(dto, entity, context));		 
		// countryCode
		entity.setCountryCode(toEntity_countryCode(dto, entity, context));		 
		// iso_3166_2
		entity.setIso_3166_2(toEntity_iso_3166_2(dto, entity, context));		 
		// regionCode
		entity.setRegionCode(toEntity_regionCode(dto, entity, context));		 
		// region
		entity.setRegion(toEntity_region(dto, entity, context));		 
		// subRegionCode
		entity.setSubRegionCode(toEntity_subRegionCode(dto, entity, context));		 
		// subRegion
		entity.setSubRegion(toEntity_subRegion(dto, entity, context));		 


		// companies
		toEntity_companies(dto, entity, context);

		// persons
		toEntity_persons(dto, entity, context);

	}
		
		
		
		
		/**
		 * Each toDto_/toEntity_ pair through subRegion copies one String unchanged, with null
		 * passed through and no check on code length or format.
		 */
		protected String toDto_shortname(Country in, MappingContext context){						
		return in.getShortname();
	 	}
		
		
		protected String toEntity_shortname(CountryDto in, Country parentEntity, MappingContext context){						
		return in.getShortname();
	 	}
	
		
			
		
		protected String toDto_alpha2(Country in, MappingContext context){						
		return in.getAlpha2();
	 	}
		
		
		protected String toEntity_alpha2(CountryDto in, Country parentEntity, MappingContext context){						
		return in.getAlpha2();
	 	}
	
		
			
		
		protected String toDto_alpha3(Country in, MappingContext context){						
		return in.getAlpha3();
	 	}
		
		
		protected String toEntity_alpha3(CountryDto in, Country parentEntity, MappingContext context){						
		return in.getAlpha3();
	 	}
	
		
			
		
		protected String toDto_countryCode(Country in, MappingContext context){						
		return in.getCountryCode();
	 	}
		
		
		protected String toEntity_countryCode(CountryDto in, Country parentEntity, MappingContext context){						
		return in.getCountryCode();
	 	}
	
		
			
		
		/**
		 * iso_3166_2 keeps its underscore form in getter and setter alike; like the other codes it
		 * is copied as is.
		 */
		protected String toDto_iso_3166_2(Country in, MappingContext context){						
		return in.getIso_3166_2();
	 	}
		
		
		protected String toEntity_iso_3166_2(CountryDto in, Country parentEntity, MappingContext context){						
		return in.getIso_3166_2();
	 	}
	
		
			
		
		protected String toDto_regionCode(Country in, MappingContext context){						
		return in.getRegionCode();
	 	}
		
		
		protected String toEntity_regionCode(CountryDto in, Country parentEntity, MappingContext context){						
		return in.getRegionCode();
	 	}
	
		
			
		
		protected String toDto_region(Country in, MappingContext context){						
		return in.getRegion();
	 	}
		
		
		protected String toEntity_region(CountryDto in, Country parentEntity, MappingContext context){						
		return in.getRegion();
	 	}
	
		
			
		
		protected String toDto_subRegionCode(Country in, MappingContext context){						
		return in.getSubRegionCode();
	 	}
		
		
		protected String toEntity_subRegionCode(CountryDto in, Country parentEntity, MappingContext context){						
		return in.getSubRegionCode();
	 	}
	
		
			
		
		protected String toDto_subRegion(Country in, MappingContext context){						
		return in.getSubRegion();
	 	}
		
		
		protected String toEntity_subRegion(CountryDto in, Country parentEntity, MappingContext context){						
		return in.getSubRegion();
	 	}
	
		
	
		
		/**
		 * Neither toDto_ child method is called by mapToDTO, so a CountryDto built here has no
		 * companies or persons.
		 */
		protected List<CompanyDto> toDto_companies(Country in, MappingContext context){
			// children are not mapped to the DTO side
			return null;
		}
		
		/**
		 * The mapper check comes first, so a missing Company mapper throws even when the DTO's
		 * list is null; a null list leaves the entity's companies untouched.
		 */
		protected List<Company> toEntity_companies(CountryDto in, Country parentEntity, MappingContext context){
			IMapper<CompanyDto, Company> mapper = getToEntityMapper(CompanyDto.class, Company.class);	
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			
			// The cast requires an IEntityMappingList; each mapped Company is added or removed
			// through the two callbacks, and the method always returns null.
			IEntityMappingList<CompanyDto> childsList = (IEntityMappingList<CompanyDto>)in.internalGetCompanies(); 
			if (childsList != null) {
				childsList.mapToEntity(mapper, item -> parentEntity.addToCompanies(item),
						                       item -> parentEntity.internalRemoveFromCompanies(item));
				
			}
				
			return null;
		}
		
	
		
		protected List<PersonDto> toDto_persons(Country in, MappingContext context){
			// children are not mapped to the DTO side
			return null;
		}
		
		/**
		 * Same merge as companies, for persons; a missing Person mapper throws
		 * IllegalStateException before the list is read.
		 */
		protected List<Person> toEntity_persons(CountryDto in, Country parentEntity, MappingContext context){
			IMapper<PersonDto, Person> mapper = getToEntityMapper(PersonDto.class, Person.class);	
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			
			IEntityMappingList<PersonDto> childsList = (IEntityMappingList<PersonDto>)in.internalGetPersons(); 
			if (childsList != null) {
				childsList.mapToEntity(mapper, item -> parentEntity.addToPersons(item),
						                       item -> parentEntity.internalRemoveFromPersons(item));
				
			}
				
			return null;
		}
		

	/**
	 * Key from the CountryDto class and the given object; mapToDTO and
	 * CompanyDtoMapper.toDto_isoCountry both pass the Country entity here.
	 */
	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(CountryDto.class, in);
	}

	/**
	 * Key from the Country class and the given object; mapToEntity and
	 * CompanyDtoMapper.toEntity_isoCountry both pass the CountryDto here.
	 */
	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Country.class, in);
	}

}
