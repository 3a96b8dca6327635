/*
 * Specializes the generic DTO service for User2Dto over User2 entities in the "businessdata"
 * persistence unit, with each dto identified by its getId value.
 */
package net.pelnono.app.it.model.dtos.service;

import net.pelnono.app.it.model.dtos.User2Dto;
import net.pelnono.app.it.model.entities.User2;

import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

public class User2DtoService extends AbstractDTOService<User2Dto,User2> {
	
	public User2DtoService() {
		setPersistenceId("businessdata");
	}
	
	public Class<User2Dto> getDtoClass() {
		return User2Dto.class;
	}
	
	public Class<User2> getEntityClass() {
		return User2.class;
	}
	
	public Object getId(User2Dto dto) {
		return ((User2Dto)dto).getId();
	}

	
}
