/*
 * Converts between the Person entity and PersonDto in both directions. It uses a MappingContext
 * shared by the whole mapping run as a cache keyed by the strings from createDtoHash and
 * createEntityHash. Each direction first registers its target in the context, lets BaseDtoMapper
 * map the inherited part, then fills the fields one by one through protected toDto_ and toEntity_
 * hooks that a subclass can override. Strings and the gender enum are copied directly, and the
 * country and company references are resolved through other mappers found by class. The assignee,
 * ticket and comment lists are written only into the entity, never into the dto.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.List;

import net.pelnono.helpdesk.dtos.AssigneeDto;
import net.pelnono.helpdesk.dtos.CompanyDto;
import net.pelnono.helpdesk.dtos.CountryDto;
import net.pelnono.helpdesk.dtos.Gender;
import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.dtos.TicketCommentDto;
import net.pelnono.helpdesk.entities.Assignee;
import net.pelnono.helpdesk.entities.Company;
import net.pelnono.helpdesk.entities.Country;
import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdesk.entities.Person;
import net.pelnono.helpdesk.entities.TicketComment;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * DTO and ENTITY bound the types this mapper is used with, but the overridden methods take
 * PersonDto and Person, so a subclass instance is handled here only through its Person or
 * PersonDto part.
 */
public class PersonDtoMapper<DTO extends PersonDto, ENTITY extends Person> extends BaseDtoMapper<DTO, ENTITY> {

	/**
	 * creates a new entity
	 *
	 */
	@Override
	public Person createEntity() {
		// Returns a Person with no fields set; callers such as toEntity_isoCountry in other
		// mappers follow createEntity with mapToEntity to fill it.
		return new Person();
	}

	/**
	 * creates a new dto
	 *
	 */
	@Override
	public PersonDto createDto() {
		return new PersonDto();
	}

	/**
	 * maps the entity to the dto
	 * 
	 */
	@Override
	public void mapToDTO(PersonDto dto, Person entity, final MappingContext context) {
		// A context is required because the registration and every reference lookup below go
		// through it; with null the call fails before anything is written to the dto.
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// register the dto to the context
		context.register(createDtoHash(entity), dto);

		// The dto is registered under the entity's key before any reference is mapped, so a
		// reference chain that leads back to this person can find this dto in the context instead
		// of mapping the person again.
		super.mapToDTO(dto, entity, context);

		// entity -> dto

		dto.setFirstName(toDto_firstName(entity, context));

		dto.setLastName(toDto_lastName(entity, context));

		dto.setGender(toDto_gender(entity, context));

		dto.setShortname(toDto_shortname(entity, context));

		dto.setLongdescription(toDto_longdescription(entity, context));

		dto.setAddress1(toDto_address1(entity, context));

		dto.setAddress2(toDto_address2(entity, context));

		dto.setCity(toDto_city(entity, context));

		dto.setStateOrProvince(toDto_stateOrProvince(entity, context));

		dto.setPostalCode(toDto_postalCode(entity, context));

		dto.setCountry(toDto_country(entity, context));

		// isoCountry and company map whole referenced objects through their own mappers and may
		// recurse; the string fields around them are copied as they are.
		dto.setIsoCountry(toDto_isoCountry(entity, context));

		dto.setLandline(toDto_landline(entity, context));

		dto.setMobile(toDto_mobile(entity, context));

		dto.setFax(toDto_fax(entity, context));

		dto.setEmail(toDto_email(entity, context));

		dto.setCompany(toDto_company(entity, context));

		// Assignees, tickets and comments stay unset on the dto, because their toDto_ hooks are
		// not called here and return null anyway.
		dto.setPortrait(toDto_portrait(entity, context));

	}

	/**
	 * maps the dto to the entity
	 * 
	 */
	@Override
	public void mapToEntity(final PersonDto dto, Person entity, final MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// register the entity to the context
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);

		// Both registrations happen before the base mapper and the reference hooks run, so any
		// nested lookup of this person's key during the mapping returns this entity rather than a
		// second Person.
		super.mapToEntity(dto, entity, context);

		// dto -> entity

		entity.setFirstName(toEntity_firstName(dto, entity, context));

		entity.setLastName(toEntity_lastName(dto, entity, context));

		entity.setGender(toEntity_gender(dto, entity, context));

		entity.setShortname(toEntity_shortname(dto, entity, context));

		entity.setLongdescription(toEntity_longdescription(dto, entity, context));

