// Stand-in for the platform's DTO mapping context (not served).
package org.eclipse.osbp.dsl.dto.lib;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;

/**
 * Holds the objects mapped in one mapping run under their hash keys, so references and cycles
 * resolve to one instance. While a context is current on the thread, mapping mode is on.
 */
public class MappingContext {

	private static final ThreadLocal<MappingContext> CURRENT = new ThreadLocal<>();

	private final Map<String, Object> cache = new HashMap<>();
	private final Map<String, Object> mappingRoots = new HashMap<>();
	private MappingContext previous;
	private EntityManager entityManager;
	private boolean refresh;
	private int level;

	public MappingContext() {
	}

	public MappingContext(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public static MappingContext getCurrent() {
		return CURRENT.get();
	}

	/** True while a mapping runs on this thread: DTO opposites are then not maintained. */
	public static boolean isMappingMode() {
		return CURRENT.get() != null;
	}

	public void makeCurrent() {
		previous = CURRENT.get();
		CURRENT.set(this);
	}

	public void unmakeCurrent() {
		if (previous != null) {
			CURRENT.set(previous);
		} else {
			CURRENT.remove();
		}
		previous = null;
	}

	public void register(String hash, Object object) {
		cache.put(hash, object);
	}

	public void registerMappingRoot(String hash, Object dto) {
		mappingRoots.put(hash, dto);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String hash) {
		return (T) cache.get(hash);
	}

	/** The entity of the given class and id from the mapping's entity manager, else null. */
	public <T> T findEntityByEntityManager(Class<T> entityClass, Object id) {
		if (entityManager == null || id == null) {
			return null;
		}
		return entityManager.find(entityClass, id);
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public void increaseLevel() {
		level++;
	}

	public void decreaseLevel() {
		level--;
	}

	public int getLevel() {
		return level;
	}
}
