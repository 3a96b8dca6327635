/*
 * Copies a Ppdb entity into a PpdbDto and back, one attribute at a time, for the org.eclipse.osbp
 * DTO mapping library through its IMapper interface. mapToDTO and mapToEntity each require a
 * MappingContext and register the target object in it under a key from createDtoHash or
 * createEntityHash. Each then calls one protected toDto_ or toEntity_ method per attribute and
 * passes the result to the matching setter. Every one of those per-attribute methods returns the
 * source getter's value unchanged, so numbers, strings and dates cross over as they are, nulls
 * included. The IMapperAccess field is set and cleared by bindMapperAccess and unbindMapperAccess,
 * and only the two mapper lookup helpers read it.
 */
package net.pelnono.helpdesk.cclegacy.dtos.mapper;

import java.util.Date;

import net.pelnono.helpdesk.cclegacy.dtos.PpdbDto;
import net.pelnono.helpdesk.cclegacy.entities.Ppdb;

import org.eclipse.osbp.dsl.dto.lib.IMapper;
import org.eclipse.osbp.dsl.dto.lib.IMapperAccess;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.hash.HashUtil;

/**
 * Suppresses every kind of compiler warning for this class and all of its members.
 */
@SuppressWarnings("all")
public class PpdbDtoMapper<DTO extends PpdbDto, ENTITY extends Ppdb> implements IMapper<DTO, ENTITY> {
	/**
	 * Source of mappers for other DTO and entity pairs. It is null until bindMapperAccess runs and
	 * null again after unbindMapperAccess.
	 */
	private IMapperAccess mapperAccess;

	/**
	 * Returns whatever mapperAccess supplies for the dtoClass and entityClass pair in the to-DTO
	 * direction. Calling it while mapperAccess is null throws NullPointerException, so
	 * bindMapperAccess must have run first.
	 */
	protected <D, E> IMapper<D, E> getToDtoMapper(Class<D> dtoClass , Class<E> entityClass) {
	    return mapperAccess.getToDtoMapper(dtoClass, entityClass);
	}
	
	/**
	 * Counterpart of getToDtoMapper for the to-entity direction, with the same precondition that
	 * mapperAccess is bound.
	 */
	protected <D, E> IMapper<D, E> getToEntityMapper(Class<D> dtoClass , Class<E> entityClass) {
	    return mapperAccess.getToEntityMapper(dtoClass, entityClass);
	}
	
