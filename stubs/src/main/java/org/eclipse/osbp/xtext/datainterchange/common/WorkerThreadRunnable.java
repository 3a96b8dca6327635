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
import java.util.HashMap;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchangeExecutionEventListener;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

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
	private UI ui;
	private VerticalLayout progressBarArea;
	private HashMap<String, Parameter> filter;

	/** A filter value of an export: the attribute it bounds and the value given (empty: none). */
	public static class Parameter {
		private final String name;
		private final String value;

		public Parameter(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		/** The value as a query literal: a timestamp when it reads as one ("yyyy-mm-dd hh:mm:ss"), else the text. */
		@SuppressWarnings("unchecked")
		public <T extends Comparable<? super T>> Expression<T> getExpression(CriteriaBuilder criteriaBuilder) {
			try {
				return (Expression<T>) criteriaBuilder.literal(java.sql.Timestamp.valueOf(value));
			} catch (IllegalArgumentException e) {
				return (Expression<T>) criteriaBuilder.literal(value);
			}
		}
	}

	public HashMap<String, Parameter> getFilter() {
		return filter;
	}

	public void setFilter(HashMap<String, Parameter> filter) {
		this.filter = filter;
	}

	/** True when a filter parameter has a value to bound the export with. */
	public boolean isActionFilterExecutionNeeded() {
		if (filter != null) {
			for (Parameter parameter : filter.values()) {
				if (parameter.getValue() != null && !parameter.getValue().isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	/** The UI the run was started from. */
	public void setUi(UI ui) {
		this.ui = ui;
	}

	/** The name of the run over a running (indeterminate) progress bar, made on first call; removed by its view when the run finishes. */
	public Component getProgressBarArea() {
		if (progressBarArea == null) {
			ProgressBar progressBar = new ProgressBar();
			progressBar.setIndeterminate(true);
			progressBarArea = new VerticalLayout(new Label(name), progressBar);
		}
		return progressBarArea;
	}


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
