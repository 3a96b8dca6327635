// Stand-in for the platform's BPM workload item whose operative DTOs can be changed (not served).
package org.eclipse.osbp.bpm.api;

import java.util.List;

import org.eclipse.osbp.dsl.common.datatypes.IDto;

/** The user task item that reads and changes the operative DTOs held in a task's workload DTO. */
public interface IBlipBPMWorkloadModifiableItem {
	List<IDto> getOperativeDtos(IDto workloadDto);

	void addOperativeDto(IDto workloadDto, IDto operativeDto);

	void addOperativeDtos(IDto workloadDto, List<IDto> operativeDtos);

	void removeAllOperativeDtos(IDto workloadDto);

	void removeOperativeDto(IDto workloadDto, IDto operativeDto);

	void removeOperativeDtos(IDto workloadDto, List<IDto> operativeDtos);
}
