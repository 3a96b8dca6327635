/*
 * Builds mock objects for two entity sets, ticket statuses and email templates, as an immediate
 * OSGi component offered as IEntityMockDataGenerator. getMockData calls initialize(), then for
 * each set builds its generator with this instance, walks the generator's data rows, turns each
 * row into an object through generateEntity and registers the resulting list with addMockObjects,
 * reporting progress to the db filler along the way. The step counts returned by the getters match
 * that work: two entity-mock blocks and no data interchange.
 */
package net.pelnono.helpdesk.entitymock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.pelnono.helpdesk.dtos.EmailTemplateDto;
import net.pelnono.helpdesk.dtos.TicketStatusCxDto;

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

/**
 * MockData for bundle helpdesk
 * 
 */
 @Component(service=IEntityMockDataGenerator.class, immediate=true)
@SuppressWarnings("restriction")
public final class HelpdeskMock extends AEntityMockDataGenerator {
	
	/** the logger instance. */
	@SuppressWarnings("unused")
	private static final Logger log = LoggerFactory.getLogger("mock");

	/**
	 * Returns a fixed 10, the same value UserAccountMock in this package returns.
	 */
	@Override
	public int getRunWithPriority() {
		return 10;
	}

	@Override
	public int getDataInterchangeSteps() {
		return 0;
	}

	/**
	 * Returns 2, one for each entity block in getMockData, and each of those blocks opens its
	 * progress with a notify call passing 1.
	 */
	@Override
	public int getEntityMockSteps() {
		return 2;
	}

 	/**
 	 * Empty body, in line with getDataInterchangeSteps returning 0.
 	 */
 	@Override
	public void runDataInterchanges(
		IPersistenceService persistenceService, 
		IDataInterchange dataInterchange, 
		IEventDispatcher eventDispatcher, 
		IBlobService blobService,
		IEntityMockDataDbFiller entityMockDbFiller
	) {
 
	}

	@Override
 	public Map getMockData(
 		IEntityMockDataDbFiller entityMockDbFiller,
		IPersistenceService persistenceService, 
		IBlobService blobService
	) {
 		// Called before anything is generated or registered in this method.
 		initialize();
 		List listmockedTicketStatusCX;
 		// generating objects for {@link net.pelnono.helpdesk.entitymock.HelpdeskEntityMockedTicketStatusCX}
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.HelpdeskEntityMockedTicketStatusCX", 1, 0.3);
		HelpdeskEntityMockedTicketStatusCX entitymockedTicketStatusCX = new HelpdeskEntityMockedTicketStatusCX(this);
		Iterator iteratormockedTicketStatusCX = entitymockedTicketStatusCX.getDataRows().iterator();
		listmockedTicketStatusCX = new ArrayList();
		// Each block reports progress with fractions 0.3, 0.6 and 0.9 in that order under one
		// label, and only the first of the three passes 1.
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.HelpdeskEntityMockedTicketStatusCX", 0, 0.6);
		// generating the EntityMock in {@link generateEntity(String)
		while (iteratormockedTicketStatusCX.hasNext()) {
			// Adds one generated object per data row in iteration order; if there are no rows the
			// list stays empty and is still registered below.
			listmockedTicketStatusCX.add(entitymockedTicketStatusCX
					.generateEntity(iteratormockedTicketStatusCX.next()));
		}
		// Registers the list under the key "mockedTicketStatusCX" with TicketStatusCxDto as its
		// class and "helpdesk" as the third argument; the email-template block below repeats these
		// steps with its own key and EmailTemplateDto.
		addMockObjects("mockedTicketStatusCX", TicketStatusCxDto.class, "helpdesk", listmockedTicketStatusCX);
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.HelpdeskEntityMockedTicketStatusCX", 0, 0.9);
 		List listemailtemplates;
 		// generating objects for {@link net.pelnono.helpdesk.entitymock.HelpdeskEntityEmailtemplates}
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.HelpdeskEntityEmailtemplates", 1, 0.3);
		HelpdeskEntityEmailtemplates entityemailtemplates = new HelpdeskEntityEmailtemplates(this);
		Iterator iteratoremailtemplates = entityemailtemplates.getDataRows().iterator();
		listemailtemplates = new ArrayList();
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.HelpdeskEntityEmailtemplates", 0, 0.6);
		// generating the EntityMock in {@link generateEntity(String)
		while (iteratoremailtemplates.hasNext()) {
			listemailtemplates.add(entityemailtemplates
					.generateEntity(iteratoremailtemplates.next()));
		}
		addMockObjects("emailtemplates", EmailTemplateDto.class, "helpdesk", listemailtemplates);
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.HelpdeskEntityEmailtemplates", 0, 0.9);
 		
 		// Returns the inherited map once both blocks have run; this method builds no new map of
 		// its own.
 		return mockDataClassMap;
	}
}
