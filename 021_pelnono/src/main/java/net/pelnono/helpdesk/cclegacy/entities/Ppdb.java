/*
 * Maps one row of table COMPEX.PPDB to a JPA entity made of many nullable date, string and Double
 * columns, plus a Double key that the database assigns. Each public getter and setter first
 * rejects a disposed object. It then calls a matching _persistence_get_ or _persistence_set_
 * method, which asks EclipseLink to load the attribute when the current fetch group left it out.
 * On a write, that method also reports the old and new values to an attached change listener
 * before storing. Equality and hash code depend only on the key. The remaining members hold the
 * per-instance state EclipseLink reads and writes: cached primary key, cache key, session, fetch
 * group, listener and REST link data, together with name-based field access and shallow cloning.
 */
package net.pelnono.helpdesk.cclegacy.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Entity stored in table PPDB of schema COMPEX, with discriminator value PPDB for use in an
 * inheritance mapping. By implementing the EclipseLink persistence, fetch-group, change-tracking
 * and REST interfaces, the class lets the provider reach its state through the plain methods
 * further down. The all-warnings suppression also covers the unchecked casts and the raw List used
 * there. Field values are reached through three paths: the public accessors, the
 * _persistence_get_/_persistence_set_ pairs, and the name-based _persistence_get/_persistence_set.
 * Only the first path checks the disposed flag, and only the first two take part in fetching and
 * change events.
 */
