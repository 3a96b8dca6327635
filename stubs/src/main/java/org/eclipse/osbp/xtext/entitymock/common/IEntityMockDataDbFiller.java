// Stand-in for the platform's org.eclipse.osbp.xtext.entitymock.common.IEntityMockDataDbFiller (not served).
package org.eclipse.osbp.xtext.entitymock.common;

/** Runs the mock data generators and is told their progress. */
public interface IEntityMockDataDbFiller {

	/** A step of a generator; addSteps is added to the steps done, progress is the share of the step done. */
	void notifyInitializationStep(String info, int addSteps, double progress);
}
