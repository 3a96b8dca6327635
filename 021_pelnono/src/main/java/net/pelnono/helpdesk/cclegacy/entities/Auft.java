/*
 * Maps one row of the AUFT table in schema COMPEX_001 to a JPA entity, and implements
 * EclipseLink's weaving interfaces directly in the class. The public getters and setters first
 * reject any use after dispose(). They then go through the _persistence_get_/_persistence_set_
 * accessors, which run the fetch-group check and report each change to the registered
 * PropertyChangeListener before the value is stored. The name-keyed
 * _persistence_get/_persistence_set pair reads and writes fields directly and skips those checks
 * and events. After a load, changeSomething fills three null numbers with a zero derived from seq
 * and clears three dates that hold a placeholder day. Equality and hashing rest on the
 * database-generated seq alone.
 */
package net.pelnono.helpdesk.cclegacy.entities;

import com.google.common.base.Objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PostLoad;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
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
import org.eclipse.xtext.xbase.lib.DoubleExtensions;
import org.eclipse.xtext.xbase.lib.Exceptions;

/**
 * The class implements Cloneable so that _persistence_shallow_clone can call Object.clone without
 * CloneNotSupportedException. The other interfaces are EclipseLink contracts for identity, cache
 * key, fetch groups, change tracking and REST links. The _persistence_ fields and methods at the
 * end of the class back each of them.
 */
