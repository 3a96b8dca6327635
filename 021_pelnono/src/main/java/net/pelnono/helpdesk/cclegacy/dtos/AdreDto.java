package net.pelnono.helpdesk.cclegacy.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.Id;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;

/**
 * Bean-style DTO for the AdreDto record. Each setter stores the value, then reports old and new
 * values through the shared PropertyChangeSupport, so bound listeners see every accepted change.
 */
public class AdreDto implements IDto, Serializable, PropertyChangeListener {

	/*
	 * forwards all property changes to all interested listeners
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Set only by dispose(). Once true it never returns to false in this class.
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
	@DomainKey
	private String kundenLieferantenNr;
	/**
	 * With DecimalFormat semantics this pattern has no fraction digits, so 4711.6 shows as 4712.
	 * The # count does not cap the integer length.
	 */
	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double adressenNr;
	/**
	 * Same rounding display as the other number patterns: 7.0 shows as 7, with no decimal point.
	 */
	@Properties(properties = { @Property(key = "decimalformat", value = "###") })
	private Double adressenschalter;
	@Properties(properties = { @Property(key = "decimalformat", value = "##########") })
	private Double anredenummer;
	/**
	 * The field used as the human-readable description of this DTO.
	 */
	@DomainDescription
	private String name1;
	private String strasse;
	private String name2;
	private String strasse2;
	private String name3;
	private String firmenland;
	private String telefon;
	private String postleitzahl;
	private String telex;
	private String firmenort;
	private String teletex;
	private String firmenort2;
	private String telefax;
	private String btx;
	private String kommentar;
	private String land;

	/**
	 * Runs the lazy-collection hook so subclasses that override it are set up before first use.
	 */
	public AdreDto() {
		installLazyCollections();
	}

	/**
	 * Empty here. It is kept overridable because the constructor and setSeq call it.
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
		// PropertyChangeSupport skips the event when old and new are equal and non-null, so
		// setting the same value twice notifies only once.
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/** Returns if the dto state has changed since previous serialization */
	public boolean isDirty() {
		return dirty;
	}

	/** Controls the dirty state of this object */
	public void setDirty(boolean dirty) {
		// Boxed so the event carries objects. An unchanged flag fires nothing, because equal old
		// and new values are dropped.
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
		// Makes dispose idempotent: a second call returns early and fires no second "disposed"
		// event.
		if (isDisposed())
			return;
		Boolean oldDisposed = disposed;
		disposed = true;
		// Fired after the flag is set, so listeners that query isDisposed() already see true.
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
		// The field is assigned before the event fires, so listeners reading getSeq() get the new
		// id.
		seq = newSeq;
		firePropertyChange("seq", old, newSeq);
		// Runs after the event so the hook sees the new id. Listeners run before it.
		installLazyCollections();
	}

	/** Returns the currently stored value of the attribute 'kundenLieferantenNr' */
	public String getKundenLieferantenNr() {
		return kundenLieferantenNr;
	}

	/** Sets a new value for the attribute 'kundenLieferantenNr' */
	public void setKundenLieferantenNr(String newKundenLieferantenNr) {
		// forward value to property
		String old = kundenLieferantenNr;
		kundenLieferantenNr = newKundenLieferantenNr;
		firePropertyChange("kundenLieferantenNr", old, newKundenLieferantenNr);
	}

	/** Returns the currently stored value of the attribute 'adressenNr' */
	public Double getAdressenNr() {
		return adressenNr;
	}

	/** Sets a new value for the attribute 'adressenNr' */
	public void setAdressenNr(Double newAdressenNr) {
		// forward value to property
		Double old = adressenNr;
		adressenNr = newAdressenNr;
		firePropertyChange("adressenNr", old, newAdressenNr);
	}

	/** Returns the currently stored value of the attribute 'adressenschalter' */
	public Double getAdressenschalter() {
		return adressenschalter;
	}

	/** Sets a new value for the attribute 'adressenschalter' */
	public void setAdressenschalter(Double newAdressenschalter) {
		// forward value to property
		Double old = adressenschalter;
		adressenschalter = newAdressenschalter;
		firePropertyChange("adressenschalter", old, newAdressenschalter);
	}

	/** Returns the currently stored value of the attribute 'anredenummer' */
	public Double getAnredenummer() {
		return anredenummer;
	}

	/** Sets a new value for the attribute 'anredenummer' */
	public void setAnredenummer(Double newAnredenummer) {
		// forward value to property
		Double old = anredenummer;
		anredenummer = newAnredenummer;
		firePropertyChange("anredenummer", old, newAnredenummer);
	}

	/** Returns the currently stored value of the attribute 'name1' */
	public String getName1() {
		return name1;
	}

	/** Sets a new value for the attribute 'name1' */
	public void setName1(String newName1) {
		// forward value to property
		String old = name1;
		name1 = newName1;
		firePropertyChange("name1", old, newName1);
	}

	/** Returns the currently stored value of the attribute 'strasse' */
	public String getStrasse() {
		return strasse;
	}

	/** Sets a new value for the attribute 'strasse' */
	public void setStrasse(String newStrasse) {
		// forward value to property
		String old = strasse;
		strasse = newStrasse;
		firePropertyChange("strasse", old, newStrasse);
	}

