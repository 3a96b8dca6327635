/*
 * Converts a helpdesk ticket entity into its DTO and back, using a MappingContext that records
 * each mapped object under a hash so that a reference met again during the same mapping run is
 * reused rather than built a second time. Plain values such as numbers, strings, dates, booleans
 * and the byte-array description are handed over as the source getter returns them. Enum fields
 * are translated by constant name between the entity and DTO enum types. Single references such as
 * company, supplier, reporter, status cx, process spec, purchase order, cause, sprint and project
 * phase are resolved through per-type mappers from getToDtoMapper or getToEntityMapper. The
 * assignee, comment and workitem-set collections are written only toward the entity, and both
 * entry points throw when the context is null.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;
import java.util.List;

import net.pelnono.helpdesk.dtos.AssigneeDto;
import net.pelnono.helpdesk.dtos.CauseDto;
import net.pelnono.helpdesk.dtos.CompanyDto;
import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.dtos.ProcessSpecDto;
import net.pelnono.helpdesk.dtos.ProjectPhaseDto;
import net.pelnono.helpdesk.dtos.PurchaseOrderDto;
import net.pelnono.helpdesk.dtos.SprintDto;
import net.pelnono.helpdesk.dtos.TicketCommentDto;
import net.pelnono.helpdesk.dtos.TicketPriority;
import net.pelnono.helpdesk.dtos.TicketResolution;
import net.pelnono.helpdesk.dtos.TicketStatus;
import net.pelnono.helpdesk.dtos.TicketStatusCxDto;
import net.pelnono.helpdesk.dtos.TicketType;
import net.pelnono.helpdesk.dtos.WorkitemSetDto;
import net.pelnono.helpdesk.entities.Assignee;
import net.pelnono.helpdesk.entities.Cause;
import net.pelnono.helpdesk.entities.Company;
import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdesk.entities.Person;
import net.pelnono.helpdesk.entities.ProcessSpec;
import net.pelnono.helpdesk.entities.ProjectPhase;
import net.pelnono.helpdesk.entities.PurchaseOrder;
import net.pelnono.helpdesk.entities.Sprint;
import net.pelnono.helpdesk.entities.TicketComment;
import net.pelnono.helpdesk.entities.TicketStatusCx;
import net.pelnono.helpdesk.entities.WorkitemSet;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * Maps PelnonoTicket entities to and from PelnonoTicketDto through a shared MappingContext. Scalar
 * fields are copied and referenced objects are resolved through the context. The child collections
 * are written only toward the entity.
 */
