// Stand-in for the platform's blob mapping entity (not served).
package org.eclipse.osbp.blob.entities;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/** An uploaded file of the "blob" unit; its bytes are in the blobs that refer to it. */
@Entity
@Table(name = "BLOB_MAPPING")
public class BlobMapping {

	@Id
	@Column(name = "ID")
	private String id;
	@Column(name = "UNIQUE_NAME")
	private String uniqueName;
	@Column(name = "FILE_NAME")
	private String fileName;
	@Column(name = "MIME_TYPE_ID")
	private int mimeTypeId;
	@OneToMany(mappedBy = "blobMapping", cascade = CascadeType.ALL)
	private List<Blob> blobsRef = new ArrayList<>();

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUniqueName() { return uniqueName; }
	public void setUniqueName(String uniqueName) { this.uniqueName = uniqueName; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public int getMimeTypeId() { return mimeTypeId; }
	public void setMimeTypeId(int mimeTypeId) { this.mimeTypeId = mimeTypeId; }
	public List<Blob> getBlobsRef() { return blobsRef; }
}
