/*
 * Converts between Measurement entities and MeasurementDto objects. The scalars id, domainkey,
 * checked and measuredValue are copied directly. The single references device, measureName,
 * timeline and partitions each go through the mapper for the referenced type, found via the bound
 * IMapperAccess. Toward the DTO, a reference reuses a DTO already registered in the shared
 * MappingContext, refreshing it if asked, and otherwise builds a new one one level deeper. Toward
 * the entity, a reference is taken from the context, then from the entity manager by id, and
 * otherwise built from the DTO.
 */
package net.pelnono.app.it.model.dtos.mapper;

import net.pelnono.app.it.model.dtos.DevicesDto;
import net.pelnono.app.it.model.dtos.MeasureDto;
import net.pelnono.app.it.model.dtos.MeasurementDto;
import net.pelnono.app.it.model.dtos.PartitionsDto;
import net.pelnono.app.it.model.dtos.TimelineDto;
import net.pelnono.app.it.model.entities.Devices;
import net.pelnono.app.it.model.entities.Measure;
import net.pelnono.app.it.model.entities.Measurement;
import net.pelnono.app.it.model.entities.Partitions;
import net.pelnono.app.it.model.entities.Timeline;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class MeasurementDtoMapper<DTO extends MeasurementDto, ENTITY extends Measurement>
		implements
			IMapper<DTO, ENTITY> {

	/**
	 * Source of the per-type mappers for the four references; if it is null, every non-null
	 * reference fails with NullPointerException in the lookup helpers.
	 */
	private IMapperAccess mapperAccess;

	/**
	 * The wildcard parameters accept a runtime class from getClass(), so a subclass of the
	 * referenced type can select its own mapper. The result is cast to the caller's generic types
	 * without a check.
	 */
	protected <D, E> IMapper<D, E> getToDtoMapper(Class<? extends D> dtoClass,
			Class<? extends E> entityClass) {
		return mapperAccess.getToDtoMapper(dtoClass, entityClass);
	}

	protected <D, E> IMapper<D, E> getToEntityMapper(Class<? extends D> dtoClass,
			Class<? extends E> entityClass) {
		return mapperAccess.getToEntityMapper(dtoClass, entityClass);
	}

	protected void bindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = mapperAccess;
	}

	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		// Clears the field whatever instance is passed.
		this.mapperAccess = null;
	}

	@Override
	public Measurement createEntity() {
		return new Measurement();
	}

	@Override
	public MeasurementDto createDto() {
		return new MeasurementDto();
	}

	@Override
	public void mapToDTO(MeasurementDto dto, Measurement entity,
			MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registered first, so any nested mapping that looks up this key while the references
		// below are mapped gets this DTO.
		context.register(createDtoHash(entity), dto);

		dto.setId(toDto_id(entity, context));
		dto.setDomainkey(toDto_domainkey(entity, context));
		dto.setChecked(toDto_checked(entity, context));
		dto.setMeasuredValue(toDto_measuredValue(entity, context));
		dto.setDevice(toDto_device(entity, context));
		dto.setMeasureName(toDto_measureName(entity, context));
		dto.setTimeline(toDto_timeline(entity, context));
		dto.setPartitions(toDto_partitions(entity, context));
	}

	@Override
	public void mapToEntity(MeasurementDto dto, Measurement entity,
			MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createEntityHash(dto), entity);
		// The entity is keyed by a hash taken from the DTO, so a later entity-side lookup for this
		// same DTO in the context returns this entity; the DTO is also recorded as mapping root.
		context.registerMappingRoot(createEntityHash(dto), dto);

		entity.setId(toEntity_id(dto, entity, context));
		entity.setDomainkey(toEntity_domainkey(dto, entity, context));
		entity.setChecked(toEntity_checked(dto, entity, context));
		entity.setMeasuredValue(toEntity_measuredValue(dto, entity, context));
		// The references are resolved in the order device, measureName, timeline, partitions, and
		// each may create and register new objects in the shared context.
		entity.setDevice(toEntity_device(dto, entity, context));
		entity.setMeasureName(toEntity_measureName(dto, entity, context));
		entity.setTimeline(toEntity_timeline(dto, entity, context));
		entity.setPartitions(toEntity_partitions(dto, entity, context));
	}

	protected String toDto_id(Measurement in, MappingContext context) {

		String result = in.getId();

		return result;
	}

	protected String toEntity_id(MeasurementDto in, Measurement parentEntity,
			MappingContext context) {

		String result = in.getId();

		return result;
	}

	protected String toDto_domainkey(Measurement in, MappingContext context) {

		String result = in.getDomainkey();

		return result;
	}

	protected String toEntity_domainkey(MeasurementDto in,
			Measurement parentEntity, MappingContext context) {

		String result = in.getDomainkey();

		return result;
	}

	protected boolean toDto_checked(Measurement in, MappingContext context) {

		// A primitive boolean, so there is no null case to handle.
		boolean result = in.getChecked();

		return result;
	}

	protected boolean toEntity_checked(MeasurementDto in,
			Measurement parentEntity, MappingContext context) {

		boolean result = in.getChecked();

		return result;
	}

	protected double toDto_measuredValue(Measurement in, MappingContext context) {

		double result = in.getMeasuredValue();

		return result;
	}

	protected double toEntity_measuredValue(MeasurementDto in,
			Measurement parentEntity, MappingContext context) {

		double result = in.getMeasuredValue();

		return result;
	}

	protected DevicesDto toDto_device(Measurement in, MappingContext context) {
		if (in.getDevice() != null) {
			// The mapper is chosen by the entity's runtime class, so a Devices subclass is mapped
			// by the mapper registered for that subclass.
			IMapper<DevicesDto, Devices> mapper = getToDtoMapper(
					DevicesDto.class, in.getDevice().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			DevicesDto dto = null;
			// Reuse check: a DTO registered earlier under this hash is returned instead of a new
			// copy, for example when a second Measurement points at the same device in one mapping
			// run.
			dto = (DevicesDto) context.get(mapper.createDtoHash(in.getDevice()));
			if (dto != null) {
				// In refresh mode the reused DTO is overwritten from the current entity; otherwise
				// its earlier state is returned unchanged.
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getDevice(), context);
				}
				return dto;
			}
			// The context level is raised only while a new nested DTO is filled and is lowered
			// right after. An exception from mapToDTO leaves it raised, because there is no
			// finally block.
			context.increaseLevel();
			dto = (DevicesDto) mapper.createDto();
			mapper.mapToDTO(dto, in.getDevice(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;
	}
	protected Devices toEntity_device(MeasurementDto in,
			Measurement parentEntity, MappingContext context) {
		if (in.getDevice() != null) {
			// The mapper is looked up by the DTO's runtime class and the Devices entity class, the
			// reverse of the DTO direction.
			IMapper<DevicesDto, Devices> mapper = getToEntityMapper(
					in.getDevice().getClass(), Devices.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Devices entity = null;
			// First source: an entity already registered in this context for the device DTO, such
			// as one created earlier for another Measurement in the same run.
			entity = (Devices) context.get(mapper.createEntityHash(in
					.getDevice()));
			if (entity != null) {
				return entity;
			}
			// Second source: the stored Devices entity with the DTO's id. It is registered so
			// later references in the same run stop at the context check, and it is returned
			// without copying the DTO's fields onto it.
			entity = (Devices) context.findEntityByEntityManager(
					Devices.class, in.getDevice().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getDevice()),
						entity);
				return entity;
			}
			// Last resort: a new Devices entity filled from the DTO by its mapper.
			entity = (Devices) mapper.createEntity();
			mapper.mapToEntity(in.getDevice(), entity, context);
			return entity;
		}
		return null;
	}

	protected MeasureDto toDto_measureName(Measurement in, MappingContext context) {
		if (in.getMeasureName() != null) {
			// measureName holds a Measure object, not a string, and is mapped with the Measure
			// mapper in the same way as the device reference.
			IMapper<MeasureDto, Measure> mapper = getToDtoMapper(
					MeasureDto.class, in.getMeasureName().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			MeasureDto dto = null;
			dto = (MeasureDto) context.get(mapper.createDtoHash(in
					.getMeasureName()));
			if (dto != null) {
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getMeasureName(), context);
				}
				return dto;
			}
			context.increaseLevel();
			dto = (MeasureDto) mapper.createDto();
			mapper.mapToDTO(dto, in.getMeasureName(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;
	}
	protected Measure toEntity_measureName(MeasurementDto in,
			Measurement parentEntity, MappingContext context) {
		if (in.getMeasureName() != null) {
			IMapper<MeasureDto, Measure> mapper = getToEntityMapper(
					in.getMeasureName().getClass(), Measure.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Measure entity = null;
			entity = (Measure) context.get(mapper.createEntityHash(in
					.getMeasureName()));
			if (entity != null) {
				return entity;
			}
			// An entity-manager hit for Measure returns the stored entity as is, so edits in the
			// referenced MeasureDto are not merged on this path.
			entity = (Measure) context.findEntityByEntityManager(
					Measure.class, in.getMeasureName().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getMeasureName()),
						entity);
				return entity;
			}
			entity = (Measure) mapper.createEntity();
			mapper.mapToEntity(in.getMeasureName(), entity, context);
			return entity;
		}
		return null;
	}

	protected TimelineDto toDto_timeline(Measurement in, MappingContext context) {
		if (in.getTimeline() != null) {
			IMapper<TimelineDto, Timeline> mapper = getToDtoMapper(
					TimelineDto.class, in.getTimeline().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			TimelineDto dto = null;
			dto = (TimelineDto) context.get(mapper.createDtoHash(in
					.getTimeline()));
			if (dto != null) {
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getTimeline(), context);
				}
				return dto;
			}
			context.increaseLevel();
			dto = (TimelineDto) mapper.createDto();
			mapper.mapToDTO(dto, in.getTimeline(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;
	}
	protected Timeline toEntity_timeline(MeasurementDto in,
			Measurement parentEntity, MappingContext context) {
		// Uses the same three-step resolution as device: context first, then entity manager by id,
		// then a new Timeline.
		if (in.getTimeline() != null) {
			IMapper<TimelineDto, Timeline> mapper = getToEntityMapper(
					in.getTimeline().getClass(), Timeline.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Timeline entity = null;
			entity = (Timeline) context.get(mapper.createEntityHash(in
					.getTimeline()));
			if (entity != null) {
				return entity;
			}
			entity = (Timeline) context.findEntityByEntityManager(
					Timeline.class, in.getTimeline().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getTimeline()),
						entity);
				return entity;
			}
			entity = (Timeline) mapper.createEntity();
			mapper.mapToEntity(in.getTimeline(), entity, context);
			return entity;
		}
		return null;
	}

	protected PartitionsDto toDto_partitions(Measurement in,
			MappingContext context) {
		// Here partitions is a single Partitions reference, unlike the Partitions list that
		// MeasureDtoMapper merges.
		if (in.getPartitions() != null) {
			IMapper<PartitionsDto, Partitions> mapper = getToDtoMapper(
					PartitionsDto.class, in.getPartitions().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			PartitionsDto dto = null;
			dto = (PartitionsDto) context.get(mapper.createDtoHash(in
					.getPartitions()));
			if (dto != null) {
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getPartitions(), context);
				}
				return dto;
			}
			context.increaseLevel();
			dto = (PartitionsDto) mapper.createDto();
			mapper.mapToDTO(dto, in.getPartitions(), context);
			context.decreaseLevel();
			return dto;
		}
		return null;
	}
	protected Partitions toEntity_partitions(MeasurementDto in,
			Measurement parentEntity, MappingContext context) {
		if (in.getPartitions() != null) {
			IMapper<PartitionsDto, Partitions> mapper = getToEntityMapper(
					in.getPartitions().getClass(), Partitions.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			Partitions entity = null;
			entity = (Partitions) context.get(mapper.createEntityHash(in
					.getPartitions()));
			if (entity != null) {
				return entity;
			}
			entity = (Partitions) context.findEntityByEntityManager(
					Partitions.class, in.getPartitions().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getPartitions()),
						entity);
				return entity;
			}
			// Only when neither the context nor the entity manager has it is a new Partitions
			// entity created and filled, so the DTO's data reaches the entity only on this path.
			entity = (Partitions) mapper.createEntity();
			mapper.mapToEntity(in.getPartitions(), entity, context);
			return entity;
		}
		return null;
	}

	@Override
	public String createDtoHash(Object in) {
		// The key pairs the MeasurementDto class with the passed object; createEntityHash below
		// uses the Measurement class, and mapToEntity passes the DTO to it.
		return HashUtil.createObjectWithIdHash(
				net.pelnono.app.it.model.dtos.MeasurementDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(
				net.pelnono.app.it.model.entities.Measurement.class, in);
	}

}