@Entity
@Table(schema = "COMPEX_001", name = "AUFT")
@DiscriminatorValue("AUFT")
@SuppressWarnings("all")
public class Auft implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
  /**
   * Not persisted. It starts false and only dispose() sets it, always to true, so after that every
   * public getter and setter throws. Object.clone copies it, so a shallow clone of a disposed
   * entity is disposed as well.
   */
  @Dispose
  @Transient
  private boolean disposed;
  
  /**
   * The database assigns this key on insert (IDENTITY), so a new instance holds null until the
   * insert runs, unless a caller sets it. equals, hashCode, the zero defaults in changeSomething
   * and the text of the disposal error all read it.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "SEQ")
  private Double seq;
  
  @Column(name = "RECHNUNGSNUMMER")
  @Properties(properties = @Property(key = "decimalformat", value = "##########"))
  private Double rechnungsnummer;
  
  @Column(name = "KUNDENNUMMER")
  @Properties(properties = @Property(key = "decimalformat", value = "##########"))
  private Double kundennummer;
  
  @DomainDescription
  @Column(name = "ALPHASUCHBEGRIFF")
  private String alphasuchbegriff;
  
  @Column(name = "FIRMENNUMMER")
  @Properties(properties = @Property(key = "decimalformat", value = "##########"))
  private Double firmennummer;
  
  @Column(name = "ANGEBOTENNUMMER")
  @Properties(properties = @Property(key = "decimalformat", value = "##########"))
  private Double angebotennummer;
  
  /**
   * TemporalType.DATE maps the column to a calendar day, so the time of day in the Date is not
   * kept in the column. changeSomething sets this field to null after a load when it holds the
   * placeholder day.
   */
  @Column(name = "DATUM_ANGEBOT")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date datumAngebot;
  
  @Column(name = "BESTAETIGUNGSNR")
  @Properties(properties = @Property(key = "decimalformat", value = "##########"))
  private Double bestaetigungsnr;
  
  /**
   * Subject to the same placeholder clearing after a load as datumAngebot.
   */
  @Column(name = "DATUM_AUFTRAGSBEST")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date datumAuftragsbest;
  
  /**
   * The third date that changeSomething checks and may set to null after a load.
   */
  @Column(name = "RECHNUNGSDATUM")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date rechnungsdatum;
  
  @Column(name = "NAME_1_RECH")
  private String name_1_rech;
  
  @Column(name = "STRASSE_RECH")
  private String strasseRech;
  
  @Column(name = "NAME_2_RECH")
  private String name_2_rech;
  
  @Column(name = "POSTLEITZAHL_RECH")
  private String postleitzahlRech;
  
  @Column(name = "NAME_3_RECH")
  private String name_3_rech;
  
  @Column(name = "FIRMENORT_RECH")
  private String firmenortRech;
  
  @Column(name = "FIRMENLAND_RECH")
  private String firmenlandRech;
  
  @Column(name = "NAME_1_LIEF")
  private String name_1_lief;
  
  @Column(name = "STRASSE_LIEF")
  private String strasseLief;
  
  @Column(name = "NAME_2_LIEF")
  private String name_2_lief;
  
  @Column(name = "POSTLEITZAHL_LIEF")
  private String postleitzahlLief;
  
  @Column(name = "NAME_3_LIEF")
  private String name_3_lief;
  
  @Column(name = "FIRMENORT_LIEF")
  private String firmenortLief;
  
  @Column(name = "FIRMENLAND_LIEF")
  private String firmenlandLief;
  
  @Column(name = "TEXT_ZEILE_1")
  private String textZeile_1;
  
  @Column(name = "TEXT_ZEILE_2")
  private String textZeile_2;
  
  @Column(name = "TEXT_ZEILE_3")
  private String textZeile_3;
  
  @Column(name = "TEXT_ZEILE_4")
  private String textZeile_4;
  
  /**
   * changeSomething sets this to 0.0 right after a load when the column is null, so a freshly
   * loaded entity with a finite seq never holds null here.
   */
  @Column(name = "GESAMTPREIS")
  @Properties(properties = @Property(key = "decimalformat", value = "###,##0.00 &curren;"))
  private Double gesamtpreis;
  
  /**
   * Like gesamtpreis, it is defaulted to zero after a load when null. Its decimalformat pattern
   * allows three digit places.
   */
  @Column(name = "ADRESSENSCHALTER_RECH")
  @Properties(properties = @Property(key = "decimalformat", value = "###"))
  private Double adressenschalterRech;
  
  /**
   * The third number that gets the zero default after a load.
   */
  @Column(name = "KUNDENADRESSNUMMER_RE")
  @Properties(properties = @Property(key = "decimalformat", value = "###"))
  private Double kundenadressnummerRe;
  
  /**
   * Reads the flag without calling checkDisposed, so it still works after dispose().
   */
  @Dispose
  public boolean isDisposed() {
    return this.disposed;
  }
  
  private void checkDisposed() {
    boolean _isDisposed = this.isDisposed();
    if (_isDisposed) {
      RuntimeException _runtimeException = new RuntimeException(("Object already disposed: " + this));
      throw _runtimeException;
    }
  }
  
  /**
   * Calling it twice is harmless because the second call returns early. It only sets the flag: the
   * listener, session, fetch group and field values are left as they were.
   */
  @Dispose
  public void dispose() {
    boolean _isDisposed = this.isDisposed();
    if (_isDisposed) {
      return;
    }
    this.disposed = true;
  }
  
  /**
   * Pattern shared by every public accessor: check disposal, then delegate to the matching
   * _persistence_ accessor so that fetch-group handling and change events still apply.
   */
  public Double getSeq() {
    this.checkDisposed();
    return this._persistence_get_seq();
  }
  
  /**
   * Setting seq by hand changes equals and hashCode for this instance at once, since both read it.
   */
  public void setSeq(final Double seq) {
    this.checkDisposed();
    this._persistence_set_seq(seq);
  }
  
  public Double getRechnungsnummer() {
    this.checkDisposed();
    return this._persistence_get_rechnungsnummer();
  }
  
  public void setRechnungsnummer(final Double rechnungsnummer) {
    this.checkDisposed();
    this._persistence_set_rechnungsnummer(rechnungsnummer);
  }
  
  public Double getKundennummer() {
    this.checkDisposed();
    return this._persistence_get_kundennummer();
  }
  
  public void setKundennummer(final Double kundennummer) {
    this.checkDisposed();
    this._persistence_set_kundennummer(kundennummer);
  }
  
  public String getAlphasuchbegriff() {
    this.checkDisposed();
    return this._persistence_get_alphasuchbegriff();
  }
  
  public void setAlphasuchbegriff(final String alphasuchbegriff) {
    this.checkDisposed();
    this._persistence_set_alphasuchbegriff(alphasuchbegriff);
  }
  
  public Double getFirmennummer() {
    this.checkDisposed();
    return this._persistence_get_firmennummer();
  }
  
  public void setFirmennummer(final Double firmennummer) {
    this.checkDisposed();
    this._persistence_set_firmennummer(firmennummer);
  }
  
  public Double getAngebotennummer() {
    this.checkDisposed();
    return this._persistence_get_angebotennummer();
  }
  
  public void setAngebotennummer(final Double angebotennummer) {
    this.checkDisposed();
    this._persistence_set_angebotennummer(angebotennummer);
  }
  
  /**
   * Returns the stored Date object itself. A caller that mutates it changes this entity without
   * going through a setter, so no change event is sent.
   */
  public Date getDatumAngebot() {
    this.checkDisposed();
    return this._persistence_get_datumAngebot();
  }
  
  /**
   * Stores the caller's Date reference. Later mutation of that object by the caller changes this
   * entity with no event.
   */
  public void setDatumAngebot(final Date datumAngebot) {
    this.checkDisposed();
    this._persistence_set_datumAngebot(datumAngebot);
  }
  
  public Double getBestaetigungsnr() {
    this.checkDisposed();
    return this._persistence_get_bestaetigungsnr();
  }
  
  public void setBestaetigungsnr(final Double bestaetigungsnr) {
    this.checkDisposed();
    this._persistence_set_bestaetigungsnr(bestaetigungsnr);
  }
  
  public Date getDatumAuftragsbest() {
    this.checkDisposed();
    return this._persistence_get_datumAuftragsbest();
  }
  
  public void setDatumAuftragsbest(final Date datumAuftragsbest) {
    this.checkDisposed();
    this._persistence_set_datumAuftragsbest(datumAuftragsbest);
  }
  
  public Date getRechnungsdatum() {
    this.checkDisposed();
    return this._persistence_get_rechnungsdatum();
  }
  
  public void setRechnungsdatum(final Date rechnungsdatum) {
    this.checkDisposed();
    this._persistence_set_rechnungsdatum(rechnungsdatum);
  }
  
  public String getName_1_rech() {
    this.checkDisposed();
    return this._persistence_get_name_1_rech();
  }
  
  public void setName_1_rech(final String name_1_rech) {
    this.checkDisposed();
    this._persistence_set_name_1_rech(name_1_rech);
  }
  
  public String getStrasseRech() {
    this.checkDisposed();
    return this._persistence_get_strasseRech();
  }
  
  public void setStrasseRech(final String strasseRech) {
    this.checkDisposed();
    this._persistence_set_strasseRech(strasseRech);
  }
  
  public String getName_2_rech() {
    this.checkDisposed();
    return this._persistence_get_name_2_rech();
  }
  
  public void setName_2_rech(final String name_2_rech) {
    this.checkDisposed();
    this._persistence_set_name_2_rech(name_2_rech);
  }
  
  public String getPostleitzahlRech() {
    this.checkDisposed();
    return this._persistence_get_postleitzahlRech();
  }
  
  public void setPostleitzahlRech(final String postleitzahlRech) {
    this.checkDisposed();
    this._persistence_set_postleitzahlRech(postleitzahlRech);
  }
  
  public String getName_3_rech() {
    this.checkDisposed();
    return this._persistence_get_name_3_rech();
  }
  
  public void setName_3_rech(final String name_3_rech) {
    this.checkDisposed();
    this._persistence_set_name_3_rech(name_3_rech);
  }
  
  public String getFirmenortRech() {
    this.checkDisposed();
    return this._persistence_get_firmenortRech();
  }
  
  public void setFirmenortRech(final String firmenortRech) {
    this.checkDisposed();
    this._persistence_set_firmenortRech(firmenortRech);
  }
  
  public String getFirmenlandRech() {
    this.checkDisposed();
    return this._persistence_get_firmenlandRech();
  }
  
  public void setFirmenlandRech(final String firmenlandRech) {
    this.checkDisposed();
    this._persistence_set_firmenlandRech(firmenlandRech);
  }
  
  public String getName_1_lief() {
    this.checkDisposed();
    return this._persistence_get_name_1_lief();
  }
  
  public void setName_1_lief(final String name_1_lief) {
    this.checkDisposed();
    this._persistence_set_name_1_lief(name_1_lief);
  }
  
  public String getStrasseLief() {
    this.checkDisposed();
    return this._persistence_get_strasseLief();
  }
  
  public void setStrasseLief(final String strasseLief) {
    this.checkDisposed();
    this._persistence_set_strasseLief(strasseLief);
  }
  
  public String getName_2_lief() {
    this.checkDisposed();
    return this._persistence_get_name_2_lief();
  }
  
  public void setName_2_lief(final String name_2_lief) {
    this.checkDisposed();
    this._persistence_set_name_2_lief(name_2_lief);
  }
  
  public String getPostleitzahlLief() {
    this.checkDisposed();
    return this._persistence_get_postleitzahlLief();
  }
  
  public void setPostleitzahlLief(final String postleitzahlLief) {
    this.checkDisposed();
    this._persistence_set_postleitzahlLief(postleitzahlLief);
  }
  
  public String getName_3_lief() {
    this.checkDisposed();
    return this._persistence_get_name_3_lief();
  }
  
  public void setName_3_lief(final String name_3_lief) {
    this.checkDisposed();
    this._persistence_set_name_3_lief(name_3_lief);
  }
  
  public String getFirmenortLief() {
    this.checkDisposed();
    return this._persistence_get_firmenortLief();
  }
  
  public void setFirmenortLief(final String firmenortLief) {
    this.checkDisposed();
    this._persistence_set_firmenortLief(firmenortLief);
  }
  
  public String getFirmenlandLief() {
    this.checkDisposed();
    return this._persistence_get_firmenlandLief();
  }
  
  public void setFirmenlandLief(final String firmenlandLief) {
    this.checkDisposed();
    this._persistence_set_firmenlandLief(firmenlandLief);
  }
  
  public String getTextZeile_1() {
    this.checkDisposed();
    return this._persistence_get_textZeile_1();
  }
  
  public void setTextZeile_1(final String textZeile_1) {
    this.checkDisposed();
    this._persistence_set_textZeile_1(textZeile_1);
  }
  
  public String getTextZeile_2() {
    this.checkDisposed();
    return this._persistence_get_textZeile_2();
  }
  
  public void setTextZeile_2(final String textZeile_2) {
    this.checkDisposed();
    this._persistence_set_textZeile_2(textZeile_2);
  }
  
  public String getTextZeile_3() {
    this.checkDisposed();
    return this._persistence_get_textZeile_3();
  }
  
  public void setTextZeile_3(final String textZeile_3) {
    this.checkDisposed();
    this._persistence_set_textZeile_3(textZeile_3);
  }
  
  public String getTextZeile_4() {
    this.checkDisposed();
    return this._persistence_get_textZeile_4();
  }
  
  public void setTextZeile_4(final String textZeile_4) {
    this.checkDisposed();
    this._persistence_set_textZeile_4(textZeile_4);
  }
  
  /**
   * Right after a load this is 0.0 rather than null when the column was empty, because of
   * changeSomething.
   */
  public Double getGesamtpreis() {
    this.checkDisposed();
    return this._persistence_get_gesamtpreis();
  }
  
  public void setGesamtpreis(final Double gesamtpreis) {
    this.checkDisposed();
    this._persistence_set_gesamtpreis(gesamtpreis);
  }
  
  public Double getAdressenschalterRech() {
    this.checkDisposed();
    return this._persistence_get_adressenschalterRech();
  }
  
  public void setAdressenschalterRech(final Double adressenschalterRech) {
    this.checkDisposed();
    this._persistence_set_adressenschalterRech(adressenschalterRech);
  }
  
  public Double getKundenadressnummerRe() {
    this.checkDisposed();
    return this._persistence_get_kundenadressnummerRe();
  }
  
  public void setKundenadressnummerRe(final Double kundenadressnummerRe) {
    this.checkDisposed();
    this._persistence_set_kundenadressnummerRe(kundenadressnummerRe);
  }
  
  /**
   * Replaces missing numbers by 0 and the legacy placeholder date (28 Feb 1700) by null.
   */
  @PostLoad
  public void changeSomething() {
    // The zero is seq minus itself: for seq 42.0 it is 42.0 - 42.0 = 0.0, boxed with
    // Double.valueOf. The getter runs the fetch-group check first. The write goes through
    // _persistence_set_gesamtpreis, so a registered listener sees a change from null to 0.0.
    if (this._persistence_get_gesamtpreis() == null) {
      this._persistence_set_gesamtpreis(Double.valueOf(DoubleExtensions.operator_minus(_persistence_get_seq(), _persistence_get_seq())));
    }
    // Same zero default as gesamtpreis, derived from seq in the same way.
    if (this._persistence_get_adressenschalterRech() == null) {
      this._persistence_set_adressenschalterRech(Double.valueOf(DoubleExtensions.operator_minus(_persistence_get_seq(), _persistence_get_seq())));
    }
    // Same zero default again. Each of the three fields is tested on its own, so only the null
    // ones change.
    if (this._persistence_get_kundenadressnummerRe() == null) {
      this._persistence_set_kundenadressnummerRe(Double.valueOf(DoubleExtensions.operator_minus(_persistence_get_seq(), _persistence_get_seq())));
    }
    // The placeholder is recognised by its calendar date in the JVM default time zone, whatever
    // that zone is and whichever Date subtype the provider returns.
    // Any date falling on 28 Feb 1700 is cleared, and a null date never matches.
    if (isLegacyPlaceholder(this._persistence_get_datumAngebot())) {
      // Uses the woven setter, so a registered listener sees a change from the placeholder Date to
      // null.
      this._persistence_set_datumAngebot(null);
    }
    // Same calendar-date check as for datumAngebot.
    if (isLegacyPlaceholder(this._persistence_get_datumAuftragsbest())) {
      this._persistence_set_datumAuftragsbest(null);
    }
    // Same calendar-date check as for datumAngebot.
    if (isLegacyPlaceholder(this._persistence_get_rechnungsdatum())) {
      this._persistence_set_rechnungsdatum(null);
    }
  }
  
  /**
   * Compares only year, month and day, so the time of day does not matter: a Date at 23:59 on the
   * placeholder day matches just as one at midnight does. A null argument returns false before any
   * Calendar is built.
   */
  private static boolean isLegacyPlaceholder(final Date date) {
    if (date == null) {
      return false;
    }
    // A new Calendar is created on each call, so nothing is kept between calls.
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    // Calendar.MONTH counts from zero, so February is compared through the FEBRUARY constant and
    // not through the number 2.
    return cal.get(Calendar.YEAR) == 1700 && cal.get(Calendar.MONTH) == Calendar.FEBRUARY && cal.get(Calendar.DAY_OF_MONTH) == 28;
  }
  
  /**
   * Two distinct instances are equal only when both are exactly Auft and hold the same non-null,
   * non-zero seq. For example, seq 5.0 and 5.0 gives true, 0.0 and 0.0 gives false, and null and
   * null gives false, so an entity without a seq equals only itself.
   */
  public boolean equalVersions(final Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Comparing the exact class means that an instance of any subclass never equals an Auft, even
    // when the seq values match.
    if (getClass() != obj.getClass())
      return false;
    // The cast cannot fail, because the classes were just found to be identical.
    Auft other = (Auft) obj;
    // The seq values are compared, not the Double references.
    if (Objects.equal(this._persistence_get_seq(), other._persistence_get_seq()) && other._persistence_get_seq() != null) {
      // With equal values, the two zero checks read the same value; either one passing
      // returns true.
      if (other._persistence_get_seq().doubleValue() != 0.0) {
        return true;
      }
      if (this._persistence_get_seq().doubleValue() != 0.0) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Delegates so that equals follows the seq rule in equalVersions.
   */
  @Override
  public boolean equals(final Object obj) {
    return equalVersions(obj);
  }
  
  /**
   * Gives 31 when seq is null, otherwise 31 + seq.hashCode(); for seq 7.0 that is 0x401C0000 + 31
   * = 0x401C001F. Equal instances share a seq value, so they share a hash. The hash changes when
   * seq is assigned, so an instance put into a hash-based collection before its insert is looked
   * up under a different hash afterwards.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this._persistence_get_seq() == null) ? 0 : this._persistence_get_seq().hashCode());
    return result;
  }
  
  /**
   * JPA calls this before a remove. The body is empty, so removing an Auft triggers nothing from
   * this class.
   */
  @PreRemove
  protected void preRemove() {
  }
  
  /**
   * Provider-side cached key, separate from the seq field. Only _persistence_getId and
   * _persistence_setId touch it, apart from _persistence_post_clone, which sets it to null on a
   * copy.
   */
  protected transient Object _persistence_primaryKey;
  
  /**
   * Cache key held for the provider. _persistence_post_clone does not reset it.
   */
  protected transient CacheKey _persistence_cacheKey;
  
  /**
   * Target of every event from the _persistence_set_ accessors. While it is null, no
   * PropertyChangeEvent is built at all.
   */
  protected transient PropertyChangeListener _persistence_listener;
  
  @Transient
  @XmlTransient
  protected FetchGroup _persistence_fetchGroup;
  
  /**
   * Flag stored for the provider. In this class only its getter reads it.
   */
  protected transient boolean _persistence_shouldRefreshFetchGroup;
  
  /**
   * Session reference, set to null on a copy by _persistence_post_clone.
   */
  protected transient Session _persistence_session;
  
  /**
   * Raw list handled only through _persistence_getRelationships and _persistence_setRelationships.
   */
  protected transient List _persistence_relationshipInfo;
  
  /**
   * REST link data, touched only by its getter and setter.
   */
  protected transient Link _persistence_href;
  
  protected transient ItemLinks _persistence_links;
  
  /**
   * Fixed stream identifier used by Java serialization when an instance is serialized.
   */
  static final long serialVersionUID = 597175228778548883L;
  
  /**
   * Runs on the copy produced by _persistence_shallow_clone. It drops the listener, fetch group,
   * session and cached key, so events from the copy reach no listener and every attribute of the
   * copy counts as fetched. The cache key, href, links and relationship list stay shared with the
   * original. It returns this, so a caller can use the copy directly.
   */
  public Object _persistence_post_clone() {
    this._persistence_listener = null;
    this._persistence_fetchGroup = null;
    this._persistence_session = null;
    this._persistence_primaryKey = null;
    return this;
  }
  
  /**
   * Object.clone copies every field by reference, including disposed and the mapped values, so
   * both objects share the same Date instances. Because the class implements Cloneable, the catch
   * is reached only by other throwables, which sneakyThrow rethrows without wrapping.
   */
  public Object _persistence_shallow_clone() {
    try {
      return super.clone();
    } catch (Throwable exception) {
      throw Exceptions.sneakyThrow(exception);
    }
  }
  
  /**
   * Returns the cached provider key, not seq. The two are held apart.
   */
  public Object _persistence_getId() {
    return this._persistence_primaryKey;
  }
  
  public void _persistence_setId(final Object id) {
    this._persistence_primaryKey = id;
  }
  
  public CacheKey _persistence_getCacheKey() {
    return this._persistence_cacheKey;
  }
  
  public void _persistence_setCacheKey(final CacheKey key) {
    this._persistence_cacheKey = key;
  }
  
  /**
   * Ignores its argument and returns a fresh, empty, non-disposed Auft. changeSomething does not
   * run on it, so its numbers stay null.
   */
  public Object _persistence_new(final PersistenceObject obj) {
    return new Auft();
  }
  
  /**
   * Matches names with ==, which compares String identity. String literals are interned, so the
   * same literal or an interned string matches, while new String("seq") falls through to null. It
   * reads the raw field with no disposal check, no fetch check and no event. Unknown names, and
   * disposed, also give null.
   */
  public Object _persistence_get(final String name) {
    if (name == "rechnungsdatum")
      return this.rechnungsdatum;
    if (name == "strasseRech")
      return this.strasseRech;
    if (name == "rechnungsnummer")
      return this.rechnungsnummer;
    if (name == "name_1_rech")
      return this.name_1_rech;
    if (name == "adressenschalterRech")
      return this.adressenschalterRech;
    if (name == "datumAngebot")
      return this.datumAngebot;
    if (name == "angebotennummer")
      return this.angebotennummer;
    if (name == "firmenlandRech")
      return this.firmenlandRech;
    if (name == "seq")
      return this.seq;
    if (name == "firmenlandLief")
      return this.firmenlandLief;
    if (name == "strasseLief")
      return this.strasseLief;
    if (name == "name_3_rech")
      return this.name_3_rech;
    if (name == "textZeile_4")
      return this.textZeile_4;
    if (name == "textZeile_3")
      return this.textZeile_3;
    if (name == "textZeile_2")
      return this.textZeile_2;
    if (name == "textZeile_1")
      return this.textZeile_1;
    if (name == "name_3_lief")
      return this.name_3_lief;
    if (name == "name_1_lief")
      return this.name_1_lief;
    if (name == "kundennummer")
      return this.kundennummer;
    if (name == "firmennummer")
      return this.firmennummer;
    if (name == "datumAuftragsbest")
      return this.datumAuftragsbest;
    if (name == "postleitzahlLief")
      return this.postleitzahlLief;
    if (name == "bestaetigungsnr")
      return this.bestaetigungsnr;
    if (name == "kundenadressnummerRe")
      return this.kundenadressnummerRe;
    if (name == "alphasuchbegriff")
      return this.alphasuchbegriff;
    if (name == "firmenortRech")
      return this.firmenortRech;
    if (name == "postleitzahlRech")
      return this.postleitzahlRech;
    if (name == "firmenortLief")
      return this.firmenortLief;
    if (name == "name_2_rech")
      return this.name_2_rech;
    if (name == "gesamtpreis")
      return this.gesamtpreis;
    if (name == "name_2_lief")
      return this.name_2_lief;
    // This null is the same as the result for a field that holds null, so a caller cannot tell an
    // unknown name from an empty field.
    return null;
  }
  
  /**
   * Uses the same identity matching as _persistence_get. Each cast checks the field's type, so a
   * value of the wrong type throws ClassCastException before the assignment, and null passes any
   * cast. The write sends no event and runs no fetch check. An unknown name is ignored without any
   * error.
   */
  public void _persistence_set(final String name, final Object obj) {
    if (name == "rechnungsdatum") {
      this.rechnungsdatum = (Date)obj;
      return;
    }
    if (name == "strasseRech") {
      this.strasseRech = (String)obj;
      return;
    }
    if (name == "rechnungsnummer") {
      this.rechnungsnummer = (Double)obj;
      return;
    }
    if (name == "name_1_rech") {
      this.name_1_rech = (String)obj;
      return;
    }
    if (name == "adressenschalterRech") {
      this.adressenschalterRech = (Double)obj;
      return;
    }
    if (name == "datumAngebot") {
      this.datumAngebot = (Date)obj;
      return;
    }
    if (name == "angebotennummer") {
      this.angebotennummer = (Double)obj;
      return;
    }
    if (name == "firmenlandRech") {
      this.firmenlandRech = (String)obj;
      return;
    }
    if (name == "seq") {
      this.seq = (Double)obj;
      return;
    }
    if (name == "firmenlandLief") {
      this.firmenlandLief = (String)obj;
      return;
    }
    if (name == "strasseLief") {
      this.strasseLief = (String)obj;
      return;
    }
    if (name == "name_3_rech") {
      this.name_3_rech = (String)obj;
      return;
    }
    if (name == "textZeile_4") {
      this.textZeile_4 = (String)obj;
      return;
    }
    if (name == "textZeile_3") {
      this.textZeile_3 = (String)obj;
      return;
    }
    if (name == "textZeile_2") {
      this.textZeile_2 = (String)obj;
      return;
    }
    if (name == "textZeile_1") {
      this.textZeile_1 = (String)obj;
      return;
    }
    if (name == "name_3_lief") {
      this.name_3_lief = (String)obj;
      return;
    }
    if (name == "name_1_lief") {
      this.name_1_lief = (String)obj;
      return;
    }
    if (name == "kundennummer") {
      this.kundennummer = (Double)obj;
      return;
    }
    if (name == "firmennummer") {
      this.firmennummer = (Double)obj;
      return;
    }
    if (name == "datumAuftragsbest") {
      this.datumAuftragsbest = (Date)obj;
      return;
    }
    if (name == "postleitzahlLief") {
      this.postleitzahlLief = (String)obj;
      return;
    }
    if (name == "bestaetigungsnr") {
      this.bestaetigungsnr = (Double)obj;
      return;
    }
    if (name == "kundenadressnummerRe") {
      this.kundenadressnummerRe = (Double)obj;
      return;
    }
    if (name == "alphasuchbegriff") {
      this.alphasuchbegriff = (String)obj;
      return;
    }
    if (name == "firmenortRech") {
      this.firmenortRech = (String)obj;
      return;
    }
    if (name == "postleitzahlRech") {
      this.postleitzahlRech = (String)obj;
      return;
    }
    if (name == "firmenortLief") {
      this.firmenortLief = (String)obj;
      return;
    }
    if (name == "name_2_rech") {
      this.name_2_rech = (String)obj;
      return;
    }
    if (name == "gesamtpreis") {
      this.gesamtpreis = (Double)obj;
      return;
    }
    if (name == "name_2_lief") {
      this.name_2_lief = (String)obj;
      return;
    }
  }
  
  /**
   * Shape shared by every _persistence_get_ accessor: run the fetch-group check for this
   * attribute, then return the field as it is.
   */
  public Date _persistence_get_rechnungsdatum() {
    this._persistence_checkFetched("rechnungsdatum");
    return this.rechnungsdatum;
  }
  
  /**
   * Shape shared by every _persistence_set_ accessor: run the write-side fetch check, send the
   * event while the field still holds the old value, then assign. Reversing the last two steps
   * would pass the new value to the listener as the old one.
   */
  public void _persistence_set_rechnungsdatum(final Date rechnungsdatum) {
    this._persistence_checkFetchedForSet("rechnungsdatum");
    this._persistence_propertyChange("rechnungsdatum", (this.rechnungsdatum), rechnungsdatum);
    this.rechnungsdatum =  rechnungsdatum;
  }
  
  public String _persistence_get_strasseRech() {
    this._persistence_checkFetched("strasseRech");
    return this.strasseRech;
  }
  
  public void _persistence_set_strasseRech(final String strasseRech) {
    this._persistence_checkFetchedForSet("strasseRech");
    this._persistence_propertyChange("strasseRech", (this.strasseRech), strasseRech);
    this.strasseRech =  strasseRech;
  }
  
  public Double _persistence_get_rechnungsnummer() {
    this._persistence_checkFetched("rechnungsnummer");
    return this.rechnungsnummer;
  }
  
  public void _persistence_set_rechnungsnummer(final Double rechnungsnummer) {
    this._persistence_checkFetchedForSet("rechnungsnummer");
    this._persistence_propertyChange("rechnungsnummer", (this.rechnungsnummer), rechnungsnummer);
    this.rechnungsnummer =  rechnungsnummer;
  }
  
  public String _persistence_get_name_1_rech() {
    this._persistence_checkFetched("name_1_rech");
    return this.name_1_rech;
  }
  
  public void _persistence_set_name_1_rech(final String name_1_rech) {
    this._persistence_checkFetchedForSet("name_1_rech");
    this._persistence_propertyChange("name_1_rech", (this.name_1_rech), name_1_rech);
    this.name_1_rech =  name_1_rech;
  }
  
  public Double _persistence_get_adressenschalterRech() {
    this._persistence_checkFetched("adressenschalterRech");
    return this.adressenschalterRech;
  }
  
  public void _persistence_set_adressenschalterRech(final Double adressenschalterRech) {
    this._persistence_checkFetchedForSet("adressenschalterRech");
    this._persistence_propertyChange("adressenschalterRech", (this.adressenschalterRech), adressenschalterRech);
    this.adressenschalterRech =  adressenschalterRech;
  }
  
  public Date _persistence_get_datumAngebot() {
    this._persistence_checkFetched("datumAngebot");
    return this.datumAngebot;
  }
  
  public void _persistence_set_datumAngebot(final Date datumAngebot) {
    this._persistence_checkFetchedForSet("datumAngebot");
    this._persistence_propertyChange("datumAngebot", (this.datumAngebot), datumAngebot);
    this.datumAngebot =  datumAngebot;
  }
  
  public Double _persistence_get_angebotennummer() {
    this._persistence_checkFetched("angebotennummer");
    return this.angebotennummer;
  }
  
  public void _persistence_set_angebotennummer(final Double angebotennummer) {
    this._persistence_checkFetchedForSet("angebotennummer");
    this._persistence_propertyChange("angebotennummer", (this.angebotennummer), angebotennummer);
    this.angebotennummer =  angebotennummer;
  }
  
  public String _persistence_get_firmenlandRech() {
    this._persistence_checkFetched("firmenlandRech");
    return this.firmenlandRech;
  }
  
  public void _persistence_set_firmenlandRech(final String firmenlandRech) {
    this._persistence_checkFetchedForSet("firmenlandRech");
    this._persistence_propertyChange("firmenlandRech", (this.firmenlandRech), firmenlandRech);
    this.firmenlandRech =  firmenlandRech;
  }
  
  /**
   * equals, hashCode and the zero defaults read seq through here, so they also trigger the
   * fetch-group check.
   */
  public Double _persistence_get_seq() {
    this._persistence_checkFetched("seq");
    return this.seq;
  }
  
  public void _persistence_set_seq(final Double seq) {
    this._persistence_checkFetchedForSet("seq");
    this._persistence_propertyChange("seq", (this.seq), seq);
    this.seq =  seq;
  }
  
  public String _persistence_get_firmenlandLief() {
    this._persistence_checkFetched("firmenlandLief");
    return this.firmenlandLief;
  }
  
  public void _persistence_set_firmenlandLief(final String firmenlandLief) {
    this._persistence_checkFetchedForSet("firmenlandLief");
    this._persistence_propertyChange("firmenlandLief", (this.firmenlandLief), firmenlandLief);
    this.firmenlandLief =  firmenlandLief;
  }
  
  public String _persistence_get_strasseLief() {
    this._persistence_checkFetched("strasseLief");
    return this.strasseLief;
  }
  
  public void _persistence_set_strasseLief(final String strasseLief) {
    this._persistence_checkFetchedForSet("strasseLief");
    this._persistence_propertyChange("strasseLief", (this.strasseLief), strasseLief);
    this.strasseLief =  strasseLief;
  }
  
  public String _persistence_get_name_3_rech() {
    this._persistence_checkFetched("name_3_rech");
    return this.name_3_rech;
  }
  
  public void _persistence_set_name_3_rech(final String name_3_rech) {
    this._persistence_checkFetchedForSet("name_3_rech");
    this._persistence_propertyChange("name_3_rech", (this.name_3_rech), name_3_rech);
    this.name_3_rech =  name_3_rech;
  }
  
  public String _persistence_get_textZeile_4() {
    this._persistence_checkFetched("textZeile_4");
    return this.textZeile_4;
  }
  
  public void _persistence_set_textZeile_4(final String textZeile_4) {
    this._persistence_checkFetchedForSet("textZeile_4");
    this._persistence_propertyChange("textZeile_4", (this.textZeile_4), textZeile_4);
    this.textZeile_4 =  textZeile_4;
  }
  
  public String _persistence_get_textZeile_3() {
    this._persistence_checkFetched("textZeile_3");
    return this.textZeile_3;
  }
  
  public void _persistence_set_textZeile_3(final String textZeile_3) {
    this._persistence_checkFetchedForSet("textZeile_3");
    this._persistence_propertyChange("textZeile_3", (this.textZeile_3), textZeile_3);
    this.textZeile_3 =  textZeile_3;
  }
  
  public String _persistence_get_textZeile_2() {
    this._persistence_checkFetched("textZeile_2");
    return this.textZeile_2;
  }
  
  public void _persistence_set_textZeile_2(final String textZeile_2) {
    this._persistence_checkFetchedForSet("textZeile_2");
    this._persistence_propertyChange("textZeile_2", (this.textZeile_2), textZeile_2);
    this.textZeile_2 =  textZeile_2;
  }
  
  public String _persistence_get_textZeile_1() {
    this._persistence_checkFetched("textZeile_1");
    return this.textZeile_1;
  }
  
  public void _persistence_set_textZeile_1(final String textZeile_1) {
    this._persistence_checkFetchedForSet("textZeile_1");
    this._persistence_propertyChange("textZeile_1", (this.textZeile_1), textZeile_1);
    this.textZeile_1 =  textZeile_1;
  }
  
  public String _persistence_get_name_3_lief() {
    this._persistence_checkFetched("name_3_lief");
    return this.name_3_lief;
  }
  
  public void _persistence_set_name_3_lief(final String name_3_lief) {
    this._persistence_checkFetchedForSet("name_3_lief");
    this._persistence_propertyChange("name_3_lief", (this.name_3_lief), name_3_lief);
    this.name_3_lief =  name_3_lief;
  }
  
  public String _persistence_get_name_1_lief() {
    this._persistence_checkFetched("name_1_lief");
    return this.name_1_lief;
  }
  
  public void _persistence_set_name_1_lief(final String name_1_lief) {
    this._persistence_checkFetchedForSet("name_1_lief");
    this._persistence_propertyChange("name_1_lief", (this.name_1_lief), name_1_lief);
    this.name_1_lief =  name_1_lief;
  }
  
  public Double _persistence_get_kundennummer() {
    this._persistence_checkFetched("kundennummer");
    return this.kundennummer;
  }
  
  public void _persistence_set_kundennummer(final Double kundennummer) {
    this._persistence_checkFetchedForSet("kundennummer");
    this._persistence_propertyChange("kundennummer", (this.kundennummer), kundennummer);
    this.kundennummer =  kundennummer;
  }
  
  public Double _persistence_get_firmennummer() {
    this._persistence_checkFetched("firmennummer");
    return this.firmennummer;
  }
  
  public void _persistence_set_firmennummer(final Double firmennummer) {
    this._persistence_checkFetchedForSet("firmennummer");
    this._persistence_propertyChange("firmennummer", (this.firmennummer), firmennummer);
    this.firmennummer =  firmennummer;
  }
  
  public Date _persistence_get_datumAuftragsbest() {
    this._persistence_checkFetched("datumAuftragsbest");
    return this.datumAuftragsbest;
  }
  
  public void _persistence_set_datumAuftragsbest(final Date datumAuftragsbest) {
    this._persistence_checkFetchedForSet("datumAuftragsbest");
    this._persistence_propertyChange("datumAuftragsbest", (this.datumAuftragsbest), datumAuftragsbest);
    this.datumAuftragsbest =  datumAuftragsbest;
  }
  
  public String _persistence_get_postleitzahlLief() {
    this._persistence_checkFetched("postleitzahlLief");
    return this.postleitzahlLief;
  }
  
  public void _persistence_set_postleitzahlLief(final String postleitzahlLief) {
    this._persistence_checkFetchedForSet("postleitzahlLief");
    this._persistence_propertyChange("postleitzahlLief", (this.postleitzahlLief), postleitzahlLief);
    this.postleitzahlLief =  postleitzahlLief;
  }
  
  public Double _persistence_get_bestaetigungsnr() {
    this._persistence_checkFetched("bestaetigungsnr");
    return this.bestaetigungsnr;
  }
  
  public void _persistence_set_bestaetigungsnr(final Double bestaetigungsnr) {
    this._persistence_checkFetchedForSet("bestaetigungsnr");
    this._persistence_propertyChange("bestaetigungsnr", (this.bestaetigungsnr), bestaetigungsnr);
    this.bestaetigungsnr =  bestaetigungsnr;
  }
  
  public Double _persistence_get_kundenadressnummerRe() {
    this._persistence_checkFetched("kundenadressnummerRe");
    return this.kundenadressnummerRe;
  }
  
  public void _persistence_set_kundenadressnummerRe(final Double kundenadressnummerRe) {
    this._persistence_checkFetchedForSet("kundenadressnummerRe");
    this._persistence_propertyChange("kundenadressnummerRe", (this.kundenadressnummerRe), kundenadressnummerRe);
    this.kundenadressnummerRe =  kundenadressnummerRe;
  }
  
  public String _persistence_get_alphasuchbegriff() {
    this._persistence_checkFetched("alphasuchbegriff");
    return this.alphasuchbegriff;
  }
  
  public void _persistence_set_alphasuchbegriff(final String alphasuchbegriff) {
    this._persistence_checkFetchedForSet("alphasuchbegriff");
    this._persistence_propertyChange("alphasuchbegriff", (this.alphasuchbegriff), alphasuchbegriff);
    this.alphasuchbegriff =  alphasuchbegriff;
  }
  
  public String _persistence_get_firmenortRech() {
    this._persistence_checkFetched("firmenortRech");
    return this.firmenortRech;
  }
  
  public void _persistence_set_firmenortRech(final String firmenortRech) {
    this._persistence_checkFetchedForSet("firmenortRech");
    this._persistence_propertyChange("firmenortRech", (this.firmenortRech), firmenortRech);
    this.firmenortRech =  firmenortRech;
  }
  
  public String _persistence_get_postleitzahlRech() {
    this._persistence_checkFetched("postleitzahlRech");
    return this.postleitzahlRech;
  }
  
  public void _persistence_set_postleitzahlRech(final String postleitzahlRech) {
    this._persistence_checkFetchedForSet("postleitzahlRech");
    this._persistence_propertyChange("postleitzahlRech", (this.postleitzahlRech), postleitzahlRech);
    this.postleitzahlRech =  postleitzahlRech;
  }
  
  public String _persistence_get_firmenortLief() {
    this._persistence_checkFetched("firmenortLief");
    return this.firmenortLief;
  }
  
  public void _persistence_set_firmenortLief(final String firmenortLief) {
    this._persistence_checkFetchedForSet("firmenortLief");
    this._persistence_propertyChange("firmenortLief", (this.firmenortLief), firmenortLief);
    this.firmenortLief =  firmenortLief;
  }
  
  public String _persistence_get_name_2_rech() {
    this._persistence_checkFetched("name_2_rech");
    return this.name_2_rech;
  }
  
  public void _persistence_set_name_2_rech(final String name_2_rech) {
    this._persistence_checkFetchedForSet("name_2_rech");
    this._persistence_propertyChange("name_2_rech", (this.name_2_rech), name_2_rech);
    this.name_2_rech =  name_2_rech;
  }
  
  public Double _persistence_get_gesamtpreis() {
    this._persistence_checkFetched("gesamtpreis");
    return this.gesamtpreis;
  }
  
  public void _persistence_set_gesamtpreis(final Double gesamtpreis) {
    this._persistence_checkFetchedForSet("gesamtpreis");
    this._persistence_propertyChange("gesamtpreis", (this.gesamtpreis), gesamtpreis);
    this.gesamtpreis =  gesamtpreis;
  }
  
  public String _persistence_get_name_2_lief() {
    this._persistence_checkFetched("name_2_lief");
    return this.name_2_lief;
  }
  
  public void _persistence_set_name_2_lief(final String name_2_lief) {
    this._persistence_checkFetchedForSet("name_2_lief");
    this._persistence_propertyChange("name_2_lief", (this.name_2_lief), name_2_lief);
    this.name_2_lief =  name_2_lief;
  }
  
  /**
   * Returns whatever listener was last set; after _persistence_post_clone it is null.
   */
  public PropertyChangeListener _persistence_getPropertyChangeListener() {
    return this._persistence_listener;
  }
  
  public void _persistence_setPropertyChangeListener(final PropertyChangeListener listener) {
    this._persistence_listener = listener;
  }
  
  /**
   * Compares values by reference. Null to null, or the same Date instance, sends nothing, while
   * two distinct Double objects both holding 1.0 do send an event. No event is built while no
   * listener is set.
   */
  public void _persistence_propertyChange(final String name, final Object oldValue, final Object newValue) {
    if (this._persistence_listener != null) {
      if (oldValue != newValue) {
        // The entity itself is the event source, with the attribute name used by the accessors.
        PropertyChangeEvent event = new PropertyChangeEvent(this, name, oldValue, newValue);
        this._persistence_listener.propertyChange(event);
      }
    }
  }
  
  public Session _persistence_getSession() {
    return this._persistence_session;
  }
  
  public void _persistence_setSession(final Session session) {
    this._persistence_session = session;
  }
  
  /**
   * Returns the current group. Null here is what makes _persistence_isAttributeFetched report
   * every attribute as fetched.
   */
  public FetchGroup _persistence_getFetchGroup() {
    return this._persistence_fetchGroup;
  }
  
  public void _persistence_setFetchGroup(final FetchGroup fetchGroup) {
    this._persistence_fetchGroup =  fetchGroup;
  }
  
  public boolean _persistence_shouldRefreshFetchGroup() {
    return this._persistence_shouldRefreshFetchGroup;
  }
  
  public void _persistence_setShouldRefreshFetchGroup(final boolean shouldRefreshFetchGroup) {
    this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
  }
  
  /**
   * The body is empty, so calling it leaves _persistence_fetchGroup unchanged.
   */
  public void _persistence_resetFetchGroup() {
  }
  
  /**
   * Returns true for every name while no group is set. With a group that holds only seq, every
   * other attribute name reports false.
   */
  public boolean _persistence_isAttributeFetched(final String attributeName) {
    return  (this._persistence_fetchGroup == null) || this._persistence_fetchGroup.containsAttributeInternal(attributeName);
  }
  
  /**
   * Calls EntityManagerImpl.processUnfetchedAttribute only for an attribute outside a set fetch
   * group. With no group the call is skipped, and the caller reads the field after this returns.
   */
  public void _persistence_checkFetched(final String attributeName) {
    if (!this._persistence_isAttributeFetched(attributeName)) {
      EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
    }
  }
  
  /**
   * Write-side counterpart, which calls processUnfetchedAttributeForSet before the setter sends
   * its event and assigns.
   */
  public void _persistence_checkFetchedForSet(final String attributeName) {
    if (!this._persistence_isAttributeFetched(attributeName)) {
      EntityManagerImpl.processUnfetchedAttributeForSet(this, attributeName);
    }
  }
  
  /**
   * Returns the stored list reference as it is.
   */
  public List _persistence_getRelationships() {
    return this._persistence_relationshipInfo;
  }
  
  public void _persistence_setRelationships(final List rel) {
    this._persistence_relationshipInfo = rel;
  }
  
  /**
   * Plain getter for the REST link data.
   */
  public Link _persistence_getHref() {
    return this._persistence_href;
  }
  
  public void _persistence_setHref(final Link href) {
    this._persistence_href = href;
  }
  
  /**
   * Plain getter for the item links. _persistence_post_clone leaves these links shared between an
   * original and its copy.
   */
  public ItemLinks _persistence_getLinks() {
    return this._persistence_links;
  }
  
  public void _persistence_setLinks(final ItemLinks links) {
    this._persistence_links = links;
  }
}
