package net.pelnono.helpdesk.dtos.mapper;

import net.pelnono.helpdesk.dtos.EmailForProcess;
import net.pelnono.helpdesk.dtos.EmailTemplateDto;
import net.pelnono.helpdesk.dtos.EmailTemplateType;
import net.pelnono.helpdesk.entities.EmailTemplate;

import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * Maps between EmailTemplate and EmailTemplateDto; besides what BaseDtoMapper maps, it copies six
 * scalar attributes in each direction and has no collections.
 */
public class EmailTemplateDtoMapper<DTO extends EmailTemplateDto, ENTITY extends EmailTemplate>
		extends
			BaseDtoMapper<DTO, ENTITY> {

	/**
	 * creates a new instance of type {@link EmailTemplate}.
	 * @return the created {@link EmailTemplate}
	 */
	@Override
	public EmailTemplate createEntity() {
		return new EmailTemplate();
	}
	
	/**
	 * creates a new instance of type {@link EmailTemplateDto}.
	 * @return the created {@link EmailTemplateDto}
	 */
	@Override
	public EmailTemplateDto createDto() {
		return new EmailTemplateDto();
	}
	
	/**
	 * maps the internal {@link EmailTemplate} to a {@link EmailTemplateDto}
	 * 
	 * @param dto the target
	 * @param entity the source
	 * @param context the mapping context that carries all dto instances and avoids cycles.
	 */
	@Override
	public void mapToDTO(EmailTemplateDto dto, EmailTemplate entity, MappingContext context) {
		if(context == null) {
			throw new java.lang.IllegalArgumentException("Please pass a context!");
		}
		// register the entity to dto mapping in order to avoid cycles
		context.register(createDtoHash(entity), dto);
		
		// The context entry is made before the superclass maps, so cycles reached through
		// inherited attributes find this dto already registered.
		super.mapToDTO(dto, entity, context);
		
		
		// Each attribute goes through its own protected toDto_ method so a subclass can change the
		// conversion of one field without rewriting mapToDTO.
		dto.setTemplateName(toDto_templateName(entity, context));
		
		dto.setForProcess(toDto_forProcess(entity, context));
		
		dto.setTemplateType(toDto_templateType(entity, context));
		
		dto.setLocaleTag(toDto_localeTag(entity, context));
		
		dto.setSubject(toDto_subject(entity, context));
		
		dto.setBody(toDto_body(entity, context));
		
	}
	
	/**
	 * maps the internal {@link EmailTemplateDto} to a {@link EmailTemplate}
	 * 
	 * @param dto the source
	 * @param entity the target
	 * @param context the mapping context that carries all entity instances and avoids cycles.
	 */
	@Override
	public void mapToEntity(EmailTemplateDto dto, EmailTemplate entity, MappingContext context) {
		if(context == null) {
			throw new java.lang.IllegalArgumentException("Please pass a context!");
		}
		// register the dto to entity mapping in order to avoid cycles
		context.register(createEntityHash(dto), entity);
		// register the dto as a mapping root
		context.registerMappingRoot(createEntityHash(dto), dto);
		
		super.mapToEntity(dto, entity, context);
		
		// Every attribute is overwritten unconditionally, so a null in the dto clears the matching
		// value on the entity.
		entity.setTemplateName(toEntity_templateName(dto, entity, context));
		
		entity.setForProcess(toEntity_forProcess(dto, entity, context));
		
		entity.setTemplateType(toEntity_templateType(dto, entity, context));
		
		entity.setLocaleTag(toEntity_localeTag(dto, entity, context));
		
		entity.setSubject(toEntity_subject(dto, entity, context));
		
		entity.setBody(toEntity_body(dto, entity, context));
		
	}
	
	/**
	 * maps the {@link EmailTemplate#templateName} String attribute.
	 * 
	 * @param in source mapping EmailTemplate
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected String toDto_templateName(EmailTemplate in, MappingContext context) {
		return in.getTemplateName();
	}

	/**
	 * maps the {@link EmailTemplateDto#templateName} String attribute.
	 * 
	 * @param in source mapping EmailTemplateDto
	 * @param parentEntity parent entity of the to be mapped EmailTemplate
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected String toEntity_templateName(EmailTemplateDto in, EmailTemplate parentEntity, MappingContext context) {
		return in.getTemplateName();
	}
	/**
	 * maps the {@link EmailTemplate#forProcess} EEnum attribute by simply mapping it by name.
	 * 
	 * @param in source mapping EmailTemplate
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected EmailForProcess toDto_forProcess(EmailTemplate in, MappingContext context) {
		// A null enum stays null; calling name() on it would throw.
		if(in.getForProcess() != null) {
			// The dto and entity enums are separate types matched by constant name; a constant
			// present on one side only makes valueOf throw IllegalArgumentException.
			return EmailForProcess.valueOf(in.getForProcess().name());
		}
		return null;
	}

	/**
	 * maps the internal {@link EmailTemplateDto#forProcess} EEnum attribute by simply mapping it by name.
	 * 
	 * @param in source mapping EmailTemplateDto
	 * @param parentEntity parent entity of the to be mapped EmailTemplate
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected net.pelnono.helpdesk.entities.EmailForProcess toEntity_forProcess(EmailTemplateDto in, EmailTemplate parentEntity, MappingContext context) {
		// A null enum in the dto becomes null on the entity rather than a default constant.
		if(in.getForProcess() != null) {
			// Conversion relies on both EmailForProcess enums declaring the same constant names;
			// renaming one side breaks mapping at run time, not at compile time.
			return net.pelnono.helpdesk.entities.EmailForProcess.valueOf(in.getForProcess().name());
		}
		return null;
	}
	/**
	 * maps the {@link EmailTemplate#templateType} EEnum attribute by simply mapping it by name.
	 * 
	 * @param in source mapping EmailTemplate
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected EmailTemplateType toDto_templateType(EmailTemplate in, MappingContext context) {
		if(in.getTemplateType() != null) {
			// Same by-name rule as forProcess: EmailTemplateType constants must exist with
			// identical names in the dto and entity enums.
			return EmailTemplateType.valueOf(in.getTemplateType().name());
		}
		return null;
	}

	/**
	 * maps the internal {@link EmailTemplateDto#templateType} EEnum attribute by simply mapping it by name.
	 * 
	 * @param in source mapping EmailTemplateDto
	 * @param parentEntity parent entity of the to be mapped EmailTemplate
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected net.pelnono.helpdesk.entities.EmailTemplateType toEntity_templateType(EmailTemplateDto in, EmailTemplate parentEntity, MappingContext context) {
		if(in.getTemplateType() != null) {
			// A dto constant without a matching entity constant raises IllegalArgumentException
			// and aborts mapToEntity partway, after earlier attributes were already set.
			return net.pelnono.helpdesk.entities.EmailTemplateType.valueOf(in.getTemplateType().name());
		}
		return null;
	}
	/**
	 * maps the {@link EmailTemplate#localeTag} String attribute.
	 * 
	 * @param in source mapping EmailTemplate
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected String toDto_localeTag(EmailTemplate in, MappingContext context) {
		return in.getLocaleTag();
	}

	/**
	 * maps the {@link EmailTemplateDto#localeTag} String attribute.
	 * 
	 * @param in source mapping EmailTemplateDto
	 * @param parentEntity parent entity of the to be mapped EmailTemplate
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected String toEntity_localeTag(EmailTemplateDto in, EmailTemplate parentEntity, MappingContext context) {
		return in.getLocaleTag();
	}
	/**
	 * maps the {@link EmailTemplate#subject} String attribute.
	 * 
	 * @param in source mapping EmailTemplate
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected String toDto_subject(EmailTemplate in, MappingContext context) {
		return in.getSubject();
	}

	/**
	 * maps the {@link EmailTemplateDto#subject} String attribute.
	 * 
	 * @param in source mapping EmailTemplateDto
	 * @param parentEntity parent entity of the to be mapped EmailTemplate
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected String toEntity_subject(EmailTemplateDto in, EmailTemplate parentEntity, MappingContext context) {
		return in.getSubject();
	}
	/**
	 * maps the {@link EmailTemplate#body} String attribute.
	 * 
	 * @param in source mapping EmailTemplate
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected String toDto_body(EmailTemplate in, MappingContext context) {
		return in.getBody();
	}

	/**
	 * maps the {@link EmailTemplateDto#body} String attribute.
	 * 
	 * @param in source mapping EmailTemplateDto
	 * @param parentEntity parent entity of the to be mapped EmailTemplate
	 * @param context the context contains the currently mapped object structure.
	 * @return the value to map.
	 */
	protected String toEntity_body(EmailTemplateDto in, EmailTemplate parentEntity, MappingContext context) {
		return in.getBody();
	}
	
	
	/**
	 * creates a unique hash key for a dto that is used to detect already mapped instances to break
	 * cycles.
	 * 
	 * @param in the instance to hash
	 * @return the hash code
	 */
	@Override
	public String createDtoHash(Object in) {
		// The key pairs EmailTemplateDto with the instance id, so it does not collide with the
		// entity key for the same id.
		return HashUtil.createObjectWithIdHash(EmailTemplateDto.class, in);
	}
	
	/**
	 * creates a unique hash key for an entity that is used to detect already mapped instances
	 * to break cycles.
	 * 
	 * @param in the instance to hash
	 * @return the hash code
	 */
	@Override
	public String createEntityHash(Object in) {
		return HashUtil.createObjectWithIdHash(EmailTemplate.class, in);
	}
	
}
