/*
 * Copies four ticket fields (num, shortname, reported and tstatus) between a PelnonoTicket entity
 * and a PartOfTicketDto, in either direction, after the base mapper has copied the fields it
 * handles. Each direction first registers its target object in the MappingContext under a hash
 * built from the source. The toDto_ and toEntity_ methods are per-field hooks that subclasses can
 * override. Status crosses between two separate TicketStatus enums by constant name.
 */
package net.pelnono.helpdeskmanual.dtos.mapper;

import net.pelnono.helpdesk.dtos.TicketStatus;
import net.pelnono.helpdesk.dtos.mapper.BaseDtoMapper;
import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdeskmanual.dtos.PartOfTicketDto;

import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class PartOfTicketDtoMapper<DTO extends PartOfTicketDto, ENTITY extends PelnonoTicket> extends BaseDtoMapper<DTO, ENTITY> {

	@Override
	public PelnonoTicket createEntity() {
		return new PelnonoTicket();
	}
	
	@Override
	public PartOfTicketDto createDto() {
		return new PartOfTicketDto();
	}
	
	@Override
	public void mapToDTO(PartOfTicketDto dto, PelnonoTicket entity, MappingContext context) {
		// A missing context is rejected up front because registration and every field hook take
		// it.
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
	
		// Registering before super.mapToDTO means lookups made in this context during the base
		// mapping can find this dto.
		context.register(createDtoHash(entity), dto);
		
		super.mapToDTO(dto, entity, context);
		dto.setNum(toDto_num(entity, context));
		dto.setShortname(toDto_shortname(entity, context));
		dto.setReported(toDto_reported(entity, context));
		dto.setTstatus(toDto_tstatus(entity, context));


	}

	@Override
	public void mapToEntity(PartOfTicketDto dto, PelnonoTicket entity, MappingContext context){
		if(context == null){
			throw new IllegalArgumentException("Please pass a context!");
		}
		
		context.register(createEntityHash(dto), entity);
		// Besides the entity, the dto is recorded as the mapping root under the same hash.
		context.registerMappingRoot(createEntityHash(dto), dto);
		
		super.mapToEntity(dto, entity, context);		
		entity.setNum(toEntity_num(dto, entity, context));
		entity.setShortname(toEntity_shortname(dto, entity, context));
		entity.setReported(toEntity_reported(dto, entity, context));
		entity.setTstatus(toEntity_tstatus(dto, entity, context));

	}

	protected long toDto_num(PelnonoTicket in, MappingContext context) {
		long result = in.getNum();
		return result;
	}
	
	protected long toEntity_num(PartOfTicketDto in, PelnonoTicket parentEntity, MappingContext context) {
		long result = in.getNum();
		return result;
	}

	protected String toDto_shortname(PelnonoTicket in, MappingContext context) {
		String result = in.getShortname();
		return result;
	}
	
	protected String toEntity_shortname(PartOfTicketDto in, PelnonoTicket parentEntity, MappingContext context) {
		String result = in.getShortname();
		return result;
	}

	protected java.util.Date toDto_reported(PelnonoTicket in, MappingContext context) {
		java.util.Date result = in.getReported();
		return result;
	}
	
	protected java.util.Date toEntity_reported(PartOfTicketDto in, PelnonoTicket parentEntity, MappingContext context) {
		java.util.Date result = in.getReported();
		return result;
	}

	protected TicketStatus toDto_tstatus(PelnonoTicket in, MappingContext context) {
		TicketStatus result = null;
		// A null status stays null. Otherwise valueOf throws IllegalArgumentException for any
		// entity constant whose name has no match in the dto enum.
		if (in.getTstatus() != null) {
			result = TicketStatus.valueOf(in.getTstatus().name());
		}
		return result;
	}
	
	protected net.pelnono.helpdesk.entities.TicketStatus toEntity_tstatus(PartOfTicketDto in, PelnonoTicket parentEntity, MappingContext context) {
		net.pelnono.helpdesk.entities.TicketStatus result = null;
		// This is the reverse conversion, again by name, so the same null and missing-name rules
		// apply.
		if (in.getTstatus() != null) {
			result = net.pelnono.helpdesk.entities.TicketStatus.valueOf(in.getTstatus().name());
		}
		return result;
	}


	@Override
	public String createDtoHash(Object in) {
		// PartOfTicketDto.class is passed along with the object, which keeps these keys apart from
		// createEntityHash, which passes PelnonoTicket.class.
		return HashUtil.createObjectWithIdHash(PartOfTicketDto.class, in);
	}
	
	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(PelnonoTicket.class, in);
	}
}
