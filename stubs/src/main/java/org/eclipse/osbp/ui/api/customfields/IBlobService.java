// Stand-in for the platform's org.eclipse.osbp.ui.api.customfields.IBlobService (not served).
package org.eclipse.osbp.ui.api.customfields;

import java.io.InputStream;
import java.util.List;

/** Stores uploaded files (blobs) and hands back the id under which they are kept. */
public interface IBlobService {

	String createBlobMapping(InputStream stream, String fileName, String mimeType);

	List<Object> createBlobMappingBlobs(InputStream stream, int mimeTypeId);
}
