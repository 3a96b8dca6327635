/*
 * Copies purchase orders between the PurchaseOrder entity and PurchaseOrderDto in both directions,
 * on top of the mapping inherited from BaseDtoMapper. mapToDTO and mapToEntity first register the
 * target in the shared MappingContext, then let the superclass map its part, then fill each field
 * through a protected toDto_ or toEntity_ hook that a subclass can override. Scalar fields are
 * copied as they are. The project phase and company references are resolved through other mappers,
 * and objects already in the context are reused so a shared reference maps to one instance.
 * Tickets flow only from dto to entity, by applying the dto list's changes to the entity.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;
import java.util.List;

import net.pelnono.helpdesk.dtos.CompanyDto;
import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.ProjectPhaseDto;
import net.pelnono.helpdesk.dtos.PurchaseOrderDto;
import net.pelnono.helpdesk.entities.Company;
import net.pelnono.helpdesk.entities.PelnonoTicket;
import net.pelnono.helpdesk.entities.ProjectPhase;
import net.pelnono.helpdesk.entities.PurchaseOrder;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * The overrides take the base PurchaseOrderDto and PurchaseOrder types, so the DTO and ENTITY
 * bounds only narrow which subclasses may use this mapper.
 */
@SuppressWarnings("all")
public class PurchaseOrderDtoMapper<DTO extends PurchaseOrderDto,ENTITY extends PurchaseOrder> extends BaseDtoMapper<DTO,ENTITY>  {
	
	@Override
	public PurchaseOrder createEntity() {
		return new PurchaseOrder();
	}
	
	@Override
	public PurchaseOrderDto createDto() {
		return new PurchaseOrderDto();
	}
	
	@Override
	public void mapToDTO(PurchaseOrderDto dto, PurchaseOrder in ,MappingContext context) {
		// A null context fails here, before anything is registered or copied.
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		
		// register mapping from entity to dto for later resolving
		context.register(createDtoHash(in), dto);
		// The registration above runs before super and before any reference is mapped. A nested
		// mapper that reaches this same order again then finds this dto under createDtoHash(in)
		// instead of building a second one.
		super.mapToDTO(dto, in, context);	
		dto.setOrderNumber(toDto_orderNumber(in, context));
		dto.setOrderDate(toDto_orderDate(in, context));
		dto.setPaymentDate(toDto_paymentDate(in, context));
		dto.setNetAmount(toDto_netAmount(in, context));
		// Reference fields come after the scalars, and each may recurse into another mapper using
		// the same context.
		dto.setProjectPhase(toDto_projectPhase(in, context));
		dto.setCompany(toDto_company(in, context));
	}
	
