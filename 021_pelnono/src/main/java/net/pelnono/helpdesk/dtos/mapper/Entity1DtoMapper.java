/*
 * Copies an Entity1 into an Entity1Dto and back, and lets the NamedDtoMapper superclass map its
 * own share first through super. Both directions need a non-null MappingContext. Each direction
 * registers its target in the context under a hash before any field is mapped, so later lookups by
 * that hash find it. String, Date, numeric and Boolean fields are handed over from the getters as
 * they are. The three Bean1 fields go through a mapper chosen by the bean's runtime class, Enum1
 * is converted by constant name, and the twos collection is applied to the entity through add and
 * remove callbacks.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;
import java.util.List;

import net.pelnono.helpdesk.dtos.Bean1Dto;
import net.pelnono.helpdesk.dtos.Entity1Dto;
import net.pelnono.helpdesk.dtos.Entity2Dto;
import net.pelnono.helpdesk.dtos.Enum1;
import net.pelnono.helpdesk.entities.Bean1;
import net.pelnono.helpdesk.entities.Entity1;
import net.pelnono.helpdesk.entities.Entity2;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * DTO and ENTITY bound the types the superclass works with, but the mapping methods take
 * Entity1Dto and Entity1 directly, so a subclass of either is accepted and handled through its
 * Entity1 or Entity1Dto fields.
 */
public class Entity1DtoMapper<DTO extends Entity1Dto, ENTITY extends Entity1> extends NamedDtoMapper<DTO, ENTITY> {

	/**
	 * Returns a new, unfilled Entity1; callers that need a target create it here and then fill it
	 * with mapToEntity.
	 */
	@Override
	public Entity1 createEntity() {
		return new Entity1();
	}

	@Override
	public Entity1Dto createDto() {
		return new Entity1Dto();
	}

	/**
	 * A null context is rejected before anything is registered or written.
	 */
	public void mapToDTO(Entity1Dto dto, Entity1 entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// Registering before super and before any field lets a later lookup for this entity find
		// this dto through context.get, as Entity2DtoMapper.toDto_eone does, instead of building a
		// second copy; the key is hashed from the entity, so lookups must hash the entity too.
		context.register(createDtoHash(entity), dto);
		super.mapToDTO(dto, entity, context);

		dto.setIsNotEditable(toDto_isNotEditable(entity, context));
		dto.setIsInvisible(toDto_isInvisible(entity, context));
		dto.setIsInvisibleDate(toDto_isInvisibleDate(entity, context));
		dto.setIsInvDatetime(toDto_isInvDatetime(entity, context));
		dto.setIsInvisibleLong(toDto_isInvisibleLong(entity, context));
		dto.setIsDisabled(toDto_isDisabled(entity, context));
		dto.setIsAllwaysHere(toDto_isAllwaysHere(entity, context));
		dto.setIsBoolean(toDto_isBoolean(entity, context));
		dto.setThisIsLong(toDto_thisIsLong(entity, context));
		dto.setIsDate(toDto_isDate(entity, context));
		dto.setIsDatetime(toDto_isDatetime(entity, context));
		// Each bean field is mapped on its own with a newly created dto, so the same Bean1 held in
		// two of these fields ends up as two separate dto objects.
		dto.setBean1(toDto_bean1(entity, context));
		dto.setBean2(toDto_bean2(entity, context));
		dto.setBean3(toDto_bean3(entity, context));
		dto.setEnum1(toDto_enum1(entity, context));
		// derivedDate is copied only toward the dto; mapToEntity sets no derivedDate on the
		// entity.
		dto.setDerivedDate(toDto_derivedDate(entity, context));
	}

	public void mapToEntity(Entity1Dto dto, Entity1 entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// The entity is stored under a key hashed from the dto, and the dto is recorded as mapping
		// root under that same key, both before super and the fields, so a reference back to this
		// dto during nested mapping resolves to this entity (see Entity2DtoMapper.toEntity_eone).
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, entity, context);

