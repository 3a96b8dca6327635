/*
 * Holds one record of a legacy table as a flat bean whose data fields each have a getter and a
 * setter that announces the change through java.beans property events. Each setter stores the new
 * value first and then calls firePropertyChange, which hands old and new value to the shared
 * PropertyChangeSupport so that listeners registered globally or per property name are told. Two
 * flags sit beside the data: dirty, switched by setDirty, and disposed, set once by dispose; both
 * also emit events named after the flag. The seq field, marked as id, decides equalVersions and
 * re-runs the installLazyCollections hook whenever it is set.
 */
package net.pelnono.helpdesk.cclegacy.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Date;

import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.Id;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;

/**
 * Acts both as a source of property events, through its own PropertyChangeSupport, and as a
 * PropertyChangeListener, so it can be registered on other beans; it is Serializable, so its
 * non-transient fields travel with it.
 */
public class PpdbDto implements IDto, Serializable, PropertyChangeListener {
	/**
	 * Created with this DTO as the event source, so every PropertyChangeEvent it delivers reports
	 * this instance from getSource; it is not transient, and the JDK class writes only those
	 * listeners that are themselves Serializable when the DTO is serialized.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);
	/**
	 * Starts false and can only become true, through dispose; it is not transient, so a disposed
	 * DTO stays disposed after serialization.
	 */
	@Dispose
	private boolean disposed;

	/**
	 * Transient, so a deserialized copy always comes back with dirty false whatever the sender
	 * held; it is changed only through setDirty, which also fires a "dirty" event.
	 */
	@Dirty
	private transient boolean dirty;

	/**
	 * Identifier of the record, held as a nullable Double; equalVersions treats a null or zero
	 * value as "no version" and never matches on it.
	 */
	@Id
	private Double seq;

	/**
	 * The decimalformat pattern has only integer digit placeholders and no decimal point, which
	 * fits numbers such as customer or message numbers that are stored as Double but carry no
	 * fraction.
	 */
	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double kundennummer;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double meldenummer;

	private String kurzbezeichnung;

	/**
	 * Marked for cascaded Bean Validation; the Date value itself carries no constraint here, and
	 * null is accepted by the setter.
	 */
	@Valid
	private Date gemeldetAm;

	/**
	 * A primitive double, unlike the other numeric fields, so it can never be null and starts at
	 * 0.0 on a new instance.
	 */
	private double uhrzeit;

	private String gemeldetVon;

	private String modul;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double paNummer;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double abPaErstellung;

	private String land;

	private String prioritaet;

	private String kategorieKunde;

	private String kategorieCx;

	private String bearbeiter;

	@Valid
	private Date plantermin;

	@Valid
	private Date okKunde;

	@Valid
	private Date inPraxisSeit;

	@Valid
	private Date erledigtAm;

	@Valid
	private Date starttermin;

	private String unterprojekt;

	@Valid
	private Date kategorieCxAm;

	private String kategorieCxVon;

	private String geschaetzt;

	@Valid
	private Date schaetzungAm;

	private String schaetzungVon;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double abPaRealisierung;

	@Valid
	private Date abPaRealisierungAm;

	private String abPaRealisierungVon;

	@Valid
	private Date uebergabe;

	private String uebergabeVon;

	private String okKundeVon;

	@Valid
	private Date terminVorschlag;

	private String bearbeiterKunde;

	private String prioritaetKunde;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double cstatus;

	/**
	 * Plain nullable Double with no format annotation, so any fraction it holds is kept, for
	 * example 2.5 hours.
	 */
	private Double aufwandStdSoll;

	private Double aufwandStdIst;

	@Valid
	private Date terminIntern;

	private String hinweis;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double taetigkeit;

	private Double fakturaStdIst;

	@Valid
	private Date wiedervorlage;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double wiedervorlageNr;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double auswertung_1;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double auswertung_2;

	private String psVersion;

	private String psDetail;

	private String psTestfall;

	@Valid
	private Date datumLetzterText;

	private Double zaehlerMaxText;

	private String cmTestfall;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double helpdeskmeldung;

	private String translateIst;

	private String translateSoll;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double cmCallId;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double mailstatus;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double anzahlTage;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double farbeLeitstand;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double cmStatus;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double cmZaehlerMaxText;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double laufnummer;

	private String teilprojekt;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double ausloeserTyp;

	private String ausloeserText;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double cxModulTyp;

