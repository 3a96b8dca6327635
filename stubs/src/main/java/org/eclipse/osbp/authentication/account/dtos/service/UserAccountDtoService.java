// Stand-in for the platform's user account DTO service (not served).
package org.eclipse.osbp.authentication.account.dtos.service;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.authentication.account.entities.UserAccount;
import org.eclipse.osbp.dsl.dto.lib.services.impl.AbstractDTOService;

/** Reads and writes user accounts in the persistence unit "authentication". */
public class UserAccountDtoService extends AbstractDTOService<UserAccountDto, UserAccount> {

	public UserAccountDtoService() {
		setPersistenceId("authentication");
	}

	@Override
	public Class<UserAccountDto> getDtoClass() {
		return UserAccountDto.class;
	}

	@Override
	public Class<UserAccount> getEntityClass() {
		return UserAccount.class;
	}

	@Override
	public Object getId(UserAccountDto dto) {
		return dto.getId();
	}
}
