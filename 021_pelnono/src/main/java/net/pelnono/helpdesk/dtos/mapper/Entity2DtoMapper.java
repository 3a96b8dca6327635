/*
 * Copies an Entity2 into an Entity2Dto and back, after the NamedDtoMapper superclass has mapped
 * its share; a non-null MappingContext is required. stringAttribute and ttttestttt are handed over
 * as they are, and bean1 is mapped through a mapper chosen by its runtime class. The eone
 * reference to Entity1 is resolved with the help of the context, so an Entity1 that is already
 * mapped or registered is reused instead of being duplicated.
 */
package net.pelnono.helpdesk.dtos.mapper;

import net.pelnono.helpdesk.dtos.Bean1Dto;
import net.pelnono.helpdesk.dtos.Entity1Dto;
import net.pelnono.helpdesk.dtos.Entity2Dto;
import net.pelnono.helpdesk.entities.Bean1;
import net.pelnono.helpdesk.entities.Entity1;
import net.pelnono.helpdesk.entities.Entity2;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class Entity2DtoMapper<DTO extends Entity2Dto, ENTITY extends Entity2> extends NamedDtoMapper<DTO, ENTITY> {

	@Override
	public Entity2 createEntity() {
		return new Entity2();
	}

	@Override
	public Entity2Dto createDto() {
		return new Entity2Dto();
	}

	public void mapToDTO(Entity2Dto dto, Entity2 entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// Registered before the fields, so a path from eone back to this entity finds this dto
		// instead of recursing.
		context.register(createDtoHash(entity), dto);
		super.mapToDTO(dto, entity, context);

		dto.setStringAttribute(toDto_stringAttribute(entity, context));
		dto.setBean1(toDto_bean1(entity, context));
		dto.setTtttestttt(toDto_ttttestttt(entity, context));
		dto.setEone(toDto_eone(entity, context));
	}

	public void mapToEntity(Entity2Dto dto, Entity2 entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, entity, context);

		entity.setStringAttribute(toEntity_stringAttribute(dto, entity, context));
		entity.setBean1(toEntity_bean1(dto, entity, context));
		entity.setTtttestttt(toEntity_ttttestttt(dto, entity, context));
		entity.setEone(toEntity_eone(dto, entity, context));
	}

	protected String toDto_stringAttribute(Entity2 in, MappingContext context) {
		// Write getter logic for attribute: stringAttribute
		return in.getStringAttribute();
	}

	protected String toEntity_stringAttribute(Entity2Dto in, Entity2 parentEntity, MappingContext context) {
		// Write getter logic for attribute: stringAttribute
		return in.getStringAttribute();
	}

	protected Bean1Dto toDto_bean1(Entity2 in, MappingContext context) {
		// Map bean attribute: bean1
		if (in.getBean1() != null) {
			IMapper<Bean1Dto, Bean1> mapper = getToDtoMapper(Bean1Dto.class, in.getBean1().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Bean1Dto dto = null;
			context.increaseLevel();
			dto = mapper.createDto();
			mapper.mapToDTO(dto, in.getBean1(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;
	}

	/**
	 * Builds a new Bean1 on every call; unlike eone, there is no context or entity-manager lookup.
	 */
	protected Bean1 toEntity_bean1(Entity2Dto in, Entity2 parentEntity, MappingContext context) {
		// Map bean attribute: bean1
		if (in.getBean1() != null) {
			IMapper<Bean1Dto, Bean1> mapper = getToEntityMapper(in.getBean1().getClass(), Bean1.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Bean1 entity = mapper.createEntity();
			mapper.mapToEntity(in.getBean1(), entity, context);
			return entity;
		}
		return null;
	}

	protected String toDto_ttttestttt(Entity2 in, MappingContext context) {
		// Write getter logic for attribute: ttttestttt
		return in.getTtttestttt();
	}

	protected String toEntity_ttttestttt(Entity2Dto in, Entity2 parentEntity, MappingContext context) {
		// Write getter logic for attribute: ttttestttt
		return in.getTtttestttt();
	}

	/**
	 * Runs only when eone is set. The mapper is looked up by eone's runtime class, and a missing
	 * mapper throws IllegalStateException.
	 */
	protected Entity1Dto toDto_eone(Entity2 in, MappingContext context) {
		Entity1Dto dto = null;
		// Map bean attribute: eone
		if (in.getEone() != null) {
			IMapper<Entity1Dto, Entity1> mapper = getToDtoMapper(Entity1Dto.class, in.getEone().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			// The dto hash of the Entity1 finds a dto already registered in this context, for
			// example one still being filled by Entity1DtoMapper.mapToDTO. It is reused as it is,
			// or remapped into the same object when isRefresh is set; that path leaves the level
			// unchanged.
			dto = (Entity1Dto) context.get(mapper.createDtoHash(in.getEone()));
			if (dto != null) {

				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getEone(), context);
				}

				return dto;
			}
			// Only reached on a context miss: the new dto is mapped one level deeper, and its own
			// mapToDTO registers it for later lookups.
			context.increaseLevel();
			dto = mapper.createDto();
			mapper.mapToDTO(dto, in.getEone(), context);
			context.decreaseLevel();

			return dto;
		}
		return null;
	}

	/**
	 * eone is resolved in three steps: first the context, then the entity manager by the dto's id,
	 * and only then a new Entity1 filled from the dto.
	 */
	protected Entity1 toEntity_eone(Entity2Dto in, Entity2 parentEntity, MappingContext context) {
		Entity1 entity = null;
		// Map bean attribute: eone
		if (in.getEone() != null) {
			IMapper<Entity1Dto, Entity1> mapper = getToEntityMapper(in.getEone().getClass(), Entity1.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			entity = (Entity1) context.get(mapper.createEntityHash(in.getEone()));
			if (entity != null) {
				return entity;
			}
			// An entity found here is registered so later references in this context reuse it. The
			// dto's values are not copied onto it; only a newly created entity is filled from the
			// dto.
			entity = (Entity1) context.findEntityByEntityManager(Entity1.class, in.getEone().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getEone()), entity);
				return entity;
			}
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getEone(), entity, context);
			return entity;
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.osbp.dsl.dto.lib.IDtoMapper#createDtoHash(java.lang.Object)
	 */
	public String createDtoHash(Object in) {
		// The key combines the Entity2Dto class with the given object; mapToDTO passes the entity.
		return HashUtil.createObjectWithIdHash(Entity2Dto.class, in);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.osbp.dsl.dto.lib.IDtoMapper#createEntityHash(java.lang.Object)
	 */
	public String createEntityHash(Object in) {
		// Keyed on the Entity2 class; mapToEntity passes the dto, so entity lookups must hash the
		// dto.
		return HashUtil.createObjectWithIdHash(Entity2.class, in);
	}
}