public class PelnonoTicketDtoMapper<DTO extends PelnonoTicketDto, ENTITY extends PelnonoTicket> extends BaseDtoMapper<DTO, ENTITY>{

	
/**
 * Returns a plain PelnonoTicket rather than an instance of the ENTITY type parameter, so a
 * subclass that needs a more specific entity has to override this.
 */
@Override
public PelnonoTicket createEntity() {
	return new PelnonoTicket();
}
	
/**
 * Returns a plain PelnonoTicketDto rather than an instance of the DTO type parameter, so a
 * subclass that needs a more specific DTO has to override this.
 */
@Override
public PelnonoTicketDto createDto() {
	return new PelnonoTicketDto();
}

/**
 * Fills the given DTO from the entity, with the base class fields first and then each ticket field
 * through its toDto_ helper. The assignee, comment and workitem-set lists are not set here, so a
 * DTO produced by this method carries none of those children.
 */
@Override
public void mapToDTO(PelnonoTicketDto dto, PelnonoTicket entity, MappingContext context) {

	// The context is required because both the registration below and every reference helper read
	// from it or write to it, so it is rejected before anything is touched.
	if(context == null) {
		throw new IllegalArgumentException("Please pass a context!");
	}
	// Registers the DTO before any field is mapped, so a nested mapping that looks up this
	// ticket's DTO hash during the calls below can find this partly filled DTO instead of creating
	// a second one.
	context.register(createDtoHash(entity), dto);
	// Base class fields are mapped before the ticket-specific ones, so a ticket field set below
	// takes precedence over anything the base mapping wrote to the same property.
	super.mapToDTO(dto, entity, context);
	// Each setter receives its value from a matching toDto_ helper. Reference helpers may recurse
	// into other mappers, which share the same context and its registrations.
	dto.setCompany(toDto_company(entity, context));
	dto.setSupplier(toDto_supplier(entity, context));
	dto.setNum(toDto_num(entity, context));
	dto.setShortname(toDto_shortname(entity, context));
	dto.setTtype(toDto_ttype(entity, context));
	dto.setReportedby(toDto_reportedby(entity, context));
	dto.setReported(toDto_reported(entity, context));
	dto.setAssigned(toDto_assigned(entity, context));
	dto.setAccepted(toDto_accepted(entity, context));
	dto.setClosed(toDto_closed(entity, context));
	dto.setProposedDate(toDto_proposedDate(entity, context));
	dto.setDueDate(toDto_dueDate(entity, context));
	dto.setProductiveSince(toDto_productiveSince(entity, context));
	dto.setIsProdProblem(toDto_isProdProblem(entity, context));
	dto.setIsCustomerCode(toDto_isCustomerCode(entity, context));
	dto.setTstatus(toDto_tstatus(entity, context));
	dto.setTstatusCx(toDto_tstatusCx(entity, context));
	dto.setTpriority(toDto_tpriority(entity, context));
	dto.setTresolution(toDto_tresolution(entity, context));
	dto.setEstimatedTime(toDto_estimatedTime(entity, context));
	dto.setProcessSpecification(toDto_processSpecification(entity, context));
	dto.setPurchaseOrder(toDto_purchaseOrder(entity, context));
	dto.setCause(toDto_cause(entity, context));
	dto.setSprint(toDto_sprint(entity, context));
	dto.setProjectPhase(toDto_projectPhase(entity, context));
	dto.setLongdescription(toDto_longdescription(entity, context));
	dto.setDomainkeyName(toDto_domainkeyName(entity, context));

}

/**
 * Fills the given entity from the DTO, with the base fields first and then each ticket field. The
 * three child collections are applied by helpers that change the entity through callbacks and
 * return nothing useful, so their results are not assigned.
 */
@Override
public void mapToEntity(PelnonoTicketDto dto, PelnonoTicket entity, MappingContext context) {

	// The check runs before registration, so a call without a context leaves both the context and
	// the entity untouched.
	if(context == null) {
		throw new IllegalArgumentException("Please pass a context!");
	}
	// Registers the entity under the hash built from the DTO, so a nested reference back to this
	// ticket resolves to this same entity object.
	context.register(createEntityHash(dto), entity);
	// Also records the DTO as the mapping root under the same key, which is done before any field
	// or child is mapped.
	context.registerMappingRoot(createEntityHash(dto), dto);
	super.mapToEntity(dto, entity, context);
	entity.setCompany(toEntity_company(dto, entity, context));
	entity.setSupplier(toEntity_supplier(dto, entity, context));
	entity.setNum(toEntity_num(dto, entity, context));
	entity.setShortname(toEntity_shortname(dto, entity, context));
	entity.setTtype(toEntity_ttype(dto, entity, context));
	entity.setReportedby(toEntity_reportedby(dto, entity, context));
	entity.setReported(toEntity_reported(dto, entity, context));
	entity.setAssigned(toEntity_assigned(dto, entity, context));
	// Called only for its side effects on the entity's assignee collection; the helper returns
	// null, so nothing is assigned.
	toEntity_assignee(dto, entity, context);
	entity.setAccepted(toEntity_accepted(dto, entity, context));
	entity.setClosed(toEntity_closed(dto, entity, context));
	entity.setProposedDate(toEntity_proposedDate(dto, entity, context));
	entity.setDueDate(toEntity_dueDate(dto, entity, context));
	entity.setProductiveSince(toEntity_productiveSince(dto, entity, context));
	entity.setIsProdProblem(toEntity_isProdProblem(dto, entity, context));
	entity.setIsCustomerCode(toEntity_isCustomerCode(dto, entity, context));
	entity.setTstatus(toEntity_tstatus(dto, entity, context));
	entity.setTstatusCx(toEntity_tstatusCx(dto, entity, context));
	entity.setTpriority(toEntity_tpriority(dto, entity, context));
	entity.setTresolution(toEntity_tresolution(dto, entity, context));
	entity.setEstimatedTime(toEntity_estimatedTime(dto, entity, context));
	entity.setProcessSpecification(toEntity_processSpecification(dto, entity, context));
	entity.setPurchaseOrder(toEntity_purchaseOrder(dto, entity, context));
	entity.setCause(toEntity_cause(dto, entity, context));
	entity.setSprint(toEntity_sprint(dto, entity, context));
	entity.setProjectPhase(toEntity_projectPhase(dto, entity, context));
	// Comments and workitem sets are, like assignees, applied through callbacks on the entity
	// rather than set from a returned list.
	toEntity_comments(dto, entity, context);
	toEntity_workitemsets(dto, entity, context);
	entity.setLongdescription(toEntity_longdescription(dto, entity, context));
	entity.setDomainkeyName(toEntity_domainkeyName(dto, entity, context));

}

/**
 * Resolves the company reference to a DTO. If the context already holds a DTO under the company
 * mapper's hash, that DTO is returned, and it is re-filled only when the context is in refresh
 * mode. Otherwise a new DTO is created and filled one nesting level deeper. A null company yields
 * null.
 */
protected CompanyDto toDto_company(PelnonoTicket in, MappingContext context){

	if(in.getCompany() != null) { 
		// The mapper is chosen by the runtime class of the referenced object, which may be a
		// subclass of Company, so a subtype can be served by its own mapper.
		IMapper<CompanyDto, Company> mapper = getToDtoMapper(CompanyDto .class,((Object)in.getCompany()).getClass());
		if(mapper == null) {
		   throw new IllegalStateException("Mapper must not be null!");
		}
		CompanyDto dto = null;
		dto = (CompanyDto)context.get(mapper.createDtoHash(in.getCompany()));
		if(dto != null) {
			// Without refresh, a cached DTO is returned as it is, even if the entity has changed
			// since it was mapped.
			if(context.isRefresh()) {
				mapper.mapToDTO(dto, in.getCompany(), context);
			}
			return dto;
		}
		// The level is raised only around creating and filling a new DTO, and not on the cache hit
		// path above.
		context.increaseLevel();
		dto = (CompanyDto)mapper.createDto();
		mapper.mapToDTO(dto, in.getCompany(), context);
		context.decreaseLevel();
		return dto;
	}
	return null;
}

/**
 * Resolves the company DTO to an entity in three steps: first an entity already registered in the
 * context, then one loaded by the DTO's id through the entity manager, and only then a new entity
 * filled from the DTO. An entity found by id is registered but not updated from the DTO.
 */
protected Company toEntity_company(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getCompany() != null) {
		IMapper<CompanyDto, Company> mapper = getToEntityMapper(((Object)in.getCompany()).getClass(), Company.class);
		if(mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
		}
		Company entity = null;
		entity = (Company) context.get(mapper.createEntityHash(in.getCompany()));
		if(entity != null) {
			return entity;
		}
		// This lookup uses the DTO's id. An entity found here is registered under the DTO-based
		// hash, so later references to the same company in this run return it from the first step.
		entity = (Company) context.findEntityByEntityManager(Company.class, in.getCompany().getId());
		if(entity != null) {
			context.register(mapper.createEntityHash(in.getCompany()), entity);
			return entity;
		}
		// A new entity is created only when neither the context nor the entity manager knows it.
		// Its registration is left to the company mapper's mapToEntity, in the way this class's
		// own mapToEntity registers tickets.
		entity = (Company) mapper.createEntity();
		mapper.mapToEntity(in.getCompany(), entity, context);
		return entity;
	}
	return null;
}

