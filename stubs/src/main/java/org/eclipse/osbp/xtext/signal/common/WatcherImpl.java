// Stand-in for the platform's org.eclipse.osbp.xtext.signal.common.WatcherImpl (not served).
package org.eclipse.osbp.xtext.signal.common;

import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;

import java.io.IOException;
import java.net.URI;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A watcher of one folder (java.nio WatchService): every file created in it goes to handleEvent,
 * which decides by the file mask whether a watcher job is queued.
 */
public abstract class WatcherImpl extends SignalCommonData {
	protected static final Logger log = LoggerFactory.getLogger("signal");
	private static final ExecutorService executorService = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "WatcherExecutor");
		thread.setDaemon(true);
		return thread;
	});

	private final String watcherId;
	private WatchService watchService;
	private volatile Path directory;

	public WatcherImpl(String watcherId) throws Exception {
		this.watcherId = watcherId;
	}

	public static ExecutorService getExecutorService() {
		return executorService;
	}

	public String getWatcherId() {
		return watcherId;
	}

	/** The watched folder, once registered. */
	public Path getDirectory() {
		return directory;
	}

	public abstract void handleEvent(Path path);

	/**
	 * Watches the folder of the file named by url (a path or a "file:" URL); without a url the folder
	 * defaultFolder under ".pelnono" in the user's home. The folder is made when missing.
	 */
	public void registerUrl(String url, String defaultFolder) throws IOException {
		Path file = url == null ? Paths.get(System.getProperty("user.home"), ".pelnono", defaultFolder, "-")
				: url.startsWith("file:") ? Paths.get(URI.create(url)) : Paths.get(url);
		Path folder = file.toAbsolutePath().getParent();
		Files.createDirectories(folder);
		watchService = folder.getFileSystem().newWatchService();
		folder.register(watchService, ENTRY_CREATE);
		directory = folder;
		log.info("{} watches [{}]", watcherId, directory);
	}

	/** Hands every created file to handleEvent until the watcher is closed. */
	public void processEvents() throws InterruptedException {
		while (true) {
			WatchKey key;
			try {
				key = watchService.take();
			} catch (ClosedWatchServiceException e) {
				return;
			}
			for (WatchEvent<?> event : key.pollEvents()) {
				if (event.kind() == ENTRY_CREATE) {
					handleEvent(directory.resolve((Path) event.context()));
				}
			}
			if (!key.reset()) {
				return;
			}
		}
	}

	public void closeWatcher() throws IOException {
		if (watchService != null) {
			watchService.close();
		}
	}

	/** The configured mask, trimmed; null stays null. */
	public String getFilemaskValue(String value) {
		return value == null ? null : value.trim();
	}

	/** A mask is a non-empty file name pattern without folder. */
	public boolean isFileMaskValid(String mask) {
		return mask != null && !mask.isEmpty() && mask.indexOf('/') < 0 && mask.indexOf('\\') < 0;
	}

	public boolean isFileMaskValidWithExpectedFileExtension(String mask, String extension) {
		return mask != null && mask.toLowerCase().endsWith(extension.toLowerCase());
	}

	/** Matches a file name against a glob mask such as "auft*.xml". */
	public boolean isFileNameValidToFileMask(String fileName, String mask) {
		return FileSystems.getDefault().getPathMatcher("glob:" + mask).matches(Paths.get(fileName));
	}
}