		entity.setIsNotEditable(toEntity_isNotEditable(dto, entity, context));
		entity.setIsInvisible(toEntity_isInvisible(dto, entity, context));
		entity.setIsInvisibleDate(toEntity_isInvisibleDate(dto, entity, context));
		entity.setIsInvDatetime(toEntity_isInvDatetime(dto, entity, context));
		entity.setIsInvisibleLong(toEntity_isInvisibleLong(dto, entity, context));
		entity.setIsDisabled(toEntity_isDisabled(dto, entity, context));
		entity.setIsAllwaysHere(toEntity_isAllwaysHere(dto, entity, context));
		entity.setIsBoolean(toEntity_isBoolean(dto, entity, context));
		entity.setThisIsLong(toEntity_thisIsLong(dto, entity, context));
		entity.setIsDate(toEntity_isDate(dto, entity, context));
		entity.setIsDatetime(toEntity_isDatetime(dto, entity, context));
		entity.setBean1(toEntity_bean1(dto, entity, context));
		entity.setBean2(toEntity_bean2(dto, entity, context));
		entity.setBean3(toEntity_bean3(dto, entity, context));
		entity.setEnum1(toEntity_enum1(dto, entity, context));
		// twos is changed on the entity as a side effect through callbacks, so no setter is
		// involved and the null return value is dropped.
		toEntity_twos(dto, entity, context);
	}

	/**
	 * Each scalar hook in this pattern returns the source getter's value as it is; because it is
	 * protected, a subclass can override how one field converts without touching mapToDTO or
	 * mapToEntity.
	 */
	protected String toDto_isNotEditable(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: isNotEditable
		return in.getIsNotEditable();
	}

	protected String toEntity_isNotEditable(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Write getter logic for attribute: isNotEditable
		return in.getIsNotEditable();
	}

	protected String toDto_isInvisible(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: isInvisible
		return in.getIsInvisible();
	}

	protected String toEntity_isInvisible(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Write getter logic for attribute: isInvisible
		return in.getIsInvisible();
	}

	protected Date toDto_isInvisibleDate(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: isInvisibleDate
		return in.getIsInvisibleDate();
	}

	protected Date toEntity_isInvisibleDate(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Write getter logic for attribute: isInvisibleDate
		return in.getIsInvisibleDate();
	}

	protected Date toDto_isInvDatetime(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: isInvDatetime
		return in.getIsInvDatetime();
	}

	protected Date toEntity_isInvDatetime(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Write getter logic for attribute: isInvDatetime
		return in.getIsInvDatetime();
	}

	/**
	 * The type is primitive long, so this field has no null case in either direction.
	 */
	protected long toDto_isInvisibleLong(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: isInvisibleLong
		return in.getIsInvisibleLong();
	}

	protected long toEntity_isInvisibleLong(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Write getter logic for attribute: isInvisibleLong
		return in.getIsInvisibleLong();
	}

	protected String toDto_isDisabled(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: isDisabled
		return in.getIsDisabled();
	}

	protected String toEntity_isDisabled(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Write getter logic for attribute: isDisabled
		return in.getIsDisabled();
	}

	protected String toDto_isAllwaysHere(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: isAllwaysHere
		return in.getIsAllwaysHere();
	}

	protected String toEntity_isAllwaysHere(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Write getter logic for attribute: isAllwaysHere
		return in.getIsAllwaysHere();
	}

	/**
	 * Boolean is boxed, so a null value passes through unchanged in both directions.
	 */
	protected Boolean toDto_isBoolean(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: isBoolean
		return in.getIsBoolean();
	}

	protected Boolean toEntity_isBoolean(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Write getter logic for attribute: isBoolean
		return in.getIsBoolean();
	}

	protected long toDto_thisIsLong(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: thisIsLong
		return in.getThisIsLong();
	}

	protected long toEntity_thisIsLong(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Write getter logic for attribute: thisIsLong
		return in.getThisIsLong();
	}

	protected Date toDto_isDate(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: isDate
		return in.getIsDate();
	}

	protected Date toEntity_isDate(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Write getter logic for attribute: isDate
		return in.getIsDate();
	}

	protected Date toDto_isDatetime(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: isDatetime
		return in.getIsDatetime();
	}

	protected Date toEntity_isDatetime(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Write getter logic for attribute: isDatetime
		return in.getIsDatetime();
	}

	/**
	 * The mapper is looked up by the bean's runtime class, so a subclass of Bean1 is handled by
	 * whatever mapper is registered for it; a null bean returns null without any lookup, and a
	 * missing mapper throws IllegalStateException.
	 */
	protected Bean1Dto toDto_bean1(Entity1 in, MappingContext context) {
		// Map bean attribute: bean1
		if (in.getBean1() != null) {
			IMapper<Bean1Dto, Bean1> mapper = getToDtoMapper(Bean1Dto.class, in.getBean1().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Bean1Dto dto = null;
			// The level is raised only around the nested call. For beans there is no context
			// lookup, so a new dto is created on every call.
			context.increaseLevel();
			dto = mapper.createDto();
			mapper.mapToDTO(dto, in.getBean1(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;
	}

	/**
	 * Unlike the dto direction, there is no level change and no lookup in the context, so each
	 * call builds a new Bean1 that replaces whatever bean object the entity held before.
	 */
	protected Bean1 toEntity_bean1(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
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

	protected Bean1Dto toDto_bean2(Entity1 in, MappingContext context) {
		// Map bean attribute: bean2
		if (in.getBean2() != null) {
			IMapper<Bean1Dto, Bean1> mapper = getToDtoMapper(Bean1Dto.class, in.getBean2().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Bean1Dto dto = null;
			context.increaseLevel();
			dto = mapper.createDto();
			mapper.mapToDTO(dto, in.getBean2(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;
	}

	protected Bean1 toEntity_bean2(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Map bean attribute: bean2
		if (in.getBean2() != null) {
			IMapper<Bean1Dto, Bean1> mapper = getToEntityMapper(in.getBean2().getClass(), Bean1.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Bean1 entity = mapper.createEntity();
			mapper.mapToEntity(in.getBean2(), entity, context);
			return entity;
		}
		return null;
	}

	protected Bean1Dto toDto_bean3(Entity1 in, MappingContext context) {
		// Map bean attribute: bean3
		if (in.getBean3() != null) {
			IMapper<Bean1Dto, Bean1> mapper = getToDtoMapper(Bean1Dto.class, in.getBean3().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Bean1Dto dto = null;
			context.increaseLevel();
			dto = mapper.createDto();
			mapper.mapToDTO(dto, in.getBean3(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;
	}

	/**
	 * Follows the bean1 pattern exactly, reading getBean3 instead.
	 */
	protected Bean1 toEntity_bean3(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Map bean attribute: bean3
		if (in.getBean3() != null) {
			IMapper<Bean1Dto, Bean1> mapper = getToEntityMapper(in.getBean3().getClass(), Bean1.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Bean1 entity = mapper.createEntity();
			mapper.mapToEntity(in.getBean3(), entity, context);
			return entity;
		}
		return null;
	}

	/**
	 * The dto and entity Enum1 types are separate enums matched by constant name: an entity
	 * constant named X becomes the dto's X, and a name the target lacks makes valueOf throw
	 * IllegalArgumentException.
	 */
	protected Enum1 toDto_enum1(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: enum1
		if (in.getEnum1() != null) {
			return Enum1.valueOf(in.getEnum1().name());
		}
		return null;
	}

	/**
	 * The entity enum is written fully qualified because the import of Enum1 refers to the dto
	 * type.
	 */
	protected net.pelnono.helpdesk.entities.Enum1 toEntity_enum1(Entity1Dto in, Entity1 parentEntity,
			MappingContext context) {
		// Write getter logic for attribute: enum1
		if (in.getEnum1() != null) {
			return net.pelnono.helpdesk.entities.Enum1.valueOf(in.getEnum1().name());
		}
		return null;
	}

	protected Date toDto_derivedDate(Entity1 in, MappingContext context) {
		// Write getter logic for attribute: derivedDate
		return in.getDerivedDate();
	}

	protected Date toEntity_derivedDate(Entity1Dto in, Entity1 parentEntity, MappingContext context) {
		// Write getter logic for attribute: derivedDate
		return in.getDerivedDate();
	}

	/**
	 * Returns null for every input.
	 */
	protected List<Entity2Dto> toDto_twos(Entity1 in, MappingContext context) {
		return null;
	}

	protected List<Entity2> toEntity_twos(Entity1Dto in, Entity1 parentEntity, MappingContext context) {

		// The mapper is fetched before the list is checked for null, so a missing Entity2 mapper
		// throws even when the dto carries no twos list.
		IMapper<Entity2Dto, Entity2> mapper = getToEntityMapper(Entity2Dto.class, Entity2.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		// The mapping list is used in order to be able to identify
		// assigned and removed objects
		IEntityMappingList<Entity2Dto> childsList = (IEntityMappingList) in.internalGetTwos();

		// assigned(to collection), removed(from collection)
		if (childsList != null) {
			// The list, which internalGetTwos must return as an IEntityMappingList or the raw cast
			// throws ClassCastException, applies its assigned and removed children through these
			// callbacks. Additions go through addToTwos and removals through
			// internalRemoveFromTwos. The casts to Entity2 require the mapper to produce Entity2
			// objects.
			childsList.mapToEntity(mapper, // the mapper
					child -> parentEntity.addToTwos((Entity2) child), // add strategy
					child -> parentEntity.internalRemoveFromTwos((Entity2) child) // remove strategy
			);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.osbp.dsl.dto.lib.IDtoMapper#createDtoHash(java.lang.Object)
	 */
	public String createDtoHash(Object in) {
		// The key combines the Entity1Dto class with the object passed in; mapToDTO passes the
		// entity, so any lookup for a dto must hash the entity as well.
		return HashUtil.createObjectWithIdHash(Entity1Dto.class, in);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.osbp.dsl.dto.lib.IDtoMapper#createEntityHash(java.lang.Object)
	 */
	public String createEntityHash(Object in) {
		// Keyed on the Entity1 class; mapToEntity passes the dto here, so a lookup for an already
		// mapped entity must hash the dto.
		return HashUtil.createObjectWithIdHash(Entity1.class, in);
	}
}
