// Stand-in for the platform's JPA based DTO service (not served).
package org.eclipse.osbp.dsl.dto.lib.services.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.impl.MapperAccess;
import org.eclipse.osbp.jpa.services.filters.LAnd;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.jpa.services.filters.LJoinFilter;
import org.eclipse.osbp.jpa.services.filters.LLike;
import org.eclipse.osbp.jpa.services.filters.LNot;
import org.eclipse.osbp.jpa.services.filters.LOr;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.runtime.common.filter.ILFilter;
import org.eclipse.osbp.runtime.common.filter.IQuery;

/**
 * Reads and writes the DTOs through the entities of the persistence unit named by the
 * persistence id (EclipseLink JPA), mapping them with the DTO's mapper.
 */
public abstract class AbstractDTOService<DTO, ENTITY> implements IDTOService<DTO> {

	private static final Map<String, EntityManagerFactory> FACTORIES = new ConcurrentHashMap<>();

	private String persistenceId;

	public abstract Class<DTO> getDtoClass();

	public abstract Class<ENTITY> getEntityClass();

	@Override
	public abstract Object getId(DTO dto);

	public String getPersistenceId() {
		return persistenceId;
	}

	public void setPersistenceId(String persistenceId) {
		this.persistenceId = persistenceId;
	}

	/** Lets the start hand over the factory of a unit, e.g. one made with its own settings. */
	public static void registerEntityManagerFactory(String unitName, EntityManagerFactory factory) {
		FACTORIES.put(unitName, factory);
	}

	protected EntityManagerFactory getEntityManagerFactory() {
		return FACTORIES.computeIfAbsent(persistenceId, Persistence::createEntityManagerFactory);
	}

	protected IMapper<DTO, ENTITY> getMapper() {
		IMapper<DTO, ENTITY> mapper = MapperAccess.INSTANCE.getToDtoMapper(getDtoClass(), getEntityClass());
		if (mapper == null) {
			throw new IllegalStateException("No mapper for " + getDtoClass().getName());
		}
		return mapper;
	}

	private <T> T read(Function<EntityManager, T> work) {
		EntityManager em = getEntityManagerFactory().createEntityManager();
		try {
			return work.apply(em);
		} finally {
			em.close();
		}
	}

	private DTO toDto(EntityManager em, ENTITY entity) {
		if (entity == null) {
			return null;
		}
		MappingContext context = new MappingContext(em);
		context.makeCurrent();
		try {
			IMapper<DTO, ENTITY> mapper = getMapper();
			DTO dto = mapper.createDto();
			mapper.mapToDTO(dto, entity, context);
			return dto;
		} finally {
			context.unmakeCurrent();
		}
	}

	@Override
	public DTO get(Object id) {
		return read(em -> toDto(em, em.find(getEntityClass(), id)));
	}

	@Override
	public DTO reload(DTO dto) {
		return get(getId(dto));
	}

	@Override
	public Collection<DTO> find(IQuery query) {
		return read(em -> {
			List<DTO> result = new ArrayList<>();
			for (ENTITY entity : select(em, query, -1)) {
				result.add(toDto(em, entity));
			}
			return result;
		});
	}

	@Override
	public DTO getFirst(IQuery query) {
		return read(em -> {
			List<ENTITY> rows = select(em, query, 1);
			return rows.isEmpty() ? null : toDto(em, rows.get(0));
		});
	}

	@Override
	public DTO getLast(IQuery query) {
		return read(em -> {
			List<ENTITY> rows = select(em, query, -1);
			return rows.isEmpty() ? null : toDto(em, rows.get(rows.size() - 1));
		});
	}

	@Override
	public int size(IQuery query) {
		return read(em -> {
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Long> cq = cb.createQuery(Long.class);
			Root<ENTITY> root = cq.from(getEntityClass());
			cq.select(cb.count(root));
			ILFilter filter = query != null ? query.getFilter() : null;
			if (filter != null) {
				cq.where(toPredicate(cb, root, filter));
			}
			return em.createQuery(cq).getSingleResult().intValue();
		});
	}

	@Override
	public boolean contains(Object dto) {
		@SuppressWarnings("unchecked")
		Object id = getDtoClass().isInstance(dto) ? getId((DTO) dto) : dto;
		return read(em -> em.find(getEntityClass(), id) != null);
	}

	/** Maps the DTO onto its stored entity, or onto a new one that is then persisted. */
	@Override
	public void update(DTO dto) {
		write(dto, false);
	}

	@Override
	public void persist(DTO dto) {
		write(dto, true);
	}

	@Override
	public void delete(DTO dto) {
		EntityManager em = getEntityManagerFactory().createEntityManager();
		EntityTransaction tx = em.getTransaction();
		try {
			tx.begin();
			ENTITY entity = em.find(getEntityClass(), getId(dto));
			if (entity != null) {
				em.remove(entity);
			}
			tx.commit();
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			em.close();
		}
	}

