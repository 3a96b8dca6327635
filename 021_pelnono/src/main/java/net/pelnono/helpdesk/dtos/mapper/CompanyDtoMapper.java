/*
 * Converts between Company entities and CompanyDto objects, field by field, within a shared
 * MappingContext. Both directions first register the target object in the context under a key from
 * the hash methods, then call the superclass, then copy fields. Most fields are plain String
 * copies; isoCountry is a reference to a Country that is resolved through the context, the entity
 * manager or a fresh mapping. Only the entity direction touches the persons, orders, processSpecs
 * and tickets lists, which it merges into the entity through add and remove callbacks.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.List;

import net.pelnono.helpdesk.dtos.CompanyDto;
import net.pelnono.helpdesk.dtos.CountryDto;
import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.dtos.ProcessSpecDto;
import net.pelnono.helpdesk.dtos.PurchaseOrderDto;
import net.pelnono.helpdesk.entities.Company;
import net.pelnono.helpdesk.entities.Country;
import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdesk.entities.Person;
import net.pelnono.helpdesk.entities.ProcessSpec;
import net.pelnono.helpdesk.entities.PurchaseOrder;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/** 
 * The DTO Mapper class for Company entity.
 * 
 */
public class CompanyDtoMapper<DTO extends CompanyDto, ENTITY extends Company> extends BaseDtoMapper<DTO, ENTITY> {


	@Override
	public Company createEntity() {
		return new Company();
	}

	@Override
	public CompanyDto createDto() {
		return new CompanyDto();
	}

	@Override
	public void mapToDTO(CompanyDto dto, Company entity, MappingContext context) {		
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The key is built from the entity with the DTO class, the same form toDto_isoCountry uses
		// for its lookup, so a Company reached again during this mapping resolves to this DTO.
		context.register(createDtoHash(entity), dto);
		
		super.mapToDTO(dto, entity, context);
		
		// shortname
		dto.setShortname(toDto_shortname(entity, context));		
		// longdescription
		dto.setLongdescription(toDto_longdescription(entity, context));		
		// name1
		dto.setName1(toDto_name1(entity, context));		
		// name2
		dto.setName2(toDto_name2(entity, context));		
		// address1
		dto.setAddress1(toDto_address1(entity, context));		
		// address2
		dto.setAddress2(toDto_address2(entity, context));		
		// city
		dto.setCity(toDto_city(entity, context));		
		// stateOrProvince
		dto.setStateOrProvince(toDto_stateOrProvince(entity, context));		
		// postalCode
		dto.setPostalCode(toDto_postalCode(entity, context));		
		// country
		dto.setCountry(toDto_country(entity, context));		
		// isoCountry
		dto.setIsoCountry(toDto_isoCountry(entity, context));		
		// landline
		dto.setLandline(toDto_landline(entity, context));		
		// mobile
		dto.setMobile(toDto_mobile(entity, context));		
		// fax
		dto.setFax(toDto_fax(entity, context));		
		// cnumber
		dto.setCnumber(toDto_cnumber(entity, context));		
		// addressNumber
		dto.setAddressNumber(toDto_addressNumber(entity, context));		

	}
	
