// Stand-in for the platform's org.eclipse.osbp.xtext.entitymock.common.IEntityMockDataGenerator (not served).
package org.eclipse.osbp.xtext.entitymock.common;

import java.util.Map;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;

/** A generator of mock data, run by an {@link IEntityMockDataDbFiller} into an empty database. */
public interface IEntityMockDataGenerator {

	/** Generators with a lower priority run first. */
	int getRunWithPriority();

	int getDataInterchangeSteps();

	int getEntityMockSteps();

	void runDataInterchanges(IPersistenceService persistenceService, IDataInterchange dataInterchange,
			IEventDispatcher eventDispatcher, IBlobService blobService, IEntityMockDataDbFiller entityMockDbFiller);

	/** The generated objects by name, each an {@link AEntityMockDataGenerator.MockObjects}. */
	Map getMockData(IEntityMockDataDbFiller entityMockDbFiller, IPersistenceService persistenceService,
			IBlobService blobService);
}