/**
 * Uses the same Company mapper and hash as the company field. If that mapper registers DTOs the
 * way mapToDTO here does, a ticket whose company and supplier are the same object gets one shared
 * CompanyDto for both.
 */
protected CompanyDto toDto_supplier(PelnonoTicket in, MappingContext context){

	if(in.getSupplier() != null) { 
		IMapper<CompanyDto, Company> mapper = getToDtoMapper(CompanyDto .class,((Object)in.getSupplier()).getClass());
		if(mapper == null) {
		   throw new IllegalStateException("Mapper must not be null!");
		}
		CompanyDto dto = null;
		dto = (CompanyDto)context.get(mapper.createDtoHash(in.getSupplier()));
		if(dto != null) {
			if(context.isRefresh()) {
				mapper.mapToDTO(dto, in.getSupplier(), context);
			}
			return dto;
		}
		context.increaseLevel();
		dto = (CompanyDto)mapper.createDto();
		mapper.mapToDTO(dto, in.getSupplier(), context);
		context.decreaseLevel();
		return dto;
	}
	return null;
}

/**
 * Follows the same three-step resolution as the company field. Because both fields use the Company
 * mapper's entity hash, a supplier already resolved as the company in this run comes back from the
 * context.
 */
protected Company toEntity_supplier(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getSupplier() != null) {
		IMapper<CompanyDto, Company> mapper = getToEntityMapper(((Object)in.getSupplier()).getClass(), Company.class);
		if(mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
		}
		Company entity = null;
		entity = (Company) context.get(mapper.createEntityHash(in.getSupplier()));
		if(entity != null) {
			return entity;
		}
		entity = (Company) context.findEntityByEntityManager(Company.class, in.getSupplier().getId());
		if(entity != null) {
			context.register(mapper.createEntityHash(in.getSupplier()), entity);
			return entity;
		}
		entity = (Company) mapper.createEntity();
		mapper.mapToEntity(in.getSupplier(), entity, context);
		return entity;
	}
	return null;
}

/**
 * The ticket number is a primitive long, so there is no null case and it is copied by value.
 */
protected  long  toDto_num(PelnonoTicket in, MappingContext context){
	return in.getNum();
}

protected long toEntity_num(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getNum();
}

protected  String  toDto_shortname(PelnonoTicket in, MappingContext context){
	return in.getShortname();
}