	/** Returns the currently stored value of the attribute 'name2' */
	public String getName2() {
		return name2;
	}

	/** Sets a new value for the attribute 'name2' */
	public void setName2(String newName2) {
		// forward value to property
		String old = name2;
		name2 = newName2;
		firePropertyChange("name2", old, newName2);
	}

	/** Returns the currently stored value of the attribute 'strasse2' */
	public String getStrasse2() {
		return strasse2;
	}

	/** Sets a new value for the attribute 'strasse2' */
	public void setStrasse2(String newStrasse2) {
		// forward value to property
		String old = strasse2;
		strasse2 = newStrasse2;
		firePropertyChange("strasse2", old, newStrasse2);
	}

	/** Returns the currently stored value of the attribute 'name3' */
	public String getName3() {
		return name3;
	}

	/** Sets a new value for the attribute 'name3' */
	public void setName3(String newName3) {
		// forward value to property
		String old = name3;
		name3 = newName3;
		firePropertyChange("name3", old, newName3);
	}

	/** Returns the currently stored value of the attribute 'firmenland' */
	public String getFirmenland() {
		return firmenland;
	}

	/** Sets a new value for the attribute 'firmenland' */
	public void setFirmenland(String newFirmenland) {
		// forward value to property
		String old = firmenland;
		firmenland = newFirmenland;
		firePropertyChange("firmenland", old, newFirmenland);
	}

	/** Returns the currently stored value of the attribute 'telefon' */
	public String getTelefon() {
		return telefon;
	}

	/** Sets a new value for the attribute 'telefon' */
	public void setTelefon(String newTelefon) {
		// forward value to property
		String old = telefon;
		telefon = newTelefon;
		firePropertyChange("telefon", old, newTelefon);
	}

	/** Returns the currently stored value of the attribute 'postleitzahl' */
	public String getPostleitzahl() {
		return postleitzahl;
	}

	/** Sets a new value for the attribute 'postleitzahl' */
	public void setPostleitzahl(String newPostleitzahl) {
		// forward value to property
		String old = postleitzahl;
		postleitzahl = newPostleitzahl;
		firePropertyChange("postleitzahl", old, newPostleitzahl);
	}

	/** Returns the currently stored value of the attribute 'telex' */
	public String getTelex() {
		return telex;
	}

	/** Sets a new value for the attribute 'telex' */
	public void setTelex(String newTelex) {
		// forward value to property
		String old = telex;
		telex = newTelex;
		firePropertyChange("telex", old, newTelex);
	}

	/** Returns the currently stored value of the attribute 'firmenort' */
	public String getFirmenort() {
		return firmenort;
	}

	/** Sets a new value for the attribute 'firmenort' */
	public void setFirmenort(String newFirmenort) {
		// forward value to property
		String old = firmenort;
		firmenort = newFirmenort;
		firePropertyChange("firmenort", old, newFirmenort);
	}

	/** Returns the currently stored value of the attribute 'teletex' */
	public String getTeletex() {
		return teletex;
	}

	/** Sets a new value for the attribute 'teletex' */
	public void setTeletex(String newTeletex) {
		// forward value to property
		String old = teletex;
		teletex = newTeletex;
		firePropertyChange("teletex", old, newTeletex);
	}

	/** Returns the currently stored value of the attribute 'firmenort2' */
	public String getFirmenort2() {
		return firmenort2;
	}

	/** Sets a new value for the attribute 'firmenort2' */
	public void setFirmenort2(String newFirmenort2) {
		// forward value to property
		String old = firmenort2;
		firmenort2 = newFirmenort2;
		firePropertyChange("firmenort2", old, newFirmenort2);
	}

	/** Returns the currently stored value of the attribute 'telefax' */
	public String getTelefax() {
		return telefax;
	}

	/** Sets a new value for the attribute 'telefax' */
	public void setTelefax(String newTelefax) {
		// forward value to property
		String old = telefax;
		telefax = newTelefax;
		firePropertyChange("telefax", old, newTelefax);
	}

	/** Returns the currently stored value of the attribute 'btx' */
	public String getBtx() {
		return btx;
	}

	/** Sets a new value for the attribute 'btx' */
	public void setBtx(String newBtx) {
		// forward value to property
		String old = btx;
		btx = newBtx;
		firePropertyChange("btx", old, newBtx);
	}

	/** Returns the currently stored value of the attribute 'kommentar' */
	public String getKommentar() {
		return kommentar;
	}

	/** Sets a new value for the attribute 'kommentar' */
	public void setKommentar(String newKommentar) {
		// forward value to property
		String old = kommentar;
		kommentar = newKommentar;
		firePropertyChange("kommentar", old, newKommentar);
	}

	/** Returns the currently stored value of the attribute 'land' */
	public String getLand() {
		return land;
	}

	/** Sets a new value for the attribute 'land' */
	public void setLand(String newLand) {
		// forward value to property
		String old = land;
		land = newLand;
		firePropertyChange("land", old, newLand);
	}

	public boolean equalVersions(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		AdreDto otherDto = (AdreDto) other;
		if(seq != null && seq.equals(otherDto.seq) && seq.doubleValue() != 0) {
			return true;
		}
		return false;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object changedDto = event.getSource();
	}

}
