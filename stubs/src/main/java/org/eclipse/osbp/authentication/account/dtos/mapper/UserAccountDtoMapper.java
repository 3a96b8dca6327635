// Stand-in for the platform's user account DTO mapper (not served).
package org.eclipse.osbp.authentication.account.dtos.mapper;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.authentication.account.entities.UserAccount;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;

/** Copies every field between {@link UserAccountDto} and {@link UserAccount}. */
public class UserAccountDtoMapper implements IMapper<UserAccountDto, UserAccount> {

	@SuppressWarnings("unchecked")
	@Override
	public UserAccount createEntity() {
		return new UserAccount();
	}

	@SuppressWarnings("unchecked")
	@Override
	public UserAccountDto createDto() {
		return new UserAccountDto();
	}

	/**
	 * Here and in mapToEntity this stub ignores the context: it neither checks it for null nor
	 * registers the mapped object in it, unlike the platform's generated mappers, which do both.
	 */
	@Override
	public void mapToDTO(UserAccountDto dto, UserAccount entity, MappingContext context) {
		dto.setId(entity.getId());
		dto.setUserName(entity.getUserName());
		dto.setEmail(entity.getEmail());
		dto.setPassword(entity.getPassword());
		dto.setLocaleTag(entity.getLocaleTag());
		dto.setPosition(entity.getPosition());
		dto.setPrintService(entity.getPrintService());
		dto.setTheme(entity.getTheme());
		dto.setEnabled(entity.getEnabled());
		dto.setLocked(entity.getLocked());
		dto.setNotRegistered(entity.getNotRegistered());
		dto.setSuperuser(entity.getSuperuser());
		dto.setFailedAttempt(entity.getFailedAttempt());
	}

	@Override
	public void mapToEntity(UserAccountDto dto, UserAccount entity, MappingContext context) {
		entity.setId(dto.getId());
		entity.setUserName(dto.getUserName());
		entity.setEmail(dto.getEmail());
		entity.setPassword(dto.getPassword());
		entity.setLocaleTag(dto.getLocaleTag());
		entity.setPosition(dto.getPosition());
		entity.setPrintService(dto.getPrintService());
		entity.setTheme(dto.getTheme());
		entity.setEnabled(dto.getEnabled());
		entity.setLocked(dto.getLocked());
		entity.setNotRegistered(dto.getNotRegistered());
		entity.setSuperuser(dto.getSuperuser());
		entity.setFailedAttempt(dto.getFailedAttempt());
	}

	@Override
	public String createDtoHash(Object in) {
		return "UserAccountDto:" + ((UserAccount) in).getId();
	}

	@Override
	public String createEntityHash(Object in) {
		return "UserAccount:" + ((UserAccountDto) in).getId();
	}
}