protected String toEntity_shortname(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getShortname();
}

/**
 * Translates the entity enum to the DTO enum by constant name. For example, an entity constant
 * named BUG becomes TicketType.valueOf("BUG"). Enum.valueOf throws IllegalArgumentException if the
 * DTO enum has no constant of that name.
 */
protected  TicketType  toDto_ttype(PelnonoTicket in, MappingContext context){

	if(in.getTtype() != null) {
		return TicketType.valueOf(in.getTtype().name());
	}
	return null;
}

/**
 * This is the reverse name-based translation into the entity enum, with the same exception if a
 * name is missing and null passed through as null.
 */
protected net.pelnono.helpdesk.entities.TicketType toEntity_ttype(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getTtype() != null) {
		return net.pelnono.helpdesk.entities.TicketType.valueOf(in.getTtype().name());
	}
	return null;
}

/**
 * Resolves the reporter reference through the Person mapper with the same cache, refresh and
 * nesting rules as the company field.
 */
protected PersonDto toDto_reportedby(PelnonoTicket in, MappingContext context){

	if(in.getReportedby() != null) { 
		IMapper<PersonDto, Person> mapper = getToDtoMapper(PersonDto .class,((Object)in.getReportedby()).getClass());
		if(mapper == null) {
		   throw new IllegalStateException("Mapper must not be null!");
		}
		PersonDto dto = null;
		dto = (PersonDto)context.get(mapper.createDtoHash(in.getReportedby()));
		if(dto != null) {
			if(context.isRefresh()) {
				mapper.mapToDTO(dto, in.getReportedby(), context);
			}
			return dto;
		}
		context.increaseLevel();
		dto = (PersonDto)mapper.createDto();
		mapper.mapToDTO(dto, in.getReportedby(), context);
		context.decreaseLevel();
		return dto;
	}
	return null;
}

/**
 * Resolves the reporter through the context, then the entity manager by id, then a new Person
 * filled from the DTO.
 */
protected Person toEntity_reportedby(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getReportedby() != null) {
		IMapper<PersonDto, Person> mapper = getToEntityMapper(((Object)in.getReportedby()).getClass(), Person.class);
		if(mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
		}
		Person entity = null;
		entity = (Person) context.get(mapper.createEntityHash(in.getReportedby()));
		if(entity != null) {
			return entity;
		}
		entity = (Person) context.findEntityByEntityManager(Person.class, in.getReportedby().getId());
		if(entity != null) {
			context.register(mapper.createEntityHash(in.getReportedby()), entity);
			return entity;
		}
		entity = (Person) mapper.createEntity();
		mapper.mapToEntity(in.getReportedby(), entity, context);
		return entity;
	}
	return null;
}

/**
 * The DTO receives whatever Date object the entity getter returns, with no copy made in this
 * method; the same holds for the other date fields.
 */
protected  Date  toDto_reported(PelnonoTicket in, MappingContext context){
	return in.getReported();
}

protected Date toEntity_reported(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getReported();
}

protected  Date  toDto_assigned(PelnonoTicket in, MappingContext context){
	return in.getAssigned();
}

protected Date toEntity_assigned(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getAssigned();
}

/**
 * Returns null, and mapToDTO does not call this method, so the assignee list is never filled on
 * the DTO by this mapper.
 */
protected List<AssigneeDto> toDto_assignee(PelnonoTicket in, MappingContext context){
	return null;
}

/**
 * Applies the DTO's assignee list to the entity through callbacks and always returns null. The
 * mapper check comes before the list null check, so a missing assignee mapper throws even when the
 * DTO has no assignee list.
 */
protected List<Assignee> toEntity_assignee(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	// Unlike the single references, the mapper is looked up by the declared DTO and entity
	// classes, not by the runtime class of an element.
	IMapper<AssigneeDto, Assignee> mapper = getToEntityMapper(AssigneeDto.class, Assignee.class);
	if (mapper == null) {
		throw new IllegalStateException("Mapper must not be null!");
	}
	// The internal list is cast to IEntityMappingList, whose mapToEntity drives the change. Added
	// items are attached through addToAssignee and removed ones detached through
	// internalRemoveFromAssignee on this parent entity.
	IEntityMappingList<AssigneeDto> childsList = (IEntityMappingList<AssigneeDto>) in.internalGetAssignee();
	if (childsList != null) {
		childsList.mapToEntity(mapper,
			item -> parentEntity.addToAssignee((Assignee) item),
			item -> parentEntity.internalRemoveFromAssignee((Assignee) item)
		);
	}

	// The caller ignores this value; the real result is the change made to parentEntity's assignee
	// collection.
	return null;
}

protected  Date  toDto_accepted(PelnonoTicket in, MappingContext context){
	return in.getAccepted();
}

protected Date toEntity_accepted(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getAccepted();
}

