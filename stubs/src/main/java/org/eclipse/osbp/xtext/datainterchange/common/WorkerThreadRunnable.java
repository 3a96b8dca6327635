// Stand-in for the platform's org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable (not served).
package org.eclipse.osbp.xtext.datainterchange.common;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchangeExecutionEventListener;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of a generated data interchange worker: its direction, file, services and progress state.
 * The subclass does the transfer in run().
 */
public abstract class WorkerThreadRunnable implements Runnable, IDataInterchangeExecutionEventListener {
	private static final Logger log = LoggerFactory.getLogger("dataInterchange");

	public enum Direction {
		IMPORT, EXPORT
	}

	private String name;
	private Direction direction;
	private URL fileURL;
	private IPersistenceService persistenceService;
	private IEventDispatcher eventDispatcher;
	private IBlobService blobService;
	private boolean deleteFileAfterImport;
	private long length;
	private long avgElementSize;
	private double progress;
	private boolean progressIndeterminated;
	private boolean executionDone;
	private boolean executionFailed;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public URL getFileURL() {
		return fileURL;
	}

	/** Takes a URL ("file:/...") or a file path (also "C:/..."). */
	public void setFileURL(String url) {
		try {
			int colon = url.indexOf(':');
			fileURL = colon > 1 && url.indexOf(":/") == colon ? new URL(url) : new File(url).toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(url, e);
		}
	}

	public IPersistenceService getPersistenceService() {
		return persistenceService;
	}

	public void setPersistenceService(IPersistenceService persistenceService) {
		this.persistenceService = persistenceService;
	}

	public IEventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	public void setEventDispatcher(IEventDispatcher eventDispatcher) {
		this.eventDispatcher = eventDispatcher;
	}

	public IBlobService getBlobService() {
		return blobService;
	}

	public void setBlobService(IBlobService blobService) {
		this.blobService = blobService;
	}

	public boolean isDeleteFileAfterImport() {
		return deleteFileAfterImport;
	}

	public void setDeleteFileAfterImport(boolean deleteFileAfterImport) {
		this.deleteFileAfterImport = deleteFileAfterImport;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setAvgElementSize(long avgElementSize) {
		this.avgElementSize = avgElementSize;
	}

	/** The share done, from the elements handled times their average size over the length. */
	public double getProgress() {
		return progress;
	}

	@Override
	public void elementsProcessed(long count) {
		progress = length > 0 ? Math.min(1.0, (double) (count * avgElementSize) / length) : 1.0;
	}

	public boolean isProgressIndeterminated() {
		return progressIndeterminated;
	}

	public void setProgressIndeterminated(boolean progressIndeterminated) {
		this.progressIndeterminated = progressIndeterminated;
	}

	public boolean isExecutionDone() {
		return executionDone;
	}

	public void setExecutionDone(boolean executionDone) {
		this.executionDone = executionDone;
	}

	public boolean isExecutionFailed() {
		return executionFailed;
	}

	public void setExecutionFailed(boolean executionFailed) {
		this.executionFailed = executionFailed;
	}

	protected void deleteFile(Path path, String logPrefix) {
		try {
			Files.deleteIfExists(path);
		} catch (IOException e) {
			log.error("{} could not delete {}: {}", logPrefix, path, e.getMessage());
		}
	}

	protected Path renameFile(Path path, String newName) {
		try {
			return Files.move(path, path.resolveSibling(newName), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			log.error("could not rename {} to {}: {}", path, newName, e.getMessage());
			return path;
		}
	}

	/**
	 * Creates the export file beside the file URL (named fileName, or as the file URL when null), with
	 * "tmp" appended until the worker renames it; returns {path, file stream, buffered stream}.
	 */
	protected Object[] createExportFileComponents(String entityName, String fileName, boolean main) {
		try {
			Path target = Paths.get(fileURL.toURI());
			if (fileName != null) {
				target = target.resolveSibling(fileName);
			}
			if (target.getParent() != null) {
				Files.createDirectories(target.getParent());
			}
			Path path = target.resolveSibling(target.getFileName() + "tmp");
			OutputStream file = new FileOutputStream(path.toFile());
			return new Object[] { path, file, new BufferedOutputStream(file) };
		} catch (IOException | java.net.URISyntaxException e) {
			throw new IllegalStateException("export file of " + entityName + " not created", e);
		}
	}
}
