package net.pelnono.helpdesk.dtos.mapper;

import java.util.List;

import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.TicketStatusCxDto;
import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdesk.entities.TicketStatusCx;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/** 
 * The class <code>TicketStatusCxDtoMapper</code> maps
 * {@link TicketStatusCx} <-> {@link TicketStatusCxDto}.
 *
 */
@SuppressWarnings("restriction")
public class TicketStatusCxDtoMapper<DTO extends TicketStatusCxDto, ENTITY extends TicketStatusCx> extends BaseDtoMapper<DTO, ENTITY> {
	
	
	@Override
	public TicketStatusCx createEntity() {
		return new TicketStatusCx();
	}
	
	@Override
	public TicketStatusCxDto createDto() {
		return new TicketStatusCxDto();
	}
	
	/**
	 * Maps the entity {@link TicketStatusCx} to the dto {@link TicketStatusCxDto}
	 * using the given mapping context.
	 * 
	 * @param dto the target dto {@link TicketStatusCxDto}
	 * @param entity the source entity {@link TicketStatusCx}
	 * @param context the mapping context for recursion detection and other stuff
	 */
	@Override
	public void mapToDTO(TicketStatusCxDto dto, TicketStatusCx entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// register the instance in this context.
		context.register(createDtoHash(entity), dto);
		// map BaseUuid
		super.mapToDTO(dto, entity, context);
		// All four fields are plain String copies, and null is passed through unchanged.
		dto.setNum(toDto_num(entity, context));
		dto.setShortname(toDto_shortname(entity, context));
		dto.setDomainkeyName(toDto_domainkeyName(entity, context));
		dto.setLongdescription(toDto_longdescription(entity, context));
	}
	
	/**
	 * Maps the dto {@link TicketStatusCxDto} to the entity {@link TicketStatusCx}
	 * using the given mapping context.
	 * 
	 * @param dto the source dto {@link TicketStatusCxDto}
	 * @param entity the target entity {@link TicketStatusCx}
	 * @param context the mapping context for recursion detection and other stuff
	 */
	@Override
	public void mapToEntity(TicketStatusCxDto dto, TicketStatusCx entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// register the instance in this context.
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		// map BaseUuid
		super.mapToEntity(dto, entity, context);
		entity.setNum(toEntity_num(dto, entity, context));
		entity.setShortname(toEntity_shortname(dto, entity, context));
		entity.setDomainkeyName(toEntity_domainkeyName(dto, entity, context));
		entity.setLongdescription(toEntity_longdescription(dto, entity, context));
		// The tickets are applied after the scalar fields. This runs only in the entity direction,
		// because mapToDTO does not map them at all.
		toEntity_tickets(dto, entity, context);
	}
	
	protected String toDto_num(TicketStatusCx in, MappingContext context){
		return in.getNum();
	}
	
	protected String toEntity_num(TicketStatusCxDto in, TicketStatusCx parentEntity, MappingContext context){
		return in.getNum();
	}
	protected String toDto_shortname(TicketStatusCx in, MappingContext context){
		return in.getShortname();
	}
	
	protected String toEntity_shortname(TicketStatusCxDto in, TicketStatusCx parentEntity, MappingContext context){
		return in.getShortname();
	}
	protected String toDto_domainkeyName(TicketStatusCx in, MappingContext context){
		return in.getDomainkeyName();
	}
	
	protected String toEntity_domainkeyName(TicketStatusCxDto in, TicketStatusCx parentEntity, MappingContext context){
		return in.getDomainkeyName();
	}
	protected String toDto_longdescription(TicketStatusCx in, MappingContext context){
		return in.getLongdescription();
	}
	
	protected String toEntity_longdescription(TicketStatusCxDto in, TicketStatusCx parentEntity, MappingContext context){
		return in.getLongdescription();
	}
	/**
	 * The dto direction never fills the ticket list and always returns null. Only the entity
	 * direction touches the tickets.
	 */
	protected List<PelnonoTicketDto> toDto_tickets(TicketStatusCx in, MappingContext context){
		// the tickets are not mapped into the dto
		return null;
	}
	
	/**
	 * The mapper is taken from the static classes rather than each child's runtime class. It must
	 * exist even when there are no tickets to apply.
	 */
	protected List<PelnonoTicket> toEntity_tickets(TicketStatusCxDto in, TicketStatusCx parentEntity, MappingContext context){
		IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToEntityMapper(PelnonoTicketDto.class, PelnonoTicket.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}
		// The cast assumes internalGetTickets returns an IEntityMappingList. Any other list type
		// would fail here with a ClassCastException.
		IEntityMappingList<PelnonoTicketDto> childsList = (IEntityMappingList<PelnonoTicketDto>) in.internalGetTickets();
		// When the list is null, the parent's tickets are left exactly as they are.
		if (childsList != null) {
			// apply the added and removed tickets to the parent entity
			childsList.mapToEntity(mapper,
			ticket -> parentEntity.addToTickets((PelnonoTicket) ticket),
					ticket -> parentEntity.internalRemoveFromTickets((PelnonoTicket) ticket));

		}

		// The result is applied through the callbacks above, so the caller ignores the null that
		// is returned here.
		return null;
	}
	
	@Override
	public String createDtoHash(Object in) {
		// The dto class is part of the key, so a dto and an entity with the same id get different
		// keys in the context.
		return HashUtil.createObjectWithIdHash(TicketStatusCxDto.class, in);
	}
	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(TicketStatusCx.class, in);
	}

}