protected  Date  toDto_closed(PelnonoTicket in, MappingContext context){
	return in.getClosed();
}

protected Date toEntity_closed(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getClosed();
}

protected  Date  toDto_proposedDate(PelnonoTicket in, MappingContext context){
	return in.getProposedDate();
}

protected Date toEntity_proposedDate(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getProposedDate();
}

protected  Date  toDto_dueDate(PelnonoTicket in, MappingContext context){
	return in.getDueDate();
}

protected Date toEntity_dueDate(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getDueDate();
}

protected  Date  toDto_productiveSince(PelnonoTicket in, MappingContext context){
	return in.getProductiveSince();
}

protected Date toEntity_productiveSince(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getProductiveSince();
}

/**
 * A Boolean wrapper, so a null flag stays null instead of becoming false; the same holds for
 * isCustomerCode.
 */
protected  Boolean  toDto_isProdProblem(PelnonoTicket in, MappingContext context){
	return in.getIsProdProblem();
}

protected Boolean toEntity_isProdProblem(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getIsProdProblem();
}

protected  Boolean  toDto_isCustomerCode(PelnonoTicket in, MappingContext context){
	return in.getIsCustomerCode();
}

protected Boolean toEntity_isCustomerCode(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getIsCustomerCode();
}

/**
 * Translates the ticket status by constant name into the DTO enum, passing null through and
 * throwing if the name is not found.
 */
protected  TicketStatus  toDto_tstatus(PelnonoTicket in, MappingContext context){

	if(in.getTstatus() != null) {
		return TicketStatus.valueOf(in.getTstatus().name());
	}
	return null;
}

/**
 * Translates the ticket status by constant name back into the entity enum.
 */
protected net.pelnono.helpdesk.entities.TicketStatus toEntity_tstatus(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getTstatus() != null) {
		return net.pelnono.helpdesk.entities.TicketStatus.valueOf(in.getTstatus().name());
	}
	return null;
}

/**
 * Resolves the status cx reference through its own mapper. This is an object reference, unlike the
 * enum status above, and it follows the same cache, refresh and nesting rules as the company
 * field.
 */
protected TicketStatusCxDto toDto_tstatusCx(PelnonoTicket in, MappingContext context){

	if(in.getTstatusCx() != null) { 
		IMapper<TicketStatusCxDto, TicketStatusCx> mapper = getToDtoMapper(TicketStatusCxDto .class,((Object)in.getTstatusCx()).getClass());
		if(mapper == null) {
		   throw new IllegalStateException("Mapper must not be null!");
		}
		TicketStatusCxDto dto = null;
		dto = (TicketStatusCxDto)context.get(mapper.createDtoHash(in.getTstatusCx()));
		if(dto != null) {
			if(context.isRefresh()) {
				mapper.mapToDTO(dto, in.getTstatusCx(), context);
			}
			return dto;
		}
		context.increaseLevel();
		dto = (TicketStatusCxDto)mapper.createDto();
		mapper.mapToDTO(dto, in.getTstatusCx(), context);
		context.decreaseLevel();
		return dto;
	}
	return null;
}

/**
 * Resolves the status cx through the context, then the entity manager by id, then a new entity
 * filled from the DTO.
 */
protected TicketStatusCx toEntity_tstatusCx(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getTstatusCx() != null) {
		IMapper<TicketStatusCxDto, TicketStatusCx> mapper = getToEntityMapper(((Object)in.getTstatusCx()).getClass(), TicketStatusCx.class);
		if(mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
		}
		TicketStatusCx entity = null;
		entity = (TicketStatusCx) context.get(mapper.createEntityHash(in.getTstatusCx()));
		if(entity != null) {
			return entity;
		}
		entity = (TicketStatusCx) context.findEntityByEntityManager(TicketStatusCx.class, in.getTstatusCx().getId());
		if(entity != null) {
			context.register(mapper.createEntityHash(in.getTstatusCx()), entity);
			return entity;
		}
		entity = (TicketStatusCx) mapper.createEntity();
		mapper.mapToEntity(in.getTstatusCx(), entity, context);
		return entity;
	}
	return null;
}

/**
 * Translates the priority by name into the DTO enum; null stays null.
 */
protected  TicketPriority  toDto_tpriority(PelnonoTicket in, MappingContext context){

	if(in.getTpriority() != null) {
		return TicketPriority.valueOf(in.getTpriority().name());
	}
	return null;
}

/**
 * Translates the priority by name back into the entity enum.
 */
protected net.pelnono.helpdesk.entities.TicketPriority toEntity_tpriority(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getTpriority() != null) {
		return net.pelnono.helpdesk.entities.TicketPriority.valueOf(in.getTpriority().name());
	}
	return null;
}

/**
 * Translates the resolution by name into the DTO enum; null stays null.
 */
