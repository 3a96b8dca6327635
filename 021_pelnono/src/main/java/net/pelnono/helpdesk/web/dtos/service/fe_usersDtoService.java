/*
 * Binds the generic DTO service to the fe_usersDto and fe_users pair, selecting the persistence id
 * in its constructor.
 */
package net.pelnono.helpdesk.web.dtos.service;

import net.pelnono.helpdesk.web.dtos.fe_usersDto;
import net.pelnono.helpdesk.web.entities.fe_users;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

/**
 * The Class fe_usersDtoService.
 */

public class fe_usersDtoService extends
		AbstractDTOService<fe_usersDto, fe_users> {

	/**
	 * Instantiates a new fe_usersDto service.
	 */
	public fe_usersDtoService() {
		setPersistenceId("typo3");
	}

	public Class<fe_usersDto> getDtoClass() {
		return fe_usersDto.class;
	}
	
	public Class<fe_users> getEntityClass() {
		return fe_users.class;
	}

	@Override
	public Object getId(fe_usersDto dto) {
		// Returns the int uid boxed as an Integer; a DTO whose uid was never set gives 0.
		return dto.getUid();
	}

}
