// Stand-in for the platform's blob DTO mapper (not served).
package org.eclipse.osbp.blob.dtos.mapper;

import org.eclipse.osbp.blob.dtos.BlobDto;
import org.eclipse.osbp.blob.entities.Blob;
import org.eclipse.osbp.blob.entities.BlobMapping;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;

/** Maps the bytes of a blob; the blob mapping it belongs to is looked up by id. */
public class BlobDtoMapper implements IMapper<BlobDto, Blob> {

	@SuppressWarnings("unchecked")
	@Override
	public Blob createEntity() {
		return new Blob();
	}

	@SuppressWarnings("unchecked")
	@Override
	public BlobDto createDto() {
		return new BlobDto();
	}

	@Override
	public void mapToDTO(BlobDto dto, Blob entity, MappingContext context) {
		dto.setId(entity.getId());
		dto.setData(entity.getData());
	}

	@Override
	public void mapToEntity(BlobDto dto, Blob entity, MappingContext context) {
		entity.setId(dto.getId());
		entity.setData(dto.getData());
		if (dto.getBlobMapping() != null) {
			entity.setBlobMapping(context.findEntityByEntityManager(BlobMapping.class, dto.getBlobMapping().getId()));
		}
	}

	@Override
	public String createDtoHash(Object in) {
		return "BlobDto:" + ((Blob) in).getId();
	}

	@Override
	public String createEntityHash(Object in) {
		return "Blob:" + ((BlobDto) in).getId();
	}
}