protected  TicketResolution  toDto_tresolution(PelnonoTicket in, MappingContext context){

	if(in.getTresolution() != null) {
		return TicketResolution.valueOf(in.getTresolution().name());
	}
	return null;
}

/**
 * Translates the resolution by name back into the entity enum.
 */
protected net.pelnono.helpdesk.entities.TicketResolution toEntity_tresolution(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getTresolution() != null) {
		return net.pelnono.helpdesk.entities.TicketResolution.valueOf(in.getTresolution().name());
	}
	return null;
}

/**
 * The estimated time is a primitive double, so there is no null case.
 */
protected  double  toDto_estimatedTime(PelnonoTicket in, MappingContext context){
	return in.getEstimatedTime();
}

protected double toEntity_estimatedTime(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getEstimatedTime();
}

/**
 * Resolves the process specification through the ProcessSpec mapper, chosen by runtime class, and
 * reuses a DTO already in the context when there is one.
 */
protected ProcessSpecDto toDto_processSpecification(PelnonoTicket in, MappingContext context){

	if(in.getProcessSpecification() != null) { 
		IMapper<ProcessSpecDto, ProcessSpec> mapper = getToDtoMapper(ProcessSpecDto .class,((Object)in.getProcessSpecification()).getClass());
		if(mapper == null) {
		   throw new IllegalStateException("Mapper must not be null!");
		}
		ProcessSpecDto dto = null;
		dto = (ProcessSpecDto)context.get(mapper.createDtoHash(in.getProcessSpecification()));
		if(dto != null) {
			if(context.isRefresh()) {
				mapper.mapToDTO(dto, in.getProcessSpecification(), context);
			}
			return dto;
		}
		context.increaseLevel();
		dto = (ProcessSpecDto)mapper.createDto();
		mapper.mapToDTO(dto, in.getProcessSpecification(), context);
		context.decreaseLevel();
		return dto;
	}
	return null;
}

/**
 * Resolves the process specification through the context, then the entity manager by id, then a
 * new entity filled from the DTO.
 */
protected ProcessSpec toEntity_processSpecification(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getProcessSpecification() != null) {
		IMapper<ProcessSpecDto, ProcessSpec> mapper = getToEntityMapper(((Object)in.getProcessSpecification()).getClass(), ProcessSpec.class);
		if(mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
		}
		ProcessSpec entity = null;
		entity = (ProcessSpec) context.get(mapper.createEntityHash(in.getProcessSpecification()));
		if(entity != null) {
			return entity;
		}
		entity = (ProcessSpec) context.findEntityByEntityManager(ProcessSpec.class, in.getProcessSpecification().getId());
		if(entity != null) {
			context.register(mapper.createEntityHash(in.getProcessSpecification()), entity);
			return entity;
		}
		entity = (ProcessSpec) mapper.createEntity();
		mapper.mapToEntity(in.getProcessSpecification(), entity, context);
		return entity;
	}
	return null;
}

/**
 * Resolves the purchase order through its mapper with the same cache, refresh and nesting rules.
 */
protected PurchaseOrderDto toDto_purchaseOrder(PelnonoTicket in, MappingContext context){

	if(in.getPurchaseOrder() != null) { 
		IMapper<PurchaseOrderDto, PurchaseOrder> mapper = getToDtoMapper(PurchaseOrderDto .class,((Object)in.getPurchaseOrder()).getClass());
		if(mapper == null) {
		   throw new IllegalStateException("Mapper must not be null!");
		}
		PurchaseOrderDto dto = null;
		dto = (PurchaseOrderDto)context.get(mapper.createDtoHash(in.getPurchaseOrder()));
		if(dto != null) {
			if(context.isRefresh()) {
				mapper.mapToDTO(dto, in.getPurchaseOrder(), context);
			}
			return dto;
		}
		context.increaseLevel();
		dto = (PurchaseOrderDto)mapper.createDto();
		mapper.mapToDTO(dto, in.getPurchaseOrder(), context);
		context.decreaseLevel();
		return dto;
	}
	return null;
}

/**
 * Resolves the purchase order in the same three steps; an order loaded by id keeps its stored
 * state and is not overwritten from the DTO here.
 */
protected PurchaseOrder toEntity_purchaseOrder(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getPurchaseOrder() != null) {
		IMapper<PurchaseOrderDto, PurchaseOrder> mapper = getToEntityMapper(((Object)in.getPurchaseOrder()).getClass(), PurchaseOrder.class);
		if(mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
		}
		PurchaseOrder entity = null;
		entity = (PurchaseOrder) context.get(mapper.createEntityHash(in.getPurchaseOrder()));
		if(entity != null) {
			return entity;
		}
		entity = (PurchaseOrder) context.findEntityByEntityManager(PurchaseOrder.class, in.getPurchaseOrder().getId());
		if(entity != null) {
			context.register(mapper.createEntityHash(in.getPurchaseOrder()), entity);
			return entity;
		}
		entity = (PurchaseOrder) mapper.createEntity();
		mapper.mapToEntity(in.getPurchaseOrder(), entity, context);
		return entity;
	}
	return null;
}

