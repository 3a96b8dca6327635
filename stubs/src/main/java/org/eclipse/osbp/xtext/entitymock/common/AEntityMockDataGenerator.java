// Stand-in for the platform's org.eclipse.osbp.xtext.entitymock.common.AEntityMockDataGenerator (not served).
package org.eclipse.osbp.xtext.entitymock.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collects the mock objects a generator makes, by name, with their DTO class and persistence unit. */
public abstract class AEntityMockDataGenerator implements IEntityMockDataGenerator {

	/** One named list of generated DTOs. */
	public static final class MockObjects {
		private final Class<?> dtoClass;
		private final String persistenceUnit;
		private final List<Object> objects;

		MockObjects(Class<?> dtoClass, String persistenceUnit, List<?> objects) {
			this.dtoClass = dtoClass;
			this.persistenceUnit = persistenceUnit;
			this.objects = new ArrayList<>(objects);
		}

		public Class<?> getDtoClass() {
			return dtoClass;
		}

		public String getPersistenceUnit() {
			return persistenceUnit;
		}

		public List<Object> getObjects() {
			return objects;
		}
	}

	protected Map<String, MockObjects> mockDataClassMap = new LinkedHashMap<>();

	protected void initialize() {
		mockDataClassMap = new LinkedHashMap<>();
	}

	protected void addMockObjects(String name, Class<?> dtoClass, String persistenceUnit, List<?> objects) {
		mockDataClassMap.put(name, new MockObjects(dtoClass, persistenceUnit, objects));
	}

	/** The objects generated so far under the name, or null. */
	public List<Object> getMockObjects(String name) {
		MockObjects mockObjects = mockDataClassMap.get(name);
		return mockObjects == null ? null : mockObjects.getObjects();
	}
}
