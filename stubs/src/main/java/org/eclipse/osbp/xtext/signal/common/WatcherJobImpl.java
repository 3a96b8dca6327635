// Stand-in for the platform's org.eclipse.osbp.xtext.signal.common.WatcherJobImpl (not served).
package org.eclipse.osbp.xtext.signal.common;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A job for one file a watcher found: it starts data interchange workers and waits for them. */
public abstract class WatcherJobImpl implements Runnable {
	protected Logger log = LoggerFactory.getLogger("signal");
	private boolean parallelJobExecutionAllowed;
	private Path triggerfile;
	private String watcherId;
	private volatile boolean done;
	private final List<WorkerThreadRunnable> tasks = new CopyOnWriteArrayList<>();

	public abstract void executeListOfTasks();

	@Override
	public void run() {
		executeListOfTasks();
	}

	/** Remembers a started worker; finalizeTaskExecution waits for it. */
	public void checkForCompletion(WorkerThreadRunnable task) {
		tasks.add(task);
	}

	/** Waits until every remembered worker is done, then marks the job done. */
	public void finalizeTaskExecution(String jobName) throws InterruptedException {
		for (WorkerThreadRunnable task : tasks) {
			while (!task.isExecutionDone()) {
				Thread.sleep(50);
			}
			if (task.isExecutionFailed()) {
				log.error("{} - {} of {} failed", jobName, task.getDirection(), task.getName());
			}
		}
		setDone(true);
		log.info("WatcherJobsHandler - END - Parallel execution of {}.", jobName);
	}

	public boolean isParallelJobExecutionAllowed() {
		return parallelJobExecutionAllowed;
	}

	public void setParallelJobExecutionAllowed(boolean parallelJobExecutionAllowed) {
		this.parallelJobExecutionAllowed = parallelJobExecutionAllowed;
	}

	public Path getTriggerfile() {
		return triggerfile;
	}

	public void setTriggerfile(Path triggerfile) {
		this.triggerfile = triggerfile;
	}

	public String getWatcherId() {
		return watcherId;
	}

	public void setWatcherId(String watcherId) {
		this.watcherId = watcherId;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}
}
