package net.pelnono.helpdesk.entitymock;

import org.eclipse.osbp.xtext.entitymock.common.ABaseMockResource;

/**
 * The Class BlobResourceBlobMappings.
 */
public class BlobResourceBlobMappings extends ABaseMockResource {

	/**
	 * Instantiates a new blob resource blob mappings; each file lies under resources/entitymock.
	 */
	public BlobResourceBlobMappings() {
		// Each row's values follow this attribute order. "LOGO" is the key dataRow.toString() must
		// yield.
		setAttributes(new String[] { "uniqueName", "fileName", "mimeTypeId" });
		addDataRow("LOGO", new String[] { "helpdesk-logo", "helpdesk-logo.png", "1" });
	}

}
