/*
 * Maps Timeline entities to TimelineDto and back, copying the id, timeid, domainkey, the Date and
 * six string date parts one by one. Each direction checks for a context and registers its target
 * under a class-and-object hash. It then copies the fields in a fixed order. Only the entity
 * direction touches measurements: after the scalars, the DTO's measurement list is applied to the
 * entity through add/remove callbacks, using a Measurement mapper from the bound IMapperAccess.
 * bindMapperAccess must have run before mapToEntity, because that lookup is unconditional.
 */
package net.pelnono.app.it.model.dtos.mapper;

import java.util.Date;
import java.util.List;

import net.pelnono.app.it.model.dtos.MeasurementDto;
import net.pelnono.app.it.model.dtos.TimelineDto;
import net.pelnono.app.it.model.entities.Measurement;
import net.pelnono.app.it.model.entities.Timeline;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class TimelineDtoMapper<DTO extends TimelineDto, ENTITY extends Timeline>
		implements
			IMapper<DTO, ENTITY> {

	// needed services

	private IMapperAccess mapperAccess;

	protected <D, E> IMapper<D, E> getToDtoMapper(Class<D> dtoClass,
			Class<E> entityClass) {
		return mapperAccess.getToDtoMapper(dtoClass, entityClass);

	}

	protected <D, E> IMapper<D, E> getToEntityMapper(Class<D> dtoClass,
			Class<E> entityClass) {
		return mapperAccess.getToEntityMapper(dtoClass, entityClass);
	}

	protected void bindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = mapperAccess;
	}

	/**
	 * The argument is ignored, and the field is cleared whichever instance is passed.
	 */
	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}

	public TimelineDtoMapper() {
	}

	public Timeline createEntity() {
		return new Timeline();
	}

	public TimelineDto createDto() {
		return new TimelineDto();
	}

	/**
	 * maps Timeline to TimelineDto
	 * 
	 */
	public void mapToDTO(TimelineDto dto, Timeline in, MappingContext context) {

		// The context is checked before anything is registered, so a null context leaves the DTO
		// untouched.
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// The DTO is registered before the fields are copied, so lookups by this timeline's hash
		// during the mapping find this DTO.
		context.register(createDtoHash(in), dto);

		dto.setId(toDto_id(in, context));

		dto.setTimeid(toDto_timeid(in, context));

		dto.setDomainkey(toDto_domainkey(in, context));

		dto.setTimeline(toDto_timeline(in, context));

		// The year-to-second strings are copied on their own and are not derived from the timeline
		// Date, so the two agree only if whoever sets them keeps them in step.
		dto.setThe_year(toDto_the_year(in, context));

		dto.setThe_month(toDto_the_month(in, context));

		dto.setThe_day(toDto_the_day(in, context));

		dto.setThe_hour(toDto_the_hour(in, context));

		dto.setThe_minute(toDto_the_minute(in, context));

		dto.setThe_second(toDto_the_second(in, context));

	}

	/**
	 * maps TimelineDto to Timeline
	 * 
	 */
	public void mapToEntity(TimelineDto dto, Timeline in,
			MappingContext context) {

		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// The entity is keyed by Timeline.class combined with the DTO, and the DTO is recorded as
		// the mapping root under the same key.
		context.register(createEntityHash(dto), in);
		context.registerMappingRoot(createEntityHash(dto), dto);

		in.setId(toEntity_id(dto, in, context));

		in.setTimeid(toEntity_timeid(dto, in, context));

		in.setDomainkey(toEntity_domainkey(dto, in, context));

		in.setTimeline(toEntity_timeline(dto, in, context));

		in.setThe_year(toEntity_the_year(dto, in, context));

		in.setThe_month(toEntity_the_month(dto, in, context));

		in.setThe_day(toEntity_the_day(dto, in, context));

		in.setThe_hour(toEntity_the_hour(dto, in, context));

		in.setThe_minute(toEntity_the_minute(dto, in, context));

		in.setThe_second(toEntity_the_second(dto, in, context));

		// This runs last, after every scalar field is set on the entity. Its result is discarded
		// because the children are attached through callbacks.
		toEntity_measurements(dto, in, context);
	}

	protected String toDto_id(Timeline in, MappingContext context) {

		String _id;
		_id = in.getId();
		return _id;
	}

	protected String toEntity_id(TimelineDto in, Timeline parentEntity,
			MappingContext context) {

		String _id;
		_id = in.getId();
		return _id;

	}

	protected String toDto_timeid(Timeline in, MappingContext context) {

		String _timeid;
		_timeid = in.getTimeid();
		return _timeid;
	}

	protected String toEntity_timeid(TimelineDto in, Timeline parentEntity,
			MappingContext context) {

		String _timeid;
		_timeid = in.getTimeid();
		return _timeid;

	}

	protected String toDto_domainkey(Timeline in, MappingContext context) {

		String _domainkey;
		_domainkey = in.getDomainkey();
		return _domainkey;
	}

	protected String toEntity_domainkey(TimelineDto in, Timeline parentEntity,
			MappingContext context) {

		String _domainkey;
		_domainkey = in.getDomainkey();
		return _domainkey;

	}

	protected Date toDto_timeline(Timeline in, MappingContext context) {

		Date _timeline;
		_timeline = in.getTimeline();
		return _timeline;
	}

	protected Date toEntity_timeline(TimelineDto in, Timeline parentEntity,
			MappingContext context) {

		Date _timeline;
		_timeline = in.getTimeline();
		return _timeline;

	}

	protected String toDto_the_year(Timeline in, MappingContext context) {

		String _the_year;
		_the_year = in.getThe_year();
		return _the_year;
	}

	protected String toEntity_the_year(TimelineDto in, Timeline parentEntity,
			MappingContext context) {

		String _the_year;
		_the_year = in.getThe_year();
		return _the_year;

	}

	protected String toDto_the_month(Timeline in, MappingContext context) {

		String _the_month;
		_the_month = in.getThe_month();
		return _the_month;
	}

	protected String toEntity_the_month(TimelineDto in, Timeline parentEntity,
			MappingContext context) {

		String _the_month;
		_the_month = in.getThe_month();
		return _the_month;

	}

	protected String toDto_the_day(Timeline in, MappingContext context) {

		String _the_day;
		_the_day = in.getThe_day();
		return _the_day;
	}

	protected String toEntity_the_day(TimelineDto in, Timeline parentEntity,
			MappingContext context) {

		String _the_day;
		_the_day = in.getThe_day();
		return _the_day;

	}

	protected String toDto_the_hour(Timeline in, MappingContext context) {

		String _the_hour;
		_the_hour = in.getThe_hour();
		return _the_hour;
	}

	protected String toEntity_the_hour(TimelineDto in, Timeline parentEntity,
			MappingContext context) {

		String _the_hour;
		_the_hour = in.getThe_hour();
		return _the_hour;

	}

	protected String toDto_the_minute(Timeline in, MappingContext context) {

		String _the_minute;
		_the_minute = in.getThe_minute();
		return _the_minute;
	}

	protected String toEntity_the_minute(TimelineDto in, Timeline parentEntity,
			MappingContext context) {

		String _the_minute;
		_the_minute = in.getThe_minute();
		return _the_minute;

	}

	protected String toDto_the_second(Timeline in, MappingContext context) {

		String _the_second;
		_the_second = in.getThe_second();
		return _the_second;
	}

	protected String toEntity_the_second(TimelineDto in, Timeline parentEntity,
			MappingContext context) {

		String _the_second;
		_the_second = in.getThe_second();
		return _the_second;

	}

	protected List<MeasurementDto> toDto_measurements(Timeline in,
			MappingContext context) {

		List<MeasurementDto> _measurements;
		_measurements = null;
		return _measurements;
	}

	protected List<Measurement> toEntity_measurements(TimelineDto in,
			Timeline parentEntity, MappingContext context) {

		// The mapper is fetched before the list is checked, so a missing Measurement mapper throws
		// even when the DTO has no measurement list.
		IMapper<MeasurementDto, Measurement> mapper = getToEntityMapper(
				MeasurementDto.class, Measurement.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		// The DTO's internal list must implement IEntityMappingList, and any other list type fails
		// here with ClassCastException.
		IEntityMappingList<MeasurementDto> childsList = (IEntityMappingList<MeasurementDto>) in
				.internalGetMeasurements();

		// A null list leaves the entity's measurements as they were. Otherwise the list maps its
		// entries with the Measurement mapper and uses the callbacks to add a child through
		// addToMeasurements or drop one through internalRemoveFromMeasurements.
		if (childsList != null) {
			childsList.mapToEntity(mapper,
					measurement -> parentEntity.addToMeasurements(measurement),
					measurement -> parentEntity
							.internalRemoveFromMeasurements(measurement));
		}

		// The children are already attached to the entity through the callbacks, so the method
		// returns null.
		List<Measurement> _measurements;
		_measurements = null;
		return _measurements;

	}

	@Override
	public String createDtoHash(Object in) {
		// The DTO side is keyed with TimelineDto.class and the entity side with Timeline.class,
		// and mapToEntity hashes the DTO with the entity class.
		return HashUtil.createObjectWithIdHash(TimelineDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Timeline.class, in);
	}

}
