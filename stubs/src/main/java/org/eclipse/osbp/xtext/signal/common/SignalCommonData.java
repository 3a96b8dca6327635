// Stand-in for the platform's org.eclipse.osbp.xtext.signal.common.SignalCommonData (not served).
package org.eclipse.osbp.xtext.signal.common;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What the signals of a product share: the default configuration entries, the packages whose
 * configuration is written, and the queue of watcher jobs with the thread that runs them.
 */
public class SignalCommonData {
	private static final Logger LOG = LoggerFactory.getLogger("signal");
	private static final Map<String, String> configurationList = new ConcurrentHashMap<>();
	private static final Set<String> readyPackages = ConcurrentHashMap.newKeySet();
	private static final BlockingQueue<WatcherJobImpl> watcherJobs = new LinkedBlockingQueue<>();
	private static Thread watcherJobsHandler;

	protected static void addConfigEntry(String key, String value) {
		configurationList.put(key, value);
	}

	protected static Map<String, String> getConfigurationList() {
		return configurationList;
	}

	public static void setConfigReady(String packageName, boolean ready) {
		if (ready) {
			readyPackages.add(packageName);
		} else {
			readyPackages.remove(packageName);
		}
	}

	public static boolean isConfigReady(String packageName) {
		return readyPackages.contains(packageName);
	}

	/** Queues a job; the jobs handler runs it (on the watcher executor when parallel execution is allowed). */
	public static void addWatcherJob(WatcherJobImpl job) {
		watcherJobs.add(job);
	}

	public static synchronized void startWatcherJobsHandling() {
		if (watcherJobsHandler != null) {
			return;
		}
		watcherJobsHandler = new Thread("WatcherJobsHandler") {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						WatcherJobImpl job = watcherJobs.take();
						LOG.info("WatcherJobsHandler - job of {} for [{}]", job.getWatcherId(), job.getTriggerfile());
						if (job.isParallelJobExecutionAllowed()) {
							WatcherImpl.getExecutorService().execute(job);
						} else {
							job.run();
						}
					}
				} catch (InterruptedException e) {
					LOG.info("WatcherJobsHandler stopped");
				}
			}
		};
		watcherJobsHandler.setDaemon(true);
		watcherJobsHandler.start();
	}

	public static synchronized void stopWatcherJobsHandling() {
		if (watcherJobsHandler != null) {
			watcherJobsHandler.interrupt();
			watcherJobsHandler = null;
		}
	}
}
