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
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
import org.eclipse.osbp.runtime.common.annotations.Id;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;

/**
 * Bean-style DTO for the AuftDto record: billing (Rech) and delivery (Lief) address blocks, text
 * lines, dates and a total price. Every setter fires a property change with old and new values.
 */
public class AuftDto implements IDto, Serializable, PropertyChangeListener {

	/*
	 * forwards all property changes to all interested listeners
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Set only by dispose(). Nothing in this class clears it.
	 */
	@Dispose
	private boolean disposed;

	/*
	 * indicates whether the object state has changed until the last serialization
	 */
	@Dirty
	private transient boolean dirty;

	
	// properties -------------------------------------------------------------
	@Id
	private Double seq;
	/**
	 * The pattern has no fraction digits, so a value like 1001.4 displays as 1001. The # count
	 * does not limit how many digits appear.
	 */
	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double rechnungsnummer;
	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double kundennummer;
	/**
	 * The field used as the human-readable description of the order.
	 */
	@DomainDescription
	private String alphasuchbegriff;
	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double firmennummer;
	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double angebotennummer;
	@Valid
	private Date datumAngebot;
	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double bestaetigungsnr;
	@Valid
	private Date datumAuftragsbest;
	@Valid
	private Date rechnungsdatum;
	/**
	 * The _rech fields hold the billing address and the _lief fields hold the delivery address.
	 * Each address has three name lines, street, postcode, place and country.
	 */
	private String name_1_rech;
	private String strasseRech;
	private String name_2_rech;
	private String postleitzahlRech;
	private String name_3_rech;
	private String firmenortRech;
	private String firmenlandRech;
	private String name_1_lief;
	private String strasseLief;
	private String name_2_lief;
	private String postleitzahlLief;
	private String name_3_lief;
	private String firmenortLief;
	private String firmenlandLief;
	/**
	 * Four free text lines, each stored and notified independently.
	 */
	private String textZeile_1;
	private String textZeile_2;
	private String textZeile_3;
	private String textZeile_4;
	/**
	 * Grouped with two fixed decimals followed by the currency sign, for example 1234.5 shows as
	 * "1,234.50 ¤". Grouping and decimal symbols follow the formatter's locale.
	 */
	@Properties(properties = { @Property(key = "decimalformat", value = "###,##0.00 &curren;") })
	private Double gesamtpreis;
	/**
	 * Display pattern with no fraction digits: 2.0 shows as 2.
	 */
	@Properties(properties = { @Property(key = "decimalformat", value = "###") })
	private Double adressenschalterRech;
	@Properties(properties = { @Property(key = "decimalformat", value = "###") })
	private Double kundenadressnummerRe;

	/**
	 * Calls the overridable hook so subclass collections exist before any setter runs.
	 */
	public AuftDto() {
		installLazyCollections();
	}

	/**
	 * Empty hook. Subclasses may override it. It is invoked from the constructor and after each id
	 * change.
	 */
	protected void installLazyCollections() {
	}

	/** Returns if the object has been disposed */
	public boolean isDisposed() {
		return disposed;
	}