	@Override
	public void mapToEntity(PurchaseOrderDto dto, PurchaseOrder in ,MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		
		// register mapping from dto to entity for later resolving
		context.register(createEntityHash(dto), in);
		// The dto is also kept as a mapping root, under the same key the entity was just
		// registered with.
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, in, context);	
		in.setOrderNumber(toEntity_orderNumber(dto, in, context));
		in.setOrderDate(toEntity_orderDate(dto, in, context));
		in.setPaymentDate(toEntity_paymentDate(dto, in, context));
		in.setNetAmount(toEntity_netAmount(dto, in, context));
		in.setProjectPhase(toEntity_projectPhase(dto, in, context));
		// Tickets are not set from a return value: toEntity_tickets changes the entity's ticket
		// collection directly through callbacks and returns null.
		toEntity_tickets(dto, in, context);
		in.setCompany(toEntity_company(dto, in, context));
	}
	
	protected String toDto_orderNumber(PurchaseOrder in, MappingContext context){
		return in.getOrderNumber();
	}
	
	protected String toEntity_orderNumber(PurchaseOrderDto in, PurchaseOrder parentEntity, MappingContext context){
		return in.getOrderNumber();
	}
		
	protected Date toDto_orderDate(PurchaseOrder in, MappingContext context){
		return in.getOrderDate();
	}
	
	protected Date toEntity_orderDate(PurchaseOrderDto in, PurchaseOrder parentEntity, MappingContext context){
		return in.getOrderDate();
	}
		
	protected Date toDto_paymentDate(PurchaseOrder in, MappingContext context){
		return in.getPaymentDate();
	}
	
	protected Date toEntity_paymentDate(PurchaseOrderDto in, PurchaseOrder parentEntity, MappingContext context){
		return in.getPaymentDate();
	}
		
	protected Double toDto_netAmount(PurchaseOrder in, MappingContext context){
		return in.getNetAmount();
	}
	
	protected Double toEntity_netAmount(PurchaseOrderDto in, PurchaseOrder parentEntity, MappingContext context){
		return in.getNetAmount();
	}
		
	/**
	 * Returns null when the entity has no phase. The mapper is chosen by the phase's runtime
	 * class, so a subclass of ProjectPhase gets its own mapper. A missing mapper throws instead of
	 * skipping the field.
	 */
	protected ProjectPhaseDto toDto_projectPhase(PurchaseOrder in, MappingContext context){
		if (in.getProjectPhase() != null) {
			IMapper<ProjectPhaseDto, ProjectPhase> mapper = getToDtoMapper(ProjectPhaseDto.class, in.getProjectPhase().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
		
			ProjectPhaseDto dto = null;
			// check the context if the dto already exists and use it if available
			dto = (ProjectPhaseDto) context.get(mapper.createDtoHash(in.getProjectPhase()));
			// Example: if two orders mapped with one context share a phase, the second call finds
			// the first ProjectPhaseDto here and returns that same instance. It remaps the
			// instance only when the context is in refresh mode.
			if (dto != null) {
				// remap the fields of the known dto on refresh
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getProjectPhase(), context);
				}
				return dto;
			}
			
			// The level is raised only around building a new dto, so reused dtos do not add to the
			// depth.
			context.increaseLevel();
			dto = mapper.createDto();
			mapper.mapToDTO(dto, in.getProjectPhase(), context);
			
			context.decreaseLevel();
			
			return dto;
		}
		return null;
	}
	
	/**
	 * Resolution order: an entity already mapped in this context, then the managed instance found
	 * by the dto's id, then a new entity filled from the dto. Keys come from createEntityHash of
	 * the child dto, which matches how mapToEntity registers its entity.
	 */
	protected ProjectPhase toEntity_projectPhase(PurchaseOrderDto in, PurchaseOrder parentEntity, MappingContext context){
		if (in.getProjectPhase() != null) {
			IMapper<ProjectPhaseDto, ProjectPhase> mapper = getToEntityMapper(in.getProjectPhase().getClass(), ProjectPhase.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			
			// the entity could have been registered already in the context
			ProjectPhase entity = null;
			entity = (ProjectPhase) context.get(mapper.createEntityHash(in.getProjectPhase()));
			if (entity != null) {
				return entity;
			}
			
			// otherwise use the managed instance from the entity manager if there is one
			entity = context.findEntityByEntityManager(ProjectPhase.class, in.getProjectPhase().getId());
			if (entity != null) {
				// Registering the loaded instance lets later references to the same dto in this
				// run resolve from the context without another entity manager lookup.
				context.register(mapper.createEntityHash(in.getProjectPhase()), entity);
				return entity;
			}
			
			// In the mappers shown here, the nested mapToEntity registers the new entity itself,
			// so no register call is made at this point.
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getProjectPhase(), entity, context);
			
			return entity;
		}
		return null;
	}
	
	protected List<PelnonoTicketDto> toDto_tickets(PurchaseOrder in, MappingContext context){
		return null;
	}
	
	/**
	 * Unlike the single references, the ticket mapper is looked up by fixed dto and entity
	 * classes, not by runtime types.
	 */
	protected List<PelnonoTicket> toEntity_tickets(PurchaseOrderDto in, PurchaseOrder parentEntity, MappingContext context){
		IMapper<PelnonoTicketDto, PelnonoTicket> mapper = getToEntityMapper(PelnonoTicketDto.class, PelnonoTicket.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		// the dto collection applies its changes to the parent entity
		IEntityMappingList<PelnonoTicketDto> childsList = (IEntityMappingList<PelnonoTicketDto>) ((PurchaseOrderDto) in).internalGetTickets();
		// When the list is null, nothing is applied and the entity's tickets stay as they were.
		if (childsList != null) {
			// Added tickets go through addToTickets and removed ones through
			// internalRemoveFromTickets on the parent entity.
			childsList.mapToEntity(mapper, ticket -> parentEntity.addToTickets(ticket), ticket -> parentEntity.internalRemoveFromTickets(ticket));
		}
		
		return null;
	}
	
	/**
	 * Same lookup and reuse scheme as toDto_projectPhase, applied to the company reference.
	 */
	protected CompanyDto toDto_company(PurchaseOrder in, MappingContext context){
		if (in.getCompany() != null) {
			IMapper<CompanyDto, Company> mapper = getToDtoMapper(CompanyDto.class, in.getCompany().getClass());
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
		
			CompanyDto dto = null;
			// check the context if the dto already exists and use it if available
			dto = (CompanyDto) context.get(mapper.createDtoHash(in.getCompany()));
			if (dto != null) {
				// remap the fields of the known dto on refresh
				if (context.isRefresh()) {
					mapper.mapToDTO(dto, in.getCompany(), context);
				}
				return dto;
			}
			
			context.increaseLevel();
			dto = mapper.createDto();
			mapper.mapToDTO(dto, in.getCompany(), context);
			
			context.decreaseLevel();
			
			return dto;
		}
		return null;
	}
	
	/**
	 * Same three-step resolution as toEntity_projectPhase: context, then entity manager by id,
	 * then a new Company mapped from the dto.
	 */
	protected Company toEntity_company(PurchaseOrderDto in, PurchaseOrder parentEntity, MappingContext context){
		if (in.getCompany() != null) {
			IMapper<CompanyDto, Company> mapper = getToEntityMapper(in.getCompany().getClass(), Company.class);
			if (mapper == null) {
				throw new IllegalStateException("Mapper must not be null!");
			}
			
			// the entity could have been registered already in the context
			Company entity = null;
			entity = (Company) context.get(mapper.createEntityHash(in.getCompany()));
			if (entity != null) {
				return entity;
			}
			
			// otherwise use the managed instance from the entity manager if there is one
			entity = context.findEntityByEntityManager(Company.class, in.getCompany().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getCompany()), entity);
				return entity;
			}
			
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getCompany(), entity, context);
			
			return entity;
		}
		return null;
	}

	/**
	 * The two hash methods pass different classes, PurchaseOrderDto here and PurchaseOrder below,
	 * so dto keys and entity keys are built separately for the same input object.
	 */
	@Override
	public String createDtoHash(Object in){
		return HashUtil.createObjectWithIdHash(PurchaseOrderDto.class, in);
	}
	
	@Override
	public String createEntityHash(Object in){
		return HashUtil.createObjectWithIdHash(PurchaseOrder.class, in);
	}
}