/**
 * Resolves the cause reference to a DTO, reusing a cached one and re-filling it only in refresh
 * mode.
 */
protected CauseDto toDto_cause(PelnonoTicket in, MappingContext context){

	if(in.getCause() != null) { 
		IMapper<CauseDto, Cause> mapper = getToDtoMapper(CauseDto .class,((Object)in.getCause()).getClass());
		if(mapper == null) {
		   throw new IllegalStateException("Mapper must not be null!");
		}
		CauseDto dto = null;
		dto = (CauseDto)context.get(mapper.createDtoHash(in.getCause()));
		if(dto != null) {
			if(context.isRefresh()) {
				mapper.mapToDTO(dto, in.getCause(), context);
			}
			return dto;
		}
		context.increaseLevel();
		dto = (CauseDto)mapper.createDto();
		mapper.mapToDTO(dto, in.getCause(), context);
		context.decreaseLevel();
		return dto;
	}
	return null;
}

/**
 * Resolves the cause through the context, then the entity manager by id, then a new entity filled
 * from the DTO.
 */
protected Cause toEntity_cause(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getCause() != null) {
		IMapper<CauseDto, Cause> mapper = getToEntityMapper(((Object)in.getCause()).getClass(), Cause.class);
		if(mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
		}
		Cause entity = null;
		entity = (Cause) context.get(mapper.createEntityHash(in.getCause()));
		if(entity != null) {
			return entity;
		}
		entity = (Cause) context.findEntityByEntityManager(Cause.class, in.getCause().getId());
		if(entity != null) {
			context.register(mapper.createEntityHash(in.getCause()), entity);
			return entity;
		}
		entity = (Cause) mapper.createEntity();
		mapper.mapToEntity(in.getCause(), entity, context);
		return entity;
	}
	return null;
}

/**
 * Resolves the sprint reference to a DTO, reusing a cached one and re-filling it only in refresh
 * mode.
 */
protected SprintDto toDto_sprint(PelnonoTicket in, MappingContext context){

	if(in.getSprint() != null) { 
		IMapper<SprintDto, Sprint> mapper = getToDtoMapper(SprintDto .class,((Object)in.getSprint()).getClass());
		if(mapper == null) {
		   throw new IllegalStateException("Mapper must not be null!");
		}
		SprintDto dto = null;
		dto = (SprintDto)context.get(mapper.createDtoHash(in.getSprint()));
		if(dto != null) {
			if(context.isRefresh()) {
				mapper.mapToDTO(dto, in.getSprint(), context);
			}
			return dto;
		}
		context.increaseLevel();
		dto = (SprintDto)mapper.createDto();
		mapper.mapToDTO(dto, in.getSprint(), context);
		context.decreaseLevel();
		return dto;
	}
	return null;
}

/**
 * Resolves the sprint through the context, then the entity manager by id, then a new entity filled
 * from the DTO.
 */
protected Sprint toEntity_sprint(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getSprint() != null) {
		IMapper<SprintDto, Sprint> mapper = getToEntityMapper(((Object)in.getSprint()).getClass(), Sprint.class);
		if(mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
		}
		Sprint entity = null;
		entity = (Sprint) context.get(mapper.createEntityHash(in.getSprint()));
		if(entity != null) {
			return entity;
		}
		entity = (Sprint) context.findEntityByEntityManager(Sprint.class, in.getSprint().getId());
		if(entity != null) {
			context.register(mapper.createEntityHash(in.getSprint()), entity);
			return entity;
		}
		entity = (Sprint) mapper.createEntity();
		mapper.mapToEntity(in.getSprint(), entity, context);
		return entity;
	}
	return null;
}

/**
 * Resolves the project phase reference to a DTO, reusing a cached one and re-filling it only in
 * refresh mode.
 */
protected ProjectPhaseDto toDto_projectPhase(PelnonoTicket in, MappingContext context){

	if(in.getProjectPhase() != null) { 
		IMapper<ProjectPhaseDto, ProjectPhase> mapper = getToDtoMapper(ProjectPhaseDto .class,((Object)in.getProjectPhase()).getClass());
		if(mapper == null) {
		   throw new IllegalStateException("Mapper must not be null!");
		}
		ProjectPhaseDto dto = null;
		dto = (ProjectPhaseDto)context.get(mapper.createDtoHash(in.getProjectPhase()));
		if(dto != null) {
			if(context.isRefresh()) {
				mapper.mapToDTO(dto, in.getProjectPhase(), context);
			}
			return dto;
		}
		context.increaseLevel();
		dto = (ProjectPhaseDto)mapper.createDto();
		mapper.mapToDTO(dto, in.getProjectPhase(), context);
		context.decreaseLevel();
		return dto;
	}
	return null;
}

