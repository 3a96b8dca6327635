/*
 * Converts Partitions entities to PartitionsDto objects and back, one field at a time, using a
 * MappingContext as an identity cache. Each public map call first checks for a context and
 * registers its target under a class-and-object hash. It then copies the scalar fields and
 * resolves the device and measures references through other mappers fetched from the bound
 * IMapperAccess. A referenced object already registered in the context is reused instead of being
 * mapped again. The entity direction also pushes measurement children into the entity through
 * add/remove callbacks.
 */
package net.pelnono.app.it.model.dtos.mapper;

import java.util.List;

import net.pelnono.app.it.model.dtos.DevicesDto;
import net.pelnono.app.it.model.dtos.MeasureDto;
import net.pelnono.app.it.model.dtos.MeasurementDto;
import net.pelnono.app.it.model.dtos.PartitionsDto;
import net.pelnono.app.it.model.entities.Devices;
import net.pelnono.app.it.model.entities.Measure;
import net.pelnono.app.it.model.entities.Measurement;
import net.pelnono.app.it.model.entities.Partitions;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class PartitionsDtoMapper<DTO extends PartitionsDto, ENTITY extends Partitions>
		implements
			IMapper<DTO, ENTITY> {

	// needed services

	private IMapperAccess mapperAccess;

	/**
	 * Callers treat a null result as a missing mapper and throw IllegalStateException.
	 */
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

	public PartitionsDtoMapper() {
	}

	public Partitions createEntity() {
		return new Partitions();
	}

	public PartitionsDto createDto() {
		return new PartitionsDto();
	}

	/**
	 * maps Partitions to PartitionsDto
	 * 
	 */
	public void mapToDTO(PartitionsDto dto, Partitions in,
			MappingContext context) {

		// This is checked before anything is registered, so a missing context leaves the DTO
		// untouched.
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// The DTO is registered before its references are mapped, so a nested mapper that looks up
		// this partition's hash in the context gets this DTO rather than building a second one.
		context.register(createDtoHash(in), dto);

		dto.setId(toDto_id(in, context));

		dto.setDomainkey(toDto_domainkey(in, context));

		dto.setPartitionName(toDto_partitionName(in, context));

		dto.setMountedOn(toDto_mountedOn(in, context));

		// The three measurement values are primitive doubles, so they are copied as numbers and
		// are never null.
		dto.setUsedSpaceLimit(toDto_usedSpaceLimit(in, context));

		dto.setLastMeasuredValue(toDto_lastMeasuredValue(in, context));

		dto.setHoursToLimit(toDto_hoursToLimit(in, context));

		// References are mapped after the scalar fields, and each comes back null when the entity
		// has no such reference.
		dto.setDevice(toDto_device(in, context));
		dto.setMeasures(toDto_measures(in, context));

	}

	/**
	 * maps PartitionsDto to Partitions
	 * 
	 */
	public void mapToEntity(PartitionsDto dto, Partitions in,
			MappingContext context) {

		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// The entity is keyed by Partitions.class combined with the DTO, and the DTO is recorded
		// as the mapping root under the same key.
		context.register(createEntityHash(dto), in);
		context.registerMappingRoot(createEntityHash(dto), dto);

		in.setId(toEntity_id(dto, in, context));

		in.setDomainkey(toEntity_domainkey(dto, in, context));

		in.setPartitionName(toEntity_partitionName(dto, in, context));

		in.setMountedOn(toEntity_mountedOn(dto, in, context));

		in.setUsedSpaceLimit(toEntity_usedSpaceLimit(dto, in, context));

		in.setLastMeasuredValue(toEntity_lastMeasuredValue(dto, in, context));

		in.setHoursToLimit(toEntity_hoursToLimit(dto, in, context));

		// Its return value is not used, because the measurement children are applied to the entity
		// through callbacks inside the call.
		toEntity_measurements(dto, in, context);
		in.setDevice(toEntity_device(dto, in, context));
		in.setMeasures(toEntity_measures(dto, in, context));
	}

	protected String toDto_id(Partitions in, MappingContext context) {

		String _id;
		_id = in.getId();
		return _id;
	}

	protected String toEntity_id(PartitionsDto in, Partitions parentEntity,
			MappingContext context) {

		String _id;
		_id = in.getId();
		return _id;

	}

	protected String toDto_domainkey(Partitions in, MappingContext context) {

		String _domainkey;
		_domainkey = in.getDomainkey();
		return _domainkey;
	}

	protected String toEntity_domainkey(PartitionsDto in,
			Partitions parentEntity, MappingContext context) {

		String _domainkey;
		_domainkey = in.getDomainkey();
		return _domainkey;

	}

	protected String toDto_partitionName(Partitions in, MappingContext context) {

		String _partitionName;
		_partitionName = in.getPartitionName();
		return _partitionName;
	}

	protected String toEntity_partitionName(PartitionsDto in,
			Partitions parentEntity, MappingContext context) {

		String _partitionName;
		_partitionName = in.getPartitionName();
		return _partitionName;

	}

	protected String toDto_mountedOn(Partitions in, MappingContext context) {

		String _mountedOn;
		_mountedOn = in.getMountedOn();
		return _mountedOn;
	}

	protected String toEntity_mountedOn(PartitionsDto in,
			Partitions parentEntity, MappingContext context) {

		String _mountedOn;
		_mountedOn = in.getMountedOn();
		return _mountedOn;

	}

	protected double toDto_usedSpaceLimit(Partitions in, MappingContext context) {

		double _usedSpaceLimit;
		_usedSpaceLimit = in.getUsedSpaceLimit();
		return _usedSpaceLimit;
	}

	protected double toEntity_usedSpaceLimit(PartitionsDto in,
			Partitions parentEntity, MappingContext context) {

		double _usedSpaceLimit;
		_usedSpaceLimit = in.getUsedSpaceLimit();
		return _usedSpaceLimit;

	}

	protected double toDto_lastMeasuredValue(Partitions in,
			MappingContext context) {

		double _lastMeasuredValue;
		_lastMeasuredValue = in.getLastMeasuredValue();
		return _lastMeasuredValue;
	}

	protected double toEntity_lastMeasuredValue(PartitionsDto in,
			Partitions parentEntity, MappingContext context) {

		double _lastMeasuredValue;
		_lastMeasuredValue = in.getLastMeasuredValue();
		return _lastMeasuredValue;

	}

	protected double toDto_hoursToLimit(Partitions in, MappingContext context) {

		double _hoursToLimit;
		_hoursToLimit = in.getHoursToLimit();
		return _hoursToLimit;
	}

	protected double toEntity_hoursToLimit(PartitionsDto in,
			Partitions parentEntity, MappingContext context) {

		double _hoursToLimit;
		_hoursToLimit = in.getHoursToLimit();
		return _hoursToLimit;

	}

	protected List<MeasurementDto> toDto_measurements(Partitions in,
			MappingContext context) {

		List<MeasurementDto> _measurements;
		_measurements = null;
		return _measurements;
	}

	protected List<Measurement> toEntity_measurements(PartitionsDto in,
			Partitions parentEntity, MappingContext context) {

		// The mapper is looked up before the list is checked, so a missing Measurement mapper
		// throws even when the DTO carries no measurement list.
		IMapper<MeasurementDto, Measurement> mapper = getToEntityMapper(
				MeasurementDto.class, Measurement.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		// The DTO's internal list must implement IEntityMappingList, and any other list type fails
		// here with ClassCastException.
		IEntityMappingList<MeasurementDto> childsList = (IEntityMappingList<MeasurementDto>) in
				.internalGetMeasurements();

		// A null list leaves the entity's measurements unchanged. Otherwise the list is mapped
		// with the Measurement mapper, and the two callbacks let it add a mapped child to the
		// parent or remove one through internalRemoveFromMeasurements.
		if (childsList != null) {
			childsList.mapToEntity(mapper,
					measurement -> parentEntity.addToMeasurements(measurement),
					measurement -> parentEntity
							.internalRemoveFromMeasurements(measurement));
		}

		// The children are already attached through the callbacks, so this method yields null.
		List<Measurement> _measurements;
		_measurements = null;
		return _measurements;

	}
	protected DevicesDto toDto_device(Partitions in, MappingContext context) {

		DevicesDto _device;
		if (in.getDevice() != null) {

			// the mapper is looked up by the runtime class of the device
			IMapper<DevicesDto, Devices> mapper = getToDtoMapper(
					DevicesDto.class, (Class<Devices>) in.getDevice().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			_device = null;

			// The lookup uses the device mapper's DTO hash, and a hit is reused, so a device
			// already registered in this context is not mapped into a second DTO.
			_device = (DevicesDto) context
					.get(mapper.createDtoHash(in.getDevice()));
			if (_device != null) {
				// With refresh on, the cached DTO is overwritten from the current entity state.
				// With refresh off, the cached DTO is returned as it stands.
				if (context.isRefresh()) {
					mapper.mapToDTO(_device, in.getDevice(), context);
				}
				return _device;
			}

			// Only a device not yet in the context gets a fresh DTO. The level is raised just for
			// the nested mapping and lowered after it returns.
			context.increaseLevel();
			_device = (DevicesDto) mapper.createDto();
			mapper.mapToDTO(_device, in.getDevice(), context);
			context.decreaseLevel();
			return _device;

		} else {
			return null;
		}
	}

	protected Devices toEntity_device(PartitionsDto in, Partitions parentEntity,
			MappingContext context) {

		Devices _device;
		if (in.getDevice() != null) {

			// In this direction the mapper is chosen by the runtime class of the device DTO, while
			// the entity class is fixed to Devices.
			IMapper<DevicesDto, Devices> mapper = getToEntityMapper(
					(Class<DevicesDto>) in.getDevice().getClass(), Devices.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			_device = null;

			// The device is resolved in order: first the context cache, then the persisted Devices
			// found by the DTO's id, and last a new entity built from the DTO.
			_device = (Devices) context
					.get(mapper.createEntityHash(in.getDevice()));
			if (_device != null) {
				return _device;
			}

			_device = (Devices) context.findEntityByEntityManager(Devices.class,
					in.getDevice().getId());
			// A persisted device is registered under the hash so later references in this mapping
			// reuse it, and its fields are returned as loaded, not overwritten from the DTO.
			if (_device != null) {
				context.register(mapper.createEntityHash(in.getDevice()),
						_device);
				return _device;
			}

			// A new entity is created and filled from the DTO only when neither lookup finds a
			// device.
			_device = (Devices) mapper.createEntity();
			mapper.mapToEntity(in.getDevice(), _device, context);
			return _device;

		} else {
			return null;
		}
	}

	protected MeasureDto toDto_measures(Partitions in, MappingContext context) {

		MeasureDto _measures;
		if (in.getMeasures() != null) {

			// The mapper key is the concrete runtime class of the measures entity, not Measure
			// itself.
			IMapper<MeasureDto, Measure> mapper = getToDtoMapper(
					MeasureDto.class, (Class<Measure>) in.getMeasures().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			_measures = null;

			// This follows the same steps as toDto_device: a registered DTO is reused and
			// refreshed only when the context asks for it, and anything else is created one level
			// deeper.
			_measures = (MeasureDto) context
					.get(mapper.createDtoHash(in.getMeasures()));
			if (_measures != null) {
				if (context.isRefresh()) {
					mapper.mapToDTO(_measures, in.getMeasures(), context);
				}
				return _measures;
			}

			context.increaseLevel();
			_measures = (MeasureDto) mapper.createDto();
			mapper.mapToDTO(_measures, in.getMeasures(), context);
			context.decreaseLevel();
			return _measures;

		} else {
			return null;
		}
	}

	protected Measure toEntity_measures(PartitionsDto in, Partitions parentEntity,
			MappingContext context) {

		Measure _measures;
		if (in.getMeasures() != null) {

			IMapper<MeasureDto, Measure> mapper = getToEntityMapper(
					(Class<MeasureDto>) in.getMeasures().getClass(), Measure.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			_measures = null;

			// This uses the same three-step resolution as toEntity_device, with Measure.class and
			// the measures DTO's id.
			_measures = (Measure) context
					.get(mapper.createEntityHash(in.getMeasures()));
			if (_measures != null) {
				return _measures;
			}

			_measures = (Measure) context.findEntityByEntityManager(Measure.class,
					in.getMeasures().getId());
			if (_measures != null) {
				context.register(mapper.createEntityHash(in.getMeasures()),
						_measures);
				return _measures;
			}

			_measures = (Measure) mapper.createEntity();
			mapper.mapToEntity(in.getMeasures(), _measures, context);
			return _measures;

		} else {
			return null;
		}
	}

	@Override
	public String createDtoHash(Object in) {
		// The DTO side is keyed with PartitionsDto.class and createEntityHash uses
		// Partitions.class, and mapToEntity hashes the DTO with the entity class.
		return HashUtil.createObjectWithIdHash(PartitionsDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Partitions.class, in);
	}

}
