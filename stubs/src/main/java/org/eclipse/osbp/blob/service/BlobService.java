// Stand-in for the platform's JPA based blob service (not served).
package org.eclipse.osbp.blob.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osbp.blob.dtos.BlobDto;
import org.eclipse.osbp.blob.dtos.BlobMappingDto;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.ui.api.customfields.IBlobService;

/** Keeps uploaded files as blob mappings with their blobs in the persistence unit "blob". */
public class BlobService implements IBlobService {

	/** Stores the file and returns the id of its blob mapping. */
	@Override
	public String createBlobMapping(InputStream stream, String fileName, String mimeType) {
		BlobMappingDto mapping = new BlobMappingDto();
		mapping.setUniqueName(mapping.getId());
		mapping.setFileName(fileName);
		for (Object blob : createBlobMappingBlobs(stream, 0)) {
			mapping.addToBlobsRef((BlobDto) blob);
		}
		DtoServiceAccess.getService(BlobMappingDto.class).persist(mapping);
		return mapping.getId();
	}

	/** One blob holding the stream's bytes as they are, to be added to a blob mapping. */
	@Override
	public List<Object> createBlobMappingBlobs(InputStream stream, int mimeTypeId) {
		BlobDto blob = new BlobDto();
		try {
			blob.setData(stream.readAllBytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		List<Object> blobs = new ArrayList<>();
		blobs.add(blob);
		return blobs;
	}
}
