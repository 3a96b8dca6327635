// Stand-in for the platform's axis of a derived cell set (not served).
package org.eclipse.osbp.xtext.datamart.common.olap;

import java.util.ArrayList;
import java.util.List;

/** One axis of a cell set: its ordinal and positions. */
public class DerivedAxis {

	private final int ordinal;
	private final List<DerivedPosition> positions = new ArrayList<>();

	public DerivedAxis(int ordinal) {
		this.ordinal = ordinal;
	}

	void add(DerivedPosition position) {
		positions.add(position);
	}

	public int getAxisOrdinal() {
		return ordinal;
	}

	public List<DerivedPosition> getPositions() {
		return positions;
	}

	public int getPositionCount() {
		return positions.size();
	}
}