	/**
	 * Scalar fields and the isoCountry reference are set before the four child lists are merged,
	 * so each child added through the callbacks joins a parent whose own fields are already in
	 * place.
	 */
	@Override
	public void mapToEntity(CompanyDto dto, Company entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createEntityHash(dto), entity);
		// Both entries use a key built from the DTO with the Company class; toEntity_isoCountry
		// looks up Country entities with the same key form.
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, entity, context);
		
		// shortname
		entity.setShortname(toEntity_shortname(dto, entity, context));		 
		// longdescription
		entity.setLongdescription(toEntity_longdescription(dto, entity, context));		 
		// name1
		entity.setName1(toEntity_name1(dto, entity, context));		 
		// name2
		entity.setName2(toEntity_name2(dto, entity, context));		 
		// address1
		entity.setAddress1(toEntity_address1(dto, entity, context));		 
		// address2
		entity.setAddress2(toEntity_address2(dto, entity, context));		 
		// city
		entity.setCity(toEntity_city(dto, entity, context));		 
		// stateOrProvince
		entity.setStateOrProvince(toEntity_stateOrProvince(dto, entity, context));		 
		// postalCode
		entity.setPostalCode(toEntity_postalCode(dto, entity, context));		 
		// country
		entity.setCountry(toEntity_country(dto, entity, context));		 
		// isoCountry
		entity.setIsoCountry(toEntity_isoCountry(dto, entity, context));		 
		// landline
		entity.setLandline(toEntity_landline(dto, entity, context));		 
		// mobile
		entity.setMobile(toEntity_mobile(dto, entity, context));		 
		// fax
		entity.setFax(toEntity_fax(dto, entity, context));		 
		// cnumber
		entity.setCnumber(toEntity_cnumber(dto, entity, context));		 
		// addressNumber
		entity.setAddressNumber(toEntity_addressNumber(dto, entity, context));		 


		// persons
		toEntity_persons(dto, entity, context);

		// orders
		toEntity_orders(dto, entity, context);

		// processSpecs
		toEntity_processSpecs(dto, entity, context);

		// tickets
		toEntity_tickets(dto, entity, context);

	}
		
		
		
		
		/**
		 * Each toDto_/toEntity_ pair from here through addressNumber copies one String unchanged,
		 * with null passed through; being protected, any single field can be overridden in a
		 * subclass.
		 */
		protected String toDto_shortname(Company in, MappingContext context){						
		return in.getShortname();
	 	}
		
		
		protected String toEntity_shortname(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getShortname();
	 	}
	
		
			
		
		protected String toDto_longdescription(Company in, MappingContext context){						
		return in.getLongdescription();
	 	}
		
		
		protected String toEntity_longdescription(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getLongdescription();
	 	}
	
		
			
		
		protected String toDto_name1(Company in, MappingContext context){						
		return in.getName1();
	 	}
		
		
		protected String toEntity_name1(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getName1();
	 	}
	
		
			
		
		protected String toDto_name2(Company in, MappingContext context){						
		return in.getName2();
	 	}
		
		
		protected String toEntity_name2(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getName2();
	 	}
	
		
			
		
		protected String toDto_address1(Company in, MappingContext context){						
		return in.getAddress1();
	 	}
		
		
		protected String toEntity_address1(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getAddress1();
	 	}
	
		
			
		
		protected String toDto_address2(Company in, MappingContext context){						
		return in.getAddress2();
	 	}
		
		
		protected String toEntity_address2(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getAddress2();
	 	}
	
		
			
		
		protected String toDto_city(Company in, MappingContext context){						
		return in.getCity();
	 	}
		
		
		protected String toEntity_city(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getCity();
	 	}
	
		
			
		
		protected String toDto_stateOrProvince(Company in, MappingContext context){						
		return in.getStateOrProvince();
	 	}
		
		
		protected String toEntity_stateOrProvince(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getStateOrProvince();
	 	}
	
		
			
		
		protected String toDto_postalCode(Company in, MappingContext context){						
		return in.getPostalCode();
	 	}
		
		
		protected String toEntity_postalCode(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getPostalCode();
	 	}
	
		
			
		
		/**
		 * country is a free-text String, separate from the isoCountry reference mapped next; the
		 * two are not kept in step by this mapper.
		 */
		protected String toDto_country(Company in, MappingContext context){						
		return in.getCountry();
	 	}
		
		
		protected String toEntity_country(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getCountry();
	 	}
	
		
			
		
		/**
		 * Returns null for a missing country; otherwise returns the DTO already in the context or
		 * maps a new one one level deeper.
		 */
		protected CountryDto toDto_isoCountry(Company in,  MappingContext context){
			if (in.getIsoCountry() != null) {
				// Chosen by the entity's runtime class, so an instance of a Country subclass is
				// looked up under its own class.
				IMapper<CountryDto, Country> mapper = getToDtoMapper(CountryDto.class, in.getIsoCountry().getClass());
				if (mapper == null) {
					throw new IllegalStateException("Mapper must not be null!");
				}
				CountryDto dto = null; 
				// This key has the same form CountryDtoMapper registers at the start of its
				// mapToDTO, so a Country mapped earlier in this context is reused rather than
				// duplicated.
				dto = context.get(mapper.createDtoHash(in.getIsoCountry()));
				if (dto != null) {
					// With refresh on, the cached DTO is overwritten from the current entity but
					// keeps its identity, so every reference to it sees the new values.
					if (context.isRefresh()) {
						mapper.mapToDTO(dto, in.getIsoCountry(), context);
					}
					return dto;
				}
				
				// The level is raised only around the nested mapping of a newly created DTO; a
				// cached DTO returns above without changing it.
				context.increaseLevel(); 
				dto = mapper.createDto();  
			    mapper.mapToDTO(dto, in.getIsoCountry(), context);
			    context.decreaseLevel();	
			    return dto;
			}
			return null;
		 }
		
		
		/**
		 * Resolves in three steps: the context by hash, then the entity manager by the DTO's id,
		 * then a newly created and mapped Country.
		 */
		protected Country toEntity_isoCountry(CompanyDto in, Company parentEntity, MappingContext context){
			if (in.getIsoCountry() != null) {
				IMapper<CountryDto, Country> mapper = getToEntityMapper(in.getIsoCountry().getClass(), Country.class);
				if (mapper == null) {
					throw new IllegalStateException("Mapper must not be null!");
				}
				
				Country entity = null;	
				entity = context.get(mapper.createEntityHash(in.getIsoCountry()));
				if (entity != null) {
					return entity;
				}
		
				// A hit is registered under the hash so later references to the same country in
				// this context skip the query.
				entity = context.findEntityByEntityManager(Country.class, in.getIsoCountry().getId());
				if (entity != null) {
					context.register(mapper.createEntityHash(in.getIsoCountry()), entity);
					return entity;
				}
				
				// Not registered here; when the mapper is CountryDtoMapper, its mapToEntity
				// registers the new entity under the same key form as its first step.
				entity = mapper.createEntity();  
				mapper.mapToEntity(in.getIsoCountry(), entity, context);			    
			    return entity;
			}
				
			return null;
		}
		
			
		
		/**
		 * Phone and fax numbers below are copied as plain strings in both directions, with no
		 * format checks.
		 */
		protected String toDto_landline(Company in, MappingContext context){						
		return in.getLandline();
	 	}
		
		
		protected String toEntity_landline(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getLandline();
	 	}
	
		
			
		
		protected String toDto_mobile(Company in, MappingContext context){						
		return in.getMobile();
	 	}
		
		
		protected String toEntity_mobile(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getMobile();
	 	}
	
		
			
		
		protected String toDto_fax(Company in, MappingContext context){						
		return in.getFax();
	 	}
		
		
		protected String toEntity_fax(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getFax();
	 	}
	
		
			
		
		protected String toDto_cnumber(Company in, MappingContext context){						
		return in.getCnumber();
	 	}
		
		
		protected String toEntity_cnumber(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getCnumber();
	 	}
	
		
			
		
		/**
		 * addressNumber is the last plain field; the child lists that follow are handled only on
		 * the entity side.
		 */
		protected String toDto_addressNumber(Company in, MappingContext context){						
		return in.getAddressNumber();
	 	}
		
		
		protected String toEntity_addressNumber(CompanyDto in, Company parentEntity, MappingContext context){						
		return in.getAddressNumber();
	 	}
	
		
	
		
		/**
		 * The four toDto_ child methods return null and mapToDTO never calls them, so a CompanyDto
		 * built here carries no persons, orders, process specs or tickets.
		 */
		protected List<PersonDto> toDto_persons(Company in, MappingContext context){
			// children are not mapped to the DTO side
			return null;
		}
		
		/**
		 * Merges the DTO's persons into the entity, passing one callback that adds a mapped Person
		 * to the company and one that removes it; the return value is always null and is ignored.
		 */
		protected List<Person> toEntity_persons(CompanyDto in, Company parentEntity, MappingContext context){
			IMapper<PersonDto, Person> mapper = getToEntityMapper(PersonDto.class, Person.class);	
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			
			// The cast requires the DTO to keep its persons in an IEntityMappingList; any other
			// List type fails here with ClassCastException.
			IEntityMappingList<PersonDto> childsList = (IEntityMappingList<PersonDto>)in.internalGetPersons(); 
			if (childsList != null) {
				childsList.mapToEntity(mapper, item -> parentEntity.addToPersons(item),
						                       item -> parentEntity.internalRemoveFromPersons(item));
				
			}
				
			return null;
		}
		
	
		
		protected List<PurchaseOrderDto> toDto_orders(Company in, MappingContext context){
			// children are not mapped to the DTO side
			return null;
		}
		
		/**
		 * Same merge as persons, for orders; the PurchaseOrder mapper must exist even when the
		 * DTO's list is null.
		 */
		protected List<PurchaseOrder> toEntity_orders(CompanyDto in, Company parentEntity, MappingContext context){
			IMapper<PurchaseOrderDto, PurchaseOrder> mapper = getToEntityMapper(PurchaseOrderDto.class, PurchaseOrder.class);	
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			
			IEntityMappingList<PurchaseOrderDto> childsList = (IEntityMappingList<PurchaseOrderDto>)in.internalGetOrders(); 
			if (childsList != null) {
				childsList.mapToEntity(mapper, item -> parentEntity.addToOrders(item),
						                       item -> parentEntity.internalRemoveFromOrders(item));
				
			}
				
			return null;
		}
		
	
		
		protected List<ProcessSpecDto> toDto_processSpecs(Company in, MappingContext context){
			// children are not mapped to the DTO side
			return null;
		}
		
		/**
		 * Same merge as persons, for process specs; a null list leaves the entity's process specs
		 * as they are.
		 */
		protected List<ProcessSpec> toEntity_processSpecs(CompanyDto in, Company parentEntity, MappingContext context){
			IMapper<ProcessSpecDto, ProcessSpec> mapper = getToEntityMapper(ProcessSpecDto.class, ProcessSpec.class);	
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			
			IEntityMappingList<ProcessSpecDto> childsList = (IEntityMappingList<ProcessSpecDto>)in.internalGetProcessSpecs(); 
			if (childsList != null) {
				childsList.mapToEntity(mapper, item -> parentEntity.addToProcessSpecs(item),
						                       item -> parentEntity.internalRemoveFromProcessSpecs(item));
				
			}
				
			return null;
		}
		
	
		
		protected List<PelnonoTicketDto> toDto_tickets(Company in, MappingContext context){
			// children are not mapped to the DTO side
			return null;
		}
		
		/**
		 * Same merge as persons, for tickets; the lookup of the PelnonoTicket mapper comes first
		 * and throws if none is found.
		 */
		protected List<PelnonoTicket> toEntity_tickets(CompanyDto in, Company parentEntity, MappingContext context){
			IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToEntityMapper(PelnonoTicketDto.class, PelnonoTicket.class);	
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			
			IEntityMappingList<PelnonoTicketDto> childsList = (IEntityMappingList<PelnonoTicketDto>)in.internalGetTickets(); 
			if (childsList != null) {
				childsList.mapToEntity(mapper, item -> parentEntity.addToTickets(item),
						                       item -> parentEntity.internalRemoveFromTickets(item));
				
			}
				
			return null;
		}
		

	/**
	 * Key from the CompanyDto class and the given object; mapToDTO passes the entity here, so
	 * DTO-side keys are built from entities.
	 */
	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(CompanyDto.class, in);
	}

	/**
	 * Key from the Company class and the given object; mapToEntity passes the DTO, so entity-side
	 * keys are built from DTOs.
	 */
	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Company.class, in);
	}

}
