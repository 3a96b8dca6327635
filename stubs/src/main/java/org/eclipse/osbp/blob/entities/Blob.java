// Stand-in for the platform's blob entity (not served).
package org.eclipse.osbp.blob.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** The bytes of an uploaded file, in the "blob" unit. */
@Entity
@Table(name = "BLOB")
public class Blob {

	@Id
	@Column(name = "ID")
	private String id;
	@Lob
	@Column(name = "DATA")
	private byte[] data;
	@ManyToOne
	@JoinColumn(name = "BLOB_MAPPING_ID")
	private BlobMapping blobMapping;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public byte[] getData() { return data; }
	public void setData(byte[] data) { this.data = data; }
	public BlobMapping getBlobMapping() { return blobMapping; }
	public void setBlobMapping(BlobMapping blobMapping) { this.blobMapping = blobMapping; }
}