	private void write(DTO dto, boolean mustBeNew) {
		EntityManager em = getEntityManagerFactory().createEntityManager();
		EntityTransaction tx = em.getTransaction();
		MappingContext context = new MappingContext(em);
		try {
			tx.begin();
			ENTITY entity = em.find(getEntityClass(), getId(dto));
			if (entity != null && mustBeNew) {
				throw new IllegalStateException("Already stored: " + getDtoClass().getSimpleName() + " " + getId(dto));
			}
			boolean isNew = entity == null;
			IMapper<DTO, ENTITY> mapper = getMapper();
			if (isNew) {
				entity = mapper.createEntity();
			}
			context.makeCurrent();
			try {
				mapper.mapToEntity(dto, entity, context);
			} finally {
				context.unmakeCurrent();
			}
			if (isNew) {
				em.persist(entity);
			}
			tx.commit();
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			em.close();
		}
	}

	private List<ENTITY> select(EntityManager em, IQuery query, int max) {
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<ENTITY> cq = cb.createQuery(getEntityClass());
		Root<ENTITY> root = cq.from(getEntityClass());
		cq.select(root);
		ILFilter filter = query != null ? query.getFilter() : null;
		if (filter != null) {
			cq.where(toPredicate(cb, root, filter));
		}
		TypedQuery<ENTITY> typed = em.createQuery(cq);
		if (max > 0) {
			typed.setMaxResults(max);
		}
		return typed.getResultList();
	}

	/** Turns a filter into a criteria predicate; its values go in as parameters. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Predicate toPredicate(CriteriaBuilder cb, From<?, ?> from, ILFilter filter) {
		if (filter instanceof LCompare) {
			LCompare compare = (LCompare) filter;
			Path path = path(from, compare.getPropertyId());
			Object value = convert(compare.getValue(), path.getJavaType());
			if (value == null) {
				return compare.getOperation() == LCompare.Operation.EQUAL ? cb.isNull(path) : cb.disjunction();
			}
			Comparable comparable = (Comparable) value;
			switch (compare.getOperation()) {
			case GREATER:
				return cb.greaterThan(path, comparable);
			case LESS:
				return cb.lessThan(path, comparable);
			case GREATER_OR_EQUAL:
				return cb.greaterThanOrEqualTo(path, comparable);
			case LESS_OR_EQUAL:
				return cb.lessThanOrEqualTo(path, comparable);
			default:
				return cb.equal(path, value);
			}
		} else if (filter instanceof LLike) {
			LLike like = (LLike) filter;
			Path<String> path = path(from, like.getPropertyId());
			if (like.isCaseSensitive()) {
				return cb.like(path, like.getValue());
			}
			return cb.like(cb.lower(path), like.getValue().toLowerCase());
		} else if (filter instanceof LNot) {
			return cb.not(toPredicate(cb, from, ((LNot) filter).getFilter()));
		} else if (filter instanceof LAnd) {
			return cb.and(toPredicates(cb, from, ((LAnd) filter).getFilters()));
		} else if (filter instanceof LOr) {
			return cb.or(toPredicates(cb, from, ((LOr) filter).getFilters()));
		} else if (filter instanceof LJoinFilter) {
			LJoinFilter join = (LJoinFilter) filter;
			return cb.and(toPredicates(cb, from.join(join.getJoinProperty()), join.getFilters()));
		}
		throw new IllegalArgumentException("Unknown filter " + filter);
	}

	private static Predicate[] toPredicates(CriteriaBuilder cb, From<?, ?> from, ILFilter[] filters) {
		Predicate[] result = new Predicate[filters.length];
		for (int i = 0; i < filters.length; i++) {
			result[i] = toPredicate(cb, from, filters[i]);
		}
		return result;
	}

	private static <T> Path<T> path(From<?, ?> from, String property) {
		Path<?> path = from;
		for (String part : property.split("\\.")) {
			path = path.get(part);
		}
		@SuppressWarnings("unchecked")
		Path<T> typed = (Path<T>) path;
		return typed;
	}

	/** Brings a filter value to the attribute's type: a DTO enum to the entity enum, text to numbers. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(Object value, Class<?> type) {
		if (value == null || type == null || type.isInstance(value)) {
			return value;
		}
		String text = value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
		if (type.isEnum()) {
			return Enum.valueOf((Class<Enum>) type, text);
		} else if (type == Long.class || type == long.class) {
			return Long.valueOf(text);
		} else if (type == Integer.class || type == int.class) {
			return Integer.valueOf(text);
		} else if (type == Double.class || type == double.class) {
			return Double.valueOf(text);
		} else if (type == Boolean.class || type == boolean.class) {
			return "1".equals(text) || Boolean.parseBoolean(text);
		} else if (type == String.class) {
			return text;
		}
		return value;
	}
}
