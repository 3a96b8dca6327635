/*
 * Copies an address record field by field between the Adre entity and the AdreDto in either
 * direction. Each of the twenty-one fields is copied by its own protected hook, so a subclass can
 * change how one field is converted without touching the rest. Both directions need a non-null
 * MappingContext and record the target object in it under a hash key before any field is copied.
 * The injected mapper access only serves lookups of other mappers; none of the field copies here
 * use it.
 */
package net.pelnono.helpdesk.cclegacy.dtos.mapper;

import net.pelnono.helpdesk.cclegacy.dtos.AdreDto;
import net.pelnono.helpdesk.cclegacy.entities.Adre;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * The type parameters narrow which subtypes a caller may declare, but the mapping methods take the
 * base types, so any Adre or AdreDto instance can be passed in.
 */
public class AdreDtoMapper<DTO extends AdreDto, ENTITY extends Adre> implements IMapper<DTO, ENTITY> {

	/**
	 * Null until bindMapperAccess runs and again after unbindMapperAccess, so both lookup helpers
	 * throw a NullPointerException outside that window.
	 */
	private IMapperAccess mapperAccess;

	/**
	 * Hands the lookup to the bound mapper access, so a subclass can map a related type without
	 * knowing the registry.
	 */
	protected <D, E> IMapper<D, E> getToDtoMapper(Class<D> dtoType, Class<E> entityType) {
		return mapperAccess.getToDtoMapper(dtoType, entityType);
	}

	protected <D, E> IMapper<D, E> getToEntityMapper(Class<D> dtoType, Class<E> entityType) {
		return mapperAccess.getToEntityMapper(dtoType, entityType);
	}

