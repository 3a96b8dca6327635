// Stand-in for the platform's org.eclipse.osbp.xtext.entitymock.common.ABaseMockEntity (not served).
package org.eclipse.osbp.xtext.entitymock.common;

/** Builds one mock DTO per data row; the generated subclass fills {@code entity}. */
public abstract class ABaseMockEntity {

	protected final AEntityMockDataGenerator mockDataGenerator;
	protected final String persistenceUnit;
	protected Object entity;

	protected ABaseMockEntity(AEntityMockDataGenerator mockDataGenerator, String persistenceUnit) {
		this.mockDataGenerator = mockDataGenerator;
		this.persistenceUnit = persistenceUnit;
	}

	protected void reset() {
		entity = null;
	}

	protected void generateData() {
		generateDataRow();
	}

	protected abstract void generateDataRow();

	protected String asString(Object value) {
		return value == null ? null : value.toString();
	}
}
