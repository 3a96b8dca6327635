package net.pelnono.helpdeskmanual.dtos.mapper;

import net.pelnono.helpdesk.entities.Company;
import net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/** 
 * The Class PartOfCompanyDtoMapper.
 */
public class PartOfCompanyDtoMapper<DTO extends net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto, ENTITY extends Company> implements IMapper<DTO,ENTITY> {
	
	/**
	 * Set by bindMapperAccess; null before binding and after unbinding, and the lookup helpers
	 * below then fail.
	 */
	private IMapperAccess mapperAccess;
	
	protected <D, E> IMapper<D, E> getToDtoMapper(Class<D> dtoClass, Class<E> entityClass) {
		return mapperAccess.getToDtoMapper(dtoClass, entityClass);
	}

	protected <D, E> IMapper<D, E> getToEntityMapper(Class<D> dtoClass, Class<E> entityClass) {
		return mapperAccess.getToEntityMapper(dtoClass, entityClass);
	}


	protected void bindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = mapperAccess;
	}
	
	/**
	 * Clears the reference regardless of which access instance is unbound.
	 */
	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}	
	
	/**
	 * Creates a new <code>net.pelnono.helpdesk.entities.Company</code> instance.
	 *
	 * @return the company entity
	 */
	public Company createEntity() {
		return new Company();
	}
	
	/**
	 * Creates a new <code>net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto</code> instance.
	 *
	 * @return the net.pelnono.helpdeskmanual.dtos. part of company dto
	 */
	public net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto createDto() {
		return new net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto();
	}
	
	/**
	 * This method maps the entity net.pelnono.helpdesk.entities.Company into the DTO net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto.
	 *
	 * @param dto
	 *            will be filled with entity data
	 * @param entity
	 *            the entity instance containing the data
	 * @param context
	 *            the context for bidirectional mappings
	 */
	public void mapToDTO(net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto dto, Company entity, MappingContext context) {
		// A context is required, since registration below needs it for resolving back-references.
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registering before copying lets a cyclic reference to this company resolve to the DTO
		// under construction.
		context.register(createDtoHash(entity), dto);
		// Overwrites the random id set by the DTO constructor with the entity's id.
		dto.setId(toDto_id(entity, context));
		dto.setCnumber(toDto_cnumber(entity, context));
		// Only id, cnumber and shortname are mapped; any other company data stays unset on the
		// DTO.
		dto.setShortname(toDto_shortname(entity, context));
		
	}
	
	/**
	 * This method maps the DTO net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto into the entity net.pelnono.helpdesk.entities.Company.
	 *
	 * @param dto
	 *            the DTO instance containing the data
	 * @param entity
	 *            will be filled with net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto data
	 * @param context
	 *            the context for bidirectional mappings
	 */
	public void mapToEntity(net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto dto, Company entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Entity and DTO share the key built from the DTO's id, so the entity can be found by the
		// same key as the mapping root.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		// Copies the DTO's id unchanged, so the entity's identity follows the DTO.
		entity.setId(toEntity_id(dto, entity, context));
		entity.setCnumber(toEntity_cnumber(dto, entity, context));
		entity.setShortname(toEntity_shortname(dto, entity, context));
		
	}
	
	
	protected String toDto_id(Company in, MappingContext context){
		
		return in.getId();
	}
	
	protected String toEntity_id(net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto in, Company parentEntity, MappingContext context){
		
		return in.getId();
	}
	
	protected String toDto_cnumber(Company in, MappingContext context){
		
		return in.getCnumber();
	}
	
	protected String toEntity_cnumber(net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto in, Company parentEntity, MappingContext context){
		
		return in.getCnumber();
	}
	
	protected String toDto_shortname(Company in, MappingContext context){
		
		return in.getShortname();
	}
	
	protected String toEntity_shortname(net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto in, Company parentEntity, MappingContext context){
		
		return in.getShortname();
	}
	
	/**
	 * Creates a unique hash for a given DTO (used for backlinks/opposite reference in the mapping framework).
	 *
	 * @param in
	 *            a {@link net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto}
	 * @return a unique {@link String} in order to identify the instance
	 */
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto.class,
				in);
	}

	/**
	 * Creates a unique hash for a given entity (used for backlinks/opposite reference in the mapping framework).
	 *
	 * @param in
	 *            a {@link Company}
	 * @return a unique {@link String} in order to identify the instance
	 */
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Company.class, in);
	}	
}