	/** Adds the PropertyChangeListener for the specified property. */
	public void addPropertyChangeListener(final String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/** Adds the specified PropertyChangeListener. */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/** Removes the PropertyChangeListener for the specified property. */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/** Removes the specified PropertyChangeListener. */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/** Reports a bound property update to any registered listeners. */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// All setters funnel through here. PropertyChangeSupport drops events whose old and new
		// values are equal and non-null.
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/** Returns if the dto state has changed since previous serialization */
	public boolean isDirty() {
		return dirty;
	}

	/** Controls the dirty state of this object */
	public void setDirty(boolean dirty) {
		// Boxed so the event carries objects. Repeating the current value fires no event.
		Boolean oldDirty = this.dirty;
		this.dirty = dirty;
		firePropertyChange("dirty", oldDirty, dirty);
	}

	/** Throws a RuntimeException if the object is already disposed */
	private void checkDisposed() {
		if (isDisposed())
			throw new RuntimeException("Object already disposed: " + this);
	}

	/** Dispose the dto instance. This is for manually memory management. Sub classes may check if disposed and throw RuntimeExceptions if necessary. */
	@Dispose
	public void dispose() {
		// Makes dispose idempotent: later calls return without firing another "disposed" event.
		if (isDisposed())
			return;
		Boolean oldDisposed = disposed;
		disposed = true;
		// The flag is already true when listeners are notified.
		firePropertyChange("disposed", oldDisposed, disposed);
	}

	/** Returns the currently stored value of the attribute 'seq' */
	public Double getSeq() {
		return seq;
	}

	/** Sets a new value for the attribute 'seq' */
	public void setSeq(Double newSeq) {
		// forward value to property
		Double old = seq;
		// The id is assigned before the event and before the lazy-collection hook, so both observe
		// the new value.
		seq = newSeq;
		firePropertyChange("seq", old, newSeq);
		// Re-runs the hook after every id change, including setting the same id again, even though
		// no event fires in that case.
		installLazyCollections();
	}

	/** Returns the currently stored value of the attribute 'rechnungsnummer' */
	public Double getRechnungsnummer() {
		return rechnungsnummer;
	}

	/** Sets a new value for the attribute 'rechnungsnummer' */
	public void setRechnungsnummer(Double newRechnungsnummer) {
		// forward value to property
		Double old = rechnungsnummer;
		rechnungsnummer = newRechnungsnummer;
		firePropertyChange("rechnungsnummer", old, newRechnungsnummer);
	}

	/** Returns the currently stored value of the attribute 'kundennummer' */
	public Double getKundennummer() {
		return kundennummer;
	}

	/** Sets a new value for the attribute 'kundennummer' */
	public void setKundennummer(Double newKundennummer) {
		// forward value to property
		Double old = kundennummer;
		kundennummer = newKundennummer;
		firePropertyChange("kundennummer", old, newKundennummer);
	}

	/** Returns the currently stored value of the attribute 'alphasuchbegriff' */
	public String getAlphasuchbegriff() {
		return alphasuchbegriff;
	}

	/** Sets a new value for the attribute 'alphasuchbegriff' */
	public void setAlphasuchbegriff(String newAlphasuchbegriff) {
		// forward value to property
		String old = alphasuchbegriff;
		alphasuchbegriff = newAlphasuchbegriff;
		firePropertyChange("alphasuchbegriff", old, newAlphasuchbegriff);
	}

	/** Returns the currently stored value of the attribute 'firmennummer' */
	public Double getFirmennummer() {
		return firmennummer;
	}

	/** Sets a new value for the attribute 'firmennummer' */
	public void setFirmennummer(Double newFirmennummer) {
		// forward value to property
		Double old = firmennummer;
		firmennummer = newFirmennummer;
		firePropertyChange("firmennummer", old, newFirmennummer);
	}

	/** Returns the currently stored value of the attribute 'angebotennummer' */
	public Double getAngebotennummer() {
		return angebotennummer;
	}

	/** Sets a new value for the attribute 'angebotennummer' */
	public void setAngebotennummer(Double newAngebotennummer) {
		// forward value to property
		Double old = angebotennummer;
		angebotennummer = newAngebotennummer;
		firePropertyChange("angebotennummer", old, newAngebotennummer);
	}

	/** Returns the currently stored value of the attribute 'datumAngebot' */
	public Date getDatumAngebot() {
		return datumAngebot;
	}

	/** Sets a new value for the attribute 'datumAngebot' */
	public void setDatumAngebot(Date newDatumAngebot) {
		// forward value to property
		Date old = datumAngebot;
		// The Date reference is stored as given. Later mutation of that object by the caller
		// changes this DTO without firing any event.
		datumAngebot = newDatumAngebot;
		firePropertyChange("datumAngebot", old, newDatumAngebot);
	}

	/** Returns the currently stored value of the attribute 'bestaetigungsnr' */
	public Double getBestaetigungsnr() {
		return bestaetigungsnr;
	}

	/** Sets a new value for the attribute 'bestaetigungsnr' */
	public void setBestaetigungsnr(Double newBestaetigungsnr) {
		// forward value to property
		Double old = bestaetigungsnr;
		bestaetigungsnr = newBestaetigungsnr;
		firePropertyChange("bestaetigungsnr", old, newBestaetigungsnr);
	}

	/** Returns the currently stored value of the attribute 'datumAuftragsbest' */
	public Date getDatumAuftragsbest() {
		return datumAuftragsbest;
	}

	/** Sets a new value for the attribute 'datumAuftragsbest' */
	public void setDatumAuftragsbest(Date newDatumAuftragsbest) {
		// forward value to property
		Date old = datumAuftragsbest;
		datumAuftragsbest = newDatumAuftragsbest;
		firePropertyChange("datumAuftragsbest", old, newDatumAuftragsbest);
	}

	/** Returns the currently stored value of the attribute 'rechnungsdatum' */
	public Date getRechnungsdatum() {
		return rechnungsdatum;
	}

	/** Sets a new value for the attribute 'rechnungsdatum' */
	public void setRechnungsdatum(Date newRechnungsdatum) {
		// forward value to property
		Date old = rechnungsdatum;
		rechnungsdatum = newRechnungsdatum;
		firePropertyChange("rechnungsdatum", old, newRechnungsdatum);
	}

	/** Returns the currently stored value of the attribute 'name_1_rech' */
	public String getName_1_rech() {
		return name_1_rech;
	}

	/** Sets a new value for the attribute 'name_1_rech' */
	public void setName_1_rech(String newName_1_rech) {
		// forward value to property
		String old = name_1_rech;
		name_1_rech = newName_1_rech;
		firePropertyChange("name_1_rech", old, newName_1_rech);
	}

	/** Returns the currently stored value of the attribute 'strasseRech' */
	public String getStrasseRech() {
		return strasseRech;
	}

	/** Sets a new value for the attribute 'strasseRech' */
	public void setStrasseRech(String newStrasseRech) {
		// forward value to property
		String old = strasseRech;
		strasseRech = newStrasseRech;
		firePropertyChange("strasseRech", old, newStrasseRech);
	}

	/** Returns the currently stored value of the attribute 'name_2_rech' */
	public String getName_2_rech() {
		return name_2_rech;
	}

	/** Sets a new value for the attribute 'name_2_rech' */
	public void setName_2_rech(String newName_2_rech) {
		// forward value to property
		String old = name_2_rech;
		name_2_rech = newName_2_rech;
		firePropertyChange("name_2_rech", old, newName_2_rech);
	}

	/** Returns the currently stored value of the attribute 'postleitzahlRech' */
	public String getPostleitzahlRech() {
		return postleitzahlRech;
	}

	/** Sets a new value for the attribute 'postleitzahlRech' */
	public void setPostleitzahlRech(String newPostleitzahlRech) {
		// forward value to property
		String old = postleitzahlRech;
		postleitzahlRech = newPostleitzahlRech;
		firePropertyChange("postleitzahlRech", old, newPostleitzahlRech);
	}

	/** Returns the currently stored value of the attribute 'name_3_rech' */
	public String getName_3_rech() {
		return name_3_rech;
	}

	/** Sets a new value for the attribute 'name_3_rech' */
	public void setName_3_rech(String newName_3_rech) {
		// forward value to property
		String old = name_3_rech;
		name_3_rech = newName_3_rech;
		firePropertyChange("name_3_rech", old, newName_3_rech);
	}

	/** Returns the currently stored value of the attribute 'firmenortRech' */
	public String getFirmenortRech() {
		return firmenortRech;
	}

	/** Sets a new value for the attribute 'firmenortRech' */
	public void setFirmenortRech(String newFirmenortRech) {
		// forward value to property
		String old = firmenortRech;
		firmenortRech = newFirmenortRech;
		firePropertyChange("firmenortRech", old, newFirmenortRech);
	}

	/** Returns the currently stored value of the attribute 'firmenlandRech' */
	public String getFirmenlandRech() {
		return firmenlandRech;
	}

	/** Sets a new value for the attribute 'firmenlandRech' */
	public void setFirmenlandRech(String newFirmenlandRech) {
		// forward value to property
		String old = firmenlandRech;
		firmenlandRech = newFirmenlandRech;
		firePropertyChange("firmenlandRech", old, newFirmenlandRech);
	}

	/** Returns the currently stored value of the attribute 'name_1_lief' */
	public String getName_1_lief() {
		return name_1_lief;
	}

	/** Sets a new value for the attribute 'name_1_lief' */
	public void setName_1_lief(String newName_1_lief) {
		// forward value to property
		String old = name_1_lief;
		name_1_lief = newName_1_lief;
		firePropertyChange("name_1_lief", old, newName_1_lief);
	}

	/** Returns the currently stored value of the attribute 'strasseLief' */
	public String getStrasseLief() {
		return strasseLief;
	}

	/** Sets a new value for the attribute 'strasseLief' */
	public void setStrasseLief(String newStrasseLief) {
		// forward value to property
		String old = strasseLief;
		strasseLief = newStrasseLief;
		firePropertyChange("strasseLief", old, newStrasseLief);
	}

	/** Returns the currently stored value of the attribute 'name_2_lief' */
	public String getName_2_lief() {
		return name_2_lief;
	}

	/** Sets a new value for the attribute 'name_2_lief' */
	public void setName_2_lief(String newName_2_lief) {
		// forward value to property
		String old = name_2_lief;
		name_2_lief = newName_2_lief;
		firePropertyChange("name_2_lief", old, newName_2_lief);
	}

	/** Returns the currently stored value of the attribute 'postleitzahlLief' */
	public String getPostleitzahlLief() {
		return postleitzahlLief;
	}

	/** Sets a new value for the attribute 'postleitzahlLief' */
	public void setPostleitzahlLief(String newPostleitzahlLief) {
		// forward value to property
		String old = postleitzahlLief;
		postleitzahlLief = newPostleitzahlLief;
		firePropertyChange("postleitzahlLief", old, newPostleitzahlLief);
	}

	/** Returns the currently stored value of the attribute 'name_3_lief' */
	public String getName_3_lief() {
		return name_3_lief;
	}

	/** Sets a new value for the attribute 'name_3_lief' */
	public void setName_3_lief(String newName_3_lief) {
		// forward value to property
		String old = name_3_lief;
		name_3_lief = newName_3_lief;
		firePropertyChange("name_3_lief", old, newName_3_lief);
	}

	/** Returns the currently stored value of the attribute 'firmenortLief' */
	public String getFirmenortLief() {
		return firmenortLief;
	}

	/** Sets a new value for the attribute 'firmenortLief' */
	public void setFirmenortLief(String newFirmenortLief) {
		// forward value to property
		String old = firmenortLief;
		firmenortLief = newFirmenortLief;
		firePropertyChange("firmenortLief", old, newFirmenortLief);
	}

	/** Returns the currently stored value of the attribute 'firmenlandLief' */
	public String getFirmenlandLief() {
		return firmenlandLief;
	}

	/** Sets a new value for the attribute 'firmenlandLief' */
	public void setFirmenlandLief(String newFirmenlandLief) {
		// forward value to property
		String old = firmenlandLief;
		firmenlandLief = newFirmenlandLief;
		firePropertyChange("firmenlandLief", old, newFirmenlandLief);
	}

	/** Returns the currently stored value of the attribute 'textZeile_1' */
	public String getTextZeile_1() {
		return textZeile_1;
	}

	/** Sets a new value for the attribute 'textZeile_1' */
	public void setTextZeile_1(String newTextZeile_1) {
		// forward value to property
		String old = textZeile_1;
		textZeile_1 = newTextZeile_1;
		firePropertyChange("textZeile_1", old, newTextZeile_1);
	}

	/** Returns the currently stored value of the attribute 'textZeile_2' */
	public String getTextZeile_2() {
		return textZeile_2;
	}

	/** Sets a new value for the attribute 'textZeile_2' */
	public void setTextZeile_2(String newTextZeile_2) {
		// forward value to property
		String old = textZeile_2;
		textZeile_2 = newTextZeile_2;
		firePropertyChange("textZeile_2", old, newTextZeile_2);
	}

	/** Returns the currently stored value of the attribute 'textZeile_3' */
	public String getTextZeile_3() {
		return textZeile_3;
	}

	/** Sets a new value for the attribute 'textZeile_3' */
	public void setTextZeile_3(String newTextZeile_3) {
		// forward value to property
		String old = textZeile_3;
		textZeile_3 = newTextZeile_3;
		firePropertyChange("textZeile_3", old, newTextZeile_3);
	}

	/** Returns the currently stored value of the attribute 'textZeile_4' */
	public String getTextZeile_4() {
		return textZeile_4;
	}

	/** Sets a new value for the attribute 'textZeile_4' */
	public void setTextZeile_4(String newTextZeile_4) {
		// forward value to property
		String old = textZeile_4;
		textZeile_4 = newTextZeile_4;
		firePropertyChange("textZeile_4", old, newTextZeile_4);
	}

	/** Returns the currently stored value of the attribute 'gesamtpreis' */
	public Double getGesamtpreis() {
		return gesamtpreis;
	}

	/** Sets a new value for the attribute 'gesamtpreis' */
	public void setGesamtpreis(Double newGesamtpreis) {
		// forward value to property
		Double old = gesamtpreis;
		// The event compares Double values with equals, so setting 10.0 when 10.0 is already
		// stored notifies no one.
		gesamtpreis = newGesamtpreis;
		firePropertyChange("gesamtpreis", old, newGesamtpreis);
	}

	/** Returns the currently stored value of the attribute 'adressenschalterRech' */
	public Double getAdressenschalterRech() {
		return adressenschalterRech;
	}

	/** Sets a new value for the attribute 'adressenschalterRech' */
	public void setAdressenschalterRech(Double newAdressenschalterRech) {
		// forward value to property
		Double old = adressenschalterRech;
		adressenschalterRech = newAdressenschalterRech;
		firePropertyChange("adressenschalterRech", old, newAdressenschalterRech);
	}

	/** Returns the currently stored value of the attribute 'kundenadressnummerRe' */
	public Double getKundenadressnummerRe() {
		return kundenadressnummerRe;
	}

	/** Sets a new value for the attribute 'kundenadressnummerRe' */
	public void setKundenadressnummerRe(Double newKundenadressnummerRe) {
		// forward value to property
		Double old = kundenadressnummerRe;
		kundenadressnummerRe = newKundenadressnummerRe;
		firePropertyChange("kundenadressnummerRe", old, newKundenadressnummerRe);
	}

	public boolean equalVersions(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		AuftDto otherDto = (AuftDto) other;
		if(seq != null && seq.equals(otherDto.seq) && seq != 0) {
			return true;
		}
		return false;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object changedDto = event.getSource();
	}

}