/**
 * Resolves the project phase through the context, then the entity manager by id, then a new entity
 * filled from the DTO.
 */
protected ProjectPhase toEntity_projectPhase(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){

	if(in.getProjectPhase() != null) {
		IMapper<ProjectPhaseDto, ProjectPhase> mapper = getToEntityMapper(((Object)in.getProjectPhase()).getClass(), ProjectPhase.class);
		if(mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
		}
		ProjectPhase entity = null;
		entity = (ProjectPhase) context.get(mapper.createEntityHash(in.getProjectPhase()));
		if(entity != null) {
			return entity;
		}
		entity = (ProjectPhase) context.findEntityByEntityManager(ProjectPhase.class, in.getProjectPhase().getId());
		if(entity != null) {
			context.register(mapper.createEntityHash(in.getProjectPhase()), entity);
			return entity;
		}
		entity = (ProjectPhase) mapper.createEntity();
		mapper.mapToEntity(in.getProjectPhase(), entity, context);
		return entity;
	}
	return null;
}

/**
 * Returns null and is not called by mapToDTO, so comments are not copied onto the DTO.
 */
protected List<TicketCommentDto> toDto_comments(PelnonoTicket in, MappingContext context){
	return null;
}

/**
 * Applies the DTO's comment list to the entity, adding through addToComments and removing through
 * internalRemoveFromComments. It throws if no comment mapper is registered, even when the list is
 * null.
 */
protected List<TicketComment> toEntity_comments(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	IMapper<TicketCommentDto, TicketComment> mapper = getToEntityMapper(TicketCommentDto.class, TicketComment.class);
	if (mapper == null) {
		throw new IllegalStateException("Mapper must not be null!");
	}
	IEntityMappingList<TicketCommentDto> childsList = (IEntityMappingList<TicketCommentDto>) in.internalGetComments();
	if (childsList != null) {
		childsList.mapToEntity(mapper,
			item -> parentEntity.addToComments((TicketComment) item),
			item -> parentEntity.internalRemoveFromComments((TicketComment) item)
		);
	}

	return null;
}

/**
 * Returns null and is not called by mapToDTO, so workitem sets are not copied onto the DTO.
 */
protected List<WorkitemSetDto> toDto_workitemsets(PelnonoTicket in, MappingContext context){
	return null;
}

/**
 * Applies the DTO's workitem-set list to the entity through add and remove callbacks and returns
 * null. When the internal list is null the entity's collection is left as it is.
 */
protected List<WorkitemSet> toEntity_workitemsets(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	IMapper<WorkitemSetDto, WorkitemSet> mapper = getToEntityMapper(WorkitemSetDto.class, WorkitemSet.class);
	if (mapper == null) {
		throw new IllegalStateException("Mapper must not be null!");
	}
	IEntityMappingList<WorkitemSetDto> childsList = (IEntityMappingList<WorkitemSetDto>) in.internalGetWorkitemsets();
	if (childsList != null) {
		childsList.mapToEntity(mapper,
			item -> parentEntity.addToWorkitemsets((WorkitemSet) item),
			item -> parentEntity.internalRemoveFromWorkitemsets((WorkitemSet) item)
		);
	}

	return null;
}

/**
 * The byte array is handed over as the getter returns it, with no copy made in this method, so
 * changing its contents on one side can show on the other if the getter returns its own array.
 */
protected  byte[]  toDto_longdescription(PelnonoTicket in, MappingContext context){
	return in.getLongdescription();
}

protected byte[] toEntity_longdescription(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getLongdescription();
}

/**
 * The domain key name is copied as the same String reference; null passes through.
 */
protected  String  toDto_domainkeyName(PelnonoTicket in, MappingContext context){
	return in.getDomainkeyName();
}

protected String toEntity_domainkeyName(PelnonoTicketDto in, PelnonoTicket parentEntity, MappingContext context){
	return in.getDomainkeyName();
}
	
/**
 * Builds the key under which DTOs are registered in the context. mapToDTO passes the entity here,
 * so the key combines the DTO class with the entity object.
 */
@Override
public String createDtoHash(Object in) {
	return HashUtil.createObjectWithIdHash(PelnonoTicketDto.class, in);
}

/**
 * Builds the key for entities. mapToEntity passes the DTO, so the key combines the entity class
 * with the DTO, which keeps it apart from the DTO keys built from the DTO class.
 */
@Override
public String createEntityHash(Object in) {
	return HashUtil.createObjectWithIdHash(PelnonoTicket.class, in);
}

}
