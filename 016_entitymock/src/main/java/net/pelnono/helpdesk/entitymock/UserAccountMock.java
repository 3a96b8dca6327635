/*
 * Builds mock user-account objects as an immediate OSGi component offered as
 * IEntityMockDataGenerator. getMockData calls initialize(), builds one generator with this
 * instance, turns each of its data rows into an object through generateEntity and registers the
 * list with addMockObjects. Progress goes to the db filler in three calls under one label. There
 * is a single entity block and no data interchange, which the step getters reflect.
 */
package net.pelnono.helpdesk.entitymock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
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
public final class UserAccountMock extends AEntityMockDataGenerator {
	
	/** the logger instance. */
	@SuppressWarnings("unused")
	private static final Logger log = LoggerFactory.getLogger("mock");

	/**
	 * Returns 10, the same priority value HelpdeskMock returns.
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
	 * Returns 1, matching the single generation block in getMockData.
	 */
	@Override
	public int getEntityMockSteps() {
		return 1;
	}

 	/**
 	 * Does nothing, consistent with the 0 returned by getDataInterchangeSteps.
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
 		initialize();
 		List listmockUserAccount;
 		// generating objects for {@link net.pelnono.helpdesk.entitymock.UserAccountEntityMockUserAccount}
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.UserAccountEntityMockUserAccount", 1, 0.3);
		UserAccountEntityMockUserAccount entitymockUserAccount = new UserAccountEntityMockUserAccount(this);
		Iterator iteratormockUserAccount = entitymockUserAccount.getDataRows().iterator();
		listmockUserAccount = new ArrayList();
		// As in HelpdeskMock, progress runs 0.3, 0.6, 0.9, and only the first call passes 1.
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.UserAccountEntityMockUserAccount", 0, 0.6);
		// generating the EntityMock in {@link generateEntity(String)
		while (iteratormockUserAccount.hasNext()) {
			// One object per row, added in iteration order; with no rows an empty list is still
			// registered.
			listmockUserAccount.add(entitymockUserAccount
					.generateEntity(iteratormockUserAccount.next()));
		}
		// Registers under the key "mockUserAccount" with UserAccountDto and "authentication" as
		// the third argument, where HelpdeskMock passes "helpdesk".
		addMockObjects("mockUserAccount", UserAccountDto.class, "authentication", listmockUserAccount);
		entityMockDbFiller.notifyInitializationStep("generate net.pelnono.helpdesk.entitymock.UserAccountEntityMockUserAccount", 0, 0.9);
 		
 		// Returns the inherited map after the single block has run.
 		return mockDataClassMap;
	}
}