	protected void bindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = mapperAccess;
	}

	/**
	 * Clears the field no matter which instance is passed in; it does not check that the argument
	 * matches the bound one.
	 */
	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}

	@Override
	public Adre createEntity() {
		return new Adre();
	}

	@Override
	public AdreDto createDto() {
		return new AdreDto();
	}

	@Override
	public void mapToDTO(AdreDto dto, Adre entity, MappingContext context) {
		// The check comes before register, which would otherwise fail on the null context with a
		// less clear error.
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// The key pairs the DTO class with the entity passed in. Registration happens first, so
		// the dto stays recorded even if a later getter throws.
		context.register(createDtoHash(entity), dto);

		// Values are copied by reference. Doubles and Strings are immutable, so the two objects
		// share no state they could change. A null field stays null.
		dto.setSeq(toDto_seq(entity, context));
		dto.setKundenLieferantenNr(toDto_kundenLieferantenNr(entity, context));
		dto.setAdressenNr(toDto_adressenNr(entity, context));
		dto.setAdressenschalter(toDto_adressenschalter(entity, context));
		dto.setAnredenummer(toDto_anredenummer(entity, context));
		dto.setName1(toDto_name1(entity, context));
		dto.setStrasse(toDto_strasse(entity, context));
		dto.setName2(toDto_name2(entity, context));
		dto.setStrasse2(toDto_strasse2(entity, context));
		dto.setName3(toDto_name3(entity, context));
		dto.setFirmenland(toDto_firmenland(entity, context));
		dto.setTelefon(toDto_telefon(entity, context));
		dto.setPostleitzahl(toDto_postleitzahl(entity, context));
		dto.setTelex(toDto_telex(entity, context));
		dto.setFirmenort(toDto_firmenort(entity, context));
		dto.setTeletex(toDto_teletex(entity, context));
		dto.setFirmenort2(toDto_firmenort2(entity, context));
		dto.setTelefax(toDto_telefax(entity, context));
		dto.setBtx(toDto_btx(entity, context));
		dto.setKommentar(toDto_kommentar(entity, context));
		dto.setLand(toDto_land(entity, context));
	}

	@Override
	public void mapToEntity(AdreDto dto, Adre entity, MappingContext context) {
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}

		// Mirrors the DTO direction: the key pairs the entity class with the dto, and the entity
		// is recorded before its fields are overwritten.
		context.register(createEntityHash(dto), entity);

		// Only the entity direction records the source dto as a mapping root, under the same key
		// that was used just above.
		context.registerMappingRoot(createEntityHash(dto), dto);
		// Every setter overwrites the entity's current value, including with null, so a dto with
		// an empty field clears that field on the entity.
		entity.setSeq(toEntity_seq(dto, entity, context));
		entity.setKundenLieferantenNr(toEntity_kundenLieferantenNr(dto, entity, context));
		entity.setAdressenNr(toEntity_adressenNr(dto, entity, context));
		entity.setAdressenschalter(toEntity_adressenschalter(dto, entity, context));
		entity.setAnredenummer(toEntity_anredenummer(dto, entity, context));
		entity.setName1(toEntity_name1(dto, entity, context));
		entity.setStrasse(toEntity_strasse(dto, entity, context));
		entity.setName2(toEntity_name2(dto, entity, context));
		entity.setStrasse2(toEntity_strasse2(dto, entity, context));
		entity.setName3(toEntity_name3(dto, entity, context));
		entity.setFirmenland(toEntity_firmenland(dto, entity, context));
		entity.setTelefon(toEntity_telefon(dto, entity, context));
		entity.setPostleitzahl(toEntity_postleitzahl(dto, entity, context));
		entity.setTelex(toEntity_telex(dto, entity, context));
		entity.setFirmenort(toEntity_firmenort(dto, entity, context));
		entity.setTeletex(toEntity_teletex(dto, entity, context));
		entity.setFirmenort2(toEntity_firmenort2(dto, entity, context));
		entity.setTelefax(toEntity_telefax(dto, entity, context));
		entity.setBtx(toEntity_btx(dto, entity, context));
		entity.setKommentar(toEntity_kommentar(dto, entity, context));
		entity.setLand(toEntity_land(dto, entity, context));
	}

		
	
	/**
	 * Worked case: an entity whose seq is 3.0 yields a dto seq of 3.0, and null stays null. The
	 * context parameter is unused and is there only for overrides.
	 */
	protected Double toDto_seq(Adre in, MappingContext context) {
		Double out = in.getSeq();

		return out;
	}

	/**
	 * parentEntity holds the entity being filled. It is unused here, but an override could read
	 * its current value, for example to keep it when the dto value is null.
	 */
	protected Double toEntity_seq(AdreDto in, Adre parentEntity, MappingContext context) {
		Double out = in.getSeq();

		return out;
	}

		
	
	protected String toDto_kundenLieferantenNr(Adre in, MappingContext context) {
		String out = in.getKundenLieferantenNr();

		return out;
	}

	protected String toEntity_kundenLieferantenNr(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getKundenLieferantenNr();

		return out;
	}

		
	
	/**
	 * Like seq, the address number is carried as a Double with no rounding or conversion, so 12.0
	 * in the entity arrives as 12.0 in the dto.
	 */
	protected Double toDto_adressenNr(Adre in, MappingContext context) {
		Double out = in.getAdressenNr();

		return out;
	}

	protected Double toEntity_adressenNr(AdreDto in, Adre parentEntity, MappingContext context) {
		Double out = in.getAdressenNr();

		return out;
	}

		
	
	protected Double toDto_adressenschalter(Adre in, MappingContext context) {
		Double out = in.getAdressenschalter();

		return out;
	}

	protected Double toEntity_adressenschalter(AdreDto in, Adre parentEntity, MappingContext context) {
		Double out = in.getAdressenschalter();

		return out;
	}

		
	
	protected Double toDto_anredenummer(Adre in, MappingContext context) {
		Double out = in.getAnredenummer();

		return out;
	}

	protected Double toEntity_anredenummer(AdreDto in, Adre parentEntity, MappingContext context) {
		Double out = in.getAnredenummer();

		return out;
	}

		
	
	/**
	 * The String hooks below all pass the value through as is. No trimming, length check or
	 * empty-to-null conversion happens, so an empty name stays empty.
	 */
	protected String toDto_name1(Adre in, MappingContext context) {
		String out = in.getName1();

		return out;
	}

	protected String toEntity_name1(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getName1();

		return out;
	}

		
	
	protected String toDto_strasse(Adre in, MappingContext context) {
		String out = in.getStrasse();

		return out;
	}

	protected String toEntity_strasse(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getStrasse();

		return out;
	}

		
	
	protected String toDto_name2(Adre in, MappingContext context) {
		String out = in.getName2();

		return out;
	}

	protected String toEntity_name2(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getName2();

		return out;
	}

		
	
	protected String toDto_strasse2(Adre in, MappingContext context) {
		String out = in.getStrasse2();

		return out;
	}

	protected String toEntity_strasse2(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getStrasse2();

		return out;
	}

		
	
	protected String toDto_name3(Adre in, MappingContext context) {
		String out = in.getName3();

		return out;
	}

	protected String toEntity_name3(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getName3();

		return out;
	}

		
	
	protected String toDto_firmenland(Adre in, MappingContext context) {
		String out = in.getFirmenland();

		return out;
	}

	protected String toEntity_firmenland(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getFirmenland();

		return out;
	}

		
	
	protected String toDto_telefon(Adre in, MappingContext context) {
		String out = in.getTelefon();

		return out;
	}

	protected String toEntity_telefon(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getTelefon();

		return out;
	}

		
	
	/**
	 * The postcode is kept as a String, so leading zeros such as in 01067 survive the copy in both
	 * directions.
	 */
	protected String toDto_postleitzahl(Adre in, MappingContext context) {
		String out = in.getPostleitzahl();

		return out;
	}

	protected String toEntity_postleitzahl(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getPostleitzahl();

		return out;
	}

		
	
	protected String toDto_telex(Adre in, MappingContext context) {
		String out = in.getTelex();

		return out;
	}

	protected String toEntity_telex(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getTelex();

		return out;
	}

		
	
	protected String toDto_firmenort(Adre in, MappingContext context) {
		String out = in.getFirmenort();

		return out;
	}

	protected String toEntity_firmenort(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getFirmenort();

		return out;
	}

		
	
	protected String toDto_teletex(Adre in, MappingContext context) {
		String out = in.getTeletex();

		return out;
	}

	protected String toEntity_teletex(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getTeletex();

		return out;
	}

		
	
	protected String toDto_firmenort2(Adre in, MappingContext context) {
		String out = in.getFirmenort2();

		return out;
	}

	protected String toEntity_firmenort2(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getFirmenort2();

		return out;
	}

		
	
	protected String toDto_telefax(Adre in, MappingContext context) {
		String out = in.getTelefax();

		return out;
	}

	protected String toEntity_telefax(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getTelefax();

		return out;
	}

		
	
	protected String toDto_btx(Adre in, MappingContext context) {
		String out = in.getBtx();

		return out;
	}

	protected String toEntity_btx(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getBtx();

		return out;
	}

		
	
	protected String toDto_kommentar(Adre in, MappingContext context) {
		String out = in.getKommentar();

		return out;
	}

	protected String toEntity_kommentar(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getKommentar();

		return out;
	}

		
	
	/**
	 * This is the last field in both mapping methods. A new field needs a pair of hooks like these
	 * and a setter call in both mapToDTO and mapToEntity.
	 */
	protected String toDto_land(Adre in, MappingContext context) {
		String out = in.getLand();

		return out;
	}

	/**
	 * If an override is added here, the entity direction and the DTO direction should stay
	 * inverse, or a round trip will change the stored value.
	 */
	protected String toEntity_land(AdreDto in, Adre parentEntity, MappingContext context) {
		String out = in.getLand();

		return out;
	}

	

	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(AdreDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		// The counterpart tag for the entity side. mapToEntity calls this with the dto, and the
		// result serves both as the register key and as the mapping-root key.
		return HashUtil.createObjectWithIdHash(Adre.class, in);
	}

	
}
