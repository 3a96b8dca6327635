// Stand-in for the platform's blob DTO (not served).
package org.eclipse.osbp.blob.dtos;

import java.io.Serializable;
import java.util.UUID;

import org.eclipse.osbp.dsl.common.datatypes.IDto;

/** The stored bytes of one resolution of an uploaded file. */
public class BlobDto implements IDto, Serializable {

	private static final long serialVersionUID = 1L;

	private String id = UUID.randomUUID().toString();
	private byte[] data;
	private BlobMappingDto blobMapping;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public BlobMappingDto getBlobMapping() {
		return blobMapping;
	}

	public void setBlobMapping(BlobMappingDto blobMapping) {
		this.blobMapping = blobMapping;
	}
}
