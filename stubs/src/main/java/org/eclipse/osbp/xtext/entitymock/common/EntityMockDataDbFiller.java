// Stand-in for the platform's entity mock database filler (not served).
package org.eclipse.osbp.xtext.entitymock.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs mock data generators by priority and persists what they make through the DTO services of
 * the DTO classes (JPA). A kind of DTO whose table already holds rows is left as it is.
 */
public class EntityMockDataDbFiller implements IEntityMockDataDbFiller {

	private static final Logger log = LoggerFactory.getLogger("mock");

	private final IPersistenceService persistenceService;
	private final IDataInterchange dataInterchange;
	private final IEventDispatcher eventDispatcher;
	private final IBlobService blobService;
	private int stepsDone;

	public EntityMockDataDbFiller(IPersistenceService persistenceService, IDataInterchange dataInterchange,
			IEventDispatcher eventDispatcher, IBlobService blobService) {
		this.persistenceService = persistenceService;
		this.dataInterchange = dataInterchange;
		this.eventDispatcher = eventDispatcher;
		this.blobService = blobService;
	}

	@Override
	public void notifyInitializationStep(String info, int addSteps, double progress) {
		stepsDone += addSteps;
		log.debug("{} step {} ({}%)", info, stepsDone, Math.round(progress * 100));
	}

	/** Runs the generators, lowest priority first; returns the number of DTOs persisted. */
	public int run(IEntityMockDataGenerator... generators) {
		List<IEntityMockDataGenerator> sorted = new ArrayList<>(Arrays.asList(generators));
		sorted.sort(Comparator.comparingInt(IEntityMockDataGenerator::getRunWithPriority));
		int persisted = 0;
		for (IEntityMockDataGenerator generator : sorted) {
			generator.runDataInterchanges(persistenceService, dataInterchange, eventDispatcher, blobService, this);
			Map<?, ?> mockData = generator.getMockData(this, persistenceService, blobService);
			for (Map.Entry<?, ?> entry : mockData.entrySet()) {
				persisted += persist(entry.getKey(), (AEntityMockDataGenerator.MockObjects) entry.getValue());
			}
		}
		return persisted;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private int persist(Object name, AEntityMockDataGenerator.MockObjects mockObjects) {
		IDTOService service = DtoServiceAccess.getService(mockObjects.getDtoClass());
		if (service == null) {
			log.error("mock {}: no DTO service for {}", name, mockObjects.getDtoClass().getName());
			return 0;
		}
		if (service.size(null) > 0) {
			log.info("mock {}: {} already holds rows", name, mockObjects.getDtoClass().getSimpleName());
			return 0;
		}
		for (Object dto : mockObjects.getObjects()) {
			service.persist(dto);
		}
		log.info("mock {}: {} rows of {} into unit {}", name, mockObjects.getObjects().size(),
				mockObjects.getDtoClass().getSimpleName(), mockObjects.getPersistenceUnit());
		return mockObjects.getObjects().size();
	}
}
