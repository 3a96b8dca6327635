package net.pelnono.helpdesk.dtos.mapper;

import java.util.Date;
import java.util.List;

import net.pelnono.helpdesk.dtos.BranchDto;
import net.pelnono.helpdesk.dtos.MilestoneDto;
import net.pelnono.helpdesk.dtos.SWReleaseDto;
import net.pelnono.helpdesk.dtos.SprintDto;
import net.pelnono.helpdesk.entities.Branch;
import net.pelnono.helpdesk.entities.Milestone;
import net.pelnono.helpdesk.entities.SWRelease;
import net.pelnono.helpdesk.entities.Sprint;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * The MilestoneDtoMapper maps beetween Milestone and MilestoneDto.
 * Extend this class to customize the mapping.
 */
@SuppressWarnings("all")
public  class MilestoneDtoMapper<DTO extends MilestoneDto, ENTITY extends Milestone>
		extends  NamedDtoMapper <DTO, ENTITY>	{

	/**
	 * empty constructor
	 */
	public MilestoneDtoMapper() {
		super();
	}
	
	/**
	 * create and return a new Milestone
	 */
	public Milestone createEntity() {
		return new Milestone();
	}
		
	/**
	 * create and return a new MilestoneDto
	 */
	public MilestoneDto createDto() {
		return new MilestoneDto();
	}
	
	/** 
	 * Maps the Milestone  into the MilestoneDto.
	 * 
	 * @generated
	 */
	public void mapToDTO(MilestoneDto dto, Milestone entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createDtoHash(entity), dto);

		super.mapToDTO(dto, entity, context);

		dto.setBranch(toDto_branch(entity, context));
		dto.setDue(toDto_due(entity, context));
		dto.setSwrelease(toDto_swrelease(entity, context));
	}

	/** 
	 * Maps the MilestoneDto into the Milestone.
	 * 
	 * @generated
	 */
	public void mapToEntity(MilestoneDto dto, Milestone entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);

		super.mapToEntity(dto, entity, context);

		entity.setBranch(toEntity_branch(dto, entity, context));
		entity.setDue(toEntity_due(dto, entity, context));
		entity.setSwrelease(toEntity_swrelease(dto, entity, context));
		toEntity_sprints(dto, entity, context);
	}
	/** 
	 * Maps the Milestone's branch attribute to the MilestoneDto's branch attribute.
	 * 
	 * @generated
	 */
	protected BranchDto toDto_branch(Milestone in, MappingContext context){
		
		if (in.getBranch() == null) {
			return null;
		}
		
		IMapper<BranchDto, Branch> mapper = getToDtoMapper(BranchDto.class, in.getBranch().getClass());

		if(mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		BranchDto dto = null;
				
		dto = context.get(mapper.createDtoHash(in.getBranch()));
		if (dto!=null){	
			if(context.isRefresh()) {
				mapper.mapToDTO(dto, in.getBranch(), context);
			} 
			return dto;	
		}
			
		context.increaseLevel();

		dto = mapper.createDto();
		mapper.mapToDTO(dto, in.getBranch(), context);
		
		context.decreaseLevel();
		
		return dto;
	}
	
	/**
	 * Maps the branch attribute to the Milestone using the supplied parentEntity.
	 * 
	 * @generated
	 */
	protected Branch toEntity_branch(MilestoneDto in, Milestone parentEntity, MappingContext context){
		if(in.getBranch()==null){
			return null;
		}
		
		IMapper<BranchDto, Branch> mapper = getToEntityMapper(in.getBranch().getClass(), Branch.class);
		
		if(mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		Branch entity = null;

		// check, if the entity was already created		
		entity = (Branch) context.get(mapper.createEntityHash(in.getBranch()));
		if(entity != null) {				
			return entity;
		} else {
			entity = (Branch) context.findEntityByEntityManager(Branch.class, in.getBranch().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getBranch()), entity);
				return entity;
			}
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getBranch(), entity, context);
			return entity;
		}
	}

	/** 
	 * Maps the Milestone's due attribute to the MilestoneDto's due attribute.
	 * 
	 * @generated
	 */
	protected Date toDto_due(Milestone in, MappingContext context){
		return in.getDue();
	}
	
	/**
	 * Maps the due attribute to the Milestone using the supplied parentEntity.
	 * 
	 * @generated
	 */
	protected Date toEntity_due(MilestoneDto in, Milestone parentEntity, MappingContext context){
		return in.getDue();
	}

	/** 
	 * Maps the Milestone's swrelease attribute to the MilestoneDto's swrelease attribute.
	 * 
	 * @generated
	 */
	protected SWReleaseDto toDto_swrelease(Milestone in, MappingContext context){
		
		if (in.getSwrelease() == null) {
			return null;
		}
		
		IMapper<SWReleaseDto, SWRelease> mapper = getToDtoMapper(SWReleaseDto.class, in.getSwrelease().getClass());

		if(mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		SWReleaseDto dto = null;
				
		dto = context.get(mapper.createDtoHash(in.getSwrelease()));
		if (dto!=null){	
			if(context.isRefresh()) {
				mapper.mapToDTO(dto, in.getSwrelease(), context);
			} 
			return dto;	
		}
			
		context.increaseLevel();

		dto = mapper.createDto();
		mapper.mapToDTO(dto, in.getSwrelease(), context);
		
		context.decreaseLevel();
		
		return dto;
	}
	
	/**
	 * Maps the swrelease attribute to the Milestone using the supplied parentEntity.
	 * 
	 * @generated
	 */
	protected SWRelease toEntity_swrelease(MilestoneDto in, Milestone parentEntity, MappingContext context){
		if(in.getSwrelease()==null){
			return null;
		}
		
		IMapper<SWReleaseDto, SWRelease> mapper = getToEntityMapper(in.getSwrelease().getClass(), SWRelease.class);
		
		if(mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		SWRelease entity = null;

		// check, if the entity was already created		
		entity = (SWRelease) context.get(mapper.createEntityHash(in.getSwrelease()));
		if(entity != null) {				
			return entity;
		} else {
			entity = (SWRelease) context.findEntityByEntityManager(SWRelease.class, in.getSwrelease().getId());
			if (entity != null) {
				context.register(mapper.createEntityHash(in.getSwrelease()), entity);
				return entity;
			}
			entity = mapper.createEntity();
			mapper.mapToEntity(in.getSwrelease(), entity, context);
			return entity;
		}
	}

	/** 
	 * Maps the Milestone's sprints attribute to the MilestoneDto's sprints attribute.
	 * 
	 * @generated
	 */
	protected List<SprintDto> toDto_sprints(Milestone in, MappingContext context){
		// sprints are not mapped to the dto
		return null;
	}
	
	/**
	 * Maps the sprints attribute to the Milestone using the supplied parentEntity.
	 * 
	 * @generated
	 */
	protected List<Sprint> toEntity_sprints(MilestoneDto in, Milestone parentEntity, MappingContext context){
		
		IMapper<SprintDto, Sprint> mapper = getToEntityMapper(SprintDto.class, Sprint.class);

		if(mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}

		IEntityMappingList<SprintDto> childsList = (IEntityMappingList<SprintDto>) in.internalGetSprints();		
		
		if (childsList != null) {
			childsList.mapToEntity(mapper, sprint -> parentEntity.addToSprints((Sprint) sprint), sprint -> parentEntity.internalRemoveFromSprints((Sprint) sprint));
		}

		return null;
	}

	/**
	 * Create a hash for the dto class and its id (if any)
	 * 
	 * @generated
	 */
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(MilestoneDto.class, in);
	}

	/**
	 * Create a hash for the entity class and its id (if any)
	 * 
	 * @generated
	 */
	public String createEntityHash(Object in) {		
		return HashUtil.createObjectWithIdHash(Milestone.class, in);
	}

	
}
