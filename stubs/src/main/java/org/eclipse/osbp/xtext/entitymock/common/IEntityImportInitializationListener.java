// Stand-in for the platform's org.eclipse.osbp.xtext.entitymock.common.IEntityImportInitializationListener (not served).
package org.eclipse.osbp.xtext.entitymock.common;

/** Told the progress of a data interchange import that runs while the database is initialized. */
public interface IEntityImportInitializationListener {
	/** A step between the shares from and to of the whole initialization, count of total done. */
	void notifyInitializationStep(String step, double from, double to, int count, int total);

	/** After how many records a running import reports again. */
	int getInitializationSubStepNotifySize();
}
