// Stand-in for the platform's blob mapping DTO mapper (not served).
package org.eclipse.osbp.blob.dtos.mapper;

import org.eclipse.osbp.blob.dtos.BlobDto;
import org.eclipse.osbp.blob.dtos.BlobMappingDto;
import org.eclipse.osbp.blob.entities.Blob;
import org.eclipse.osbp.blob.entities.BlobMapping;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;

/** Maps a blob mapping with its blobs; new blobs of the DTO are added to the entity (persisted with it). */
public class BlobMappingDtoMapper implements IMapper<BlobMappingDto, BlobMapping> {

	@SuppressWarnings("unchecked")
	@Override
	public BlobMapping createEntity() {
		return new BlobMapping();
	}

	@SuppressWarnings("unchecked")
	@Override
	public BlobMappingDto createDto() {
		return new BlobMappingDto();
	}

	@Override
	public void mapToDTO(BlobMappingDto dto, BlobMapping entity, MappingContext context) {
		dto.setId(entity.getId());
		dto.setUniqueName(entity.getUniqueName());
		dto.setFileName(entity.getFileName());
		dto.setMimeTypeId(entity.getMimeTypeId());
		for (Blob blob : entity.getBlobsRef()) {
			BlobDto blobDto = new BlobDto();
			blobDto.setId(blob.getId());
			blobDto.setData(blob.getData());
			dto.addToBlobsRef(blobDto);
		}
	}

	@Override
	public void mapToEntity(BlobMappingDto dto, BlobMapping entity, MappingContext context) {
		entity.setId(dto.getId());
		entity.setUniqueName(dto.getUniqueName());
		entity.setFileName(dto.getFileName());
		entity.setMimeTypeId(dto.getMimeTypeId());
		for (BlobDto blobDto : dto.getBlobsRef()) {
			if (entity.getBlobsRef().stream().noneMatch(blob -> blob.getId().equals(blobDto.getId()))) {
				Blob blob = new Blob();
				blob.setId(blobDto.getId());
				blob.setData(blobDto.getData());
				blob.setBlobMapping(entity);
				entity.getBlobsRef().add(blob);
			}
		}
	}

	@Override
	public String createDtoHash(Object in) {
		return "BlobMappingDto:" + ((BlobMapping) in).getId();
	}

	@Override
	public String createEntityHash(Object in) {
		return "BlobMapping:" + ((BlobMappingDto) in).getId();
	}
}
