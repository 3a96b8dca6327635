// Stand-in for the platform's datamart-to-DTO mapper (not served).
package org.eclipse.osbp.xtext.datamart.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osbp.ui.api.datamart.IDataMart;

/** Records which result column holds which DTO property. */
public class DatamartDtoMapper {

	/** One mapping: DTO class name, its property, the property type and the result column alias. */
	public static class Mapping {
		public final String dtoName;
		public final String propertyName;
		public final IDataMart.EType type;
		public final String columnAlias;

		Mapping(String dtoName, String propertyName, IDataMart.EType type, String columnAlias) {
			this.dtoName = dtoName;
			this.propertyName = propertyName;
			this.type = type;
			this.columnAlias = columnAlias;
		}
	}

	private final List<Mapping> mappings = new ArrayList<>();

	public DatamartDtoMapper add(String dtoName, String propertyName, IDataMart.EType type, String columnAlias) {
		mappings.add(new Mapping(dtoName, propertyName, type, columnAlias));
		return this;
	}

	public List<Mapping> getMappings() {
		return mappings;
	}
}
