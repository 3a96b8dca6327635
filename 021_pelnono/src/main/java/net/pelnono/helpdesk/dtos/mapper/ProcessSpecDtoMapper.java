/*
 * Converts between ProcessSpec and ProcessSpecDto with the same scheme: register the target in the
 * shared MappingContext, map the base part, then run one hook per field. Text fields are copied as
 * they are, while company and standardPS are single references resolved through mappers found by
 * class. standardPS points at another ProcessSpec, so mapping it can recurse through this same
 * kind of mapper. Tickets and processSpecifications are written only into the entity, through
 * callbacks handed to the dto's mapping lists.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.List;

import net.pelnono.helpdesk.dtos.CompanyDto;
import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.ProcessSpecDto;
import net.pelnono.helpdesk.entities.Company;
import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdesk.entities.ProcessSpec;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class ProcessSpecDtoMapper<DTO extends ProcessSpecDto, ENTITY extends ProcessSpec> extends BaseDtoMapper<DTO, ENTITY> {

	/**
	 * creates a new entity
	 *
	 */
	@Override
	public ProcessSpec createEntity() {
		return new ProcessSpec();
	}

	/**
	 * creates a new dto
	 *
	 */
	@Override
	public ProcessSpecDto createDto() {
		return new ProcessSpecDto();
	}

	/**
	 * maps the entity to the dto
	 * 
	 */
	@Override
	public void mapToDTO(ProcessSpecDto dto, ProcessSpec entity, final MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// register the dto to the context
		context.register(createDtoHash(entity), dto);

		// The dto is already registered under this entity's key here, so a standardPS chain that
		// returns to this spec finds this dto instead of recursing, provided the found mapper
		// builds keys as createDtoHash does. For example, a spec whose standardPS is itself maps
		// to a dto whose standardPS is that same dto.
		super.mapToDTO(dto, entity, context);

		// entity -> dto

		dto.setNum(toDto_num(entity, context));

		dto.setShortDescription(toDto_shortDescription(entity, context));

		dto.setShortname(toDto_shortname(entity, context));

		dto.setCompany(toDto_company(entity, context));

		dto.setLongdescription(toDto_longdescription(entity, context));

		// Tickets and processSpecifications are not set on the dto; their toDto_ hooks are not
		// called and return null.
		dto.setStandardPS(toDto_standardPS(entity, context));

	}

	/**
	 * maps the dto to the entity
	 * 
	 */
	@Override
	public void mapToEntity(final ProcessSpecDto dto, ProcessSpec entity, final MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// register the entity to the context
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);

		// Entity and dto are registered before any reference is mapped, so a standardPS or child
		// specification that leads back to this spec by key resolves to this entity.
		super.mapToEntity(dto, entity, context);

		// dto -> entity

		entity.setNum(toEntity_num(dto, entity, context));

		entity.setShortDescription(toEntity_shortDescription(dto, entity, context));

		entity.setShortname(toEntity_shortname(dto, entity, context));

		entity.setCompany(toEntity_company(dto, entity, context));

		entity.setLongdescription(toEntity_longdescription(dto, entity, context));

		// The list hooks return null and act only through callbacks on the entity.
		toEntity_tickets(dto, entity, context);

		entity.setStandardPS(toEntity_standardPS(dto, entity, context));

		toEntity_processSpecifications(dto, entity, context);

	}

	protected String toDto_num(final ProcessSpec in, final MappingContext context) {
		return in.getNum();
	}

	protected String toEntity_num(final ProcessSpecDto in, final ProcessSpec parentEntity,
			final MappingContext context) {
		return in.getNum();
	}

	protected String toDto_shortDescription(final ProcessSpec in, final MappingContext context) {
		return in.getShortDescription();
	}

	protected String toEntity_shortDescription(final ProcessSpecDto in, final ProcessSpec parentEntity,
			final MappingContext context) {
		return in.getShortDescription();
	}

	protected String toDto_shortname(final ProcessSpec in, final MappingContext context) {
		return in.getShortname();
	}

	protected String toEntity_shortname(final ProcessSpecDto in, final ProcessSpec parentEntity,
			final MappingContext context) {
		return in.getShortname();
	}

	/**
	 * The company dto is taken from the context when it is already mapped in this run, and mapped
	 * again only in refresh mode. Otherwise a new one is created and mapped one level deeper.
	 */
	protected CompanyDto toDto_company(final ProcessSpec in, final MappingContext context) {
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
	 * The company is resolved from the context, then from the entity manager by id, then as a new
	 * Company. A stored company is returned without the dto's company fields applied.
	 */
	protected Company toEntity_company(final ProcessSpecDto in, final ProcessSpec parentEntity,
			final MappingContext context) {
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

	protected String toDto_longdescription(final ProcessSpec in, final MappingContext context) {
		return in.getLongdescription();
	}

	protected String toEntity_longdescription(final ProcessSpecDto in, final ProcessSpec parentEntity,
			final MappingContext context) {
		return in.getLongdescription();
	}

	/**
	 * Always null; tickets are never copied to the dto.
	 */
	protected List<PelnonoTicketDto> toDto_tickets(final ProcessSpec in, final MappingContext context) {

		List<PelnonoTicketDto> result = null;
		// the tickets are not mapped to the dto

		return result;
	}

	/**
	 * The ticket mapper is required even for an empty dto list, and a null list leaves the spec
	 * untouched. Changes reach the spec through addToTickets and internalRemoveFromTickets.
	 */
	protected List<PelnonoTicket> toEntity_tickets(final ProcessSpecDto in, final ProcessSpec parentEntity,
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
	 * Mapped like company but with a ProcessSpecDto mapper, which can map a further standardPS in
	 * turn. Nesting stops once a spec's dto is already in the context or a spec has no standardPS.
	 */
	protected ProcessSpecDto toDto_standardPS(final ProcessSpec in, final MappingContext context) {
		if (in.getStandardPS() != null) {
				// map single non containment reference
				IMapper<ProcessSpecDto, ProcessSpec> mapper = getToDtoMapper(ProcessSpecDto.class,
						in.getStandardPS().getClass());
				if (mapper == null) {
					throw new IllegalStateException("Mapper must not be null!");
				}
				ProcessSpecDto dto = null;
				dto = (ProcessSpecDto) context.get(mapper.createDtoHash(in.getStandardPS()));
				if (dto != null) {
					if (context.isRefresh()) {
						mapper.mapToDTO(dto, in.getStandardPS(), context);
					}
					return dto;
				}

				// Each nested spec raises the context level by one for the duration of its own
				// mapping.
				context.increaseLevel();

				dto = (ProcessSpecDto) mapper.createDto();
				mapper.mapToDTO(dto, in.getStandardPS(), context);

				context.decreaseLevel();

				return dto;
		} else {
			return null;
		}
	}

	/**
	 * Checks the context by key, then the entity manager by id, then creates a new ProcessSpec
	 * whose mapper also maps that spec's own references and lists.
	 */
	protected ProcessSpec toEntity_standardPS(final ProcessSpecDto in, final ProcessSpec parentEntity,
			final MappingContext context) {
		if (in.getStandardPS() != null) {
				// map single non containment reference
				IMapper<ProcessSpecDto, ProcessSpec> mapper = getToEntityMapper(in.getStandardPS().getClass(),
						ProcessSpec.class);
				if (mapper == null) {
					throw new IllegalStateException("Mapper must not be null!");
				}
				ProcessSpec entity = null;
				entity = context.get(mapper.createEntityHash(in.getStandardPS()));
				if (entity != null) {
					return entity;
				}

				entity = (ProcessSpec) context.findEntityByEntityManager(ProcessSpec.class, in.getStandardPS().getId());
				if (entity != null) {
					context.register(mapper.createEntityHash(in.getStandardPS()), entity);
					return entity;
				}

				entity = mapper.createEntity();
				mapper.mapToEntity(in.getStandardPS(), entity, context);
				return entity;
		} else {
			return null;
		}
	}

	/**
	 * Always null and not called by mapToDTO.
	 */
	protected List<ProcessSpecDto> toDto_processSpecifications(final ProcessSpec in, final MappingContext context) {

		List<ProcessSpecDto> result = null;
		// the process specifications are not mapped to the dto

		return result;
	}

	/**
	 * A missing mapper throws even when the dto list is empty, and a null list leaves the entity
	 * unchanged. Changes go through addToProcessSpecifications and
	 * internalRemoveFromProcessSpecifications.
	 */
	protected List<ProcessSpec> toEntity_processSpecifications(final ProcessSpecDto in, final ProcessSpec parentEntity,
			final MappingContext context) {
		// map multiple containment references
		IMapper<ProcessSpecDto, ProcessSpec> mapper = getToEntityMapper(ProcessSpecDto.class, ProcessSpec.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		IEntityMappingList<ProcessSpecDto> childsList = (IEntityMappingList<ProcessSpecDto>) in.internalGetProcessSpecifications();
		if (childsList != null) {
			childsList.mapToEntity(mapper, child -> parentEntity.addToProcessSpecifications((ProcessSpec) child), child -> parentEntity.internalRemoveFromProcessSpecifications((ProcessSpec) child));
		}

		return null;
	}

	@Override
	public String createDtoHash(Object in) {
		// The key is built from the source object as passed by mapToDTO, with ProcessSpecDto.class
		// keeping it apart from the entity-side keys that createEntityHash builds with
		// ProcessSpec.class.
		return HashUtil.createObjectWithIdHash(ProcessSpecDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(ProcessSpec.class, in);
	}
}