	/**
	 * Stores the given access object and replaces any earlier one. Both lookup helpers depend on
	 * this having run.
	 */
	protected void bindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess= mapperAccess;
	}
	
	/**
	 * Sets the field to null without comparing the argument to the stored instance. Until the next
	 * bindMapperAccess, both lookup helpers throw NullPointerException.
	 */
	protected void unbindMapperAccess(IMapperAccess mapperAccess) {
		this.mapperAccess = null;
	}
	
	/**
	 * Returns a new Ppdb on every call, with whatever its no-argument constructor sets. Nothing is
	 * copied into it here; callers fill it through mapToEntity.
	 */
	@Override
	public Ppdb createEntity() {
		return new Ppdb();
	}
	
	/**
	 * Returns a new PpdbDto on every call, left as its constructor makes it, for mapToDTO to fill.
	 */
	@Override
	public PpdbDto createDto() {
		return new PpdbDto();
	}
	
	/**
	 * Fills an existing dto in place and returns nothing. Every attribute listed below is set from
	 * the entity's current value, so a null on the entity becomes a null on the dto rather than
	 * keeping what the dto held.
	 */
	@Override
	public void mapToDTO(PpdbDto dto, Ppdb entity, MappingContext context) {
		// A null context fails here, before anything is registered or any setter runs, so the dto
		// is left untouched.
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// The dto is registered under a key built from the entity before any attribute is copied,
		// so the registration stays in the context even if a later getter or setter throws. A null
		// entity fails with NullPointerException at the latest in toDto_seq.
		context.register(createDtoHash(entity), dto);	
	
		// Each line below reads one attribute through its toDto_ method and hands it to the dto
		// setter of the same name. Every toDto_ method reads only the entity, so a new attribute
		// needs one such line plus one toDto_ method.
		dto.setSeq(toDto_seq(entity, context));
		dto.setKundennummer(toDto_kundennummer(entity, context));
		dto.setMeldenummer(toDto_meldenummer(entity, context));
		dto.setKurzbezeichnung(toDto_kurzbezeichnung(entity, context));
		dto.setGemeldetAm(toDto_gemeldetAm(entity, context));
		// uhrzeit is the only attribute carried as a primitive double, so this setter can never
		// receive null from the mapper.
		dto.setUhrzeit(toDto_uhrzeit(entity, context));
		dto.setGemeldetVon(toDto_gemeldetVon(entity, context));
		dto.setModul(toDto_modul(entity, context));
		dto.setPaNummer(toDto_paNummer(entity, context));
		dto.setAbPaErstellung(toDto_abPaErstellung(entity, context));
		dto.setLand(toDto_land(entity, context));
		dto.setPrioritaet(toDto_prioritaet(entity, context));
		dto.setKategorieKunde(toDto_kategorieKunde(entity, context));
		dto.setKategorieCx(toDto_kategorieCx(entity, context));
		dto.setBearbeiter(toDto_bearbeiter(entity, context));
		dto.setPlantermin(toDto_plantermin(entity, context));
		dto.setOkKunde(toDto_okKunde(entity, context));
		dto.setInPraxisSeit(toDto_inPraxisSeit(entity, context));
		dto.setErledigtAm(toDto_erledigtAm(entity, context));
		dto.setStarttermin(toDto_starttermin(entity, context));
		dto.setUnterprojekt(toDto_unterprojekt(entity, context));
		dto.setKategorieCxAm(toDto_kategorieCxAm(entity, context));
		dto.setKategorieCxVon(toDto_kategorieCxVon(entity, context));
		dto.setGeschaetzt(toDto_geschaetzt(entity, context));
		dto.setSchaetzungAm(toDto_schaetzungAm(entity, context));
		dto.setSchaetzungVon(toDto_schaetzungVon(entity, context));
		dto.setAbPaRealisierung(toDto_abPaRealisierung(entity, context));
		dto.setAbPaRealisierungAm(toDto_abPaRealisierungAm(entity, context));
		dto.setAbPaRealisierungVon(toDto_abPaRealisierungVon(entity, context));
		dto.setUebergabe(toDto_uebergabe(entity, context));
		dto.setUebergabeVon(toDto_uebergabeVon(entity, context));
		dto.setOkKundeVon(toDto_okKundeVon(entity, context));
		dto.setTerminVorschlag(toDto_terminVorschlag(entity, context));
		dto.setBearbeiterKunde(toDto_bearbeiterKunde(entity, context));
		dto.setPrioritaetKunde(toDto_prioritaetKunde(entity, context));
		dto.setCstatus(toDto_cstatus(entity, context));
		dto.setAufwandStdSoll(toDto_aufwandStdSoll(entity, context));
		dto.setAufwandStdIst(toDto_aufwandStdIst(entity, context));
		dto.setTerminIntern(toDto_terminIntern(entity, context));
		dto.setHinweis(toDto_hinweis(entity, context));
		dto.setTaetigkeit(toDto_taetigkeit(entity, context));
		dto.setFakturaStdIst(toDto_fakturaStdIst(entity, context));
		dto.setWiedervorlage(toDto_wiedervorlage(entity, context));
		dto.setWiedervorlageNr(toDto_wiedervorlageNr(entity, context));
		// The underscore names auswertung_1 and auswertung_2 are used as they stand in the getter,
		// the setter and the per-attribute method, so a rename has to touch all three.
		dto.setAuswertung_1(toDto_auswertung_1(entity, context));
		dto.setAuswertung_2(toDto_auswertung_2(entity, context));
		dto.setPsVersion(toDto_psVersion(entity, context));
		dto.setPsDetail(toDto_psDetail(entity, context));
		dto.setPsTestfall(toDto_psTestfall(entity, context));
		dto.setDatumLetzterText(toDto_datumLetzterText(entity, context));
		dto.setZaehlerMaxText(toDto_zaehlerMaxText(entity, context));
		dto.setCmTestfall(toDto_cmTestfall(entity, context));
		dto.setHelpdeskmeldung(toDto_helpdeskmeldung(entity, context));
		dto.setTranslateIst(toDto_translateIst(entity, context));
		dto.setTranslateSoll(toDto_translateSoll(entity, context));
		dto.setCmCallId(toDto_cmCallId(entity, context));
		dto.setMailstatus(toDto_mailstatus(entity, context));
		dto.setAnzahlTage(toDto_anzahlTage(entity, context));
		dto.setFarbeLeitstand(toDto_farbeLeitstand(entity, context));
		dto.setCmStatus(toDto_cmStatus(entity, context));
		dto.setCmZaehlerMaxText(toDto_cmZaehlerMaxText(entity, context));
		dto.setLaufnummer(toDto_laufnummer(entity, context));
		dto.setTeilprojekt(toDto_teilprojekt(entity, context));
		dto.setAusloeserTyp(toDto_ausloeserTyp(entity, context));
		dto.setAusloeserText(toDto_ausloeserText(entity, context));
		dto.setCxModulTyp(toDto_cxModulTyp(entity, context));
		dto.setCxModulText(toDto_cxModulText(entity, context));
		dto.setTechnologieTyp(toDto_technologieTyp(entity, context));
		dto.setTechnologieText(toDto_technologieText(entity, context));
		dto.setRisikoklasse(toDto_risikoklasse(entity, context));
		dto.setBearbeitungsfolge(toDto_bearbeitungsfolge(entity, context));
		dto.setPlanungsstart(toDto_planungsstart(entity, context));
		dto.setStunden(toDto_stunden(entity, context));
		dto.setAnalyseEndeGesamt(toDto_analyseEndeGesamt(entity, context));
		dto.setCrelease(toDto_crelease(entity, context));
		dto.setBemod(toDto_bemod(entity, context));
		dto.setPlanungsstatus(toDto_planungsstatus(entity, context));
		dto.setMpVorgaenger(toDto_mpVorgaenger(entity, context));
		dto.setMpNachfolger(toDto_mpNachfolger(entity, context));
		dto.setDauerReaktion(toDto_dauerReaktion(entity, context));
		dto.setDauerCx(toDto_dauerCx(entity, context));
		dto.setDauerKunde(toDto_dauerKunde(entity, context));
	}
	
	/**
	 * Writes dto values into a caller-supplied entity in place. Every attribute listed below is
	 * replaced, and a null in the dto is written to the entity as null.
	 */
	@Override
	public void mapToEntity(PpdbDto dto, Ppdb entity, MappingContext context) {
		// The same fail-fast check as in mapToDTO. Without a context, the entity is neither
		// registered nor changed.
		if(context == null) {
			throw new IllegalArgumentException("Please pass a context!");
		}
		// Both registrations use the key that createEntityHash builds from the dto. The first
		// links that key to the entity being filled, and the second hands the dto itself to
		// registerMappingRoot. Unlike mapToDTO, this direction records the source object too.
		context.register(createEntityHash(dto), entity);
		// The key is computed a second time rather than kept in a variable. Both calls pass
		// Ppdb.class and the same dto, so they get identical arguments.
		context.registerMappingRoot(createEntityHash(dto), dto);
	
		// Each line passes the dto, the entity being filled and the context to a toEntity_ method.
		// The shown implementations read only the dto, but an override can also consult
		// parentEntity, for example to keep the entity's current value.
		entity.setSeq(toEntity_seq(dto, entity, context));
		entity.setKundennummer(toEntity_kundennummer(dto, entity, context));
		entity.setMeldenummer(toEntity_meldenummer(dto, entity, context));
		entity.setKurzbezeichnung(toEntity_kurzbezeichnung(dto, entity, context));
		// The mapper creates no new Date for date attributes. The setter receives the object that
		// the dto getter returned.
		entity.setGemeldetAm(toEntity_gemeldetAm(dto, entity, context));
		// As in mapToDTO, uhrzeit travels as a primitive double, so the entity setter always gets
		// a number.
		entity.setUhrzeit(toEntity_uhrzeit(dto, entity, context));
		entity.setGemeldetVon(toEntity_gemeldetVon(dto, entity, context));
		entity.setModul(toEntity_modul(dto, entity, context));
		entity.setPaNummer(toEntity_paNummer(dto, entity, context));
		entity.setAbPaErstellung(toEntity_abPaErstellung(dto, entity, context));
		entity.setLand(toEntity_land(dto, entity, context));
		entity.setPrioritaet(toEntity_prioritaet(dto, entity, context));
		entity.setKategorieKunde(toEntity_kategorieKunde(dto, entity, context));
		entity.setKategorieCx(toEntity_kategorieCx(dto, entity, context));
		entity.setBearbeiter(toEntity_bearbeiter(dto, entity, context));
		entity.setPlantermin(toEntity_plantermin(dto, entity, context));
		entity.setOkKunde(toEntity_okKunde(dto, entity, context));
		entity.setInPraxisSeit(toEntity_inPraxisSeit(dto, entity, context));
		entity.setErledigtAm(toEntity_erledigtAm(dto, entity, context));
		entity.setStarttermin(toEntity_starttermin(dto, entity, context));
		entity.setUnterprojekt(toEntity_unterprojekt(dto, entity, context));
		entity.setKategorieCxAm(toEntity_kategorieCxAm(dto, entity, context));
		entity.setKategorieCxVon(toEntity_kategorieCxVon(dto, entity, context));
		entity.setGeschaetzt(toEntity_geschaetzt(dto, entity, context));
		entity.setSchaetzungAm(toEntity_schaetzungAm(dto, entity, context));
		entity.setSchaetzungVon(toEntity_schaetzungVon(dto, entity, context));
		entity.setAbPaRealisierung(toEntity_abPaRealisierung(dto, entity, context));
		entity.setAbPaRealisierungAm(toEntity_abPaRealisierungAm(dto, entity, context));
		entity.setAbPaRealisierungVon(toEntity_abPaRealisierungVon(dto, entity, context));
		entity.setUebergabe(toEntity_uebergabe(dto, entity, context));
		entity.setUebergabeVon(toEntity_uebergabeVon(dto, entity, context));
		entity.setOkKundeVon(toEntity_okKundeVon(dto, entity, context));
		entity.setTerminVorschlag(toEntity_terminVorschlag(dto, entity, context));
		entity.setBearbeiterKunde(toEntity_bearbeiterKunde(dto, entity, context));
		entity.setPrioritaetKunde(toEntity_prioritaetKunde(dto, entity, context));
		entity.setCstatus(toEntity_cstatus(dto, entity, context));
		entity.setAufwandStdSoll(toEntity_aufwandStdSoll(dto, entity, context));
		entity.setAufwandStdIst(toEntity_aufwandStdIst(dto, entity, context));
		entity.setTerminIntern(toEntity_terminIntern(dto, entity, context));
		entity.setHinweis(toEntity_hinweis(dto, entity, context));
		entity.setTaetigkeit(toEntity_taetigkeit(dto, entity, context));
		entity.setFakturaStdIst(toEntity_fakturaStdIst(dto, entity, context));
		entity.setWiedervorlage(toEntity_wiedervorlage(dto, entity, context));
		entity.setWiedervorlageNr(toEntity_wiedervorlageNr(dto, entity, context));
		entity.setAuswertung_1(toEntity_auswertung_1(dto, entity, context));
		entity.setAuswertung_2(toEntity_auswertung_2(dto, entity, context));
		entity.setPsVersion(toEntity_psVersion(dto, entity, context));
		entity.setPsDetail(toEntity_psDetail(dto, entity, context));
		entity.setPsTestfall(toEntity_psTestfall(dto, entity, context));
		entity.setDatumLetzterText(toEntity_datumLetzterText(dto, entity, context));
		entity.setZaehlerMaxText(toEntity_zaehlerMaxText(dto, entity, context));
		entity.setCmTestfall(toEntity_cmTestfall(dto, entity, context));
		entity.setHelpdeskmeldung(toEntity_helpdeskmeldung(dto, entity, context));
		entity.setTranslateIst(toEntity_translateIst(dto, entity, context));
		entity.setTranslateSoll(toEntity_translateSoll(dto, entity, context));
		entity.setCmCallId(toEntity_cmCallId(dto, entity, context));
		entity.setMailstatus(toEntity_mailstatus(dto, entity, context));
		entity.setAnzahlTage(toEntity_anzahlTage(dto, entity, context));
		entity.setFarbeLeitstand(toEntity_farbeLeitstand(dto, entity, context));
		entity.setCmStatus(toEntity_cmStatus(dto, entity, context));
		entity.setCmZaehlerMaxText(toEntity_cmZaehlerMaxText(dto, entity, context));
		entity.setLaufnummer(toEntity_laufnummer(dto, entity, context));
		entity.setTeilprojekt(toEntity_teilprojekt(dto, entity, context));
		entity.setAusloeserTyp(toEntity_ausloeserTyp(dto, entity, context));
		entity.setAusloeserText(toEntity_ausloeserText(dto, entity, context));
		entity.setCxModulTyp(toEntity_cxModulTyp(dto, entity, context));
		entity.setCxModulText(toEntity_cxModulText(dto, entity, context));
		entity.setTechnologieTyp(toEntity_technologieTyp(dto, entity, context));
		entity.setTechnologieText(toEntity_technologieText(dto, entity, context));
		entity.setRisikoklasse(toEntity_risikoklasse(dto, entity, context));
		entity.setBearbeitungsfolge(toEntity_bearbeitungsfolge(dto, entity, context));
		entity.setPlanungsstart(toEntity_planungsstart(dto, entity, context));
		entity.setStunden(toEntity_stunden(dto, entity, context));
		entity.setAnalyseEndeGesamt(toEntity_analyseEndeGesamt(dto, entity, context));
		entity.setCrelease(toEntity_crelease(dto, entity, context));
		entity.setBemod(toEntity_bemod(dto, entity, context));
		entity.setPlanungsstatus(toEntity_planungsstatus(dto, entity, context));
		entity.setMpVorgaenger(toEntity_mpVorgaenger(dto, entity, context));
		entity.setMpNachfolger(toEntity_mpNachfolger(dto, entity, context));
		entity.setDauerReaktion(toEntity_dauerReaktion(dto, entity, context));
		entity.setDauerCx(toEntity_dauerCx(dto, entity, context));
		// After this last setter the entity holds every attribute copied from the dto. Nothing in
		// this method saves or flushes it.
		entity.setDauerKunde(toEntity_dauerKunde(dto, entity,context));
	}
	
	/**
	 * Returns the entity's seq as is: 7.0 maps to 7.0 and null to null. The context is not
	 * consulted, and because the method is protected a subclass can override it to convert seq
	 * alone.
	 */
	protected Double toDto_seq(Ppdb in, MappingContext context){
		return in.getSeq();
	}
	
	/**
	 * Entity-direction mirror of toDto_seq. parentEntity is not read, so the dto value always
	 * wins: an entity seq of 3.0 and a dto seq of 5.0 leave 5.0 after mapToEntity.
	 */
	protected Double toEntity_seq(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getSeq();
	}
	
	/**
	 * Like every Double attribute here, the boxed value passes unchanged, with no rounding or
	 * range check. A kundennummer of 1024.0 stays 1024.0.
	 */
	protected Double toDto_kundennummer(Ppdb in, MappingContext context){
		return in.getKundennummer();
	}
	
	protected Double toEntity_kundennummer(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getKundennummer();
	}
	
	protected Double toDto_meldenummer(Ppdb in, MappingContext context){
		return in.getMeldenummer();
	}
	
	protected Double toEntity_meldenummer(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getMeldenummer();
	}
	
	/**
	 * Passes the string reference through with no trimming, length check or case change, so an
	 * empty string stays empty and null stays null.
	 */
	protected String toDto_kurzbezeichnung(Ppdb in, MappingContext context){
		return in.getKurzbezeichnung();
	}
	
	protected String toEntity_kurzbezeichnung(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getKurzbezeichnung();
	}
	
	/**
	 * Builds no new Date. The result is whatever object getGemeldetAm returns on the entity.
	 */
	protected Date toDto_gemeldetAm(Ppdb in, MappingContext context){
		return in.getGemeldetAm();
	}
	
	protected Date toEntity_gemeldetAm(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getGemeldetAm();
	}
	
	/**
	 * Declared as a primitive double, unlike the Double attributes, so this method can never
	 * return null. A value of 14.5 is returned as 14.5.
	 */
	protected double toDto_uhrzeit(Ppdb in, MappingContext context){
		return in.getUhrzeit();
	}
	
	/**
	 * Also primitive, so a dto value of 0.0 is passed to the entity as 0.0 like any other number.
	 */
	protected double toEntity_uhrzeit(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getUhrzeit();
	}
	
	protected String toDto_gemeldetVon(Ppdb in, MappingContext context){
		return in.getGemeldetVon();
	}
	
	protected String toEntity_gemeldetVon(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getGemeldetVon();
	}
	
	protected String toDto_modul(Ppdb in, MappingContext context){
		return in.getModul();
	}
	
	protected String toEntity_modul(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getModul();
	}
	
	protected Double toDto_paNummer(Ppdb in, MappingContext context){
		return in.getPaNummer();
	}
	
	protected Double toEntity_paNummer(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getPaNummer();
	}
	
	/**
	 * Passes abPaErstellung unchanged. Like the other toDto_ methods, it reads no other attribute,
	 * so attribute order in mapToDTO does not change its result.
	 */
	protected Double toDto_abPaErstellung(Ppdb in, MappingContext context){
		return in.getAbPaErstellung();
	}
	
	protected Double toEntity_abPaErstellung(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getAbPaErstellung();
	}
	
	protected String toDto_land(Ppdb in, MappingContext context){
		return in.getLand();
	}
	
	protected String toEntity_land(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getLand();
	}
	
	protected String toDto_prioritaet(Ppdb in, MappingContext context){
		return in.getPrioritaet();
	}
	
	protected String toEntity_prioritaet(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getPrioritaet();
	}
	
	protected String toDto_kategorieKunde(Ppdb in, MappingContext context){
		return in.getKategorieKunde();
	}
	
	protected String toEntity_kategorieKunde(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getKategorieKunde();
	}
	
	protected String toDto_kategorieCx(Ppdb in, MappingContext context){
		return in.getKategorieCx();
	}
	
	protected String toEntity_kategorieCx(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getKategorieCx();
	}
	
	protected String toDto_bearbeiter(Ppdb in, MappingContext context){
		return in.getBearbeiter();
	}
	
	protected String toEntity_bearbeiter(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getBearbeiter();
	}
	
	/**
	 * The plantermin date is returned as the entity's own object, and a null date stays null.
	 */
	protected Date toDto_plantermin(Ppdb in, MappingContext context){
		return in.getPlantermin();
	}
	
	protected Date toEntity_plantermin(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getPlantermin();
	}
	
	protected Date toDto_okKunde(Ppdb in, MappingContext context){
		return in.getOkKunde();
	}
	
	protected Date toEntity_okKunde(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getOkKunde();
	}
	
	protected Date toDto_inPraxisSeit(Ppdb in, MappingContext context){
		return in.getInPraxisSeit();
	}
	
	protected Date toEntity_inPraxisSeit(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getInPraxisSeit();
	}
	
	protected Date toDto_erledigtAm(Ppdb in, MappingContext context){
		return in.getErledigtAm();
	}
	
	protected Date toEntity_erledigtAm(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getErledigtAm();
	}
	
	protected Date toDto_starttermin(Ppdb in, MappingContext context){
		return in.getStarttermin();
	}
	
	protected Date toEntity_starttermin(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getStarttermin();
	}
	
	protected String toDto_unterprojekt(Ppdb in, MappingContext context){
		return in.getUnterprojekt();
	}
	
	protected String toEntity_unterprojekt(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getUnterprojekt();
	}
	
	protected Date toDto_kategorieCxAm(Ppdb in, MappingContext context){
		return in.getKategorieCxAm();
	}
	
	protected Date toEntity_kategorieCxAm(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getKategorieCxAm();
	}
	
	protected String toDto_kategorieCxVon(Ppdb in, MappingContext context){
		return in.getKategorieCxVon();
	}
	
	protected String toEntity_kategorieCxVon(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getKategorieCxVon();
	}
	
	/**
	 * geschaetzt is carried as a String, not a number, so a value such as "2.5" crosses over as
	 * text with no parsing.
	 */
	protected String toDto_geschaetzt(Ppdb in, MappingContext context){
		return in.getGeschaetzt();
	}
	
	protected String toEntity_geschaetzt(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getGeschaetzt();
	}
	
	protected Date toDto_schaetzungAm(Ppdb in, MappingContext context){
		return in.getSchaetzungAm();
	}
	
	protected Date toEntity_schaetzungAm(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getSchaetzungAm();
	}
	
	protected String toDto_schaetzungVon(Ppdb in, MappingContext context){
		return in.getSchaetzungVon();
	}
	
	protected String toEntity_schaetzungVon(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getSchaetzungVon();
	}
	
	/**
	 * abPaRealisierung is a Double, while its companions abPaRealisierungAm and
	 * abPaRealisierungVon are a Date and a String. Each of the three has its own method pair, and
	 * no value is derived from another.
	 */
	protected Double toDto_abPaRealisierung(Ppdb in, MappingContext context){
		return in.getAbPaRealisierung();
	}
	
	protected Double toEntity_abPaRealisierung(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getAbPaRealisierung();
	}
	
	protected Date toDto_abPaRealisierungAm(Ppdb in, MappingContext context){
		return in.getAbPaRealisierungAm();
	}
	
	protected Date toEntity_abPaRealisierungAm(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getAbPaRealisierungAm();
	}
	
	protected String toDto_abPaRealisierungVon(Ppdb in, MappingContext context){
		return in.getAbPaRealisierungVon();
	}
	
	protected String toEntity_abPaRealisierungVon(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getAbPaRealisierungVon();
	}
	
	protected Date toDto_uebergabe(Ppdb in, MappingContext context){
		return in.getUebergabe();
	}
	
	protected Date toEntity_uebergabe(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getUebergabe();
	}
	
	protected String toDto_uebergabeVon(Ppdb in, MappingContext context){
		return in.getUebergabeVon();
	}
	
	protected String toEntity_uebergabeVon(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getUebergabeVon();
	}
	
	protected String toDto_okKundeVon(Ppdb in, MappingContext context){
		return in.getOkKundeVon();
	}
	
	protected String toEntity_okKundeVon(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getOkKundeVon();
	}
	
	protected Date toDto_terminVorschlag(Ppdb in, MappingContext context){
		return in.getTerminVorschlag();
	}
	
	protected Date toEntity_terminVorschlag(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getTerminVorschlag();
	}
	
	protected String toDto_bearbeiterKunde(Ppdb in, MappingContext context){
		return in.getBearbeiterKunde();
	}
	
	protected String toEntity_bearbeiterKunde(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getBearbeiterKunde();
	}
	
	protected String toDto_prioritaetKunde(Ppdb in, MappingContext context){
		return in.getPrioritaetKunde();
	}
	
	protected String toEntity_prioritaetKunde(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getPrioritaetKunde();
	}
	
	/**
	 * cstatus is a boxed Double, so a status of 2.0 maps to 2.0, and null passes through without a
	 * default being substituted.
	 */
	protected Double toDto_cstatus(Ppdb in, MappingContext context){
		return in.getCstatus();
	}
	
	protected Double toEntity_cstatus(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getCstatus();
	}
	
	/**
	 * Planned effort is copied as is. No comparison with aufwandStdIst or any other value is made
	 * here.
	 */
	protected Double toDto_aufwandStdSoll(Ppdb in, MappingContext context){
		return in.getAufwandStdSoll();
	}
	
	protected Double toEntity_aufwandStdSoll(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getAufwandStdSoll();
	}
	
	protected Double toDto_aufwandStdIst(Ppdb in, MappingContext context){
		return in.getAufwandStdIst();
	}
	
	protected Double toEntity_aufwandStdIst(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getAufwandStdIst();
	}
	
	protected Date toDto_terminIntern(Ppdb in, MappingContext context){
		return in.getTerminIntern();
	}
	
	protected Date toEntity_terminIntern(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getTerminIntern();
	}
	
	protected String toDto_hinweis(Ppdb in, MappingContext context){
		return in.getHinweis();
	}
	
	protected String toEntity_hinweis(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getHinweis();
	}
	
	/**
	 * taetigkeit is a Double on both sides, so it passes as a number without conversion.
	 */
	protected Double toDto_taetigkeit(Ppdb in, MappingContext context){
		return in.getTaetigkeit();
	}
	
	protected Double toEntity_taetigkeit(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getTaetigkeit();
	}
	
	protected Double toDto_fakturaStdIst(Ppdb in, MappingContext context){
		return in.getFakturaStdIst();
	}
	
	protected Double toEntity_fakturaStdIst(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getFakturaStdIst();
	}
	
	/**
	 * The wiedervorlage date and the wiedervorlageNr number each have their own method pair and
	 * are mapped independently of each other.
	 */
	protected Date toDto_wiedervorlage(Ppdb in, MappingContext context){
		return in.getWiedervorlage();
	}
	
	protected Date toEntity_wiedervorlage(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getWiedervorlage();
	}
	
	protected Double toDto_wiedervorlageNr(Ppdb in, MappingContext context){
		return in.getWiedervorlageNr();
	}
	
	protected Double toEntity_wiedervorlageNr(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getWiedervorlageNr();
	}
	
	/**
	 * Returns auswertung_1 unchanged. Its partner auswertung_2 below follows the same pattern with
	 * its own getter.
	 */
	protected Double toDto_auswertung_1(Ppdb in, MappingContext context){
		return in.getAuswertung_1();
	}
	
	protected Double toEntity_auswertung_1(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getAuswertung_1();
	}
	
	protected Double toDto_auswertung_2(Ppdb in, MappingContext context){
		return in.getAuswertung_2();
	}
	
	protected Double toEntity_auswertung_2(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getAuswertung_2();
	}
	
	/**
	 * psVersion is a String here, so a value like "10.2" is copied as text and never compared or
	 * parsed.
	 */
	protected String toDto_psVersion(Ppdb in, MappingContext context){
		return in.getPsVersion();
	}
	
	protected String toEntity_psVersion(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getPsVersion();
	}
	
	protected String toDto_psDetail(Ppdb in, MappingContext context){
		return in.getPsDetail();
	}
	
	protected String toEntity_psDetail(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getPsDetail();
	}
	
	protected String toDto_psTestfall(Ppdb in, MappingContext context){
		return in.getPsTestfall();
	}
	
	protected String toEntity_psTestfall(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getPsTestfall();
	}
	
	protected Date toDto_datumLetzterText(Ppdb in, MappingContext context){
		return in.getDatumLetzterText();
	}
	
	protected Date toEntity_datumLetzterText(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getDatumLetzterText();
	}
	
	protected Double toDto_zaehlerMaxText(Ppdb in, MappingContext context){
		return in.getZaehlerMaxText();
	}
	
	protected Double toEntity_zaehlerMaxText(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getZaehlerMaxText();
	}
	
	protected String toDto_cmTestfall(Ppdb in, MappingContext context){
		return in.getCmTestfall();
	}
	
	protected String toEntity_cmTestfall(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getCmTestfall();
	}
	
	/**
	 * helpdeskmeldung is a Double on both sides, so it passes as a number without any lookup of a
	 * related record.
	 */
	protected Double toDto_helpdeskmeldung(Ppdb in, MappingContext context){
		return in.getHelpdeskmeldung();
	}
	
	protected Double toEntity_helpdeskmeldung(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getHelpdeskmeldung();
	}
	
	protected String toDto_translateIst(Ppdb in, MappingContext context){
		return in.getTranslateIst();
	}
	
	protected String toEntity_translateIst(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getTranslateIst();
	}
	
	protected String toDto_translateSoll(Ppdb in, MappingContext context){
		return in.getTranslateSoll();
	}
	
	protected String toEntity_translateSoll(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getTranslateSoll();
	}
	
	/**
	 * cmCallId is a Double on both sides, so an id such as 123456.0 keeps its exact value through
	 * both directions.
	 */
	protected Double toDto_cmCallId(Ppdb in, MappingContext context){
		return in.getCmCallId();
	}
	
	protected Double toEntity_cmCallId(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getCmCallId();
	}
	
	protected Double toDto_mailstatus(Ppdb in, MappingContext context){
		return in.getMailstatus();
	}
	
	protected Double toEntity_mailstatus(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getMailstatus();
	}
	
	protected Double toDto_anzahlTage(Ppdb in, MappingContext context){
		return in.getAnzahlTage();
	}
	
	protected Double toEntity_anzahlTage(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getAnzahlTage();
	}
	
	/**
	 * farbeLeitstand crosses as a Double, not as a colour object, so 3.0 stays 3.0.
	 */
	protected Double toDto_farbeLeitstand(Ppdb in, MappingContext context){
		return in.getFarbeLeitstand();
	}
	
	protected Double toEntity_farbeLeitstand(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getFarbeLeitstand();
	}
	
	protected Double toDto_cmStatus(Ppdb in, MappingContext context){
		return in.getCmStatus();
	}
	
	protected Double toEntity_cmStatus(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getCmStatus();
	}
	
	protected Double toDto_cmZaehlerMaxText(Ppdb in, MappingContext context){
		return in.getCmZaehlerMaxText();
	}
	
	protected Double toEntity_cmZaehlerMaxText(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getCmZaehlerMaxText();
	}
	
	/**
	 * laufnummer is copied, not generated. Two dtos mapped from the same entity get the same
	 * number.
	 */
	protected Double toDto_laufnummer(Ppdb in, MappingContext context){
		return in.getLaufnummer();
	}
	
	protected Double toEntity_laufnummer(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getLaufnummer();
	}
	
	protected String toDto_teilprojekt(Ppdb in, MappingContext context){
		return in.getTeilprojekt();
	}
	
	protected String toEntity_teilprojekt(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getTeilprojekt();
	}
	
	/**
	 * The numeric ausloeserTyp and the ausloeserText string below are separate attributes.
	 * Changing one has no effect on the other during mapping.
	 */
	protected Double toDto_ausloeserTyp(Ppdb in, MappingContext context){
		return in.getAusloeserTyp();
	}
	
	protected Double toEntity_ausloeserTyp(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getAusloeserTyp();
	}
	
	protected String toDto_ausloeserText(Ppdb in, MappingContext context){
		return in.getAusloeserText();
	}
	
	protected String toEntity_ausloeserText(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getAusloeserText();
	}
	
	protected Double toDto_cxModulTyp(Ppdb in, MappingContext context){
		return in.getCxModulTyp();
	}
	
	protected Double toEntity_cxModulTyp(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getCxModulTyp();
	}
	
	protected String toDto_cxModulText(Ppdb in, MappingContext context){
		return in.getCxModulText();
	}
	
	protected String toEntity_cxModulText(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getCxModulText();
	}
	
	/**
	 * technologieTyp is a Double and technologieText a String, and each is mapped by its own
	 * method with no cross-check.
	 */
	protected Double toDto_technologieTyp(Ppdb in, MappingContext context){
		return in.getTechnologieTyp();
	}
	
	protected Double toEntity_technologieTyp(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getTechnologieTyp();
	}
	
	protected String toDto_technologieText(Ppdb in, MappingContext context){
		return in.getTechnologieText();
	}
	
	protected String toEntity_technologieText(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getTechnologieText();
	}
	
	/**
	 * risikoklasse is passed as a String reference with no validation against a fixed set of
	 * values.
	 */
	protected String toDto_risikoklasse(Ppdb in, MappingContext context){
		return in.getRisikoklasse();
	}
	
	protected String toEntity_risikoklasse(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getRisikoklasse();
	}
	
	protected String toDto_bearbeitungsfolge(Ppdb in, MappingContext context){
		return in.getBearbeitungsfolge();
	}
	
	protected String toEntity_bearbeitungsfolge(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getBearbeitungsfolge();
	}
	
	/**
	 * The planungsstart date is returned as the entity's own object, with no conversion of time
	 * zone or precision.
	 */
	protected Date toDto_planungsstart(Ppdb in, MappingContext context){
		return in.getPlanungsstart();
	}
	
	protected Date toEntity_planungsstart(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getPlanungsstart();
	}
	
	/**
	 * stunden is a boxed Double, so null stays null instead of becoming 0.0.
	 */
	protected Double toDto_stunden(Ppdb in, MappingContext context){
		return in.getStunden();
	}
	
	protected Double toEntity_stunden(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getStunden();
	}
	
	protected Double toDto_analyseEndeGesamt(Ppdb in, MappingContext context){
		return in.getAnalyseEndeGesamt();
	}
	
	protected Double toEntity_analyseEndeGesamt(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getAnalyseEndeGesamt();
	}
	
	protected Double toDto_crelease(Ppdb in, MappingContext context){
		return in.getCrelease();
	}
	
	protected Double toEntity_crelease(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getCrelease();
	}
	
	/**
	 * bemod is a Double that passes unchanged in both directions, like crelease and planungsstatus
	 * around it.
	 */
	protected Double toDto_bemod(Ppdb in, MappingContext context){
		return in.getBemod();
	}
	
	protected Double toEntity_bemod(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getBemod();
	}
	
	protected Double toDto_planungsstatus(Ppdb in, MappingContext context){
		return in.getPlanungsstatus();
	}
	
	protected Double toEntity_planungsstatus(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getPlanungsstatus();
	}
	
	/**
	 * mpVorgaenger and mpNachfolger are plain Double values here, and no other record is looked up
	 * through getToDtoMapper or the context.
	 */
	protected Double toDto_mpVorgaenger(Ppdb in, MappingContext context){
		return in.getMpVorgaenger();
	}
	
	protected Double toEntity_mpVorgaenger(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getMpVorgaenger();
	}
	
	protected Double toDto_mpNachfolger(Ppdb in, MappingContext context){
		return in.getMpNachfolger();
	}
	
	protected Double toEntity_mpNachfolger(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getMpNachfolger();
	}
	
	/**
	 * dauerReaktion is returned as stored on the entity and is not computed from any of the dates
	 * mapped above.
	 */
	protected Double toDto_dauerReaktion(Ppdb in, MappingContext context){
		return in.getDauerReaktion();
	}
	
	protected Double toEntity_dauerReaktion(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getDauerReaktion();
	}
	
	protected Double toDto_dauerCx(Ppdb in, MappingContext context){
		return in.getDauerCx();
	}
	
	protected Double toEntity_dauerCx(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getDauerCx();
	}
	
	/**
	 * The last per-attribute method pair. Its result goes to setDauerKunde, the final setter in
	 * mapToDTO.
	 */
	protected Double toDto_dauerKunde(Ppdb in, MappingContext context){
		return in.getDauerKunde();
	}
	
	/**
	 * Ends the toEntity_ chain, and like the others returns the dto getter's value with
	 * parentEntity and context unused.
	 */
	protected Double toEntity_dauerKunde(PpdbDto in, Ppdb parentEntity, MappingContext context){	
		return in.getDauerKunde();
	}
	
	/**
	 * Delegates to HashUtil.createObjectWithIdHash with PpdbDto.class as the type argument.
	 * mapToDTO passes the entity here, so the key combines the dto type with the entity being
	 * mapped.
	 */
	@Override
	public String createDtoHash(Object in) {
		return HashUtil.createObjectWithIdHash(PpdbDto.class, in);
	}
	
	/**
	 * Same as createDtoHash but with Ppdb.class. mapToEntity calls it twice per run with the dto,
	 * and the two identical calls give the key shared by both registrations.
	 */
	@Override
	public String createEntityHash(Object in){
		return HashUtil.createObjectWithIdHash(Ppdb.class, in);
	}
	
	}
