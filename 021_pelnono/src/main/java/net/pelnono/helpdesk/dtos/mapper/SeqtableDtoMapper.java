/*
 * Copies Seqtable rows to SeqtableDto and back, field by field, covering only the keycol, keyname
 * and valuecol values. Unlike the other mappers it implements IMapper directly, with no base
 * mapper to call. It holds its own IMapperAccess for looking up other mappers, which is set
 * through bindMapperAccess and cleared through unbindMapperAccess.
 */
package net.pelnono.helpdesk.dtos.mapper;

import net.pelnono.helpdesk.dtos.SeqtableDto;
import net.pelnono.helpdesk.entities.Seqtable;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

@SuppressWarnings("all")
public class SeqtableDtoMapper<DTO extends SeqtableDto,ENTITY extends Seqtable> implements IMapper<DTO,ENTITY>  {
	
	/**
	 * Null until bindMapperAccess runs; calling either lookup method before that throws
	 * NullPointerException.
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
	 * Clears the field whatever instance is passed in.
	 */
	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}
	
	@Override
	public Seqtable createEntity() {
		return new Seqtable();
	}
	
	@Override
	public SeqtableDto createDto() {
		return new SeqtableDto();
	}
	
	@Override
	public void mapToDTO(SeqtableDto dto, Seqtable in ,MappingContext context) {
		// There is no superclass mapping here, so after the context check and registration only
		// the three columns are copied.
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		
		// register mapping from entity to dto for later resolving
		context.register(createDtoHash(in), dto);
		dto.setKeycol(toDto_keycol(in, context));
		dto.setKeyname(toDto_keyname(in, context));
		dto.setValuecol(toDto_valuecol(in, context));
	}
	
	@Override
	public void mapToEntity(SeqtableDto dto, Seqtable in ,MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		
		// register mapping from dto to entity for later resolving
		context.register(createEntityHash(dto), in);
		// The dto is also recorded as the mapping root under the key the entity was registered
		// with.
		context.registerMappingRoot(createEntityHash(dto), dto);
		in.setKeycol(toEntity_keycol(dto, in, context));
		in.setKeyname(toEntity_keyname(dto, in, context));
		in.setValuecol(toEntity_valuecol(dto, in, context));
	}
	
	protected String toDto_keycol(Seqtable in, MappingContext context){
		return in.getKeycol();
	}
	
	protected String toEntity_keycol(SeqtableDto in, Seqtable parentEntity, MappingContext context){
		return in.getKeycol();
	}
		
	protected String toDto_keyname(Seqtable in, MappingContext context){
		return in.getKeyname();
	}
	
	protected String toEntity_keyname(SeqtableDto in, Seqtable parentEntity, MappingContext context){
		return in.getKeyname();
	}
		
	protected Long toDto_valuecol(Seqtable in, MappingContext context){
		return in.getValuecol();
	}
	
	protected Long toEntity_valuecol(SeqtableDto in, Seqtable parentEntity, MappingContext context){
		return in.getValuecol();
	}
		

	/**
	 * Dto and entity hashes use different classes, so dto and entity registrations do not share
	 * keys.
	 */
	@Override
	public String createDtoHash(Object in){
		return HashUtil.createObjectWithIdHash(SeqtableDto.class, in);
	}
	
	@Override
	public String createEntityHash(Object in){
		return HashUtil.createObjectWithIdHash(Seqtable.class, in);
	}
}
