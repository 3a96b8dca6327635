// Stand-in for the platform's blob mapping DTO service (not served).
package org.eclipse.osbp.blob.dtos.service;

import org.eclipse.osbp.blob.dtos.BlobMappingDto;
import org.eclipse.osbp.blob.entities.BlobMapping;
import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

/** Reads and writes blob mappings, with their blobs, in the persistence unit "blob". */
public class BlobMappingDtoService extends AbstractDTOService<BlobMappingDto, BlobMapping> {

	public BlobMappingDtoService() {
		setPersistenceId("blob");
	}

	@Override
	public Class<BlobMappingDto> getDtoClass() {
		return BlobMappingDto.class;
	}

	@Override
	public Class<BlobMapping> getEntityClass() {
		return BlobMapping.class;
	}

	@Override
	public Object getId(BlobMappingDto dto) {
		return dto.getId();
	}
}
