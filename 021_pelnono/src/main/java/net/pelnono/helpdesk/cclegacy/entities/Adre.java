/*
 * Maps one row of table ADRE in schema COMPEX_001: a Double identity key, three other Double
 * columns and seventeen String columns. Each public getter and setter first rejects use after
 * dispose(), then goes through a _persistence_ accessor that checks the fetch group and, on
 * writes, reports the change to the property-change listener before storing the value. After a
 * load, changeSomething fills in placeholders for a blank key column and two missing numbers.
 * Equality and hash code depend only on seq. The remaining _persistence_ members hold the runtime
 * state the persistence provider attaches (primary key, cache key, session, fetch group, listener,
 * relationship and link data) and give by-name field access.
 */
package net.pelnono.helpdesk.cclegacy.entities;

import com.google.common.base.Objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainDescription;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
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
 * Mapped to COMPEX_001.ADRE. The implemented interfaces let the persistence runtime clone
 * instances, read and write fields by attribute name, track changes through a listener and check
 * fetch groups, all through the _persistence_ methods below.
 */
@Entity
@Table(schema = "COMPEX_001", name = "ADRE")
@DiscriminatorValue("ADRE")
public class Adre implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
        FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
        PersistenceWeavedRest {

    @Transient
    @Dispose
    private boolean disposed;

    @Dispose
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Called first by every public getter and setter. The message concatenates this, and since
     * toString is not overridden it uses Object.toString, which embeds the seq-based hashCode
     * below.
     */
    private void checkDisposed() {
        if (isDisposed()) {
            throw new RuntimeException("Object already disposed: " + this);
        }
    }

    /**
     * One-way and idempotent: a second call returns early, and nothing in the class clears the
     * flag again. Only the flag changes; the fields and persistence state stay as they were.
     */
    @Dispose
    public void dispose() {
        if (isDisposed()) {
            return;
        }
        disposed = true;
    }

    /**
     * Primary key. With IDENTITY generation the database assigns the value on insert, so a new
     * instance holds null until then, and equalVersions treats it as equal only to itself.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "SEQ")
    private Double seq;
    /**
     * Marked as the domain key. changeSomething replaces a null, empty or single-space value with
     * "-" after each load.
     */
    @DomainKey
    @Column(name = "KUNDEN_LIEFERANTEN_NR")
    private String kundenLieferantenNr;
    /**
     * The format pattern allows up to ten integer digits and has no fraction part. A null value is
     * set to 0.0 after load.
     */
    @Column(name = "ADRESSEN_NR")
    @Properties(properties = { @Property(key = "decimalformat", value = "##########") })

    private Double adressenNr;
    /**
     * Three-digit pattern with no fraction part. A null value is set to 0.0 after load, like
     * adressenNr.
     */
    @Column(name = "ADRESSENSCHALTER")
    @Properties(properties = { @Property(key = "decimalformat", value = "###") })

    private Double adressenschalter;
    /**
     * Same pattern as adressenNr, but changeSomething does not default it, so it can still be null
     * after a load.
     */
    @Column(name = "ANREDENUMMER")
    @Properties(properties = { @Property(key = "decimalformat", value = "##########") })

    private Double anredenummer;
    @DomainDescription
    @Column(name = "NAME_1")
    private String name1;
    @Column(name = "STRASSE")
    private String strasse;
    @Column(name = "NAME_2")
    private String name2;
    @Column(name = "STRASSE_2")
    private String strasse2;
    @Column(name = "NAME_3")
    private String name3;
    @Column(name = "FIRMENLAND")
    private String firmenland;
    @Column(name = "TELEFON")
    private String telefon;
    @Column(name = "POSTLEITZAHL")
    private String postleitzahl;
    @Column(name = "TELEX")
    private String telex;
    @Column(name = "FIRMENORT")
    private String firmenort;
    @Column(name = "TELETEX")
    private String teletex;
    @Column(name = "FIRMENORT_2")
    private String firmenort2;
    @Column(name = "TELEFAX")
    private String telefax;
    @Column(name = "BTX")
    private String btx;
    @Column(name = "KOMMENTAR")
    private String kommentar;
    @Column(name = "LAND")
    private String land;
    static final long serialVersionUID = 156189771690685052L;
    /**
     * Returned by _persistence_getId and set by _persistence_setId. _persistence_post_clone resets
     * it to null.
     */
    protected transient Object _persistence_primaryKey;
    /**
     * Kept by _persistence_post_clone, unlike the primary key, session, listener and fetch group.
     */
    protected transient CacheKey _persistence_cacheKey;
    /**
     * Receives one PropertyChangeEvent per tracked write whose old and new values are different
     * references. While it is null, writes are not reported.
     */
    protected transient PropertyChangeListener _persistence_listener;
    /**
     * A null fetch group means every attribute counts as fetched. Otherwise only the attributes it
     * contains skip the unfetched-attribute path in the accessors.
     */
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    /**
     * Only stored and returned; nothing in this class reads it for its own logic.
     */
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    /**
     * Cleared by _persistence_post_clone so a clone does not keep the source's session.
     */
    protected transient Session _persistence_session;
    /**
     * The relationship info, href and links fields below are only held here and returned;
     * _persistence_post_clone leaves them on the clone.
     */
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    /**
     * Leaves every column null and the disposed flag false. _persistence_new also creates blank
     * instances through it.
     */
    public Adre() {
        super();
    }

    /**
     * Each public accessor below follows one pattern: checkDisposed, then the matching
     * _persistence_ accessor. So a disposed entity throws before any fetch-group check, and
     * setters still report changes to the listener.
     */
    public Double getSeq() {
        checkDisposed();
        return _persistence_get_seq();
    }

    public void setSeq(Double seq) {
        checkDisposed();
        _persistence_set_seq(seq);
    }

    public String getKundenLieferantenNr() {
        checkDisposed();
        return _persistence_get_kundenLieferantenNr();
    }

    public void setKundenLieferantenNr(String kundenLieferantenNr) {
        checkDisposed();
        _persistence_set_kundenLieferantenNr(kundenLieferantenNr);
    }

    public Double getAdressenNr() {
        checkDisposed();
        return _persistence_get_adressenNr();
    }

    public void setAdressenNr(Double adressenNr) {
        checkDisposed();
        _persistence_set_adressenNr(adressenNr);
    }

    public Double getAdressenschalter() {
        checkDisposed();
        return _persistence_get_adressenschalter();
    }

    public void setAdressenschalter(Double adressenschalter) {
        checkDisposed();
        _persistence_set_adressenschalter(adressenschalter);
    }

    public Double getAnredenummer() {
        checkDisposed();
        return _persistence_get_anredenummer();
    }

    public void setAnredenummer(Double anredenummer) {
        checkDisposed();
        _persistence_set_anredenummer(anredenummer);
    }

    public String getName1() {
        checkDisposed();
        return _persistence_get_name1();
    }

    public void setName1(String name1) {
        checkDisposed();
        _persistence_set_name1(name1);
    }

    public String getStrasse() {
        checkDisposed();
        return _persistence_get_strasse();
    }

    public void setStrasse(String strasse) {
        checkDisposed();
        _persistence_set_strasse(strasse);
    }

    public String getName2() {
        checkDisposed();
        return _persistence_get_name2();
    }

    public void setName2(String name2) {
        checkDisposed();
        _persistence_set_name2(name2);
    }

    public String getStrasse2() {
        checkDisposed();
        return _persistence_get_strasse2();
    }

    public void setStrasse2(String strasse2) {
        checkDisposed();
        _persistence_set_strasse2(strasse2);
    }

    public String getName3() {
        checkDisposed();
        return _persistence_get_name3();
    }

    public void setName3(String name3) {
        checkDisposed();
        _persistence_set_name3(name3);
    }

    public String getFirmenland() {
        checkDisposed();
        return _persistence_get_firmenland();
    }

    public void setFirmenland(String firmenland) {
        checkDisposed();
        _persistence_set_firmenland(firmenland);
    }

    public String getTelefon() {
        checkDisposed();
        return _persistence_get_telefon();
    }

    public void setTelefon(String telefon) {
        checkDisposed();
        _persistence_set_telefon(telefon);
    }

    public String getPostleitzahl() {
        checkDisposed();
        return _persistence_get_postleitzahl();
    }

    public void setPostleitzahl(String postleitzahl) {
        checkDisposed();
        _persistence_set_postleitzahl(postleitzahl);
    }

    public String getTelex() {
        checkDisposed();
        return _persistence_get_telex();
    }

    public void setTelex(String telex) {
        checkDisposed();
        _persistence_set_telex(telex);
    }

    public String getFirmenort() {
        checkDisposed();
        return _persistence_get_firmenort();
    }

    public void setFirmenort(String firmenort) {
        checkDisposed();
        _persistence_set_firmenort(firmenort);
    }

    public String getTeletex() {
        checkDisposed();
        return _persistence_get_teletex();
    }

    public void setTeletex(String teletex) {
        checkDisposed();
        _persistence_set_teletex(teletex);
    }

    public String getFirmenort2() {
        checkDisposed();
        return _persistence_get_firmenort2();
    }

    public void setFirmenort2(String firmenort2) {
        checkDisposed();
        _persistence_set_firmenort2(firmenort2);
    }

    public String getTelefax() {
        checkDisposed();
        return _persistence_get_telefax();
    }

    public void setTelefax(String telefax) {
        checkDisposed();
        _persistence_set_telefax(telefax);
    }

    public String getBtx() {
        checkDisposed();
        return _persistence_get_btx();
    }

    public void setBtx(String btx) {
        checkDisposed();
        _persistence_set_btx(btx);
    }

    public String getKommentar() {
        checkDisposed();
        return _persistence_get_kommentar();
    }

    public void setKommentar(String kommentar) {
        checkDisposed();
        _persistence_set_kommentar(kommentar);
    }

    public String getLand() {
        checkDisposed();
        return _persistence_get_land();
    }

    public void setLand(String land) {
        checkDisposed();
        _persistence_set_land(land);
    }

    /**
     * Runs after the entity is loaded. All writes go through the tracked setters, so a listener
     * that is already registered sees them as property changes. Example: a row loaded with
     * kundenLieferantenNr " ", adressenschalter null and adressenNr 7.0 ends with "-", 0.0 and
     * 7.0.
     */
    @PostLoad
    public void changeSomething() {
        if (_persistence_get_kundenLieferantenNr()==null)
            _persistence_set_kundenLieferantenNr("-");
        // Matches only the exact empty string. A string of two or more spaces is not replaced.
        boolean equal = Objects.equal("", _persistence_get_kundenLieferantenNr());
        if (equal)
            _persistence_set_kundenLieferantenNr("-");
        // Matches exactly one space character. Both checks run even after the null case has
        // already written "-", and then they simply do not match.
        equal = Objects.equal(" ", _persistence_get_kundenLieferantenNr());
        if (equal)
            _persistence_set_kundenLieferantenNr("-");

        // Only these two numbers get a 0.0 default; anredenummer and seq are left as loaded.
        if (_persistence_get_adressenschalter()==null)
            _persistence_set_adressenschalter(0d);
        if (_persistence_get_adressenNr()==null)
            _persistence_set_adressenNr(0d);
    }
    /**
     * Delivers true, when both hold equal non-zero sequence values.
     */
    public boolean equalVersions(Object obj) {
        // The identity check comes first, so an instance equals itself even when its seq is null
        // or 0.0, which the seq rule below would reject.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so an instance of a subclass is never equal to an Adre, even
        // with the same seq.
        if (getClass() != obj.getClass())
            return false;
        Adre other = (Adre) obj;
        // True only when both hold equal Double values, the value is not null, and it is not
        // 0.0. Two entities with seq 0.0, or two unsaved ones with null, therefore never count as
        // equal. For example, two instances holding separately boxed 5.0 values are equal.
        if (Objects.equal(_persistence_get_seq(), other._persistence_get_seq())
                && (other._persistence_get_seq() != null)
                && ((other._persistence_get_seq()!=0d) || (_persistence_get_seq()!=0d)))
            return true;
        return false;
    }

    /**
     * Equality is the seq rule of equalVersions; no other column takes part.
     */
    @Override
    public boolean equals(Object obj) {
        return equalVersions(obj);
    }

    /**
     * Consistent with equals: equal entities share a non-null seq and so the same hash. A null seq
     * gives 31 * 1 + 0 = 31. Changing seq while the entity is in a hash-based collection changes
     * its hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Reads seq through the tracked getter, not the public one, so hashing works on a disposed
        // entity and does not throw.
        result = prime * result + ((_persistence_get_seq() == null) ? 0 : _persistence_get_seq().hashCode());
        return result;
    }

    /**
     * Called before the entity is removed. The body is empty, so removal involves no extra step
     * here.
     */
    @PreRemove
    protected void preRemove() {
    }

    /**
     * Run on a copy from _persistence_shallow_clone. It drops the listener, fetch group, session
     * and primary key so the copy does not share them with the source, and keeps the cache key,
     * relationship info, href, links, refresh flag, disposed flag and all column values. It
     * returns the same instance.
     */
    public Object _persistence_post_clone() {
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_shallow_clone() {
        try {
            // Object.clone copies each field by reference. That is enough for the immutable String
            // and Double columns, but the shared state fields are copied too until
            // _persistence_post_clone clears some of them.
            return super.clone();
        } catch (Throwable e) {
            // sneakyThrow never returns. Writing its call as a throw statement lets this method
            // end here without a return value, and the original throwable propagates unchanged.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns whatever was last stored by _persistence_setId, or null after
     * _persistence_post_clone or before any set.
     */
    @Override
    public Object _persistence_getId() {
        return this._persistence_primaryKey;
    }

    @Override
    public void _persistence_setId(Object cloneId) {
        this._persistence_primaryKey = cloneId;
    }

    @Override
    public CacheKey _persistence_getCacheKey() {
        return this._persistence_cacheKey;
    }

    @Override
    public void _persistence_setCacheKey(CacheKey cacheKey) {
        this._persistence_cacheKey = cacheKey;
    }

    /**
     * Ignores original and returns a blank instance, with no column values or persistence state
     * copied.
     */
    @Override
    public Object _persistence_new(PersistenceObject original) {
        return new Adre();
    }

    /**
     * Reads a field by attribute name without the fetch-group check and without the disposed
     * check.
     */
    @Override
    public Object _persistence_get(String attribute) {
        // Compares with == on String references, not equals. A name matches only when it is the
        // same instance as the literal here, for example an interned or constant name. An equal
        // string built at runtime falls through to the null at the end.
        if (attribute == "kundenLieferantenNr") {
            return this.kundenLieferantenNr;
        }
        if (attribute == "firmenort") {
            return this.firmenort;
        }
        if (attribute == "strasse") {
            return this.strasse;
        }
        if (attribute == "btx") {
            return this.btx;
        }
        if (attribute == "firmenland") {
            return this.firmenland;
        }
        if (attribute == "adressenNr") {
            return this.adressenNr;
        }
        if (attribute == "teletex") {
            return this.teletex;
        }
        if (attribute == "adressenschalter") {
            return this.adressenschalter;
        }
        if (attribute == "postleitzahl") {
            return this.postleitzahl;
        }
        if (attribute == "strasse2") {
            return this.strasse2;
        }
        if (attribute == "name3") {
            return this.name3;
        }
        if (attribute == "firmenort2") {
            return this.firmenort2;
        }
        if (attribute == "telefon") {
            return this.telefon;
        }
        if (attribute == "anredenummer") {
            return this.anredenummer;
        }
        if (attribute == "land") {
            return this.land;
        }
        if (attribute == "name2") {
            return this.name2;
        }
        if (attribute == "telex") {
            return this.telex;
        }
        if (attribute == "name1") {
            return this.name1;
        }
        if (attribute == "seq") {
            return this.seq;
        }
        if (attribute == "telefax") {
            return this.telefax;
        }
        if (attribute == "kommentar") {
            return this.kommentar;
        }
        // Unknown names return null, which looks the same as a known column that holds null.
        return null;
    }

    /**
     * Writes a field by name directly. It skips the fetch-group check, the listener and the
     * disposed check. As in _persistence_get, names are matched by reference.
     */
    @Override
    public void _persistence_set(String attribute, Object value) {
        // Each branch casts value to the field's type, so a value of the wrong type throws
        // ClassCastException and leaves the field unchanged. An unknown name falls through every
        // branch and is ignored without error.
        if (attribute == "kundenLieferantenNr") {
            this.kundenLieferantenNr = (String)value;
            return;
        }
        if (attribute == "firmenort") {
            this.firmenort = (String)value;
            return;
        }
        if (attribute == "strasse") {
            this.strasse = (String)value;
            return;
        }
        if (attribute == "btx") {
            this.btx = (String)value;
            return;
        }
        if (attribute == "firmenland") {
            this.firmenland = (String)value;
            return;
        }
        if (attribute == "adressenNr") {
            this.adressenNr = (Double)value;
            return;
        }
        if (attribute == "teletex") {
            this.teletex = (String)value;
            return;
        }
        if (attribute == "adressenschalter") {
            this.adressenschalter = (Double)value;
            return;
        }
        if (attribute == "postleitzahl") {
            this.postleitzahl = (String)value;
            return;
        }
        if (attribute == "strasse2") {
            this.strasse2 = (String)value;
            return;
        }
        if (attribute == "name3") {
            this.name3 = (String)value;
            return;
        }
        if (attribute == "firmenort2") {
            this.firmenort2 = (String)value;
            return;
        }
        if (attribute == "telefon") {
            this.telefon = (String)value;
            return;
        }
        if (attribute == "anredenummer") {
            this.anredenummer = (Double)value;
            return;
        }
        if (attribute == "land") {
            this.land = (String)value;
            return;
        }
        if (attribute == "name2") {
            this.name2 = (String)value;
            return;
        }
        if (attribute == "telex") {
            this.telex = (String)value;
            return;
        }
        if (attribute == "name1") {
            this.name1 = (String)value;
            return;
        }
        if (attribute == "seq") {
            this.seq = (Double)value;
            return;
        }
        if (attribute == "telefax") {
            this.telefax = (String)value;
            return;
        }
        if (attribute == "kommentar") {
            this.kommentar = (String)value;
            return;
        }
    }

    /**
     * Each tracked getter first makes sure the attribute is fetched and only then reads the field.
     * Each tracked setter checks the fetch group for writing, reports the change, then assigns.
     */
    public String _persistence_get_kundenLieferantenNr() {
        _persistence_checkFetched("kundenLieferantenNr");
        return this.kundenLieferantenNr;
    }

    public void _persistence_set_kundenLieferantenNr(String _persistence_kundenLieferantenNr) {
        _persistence_checkFetchedForSet("kundenLieferantenNr");
        // The event is built before the assignment, so it carries the still-current value as the
        // old value. Moving the assignment first would make the old and new values the same
        // reference and suppress the event.
        _persistence_propertyChange("kundenLieferantenNr", this.kundenLieferantenNr, _persistence_kundenLieferantenNr);
        this.kundenLieferantenNr = _persistence_kundenLieferantenNr;
    }

    public String _persistence_get_firmenort() {
        _persistence_checkFetched("firmenort");
        return this.firmenort;
    }

    public void _persistence_set_firmenort(String _persistence_firmenort) {
        _persistence_checkFetchedForSet("firmenort");
        _persistence_propertyChange("firmenort", this.firmenort, _persistence_firmenort);
        this.firmenort = _persistence_firmenort;
    }

    public String _persistence_get_strasse() {
        _persistence_checkFetched("strasse");
        return this.strasse;
    }

    public void _persistence_set_strasse(String _persistence_strasse) {
        _persistence_checkFetchedForSet("strasse");
        _persistence_propertyChange("strasse", this.strasse, _persistence_strasse);
        this.strasse = _persistence_strasse;
    }

    public String _persistence_get_btx() {
        _persistence_checkFetched("btx");
        return this.btx;
    }

    public void _persistence_set_btx(String _persistence_btx) {
        _persistence_checkFetchedForSet("btx");
        _persistence_propertyChange("btx", this.btx, _persistence_btx);
        this.btx = _persistence_btx;
    }

    public String _persistence_get_firmenland() {
        _persistence_checkFetched("firmenland");
        return this.firmenland;
    }

    public void _persistence_set_firmenland(String _persistence_firmenland) {
        _persistence_checkFetchedForSet("firmenland");
        _persistence_propertyChange("firmenland", this.firmenland, _persistence_firmenland);
        this.firmenland = _persistence_firmenland;
    }

    public Double _persistence_get_adressenNr() {
        _persistence_checkFetched("adressenNr");
        return this.adressenNr;
    }

    public void _persistence_set_adressenNr(Double _persistence_adressenNr) {
        _persistence_checkFetchedForSet("adressenNr");
        _persistence_propertyChange("adressenNr", this.adressenNr, _persistence_adressenNr);
        this.adressenNr = _persistence_adressenNr;
    }

    public String _persistence_get_teletex() {
        _persistence_checkFetched("teletex");
        return this.teletex;
    }

    public void _persistence_set_teletex(String _persistence_teletex) {
        _persistence_checkFetchedForSet("teletex");
        _persistence_propertyChange("teletex", this.teletex, _persistence_teletex);
        this.teletex = _persistence_teletex;
    }

    public Double _persistence_get_adressenschalter() {
        _persistence_checkFetched("adressenschalter");
        return this.adressenschalter;
    }

    public void _persistence_set_adressenschalter(Double _persistence_adressenschalter) {
        _persistence_checkFetchedForSet("adressenschalter");
        _persistence_propertyChange("adressenschalter", this.adressenschalter, _persistence_adressenschalter);
        this.adressenschalter = _persistence_adressenschalter;
    }

    public String _persistence_get_postleitzahl() {
        _persistence_checkFetched("postleitzahl");
        return this.postleitzahl;
    }

    public void _persistence_set_postleitzahl(String _persistence_postleitzahl) {
        _persistence_checkFetchedForSet("postleitzahl");
        _persistence_propertyChange("postleitzahl", this.postleitzahl, _persistence_postleitzahl);
        this.postleitzahl = _persistence_postleitzahl;
    }

    public String _persistence_get_strasse2() {
        _persistence_checkFetched("strasse2");
        return this.strasse2;
    }

    public void _persistence_set_strasse2(String _persistence_strasse2) {
        _persistence_checkFetchedForSet("strasse2");
        _persistence_propertyChange("strasse2", this.strasse2, _persistence_strasse2);
        this.strasse2 = _persistence_strasse2;
    }

    public String _persistence_get_name3() {
        _persistence_checkFetched("name3");
        return this.name3;
    }

    public void _persistence_set_name3(String _persistence_name3) {
        _persistence_checkFetchedForSet("name3");
        _persistence_propertyChange("name3", this.name3, _persistence_name3);
        this.name3 = _persistence_name3;
    }

    public String _persistence_get_firmenort2() {
        _persistence_checkFetched("firmenort2");
        return this.firmenort2;
    }

    public void _persistence_set_firmenort2(String _persistence_firmenort2) {
        _persistence_checkFetchedForSet("firmenort2");
        _persistence_propertyChange("firmenort2", this.firmenort2, _persistence_firmenort2);
        this.firmenort2 = _persistence_firmenort2;
    }

    public String _persistence_get_telefon() {
        _persistence_checkFetched("telefon");
        return this.telefon;
    }

    public void _persistence_set_telefon(String _persistence_telefon) {
        _persistence_checkFetchedForSet("telefon");
        _persistence_propertyChange("telefon", this.telefon, _persistence_telefon);
        this.telefon = _persistence_telefon;
    }

    public Double _persistence_get_anredenummer() {
        _persistence_checkFetched("anredenummer");
        return this.anredenummer;
    }

    public void _persistence_set_anredenummer(Double _persistence_anredenummer) {
        _persistence_checkFetchedForSet("anredenummer");
        _persistence_propertyChange("anredenummer", this.anredenummer, _persistence_anredenummer);
        this.anredenummer = _persistence_anredenummer;
    }

    public String _persistence_get_land() {
        _persistence_checkFetched("land");
        return this.land;
    }

    public void _persistence_set_land(String _persistence_land) {
        _persistence_checkFetchedForSet("land");
        _persistence_propertyChange("land", this.land, _persistence_land);
        this.land = _persistence_land;
    }

    public String _persistence_get_name2() {
        _persistence_checkFetched("name2");
        return this.name2;
    }

    public void _persistence_set_name2(String _persistence_name2) {
        _persistence_checkFetchedForSet("name2");
        _persistence_propertyChange("name2", this.name2, _persistence_name2);
        this.name2 = _persistence_name2;
    }

    public String _persistence_get_telex() {
        _persistence_checkFetched("telex");
        return this.telex;
    }

    public void _persistence_set_telex(String _persistence_telex) {
        _persistence_checkFetchedForSet("telex");
        _persistence_propertyChange("telex", this.telex, _persistence_telex);
        this.telex = _persistence_telex;
    }

    public String _persistence_get_name1() {
        _persistence_checkFetched("name1");
        return this.name1;
    }

    public void _persistence_set_name1(String _persistence_name1) {
        _persistence_checkFetchedForSet("name1");
        _persistence_propertyChange("name1", this.name1, _persistence_name1);
        this.name1 = _persistence_name1;
    }

    /**
     * Read by equalVersions and hashCode. Writing a new value through the setter below changes
     * both results for this instance.
     */
    public Double _persistence_get_seq() {
        _persistence_checkFetched("seq");
        return this.seq;
    }

    public void _persistence_set_seq(Double _persistence_seq) {
        _persistence_checkFetchedForSet("seq");
        _persistence_propertyChange("seq", this.seq, _persistence_seq);
        this.seq = _persistence_seq;
    }

    public String _persistence_get_telefax() {
        _persistence_checkFetched("telefax");
        return this.telefax;
    }

    public void _persistence_set_telefax(String _persistence_telefax) {
        _persistence_checkFetchedForSet("telefax");
        _persistence_propertyChange("telefax", this.telefax, _persistence_telefax);
        this.telefax = _persistence_telefax;
    }

    public String _persistence_get_kommentar() {
        _persistence_checkFetched("kommentar");
        return this.kommentar;
    }

    public void _persistence_set_kommentar(String _persistence_kommentar) {
        _persistence_checkFetchedForSet("kommentar");
        _persistence_propertyChange("kommentar", this.kommentar, _persistence_kommentar);
        this.kommentar = _persistence_kommentar;
    }

    /**
     * The listener set here is the one _persistence_propertyChange calls. Setting null turns off
     * change reporting for this instance.
     */
    @Override
    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return this._persistence_listener;
    }

    @Override
    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        this._persistence_listener = listener;
    }

    /**
     * Shared by every tracked setter.
     */
    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        // != compares references, not values. Setting a different String with equal text still
        // fires an event, while passing back the same instance does not. A listener that is
        // missing suppresses all events.
        if (this._persistence_listener != null && oldValue != newValue) {
            this._persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    /**
     * _persistence_post_clone resets this session to null on a copy.
     */
    @Override
    public Session _persistence_getSession() {
        return _persistence_session;
    }

    @Override
    public void _persistence_setSession(Session session) {
        this._persistence_session = session;
    }

    /**
     * Replacing the fetch group changes which attributes the tracked accessors treat as fetched.
     * Setting null marks every attribute as fetched.
     */
    @Override
    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    @Override
    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        this._persistence_fetchGroup = fetchGroup;
    }

    /**
     * Plain flag storage with no other effect inside this class.
     */
    public boolean _persistence_shouldRefreshFetchGroup() {
        return this._persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    /**
     * The body is empty, so calling it leaves the current fetch group in place.
     */
    @Override
    public void _persistence_resetFetchGroup() {
    }

    @Override
    public boolean _persistence_isAttributeFetched(String attribute) {
        // Short-circuits on a null group, so containsAttributeInternal is called only when a fetch
        // group is present.
        return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * Used by the tracked getters. For an attribute outside the current fetch group, it hands this
     * entity and the attribute name to EntityManagerImpl.processUnfetchedAttribute before the
     * field is read.
     */
    public void _persistence_checkFetched(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
    }

    /**
     * The write-side counterpart used by the tracked setters. It calls
     * processUnfetchedAttributeForSet before the property-change event and the assignment.
     */
    public void _persistence_checkFetchedForSet(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
    }

    /**
     * Only holds the relationship list, like the href and links pairs below. No method here reads
     * these for its own logic.
     */
    public List _persistence_getRelationships() {
        return this._persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List relationships) {
        this._persistence_relationshipInfo = relationships;
    }

    public Link _persistence_getHref() {
        return this._persistence_href;
    }

    public void _persistence_setHref(Link href) {
        this._persistence_href = href;
    }

    public ItemLinks _persistence_getLinks() {
        return this._persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        this._persistence_links = links;
    }

    /**
     * Rethrows the given throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T does nothing at runtime, so checked throwables pass
        // through without being wrapped or declared.
        throw (T) thrown;
    }
}