	private String cxModulText;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double technologieTyp;

	private String technologieText;

	private String risikoklasse;

	private String bearbeitungsfolge;

	@Valid
	private Date planungsstart;

	private Double stunden;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double analyseEndeGesamt;

	private Double crelease;

	private Double bemod;

	private Double planungsstatus;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double mpVorgaenger;

	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double mpNachfolger;

	private Double dauerReaktion;

	private Double dauerCx;

	private Double dauerKunde;

	/**
	 * Constructor for PpdbDto to allow instantiation of lazy collections.
	 */
	public PpdbDto() {
		// Runs the overridable hook during construction; an override in a subclass executes before
		// that subclass's own field initializers have run, so it must not rely on them.
		installLazyCollections();
	}

	/**
	 * overwrite this method in the inherent class to get a chance to initialize
	 * and hook listeners to collections.
	 */
	protected void installLazyCollections() {
	}

	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Registers a listener for every property of this DTO, including the "dirty" and "disposed"
	 * flag events.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Registers a listener for one property name only; the name must match the string the setter
	 * passes, such as "kundennummer", or the listener is never called.
	 */
	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Removes a listener added without a property name; a listener added per name has to be
	 * removed with the named overload.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		propertyChangeSupport
				.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Public so that code outside the setters can raise events on this bean; PropertyChangeSupport
	 * fires nothing when old and new are equal and both non-null, but it does fire when both are
	 * null.
	 */
	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue,
				newValue);
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Boxes the old flag into a Boolean so the event carries object values; calling setDirty(true)
	 * twice fires only once, because the second call passes two equal non-null values.
	 */
	public void setDirty(boolean dirty) {
		Boolean oldVal = this.dirty;
		this.dirty = dirty;
		firePropertyChange("dirty", oldVal, dirty);
	}

	/**
	 * Throws a RuntimeException naming this object once dispose has run; the message uses
	 * toString, which this class does not override.
	 */
	private void checkDisposed() {
		if (isDisposed()) {
			throw new RuntimeException("Object already disposed: " + this);
		}
	}

	/**
	 * Marks the DTO as disposed and fires a "disposed" event from false to true; it does not
	 * remove listeners or clear any field.
	 */
	@Dispose
	public void dispose() {
		// Makes dispose idempotent, so the "disposed" event is raised at most once per instance.
		if (isDisposed()) {
			return;
		}
		Boolean oldVal = this.disposed;
		this.disposed = true;
		firePropertyChange("disposed", oldVal, true);
	}

	public Double getSeq() {
		return seq;
	}

	/**
	 * Replaces the identifier and notifies "seq" listeners before re-running the lazy collection
	 * hook, so listeners see the new id while any collections are still in their old state.
	 */
	public void setSeq(final Double seq) {
		Double oldValue = this.seq;
		this.seq = seq;
		firePropertyChange("seq", oldValue, seq);
		// Gives subclasses a chance to rebuild id-dependent collections each time the id changes,
		// including a change to null.
		installLazyCollections();
	}

	public Double getKundennummer() {
		return kundennummer;
	}

	/**
	 * Like every setter here, it assigns the field before firing, so a listener that calls
	 * getKundennummer during the event already reads the new value; null is accepted and fires
	 * normally.
	 */
	public void setKundennummer(final Double kundennummer) {
		Double oldValue = this.kundennummer;
		this.kundennummer = kundennummer;
		firePropertyChange("kundennummer", oldValue, kundennummer);
	}

	public Double getMeldenummer() {
		return meldenummer;
	}

	public void setMeldenummer(final Double meldenummer) {
		Double oldValue = this.meldenummer;
		this.meldenummer = meldenummer;
		firePropertyChange("meldenummer", oldValue, meldenummer);
	}

	public String getKurzbezeichnung() {
		return kurzbezeichnung;
	}

	/**
	 * No trimming or length check is done; an empty string is stored as given and counts as a
	 * change from null.
	 */
	public void setKurzbezeichnung(final String kurzbezeichnung) {
		String oldValue = this.kurzbezeichnung;
		this.kurzbezeichnung = kurzbezeichnung;
		firePropertyChange("kurzbezeichnung", oldValue, kurzbezeichnung);
	}

	public Date getGemeldetAm() {
		return gemeldetAm;
	}

	/**
	 * Stores the Date reference that the caller passed; the event's old and new values are
	 * compared with Date.equals, so setting an equal date fires nothing.
	 */
	public void setGemeldetAm(final Date gemeldetAm) {
		Date oldValue = this.gemeldetAm;
		this.gemeldetAm = gemeldetAm;
		firePropertyChange("gemeldetAm", oldValue, gemeldetAm);
	}

	public double getUhrzeit() {
		return uhrzeit;
	}

	/**
	 * Boxes both values so the event can compare them; setting 0.0 on a new instance fires nothing
	 * because the field already holds 0.0.
	 */
	public void setUhrzeit(final double uhrzeit) {
		Double oldValue = this.uhrzeit;
		this.uhrzeit = uhrzeit;
		firePropertyChange("uhrzeit", oldValue, uhrzeit);
	}

	public String getGemeldetVon() {
		return gemeldetVon;
	}

	public void setGemeldetVon(final String gemeldetVon) {
		String oldValue = this.gemeldetVon;
		this.gemeldetVon = gemeldetVon;
		firePropertyChange("gemeldetVon", oldValue, gemeldetVon);
	}

	public String getModul() {
		return modul;
	}

	public void setModul(final String modul) {
		String oldValue = this.modul;
		this.modul = modul;
		firePropertyChange("modul", oldValue, modul);
	}

	public Double getPaNummer() {
		return paNummer;
	}

	/**
	 * Holds a whole number as Double; the value is stored exactly as passed, fraction included,
	 * while the field's format pattern only governs how it is shown.
	 */
	public void setPaNummer(final Double paNummer) {
		Double oldValue = this.paNummer;
		this.paNummer = paNummer;
		firePropertyChange("paNummer", oldValue, paNummer);
	}

	public Double getAbPaErstellung() {
		return abPaErstellung;
	}

	public void setAbPaErstellung(final Double abPaErstellung) {
		Double oldValue = this.abPaErstellung;
		this.abPaErstellung = abPaErstellung;
		firePropertyChange("abPaErstellung", oldValue, abPaErstellung);
	}

	public String getLand() {
		return land;
	}

	public void setLand(final String land) {
		String oldValue = this.land;
		this.land = land;
		firePropertyChange("land", oldValue, land);
	}

	public String getPrioritaet() {
		return prioritaet;
	}

	public void setPrioritaet(final String prioritaet) {
		String oldValue = this.prioritaet;
		this.prioritaet = prioritaet;
		firePropertyChange("prioritaet", oldValue, prioritaet);
	}

	public String getKategorieKunde() {
		return kategorieKunde;
	}

	/**
	 * Holds the category given from the customer side, separate from kategorieCx, which has its
	 * own date and author fields set through other setters.
	 */
	public void setKategorieKunde(final String kategorieKunde) {
		String oldValue = this.kategorieKunde;
		this.kategorieKunde = kategorieKunde;
		firePropertyChange("kategorieKunde", oldValue, kategorieKunde);
	}

	public String getKategorieCx() {
		return kategorieCx;
	}

	public void setKategorieCx(final String kategorieCx) {
		String oldValue = this.kategorieCx;
		this.kategorieCx = kategorieCx;
		firePropertyChange("kategorieCx", oldValue, kategorieCx);
	}

	public String getBearbeiter() {
		return bearbeiter;
	}

	public void setBearbeiter(final String bearbeiter) {
		String oldValue = this.bearbeiter;
		this.bearbeiter = bearbeiter;
		firePropertyChange("bearbeiter", oldValue, bearbeiter);
	}

	public Date getPlantermin() {
		return plantermin;
	}

	public void setPlantermin(final Date plantermin) {
		Date oldValue = this.plantermin;
		this.plantermin = plantermin;
		firePropertyChange("plantermin", oldValue, plantermin);
	}

	public Date getOkKunde() {
		return okKunde;
	}

	public void setOkKunde(final Date okKunde) {
		Date oldValue = this.okKunde;
		this.okKunde = okKunde;
		firePropertyChange("okKunde", oldValue, okKunde);
	}

	public Date getInPraxisSeit() {
		return inPraxisSeit;
	}

	public void setInPraxisSeit(final Date inPraxisSeit) {
		Date oldValue = this.inPraxisSeit;
		this.inPraxisSeit = inPraxisSeit;
		firePropertyChange("inPraxisSeit", oldValue, inPraxisSeit);
	}

	public Date getErledigtAm() {
		return erledigtAm;
	}

	public void setErledigtAm(final Date erledigtAm) {
		Date oldValue = this.erledigtAm;
		this.erledigtAm = erledigtAm;
		firePropertyChange("erledigtAm", oldValue, erledigtAm);
	}

	public Date getStarttermin() {
		return starttermin;
	}

	public void setStarttermin(final Date starttermin) {
		Date oldValue = this.starttermin;
		this.starttermin = starttermin;
		firePropertyChange("starttermin", oldValue, starttermin);
	}

	public String getUnterprojekt() {
		return unterprojekt;
	}

	public void setUnterprojekt(final String unterprojekt) {
		String oldValue = this.unterprojekt;
		this.unterprojekt = unterprojekt;
		firePropertyChange("unterprojekt", oldValue, unterprojekt);
	}

	public Date getKategorieCxAm() {
		return kategorieCxAm;
	}

	/**
	 * Kept apart from kategorieCx and not set by setKategorieCx, so the caller must set both when
	 * it records a category change with its date.
	 */
	public void setKategorieCxAm(final Date kategorieCxAm) {
		Date oldValue = this.kategorieCxAm;
		this.kategorieCxAm = kategorieCxAm;
		firePropertyChange("kategorieCxAm", oldValue, kategorieCxAm);
	}

	public String getKategorieCxVon() {
		return kategorieCxVon;
	}

	public void setKategorieCxVon(final String kategorieCxVon) {
		String oldValue = this.kategorieCxVon;
		this.kategorieCxVon = kategorieCxVon;
		firePropertyChange("kategorieCxVon", oldValue, kategorieCxVon);
	}

	public String getGeschaetzt() {
		return geschaetzt;
	}

	public void setGeschaetzt(final String geschaetzt) {
		String oldValue = this.geschaetzt;
		this.geschaetzt = geschaetzt;
		firePropertyChange("geschaetzt", oldValue, geschaetzt);
	}

	public Date getSchaetzungAm() {
		return schaetzungAm;
	}

	public void setSchaetzungAm(final Date schaetzungAm) {
		Date oldValue = this.schaetzungAm;
		this.schaetzungAm = schaetzungAm;
		firePropertyChange("schaetzungAm", oldValue, schaetzungAm);
	}

	public String getSchaetzungVon() {
		return schaetzungVon;
	}

	public void setSchaetzungVon(final String schaetzungVon) {
		String oldValue = this.schaetzungVon;
		this.schaetzungVon = schaetzungVon;
		firePropertyChange("schaetzungVon", oldValue, schaetzungVon);
	}

	public Double getAbPaRealisierung() {
		return abPaRealisierung;
	}

	/**
	 * Each of the three related fields (value, date, author) fires its own event, so a listener
	 * for one name does not learn about changes to the other two.
	 */
	public void setAbPaRealisierung(final Double abPaRealisierung) {
		Double oldValue = this.abPaRealisierung;
		this.abPaRealisierung = abPaRealisierung;
		firePropertyChange("abPaRealisierung", oldValue, abPaRealisierung);
	}

	public Date getAbPaRealisierungAm() {
		return abPaRealisierungAm;
	}

	public void setAbPaRealisierungAm(final Date abPaRealisierungAm) {
		Date oldValue = this.abPaRealisierungAm;
		this.abPaRealisierungAm = abPaRealisierungAm;
		firePropertyChange("abPaRealisierungAm", oldValue, abPaRealisierungAm);
	}

	public String getAbPaRealisierungVon() {
		return abPaRealisierungVon;
	}

	public void setAbPaRealisierungVon(final String abPaRealisierungVon) {
		String oldValue = this.abPaRealisierungVon;
		this.abPaRealisierungVon = abPaRealisierungVon;
		firePropertyChange("abPaRealisierungVon", oldValue, abPaRealisierungVon);
	}

	public Date getUebergabe() {
		return uebergabe;
	}

	public void setUebergabe(final Date uebergabe) {
		Date oldValue = this.uebergabe;
		this.uebergabe = uebergabe;
		firePropertyChange("uebergabe", oldValue, uebergabe);
	}

	public String getUebergabeVon() {
		return uebergabeVon;
	}

	public void setUebergabeVon(final String uebergabeVon) {
		String oldValue = this.uebergabeVon;
		this.uebergabeVon = uebergabeVon;
		firePropertyChange("uebergabeVon", oldValue, uebergabeVon);
	}

	public String getOkKundeVon() {
		return okKundeVon;
	}

	public void setOkKundeVon(final String okKundeVon) {
		String oldValue = this.okKundeVon;
		this.okKundeVon = okKundeVon;
		firePropertyChange("okKundeVon", oldValue, okKundeVon);
	}

	public Date getTerminVorschlag() {
		return terminVorschlag;
	}

	public void setTerminVorschlag(final Date terminVorschlag) {
		Date oldValue = this.terminVorschlag;
		this.terminVorschlag = terminVorschlag;
		firePropertyChange("terminVorschlag", oldValue, terminVorschlag);
	}

	public String getBearbeiterKunde() {
		return bearbeiterKunde;
	}

	public void setBearbeiterKunde(final String bearbeiterKunde) {
		String oldValue = this.bearbeiterKunde;
		this.bearbeiterKunde = bearbeiterKunde;
		firePropertyChange("bearbeiterKunde", oldValue, bearbeiterKunde);
	}

	public String getPrioritaetKunde() {
		return prioritaetKunde;
	}

	public void setPrioritaetKunde(final String prioritaetKunde) {
		String oldValue = this.prioritaetKunde;
		this.prioritaetKunde = prioritaetKunde;
		firePropertyChange("prioritaetKunde", oldValue, prioritaetKunde);
	}

	public Double getCstatus() {
		return cstatus;
	}

	/**
	 * Numeric status code with no range check here; any Double, including null or negative values,
	 * is accepted and announced.
	 */
	public void setCstatus(final Double cstatus) {
		Double oldValue = this.cstatus;
		this.cstatus = cstatus;
		firePropertyChange("cstatus", oldValue, cstatus);
	}

	public Double getAufwandStdSoll() {
		return aufwandStdSoll;
	}

	/**
	 * Stores the planned effort; nothing here relates it to aufwandStdIst, so any difference
	 * between planned and actual is left to the caller.
	 */
	public void setAufwandStdSoll(final Double aufwandStdSoll) {
		Double oldValue = this.aufwandStdSoll;
		this.aufwandStdSoll = aufwandStdSoll;
		firePropertyChange("aufwandStdSoll", oldValue, aufwandStdSoll);
	}

	public Double getAufwandStdIst() {
		return aufwandStdIst;
	}

	public void setAufwandStdIst(final Double aufwandStdIst) {
		Double oldValue = this.aufwandStdIst;
		this.aufwandStdIst = aufwandStdIst;
		firePropertyChange("aufwandStdIst", oldValue, aufwandStdIst);
	}

	public Date getTerminIntern() {
		return terminIntern;
	}

	public void setTerminIntern(final Date terminIntern) {
		Date oldValue = this.terminIntern;
		this.terminIntern = terminIntern;
		firePropertyChange("terminIntern", oldValue, terminIntern);
	}

	public String getHinweis() {
		return hinweis;
	}

	public void setHinweis(final String hinweis) {
		String oldValue = this.hinweis;
		this.hinweis = hinweis;
		firePropertyChange("hinweis", oldValue, hinweis);
	}

	public Double getTaetigkeit() {
		return taetigkeit;
	}

	public void setTaetigkeit(final Double taetigkeit) {
		Double oldValue = this.taetigkeit;
		this.taetigkeit = taetigkeit;
		firePropertyChange("taetigkeit", oldValue, taetigkeit);
	}

	public Double getFakturaStdIst() {
		return fakturaStdIst;
	}

	public void setFakturaStdIst(final Double fakturaStdIst) {
		Double oldValue = this.fakturaStdIst;
		this.fakturaStdIst = fakturaStdIst;
		firePropertyChange("fakturaStdIst", oldValue, fakturaStdIst);
	}

	public Date getWiedervorlage() {
		return wiedervorlage;
	}

	public void setWiedervorlage(final Date wiedervorlage) {
		Date oldValue = this.wiedervorlage;
		this.wiedervorlage = wiedervorlage;
		firePropertyChange("wiedervorlage", oldValue, wiedervorlage);
	}

	public Double getWiedervorlageNr() {
		return wiedervorlageNr;
	}

	public void setWiedervorlageNr(final Double wiedervorlageNr) {
		Double oldValue = this.wiedervorlageNr;
		this.wiedervorlageNr = wiedervorlageNr;
		firePropertyChange("wiedervorlageNr", oldValue, wiedervorlageNr);
	}

	public Double getAuswertung_1() {
		return auswertung_1;
	}

	/**
	 * The underscore in the name is part of the property name string, so listeners must register
	 * for "auswertung_1" exactly.
	 */
	public void setAuswertung_1(final Double auswertung_1) {
		Double oldValue = this.auswertung_1;
		this.auswertung_1 = auswertung_1;
		firePropertyChange("auswertung_1", oldValue, auswertung_1);
	}

	public Double getAuswertung_2() {
		return auswertung_2;
	}

	public void setAuswertung_2(final Double auswertung_2) {
		Double oldValue = this.auswertung_2;
		this.auswertung_2 = auswertung_2;
		firePropertyChange("auswertung_2", oldValue, auswertung_2);
	}

	public String getPsVersion() {
		return psVersion;
	}

	public void setPsVersion(final String psVersion) {
		String oldValue = this.psVersion;
		this.psVersion = psVersion;
		firePropertyChange("psVersion", oldValue, psVersion);
	}

	public String getPsDetail() {
		return psDetail;
	}

	public void setPsDetail(final String psDetail) {
		String oldValue = this.psDetail;
		this.psDetail = psDetail;
		firePropertyChange("psDetail", oldValue, psDetail);
	}

	public String getPsTestfall() {
		return psTestfall;
	}

	public void setPsTestfall(final String psTestfall) {
		String oldValue = this.psTestfall;
		this.psTestfall = psTestfall;
		firePropertyChange("psTestfall", oldValue, psTestfall);
	}

	public Date getDatumLetzterText() {
		return datumLetzterText;
	}

	public void setDatumLetzterText(final Date datumLetzterText) {
		Date oldValue = this.datumLetzterText;
		this.datumLetzterText = datumLetzterText;
		firePropertyChange("datumLetzterText", oldValue, datumLetzterText);
	}

	public Double getZaehlerMaxText() {
		return zaehlerMaxText;
	}

	/**
	 * Stores a counter as a nullable Double; incrementing it is left to the caller, which reads
	 * the getter, adds one and calls this setter, for example 3.0 becomes 4.0 and fires one event.
	 */
	public void setZaehlerMaxText(final Double zaehlerMaxText) {
		Double oldValue = this.zaehlerMaxText;
		this.zaehlerMaxText = zaehlerMaxText;
		firePropertyChange("zaehlerMaxText", oldValue, zaehlerMaxText);
	}

	public String getCmTestfall() {
		return cmTestfall;
	}

	public void setCmTestfall(final String cmTestfall) {
		String oldValue = this.cmTestfall;
		this.cmTestfall = cmTestfall;
		firePropertyChange("cmTestfall", oldValue, cmTestfall);
	}

	public Double getHelpdeskmeldung() {
		return helpdeskmeldung;
	}

	public void setHelpdeskmeldung(final Double helpdeskmeldung) {
		Double oldValue = this.helpdeskmeldung;
		this.helpdeskmeldung = helpdeskmeldung;
		firePropertyChange("helpdeskmeldung", oldValue, helpdeskmeldung);
	}

	public String getTranslateIst() {
		return translateIst;
	}

	public void setTranslateIst(final String translateIst) {
		String oldValue = this.translateIst;
		this.translateIst = translateIst;
		firePropertyChange("translateIst", oldValue, translateIst);
	}

	public String getTranslateSoll() {
		return translateSoll;
	}

	public void setTranslateSoll(final String translateSoll) {
		String oldValue = this.translateSoll;
		this.translateSoll = translateSoll;
		firePropertyChange("translateSoll", oldValue, translateSoll);
	}

	public Double getCmCallId() {
		return cmCallId;
	}

	public void setCmCallId(final Double cmCallId) {
		Double oldValue = this.cmCallId;
		this.cmCallId = cmCallId;
		firePropertyChange("cmCallId", oldValue, cmCallId);
	}

	public Double getMailstatus() {
		return mailstatus;
	}

	public void setMailstatus(final Double mailstatus) {
		Double oldValue = this.mailstatus;
		this.mailstatus = mailstatus;
		firePropertyChange("mailstatus", oldValue, mailstatus);
	}

	public Double getAnzahlTage() {
		return anzahlTage;
	}

	public void setAnzahlTage(final Double anzahlTage) {
		Double oldValue = this.anzahlTage;
		this.anzahlTage = anzahlTage;
		firePropertyChange("anzahlTage", oldValue, anzahlTage);
	}

	public Double getFarbeLeitstand() {
		return farbeLeitstand;
	}

	public void setFarbeLeitstand(final Double farbeLeitstand) {
		Double oldValue = this.farbeLeitstand;
		this.farbeLeitstand = farbeLeitstand;
		firePropertyChange("farbeLeitstand", oldValue, farbeLeitstand);
	}

	public Double getCmStatus() {
		return cmStatus;
	}

	public void setCmStatus(final Double cmStatus) {
		Double oldValue = this.cmStatus;
		this.cmStatus = cmStatus;
		firePropertyChange("cmStatus", oldValue, cmStatus);
	}

	public Double getCmZaehlerMaxText() {
		return cmZaehlerMaxText;
	}

	public void setCmZaehlerMaxText(final Double cmZaehlerMaxText) {
		Double oldValue = this.cmZaehlerMaxText;
		this.cmZaehlerMaxText = cmZaehlerMaxText;
		firePropertyChange("cmZaehlerMaxText", oldValue, cmZaehlerMaxText);
	}

	public Double getLaufnummer() {
		return laufnummer;
	}

	public void setLaufnummer(final Double laufnummer) {
		Double oldValue = this.laufnummer;
		this.laufnummer = laufnummer;
		firePropertyChange("laufnummer", oldValue, laufnummer);
	}

	public String getTeilprojekt() {
		return teilprojekt;
	}

	public void setTeilprojekt(final String teilprojekt) {
		String oldValue = this.teilprojekt;
		this.teilprojekt = teilprojekt;
		firePropertyChange("teilprojekt", oldValue, teilprojekt);
	}

	public Double getAusloeserTyp() {
		return ausloeserTyp;
	}

	/**
	 * Numeric type code paired with ausloeserText; the two are set independently, so nothing here
	 * keeps code and text in step.
	 */
	public void setAusloeserTyp(final Double ausloeserTyp) {
		Double oldValue = this.ausloeserTyp;
		this.ausloeserTyp = ausloeserTyp;
		firePropertyChange("ausloeserTyp", oldValue, ausloeserTyp);
	}

	public String getAusloeserText() {
		return ausloeserText;
	}

	public void setAusloeserText(final String ausloeserText) {
		String oldValue = this.ausloeserText;
		this.ausloeserText = ausloeserText;
		firePropertyChange("ausloeserText", oldValue, ausloeserText);
	}

	public Double getCxModulTyp() {
		return cxModulTyp;
	}

	public void setCxModulTyp(final Double cxModulTyp) {
		Double oldValue = this.cxModulTyp;
		this.cxModulTyp = cxModulTyp;
		firePropertyChange("cxModulTyp", oldValue, cxModulTyp);
	}

	public String getCxModulText() {
		return cxModulText;
	}

	public void setCxModulText(final String cxModulText) {
		String oldValue = this.cxModulText;
		this.cxModulText = cxModulText;
		firePropertyChange("cxModulText", oldValue, cxModulText);
	}

	public Double getTechnologieTyp() {
		return technologieTyp;
	}

	public void setTechnologieTyp(final Double technologieTyp) {
		Double oldValue = this.technologieTyp;
		this.technologieTyp = technologieTyp;
		firePropertyChange("technologieTyp", oldValue, technologieTyp);
	}

	public String getTechnologieText() {
		return technologieText;
	}

	public void setTechnologieText(final String technologieText) {
		String oldValue = this.technologieText;
		this.technologieText = technologieText;
		firePropertyChange("technologieText", oldValue, technologieText);
	}

	public String getRisikoklasse() {
		return risikoklasse;
	}

	public void setRisikoklasse(final String risikoklasse) {
		String oldValue = this.risikoklasse;
		this.risikoklasse = risikoklasse;
		firePropertyChange("risikoklasse", oldValue, risikoklasse);
	}

	public String getBearbeitungsfolge() {
		return bearbeitungsfolge;
	}

	public void setBearbeitungsfolge(final String bearbeitungsfolge) {
		String oldValue = this.bearbeitungsfolge;
		this.bearbeitungsfolge = bearbeitungsfolge;
		firePropertyChange("bearbeitungsfolge", oldValue, bearbeitungsfolge);
	}

	public Date getPlanungsstart() {
		return planungsstart;
	}

	/**
	 * Stored unchanged; planungsstart is not checked against starttermin or any other date field.
	 */
	public void setPlanungsstart(final Date planungsstart) {
		Date oldValue = this.planungsstart;
		this.planungsstart = planungsstart;
		firePropertyChange("planungsstart", oldValue, planungsstart);
	}

	public Double getStunden() {
		return stunden;
	}

	public void setStunden(final Double stunden) {
		Double oldValue = this.stunden;
		this.stunden = stunden;
		firePropertyChange("stunden", oldValue, stunden);
	}

	public Double getAnalyseEndeGesamt() {
		return analyseEndeGesamt;
	}

	public void setAnalyseEndeGesamt(final Double analyseEndeGesamt) {
		Double oldValue = this.analyseEndeGesamt;
		this.analyseEndeGesamt = analyseEndeGesamt;
		firePropertyChange("analyseEndeGesamt", oldValue, analyseEndeGesamt);
	}

	public Double getCrelease() {
		return crelease;
	}

	/**
	 * Plain Double without the decimalformat annotation, so a fractional value such as 3.1 is
	 * kept.
	 */
	public void setCrelease(final Double crelease) {
		Double oldValue = this.crelease;
		this.crelease = crelease;
		firePropertyChange("crelease", oldValue, crelease);
	}

	public Double getBemod() {
		return bemod;
	}

	public void setBemod(final Double bemod) {
		Double oldValue = this.bemod;
		this.bemod = bemod;
		firePropertyChange("bemod", oldValue, bemod);
	}

	public Double getPlanungsstatus() {
		return planungsstatus;
	}

	public void setPlanungsstatus(final Double planungsstatus) {
		Double oldValue = this.planungsstatus;
		this.planungsstatus = planungsstatus;
		firePropertyChange("planungsstatus", oldValue, planungsstatus);
	}

	public Double getMpVorgaenger() {
		return mpVorgaenger;
	}

	/**
	 * Predecessor and successor numbers are stored independently; nothing here checks that two
	 * records point at each other.
	 */
	public void setMpVorgaenger(final Double mpVorgaenger) {
		Double oldValue = this.mpVorgaenger;
		this.mpVorgaenger = mpVorgaenger;
		firePropertyChange("mpVorgaenger", oldValue, mpVorgaenger);
	}

	public Double getMpNachfolger() {
		return mpNachfolger;
	}

	public void setMpNachfolger(final Double mpNachfolger) {
		Double oldValue = this.mpNachfolger;
		this.mpNachfolger = mpNachfolger;
		firePropertyChange("mpNachfolger", oldValue, mpNachfolger);
	}

	public Double getDauerReaktion() {
		return dauerReaktion;
	}

	public void setDauerReaktion(final Double dauerReaktion) {
		Double oldValue = this.dauerReaktion;
		this.dauerReaktion = dauerReaktion;
		firePropertyChange("dauerReaktion", oldValue, dauerReaktion);
	}

	public Double getDauerCx() {
		return dauerCx;
	}

	public void setDauerCx(final Double dauerCx) {
		Double oldValue = this.dauerCx;
		this.dauerCx = dauerCx;
		firePropertyChange("dauerCx", oldValue, dauerCx);
	}

	public Double getDauerKunde() {
		return dauerKunde;
	}

	/**
	 * Last data setter; like the others it never checks the disposed flag, so values can still
	 * change and fire events after dispose.
	 */
	public void setDauerKunde(final Double dauerKunde) {
		Double oldValue = this.dauerKunde;
		this.dauerKunde = dauerKunde;
		firePropertyChange("dauerKunde", oldValue, dauerKunde);
	}

	/**
	 * Decides whether two objects are the same persisted version of a record, which is stricter
	 * than identity only when seq is set.
	 */
	public boolean equalVersions(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		// Requires the exact same runtime class, so an instance of a subclass never matches a
		// plain PpdbDto even with the same seq.
		if (getClass() != other.getClass()) {
			return false;
		}
		PpdbDto that = (PpdbDto) other;
		// The null check comes first so the unboxing in seq != 0 cannot throw; for example seq 5.0
		// on both sides gives true, 0.0 on both sides gives false, and null on this side gives
		// false even if the other seq is null too.
		return (this.seq != null && this.seq.equals(that.seq) && this.seq != 0);
	}

	/**
	 * Lets this DTO be added as a listener on other beans; it keeps no state from incoming events.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only reads the event source and discards it, so receiving an event changes no field and
		// fires nothing further.
		event.getSource();
	}
}
