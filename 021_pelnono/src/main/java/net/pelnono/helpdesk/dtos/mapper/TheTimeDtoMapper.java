package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;

import net.pelnono.helpdesk.dtos.TheTimeDto;
import net.pelnono.helpdesk.entities.TheTime;

import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/** 
 * The class <code>TheTimeDtoMapper</code> maps
 * {@link TheTime} <-> {@link TheTimeDto}.
 *
 */
@SuppressWarnings("restriction")
public class TheTimeDtoMapper<DTO extends TheTimeDto, ENTITY extends TheTime> extends BaseDtoMapper<DTO, ENTITY> {
	
	
	@Override
	public TheTime createEntity() {
		return new TheTime();
	}
	
	@Override
	public TheTimeDto createDto() {
		return new TheTimeDto();
	}
	
	/**
	 * Maps the entity {@link TheTime} to the dto {@link TheTimeDto}
	 * using the given mapping context.
	 * 
	 * @param dto the target dto {@link TheTimeDto}
	 * @param entity the source entity {@link TheTime}
	 * @param context the mapping context for recursion detection and other stuff
	 */
	@Override
	public void mapToDTO(TheTimeDto dto, TheTime entity, MappingContext context) {
		// A null context is rejected before anything else, because the register call below would
		// otherwise fail with a less clear NullPointerException.
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// register the instance in this context.
		context.register(createDtoHash(entity), dto);
		// map BaseUuid
		super.mapToDTO(dto, entity, context);
		// Every field is a plain copy. The Date is passed by reference, so the entity and the dto
		// share the same instance.
		dto.setTheDate(toDto_theDate(entity, context));
		dto.setDayOfMonth(toDto_dayOfMonth(entity, context));
		dto.setMonthOfYear(toDto_monthOfYear(entity, context));
		dto.setQuarterOfYear(toDto_quarterOfYear(entity, context));
		dto.setTheDay(toDto_theDay(entity, context));
		dto.setTheMonth(toDto_theMonth(entity, context));
		dto.setTheYear(toDto_theYear(entity, context));
		dto.setWeekOfYear(toDto_weekOfYear(entity, context));
	}
	
	/**
	 * Maps the dto {@link TheTimeDto} to the entity {@link TheTime}
	 * using the given mapping context.
	 * 
	 * @param dto the source dto {@link TheTimeDto}
	 * @param entity the target entity {@link TheTime}
	 * @param context the mapping context for recursion detection and other stuff
	 */
	@Override
	public void mapToEntity(TheTimeDto dto, TheTime entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// register the instance in this context.
		context.register(createEntityHash(dto), entity);
		// The dto is recorded as the mapping root under the same key that the entity was
		// registered with.
		context.registerMappingRoot(createEntityHash(dto), dto);
		// map BaseUuid
		super.mapToEntity(dto, entity, context);
		entity.setTheDate(toEntity_theDate(dto, entity, context));
		entity.setDayOfMonth(toEntity_dayOfMonth(dto, entity, context));
		entity.setMonthOfYear(toEntity_monthOfYear(dto, entity, context));
		entity.setQuarterOfYear(toEntity_quarterOfYear(dto, entity, context));
		entity.setTheDay(toEntity_theDay(dto, entity, context));
		entity.setTheMonth(toEntity_theMonth(dto, entity, context));
		entity.setTheYear(toEntity_theYear(dto, entity, context));
		entity.setWeekOfYear(toEntity_weekOfYear(dto, entity, context));
	}
	
	protected Date toDto_theDate(TheTime in, MappingContext context){
		return in.getTheDate();
	}
	
	protected Date toEntity_theDate(TheTimeDto in, TheTime parentEntity, MappingContext context){
		return in.getTheDate();
	}
	/**
	 * The primitive int is returned directly, so an unset value arrives in the dto as 0 rather
	 * than null.
	 */
	protected int toDto_dayOfMonth(TheTime in, MappingContext context){
		return in.getDayOfMonth();
	}
	
	protected int toEntity_dayOfMonth(TheTimeDto in, TheTime parentEntity, MappingContext context){
		return in.getDayOfMonth();
	}
	protected int toDto_monthOfYear(TheTime in, MappingContext context){
		return in.getMonthOfYear();
	}
	
	protected int toEntity_monthOfYear(TheTimeDto in, TheTime parentEntity, MappingContext context){
		return in.getMonthOfYear();
	}
	protected String toDto_quarterOfYear(TheTime in, MappingContext context){
		return in.getQuarterOfYear();
	}
	
	protected String toEntity_quarterOfYear(TheTimeDto in, TheTime parentEntity, MappingContext context){
		return in.getQuarterOfYear();
	}
	protected String toDto_theDay(TheTime in, MappingContext context){
		return in.getTheDay();
	}
	
	protected String toEntity_theDay(TheTimeDto in, TheTime parentEntity, MappingContext context){
		return in.getTheDay();
	}
	protected String toDto_theMonth(TheTime in, MappingContext context){
		return in.getTheMonth();
	}
	
	protected String toEntity_theMonth(TheTimeDto in, TheTime parentEntity, MappingContext context){
		return in.getTheMonth();
	}
	protected int toDto_theYear(TheTime in, MappingContext context){
		return in.getTheYear();
	}
	
	protected int toEntity_theYear(TheTimeDto in, TheTime parentEntity, MappingContext context){
		return in.getTheYear();
	}
	protected int toDto_weekOfYear(TheTime in, MappingContext context){
		return in.getWeekOfYear();
	}
	
	protected int toEntity_weekOfYear(TheTimeDto in, TheTime parentEntity, MappingContext context){
		return in.getWeekOfYear();
	}
	
	/**
	 * The key is built from the dto class plus the object's id. It has to match the key that
	 * lookups use, so a TheTime that is reached twice resolves to a single dto.
	 */
	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(TheTimeDto.class, in);
	}
	/**
	 * This key uses the entity class, which keeps it apart from dto keys for the same id inside
	 * one context.
	 */
	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(TheTime.class, in);
	}

}
