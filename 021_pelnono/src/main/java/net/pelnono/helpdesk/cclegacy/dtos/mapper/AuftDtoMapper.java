/*
 * Copies the fields of an Auft entity into an AuftDto and back, one value at a time, using a
 * MappingContext that records each target object under a hash of its source. mapToDTO and
 * mapToEntity each reject a null context. They then register the target and call one protected
 * toDto_ or toEntity_ method per field, passing that method's result to the matching setter. Each
 * per-field method returns its getter's value unchanged, so Double, String and Date values, null
 * included, pass straight through; a subclass can override one of them to change how a single
 * field is converted. The IMapperAccess reference set by bind and unbind is read only by the two
 * lookup helpers, not by the mapping methods.
 */
package net.pelnono.helpdesk.cclegacy.dtos.mapper;

import java.util.Date;

import net.pelnono.helpdesk.cclegacy.dtos.AuftDto;
import net.pelnono.helpdesk.cclegacy.entities.Auft;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;

/**
 * The DTO and ENTITY type parameters let the mapper be declared for subtypes of AuftDto and Auft,
 * but createDto, createEntity and the map methods work with the concrete AuftDto and Auft types.
 */
@SuppressWarnings("all")
public class AuftDtoMapper<DTO extends AuftDto, ENTITY extends Auft >
    implements IMapper<DTO, ENTITY> {

	/**
	 * Provides access to all other generated dto mappers.
	 */
	private org.eclipse.osbp.dsl.dto.lib.IMapperAccess mapperAccess;

	/**
	 * Delegates the lookup of another mapper to mapperAccess; if called before bindMapperAccess or
	 * after unbindMapperAccess, the field is null and the call throws NullPointerException.
	 */
	protected <D, E> org.eclipse.osbp.dsl.dto.lib.IMapper<D, E> getToDtoMapper(
			java.lang.Class<D> dtoClass, java.lang.Class<E> entityClass) {
		return mapperAccess
				.getToDtoMapper(dtoClass, entityClass);
	}

	/**
	 * Same delegation as getToDtoMapper but for the dto-to-entity direction, with the same
	 * dependency on a bound mapperAccess.
	 */
	protected <D, E> org.eclipse.osbp.dsl.dto.lib.IMapper<D, E> getToEntityMapper(
			java.lang.Class<D> dtoClass, java.lang.Class<E> entityClass) {
		return mapperAccess
				.getToEntityMapper(dtoClass, entityClass);
	}

	/**
	 * bind the {@link IMapperAccess} service.
	 * 
	 * @param mapperAccess
	 *            service providing access to all other generated mappers.
	 */
	protected void bindMapperAccess(
			org.eclipse.osbp.dsl.dto.lib.IMapperAccess mapperAccess) {
		// Must run before either lookup helper is used, since they dereference this field without
		// a null check.
		this.mapperAccess = mapperAccess;
	}

	/**
	 * unbind the {@link IMapperAccess} service.
	 * 
	 * @param mapperAccess
	 *            service providing access to all other generated mappers.
	 */
	protected void unbindMapperAccess(
			org.eclipse.osbp.dsl.dto.lib.IMapperAccess mapperAccess) {
		// Clears the field whatever instance is passed, so after this call both lookup helpers
		// fail until a new bind.
		this.mapperAccess = null;
	}

	@Override
	public Auft createEntity() {
		// Returns a new Auft with none of the mapped fields set here; mapToEntity can then fill it
		// from a dto.
		return new Auft();
	}

	@Override
	public AuftDto createDto() {
		// Returns a new AuftDto with none of the mapped fields set here; mapToDTO can then fill it
		// from an entity.
		return new AuftDto();
	}

	@Override
	public void mapToDTO(AuftDto dto, Auft entity, MappingContext context) {
		// The check comes before registration and before any setter runs, so a null context leaves
		// the dto unchanged.
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		
		// register mappings
		context.register(createDtoHash(entity), dto);
		// Each setter receives the result of its own toDto_ method, so overriding one of those
		// methods changes only that field; the order of these calls is the order the dto setters
		// run in.
		dto.setSeq(toDto_seq(entity, context));
		dto.setRechnungsnummer(toDto_rechnungsnummer(entity, context));
		dto.setKundennummer(toDto_kundennummer(entity, context));
		dto.setAlphasuchbegriff(toDto_alphasuchbegriff(entity, context));
		dto.setFirmennummer(toDto_firmennummer(entity, context));
		dto.setAngebotennummer(toDto_angebotennummer(entity, context));
		dto.setDatumAngebot(toDto_datumAngebot(entity, context));
		dto.setBestaetigungsnr(toDto_bestaetigungsnr(entity, context));
		dto.setDatumAuftragsbest(toDto_datumAuftragsbest(entity, context));
		dto.setRechnungsdatum(toDto_rechnungsdatum(entity, context));
		dto.setName_1_rech(toDto_name_1_rech(entity, context));
		dto.setStrasseRech(toDto_strasseRech(entity, context));
		dto.setName_2_rech(toDto_name_2_rech(entity, context));
		dto.setPostleitzahlRech(toDto_postleitzahlRech(entity, context));
		dto.setName_3_rech(toDto_name_3_rech(entity, context));
		dto.setFirmenortRech(toDto_firmenortRech(entity, context));
		dto.setFirmenlandRech(toDto_firmenlandRech(entity, context));
		dto.setName_1_lief(toDto_name_1_lief(entity, context));
		dto.setStrasseLief(toDto_strasseLief(entity, context));
		dto.setName_2_lief(toDto_name_2_lief(entity, context));
		dto.setPostleitzahlLief(toDto_postleitzahlLief(entity, context));
		dto.setName_3_lief(toDto_name_3_lief(entity, context));
		dto.setFirmenortLief(toDto_firmenortLief(entity, context));
		dto.setFirmenlandLief(toDto_firmenlandLief(entity, context));
		dto.setTextZeile_1(toDto_textZeile_1(entity, context));
		dto.setTextZeile_2(toDto_textZeile_2(entity, context));
		dto.setTextZeile_3(toDto_textZeile_3(entity, context));
		dto.setTextZeile_4(toDto_textZeile_4(entity, context));
		dto.setGesamtpreis(toDto_gesamtpreis(entity, context));
		dto.setAdressenschalterRech(toDto_adressenschalterRech(entity, context));
		// This is the 31st and last field copied here; a field added to both types needs a line
		// here and the matching line in mapToEntity, or it is silently left out of one direction.
		dto.setKundenadressnummerRe(toDto_kundenadressnummerRe(entity, context));
	}
	
	@Override
	public void mapToEntity(AuftDto dto, Auft entity, MappingContext context) {
		// As in mapToDTO, the null check runs first, so nothing is registered or written to the
		// entity when the context is missing.
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		
		// register mappings
		context.register(createEntityHash(dto), entity);
		// Unlike mapToDTO, this direction also registers the dto as the mapping root under the
		// same key just used for the entity; both keys come from createEntityHash applied to the
		// dto.
		context.registerMappingRoot(createEntityHash(dto), dto);
		// Each toEntity_ method also receives the target entity as parentEntity, but none of the
		// methods here reads it; an override could use it to look at the entity's current state.
		entity.setSeq(toEntity_seq( dto,  entity, context));
		entity.setRechnungsnummer(toEntity_rechnungsnummer( dto,  entity, context));
		entity.setKundennummer(toEntity_kundennummer( dto,  entity, context));
		entity.setAlphasuchbegriff(toEntity_alphasuchbegriff( dto,  entity, context));
		entity.setFirmennummer(toEntity_firmennummer( dto,  entity, context));
		entity.setAngebotennummer(toEntity_angebotennummer( dto,  entity, context));
		entity.setDatumAngebot(toEntity_datumAngebot( dto,  entity, context));
		entity.setBestaetigungsnr(toEntity_bestaetigungsnr( dto,  entity, context));
		entity.setDatumAuftragsbest(toEntity_datumAuftragsbest( dto,  entity, context));
		entity.setRechnungsdatum(toEntity_rechnungsdatum( dto,  entity, context));
		entity.setName_1_rech(toEntity_name_1_rech( dto,  entity, context));
		entity.setStrasseRech(toEntity_strasseRech( dto,  entity, context));
		entity.setName_2_rech(toEntity_name_2_rech( dto,  entity, context));
		entity.setPostleitzahlRech(toEntity_postleitzahlRech( dto,  entity, context));
		entity.setName_3_rech(toEntity_name_3_rech( dto,  entity, context));
		entity.setFirmenortRech(toEntity_firmenortRech( dto,  entity, context));
		entity.setFirmenlandRech(toEntity_firmenlandRech( dto,  entity, context));
		entity.setName_1_lief(toEntity_name_1_lief( dto,  entity, context));
		entity.setStrasseLief(toEntity_strasseLief( dto,  entity, context));
		entity.setName_2_lief(toEntity_name_2_lief( dto,  entity, context));
		entity.setPostleitzahlLief(toEntity_postleitzahlLief( dto,  entity, context));
		entity.setName_3_lief(toEntity_name_3_lief( dto,  entity, context));
		entity.setFirmenortLief(toEntity_firmenortLief( dto,  entity, context));
		entity.setFirmenlandLief(toEntity_firmenlandLief( dto,  entity, context));
		entity.setTextZeile_1(toEntity_textZeile_1( dto,  entity, context));
		entity.setTextZeile_2(toEntity_textZeile_2( dto,  entity, context));
		entity.setTextZeile_3(toEntity_textZeile_3( dto,  entity, context));
		entity.setTextZeile_4(toEntity_textZeile_4( dto,  entity, context));
		entity.setGesamtpreis(toEntity_gesamtpreis( dto,  entity, context));
		entity.setAdressenschalterRech(toEntity_adressenschalterRech( dto,  entity, context));
		// Last of the 31 fields copied to the entity, mirroring the last line of mapToDTO; the two
		// lists must stay in step.
		entity.setKundenadressnummerRe(toEntity_kundenadressnummerRe( dto,  entity, context));
		
	}

	/**
	 * Returns the getter's value without conversion; the context is not consulted, and a null seq
	 * stays null in the dto.
	 */
	protected Double toDto_seq(Auft in, MappingContext context){
		return in.getSeq();
	}
	
	/**
	 * parentEntity and context go unused; the dto's seq overwrites whatever the entity held,
	 * including with null.
	 */
	protected Double toEntity_seq(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getSeq();
	}
	
	protected Double toDto_rechnungsnummer(Auft in, MappingContext context){
		return in.getRechnungsnummer();
	}
	
	protected Double toEntity_rechnungsnummer(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getRechnungsnummer();
	}
	
	protected Double toDto_kundennummer(Auft in, MappingContext context){
		return in.getKundennummer();
	}
	
	protected Double toEntity_kundennummer(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getKundennummer();
	}
	
	/**
	 * Strings are passed by reference with no trimming or length check, so an empty or null value
	 * reaches the dto as is.
	 */
	protected String toDto_alphasuchbegriff(Auft in, MappingContext context){
		return in.getAlphasuchbegriff();
	}
	
	protected String toEntity_alphasuchbegriff(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getAlphasuchbegriff();
	}
	
	protected Double toDto_firmennummer(Auft in, MappingContext context){
		return in.getFirmennummer();
	}
	
	protected Double toEntity_firmennummer(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getFirmennummer();
	}
	
	protected Double toDto_angebotennummer(Auft in, MappingContext context){
		return in.getAngebotennummer();
	}
	
	protected Double toEntity_angebotennummer(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getAngebotennummer();
	}
	
	/**
	 * No copy is made here, so whether dto and entity end up sharing one Date instance depends
	 * only on their getters and setters.
	 */
	protected Date toDto_datumAngebot(Auft in, MappingContext context){
		return in.getDatumAngebot();
	}
	
	/**
	 * Same pass-through as toDto_datumAngebot; a null date in the dto clears the entity's value.
	 */
	protected Date toEntity_datumAngebot(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getDatumAngebot();
	}
	
	protected Double toDto_bestaetigungsnr(Auft in, MappingContext context){
		return in.getBestaetigungsnr();
	}
	
	protected Double toEntity_bestaetigungsnr(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getBestaetigungsnr();
	}
	
	protected Date toDto_datumAuftragsbest(Auft in, MappingContext context){
		return in.getDatumAuftragsbest();
	}
	
	protected Date toEntity_datumAuftragsbest(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getDatumAuftragsbest();
	}
	
	protected Date toDto_rechnungsdatum(Auft in, MappingContext context){
		return in.getRechnungsdatum();
	}
	
	protected Date toEntity_rechnungsdatum(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getRechnungsdatum();
	}
	
	protected String toDto_name_1_rech(Auft in, MappingContext context){
		return in.getName_1_rech();
	}
	
	protected String toEntity_name_1_rech(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getName_1_rech();
	}
	
	protected String toDto_strasseRech(Auft in, MappingContext context){
		return in.getStrasseRech();
	}
	
	protected String toEntity_strasseRech(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getStrasseRech();
	}
	
	protected String toDto_name_2_rech(Auft in, MappingContext context){
		return in.getName_2_rech();
	}
	
	protected String toEntity_name_2_rech(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getName_2_rech();
	}
	
	protected String toDto_postleitzahlRech(Auft in, MappingContext context){
		return in.getPostleitzahlRech();
	}
	
	protected String toEntity_postleitzahlRech(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getPostleitzahlRech();
	}
	
	protected String toDto_name_3_rech(Auft in, MappingContext context){
		return in.getName_3_rech();
	}
	
	protected String toEntity_name_3_rech(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getName_3_rech();
	}
	
	protected String toDto_firmenortRech(Auft in, MappingContext context){
		return in.getFirmenortRech();
	}
	
	protected String toEntity_firmenortRech(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getFirmenortRech();
	}
	
	protected String toDto_firmenlandRech(Auft in, MappingContext context){
		return in.getFirmenlandRech();
	}
	
	protected String toEntity_firmenlandRech(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getFirmenlandRech();
	}
	
	/**
	 * Delivery fields mirror the billing fields one to one, but each is copied on its own and
	 * nothing here fills one set from the other.
	 */
	protected String toDto_name_1_lief(Auft in, MappingContext context){
		return in.getName_1_lief();
	}
	
	protected String toEntity_name_1_lief(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getName_1_lief();
	}
	
	protected String toDto_strasseLief(Auft in, MappingContext context){
		return in.getStrasseLief();
	}
	
	protected String toEntity_strasseLief(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getStrasseLief();
	}
	
	protected String toDto_name_2_lief(Auft in, MappingContext context){
		return in.getName_2_lief();
	}
	
	protected String toEntity_name_2_lief(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getName_2_lief();
	}
	
	protected String toDto_postleitzahlLief(Auft in, MappingContext context){
		return in.getPostleitzahlLief();
	}
	
	protected String toEntity_postleitzahlLief(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getPostleitzahlLief();
	}
	
	protected String toDto_name_3_lief(Auft in, MappingContext context){
		return in.getName_3_lief();
	}
	
	protected String toEntity_name_3_lief(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getName_3_lief();
	}
	
	protected String toDto_firmenortLief(Auft in, MappingContext context){
		return in.getFirmenortLief();
	}
	
	protected String toEntity_firmenortLief(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getFirmenortLief();
	}
	
	protected String toDto_firmenlandLief(Auft in, MappingContext context){
		return in.getFirmenlandLief();
	}
	
	protected String toEntity_firmenlandLief(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getFirmenlandLief();
	}
	
	/**
	 * Each of the four text lines is copied separately with no joining, splitting or length limit
	 * applied.
	 */
	protected String toDto_textZeile_1(Auft in, MappingContext context){
		return in.getTextZeile_1();
	}
	
	protected String toEntity_textZeile_1(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getTextZeile_1();
	}
	
	protected String toDto_textZeile_2(Auft in, MappingContext context){
		return in.getTextZeile_2();
	}
	
	protected String toEntity_textZeile_2(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getTextZeile_2();
	}
	
	protected String toDto_textZeile_3(Auft in, MappingContext context){
		return in.getTextZeile_3();
	}
	
	protected String toEntity_textZeile_3(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getTextZeile_3();
	}
	
	protected String toDto_textZeile_4(Auft in, MappingContext context){
		return in.getTextZeile_4();
	}
	
	protected String toEntity_textZeile_4(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getTextZeile_4();
	}
	
	/**
	 * The total price is copied as a boxed Double with no rounding or recomputation from other
	 * fields; null passes through.
	 */
	protected Double toDto_gesamtpreis(Auft in, MappingContext context){
		return in.getGesamtpreis();
	}
	
	protected Double toEntity_gesamtpreis(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getGesamtpreis();
	}
	
	/**
	 * This value is copied as a Double like the numeric identifiers, with no check that it lies in
	 * any set of allowed values.
	 */
	protected Double toDto_adressenschalterRech(Auft in, MappingContext context){
		return in.getAdressenschalterRech();
	}
	
	protected Double toEntity_adressenschalterRech(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getAdressenschalterRech();
	}
	
	protected Double toDto_kundenadressnummerRe(Auft in, MappingContext context){
		return in.getKundenadressnummerRe();
	}
	
	/**
	 * Last per-field method; like every other one here, it ignores parentEntity and context.
	 */
	protected Double toEntity_kundenadressnummerRe(AuftDto in, Auft parentEntity, MappingContext context){
		return in.getKundenadressnummerRe();
	}
	
	@Override
	public String createDtoHash(Object in) {
		 // Builds the registration key from the AuftDto class and the given object; mapToDTO
		 // passes the source entity, so the key identifies that entity tagged with the dto class.
		 return org.eclipse.osbp.runtime.common.hash.HashUtil.createObjectWithIdHash(net.pelnono.helpdesk.cclegacy.dtos.AuftDto.class, in);
	}

	@Override
	public String createEntityHash(Object in) {
		// Differs from createDtoHash only in the class passed to HashUtil; mapToEntity calls it
		// with the source dto for both register and registerMappingRoot.
		return org.eclipse.osbp.runtime.common.hash.HashUtil.createObjectWithIdHash(net.pelnono.helpdesk.cclegacy.entities.Auft.class, in);
	}
}
