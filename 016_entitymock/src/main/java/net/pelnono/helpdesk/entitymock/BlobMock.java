/*
 * Produces mock blob data in two passes. First it turns every row of BlobEntityMockedBlobMapping
 * into a BlobMappingDto and registers that list. Then it loads the file named by each mapping from
 * the classpath, asks the blob service to create blobs from it, links each resulting BlobDto back
 * to its mapping, and registers those blobs as a second list. Only getMockData does work, and
 * progress is reported to the db filler between phases. The inherited mockDataClassMap, filled
 * through addMockObjects, is what the caller gets back.
 */
package net.pelnono.helpdesk.entitymock;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.osbp.blob.dtos.BlobDto;
import org.eclipse.osbp.blob.dtos.BlobMappingDto;
import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.xtext.entitymock.common.AEntityMockDataGenerator;
import org.eclipse.osbp.xtext.entitymock.common.IEntityMockDataDbFiller;
import org.eclipse.osbp.xtext.entitymock.common.IEntityMockDataGenerator;
import org.osgi.service.component.annotations.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Component(service = { IEntityMockDataGenerator.class }, immediate = true)
public final class BlobMock extends AEntityMockDataGenerator {
	private static final Logger log = LoggerFactory.getLogger("mock");

	@Override
	public int getRunWithPriority() {
		return 10;
	}

	/**
	 * return the number of worked ticks for data interchanges
	 */
	@Override
	public int getDataInterchangeSteps() {
		return 0;
	}

	/**
	 * return the number of worked ticks for entity mocks
	 */
	@Override
	public int getEntityMockSteps() {
		return 1;
	}

	/**
	 * create data interchange entries
	 */
	@Override
	public void runDataInterchanges(IPersistenceService persistenceService, IDataInterchange dataInterchange,
			IEventDispatcher eventDispatcher, IBlobService blobService, IEntityMockDataDbFiller entityMockDbFiller) {
	}

	/**
	 * perform the mock data generation
	 */
	@Override
	public Map getMockData(IEntityMockDataDbFiller entityMockDbFiller, IPersistenceService persistenceService,
			IBlobService blobService) {
		initialize();
		// The fraction passed to each notification climbs from 0.3 to 0.99 across this method,
		// marking how far generation has got.
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.BlobEntityMockedBlobMapping",
				1,0.3);
		BlobEntityMockedBlobMapping entitymockedBlobMapping = new BlobEntityMockedBlobMapping(this);
		Iterator iteratormockedBlobMapping = entitymockedBlobMapping.getDataRows().iterator();
		List listmockedBlobMapping = new ArrayList();
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.BlobEntityMockedBlobMapping",
				0,0.6);
		// Each data row yields one mapping DTO, so the list has as many entries as getDataRows
		// returned.
		while (iteratormockedBlobMapping.hasNext()) {
			listmockedBlobMapping.add(entitymockedBlobMapping.generateEntity(iteratormockedBlobMapping.next()));
		}
		addMockObjects("mockedBlobMapping", BlobMappingDto.class, "blob", listmockedBlobMapping);

		// generate Blobs
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.BlobEntityMockedBlobMapping",
				0,0.9);
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.BlobEntityMockedBlobMappingBlobs",
				0,0.93);
		List<BlobDto> listmockedBlobMappingBlobs = new ArrayList<>();
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.BlobEntityMockedBlobMappingBlobs",
				0,0.96);
		for (Object object : listmockedBlobMapping) {
			// generateEntity returns Object, so only elements that are BlobMappingDto are
			// processed and anything else is passed over.
			if (object instanceof BlobMappingDto) {
				BlobMappingDto blobMappingDto = (BlobMappingDto) object;

				try {
					// open file
					InputStream resourceStream = this.getClass().getClassLoader().getResourceAsStream("resources/entitymock/" + blobMappingDto.getFileName());

					// A file name with no matching resource under resources/entitymock/ yields
					// null, and that mapping simply gets no blobs.
					if (resourceStream != null) {
						InputStream inputStream = new BufferedInputStream(resourceStream);
						// create blobs and save it to the database
						List<Object> listBlobs = blobService.createBlobMappingBlobs(inputStream,
								blobMappingDto.getMimeTypeId());

						// Every blob returned is both attached to its mapping and collected for
						// the separate mockedBlobMappingBlobs registration.
						for (Object obj : listBlobs) {
							blobMappingDto.addToBlobsRef((BlobDto) obj);
							listmockedBlobMappingBlobs.add((BlobDto) obj);
						}
					}
				} catch (Exception e) {
					// A failure for one mapping is only logged, so the remaining mappings still
					// get their blobs; when there is no cause, the message ends in the text null.
					log.error(e.getLocalizedMessage() + e.getCause());
				}
			}
		}

		addMockObjects("mockedBlobMappingBlobs", BlobDto.class, "blob", listmockedBlobMappingBlobs);
		
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.BlobEntityMockedBlobMappingBlobs",
				0,0.99);

		return mockDataClassMap;
	}
}
