/*
 * Maps branches to and from DTOs, putting only the inherited fields on the DTO; on the entity side
 * it also merges the milestones list. Both directions register the target under a branch-typed key
 * before the parent mapper runs, so nested mappings that reach this branch reuse it.
 */
package net.pelnono.helpdesk.dtos.mapper;

import java.util.List;

import net.pelnono.helpdesk.dtos.BranchDto;
import net.pelnono.helpdesk.dtos.MilestoneDto;
import net.pelnono.helpdesk.entities.Branch;
import net.pelnono.helpdesk.entities.Milestone;

import org.eclipse.osbp.dsl.dto.lib.IEntityMappingList;
import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

public class BranchDtoMapper<DTO extends BranchDto, ENTITY extends Branch>
		extends NamedDtoMapper<DTO, ENTITY> {

	@Override
	public Branch createEntity() {
		return new Branch();
	}

	@Override
	public BranchDto createDto() {
		return new BranchDto();
	}

	@Override
	public void mapToDTO(BranchDto dto, Branch entity, MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createDtoHash(entity), dto);

		super.mapToDTO(dto, entity, context);
	}

	@Override
	public void mapToEntity(BranchDto dto, Branch entity,
			MappingContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		context.register(createEntityHash(dto), entity);
		context.registerMappingRoot(createEntityHash(dto), dto);
		super.mapToEntity(dto, entity, context);
	
	
		// The result is ignored: the method updates the entity's milestones through callbacks and
		// returns null.
		toEntity_milestones(dto, entity, context);
	}
	protected List<MilestoneDto> toDto_milestones(Branch in, MappingContext context) {

		// milestones are not mapped to the DTO
		return null;
	}
	protected List<Milestone> toEntity_milestones(BranchDto in, Branch parentEntity, MappingContext context) {
	
		// The mapper is checked before the list, so a missing milestone mapper fails even when the
		// DTO has no milestones list.
		IMapper<MilestoneDto, Milestone> mapper = getToEntityMapper(MilestoneDto.class, Milestone.class);
		if (mapper == null) {
			throw new IllegalStateException("Mapper must not be null!");
		}		
	
		IEntityMappingList<MilestoneDto> childsList =(IEntityMappingList<MilestoneDto>)in.internalGetMilestones();

		if(childsList != null){
		
			// Each milestone the list maps is added to or removed from the branch only through
			// these two callbacks. A null list leaves the branch's milestones untouched.
			childsList.mapToEntity(mapper,
					item -> parentEntity.addToMilestones((Milestone)item),
					item -> parentEntity.internalRemoveFromMilestones((Milestone)item)
			);
		
		}
		
		return null;
	}
	

	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(BranchDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(Branch.class, in);
	}

}
