// Stand-in for the platform's comparison filters (not served).
package org.eclipse.osbp.jpa.services.filters;

import org.eclipse.osbp.runtime.common.filter.ILFilter;

/** Compares a property (a dotted path like "company.id") with a value. */
public abstract class LCompare implements ILFilter {
	public enum Operation {
		EQUAL, GREATER, LESS, GREATER_OR_EQUAL, LESS_OR_EQUAL
	}

	private final Operation operation;
	private final String propertyId;
	private final Object value;

	protected LCompare(String propertyId, Object value, Operation operation) {
		this.propertyId = propertyId;
		this.value = value;
		this.operation = operation;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public Object getValue() {
		return value;
	}

	public Operation getOperation() {
		return operation;
	}

	public static final class Equal extends LCompare {
		public Equal(String propertyId, Object value) {
			super(propertyId, value, Operation.EQUAL);
		}
	}

	public static final class Greater extends LCompare {
		public Greater(String propertyId, Object value) {
			super(propertyId, value, Operation.GREATER);
		}
	}

	public static final class Less extends LCompare {
		public Less(String propertyId, Object value) {
			super(propertyId, value, Operation.LESS);
		}
	}

	public static final class GreaterOrEqual extends LCompare {
		public GreaterOrEqual(String propertyId, Object value) {
			super(propertyId, value, Operation.GREATER_OR_EQUAL);
		}
	}

	public static final class LessOrEqual extends LCompare {
		public LessOrEqual(String propertyId, Object value) {
			super(propertyId, value, Operation.LESS_OR_EQUAL);
		}
	}
}