		entity.setAddress1(toEntity_address1(dto, entity, context));

		entity.setAddress2(toEntity_address2(dto, entity, context));

		entity.setCity(toEntity_city(dto, entity, context));

		entity.setStateOrProvince(toEntity_stateOrProvince(dto, entity, context));

		entity.setPostalCode(toEntity_postalCode(dto, entity, context));

		entity.setCountry(toEntity_country(dto, entity, context));

		entity.setIsoCountry(toEntity_isoCountry(dto, entity, context));

		entity.setLandline(toEntity_landline(dto, entity, context));

		entity.setMobile(toEntity_mobile(dto, entity, context));

		entity.setFax(toEntity_fax(dto, entity, context));

		entity.setEmail(toEntity_email(dto, entity, context));

		entity.setCompany(toEntity_company(dto, entity, context));

		entity.setPortrait(toEntity_portrait(dto, entity, context));

		// The three collection hooks return null and their results are ignored; they change the
		// entity only through the add and remove callbacks passed to the dto's mapping lists.
		toEntity_assignees(dto, entity, context);

		toEntity_tickets(dto, entity, context);

		toEntity_comments(dto, entity, context);

	}

	protected String toDto_firstName(final Person in, final MappingContext context) {
		return in.getFirstName();
	}

	protected String toEntity_firstName(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getFirstName();
	}

	protected String toDto_lastName(final Person in, final MappingContext context) {
		return in.getLastName();
	}

	protected String toEntity_lastName(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getLastName();
	}

	protected Gender toDto_gender(final Person in, final MappingContext context) {
		// Gender values are matched by constant name across the two enum types: an entity constant
		// named X becomes the dto constant X, and Enum.valueOf throws IllegalArgumentException if
		// the dto enum has no constant of that name.
		if (in.getGender() != null) {
			return Gender.valueOf(in.getGender().name());
		} else {
			return null;
		}
	}

	protected net.pelnono.helpdesk.entities.Gender toEntity_gender(final PersonDto in, final Person parentEntity,
			final MappingContext context) {
		// Same name-based match in the other direction, so both Gender enums must declare the same
		// constant names for a round trip to succeed.
		if (in.getGender() != null) {
			return net.pelnono.helpdesk.entities.Gender.valueOf(in.getGender().name());
		} else {
			return null;
		}
	}

	protected String toDto_shortname(final Person in, final MappingContext context) {
		return in.getShortname();
	}

	protected String toEntity_shortname(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getShortname();
	}

	protected String toDto_longdescription(final Person in, final MappingContext context) {
		return in.getLongdescription();
	}

	protected String toEntity_longdescription(final PersonDto in, final Person parentEntity,
			final MappingContext context) {
		return in.getLongdescription();
	}

	protected String toDto_address1(final Person in, final MappingContext context) {
		return in.getAddress1();
	}

	protected String toEntity_address1(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getAddress1();
	}

	protected String toDto_address2(final Person in, final MappingContext context) {
		return in.getAddress2();
	}

	protected String toEntity_address2(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getAddress2();
	}

	protected String toDto_city(final Person in, final MappingContext context) {
		return in.getCity();
	}

	protected String toEntity_city(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getCity();
	}

	protected String toDto_stateOrProvince(final Person in, final MappingContext context) {
		return in.getStateOrProvince();
	}

	protected String toEntity_stateOrProvince(final PersonDto in, final Person parentEntity,
			final MappingContext context) {
		return in.getStateOrProvince();
	}

	protected String toDto_postalCode(final Person in, final MappingContext context) {
		return in.getPostalCode();
	}

	protected String toEntity_postalCode(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getPostalCode();
	}

	protected String toDto_country(final Person in, final MappingContext context) {
		return in.getCountry();
	}

	protected String toEntity_country(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getCountry();
	}

	/**
	 * Picks a mapper for the runtime class of the referenced country. It returns a dto already
	 * held in the context for that country, or else creates and maps a new one a level deeper.
	 */
	protected CountryDto toDto_isoCountry(final Person in, final MappingContext context) {
		if (in.getIsoCountry() != null) {
				// map single non containment reference
				IMapper<CountryDto, Country> mapper = getToDtoMapper(CountryDto.class,
						in.getIsoCountry().getClass());
				// Having no mapper for the country's class stops the whole mapping with an
				// exception instead of leaving the field empty.
				if (mapper == null) {
					throw new IllegalStateException("Mapper must not be null!");
				}
				CountryDto dto = null;
				dto = (CountryDto) context.get(mapper.createDtoHash(in.getIsoCountry()));
				if (dto != null) {
					// Only in refresh mode is a cached dto mapped again; otherwise it is returned
					// exactly as first mapped in this run.
					if (context.isRefresh()) {
						mapper.mapToDTO(dto, in.getIsoCountry(), context);
					}
					return dto;
				}

				// The level is raised just around the nested mapping and lowered after it, so the
				// country is mapped one level below the person.
				context.increaseLevel();

				dto = (CountryDto) mapper.createDto();
				mapper.mapToDTO(dto, in.getIsoCountry(), context);

				context.decreaseLevel();

				return dto;
		} else {
			return null;
		}
	}

	/**
	 * Looks first in the context by the country dto's key, then asks the entity manager by the
	 * dto's id, and only then builds a new Country from the dto. An entity found by either lookup
	 * is returned without the dto's fields being copied onto it.
	 */
	protected Country toEntity_isoCountry(final PersonDto in, final Person parentEntity, final MappingContext context) {
		if (in.getIsoCountry() != null) {
				// map single non containment reference
				IMapper<CountryDto, Country> mapper = getToEntityMapper(in.getIsoCountry().getClass(),
						Country.class);
				if (mapper == null) {
					throw new IllegalStateException("Mapper must not be null!");
				}
				Country entity = null;
				entity = context.get(mapper.createEntityHash(in.getIsoCountry()));
				if (entity != null) {
					return entity;
				}

				// A hit from the entity manager is registered under the dto's key, so a second
				// reference to the same country in this run is served from the context without
				// another load.
				entity = (Country) context.findEntityByEntityManager(Country.class, in.getIsoCountry().getId());
				if (entity != null) {
					context.register(mapper.createEntityHash(in.getIsoCountry()), entity);
					return entity;
				}

				// Only a country found in neither place is created, so the dto's country fields
				// are applied to the new entity alone.
				entity = mapper.createEntity();
				mapper.mapToEntity(in.getIsoCountry(), entity, context);
				return entity;
		} else {
			return null;
		}
	}

	protected String toDto_landline(final Person in, final MappingContext context) {
		return in.getLandline();
	}

	protected String toEntity_landline(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getLandline();
	}

	protected String toDto_mobile(final Person in, final MappingContext context) {
		return in.getMobile();
	}

	protected String toEntity_mobile(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getMobile();
	}

	protected String toDto_fax(final Person in, final MappingContext context) {
		return in.getFax();
	}

	protected String toEntity_fax(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getFax();
	}

	protected String toDto_email(final Person in, final MappingContext context) {
		return in.getEmail();
	}

	protected String toEntity_email(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getEmail();
	}

	/**
	 * Same cache-then-create steps as toDto_isoCountry, with a CompanyDto mapper chosen by the
	 * company's runtime class; a company already mapped in this run is shared rather than copied.
	 */
	protected CompanyDto toDto_company(final Person in, final MappingContext context) {
		if (in.getCompany() != null) {
				// map single non containment reference
				IMapper<CompanyDto, Company> mapper = getToDtoMapper(CompanyDto.class,
						in.getCompany().getClass());
				if (mapper == null) {
					throw new IllegalStateException("Mapper must not be null!");
				}
				CompanyDto dto = null;
				dto = (CompanyDto) context.get(mapper.createDtoHash(in.getCompany()));
				if (dto != null) {
					if (context.isRefresh()) {
						mapper.mapToDTO(dto, in.getCompany(), context);
					}
					return dto;
				}

				context.increaseLevel();

				dto = (CompanyDto) mapper.createDto();
				mapper.mapToDTO(dto, in.getCompany(), context);

				context.decreaseLevel();

				return dto;
		} else {
			return null;
		}
	}

	/**
	 * Same context, entity manager, new-entity order as toEntity_isoCountry. For example, a
	 * company dto whose id already exists in the store yields the stored Company, and the dto's
	 * company fields are not applied.
	 */
	protected Company toEntity_company(final PersonDto in, final Person parentEntity, final MappingContext context) {
		if (in.getCompany() != null) {
				// map single non containment reference
				IMapper<CompanyDto, Company> mapper = getToEntityMapper(in.getCompany().getClass(),
						Company.class);
				if (mapper == null) {
					throw new IllegalStateException("Mapper must not be null!");
				}
				Company entity = null;
				entity = context.get(mapper.createEntityHash(in.getCompany()));
				if (entity != null) {
					return entity;
				}

				entity = (Company) context.findEntityByEntityManager(Company.class, in.getCompany().getId());
				if (entity != null) {
					context.register(mapper.createEntityHash(in.getCompany()), entity);
					return entity;
				}

				entity = mapper.createEntity();
				mapper.mapToEntity(in.getCompany(), entity, context);
				return entity;
		} else {
			return null;
		}
	}

	protected String toDto_portrait(final Person in, final MappingContext context) {
		return in.getPortrait();
	}

	protected String toEntity_portrait(final PersonDto in, final Person parentEntity, final MappingContext context) {
		return in.getPortrait();
	}

	/**
	 * Always returns null and is not called by mapToDTO, so the dto never receives assignees from
	 * the entity.
	 */
	protected List<AssigneeDto> toDto_assignees(final Person in, final MappingContext context) {

		List<AssigneeDto> result = null;
		// the assignees are not mapped to the dto

		return result;
	}

	protected List<Assignee> toEntity_assignees(final PersonDto in, final Person parentEntity,
			final MappingContext context) {
		// map multiple containment references
		IMapper<AssigneeDto, Assignee> mapper = getToEntityMapper(AssigneeDto.class, Assignee.class);
		// The mapper is looked up before the list is checked, so a missing assignee mapper throws
		// even when the dto holds no assignees.
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		IEntityMappingList<AssigneeDto> childsList = (IEntityMappingList<AssigneeDto>) in.internalGetAssignees();
		// A null list leaves the person's assignees untouched. Otherwise the list's mapToEntity
		// receives the mapper plus one callback adding through addToAssignees and one removing
		// through internalRemoveFromAssignees.
		if (childsList != null) {
			childsList.mapToEntity(mapper, child -> parentEntity.addToAssignees((Assignee) child), child -> parentEntity.internalRemoveFromAssignees((Assignee) child));
		}

		return null;
	}

	/**
	 * Always null; tickets are never copied to the dto.
	 */
	protected List<PelnonoTicketDto> toDto_tickets(final Person in, final MappingContext context) {

		List<PelnonoTicketDto> result = null;
		// the tickets are not mapped to the dto

		return result;
	}

	/**
	 * Works like toEntity_assignees for tickets: a missing ticket mapper throws even with no
	 * tickets, a null list changes nothing, and changes reach the person through addToTickets and
	 * internalRemoveFromTickets.
	 */
	protected List<PelnonoTicket> toEntity_tickets(final PersonDto in, final Person parentEntity,
			final MappingContext context) {
		// map multiple containment references
		IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToEntityMapper(PelnonoTicketDto.class, PelnonoTicket.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		IEntityMappingList<PelnonoTicketDto> childsList = (IEntityMappingList<PelnonoTicketDto>) in.internalGetTickets();
		if (childsList != null) {
			childsList.mapToEntity(mapper, child -> parentEntity.addToTickets((PelnonoTicket) child), child -> parentEntity.internalRemoveFromTickets((PelnonoTicket) child));
		}

		return null;
	}

	/**
	 * Always null; comments are never copied to the dto.
	 */
	protected List<TicketCommentDto> toDto_comments(final Person in, final MappingContext context) {

		List<TicketCommentDto> result = null;
		// the comments are not mapped to the dto

		return result;
	}

	/**
	 * Same scheme for comments: the mapper is required first, a null list is skipped, and changes
	 * flow through addToComments and internalRemoveFromComments.
	 */
	protected List<TicketComment> toEntity_comments(final PersonDto in, final Person parentEntity,
			final MappingContext context) {
		// map multiple containment references
		IMapper<TicketCommentDto, TicketComment> mapper = getToEntityMapper(TicketCommentDto.class,
				TicketComment.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		IEntityMappingList<TicketCommentDto> childsList = (IEntityMappingList<TicketCommentDto>) in.internalGetComments();
		if (childsList != null) {
			childsList.mapToEntity(mapper, child -> parentEntity.addToComments((TicketComment) child), child -> parentEntity.internalRemoveFromComments((TicketComment) child));
		}

		return null;
	}

	@Override
	public String createDtoHash(Object in) {
		// mapToDTO passes the entity it reads and mapToEntity the dto it reads, so each key is
		// computed from the source object. PersonDto.class here and Person.class in
		// createEntityHash keep the keys of the two directions apart.
		return HashUtil.createObjectWithIdHash(PersonDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Person.class, in);
	}
}
