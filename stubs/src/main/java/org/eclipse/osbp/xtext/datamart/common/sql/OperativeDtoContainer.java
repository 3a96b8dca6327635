// Stand-in for the platform's holder of operative DTOs of a result (not served).
package org.eclipse.osbp.xtext.datamart.common.sql;

import java.util.List;

import org.eclipse.osbp.dsl.common.datatypes.IDto;

/** The DTO class and DTOs a caller handed to a datamart query, kept with its result. */
public class OperativeDtoContainer {

	private final Class<?> operativeDtoClass;
	private final List<IDto> operativeDtos;

	public OperativeDtoContainer(Class<?> operativeDtoClass, List<IDto> operativeDtos) {
		this.operativeDtoClass = operativeDtoClass;
		this.operativeDtos = operativeDtos;
	}

	public Class<?> getOperativeDtoClass() {
		return operativeDtoClass;
	}

	public List<IDto> getOperativeDtos() {
		return operativeDtos;
	}
}
