/*
 * Converts between Measure entities and MeasureDto objects. Both directions register the target in
 * the shared MappingContext and then copy the scalar fields id, measureId, domainkey, measureName,
 * unit and limits through per-field converter methods. Only the entity direction also handles the
 * measurements and partitions child collections. For each, it takes the DTO's list as an
 * IEntityMappingList and lets the list push changes into the parent entity through add and remove
 * callbacks, using child mappers found through the bound IMapperAccess. bindMapperAccess must
 * therefore run before mapToEntity is called.
 */
package net.pelnono.app.it.model.dtos.mapper;

import java.util.List;

import net.pelnono.app.it.model.dtos.MeasureDto;
import net.pelnono.app.it.model.dtos.MeasurementDto;
import net.pelnono.app.it.model.dtos.PartitionsDto;
import net.pelnono.app.it.model.entities.Measure;
import net.pelnono.app.it.model.entities.Measurement;
import net.pelnono.app.it.model.entities.Partitions;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class MeasureDtoMapper<DTO extends MeasureDto, ENTITY extends Measure>
		implements
			IMapper<DTO, ENTITY> {

	/**
	 * Supplies the child mappers for measurements and partitions; set through bindMapperAccess and
	 * nulled by unbindMapperAccess.
	 */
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

	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}

	@Override
	public Measure createEntity() {
		return new Measure();
	}

	@Override
	public MeasureDto createDto() {
		return new MeasureDto();
	}

	@Override
	public void mapToDTO(MeasureDto dto, Measure entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registered before any field is copied, so later lookups with this key in the same
		// context return this DTO.
		context.register(createDtoHash(entity), dto);

		dto.setId(toDto_id(entity, context));
		dto.setMeasureId(toDto_measureId(entity, context));
		dto.setDomainkey(toDto_domainkey(entity, context));
		dto.setMeasureName(toDto_measureName(entity, context));
		dto.setUnit(toDto_unit(entity, context));
		dto.setLimits(toDto_limits(entity, context));
	}

	@Override
	public void mapToEntity(MeasureDto dto, Measure entity,
			MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Registering the entity first means a child mapping that looks up the same key in the
		// context finds this instance rather than building a second Measure. MeasurementDtoMapper
		// does such a lookup for its measureName reference.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);

		entity.setId(toEntity_id(dto, entity, context));
		entity.setMeasureId(toEntity_measureId(dto, entity, context));
		entity.setDomainkey(toEntity_domainkey(dto, entity, context));
		entity.setMeasureName(toEntity_measureName(dto, entity, context));
		entity.setUnit(toEntity_unit(dto, entity, context));
		entity.setLimits(toEntity_limits(dto, entity, context));

		// component relations are mapped directly into the parent entity
		toEntity_measurements(dto, entity, context);
		// Partitions are merged after measurements. Both calls write into the entity only through
		// callbacks, and their return values are ignored.
		toEntity_partitions(dto, entity, context);
	}

	protected String toDto_id(Measure in, MappingContext context) {

		String result = in.getId();

		return result;
	}

	protected String toEntity_id(MeasureDto in, Measure parentEntity,
			MappingContext context) {

		String result = in.getId();

		return result;
	}

	protected String toDto_measureId(Measure in, MappingContext context) {

		String result = in.getMeasureId();

		return result;
	}

	protected String toEntity_measureId(MeasureDto in, Measure parentEntity,
			MappingContext context) {

		String result = in.getMeasureId();

		return result;
	}

	protected String toDto_domainkey(Measure in, MappingContext context) {

		String result = in.getDomainkey();

		return result;
	}

	protected String toEntity_domainkey(MeasureDto in, Measure parentEntity,
			MappingContext context) {

		String result = in.getDomainkey();

		return result;
	}

	protected String toDto_measureName(Measure in, MappingContext context) {

		String result = in.getMeasureName();

		return result;
	}

	protected String toEntity_measureName(MeasureDto in, Measure parentEntity,
			MappingContext context) {

		String result = in.getMeasureName();

		return result;
	}

	protected String toDto_unit(Measure in, MappingContext context) {

		String result = in.getUnit();

		return result;
	}

	protected String toEntity_unit(MeasureDto in, Measure parentEntity,
			MappingContext context) {

		String result = in.getUnit();

		return result;
	}

	protected double toDto_limits(Measure in, MappingContext context) {

		double result = in.getLimits();

		return result;
	}

	protected double toEntity_limits(MeasureDto in, Measure parentEntity,
			MappingContext context) {

		double result = in.getLimits();

		return result;
	}

	protected List<MeasurementDto> toDto_measurements(Measure in,
			MappingContext context) {
		return null;
	}
	protected List<Measurement> toEntity_measurements(MeasureDto in,
			Measure parentEntity, MappingContext context) {
		// The mapper is looked up before the child list is checked, so a missing MeasurementDto
		// mapper throws even when the DTO holds no measurements.
		IMapper<MeasurementDto, Measurement> mapper = getToEntityMapper(
				MeasurementDto.class, Measurement.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}
		// The cast requires the DTO to keep its measurements in an IEntityMappingList; any other
		// list type fails here with ClassCastException.
		IEntityMappingList<MeasurementDto> childsList = (IEntityMappingList<MeasurementDto>) in
				.internalGetMeasurements();
		if (childsList != null) {
			// The list performs the merge with the given mapper and calls back into the parent:
			// addToMeasurements for a child to attach, and internalRemoveFromMeasurements for one
			// to detach.
			childsList.mapToEntity(mapper, child -> parentEntity
					.addToMeasurements(child), child -> parentEntity
					.internalRemoveFromMeasurements(child));
		}
		// Always null; the result reaches the entity only through the callbacks above.
		return null;
	}

	protected List<PartitionsDto> toDto_partitions(Measure in,
			MappingContext context) {
		return null;
	}
	protected List<Partitions> toEntity_partitions(MeasureDto in,
			Measure parentEntity, MappingContext context) {
		IMapper<PartitionsDto, Partitions> mapper = getToEntityMapper(
				PartitionsDto.class, Partitions.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}
		// Follows the same pattern as the measurements list, and a null list leaves the entity's
		// partitions untouched.
		IEntityMappingList<PartitionsDto> childsList = (IEntityMappingList<PartitionsDto>) in
				.internalGetPartitions();
		if (childsList != null) {
			childsList.mapToEntity(mapper, child -> parentEntity
					.addToPartitions(child), child -> parentEntity
					.internalRemoveFromPartitions(child));
		}
		return null;
	}

	@Override
	public String createDtoHash(Object in) {
		// The key is built from the MeasureDto class and the passed object; createEntityHash below
		// uses the Measure class instead, keeping the two directions' keys apart by class.
		return HashUtil.createObjectWithIdHash(
				net.pelnono.app.it.model.dtos.MeasureDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(
				net.pelnono.app.it.model.entities.Measure.class, in);
	}

}