@Entity
@Table(schema = "COMPEX", name = "PPDB")
@DiscriminatorValue(value = "PPDB")
@SuppressWarnings("all")
public class Ppdb implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
  @Transient
  @Dispose
  private boolean disposed;
  
  /**
   * Reports the flag without any guard. Callers can use it to test an instance before calling a
   * public accessor, which would otherwise throw.
   */
  @Dispose
  public boolean isDisposed() {
    return disposed;
  }
  
  /**
   * Guard at the top of each public getter and setter. It throws an unchecked RuntimeException
   * whose message appends this object's toString(). The _persistence_ methods, equals and hashCode
   * do not call it, so the provider can still read, write, compare and hash a disposed instance.
   */
  private void checkDisposed() {
    if (isDisposed()) {
      throw new java.lang.RuntimeException("Object already disposed: " + this);
    }
  }
  
  /**
   * Idempotent: a second call leaves through the early return without side effects. Only the flag
   * changes. Field values, session, listener, fetch group and cache key stay as they are, so
   * disposal affects only callers that use the public accessors.
   */
  @Dispose
  public void dispose() {
    if (isDisposed()) {
      return;
    }
    
    disposed = true;
  }
  
  /**
   * Primary key in column SEQ, filled by the database identity column on insert, so a new instance
   * holds null until its insert has run. It is a boxed Double, not an integer type. equals and
   * hashCode look only at this value, and an instance whose seq is null or 0.0 is equal only to
   * itself.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "SEQ")
  private Double seq;
  
  /**
   * Number stored as Double with a 'decimalformat' property of ten '#' digits and no fraction
   * part. Read as a java.text.DecimalFormat pattern, that would show 4711.0 as 4711, with no
   * grouping separator. The same property sits on each Double field below that repeats this
   * annotation block. The boxed type means a NULL column reads back as null.
   */
  @Column(name = "KUNDENNUMMER")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double kundennummer;
  
  @Column(name = "MELDENUMMER")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double meldenummer;
  
  @Column(name = "KURZBEZEICHNUNG")
  private String kurzbezeichnung;
  
  /**
   * TemporalType.DATE maps the field to an SQL DATE, so only the calendar day survives a round
   * trip through the table. Any time of day held in the java.util.Date is dropped when it is
   * written. Each Date field in this class uses the same mapping.
   */
  @Column(name = "GEMELDET_AM")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date gemeldetAm;
  
  /**
   * The only primitive mapped field. It starts at 0.0 and has no null state, unlike the boxed
   * fields around it. Its setter boxes values for the change event, and the name-based write path
   * unboxes whatever value it is given.
   */
  @Column(name = "UHRZEIT")
  private double uhrzeit;
  
  @Column(name = "GEMELDET_VON")
  private String gemeldetVon;
  
  @Column(name = "MODUL")
  private String modul;
  
  @Column(name = "PA_NUMMER")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double paNummer;
  
  @Column(name = "AB_PA_ERSTELLUNG")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double abPaErstellung;
  
  @Column(name = "LAND")
  private String land;
  
  @Column(name = "PRIORITAET")
  private String prioritaet;
  
  @Column(name = "KATEGORIE_KUNDE")
  private String kategorieKunde;
  
  @Column(name = "KATEGORIE_CX")
  private String kategorieCx;
  
  @Column(name = "BEARBEITER")
  private String bearbeiter;
  
  @Column(name = "PLANTERMIN")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date plantermin;
  
  @Column(name = "OK_KUNDE")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date okKunde;
  
  @Column(name = "IN_PRAXIS_SEIT")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date inPraxisSeit;
  
  @Column(name = "ERLEDIGT_AM")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date erledigtAm;
  
  @Column(name = "STARTTERMIN")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date starttermin;
  
  @Column(name = "UNTERPROJEKT")
  private String unterprojekt;
  
  @Column(name = "KATEGORIE_CX_AM")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date kategorieCxAm;
  
  @Column(name = "KATEGORIE_CX_VON")
  private String kategorieCxVon;
  
  @Column(name = "GESCHAETZT")
  private String geschaetzt;
  
  @Column(name = "SCHAETZUNG_AM")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date schaetzungAm;
  
  @Column(name = "SCHAETZUNG_VON")
  private String schaetzungVon;
  
  @Column(name = "AB_PA_REALISIERUNG")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double abPaRealisierung;
  
  @Column(name = "AB_PA_REALISIERUNG_AM")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date abPaRealisierungAm;
  
  @Column(name = "AB_PA_REALISIERUNG_VON")
  private String abPaRealisierungVon;
  
  @Column(name = "UEBERGABE")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date uebergabe;
  
  @Column(name = "UEBERGABE_VON")
  private String uebergabeVon;
  
  @Column(name = "OK_KUNDE_VON")
  private String okKundeVon;
  
  @Column(name = "TERMIN_VORSCHLAG")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date terminVorschlag;
  
  @Column(name = "BEARBEITER_KUNDE")
  private String bearbeiterKunde;
  
  @Column(name = "PRIORITAET_KUNDE")
  private String prioritaetKunde;
  
  /**
   * The Java name cstatus is stored in column STATUS. Name-based access, fetch groups and change
   * events use the string "cstatus", never the column name.
   */
  @Column(name = "STATUS")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double cstatus;
  
  /**
   * Unlike the numbered fields above, this field and the other hour and duration fields carry no
   * decimalformat property. A value such as 1.5 is held exactly as stored.
   */
  @Column(name = "AUFWAND_STD_SOLL")
  private Double aufwandStdSoll;
  
  @Column(name = "AUFWAND_STD_IST")
  private Double aufwandStdIst;
  
  @Column(name = "TERMIN_INTERN")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date terminIntern;
  
  @Column(name = "HINWEIS")
  private String hinweis;
  
  @Column(name = "TAETIGKEIT")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double taetigkeit;
  
  @Column(name = "FAKTURA_STD_IST")
  private Double fakturaStdIst;
  
  @Column(name = "WIEDERVORLAGE")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date wiedervorlage;
  
  @Column(name = "WIEDERVORLAGE_NR")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double wiedervorlageNr;
  
  /**
   * The underscore is part of the attribute name. Name-based access and fetch groups must use
   * "auswertung_1" literally, and likewise "auswertung_2" below.
   */
  @Column(name = "AUSWERTUNG_1")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double auswertung_1;
  
  @Column(name = "AUSWERTUNG_2")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double auswertung_2;
  
  @Column(name = "PS_VERSION")
  private String psVersion;
  
  @Column(name = "PS_DETAIL")
  private String psDetail;
  
  @Column(name = "PS_TESTFALL")
  private String psTestfall;
  
  @Column(name = "DATUM_LETZTER_TEXT")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date datumLetzterText;
  
  @Column(name = "ZAEHLER_MAX_TEXT")
  private Double zaehlerMaxText;
  
  @Column(name = "CM_TESTFALL")
  private String cmTestfall;
  
  @Column(name = "HELPDESKMELDUNG")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double helpdeskmeldung;
  
  @Column(name = "TRANSLATE_IST")
  private String translateIst;
  
  @Column(name = "TRANSLATE_SOLL")
  private String translateSoll;
  
  @Column(name = "CM_CALL_ID")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double cmCallId;
  
  @Column(name = "MAILSTATUS")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double mailstatus;
  
  @Column(name = "ANZAHL_TAGE")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double anzahlTage;
  
  @Column(name = "FARBE_LEITSTAND")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double farbeLeitstand;
  
  @Column(name = "CM_STATUS")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double cmStatus;
  
  @Column(name = "CM_ZAEHLER_MAX_TEXT")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double cmZaehlerMaxText;
  
  @Column(name = "LAUFNUMMER")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double laufnummer;
  
  @Column(name = "TEILPROJEKT")
  private String teilprojekt;
  
  @Column(name = "AUSLOESER_TYP")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double ausloeserTyp;
  
  @Column(name = "AUSLOESER_TEXT")
  private String ausloeserText;
  
  @Column(name = "CX_MODUL_TYP")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double cxModulTyp;
  
  @Column(name = "CX_MODUL_TEXT")
  private String cxModulText;
  
  @Column(name = "TECHNOLOGIE_TYP")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double technologieTyp;
  
  @Column(name = "TECHNOLOGIE_TEXT")
  private String technologieText;
  
  @Column(name = "RISIKOKLASSE")
  private String risikoklasse;
  
  @Column(name = "BEARBEITUNGSFOLGE")
  private String bearbeitungsfolge;
  
  @Column(name = "PLANUNGSSTART")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date planungsstart;
  
  @Column(name = "STUNDEN")
  private Double stunden;
  
  @Column(name = "ANALYSE_ENDE_GESAMT")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double analyseEndeGesamt;
  
  /**
   * The Java name crelease is stored in column RELEASE. Fetch groups and the name-based methods
   * refer to it as "crelease".
   */
  @Column(name = "RELEASE")
  private Double crelease;
  
  @Column(name = "BEMOD")
  private Double bemod;
  
  @Column(name = "PLANUNGSSTATUS")
  private Double planungsstatus;
  
  @Column(name = "MP_VORGAENGER")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double mpVorgaenger;
  
  @Column(name = "MP_NACHFOLGER")
  @Properties(properties = {
    @Property(key = "decimalformat", value = "##########")
  })
  private Double mpNachfolger;
  
  @Column(name = "DAUER_REAKTION")
  private Double dauerReaktion;
  
  @Column(name = "DAUER_CX")
  private Double dauerCx;
  
  @Column(name = "DAUER_KUNDE")
  private Double dauerKunde;
  
  static final long serialVersionUID = 7649034662452369081L;
  
  /**
   * Returns null for an instance that has not been inserted yet, because the key comes from the
   * database identity column. The call runs checkDisposed and then _persistence_get_seq, which may
   * ask EclipseLink to load the attribute first. Each public getter below follows the same two
   * steps.
   */
  public Double getSeq() {
    checkDisposed();
    return this._persistence_get_seq();
  }
  
  /**
   * Changing seq changes what equals and hashCode return. An instance held in a HashSet, or used
   * as a HashMap key, would then sit under a stale hash. Like every setter here, the change goes
   * to the tracking listener as an ordinary attribute change.
   */
  public void setSeq(final Double seq) {
    checkDisposed();
    this._persistence_set_seq(seq);
  }
  
  /**
   * Returns a boxed Double that is null for a NULL column. Auto-unboxing that result into a double
   * throws NullPointerException, which holds for each Double getter in this class.
   */
  public Double getKundennummer() {
    checkDisposed();
    return this._persistence_get_kundennummer();
  }
  
  public void setKundennummer(final Double kundennummer) {
    checkDisposed();
    this._persistence_set_kundennummer(kundennummer);
  }
  
  public Double getMeldenummer() {
    checkDisposed();
    return this._persistence_get_meldenummer();
  }
  
  public void setMeldenummer(final Double meldenummer) {
    checkDisposed();
    this._persistence_set_meldenummer(meldenummer);
  }
  
  public String getKurzbezeichnung() {
    checkDisposed();
    return this._persistence_get_kurzbezeichnung();
  }
  
  public void setKurzbezeichnung(final String kurzbezeichnung) {
    checkDisposed();
    this._persistence_set_kurzbezeichnung(kurzbezeichnung);
  }
  
  /**
   * Returns the stored Date instance itself, not a copy. Calling setTime on it changes the entity
   * without passing through the setter, so no change event reaches the listener. The same applies
   * to each Date getter.
   */
  public Date getGemeldetAm() {
    checkDisposed();
    return this._persistence_get_gemeldetAm();
  }
  
  /**
   * Stores the caller's Date reference as is. If the caller later changes that object, this entity
   * changes with it and no event is fired.
   */
  public void setGemeldetAm(final Date gemeldetAm) {
    checkDisposed();
    this._persistence_set_gemeldetAm(gemeldetAm);
  }
  
  /**
   * Returns a primitive, so unlike the neighbouring getters it never yields null. A field that was
   * never set reads 0.0.
   */
  public double getUhrzeit() {
    checkDisposed();
    return this._persistence_get_uhrzeit();
  }
  
  /**
   * Accepts any double, including NaN and the infinities, without range checks. The value is boxed
   * only to build the change event.
   */
  public void setUhrzeit(final double uhrzeit) {
    checkDisposed();
    this._persistence_set_uhrzeit(uhrzeit);
  }
  
  public String getGemeldetVon() {
    checkDisposed();
    return this._persistence_get_gemeldetVon();
  }
  
  public void setGemeldetVon(final String gemeldetVon) {
    checkDisposed();
    this._persistence_set_gemeldetVon(gemeldetVon);
  }
  
  public String getModul() {
    checkDisposed();
    return this._persistence_get_modul();
  }
  
  public void setModul(final String modul) {
    checkDisposed();
    this._persistence_set_modul(modul);
  }
  
  public Double getPaNummer() {
    checkDisposed();
    return this._persistence_get_paNummer();
  }
  
  public void setPaNummer(final Double paNummer) {
    checkDisposed();
    this._persistence_set_paNummer(paNummer);
  }
  
  public Double getAbPaErstellung() {
    checkDisposed();
    return this._persistence_get_abPaErstellung();
  }
  
  public void setAbPaErstellung(final Double abPaErstellung) {
    checkDisposed();
    this._persistence_set_abPaErstellung(abPaErstellung);
  }
  
  public String getLand() {
    checkDisposed();
    return this._persistence_get_land();
  }
  
  public void setLand(final String land) {
    checkDisposed();
    this._persistence_set_land(land);
  }
  
  public String getPrioritaet() {
    checkDisposed();
    return this._persistence_get_prioritaet();
  }
  
  public void setPrioritaet(final String prioritaet) {
    checkDisposed();
    this._persistence_set_prioritaet(prioritaet);
  }
  
  public String getKategorieKunde() {
    checkDisposed();
    return this._persistence_get_kategorieKunde();
  }
  
  public void setKategorieKunde(final String kategorieKunde) {
    checkDisposed();
    this._persistence_set_kategorieKunde(kategorieKunde);
  }
  
  public String getKategorieCx() {
    checkDisposed();
    return this._persistence_get_kategorieCx();
  }
  
  public void setKategorieCx(final String kategorieCx) {
    checkDisposed();
    this._persistence_set_kategorieCx(kategorieCx);
  }
  
  public String getBearbeiter() {
    checkDisposed();
    return this._persistence_get_bearbeiter();
  }
  
  public void setBearbeiter(final String bearbeiter) {
    checkDisposed();
    this._persistence_set_bearbeiter(bearbeiter);
  }
  
  public Date getPlantermin() {
    checkDisposed();
    return this._persistence_get_plantermin();
  }
  
  public void setPlantermin(final Date plantermin) {
    checkDisposed();
    this._persistence_set_plantermin(plantermin);
  }
  
  public Date getOkKunde() {
    checkDisposed();
    return this._persistence_get_okKunde();
  }
  
  public void setOkKunde(final Date okKunde) {
    checkDisposed();
    this._persistence_set_okKunde(okKunde);
  }
  
  public Date getInPraxisSeit() {
    checkDisposed();
    return this._persistence_get_inPraxisSeit();
  }
  
  public void setInPraxisSeit(final Date inPraxisSeit) {
    checkDisposed();
    this._persistence_set_inPraxisSeit(inPraxisSeit);
  }
  
  public Date getErledigtAm() {
    checkDisposed();
    return this._persistence_get_erledigtAm();
  }
  
  public void setErledigtAm(final Date erledigtAm) {
    checkDisposed();
    this._persistence_set_erledigtAm(erledigtAm);
  }
  
  public Date getStarttermin() {
    checkDisposed();
    return this._persistence_get_starttermin();
  }
  
  public void setStarttermin(final Date starttermin) {
    checkDisposed();
    this._persistence_set_starttermin(starttermin);
  }
  
  public String getUnterprojekt() {
    checkDisposed();
    return this._persistence_get_unterprojekt();
  }
  
  public void setUnterprojekt(final String unterprojekt) {
    checkDisposed();
    this._persistence_set_unterprojekt(unterprojekt);
  }
  
  public Date getKategorieCxAm() {
    checkDisposed();
    return this._persistence_get_kategorieCxAm();
  }
  
  public void setKategorieCxAm(final Date kategorieCxAm) {
    checkDisposed();
    this._persistence_set_kategorieCxAm(kategorieCxAm);
  }
  
  public String getKategorieCxVon() {
    checkDisposed();
    return this._persistence_get_kategorieCxVon();
  }
  
  public void setKategorieCxVon(final String kategorieCxVon) {
    checkDisposed();
    this._persistence_set_kategorieCxVon(kategorieCxVon);
  }
  
  public String getGeschaetzt() {
    checkDisposed();
    return this._persistence_get_geschaetzt();
  }
  
  public void setGeschaetzt(final String geschaetzt) {
    checkDisposed();
    this._persistence_set_geschaetzt(geschaetzt);
  }
  
  public Date getSchaetzungAm() {
    checkDisposed();
    return this._persistence_get_schaetzungAm();
  }
  
  public void setSchaetzungAm(final Date schaetzungAm) {
    checkDisposed();
    this._persistence_set_schaetzungAm(schaetzungAm);
  }
  
  public String getSchaetzungVon() {
    checkDisposed();
    return this._persistence_get_schaetzungVon();
  }
  
  public void setSchaetzungVon(final String schaetzungVon) {
    checkDisposed();
    this._persistence_set_schaetzungVon(schaetzungVon);
  }
  
  public Double getAbPaRealisierung() {
    checkDisposed();
    return this._persistence_get_abPaRealisierung();
  }
  
  public void setAbPaRealisierung(final Double abPaRealisierung) {
    checkDisposed();
    this._persistence_set_abPaRealisierung(abPaRealisierung);
  }
  
  public Date getAbPaRealisierungAm() {
    checkDisposed();
    return this._persistence_get_abPaRealisierungAm();
  }
  
  public void setAbPaRealisierungAm(final Date abPaRealisierungAm) {
    checkDisposed();
    this._persistence_set_abPaRealisierungAm(abPaRealisierungAm);
  }
  
  public String getAbPaRealisierungVon() {
    checkDisposed();
    return this._persistence_get_abPaRealisierungVon();
  }
  
  public void setAbPaRealisierungVon(final String abPaRealisierungVon) {
    checkDisposed();
    this._persistence_set_abPaRealisierungVon(abPaRealisierungVon);
  }
  
  public Date getUebergabe() {
    checkDisposed();
    return this._persistence_get_uebergabe();
  }
  
  public void setUebergabe(final Date uebergabe) {
    checkDisposed();
    this._persistence_set_uebergabe(uebergabe);
  }
  
  public String getUebergabeVon() {
    checkDisposed();
    return this._persistence_get_uebergabeVon();
  }
  
  public void setUebergabeVon(final String uebergabeVon) {
    checkDisposed();
    this._persistence_set_uebergabeVon(uebergabeVon);
  }
  
  public String getOkKundeVon() {
    checkDisposed();
    return this._persistence_get_okKundeVon();
  }
  
  public void setOkKundeVon(final String okKundeVon) {
    checkDisposed();
    this._persistence_set_okKundeVon(okKundeVon);
  }
  
  public Date getTerminVorschlag() {
    checkDisposed();
    return this._persistence_get_terminVorschlag();
  }
  
  public void setTerminVorschlag(final Date terminVorschlag) {
    checkDisposed();
    this._persistence_set_terminVorschlag(terminVorschlag);
  }
  
  public String getBearbeiterKunde() {
    checkDisposed();
    return this._persistence_get_bearbeiterKunde();
  }
  
  public void setBearbeiterKunde(final String bearbeiterKunde) {
    checkDisposed();
    this._persistence_set_bearbeiterKunde(bearbeiterKunde);
  }
  
  public String getPrioritaetKunde() {
    checkDisposed();
    return this._persistence_get_prioritaetKunde();
  }
  
  public void setPrioritaetKunde(final String prioritaetKunde) {
    checkDisposed();
    this._persistence_set_prioritaetKunde(prioritaetKunde);
  }
  
  public Double getCstatus() {
    checkDisposed();
    return this._persistence_get_cstatus();
  }
  
  public void setCstatus(final Double cstatus) {
    checkDisposed();
    this._persistence_set_cstatus(cstatus);
  }
  
  public Double getAufwandStdSoll() {
    checkDisposed();
    return this._persistence_get_aufwandStdSoll();
  }
  
  public void setAufwandStdSoll(final Double aufwandStdSoll) {
    checkDisposed();
    this._persistence_set_aufwandStdSoll(aufwandStdSoll);
  }
  
  public Double getAufwandStdIst() {
    checkDisposed();
    return this._persistence_get_aufwandStdIst();
  }
  
  public void setAufwandStdIst(final Double aufwandStdIst) {
    checkDisposed();
    this._persistence_set_aufwandStdIst(aufwandStdIst);
  }
  
  public Date getTerminIntern() {
    checkDisposed();
    return this._persistence_get_terminIntern();
  }
  
  public void setTerminIntern(final Date terminIntern) {
    checkDisposed();
    this._persistence_set_terminIntern(terminIntern);
  }
  
  public String getHinweis() {
    checkDisposed();
    return this._persistence_get_hinweis();
  }
  
  public void setHinweis(final String hinweis) {
    checkDisposed();
    this._persistence_set_hinweis(hinweis);
  }
  
  public Double getTaetigkeit() {
    checkDisposed();
    return this._persistence_get_taetigkeit();
  }
  
  public void setTaetigkeit(final Double taetigkeit) {
    checkDisposed();
    this._persistence_set_taetigkeit(taetigkeit);
  }
  
  public Double getFakturaStdIst() {
    checkDisposed();
    return this._persistence_get_fakturaStdIst();
  }
  
  public void setFakturaStdIst(final Double fakturaStdIst) {
    checkDisposed();
    this._persistence_set_fakturaStdIst(fakturaStdIst);
  }
  
  public Date getWiedervorlage() {
    checkDisposed();
    return this._persistence_get_wiedervorlage();
  }
  
  public void setWiedervorlage(final Date wiedervorlage) {
    checkDisposed();
    this._persistence_set_wiedervorlage(wiedervorlage);
  }
  
  public Double getWiedervorlageNr() {
    checkDisposed();
    return this._persistence_get_wiedervorlageNr();
  }
  
  public void setWiedervorlageNr(final Double wiedervorlageNr) {
    checkDisposed();
    this._persistence_set_wiedervorlageNr(wiedervorlageNr);
  }
  
  public Double getAuswertung_1() {
    checkDisposed();
    return this._persistence_get_auswertung_1();
  }
  
  public void setAuswertung_1(final Double auswertung_1) {
    checkDisposed();
    this._persistence_set_auswertung_1(auswertung_1);
  }
  
  public Double getAuswertung_2() {
    checkDisposed();
    return this._persistence_get_auswertung_2();
  }
  
  public void setAuswertung_2(final Double auswertung_2) {
    checkDisposed();
    this._persistence_set_auswertung_2(auswertung_2);
  }
  
  public String getPsVersion() {
    checkDisposed();
    return this._persistence_get_psVersion();
  }
  
  public void setPsVersion(final String psVersion) {
    checkDisposed();
    this._persistence_set_psVersion(psVersion);
  }
  
  public String getPsDetail() {
    checkDisposed();
    return this._persistence_get_psDetail();
  }
  
  public void setPsDetail(final String psDetail) {
    checkDisposed();
    this._persistence_set_psDetail(psDetail);
  }
  
  public String getPsTestfall() {
    checkDisposed();
    return this._persistence_get_psTestfall();
  }
  
  public void setPsTestfall(final String psTestfall) {
    checkDisposed();
    this._persistence_set_psTestfall(psTestfall);
  }
  
  public Date getDatumLetzterText() {
    checkDisposed();
    return this._persistence_get_datumLetzterText();
  }
  
  public void setDatumLetzterText(final Date datumLetzterText) {
    checkDisposed();
    this._persistence_set_datumLetzterText(datumLetzterText);
  }
  
  public Double getZaehlerMaxText() {
    checkDisposed();
    return this._persistence_get_zaehlerMaxText();
  }
  
  public void setZaehlerMaxText(final Double zaehlerMaxText) {
    checkDisposed();
    this._persistence_set_zaehlerMaxText(zaehlerMaxText);
  }
  
  public String getCmTestfall() {
    checkDisposed();
    return this._persistence_get_cmTestfall();
  }
  
  public void setCmTestfall(final String cmTestfall) {
    checkDisposed();
    this._persistence_set_cmTestfall(cmTestfall);
  }
  
  public Double getHelpdeskmeldung() {
    checkDisposed();
    return this._persistence_get_helpdeskmeldung();
  }
  
  public void setHelpdeskmeldung(final Double helpdeskmeldung) {
    checkDisposed();
    this._persistence_set_helpdeskmeldung(helpdeskmeldung);
  }
  
  public String getTranslateIst() {
    checkDisposed();
    return this._persistence_get_translateIst();
  }
  
  public void setTranslateIst(final String translateIst) {
    checkDisposed();
    this._persistence_set_translateIst(translateIst);
  }
  
  public String getTranslateSoll() {
    checkDisposed();
    return this._persistence_get_translateSoll();
  }
  
  public void setTranslateSoll(final String translateSoll) {
    checkDisposed();
    this._persistence_set_translateSoll(translateSoll);
  }
  
  public Double getCmCallId() {
    checkDisposed();
    return this._persistence_get_cmCallId();
  }
  
  public void setCmCallId(final Double cmCallId) {
    checkDisposed();
    this._persistence_set_cmCallId(cmCallId);
  }
  
  public Double getMailstatus() {
    checkDisposed();
    return this._persistence_get_mailstatus();
  }
  
  public void setMailstatus(final Double mailstatus) {
    checkDisposed();
    this._persistence_set_mailstatus(mailstatus);
  }
  
  public Double getAnzahlTage() {
    checkDisposed();
    return this._persistence_get_anzahlTage();
  }
  
  public void setAnzahlTage(final Double anzahlTage) {
    checkDisposed();
    this._persistence_set_anzahlTage(anzahlTage);
  }
  
  public Double getFarbeLeitstand() {
    checkDisposed();
    return this._persistence_get_farbeLeitstand();
  }
  
  public void setFarbeLeitstand(final Double farbeLeitstand) {
    checkDisposed();
    this._persistence_set_farbeLeitstand(farbeLeitstand);
  }
  
  public Double getCmStatus() {
    checkDisposed();
    return this._persistence_get_cmStatus();
  }
  
  public void setCmStatus(final Double cmStatus) {
    checkDisposed();
    this._persistence_set_cmStatus(cmStatus);
  }
  
  public Double getCmZaehlerMaxText() {
    checkDisposed();
    return this._persistence_get_cmZaehlerMaxText();
  }
  
  public void setCmZaehlerMaxText(final Double cmZaehlerMaxText) {
    checkDisposed();
    this._persistence_set_cmZaehlerMaxText(cmZaehlerMaxText);
  }
  
  public Double getLaufnummer() {
    checkDisposed();
    return this._persistence_get_laufnummer();
  }
  
  public void setLaufnummer(final Double laufnummer) {
    checkDisposed();
    this._persistence_set_laufnummer(laufnummer);
  }
  
  public String getTeilprojekt() {
    checkDisposed();
    return this._persistence_get_teilprojekt();
  }
  
  public void setTeilprojekt(final String teilprojekt) {
    checkDisposed();
    this._persistence_set_teilprojekt(teilprojekt);
  }
  
  public Double getAusloeserTyp() {
    checkDisposed();
    return this._persistence_get_ausloeserTyp();
  }
  
  public void setAusloeserTyp(final Double ausloeserTyp) {
    checkDisposed();
    this._persistence_set_ausloeserTyp(ausloeserTyp);
  }
  
  public String getAusloeserText() {
    checkDisposed();
    return this._persistence_get_ausloeserText();
  }
  
  public void setAusloeserText(final String ausloeserText) {
    checkDisposed();
    this._persistence_set_ausloeserText(ausloeserText);
  }
  
  public Double getCxModulTyp() {
    checkDisposed();
    return this._persistence_get_cxModulTyp();
  }
  
  public void setCxModulTyp(final Double cxModulTyp) {
    checkDisposed();
    this._persistence_set_cxModulTyp(cxModulTyp);
  }
  
  public String getCxModulText() {
    checkDisposed();
    return this._persistence_get_cxModulText();
  }
  
  public void setCxModulText(final String cxModulText) {
    checkDisposed();
    this._persistence_set_cxModulText(cxModulText);
  }
  
  public Double getTechnologieTyp() {
    checkDisposed();
    return this._persistence_get_technologieTyp();
  }
  
  public void setTechnologieTyp(final Double technologieTyp) {
    checkDisposed();
    this._persistence_set_technologieTyp(technologieTyp);
  }
  
  public String getTechnologieText() {
    checkDisposed();
    return this._persistence_get_technologieText();
  }
  
  public void setTechnologieText(final String technologieText) {
    checkDisposed();
    this._persistence_set_technologieText(technologieText);
  }
  
  public String getRisikoklasse() {
    checkDisposed();
    return this._persistence_get_risikoklasse();
  }
  
  public void setRisikoklasse(final String risikoklasse) {
    checkDisposed();
    this._persistence_set_risikoklasse(risikoklasse);
  }
  
  public String getBearbeitungsfolge() {
    checkDisposed();
    return this._persistence_get_bearbeitungsfolge();
  }
  
  public void setBearbeitungsfolge(final String bearbeitungsfolge) {
    checkDisposed();
    this._persistence_set_bearbeitungsfolge(bearbeitungsfolge);
  }
  
  public Date getPlanungsstart() {
    checkDisposed();
    return this._persistence_get_planungsstart();
  }
  
  public void setPlanungsstart(final Date planungsstart) {
    checkDisposed();
    this._persistence_set_planungsstart(planungsstart);
  }
  
  public Double getStunden() {
    checkDisposed();
    return this._persistence_get_stunden();
  }
  
  public void setStunden(final Double stunden) {
    checkDisposed();
    this._persistence_set_stunden(stunden);
  }
  
  public Double getAnalyseEndeGesamt() {
    checkDisposed();
    return this._persistence_get_analyseEndeGesamt();
  }
  
  public void setAnalyseEndeGesamt(final Double analyseEndeGesamt) {
    checkDisposed();
    this._persistence_set_analyseEndeGesamt(analyseEndeGesamt);
  }
  
  public Double getCrelease() {
    checkDisposed();
    return this._persistence_get_crelease();
  }
  
  public void setCrelease(final Double crelease) {
    checkDisposed();
    this._persistence_set_crelease(crelease);
  }
  
  public Double getBemod() {
    checkDisposed();
    return this._persistence_get_bemod();
  }
  
  public void setBemod(final Double bemod) {
    checkDisposed();
    this._persistence_set_bemod(bemod);
  }
  
  public Double getPlanungsstatus() {
    checkDisposed();
    return this._persistence_get_planungsstatus();
  }
  
  public void setPlanungsstatus(final Double planungsstatus) {
    checkDisposed();
    this._persistence_set_planungsstatus(planungsstatus);
  }
  
  public Double getMpVorgaenger() {
    checkDisposed();
    return this._persistence_get_mpVorgaenger();
  }
  
  public void setMpVorgaenger(final Double mpVorgaenger) {
    checkDisposed();
    this._persistence_set_mpVorgaenger(mpVorgaenger);
  }
  
  public Double getMpNachfolger() {
    checkDisposed();
    return this._persistence_get_mpNachfolger();
  }
  
  public void setMpNachfolger(final Double mpNachfolger) {
    checkDisposed();
    this._persistence_set_mpNachfolger(mpNachfolger);
  }
  
  public Double getDauerReaktion() {
    checkDisposed();
    return this._persistence_get_dauerReaktion();
  }
  
  public void setDauerReaktion(final Double dauerReaktion) {
    checkDisposed();
    this._persistence_set_dauerReaktion(dauerReaktion);
  }
  
  public Double getDauerCx() {
    checkDisposed();
    return this._persistence_get_dauerCx();
  }
  
  public void setDauerCx(final Double dauerCx) {
    checkDisposed();
    this._persistence_set_dauerCx(dauerCx);
  }
  
  public Double getDauerKunde() {
    checkDisposed();
    return this._persistence_get_dauerKunde();
  }
  
  /**
   * As with the other setters, passing a value equal to the current one still runs the fetch
   * check. The change event is skipped only when the old and new references are identical, so a
   * distinct Double object that equals the stored one still fires.
   */
  public void setDauerKunde(final Double dauerKunde) {
    checkDisposed();
    this._persistence_set_dauerKunde(dauerKunde);
  }
  
  /**
   * Carries the logic behind equals(). The same reference gives true. A null argument or a
   * different runtime class, including a subclass, gives false. Otherwise both instances must hold
   * the same non-null seq that is not zero. For example, seq 12.0 against 12.0 gives true, 0.0
   * against 0.0 gives false, and null against null gives false even if every other column matches.
   * The seq is read through _persistence_get_seq, so the fetch check runs but the disposed check
   * does not.
   */
  public boolean equalVersions(final Object obj) {
    boolean _xblockexpression = false;
    {
      // Identity shortcut: an instance equals itself even with a null or zero seq, which the key
      // test below would reject.
      if ((this == obj)) {
        return true;
      }
      if ((obj == null)) {
        return false;
      }
      // getClass() is used instead of instanceof, so an instance of a subclass never equals a
      // plain Ppdb. That keeps the relation symmetric across the class hierarchy.
      if ((this.getClass() != obj.getClass())) {
        return false;
      }
      // The class check above guarantees this cast succeeds.
      final Ppdb other = ((Ppdb) obj);
      boolean result = false;
      // Objects.equals relies on Double.equals, which compares bit patterns: 0.0 and -0.0 differ,
      // and NaN equals NaN. Once the two values are equal, the zero clause reduces to seq != 0. So
      // an instance whose seq was set to 0.0 before insert equals only itself. Each seq read here
      // runs the fetch check again.
      if ((this._persistence_get_seq() != null && Objects.equals(this._persistence_get_seq(), other._persistence_get_seq()) && ((other._persistence_get_seq().doubleValue() != 0 || this._persistence_get_seq().doubleValue() != 0)))) {
        result = true;
      }
      // result starts false and only the key branch sets it true. An instance without a usable key
      // is therefore unequal to every other object.
      _xblockexpression = (result);
    }
    return _xblockexpression;
  }
  
  /**
   * Delegates entirely to equalVersions, so two rows are equal by key alone and no other column is
   * compared.
   */
  @Override
  public boolean equals(final Object obj) {
    return equalVersions(obj);
  }
  
  /**
   * Depends only on seq, so instances that are equal by key hash alike. A null seq gives 31 * 1 +
   * 0 = 31. A seq of 12.0 gives 31 + Double.valueOf(12.0).hashCode(). All unsaved instances share
   * 31 until their key is set, and then the value changes.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this._persistence_get_seq() == null) ? 0 : this._persistence_get_seq().hashCode());
    return result;
  }
  
  /**
   * JPA lifecycle callback that the provider invokes just before this entity is removed.
   */
  @PreRemove
  protected void preRemove() {
    ;
  }
  
  /**
   * Called on a shallow copy to detach it from the source's provider state. It clears the change
   * listener, so setters on the copy report nothing, and the fetch group, so every attribute of
   * the copy counts as fetched. It also clears the session and the cached primary key. Mapped
   * fields, the cache key, the relationship and link data, and the disposed flag keep the values
   * copied from the source. It returns the same object.
   */
  public Object _persistence_post_clone() {
    this._persistence_listener = null;
    this._persistence_fetchGroup = null;
    this._persistence_session = null;
    this._persistence_primaryKey = null;
    return this;
  }
  
  /**
   * Object.clone copies the fields one by one and shares the objects they refer to, such as the
   * Date instances, with the source. The class implements Cloneable, so CloneNotSupportedException
   * is not expected. Any Throwable caught is rethrown unchanged through sneakyThrow, without
   * wrapping.
   */
  public Object _persistence_shallow_clone() {
    try {
      return super.clone();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }
  
  /**
   * Primary key object cached by the provider, held apart from seq. The transient keyword keeps it
   * out of Java serialization, and _persistence_post_clone resets it to null.
   */
  protected transient Object _persistence_primaryKey;
  
  public Object _persistence_getId() {
    return this._persistence_primaryKey;
  }
  
  /**
   * Stores whatever key object the provider supplies. Nothing here ties it to seq, so the two can
   * hold different values.
   */
  public void _persistence_setId(final Object primaryKey) {
    this._persistence_primaryKey = primaryKey;
  }
  
  /**
   * CacheKey linking this instance to its entry in EclipseLink's identity map. It is transient for
   * Java serialization but not cleared by _persistence_post_clone, so a clone keeps the source's
   * key.
   */
  protected transient CacheKey _persistence_cacheKey;
  
  public CacheKey _persistence_getCacheKey() {
    return this._persistence_cacheKey;
  }
  
  public void _persistence_setCacheKey(final CacheKey key) {
    this._persistence_cacheKey = key;
  }
  
  /**
   * Factory for new instances. The source argument is ignored, and the result has all fields at
   * their defaults: nulls, 0.0 for uhrzeit, and not disposed.
   */
  public Object _persistence_new(final PersistenceObject source) {
    return new Ppdb();
  }
  
  /**
   * Name-based read of a mapped field that skips the disposed check, the fetch check and change
   * events. Names are compared with ==, so only the same String instance matches. String literals
   * and their interned equals qualify, but a string built at run time, for example by
   * concatenation, does not unless it is interned. A name that matches no branch returns null, the
   * same result as a NULL column.
   */
  public Object _persistence_get(final String name) {
    if ((name == "erledigtAm")) {
      return this.erledigtAm;
    } else if ((name == "abPaRealisierungVon")) {
      return this.abPaRealisierungVon;
    } else if ((name == "cmTestfall")) {
      return this.cmTestfall;
    } else if ((name == "teilprojekt")) {
      return this.teilprojekt;
    } else if ((name == "okKunde")) {
      return this.okKunde;
    } else if ((name == "psDetail")) {
      return this.psDetail;
    } else if ((name == "helpdeskmeldung")) {
      return this.helpdeskmeldung;
    } else if ((name == "plantermin")) {
      return this.plantermin;
    } else if ((name == "uebergabe")) {
      return this.uebergabe;
    } else if ((name == "datumLetzterText")) {
      return this.datumLetzterText;
    } else if ((name == "dauerCx")) {
      return this.dauerCx;
    } else if ((name == "psVersion")) {
      return this.psVersion;
    } else if ((name == "stunden")) {
      return this.stunden;
    } else if ((name == "abPaErstellung")) {
      return this.abPaErstellung;
    } else if ((name == "uebergabeVon")) {
      return this.uebergabeVon;
    } else if ((name == "mailstatus")) {
      return this.mailstatus;
    } else if ((name == "taetigkeit")) {
      return this.taetigkeit;
    } else if ((name == "gemeldetAm")) {
      return this.gemeldetAm;
    } else if ((name == "cxModulTyp")) {
      return this.cxModulTyp;
    } else if ((name == "translateSoll")) {
      return this.translateSoll;
    } else if ((name == "dauerReaktion")) {
      return this.dauerReaktion;
    } else if ((name == "paNummer")) {
      return this.paNummer;
    } else if ((name == "anzahlTage")) {
      return this.anzahlTage;
    } else if ((name == "bearbeitungsfolge")) {
      return this.bearbeitungsfolge;
    } else if ((name == "auswertung_2")) {
      return this.auswertung_2;
    } else if ((name == "auswertung_1")) {
      return this.auswertung_1;
    } else if ((name == "modul")) {
      return this.modul;
    } else if ((name == "translateIst")) {
      return this.translateIst;
    } else if ((name == "analyseEndeGesamt")) {
      return this.analyseEndeGesamt;
    } else if ((name == "kundennummer")) {
      return this.kundennummer;
    } else if ((name == "inPraxisSeit")) {
      return this.inPraxisSeit;
    } else if ((name == "starttermin")) {
      return this.starttermin;
    } else if ((name == "cmStatus")) {
      return this.cmStatus;
    } else if ((name == "terminIntern")) {
      return this.terminIntern;
    } else if ((name == "wiedervorlageNr")) {
      return this.wiedervorlageNr;
    } else if ((name == "cxModulText")) {
      return this.cxModulText;
    } else if ((name == "abPaRealisierungAm")) {
      return this.abPaRealisierungAm;
    } else if ((name == "risikoklasse")) {
      return this.risikoklasse;
    } else if ((name == "kurzbezeichnung")) {
      return this.kurzbezeichnung;
    } else if ((name == "schaetzungVon")) {
      return this.schaetzungVon;
    } else if ((name == "wiedervorlage")) {
      return this.wiedervorlage;
    } else if ((name == "unterprojekt")) {
      return this.unterprojekt;
    } else if ((name == "prioritaetKunde")) {
      return this.prioritaetKunde;
    } else if ((name == "laufnummer")) {
      return this.laufnummer;
    } else if ((name == "dauerKunde")) {
      return this.dauerKunde;
    } else if ((name == "farbeLeitstand")) {
      return this.farbeLeitstand;
    } else if ((name == "mpVorgaenger")) {
      return this.mpVorgaenger;
    } else if ((name == "zaehlerMaxText")) {
      return this.zaehlerMaxText;
    } else if ((name == "cstatus")) {
      return this.cstatus;
    } else if ((name == "okKundeVon")) {
      return this.okKundeVon;
    } else if ((name == "ausloeserTyp")) {
      return this.ausloeserTyp;
    } else if ((name == "schaetzungAm")) {
      return this.schaetzungAm;
    } else if ((name == "bemod")) {
      return this.bemod;
    } else if ((name == "terminVorschlag")) {
      return this.terminVorschlag;
    } else if ((name == "planungsstatus")) {
      return this.planungsstatus;
    } else if ((name == "cmZaehlerMaxText")) {
      return this.cmZaehlerMaxText;
    } else if ((name == "technologieText")) {
      return this.technologieText;
    } else if ((name == "crelease")) {
      return this.crelease;
    } else if ((name == "kategorieCx")) {
      return this.kategorieCx;
    } else if ((name == "aufwandStdIst")) {
      return this.aufwandStdIst;
    } else if ((name == "psTestfall")) {
      return this.psTestfall;
    } else if ((name == "planungsstart")) {
      return this.planungsstart;
    } else if ((name == "land")) {
      return this.land;
    } else if ((name == "fakturaStdIst")) {
      return this.fakturaStdIst;
    } else if ((name == "cmCallId")) {
      return this.cmCallId;
    } else if ((name == "kategorieCxAm")) {
      return this.kategorieCxAm;
    } else if ((name == "seq")) {
      return this.seq;
    } else if ((name == "kategorieCxVon")) {
      return this.kategorieCxVon;
    } else if ((name == "bearbeiterKunde")) {
      return this.bearbeiterKunde;
    } else if ((name == "uhrzeit")) {
      // The primitive is autoboxed to a Double here, because this method returns Object.
      return this.uhrzeit;
    } else if ((name == "geschaetzt")) {
      return this.geschaetzt;
    } else if ((name == "prioritaet")) {
      return this.prioritaet;
    } else if ((name == "ausloeserText")) {
      return this.ausloeserText;
    } else if ((name == "technologieTyp")) {
      return this.technologieTyp;
    } else if ((name == "abPaRealisierung")) {
      return this.abPaRealisierung;
    } else if ((name == "meldenummer")) {
      return this.meldenummer;
    } else if ((name == "mpNachfolger")) {
      return this.mpNachfolger;
    } else if ((name == "kategorieKunde")) {
      return this.kategorieKunde;
    } else if ((name == "gemeldetVon")) {
      return this.gemeldetVon;
    } else if ((name == "bearbeiter")) {
      return this.bearbeiter;
    } else if ((name == "aufwandStdSoll")) {
      return this.aufwandStdSoll;
    } else if ((name == "hinweis")) {
      return this.hinweis;
    }
    // Reached when no branch matched. The method does not throw for an unknown name.
    return null;
  }
  
  /**
   * Name-based write that assigns the field directly, with no disposed check, fetch check or
   * change event. A change made here is never reported to the listener. Each branch casts value to
   * the field's type, so a value of the wrong type throws ClassCastException. An unknown name, or
   * one that fails the == identity match described for _persistence_get, is ignored and nothing is
   * written.
   */
  public void _persistence_set(final String name, final Object value) {
    if ((name == "erledigtAm")) {
      // Date branches also accept java.sql.Date and java.sql.Timestamp, since both extend
      // java.util.Date.
      this.erledigtAm = (Date)value;
      return;
    } else if ((name == "abPaRealisierungVon")) {
      this.abPaRealisierungVon = (String)value;
      return;
    } else if ((name == "cmTestfall")) {
      this.cmTestfall = (String)value;
      return;
    } else if ((name == "teilprojekt")) {
      this.teilprojekt = (String)value;
      return;
    } else if ((name == "okKunde")) {
      this.okKunde = (Date)value;
      return;
    } else if ((name == "psDetail")) {
      this.psDetail = (String)value;
      return;
    } else if ((name == "helpdeskmeldung")) {
      this.helpdeskmeldung = (Double)value;
      return;
    } else if ((name == "plantermin")) {
      this.plantermin = (Date)value;
      return;
    } else if ((name == "uebergabe")) {
      this.uebergabe = (Date)value;
      return;
    } else if ((name == "datumLetzterText")) {
      this.datumLetzterText = (Date)value;
      return;
    } else if ((name == "dauerCx")) {
      this.dauerCx = (Double)value;
      return;
    } else if ((name == "psVersion")) {
      this.psVersion = (String)value;
      return;
    } else if ((name == "stunden")) {
      this.stunden = (Double)value;
      return;
    } else if ((name == "abPaErstellung")) {
      this.abPaErstellung = (Double)value;
      return;
    } else if ((name == "uebergabeVon")) {
      this.uebergabeVon = (String)value;
      return;
    } else if ((name == "mailstatus")) {
      this.mailstatus = (Double)value;
      return;
    } else if ((name == "taetigkeit")) {
      this.taetigkeit = (Double)value;
      return;
    } else if ((name == "gemeldetAm")) {
      this.gemeldetAm = (Date)value;
      return;
    } else if ((name == "cxModulTyp")) {
      this.cxModulTyp = (Double)value;
      return;
    } else if ((name == "translateSoll")) {
      this.translateSoll = (String)value;
      return;
    } else if ((name == "dauerReaktion")) {
      this.dauerReaktion = (Double)value;
      return;
    } else if ((name == "paNummer")) {
      this.paNummer = (Double)value;
      return;
    } else if ((name == "anzahlTage")) {
      this.anzahlTage = (Double)value;
      return;
    } else if ((name == "bearbeitungsfolge")) {
      this.bearbeitungsfolge = (String)value;
      return;
    } else if ((name == "auswertung_2")) {
      this.auswertung_2 = (Double)value;
      return;
    } else if ((name == "auswertung_1")) {
      this.auswertung_1 = (Double)value;
      return;
    } else if ((name == "modul")) {
      this.modul = (String)value;
      return;
    } else if ((name == "translateIst")) {
      this.translateIst = (String)value;
      return;
    } else if ((name == "analyseEndeGesamt")) {
      this.analyseEndeGesamt = (Double)value;
      return;
    } else if ((name == "kundennummer")) {
      this.kundennummer = (Double)value;
      return;
    } else if ((name == "inPraxisSeit")) {
      this.inPraxisSeit = (Date)value;
      return;
    } else if ((name == "starttermin")) {
      this.starttermin = (Date)value;
      return;
    } else if ((name == "cmStatus")) {
      this.cmStatus = (Double)value;
      return;
    } else if ((name == "terminIntern")) {
      this.terminIntern = (Date)value;
      return;
    } else if ((name == "wiedervorlageNr")) {
      this.wiedervorlageNr = (Double)value;
      return;
    } else if ((name == "cxModulText")) {
      this.cxModulText = (String)value;
      return;
    } else if ((name == "abPaRealisierungAm")) {
      this.abPaRealisierungAm = (Date)value;
      return;
    } else if ((name == "risikoklasse")) {
      this.risikoklasse = (String)value;
      return;
    } else if ((name == "kurzbezeichnung")) {
      this.kurzbezeichnung = (String)value;
      return;
    } else if ((name == "schaetzungVon")) {
      this.schaetzungVon = (String)value;
      return;
    } else if ((name == "wiedervorlage")) {
      this.wiedervorlage = (Date)value;
      return;
    } else if ((name == "unterprojekt")) {
      this.unterprojekt = (String)value;
      return;
    } else if ((name == "prioritaetKunde")) {
      this.prioritaetKunde = (String)value;
      return;
    } else if ((name == "laufnummer")) {
      this.laufnummer = (Double)value;
      return;
    } else if ((name == "dauerKunde")) {
      this.dauerKunde = (Double)value;
      return;
    } else if ((name == "farbeLeitstand")) {
      this.farbeLeitstand = (Double)value;
      return;
    } else if ((name == "mpVorgaenger")) {
      this.mpVorgaenger = (Double)value;
      return;
    } else if ((name == "zaehlerMaxText")) {
      this.zaehlerMaxText = (Double)value;
      return;
    } else if ((name == "cstatus")) {
      this.cstatus = (Double)value;
      return;
    } else if ((name == "okKundeVon")) {
      this.okKundeVon = (String)value;
      return;
    } else if ((name == "ausloeserTyp")) {
      this.ausloeserTyp = (Double)value;
      return;
    } else if ((name == "schaetzungAm")) {
      this.schaetzungAm = (Date)value;
      return;
    } else if ((name == "bemod")) {
      this.bemod = (Double)value;
      return;
    } else if ((name == "terminVorschlag")) {
      this.terminVorschlag = (Date)value;
      return;
    } else if ((name == "planungsstatus")) {
      this.planungsstatus = (Double)value;
      return;
    } else if ((name == "cmZaehlerMaxText")) {
      this.cmZaehlerMaxText = (Double)value;
      return;
    } else if ((name == "technologieText")) {
      this.technologieText = (String)value;
      return;
    } else if ((name == "crelease")) {
      this.crelease = (Double)value;
      return;
    } else if ((name == "kategorieCx")) {
      this.kategorieCx = (String)value;
      return;
    } else if ((name == "aufwandStdIst")) {
      this.aufwandStdIst = (Double)value;
      return;
    } else if ((name == "psTestfall")) {
      this.psTestfall = (String)value;
      return;
    } else if ((name == "planungsstart")) {
      this.planungsstart = (Date)value;
      return;
    } else if ((name == "land")) {
      this.land = (String)value;
      return;
    } else if ((name == "fakturaStdIst")) {
      this.fakturaStdIst = (Double)value;
      return;
    } else if ((name == "cmCallId")) {
      this.cmCallId = (Double)value;
      return;
    } else if ((name == "kategorieCxAm")) {
      this.kategorieCxAm = (Date)value;
      return;
    } else if ((name == "seq")) {
      // Writing the key here changes equals and hashCode without any event being fired.
      this.seq = (Double)value;
      return;
    } else if ((name == "kategorieCxVon")) {
      this.kategorieCxVon = (String)value;
      return;
    } else if ((name == "bearbeiterKunde")) {
      this.bearbeiterKunde = (String)value;
      return;
    } else if ((name == "uhrzeit")) {
      // The cast unboxes value, so it must be a Double. A null value throws NullPointerException,
      // and an Integer or any other type throws ClassCastException.
      this.uhrzeit = (double)value;
      return;
    } else if ((name == "geschaetzt")) {
      this.geschaetzt = (String)value;
      return;
    } else if ((name == "prioritaet")) {
      this.prioritaet = (String)value;
      return;
    } else if ((name == "ausloeserText")) {
      this.ausloeserText = (String)value;
      return;
    } else if ((name == "technologieTyp")) {
      this.technologieTyp = (Double)value;
      return;
    } else if ((name == "abPaRealisierung")) {
      this.abPaRealisierung = (Double)value;
      return;
    } else if ((name == "meldenummer")) {
      this.meldenummer = (Double)value;
      return;
    } else if ((name == "mpNachfolger")) {
      this.mpNachfolger = (Double)value;
      return;
    } else if ((name == "kategorieKunde")) {
      this.kategorieKunde = (String)value;
      return;
    } else if ((name == "gemeldetVon")) {
      this.gemeldetVon = (String)value;
      return;
    } else if ((name == "bearbeiter")) {
      this.bearbeiter = (String)value;
      return;
    } else if ((name == "aufwandStdSoll")) {
      this.aufwandStdSoll = (Double)value;
      return;
    } else if ((name == "hinweis")) {
      this.hinweis = (String)value;
      return;
    }
  }
  
  /**
   * checkFetched lets EclipseLink load the attribute first when a partial fetch group left it out.
   * With no fetch group, the field is returned directly. Each _persistence_get_ method below
   * follows this pattern.
   */
  public Date _persistence_get_erledigtAm() {
    this._persistence_checkFetched("erledigtAm");
    return this.erledigtAm;
  }
  
  /**
   * Order matters: the fetch check runs before the old value is read for the event, so the
   * listener gets the loaded value rather than an unloaded null. The event fires before the
   * assignment. Each _persistence_set_ method below keeps this order.
   */
  public void _persistence_set_erledigtAm(final Date erledigtAm) {
    this._persistence_checkFetchedForSet("erledigtAm");
    this._persistence_propertyChange("erledigtAm", this.erledigtAm, erledigtAm);
    this.erledigtAm = erledigtAm;
  }
  
  public String _persistence_get_abPaRealisierungVon() {
    this._persistence_checkFetched("abPaRealisierungVon");
    return this.abPaRealisierungVon;
  }
  
  public void _persistence_set_abPaRealisierungVon(final String abPaRealisierungVon) {
    this._persistence_checkFetchedForSet("abPaRealisierungVon");
    this._persistence_propertyChange("abPaRealisierungVon", this.abPaRealisierungVon, abPaRealisierungVon);
    this.abPaRealisierungVon = abPaRealisierungVon;
  }
  
  public String _persistence_get_cmTestfall() {
    this._persistence_checkFetched("cmTestfall");
    return this.cmTestfall;
  }
  
  public void _persistence_set_cmTestfall(final String cmTestfall) {
    this._persistence_checkFetchedForSet("cmTestfall");
    this._persistence_propertyChange("cmTestfall", this.cmTestfall, cmTestfall);
    this.cmTestfall = cmTestfall;
  }
  
  public String _persistence_get_teilprojekt() {
    this._persistence_checkFetched("teilprojekt");
    return this.teilprojekt;
  }
  
  public void _persistence_set_teilprojekt(final String teilprojekt) {
    this._persistence_checkFetchedForSet("teilprojekt");
    this._persistence_propertyChange("teilprojekt", this.teilprojekt, teilprojekt);
    this.teilprojekt = teilprojekt;
  }
  
  public Date _persistence_get_okKunde() {
    this._persistence_checkFetched("okKunde");
    return this.okKunde;
  }
  
  public void _persistence_set_okKunde(final Date okKunde) {
    this._persistence_checkFetchedForSet("okKunde");
    this._persistence_propertyChange("okKunde", this.okKunde, okKunde);
    this.okKunde = okKunde;
  }
  
  public String _persistence_get_psDetail() {
    this._persistence_checkFetched("psDetail");
    return this.psDetail;
  }
  
  public void _persistence_set_psDetail(final String psDetail) {
    this._persistence_checkFetchedForSet("psDetail");
    this._persistence_propertyChange("psDetail", this.psDetail, psDetail);
    this.psDetail = psDetail;
  }
  
  public Double _persistence_get_helpdeskmeldung() {
    this._persistence_checkFetched("helpdeskmeldung");
    return this.helpdeskmeldung;
  }
  
  public void _persistence_set_helpdeskmeldung(final Double helpdeskmeldung) {
    this._persistence_checkFetchedForSet("helpdeskmeldung");
    this._persistence_propertyChange("helpdeskmeldung", this.helpdeskmeldung, helpdeskmeldung);
    this.helpdeskmeldung = helpdeskmeldung;
  }
  
  public Date _persistence_get_plantermin() {
    this._persistence_checkFetched("plantermin");
    return this.plantermin;
  }
  
  public void _persistence_set_plantermin(final Date plantermin) {
    this._persistence_checkFetchedForSet("plantermin");
    this._persistence_propertyChange("plantermin", this.plantermin, plantermin);
    this.plantermin = plantermin;
  }
  
  public Date _persistence_get_uebergabe() {
    this._persistence_checkFetched("uebergabe");
    return this.uebergabe;
  }
  
  public void _persistence_set_uebergabe(final Date uebergabe) {
    this._persistence_checkFetchedForSet("uebergabe");
    this._persistence_propertyChange("uebergabe", this.uebergabe, uebergabe);
    this.uebergabe = uebergabe;
  }
  
  public Date _persistence_get_datumLetzterText() {
    this._persistence_checkFetched("datumLetzterText");
    return this.datumLetzterText;
  }
  
  public void _persistence_set_datumLetzterText(final Date datumLetzterText) {
    this._persistence_checkFetchedForSet("datumLetzterText");
    this._persistence_propertyChange("datumLetzterText", this.datumLetzterText, datumLetzterText);
    this.datumLetzterText = datumLetzterText;
  }
  
  public Double _persistence_get_dauerCx() {
    this._persistence_checkFetched("dauerCx");
    return this.dauerCx;
  }
  
  public void _persistence_set_dauerCx(final Double dauerCx) {
    this._persistence_checkFetchedForSet("dauerCx");
    this._persistence_propertyChange("dauerCx", this.dauerCx, dauerCx);
    this.dauerCx = dauerCx;
  }
  
  public String _persistence_get_psVersion() {
    this._persistence_checkFetched("psVersion");
    return this.psVersion;
  }
  
  public void _persistence_set_psVersion(final String psVersion) {
    this._persistence_checkFetchedForSet("psVersion");
    this._persistence_propertyChange("psVersion", this.psVersion, psVersion);
    this.psVersion = psVersion;
  }
  
  public Double _persistence_get_stunden() {
    this._persistence_checkFetched("stunden");
    return this.stunden;
  }
  
  public void _persistence_set_stunden(final Double stunden) {
    this._persistence_checkFetchedForSet("stunden");
    this._persistence_propertyChange("stunden", this.stunden, stunden);
    this.stunden = stunden;
  }
  
  public Double _persistence_get_abPaErstellung() {
    this._persistence_checkFetched("abPaErstellung");
    return this.abPaErstellung;
  }
  
  public void _persistence_set_abPaErstellung(final Double abPaErstellung) {
    this._persistence_checkFetchedForSet("abPaErstellung");
    this._persistence_propertyChange("abPaErstellung", this.abPaErstellung, abPaErstellung);
    this.abPaErstellung = abPaErstellung;
  }
  
  public String _persistence_get_uebergabeVon() {
    this._persistence_checkFetched("uebergabeVon");
    return this.uebergabeVon;
  }
  
  public void _persistence_set_uebergabeVon(final String uebergabeVon) {
    this._persistence_checkFetchedForSet("uebergabeVon");
    this._persistence_propertyChange("uebergabeVon", this.uebergabeVon, uebergabeVon);
    this.uebergabeVon = uebergabeVon;
  }
  
  public Double _persistence_get_mailstatus() {
    this._persistence_checkFetched("mailstatus");
    return this.mailstatus;
  }
  
  public void _persistence_set_mailstatus(final Double mailstatus) {
    this._persistence_checkFetchedForSet("mailstatus");
    this._persistence_propertyChange("mailstatus", this.mailstatus, mailstatus);
    this.mailstatus = mailstatus;
  }
  
  public Double _persistence_get_taetigkeit() {
    this._persistence_checkFetched("taetigkeit");
    return this.taetigkeit;
  }
  
  public void _persistence_set_taetigkeit(final Double taetigkeit) {
    this._persistence_checkFetchedForSet("taetigkeit");
    this._persistence_propertyChange("taetigkeit", this.taetigkeit, taetigkeit);
    this.taetigkeit = taetigkeit;
  }
  
  public Date _persistence_get_gemeldetAm() {
    this._persistence_checkFetched("gemeldetAm");
    return this.gemeldetAm;
  }
  
  public void _persistence_set_gemeldetAm(final Date gemeldetAm) {
    this._persistence_checkFetchedForSet("gemeldetAm");
    this._persistence_propertyChange("gemeldetAm", this.gemeldetAm, gemeldetAm);
    this.gemeldetAm = gemeldetAm;
  }
  
  public Double _persistence_get_cxModulTyp() {
    this._persistence_checkFetched("cxModulTyp");
    return this.cxModulTyp;
  }
  
  public void _persistence_set_cxModulTyp(final Double cxModulTyp) {
    this._persistence_checkFetchedForSet("cxModulTyp");
    this._persistence_propertyChange("cxModulTyp", this.cxModulTyp, cxModulTyp);
    this.cxModulTyp = cxModulTyp;
  }
  
  public String _persistence_get_translateSoll() {
    this._persistence_checkFetched("translateSoll");
    return this.translateSoll;
  }
  
  public void _persistence_set_translateSoll(final String translateSoll) {
    this._persistence_checkFetchedForSet("translateSoll");
    this._persistence_propertyChange("translateSoll", this.translateSoll, translateSoll);
    this.translateSoll = translateSoll;
  }
  
  public Double _persistence_get_dauerReaktion() {
    this._persistence_checkFetched("dauerReaktion");
    return this.dauerReaktion;
  }
  
  public void _persistence_set_dauerReaktion(final Double dauerReaktion) {
    this._persistence_checkFetchedForSet("dauerReaktion");
    this._persistence_propertyChange("dauerReaktion", this.dauerReaktion, dauerReaktion);
    this.dauerReaktion = dauerReaktion;
  }
  
  public Double _persistence_get_paNummer() {
    this._persistence_checkFetched("paNummer");
    return this.paNummer;
  }
  
  public void _persistence_set_paNummer(final Double paNummer) {
    this._persistence_checkFetchedForSet("paNummer");
    this._persistence_propertyChange("paNummer", this.paNummer, paNummer);
    this.paNummer = paNummer;
  }
  
  public Double _persistence_get_anzahlTage() {
    this._persistence_checkFetched("anzahlTage");
    return this.anzahlTage;
  }
  
  public void _persistence_set_anzahlTage(final Double anzahlTage) {
    this._persistence_checkFetchedForSet("anzahlTage");
    this._persistence_propertyChange("anzahlTage", this.anzahlTage, anzahlTage);
    this.anzahlTage = anzahlTage;
  }
  
  public String _persistence_get_bearbeitungsfolge() {
    this._persistence_checkFetched("bearbeitungsfolge");
    return this.bearbeitungsfolge;
  }
  
  public void _persistence_set_bearbeitungsfolge(final String bearbeitungsfolge) {
    this._persistence_checkFetchedForSet("bearbeitungsfolge");
    this._persistence_propertyChange("bearbeitungsfolge", this.bearbeitungsfolge, bearbeitungsfolge);
    this.bearbeitungsfolge = bearbeitungsfolge;
  }
  
  public Double _persistence_get_auswertung_2() {
    this._persistence_checkFetched("auswertung_2");
    return this.auswertung_2;
  }
  
  public void _persistence_set_auswertung_2(final Double auswertung_2) {
    this._persistence_checkFetchedForSet("auswertung_2");
    this._persistence_propertyChange("auswertung_2", this.auswertung_2, auswertung_2);
    this.auswertung_2 = auswertung_2;
  }
  
  public Double _persistence_get_auswertung_1() {
    this._persistence_checkFetched("auswertung_1");
    return this.auswertung_1;
  }
  
  public void _persistence_set_auswertung_1(final Double auswertung_1) {
    this._persistence_checkFetchedForSet("auswertung_1");
    this._persistence_propertyChange("auswertung_1", this.auswertung_1, auswertung_1);
    this.auswertung_1 = auswertung_1;
  }
  
  public String _persistence_get_modul() {
    this._persistence_checkFetched("modul");
    return this.modul;
  }
  
  public void _persistence_set_modul(final String modul) {
    this._persistence_checkFetchedForSet("modul");
    this._persistence_propertyChange("modul", this.modul, modul);
    this.modul = modul;
  }
  
  public String _persistence_get_translateIst() {
    this._persistence_checkFetched("translateIst");
    return this.translateIst;
  }
  
  public void _persistence_set_translateIst(final String translateIst) {
    this._persistence_checkFetchedForSet("translateIst");
    this._persistence_propertyChange("translateIst", this.translateIst, translateIst);
    this.translateIst = translateIst;
  }
  
  public Double _persistence_get_analyseEndeGesamt() {
    this._persistence_checkFetched("analyseEndeGesamt");
    return this.analyseEndeGesamt;
  }
  
  public void _persistence_set_analyseEndeGesamt(final Double analyseEndeGesamt) {
    this._persistence_checkFetchedForSet("analyseEndeGesamt");
    this._persistence_propertyChange("analyseEndeGesamt", this.analyseEndeGesamt, analyseEndeGesamt);
    this.analyseEndeGesamt = analyseEndeGesamt;
  }
  
  public Double _persistence_get_kundennummer() {
    this._persistence_checkFetched("kundennummer");
    return this.kundennummer;
  }
  
  public void _persistence_set_kundennummer(final Double kundennummer) {
    this._persistence_checkFetchedForSet("kundennummer");
    this._persistence_propertyChange("kundennummer", this.kundennummer, kundennummer);
    this.kundennummer = kundennummer;
  }
  
  public Date _persistence_get_inPraxisSeit() {
    this._persistence_checkFetched("inPraxisSeit");
    return this.inPraxisSeit;
  }
  
  public void _persistence_set_inPraxisSeit(final Date inPraxisSeit) {
    this._persistence_checkFetchedForSet("inPraxisSeit");
    this._persistence_propertyChange("inPraxisSeit", this.inPraxisSeit, inPraxisSeit);
    this.inPraxisSeit = inPraxisSeit;
  }
  
  public Date _persistence_get_starttermin() {
    this._persistence_checkFetched("starttermin");
    return this.starttermin;
  }
  
  public void _persistence_set_starttermin(final Date starttermin) {
    this._persistence_checkFetchedForSet("starttermin");
    this._persistence_propertyChange("starttermin", this.starttermin, starttermin);
    this.starttermin = starttermin;
  }
  
  public Double _persistence_get_cmStatus() {
    this._persistence_checkFetched("cmStatus");
    return this.cmStatus;
  }
  
  public void _persistence_set_cmStatus(final Double cmStatus) {
    this._persistence_checkFetchedForSet("cmStatus");
    this._persistence_propertyChange("cmStatus", this.cmStatus, cmStatus);
    this.cmStatus = cmStatus;
  }
  
  public Date _persistence_get_terminIntern() {
    this._persistence_checkFetched("terminIntern");
    return this.terminIntern;
  }
  
  public void _persistence_set_terminIntern(final Date terminIntern) {
    this._persistence_checkFetchedForSet("terminIntern");
    this._persistence_propertyChange("terminIntern", this.terminIntern, terminIntern);
    this.terminIntern = terminIntern;
  }
  
  public Double _persistence_get_wiedervorlageNr() {
    this._persistence_checkFetched("wiedervorlageNr");
    return this.wiedervorlageNr;
  }
  
  public void _persistence_set_wiedervorlageNr(final Double wiedervorlageNr) {
    this._persistence_checkFetchedForSet("wiedervorlageNr");
    this._persistence_propertyChange("wiedervorlageNr", this.wiedervorlageNr, wiedervorlageNr);
    this.wiedervorlageNr = wiedervorlageNr;
  }
  
  public String _persistence_get_cxModulText() {
    this._persistence_checkFetched("cxModulText");
    return this.cxModulText;
  }
  
  public void _persistence_set_cxModulText(final String cxModulText) {
    this._persistence_checkFetchedForSet("cxModulText");
    this._persistence_propertyChange("cxModulText", this.cxModulText, cxModulText);
    this.cxModulText = cxModulText;
  }
  
  public Date _persistence_get_abPaRealisierungAm() {
    this._persistence_checkFetched("abPaRealisierungAm");
    return this.abPaRealisierungAm;
  }
  
  public void _persistence_set_abPaRealisierungAm(final Date abPaRealisierungAm) {
    this._persistence_checkFetchedForSet("abPaRealisierungAm");
    this._persistence_propertyChange("abPaRealisierungAm", this.abPaRealisierungAm, abPaRealisierungAm);
    this.abPaRealisierungAm = abPaRealisierungAm;
  }
  
  public String _persistence_get_risikoklasse() {
    this._persistence_checkFetched("risikoklasse");
    return this.risikoklasse;
  }
  
  public void _persistence_set_risikoklasse(final String risikoklasse) {
    this._persistence_checkFetchedForSet("risikoklasse");
    this._persistence_propertyChange("risikoklasse", this.risikoklasse, risikoklasse);
    this.risikoklasse = risikoklasse;
  }
  
  public String _persistence_get_kurzbezeichnung() {
    this._persistence_checkFetched("kurzbezeichnung");
    return this.kurzbezeichnung;
  }
  
  public void _persistence_set_kurzbezeichnung(final String kurzbezeichnung) {
    this._persistence_checkFetchedForSet("kurzbezeichnung");
    this._persistence_propertyChange("kurzbezeichnung", this.kurzbezeichnung, kurzbezeichnung);
    this.kurzbezeichnung = kurzbezeichnung;
  }
  
  public String _persistence_get_schaetzungVon() {
    this._persistence_checkFetched("schaetzungVon");
    return this.schaetzungVon;
  }
  
  public void _persistence_set_schaetzungVon(final String schaetzungVon) {
    this._persistence_checkFetchedForSet("schaetzungVon");
    this._persistence_propertyChange("schaetzungVon", this.schaetzungVon, schaetzungVon);
    this.schaetzungVon = schaetzungVon;
  }
  
  public Date _persistence_get_wiedervorlage() {
    this._persistence_checkFetched("wiedervorlage");
    return this.wiedervorlage;
  }
  
  public void _persistence_set_wiedervorlage(final Date wiedervorlage) {
    this._persistence_checkFetchedForSet("wiedervorlage");
    this._persistence_propertyChange("wiedervorlage", this.wiedervorlage, wiedervorlage);
    this.wiedervorlage = wiedervorlage;
  }
  
  public String _persistence_get_unterprojekt() {
    this._persistence_checkFetched("unterprojekt");
    return this.unterprojekt;
  }
  
  public void _persistence_set_unterprojekt(final String unterprojekt) {
    this._persistence_checkFetchedForSet("unterprojekt");
    this._persistence_propertyChange("unterprojekt", this.unterprojekt, unterprojekt);
    this.unterprojekt = unterprojekt;
  }
  
  public String _persistence_get_prioritaetKunde() {
    this._persistence_checkFetched("prioritaetKunde");
    return this.prioritaetKunde;
  }
  
  public void _persistence_set_prioritaetKunde(final String prioritaetKunde) {
    this._persistence_checkFetchedForSet("prioritaetKunde");
    this._persistence_propertyChange("prioritaetKunde", this.prioritaetKunde, prioritaetKunde);
    this.prioritaetKunde = prioritaetKunde;
  }
  
  public Double _persistence_get_laufnummer() {
    this._persistence_checkFetched("laufnummer");
    return this.laufnummer;
  }
  
  public void _persistence_set_laufnummer(final Double laufnummer) {
    this._persistence_checkFetchedForSet("laufnummer");
    this._persistence_propertyChange("laufnummer", this.laufnummer, laufnummer);
    this.laufnummer = laufnummer;
  }
  
  public Double _persistence_get_dauerKunde() {
    this._persistence_checkFetched("dauerKunde");
    return this.dauerKunde;
  }
  
  public void _persistence_set_dauerKunde(final Double dauerKunde) {
    this._persistence_checkFetchedForSet("dauerKunde");
    this._persistence_propertyChange("dauerKunde", this.dauerKunde, dauerKunde);
    this.dauerKunde = dauerKunde;
  }
  
  public Double _persistence_get_farbeLeitstand() {
    this._persistence_checkFetched("farbeLeitstand");
    return this.farbeLeitstand;
  }
  
  public void _persistence_set_farbeLeitstand(final Double farbeLeitstand) {
    this._persistence_checkFetchedForSet("farbeLeitstand");
    this._persistence_propertyChange("farbeLeitstand", this.farbeLeitstand, farbeLeitstand);
    this.farbeLeitstand = farbeLeitstand;
  }
  
  public Double _persistence_get_mpVorgaenger() {
    this._persistence_checkFetched("mpVorgaenger");
    return this.mpVorgaenger;
  }
  
  public void _persistence_set_mpVorgaenger(final Double mpVorgaenger) {
    this._persistence_checkFetchedForSet("mpVorgaenger");
    this._persistence_propertyChange("mpVorgaenger", this.mpVorgaenger, mpVorgaenger);
    this.mpVorgaenger = mpVorgaenger;
  }
  
  public Double _persistence_get_zaehlerMaxText() {
    this._persistence_checkFetched("zaehlerMaxText");
    return this.zaehlerMaxText;
  }
  
  public void _persistence_set_zaehlerMaxText(final Double zaehlerMaxText) {
    this._persistence_checkFetchedForSet("zaehlerMaxText");
    this._persistence_propertyChange("zaehlerMaxText", this.zaehlerMaxText, zaehlerMaxText);
    this.zaehlerMaxText = zaehlerMaxText;
  }
  
  /**
   * The fetch-group name is the Java name "cstatus". A fetch group must list that name, not
   * STATUS, for this field to count as fetched.
   */
  public Double _persistence_get_cstatus() {
    this._persistence_checkFetched("cstatus");
    return this.cstatus;
  }
  
  public void _persistence_set_cstatus(final Double cstatus) {
    this._persistence_checkFetchedForSet("cstatus");
    this._persistence_propertyChange("cstatus", this.cstatus, cstatus);
    this.cstatus = cstatus;
  }
  
  public String _persistence_get_okKundeVon() {
    this._persistence_checkFetched("okKundeVon");
    return this.okKundeVon;
  }
  
  public void _persistence_set_okKundeVon(final String okKundeVon) {
    this._persistence_checkFetchedForSet("okKundeVon");
    this._persistence_propertyChange("okKundeVon", this.okKundeVon, okKundeVon);
    this.okKundeVon = okKundeVon;
  }
  
  public Double _persistence_get_ausloeserTyp() {
    this._persistence_checkFetched("ausloeserTyp");
    return this.ausloeserTyp;
  }
  
  public void _persistence_set_ausloeserTyp(final Double ausloeserTyp) {
    this._persistence_checkFetchedForSet("ausloeserTyp");
    this._persistence_propertyChange("ausloeserTyp", this.ausloeserTyp, ausloeserTyp);
    this.ausloeserTyp = ausloeserTyp;
  }
  
  public Date _persistence_get_schaetzungAm() {
    this._persistence_checkFetched("schaetzungAm");
    return this.schaetzungAm;
  }
  
  public void _persistence_set_schaetzungAm(final Date schaetzungAm) {
    this._persistence_checkFetchedForSet("schaetzungAm");
    this._persistence_propertyChange("schaetzungAm", this.schaetzungAm, schaetzungAm);
    this.schaetzungAm = schaetzungAm;
  }
  
  public Double _persistence_get_bemod() {
    this._persistence_checkFetched("bemod");
    return this.bemod;
  }
  
  public void _persistence_set_bemod(final Double bemod) {
    this._persistence_checkFetchedForSet("bemod");
    this._persistence_propertyChange("bemod", this.bemod, bemod);
    this.bemod = bemod;
  }
  
  public Date _persistence_get_terminVorschlag() {
    this._persistence_checkFetched("terminVorschlag");
    return this.terminVorschlag;
  }
  
  public void _persistence_set_terminVorschlag(final Date terminVorschlag) {
    this._persistence_checkFetchedForSet("terminVorschlag");
    this._persistence_propertyChange("terminVorschlag", this.terminVorschlag, terminVorschlag);
    this.terminVorschlag = terminVorschlag;
  }
  
  public Double _persistence_get_planungsstatus() {
    this._persistence_checkFetched("planungsstatus");
    return this.planungsstatus;
  }
  
  public void _persistence_set_planungsstatus(final Double planungsstatus) {
    this._persistence_checkFetchedForSet("planungsstatus");
    this._persistence_propertyChange("planungsstatus", this.planungsstatus, planungsstatus);
    this.planungsstatus = planungsstatus;
  }
  
  public Double _persistence_get_cmZaehlerMaxText() {
    this._persistence_checkFetched("cmZaehlerMaxText");
    return this.cmZaehlerMaxText;
  }
  
  public void _persistence_set_cmZaehlerMaxText(final Double cmZaehlerMaxText) {
    this._persistence_checkFetchedForSet("cmZaehlerMaxText");
    this._persistence_propertyChange("cmZaehlerMaxText", this.cmZaehlerMaxText, cmZaehlerMaxText);
    this.cmZaehlerMaxText = cmZaehlerMaxText;
  }
  
  public String _persistence_get_technologieText() {
    this._persistence_checkFetched("technologieText");
    return this.technologieText;
  }
  
  public void _persistence_set_technologieText(final String technologieText) {
    this._persistence_checkFetchedForSet("technologieText");
    this._persistence_propertyChange("technologieText", this.technologieText, technologieText);
    this.technologieText = technologieText;
  }
  
  public Double _persistence_get_crelease() {
    this._persistence_checkFetched("crelease");
    return this.crelease;
  }
  
  public void _persistence_set_crelease(final Double crelease) {
    this._persistence_checkFetchedForSet("crelease");
    this._persistence_propertyChange("crelease", this.crelease, crelease);
    this.crelease = crelease;
  }
  
  public String _persistence_get_kategorieCx() {
    this._persistence_checkFetched("kategorieCx");
    return this.kategorieCx;
  }
  
  public void _persistence_set_kategorieCx(final String kategorieCx) {
    this._persistence_checkFetchedForSet("kategorieCx");
    this._persistence_propertyChange("kategorieCx", this.kategorieCx, kategorieCx);
    this.kategorieCx = kategorieCx;
  }
  
  public Double _persistence_get_aufwandStdIst() {
    this._persistence_checkFetched("aufwandStdIst");
    return this.aufwandStdIst;
  }
  
  public void _persistence_set_aufwandStdIst(final Double aufwandStdIst) {
    this._persistence_checkFetchedForSet("aufwandStdIst");
    this._persistence_propertyChange("aufwandStdIst", this.aufwandStdIst, aufwandStdIst);
    this.aufwandStdIst = aufwandStdIst;
  }
  
  public String _persistence_get_psTestfall() {
    this._persistence_checkFetched("psTestfall");
    return this.psTestfall;
  }
  
  public void _persistence_set_psTestfall(final String psTestfall) {
    this._persistence_checkFetchedForSet("psTestfall");
    this._persistence_propertyChange("psTestfall", this.psTestfall, psTestfall);
    this.psTestfall = psTestfall;
  }
  
  public Date _persistence_get_planungsstart() {
    this._persistence_checkFetched("planungsstart");
    return this.planungsstart;
  }
  
  public void _persistence_set_planungsstart(final Date planungsstart) {
    this._persistence_checkFetchedForSet("planungsstart");
    this._persistence_propertyChange("planungsstart", this.planungsstart, planungsstart);
    this.planungsstart = planungsstart;
  }
  
  public String _persistence_get_land() {
    this._persistence_checkFetched("land");
    return this.land;
  }
  
  public void _persistence_set_land(final String land) {
    this._persistence_checkFetchedForSet("land");
    this._persistence_propertyChange("land", this.land, land);
    this.land = land;
  }
  
  public Double _persistence_get_fakturaStdIst() {
    this._persistence_checkFetched("fakturaStdIst");
    return this.fakturaStdIst;
  }
  
  public void _persistence_set_fakturaStdIst(final Double fakturaStdIst) {
    this._persistence_checkFetchedForSet("fakturaStdIst");
    this._persistence_propertyChange("fakturaStdIst", this.fakturaStdIst, fakturaStdIst);
    this.fakturaStdIst = fakturaStdIst;
  }
  
  public Double _persistence_get_cmCallId() {
    this._persistence_checkFetched("cmCallId");
    return this.cmCallId;
  }
  
  public void _persistence_set_cmCallId(final Double cmCallId) {
    this._persistence_checkFetchedForSet("cmCallId");
    this._persistence_propertyChange("cmCallId", this.cmCallId, cmCallId);
    this.cmCallId = cmCallId;
  }
  
  public Date _persistence_get_kategorieCxAm() {
    this._persistence_checkFetched("kategorieCxAm");
    return this.kategorieCxAm;
  }
  
  public void _persistence_set_kategorieCxAm(final Date kategorieCxAm) {
    this._persistence_checkFetchedForSet("kategorieCxAm");
    this._persistence_propertyChange("kategorieCxAm", this.kategorieCxAm, kategorieCxAm);
    this.kategorieCxAm = kategorieCxAm;
  }
  
  /**
   * Called by equals and hashCode as well as by getSeq. Comparing or hashing an instance whose
   * fetch group omits seq can therefore trigger a load of seq.
   */
  public Double _persistence_get_seq() {
    this._persistence_checkFetched("seq");
    return this.seq;
  }
  
  public void _persistence_set_seq(final Double seq) {
    this._persistence_checkFetchedForSet("seq");
    this._persistence_propertyChange("seq", this.seq, seq);
    this.seq = seq;
  }
  
  public String _persistence_get_kategorieCxVon() {
    this._persistence_checkFetched("kategorieCxVon");
    return this.kategorieCxVon;
  }
  
  public void _persistence_set_kategorieCxVon(final String kategorieCxVon) {
    this._persistence_checkFetchedForSet("kategorieCxVon");
    this._persistence_propertyChange("kategorieCxVon", this.kategorieCxVon, kategorieCxVon);
    this.kategorieCxVon = kategorieCxVon;
  }
  
  public String _persistence_get_bearbeiterKunde() {
    this._persistence_checkFetched("bearbeiterKunde");
    return this.bearbeiterKunde;
  }
  
  public void _persistence_set_bearbeiterKunde(final String bearbeiterKunde) {
    this._persistence_checkFetchedForSet("bearbeiterKunde");
    this._persistence_propertyChange("bearbeiterKunde", this.bearbeiterKunde, bearbeiterKunde);
    this.bearbeiterKunde = bearbeiterKunde;
  }
  
  /**
   * Primitive return, so nothing is boxed on this path.
   */
  public double _persistence_get_uhrzeit() {
    this._persistence_checkFetched("uhrzeit");
    return this.uhrzeit;
  }
  
  /**
   * Both values are boxed with Double.valueOf, because PropertyChangeEvent takes objects. The
   * identity test in _persistence_propertyChange then compares the two boxes, not the numbers.
   */
  public void _persistence_set_uhrzeit(final double uhrzeit) {
    this._persistence_checkFetchedForSet("uhrzeit");
    this._persistence_propertyChange("uhrzeit", Double.valueOf(this.uhrzeit), Double.valueOf(uhrzeit));
    this.uhrzeit = uhrzeit;
  }
  
  public String _persistence_get_geschaetzt() {
    this._persistence_checkFetched("geschaetzt");
    return this.geschaetzt;
  }
  
  public void _persistence_set_geschaetzt(final String geschaetzt) {
    this._persistence_checkFetchedForSet("geschaetzt");
    this._persistence_propertyChange("geschaetzt", this.geschaetzt, geschaetzt);
    this.geschaetzt = geschaetzt;
  }
  
  public String _persistence_get_prioritaet() {
    this._persistence_checkFetched("prioritaet");
    return this.prioritaet;
  }
  
  public void _persistence_set_prioritaet(final String prioritaet) {
    this._persistence_checkFetchedForSet("prioritaet");
    this._persistence_propertyChange("prioritaet", this.prioritaet, prioritaet);
    this.prioritaet = prioritaet;
  }
  
  public String _persistence_get_ausloeserText() {
    this._persistence_checkFetched("ausloeserText");
    return this.ausloeserText;
  }
  
  public void _persistence_set_ausloeserText(final String ausloeserText) {
    this._persistence_checkFetchedForSet("ausloeserText");
    this._persistence_propertyChange("ausloeserText", this.ausloeserText, ausloeserText);
    this.ausloeserText = ausloeserText;
  }
  
  public Double _persistence_get_technologieTyp() {
    this._persistence_checkFetched("technologieTyp");
    return this.technologieTyp;
  }
  
  public void _persistence_set_technologieTyp(final Double technologieTyp) {
    this._persistence_checkFetchedForSet("technologieTyp");
    this._persistence_propertyChange("technologieTyp", this.technologieTyp, technologieTyp);
    this.technologieTyp = technologieTyp;
  }
  
  public Double _persistence_get_abPaRealisierung() {
    this._persistence_checkFetched("abPaRealisierung");
    return this.abPaRealisierung;
  }
  
  public void _persistence_set_abPaRealisierung(final Double abPaRealisierung) {
    this._persistence_checkFetchedForSet("abPaRealisierung");
    this._persistence_propertyChange("abPaRealisierung", this.abPaRealisierung, abPaRealisierung);
    this.abPaRealisierung = abPaRealisierung;
  }
  
  public Double _persistence_get_meldenummer() {
    this._persistence_checkFetched("meldenummer");
    return this.meldenummer;
  }
  
  public void _persistence_set_meldenummer(final Double meldenummer) {
    this._persistence_checkFetchedForSet("meldenummer");
    this._persistence_propertyChange("meldenummer", this.meldenummer, meldenummer);
    this.meldenummer = meldenummer;
  }
  
  public Double _persistence_get_mpNachfolger() {
    this._persistence_checkFetched("mpNachfolger");
    return this.mpNachfolger;
  }
  
  public void _persistence_set_mpNachfolger(final Double mpNachfolger) {
    this._persistence_checkFetchedForSet("mpNachfolger");
    this._persistence_propertyChange("mpNachfolger", this.mpNachfolger, mpNachfolger);
    this.mpNachfolger = mpNachfolger;
  }
  
  public String _persistence_get_kategorieKunde() {
    this._persistence_checkFetched("kategorieKunde");
    return this.kategorieKunde;
  }
  
  public void _persistence_set_kategorieKunde(final String kategorieKunde) {
    this._persistence_checkFetchedForSet("kategorieKunde");
    this._persistence_propertyChange("kategorieKunde", this.kategorieKunde, kategorieKunde);
    this.kategorieKunde = kategorieKunde;
  }
  
  public String _persistence_get_gemeldetVon() {
    this._persistence_checkFetched("gemeldetVon");
    return this.gemeldetVon;
  }
  
  public void _persistence_set_gemeldetVon(final String gemeldetVon) {
    this._persistence_checkFetchedForSet("gemeldetVon");
    this._persistence_propertyChange("gemeldetVon", this.gemeldetVon, gemeldetVon);
    this.gemeldetVon = gemeldetVon;
  }
  
  public String _persistence_get_bearbeiter() {
    this._persistence_checkFetched("bearbeiter");
    return this.bearbeiter;
  }
  
  public void _persistence_set_bearbeiter(final String bearbeiter) {
    this._persistence_checkFetchedForSet("bearbeiter");
    this._persistence_propertyChange("bearbeiter", this.bearbeiter, bearbeiter);
    this.bearbeiter = bearbeiter;
  }
  
  public Double _persistence_get_aufwandStdSoll() {
    this._persistence_checkFetched("aufwandStdSoll");
    return this.aufwandStdSoll;
  }
  
  public void _persistence_set_aufwandStdSoll(final Double aufwandStdSoll) {
    this._persistence_checkFetchedForSet("aufwandStdSoll");
    this._persistence_propertyChange("aufwandStdSoll", this.aufwandStdSoll, aufwandStdSoll);
    this.aufwandStdSoll = aufwandStdSoll;
  }
  
  public String _persistence_get_hinweis() {
    this._persistence_checkFetched("hinweis");
    return this.hinweis;
  }
  
  public void _persistence_set_hinweis(final String hinweis) {
    this._persistence_checkFetchedForSet("hinweis");
    this._persistence_propertyChange("hinweis", this.hinweis, hinweis);
    this.hinweis = hinweis;
  }
  
  /**
   * Change-tracking listener attached by the provider. Until one is attached it is null, and
   * setters store values without any notification. It is transient for Java serialization and
   * cleared by _persistence_post_clone.
   */
  protected transient PropertyChangeListener _persistence_listener;
  
  public PropertyChangeListener _persistence_getPropertyChangeListener() {
    return this._persistence_listener;
  }
  
  /**
   * Passing null turns off events for later setter calls. Events already delivered are unaffected.
   */
  public void _persistence_setPropertyChangeListener(final PropertyChangeListener listener) {
    this._persistence_listener = listener;
  }
  
  /**
   * Fires only when a listener is attached and the old and new values are different references.
   * Both null, or the identical object, stays silent. An equal but distinct String or Double, such
   * as a second Double holding 2.0 over a stored 2.0, still produces an event. The event names
   * this entity as its source and carries the Java attribute name, not the column name.
   */
  public void _persistence_propertyChange(final String attributeName, final Object oldValue, final Object newValue) {
    if (((this._persistence_listener != null) && (oldValue != newValue))) {
      this._persistence_listener.propertyChange(new PropertyChangeEvent(this, attributeName, oldValue, newValue));
    }
  }
  
  /**
   * Session the provider associates with this instance. It is transient for Java serialization and
   * cleared by _persistence_post_clone.
   */
  protected transient Session _persistence_session;
  
  public Session _persistence_getSession() {
    return this._persistence_session;
  }
  
  public void _persistence_setSession(final Session session) {
    this._persistence_session = session;
  }
  
  /**
   * Set of attributes that were loaded; null means the instance counts as fully loaded. It is
   * excluded from the JPA mapping and from JAXB binding. It lacks the transient keyword, so Java
   * serialization and a shallow clone both carry it, until _persistence_post_clone clears it on
   * the copy.
   */
  @Transient
  @XmlTransient
  protected FetchGroup _persistence_fetchGroup;
  
  public FetchGroup _persistence_getFetchGroup() {
    return this._persistence_fetchGroup;
  }
  
  /**
   * Setting null makes every attribute count as fetched, so later getters stop asking the provider
   * to load anything.
   */
  public void _persistence_setFetchGroup(final FetchGroup group) {
    this._persistence_fetchGroup = group;
  }
  
  /**
   * Flag that the provider sets and reads. This class only stores and returns it.
   */
  protected transient boolean _persistence_shouldRefreshFetchGroup;
  
  public boolean _persistence_shouldRefreshFetchGroup() {
    return this._persistence_shouldRefreshFetchGroup;
  }
  
  public void _persistence_setShouldRefreshFetchGroup(final boolean shouldRefresh) {
    this._persistence_shouldRefreshFetchGroup = shouldRefresh;
  }
  
  /**
   * The body is empty, so the fetch group field stays as it is. _persistence_setFetchGroup(null)
   * is the member here that clears it.
   */
  public void _persistence_resetFetchGroup() {
    ;
  }
  
  /**
   * A null fetch group counts every attribute as fetched. Otherwise the group's
   * containsAttributeInternal decides, by Java attribute name. For example, with a group holding
   * only seq and hinweis, "land" is reported as unfetched and its getter would go to the provider.
   */
  public boolean _persistence_isAttributeFetched(final String attributeName) {
    return ((this._persistence_fetchGroup == null) || this._persistence_fetchGroup.containsAttributeInternal(attributeName));
  }
  
  /**
   * For a fetched attribute this does nothing, so a fully loaded instance pays only the
   * containment test. An unfetched attribute is handed to EclipseLink's
   * EntityManagerImpl.processUnfetchedAttribute before the field is read.
   */
  public void _persistence_checkFetched(final String attributeName) {
    if (!_persistence_isAttributeFetched(attributeName)) {
      EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
    }
  }
  
  /**
   * Write-side counterpart, which hands an unfetched attribute to processUnfetchedAttributeForSet.
   * Setters call it before reading the old value for the change event.
   */
  public void _persistence_checkFetchedForSet(final String attributeName) {
    if (!_persistence_isAttributeFetched(attributeName)) {
      EntityManagerImpl.processUnfetchedAttributeForSet(this, attributeName);
    }
  }
  
  /**
   * Raw List kept for EclipseLink's REST support. It is stored and returned exactly as given, with
   * no copy, and is transient for Java serialization.
   */
  protected transient List _persistence_relationshipInfo;
  
  public List _persistence_getRelationships() {
    return this._persistence_relationshipInfo;
  }
  
  public void _persistence_setRelationships(final List list) {
    this._persistence_relationshipInfo = list;
  }
  
  /**
   * REST link for this instance. It is transient for Java serialization and not reset by
   * _persistence_post_clone, so a clone keeps the source's link.
   */
  protected transient Link _persistence_href;
  
  public Link _persistence_getHref() {
    return this._persistence_href;
  }
  
  public void _persistence_setHref(final Link link) {
    this._persistence_href = link;
  }
  
  /**
   * REST item links, handled like the single link above: transient for serialization and copied
   * unchanged by a shallow clone.
   */
  protected transient ItemLinks _persistence_links;
  
  public ItemLinks _persistence_getLinks() {
    return this._persistence_links;
  }
  
  public void _persistence_setLinks(final ItemLinks links) {
    this._persistence_links = links;
  }
  
  /**
   * Rethrows any Throwable, checked or not, without declaring it. The cast to T is unchecked and
   * erased, so the throw statement throws t unchanged. The RuntimeException return type lets a
   * caller write 'throw sneakyThrow(e)', so that branch is known to end. The method never returns
   * normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { 
    throw (T) t;
  }
}
