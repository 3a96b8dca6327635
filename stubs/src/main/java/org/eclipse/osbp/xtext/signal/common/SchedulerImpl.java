// Stand-in for the platform's org.eclipse.osbp.xtext.signal.common.SchedulerImpl (not served): hands on to Quartz.
package org.eclipse.osbp.xtext.signal.common;

import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A signal scheduler: a Quartz scheduler (in memory) whose cron triggers fire data transfer jobs. */
public abstract class SchedulerImpl extends SignalCommonData {
	protected Logger log = LoggerFactory.getLogger("signal");
	private static ExecutorService executorService;

	/** The executor the scheduled jobs run their workers on. */
	public static synchronized ExecutorService getExecutorService() {
		return executorService;
	}

	public static synchronized void setExecutorService(String name) {
		if (executorService == null) {
			executorService = Executors.newCachedThreadPool(r -> {
				Thread thread = new Thread(r, name + "Executor");
				thread.setDaemon(true);
				return thread;
			});
		}
	}

	public Scheduler createScheduler(String name) throws SchedulerException {
		Properties properties = new Properties();
		properties.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, name);
		properties.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		properties.setProperty(StdSchedulerFactory.PROP_THREAD_POOL_CLASS, "org.quartz.simpl.SimpleThreadPool");
		properties.setProperty("org.quartz.threadPool.threadCount", "2");
		properties.setProperty(StdSchedulerFactory.PROP_JOB_STORE_CLASS, "org.quartz.simpl.RAMJobStore");
		return new StdSchedulerFactory(properties).getScheduler();
	}

	/** A job of jobClass; the signal's name goes into its data as "signal". */
	public JobDetail createDataTransferJob(String name, String group, String description, boolean durable, String signal,
			Class<? extends Job> jobClass) {
		return JobBuilder.newJob(jobClass).withIdentity(name, group).withDescription(description).storeDurably(durable)
				.usingJobData("signal", signal).build();
	}

	public Trigger createCronTrigger(String name, String group, String cronExpression) {
		return TriggerBuilder.newTrigger().withIdentity(name, group)
				.withSchedule(CronScheduleBuilder.cronSchedule(cronExpression.trim())).build();
	}

	/** The configured expression when Quartz accepts it, else null (the caller's default applies). */
	public String getCronExpressionValue(String value) {
		if (value != null && CronExpression.isValidExpression(value.trim())) {
			return value.trim();
		}
		if (value != null) {
			log.warn("invalid cron expression [{}] ignored", value);
		}
		return null;
	}
}
