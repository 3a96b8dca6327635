// Stand-in for the platform's blob mapping DTO (not served).
package org.eclipse.osbp.blob.dtos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.eclipse.osbp.dsl.common.datatypes.IDto;

/** An uploaded file: its name and mime type, with the blobs that hold its bytes. */
public class BlobMappingDto implements IDto, Serializable {

	private static final long serialVersionUID = 1L;

	private String id = UUID.randomUUID().toString();
	private String uniqueName;
	private String fileName;
	private int mimeTypeId;
	private final List<BlobDto> blobsRef = new ArrayList<>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getMimeTypeId() {
		return mimeTypeId;
	}

	public void setMimeTypeId(int mimeTypeId) {
		this.mimeTypeId = mimeTypeId;
	}

	public List<BlobDto> getBlobsRef() {
		return Collections.unmodifiableList(blobsRef);
	}

	public void addToBlobsRef(BlobDto blob) {
		blob.setBlobMapping(this);
		blobsRef.add(blob);
	}
}
