// Stand-in for the platform's blob service (not served).
package org.eclipse.osbp.vaaclipse.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.osbp.ui.api.customfields.IBlobService;

/** Keeps uploaded files in memory under a new id; used only where no bundle registers a blob service. */
public class HostBlobService implements IBlobService {

	private final Map<String, byte[]> blobs = new ConcurrentHashMap<>();
	private final Map<String, String> names = new ConcurrentHashMap<>();

	@Override
	public String createBlobMapping(InputStream stream, String fileName, String mimeType) {
		String id = UUID.randomUUID().toString();
		blobs.put(id, read(stream));
		names.put(id, fileName);
		return id;
	}

	@Override
	public List<Object> createBlobMappingBlobs(InputStream stream, int mimeTypeId) {
		List<Object> result = new ArrayList<>();
		result.add(read(stream));
		return result;
	}

	public byte[] getBlob(String id) {
		return blobs.get(id);
	}

	public String getFileName(String id) {
		return names.get(id);
	}

	private static byte[] read(InputStream stream) {
		try {
			return stream.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
