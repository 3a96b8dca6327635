// Stand-in for the platform's blob DTO service (not served).
package org.eclipse.osbp.blob.dtos.service;

import org.eclipse.osbp.blob.dtos.BlobDto;
import org.eclipse.osbp.blob.entities.Blob;
import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

/** Reads and writes blobs in the persistence unit "blob". */
public class BlobDtoService extends AbstractDTOService<BlobDto, Blob> {

	public BlobDtoService() {
		setPersistenceId("blob");
	}

	@Override
	public Class<BlobDto> getDtoClass() {
		return BlobDto.class;
	}

	@Override
	public Class<Blob> getEntityClass() {
		return Blob.class;
	}

	@Override
	public Object getId(BlobDto dto) {
		return dto.getId();
	}
}
