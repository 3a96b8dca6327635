/*
 * Maps a user record to the USER2 table, with a random string UUID as its id, name, user id, email
 * and admin columns, and a lazy many-to-one link to Firm. Every public getter and setter first
 * rejects a disposed instance through checkDisposed and then delegates to a matching
 * _persistence_get_ or _persistence_set_ method. Those methods check with the fetch group that the
 * attribute is loaded, letting EntityManagerImpl handle one that is not. Setters then report the
 * old and new value to the registered PropertyChangeListener before writing the field. The firm
 * reference is kept both in its field and in a ValueHolder, and the accessors keep the two in
 * step. Equality and hash code depend on the id alone.
 */
package net.pelnono.app.it.model.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

@Entity
@Table(name = "USER2")
@DiscriminatorValue(value = "USER2")
@SuppressWarnings("all")
public class User2 implements IEntity, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
  /**
   * Runtime-only flag that is not stored in the table; once set, every public getter and setter
   * throws.
   */
  @Transient
  @Dispose
  private boolean disposed;

  /**
   * Gets a random UUID string at construction, so a new instance already has the id that equals
   * and hashCode rely on before it is ever persisted.
   */
  @Id
  @Column(name = "ID")
  private String id = UUID.randomUUID().toString();

  @Column(name = "LAST_NAME")
  @DomainKey
  private String lastName;

  @Column(name = "FIRST_NAME")
  private String firstName;

  @Column(name = "USER_ID")
  private String userId;

  @Column(name = "EMAIL_ADRESS")
  private String emailAdress;

  @Column(name = "IS_ADMIN")
  private boolean isAdmin;

  /**
   * Because the fetch is lazy, this field can be stale; _persistence_get_firm refreshes it from
   * _persistence_firm_vh on every read.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "FIRM_ID")
  private Firm firm;

  @Dispose
  public boolean isDisposed() {
    return disposed;
  }

  /**
   * Guard called first by each public accessor; the exception message includes this object's
   * toString.
   */
  private void checkDisposed() {
    if (isDisposed()) {
    	throw new RuntimeException("Object already disposed: "+this);
    }
  }

  /**
   * Idempotent: a second call returns at once, and the only effect is setting the flag, after
   * which isDisposed still answers but the accessors throw.
   */
  @Dispose
  public void dispose() {
    if (isDisposed()) {
    	// ignore multiple dispose calls
    	return;
    }
    
    // put your code here to free up resources
    
    disposed = true;
  }

  public User2() {
    super();
  }

  /**
   * Reads through _persistence_get_id rather than the field, so the fetch-group check applies here
   * too.
   */
  public String getId() {
    checkDisposed();
    return _persistence_get_id();
  }

  public void setId(final String id) {
    checkDisposed();
    _persistence_set_id(id);
  }

  public String getLastName() {
    checkDisposed();
    return _persistence_get_lastName();
  }

  public void setLastName(final String lastName) {
    checkDisposed();
    _persistence_set_lastName(lastName);
  }

  public String getFirstName() {
    checkDisposed();
    return _persistence_get_firstName();
  }

  public void setFirstName(final String firstName) {
    checkDisposed();
    _persistence_set_firstName(firstName);
  }

  public String getUserId() {
    checkDisposed();
    return _persistence_get_userId();
  }

  public void setUserId(final String userId) {
    checkDisposed();
    _persistence_set_userId(userId);
  }

  public String getEmailAdress() {
    checkDisposed();
    return _persistence_get_emailAdress();
  }

  public void setEmailAdress(final String emailAdress) {
    checkDisposed();
    _persistence_set_emailAdress(emailAdress);
  }

  /**
   * The getter keeps the field name and uses a get prefix rather than is.
   */
  public boolean getIsAdmin() {
    checkDisposed();
    return _persistence_get_isAdmin();
  }

  public void setIsAdmin(final boolean isAdmin) {
    checkDisposed();
    _persistence_set_isAdmin(isAdmin);
  }

  public Firm getFirm() {
    checkDisposed();
    return _persistence_get_firm();
  }

  /**
   * The order keeps both sides of the link consistent: the old firm drops this user before the
   * reference changes, then the new firm adds it. Moving from firm A to firm B calls
   * A.internalRemoveFromUsers(this), stores B in the field and the value holder, then calls
   * B.internalAddToUsers(this). Passing null only removes the user from A, and passing the current
   * firm removes it and adds it back.
   */
  public void setFirm(final Firm firm) {
    checkDisposed();
    if (_persistence_get_firm() != null)
      _persistence_get_firm().internalRemoveFromUsers(this);
    internalSetFirm(firm);
    if (_persistence_get_firm() != null)
      _persistence_get_firm().internalAddToUsers(this);
  }

  /**
   * Sets only this side of the link, with no disposed check and no update to the Firm's users, so
   * setFirm or the Firm side must do the rest.
   */
  public void internalSetFirm(final Firm firm) {
    _persistence_set_firm(firm);
  }

  /**
   * Two users are equal only when they have exactly the same class and equal ids, so an instance
   * of a subclass never equals a User2, and two instances with null ids are equal.
   */
  public boolean equalVersions(final Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    final User2 other = (User2) obj;
    if (_persistence_get_id() == null) {
      if (other._persistence_get_id() != null)
        return false;
    } else if (!_persistence_get_id().equals(other._persistence_get_id()))
      return false;
    return true;
  }

  @Override
  public boolean equals(final Object obj) {
    return equalVersions(obj);
  }

  @Override
  public int hashCode() {
    // Derived from the id alone to stay consistent with equals: a null id gives 31 * 1 + 0 = 31,
    // and otherwise the result is 31 plus the id string's hash.
    final int prime = 31;
    int result = 1;
    result = prime * result + (_persistence_get_id() == null ? 0 : _persistence_get_id().hashCode());
    return result;
  }

  @PreRemove
  protected void preRemove() {
  }

  static final long serialVersionUID = -6448383760079361964L;

  /**
   * Provider-side primary key object, held apart from the id column field; _persistence_post_clone
   * clears it on copies.
   */
  protected transient Object _persistence_primaryKey;

  protected transient CacheKey _persistence_cacheKey;

  /**
   * Holder through which the lazy firm is loaded; it is created on first use by
   * _persistence_initialize_firm_vh and is not part of XML output.
   */
  @Transient
  @XmlTransient
  protected WeavedAttributeValueHolderInterface _persistence_firm_vh;

  /**
   * Receives the change events sent by the _persistence_set_ methods; while it is null, no changes
   * are reported.
   */
  protected transient PropertyChangeListener _persistence_listener;

  @Transient
  @XmlTransient
  protected FetchGroup _persistence_fetchGroup;

  protected transient boolean _persistence_shouldRefreshFetchGroup;

  protected transient Session _persistence_session;

  protected transient List _persistence_relationshipInfo;

  protected transient Link _persistence_href;

  protected transient ItemLinks _persistence_links;

  /**
   * Runs on the copy made by _persistence_shallow_clone. The firm value holder is cloned so that
   * the copy and the original do not share one lazily loaded value, and the listener, fetch group,
   * session and primary key are dropped so that the copy starts out detached.
   */
  public Object _persistence_post_clone() {
    if (_persistence_firm_vh != null) {
      _persistence_firm_vh = (WeavedAttributeValueHolderInterface) _persistence_firm_vh.clone();
    }
    // propertyChangeListener is shared with parent
    _persistence_listener = null;
    // clone has no fetchgroup
    _persistence_fetchGroup = null;
    // clone is not attached
    _persistence_session = null;
    _persistence_primaryKey = null;
    return this;
  }

  /**
   * Field-by-field copy through Object.clone, which the Cloneable marker permits; any throwable is
   * passed on unchanged through rethrow.
   */
  public Object _persistence_shallow_clone() {
    try {
      return super.clone();
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  public Object _persistence_getId() {
    return _persistence_primaryKey;
  }

  public void _persistence_setId(Object key) {
    _persistence_primaryKey = key;
  }

  public CacheKey _persistence_getCacheKey() {
    return _persistence_cacheKey;
  }

  public void _persistence_setCacheKey(CacheKey key) {
    _persistence_cacheKey = key;
  }

  /**
   * The factory argument is ignored; a fresh User2 is returned each time.
   */
  public Object _persistence_new(PersistenceObject factory) {
    return new User2();
  }

  /**
   * Raw field read by attribute name, with no disposed or fetch check and no sync with the value
   * holder. firm comes back as the field holds it, isAdmin is boxed, and an unknown name yields
   * null.
   */
  public Object _persistence_get(String attribute) {
    if (attribute == "lastName") {
      return lastName;
    }
    if (attribute == "firstName") {
      return firstName;
    }
    if (attribute == "firm") {
      return firm;
    }
    if (attribute == "emailAdress") {
      return emailAdress;
    }
    if (attribute == "id") {
      return id;
    }
    if (attribute == "isAdmin") {
      return isAdmin;
    }
    if (attribute == "userId") {
      return userId;
    }
    return null;
  }

  /**
   * Raw field write with no change event. An unknown name is ignored, and firm is written to the
   * field only, not to _persistence_firm_vh.
   */
  public void _persistence_set(String attribute, Object value) {
    if (attribute == "lastName") {
      lastName = (String)value;
      return;
    }
    if (attribute == "firstName") {
      firstName = (String)value;
      return;
    }
    if (attribute == "firm") {
      firm = (Firm)value;
      return;
    }
    if (attribute == "emailAdress") {
      emailAdress = (String)value;
      return;
    }
    if (attribute == "id") {
      id = (String)value;
      return;
    }
    if (attribute == "isAdmin") {
      isAdmin = (Boolean)value;
      return;
    }
    if (attribute == "userId") {
      userId = (String)value;
      return;
    }
  }

  public String _persistence_get_lastName() {
    _persistence_checkFetched("lastName");
    return lastName;
  }

  public void _persistence_set_lastName(String value) {
    _persistence_checkFetchedForSet("lastName");
    _persistence_propertyChange("lastName", lastName, value);
    lastName = value;
  }

  public String _persistence_get_firstName() {
    _persistence_checkFetched("firstName");
    return firstName;
  }

  public void _persistence_set_firstName(String value) {
    _persistence_checkFetchedForSet("firstName");
    _persistence_propertyChange("firstName", firstName, value);
    firstName = value;
  }

  /**
   * Builds the holder from the current field only if none exists yet, and marks it as newly
   * created so that _persistence_get_firm_vh reconciles it once.
   */
  protected void _persistence_initialize_firm_vh() {
    if (_persistence_firm_vh == null) {
      _persistence_firm_vh = new ValueHolder(firm);
      _persistence_firm_vh.setIsNewlyWeavedValueHolder(true);
    }
  }

  /**
   * Before handing out the holder, it reconciles the field and the holder when the holder is new
   * or coordinated with the property, writing the field's value back if the two differ.
   */
  public WeavedAttributeValueHolderInterface _persistence_get_firm_vh() {
    _persistence_initialize_firm_vh();
    if (_persistence_firm_vh.isCoordinatedWithProperty() || _persistence_firm_vh.isNewlyWeavedValueHolder()) {
      Firm firmTemp = this._persistence_get_firm();
      if (firmTemp != _persistence_firm_vh.getValue()) {
        _persistence_set_firm(firmTemp);
      }
    }
    return _persistence_firm_vh;
  }

  /**
   * Installs a holder supplied from outside. If it is already loaded, its value is copied into the
   * field through _persistence_set_firm, which also sends a change event. If not, the field is set
   * to null so that the next _persistence_get_firm reads through the holder.
   */
  public void _persistence_set_firm_vh(WeavedAttributeValueHolderInterface valueHolder) {
    _persistence_firm_vh = valueHolder;
    if (valueHolder.isInstantiated()) {
      Firm firmTemp = this._persistence_get_firm();
      Object newFirmTemp = valueHolder.getValue();
      if (firmTemp != newFirmTemp) {
        _persistence_set_firm((Firm)newFirmTemp);
      }
    } else {
      firm = null;
    }
  }

  /**
   * Each read replaces the field with the holder's value, which can trigger loading the Firm when
   * the holder is lazy.
   */
  public Firm _persistence_get_firm() {
    _persistence_checkFetched("firm");
    _persistence_initialize_firm_vh();
    firm = (Firm) _persistence_firm_vh.getValue();
    return firm;
  }

  /**
   * The field is first refreshed from the holder so the change event carries the real old firm
   * rather than a stale field value; then the field and the holder both take the new value.
   */
  public void _persistence_set_firm(Firm value) {
    _persistence_checkFetchedForSet("firm");
    _persistence_initialize_firm_vh();
    firm = (Firm) _persistence_firm_vh.getValue();
    _persistence_propertyChange("firm", firm, value);
    firm = value;
    _persistence_firm_vh.setValue(value);
  }

  public String _persistence_get_emailAdress() {
    _persistence_checkFetched("emailAdress");
    return emailAdress;
  }

  public void _persistence_set_emailAdress(String value) {
    _persistence_checkFetchedForSet("emailAdress");
    _persistence_propertyChange("emailAdress", emailAdress, value);
    emailAdress = value;
  }

  public String _persistence_get_id() {
    _persistence_checkFetched("id");
    return id;
  }

  public void _persistence_set_id(String value) {
    _persistence_checkFetchedForSet("id");
    _persistence_propertyChange("id", id, value);
    id = value;
  }

  public boolean _persistence_get_isAdmin() {
    _persistence_checkFetched("isAdmin");
    return isAdmin;
  }

  public void _persistence_set_isAdmin(boolean value) {
    _persistence_checkFetchedForSet("isAdmin");
    _persistence_propertyChange("isAdmin", new Boolean(isAdmin), new Boolean(value));
    isAdmin = value;
  }

  public String _persistence_get_userId() {
    _persistence_checkFetched("userId");
    return userId;
  }

  public void _persistence_set_userId(String value) {
    _persistence_checkFetchedForSet("userId");
    _persistence_propertyChange("userId", userId, value);
    userId = value;
  }

  public PropertyChangeListener _persistence_getPropertyChangeListener() {
    return _persistence_listener;
  }

  public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
    _persistence_listener = listener;
  }

  /**
   * Nothing happens without a listener. The comparison is by reference, so equal but distinct
   * strings still produce an event, while the same object or two nulls do not.
   */
  public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
    if (_persistence_listener != null) {
      if (oldValue != newValue) {
         _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
      }
    }
  }

  public Session _persistence_getSession() {
    return _persistence_session;
  }

  public void _persistence_setSession(Session session) {
    _persistence_session = session;
  }

  public FetchGroup _persistence_getFetchGroup() {
    return _persistence_fetchGroup;
  }

  public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
    _persistence_fetchGroup = fetchGroup;
  }

  public boolean _persistence_shouldRefreshFetchGroup() {
    return _persistence_shouldRefreshFetchGroup;
  }

  public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
    _persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
  }

  public void _persistence_resetFetchGroup() {
  }

  /**
   * True when no fetch group is set or the group lists the attribute.
   */
  public boolean _persistence_isAttributeFetched(String attribute) {
    return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
  }

  /**
   * Read-side check; writes use _persistence_checkFetchedForSet, which hands off to the matching
   * set-oriented EntityManagerImpl call.
   */
  public void _persistence_checkFetched(String attribute) {
    if (!_persistence_isAttributeFetched(attribute)) {
      EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attribute);
    }
  }

  public void _persistence_checkFetchedForSet(String attribute) {
    if (!_persistence_isAttributeFetched(attribute)) {
      EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attribute);
    }
  }

  public List _persistence_getRelationships() {
    return _persistence_relationshipInfo;
  }

  public void _persistence_setRelationships(List relationshipInfo) {
    _persistence_relationshipInfo = relationshipInfo;
  }

  public Link _persistence_getHref() {
    return _persistence_href;
  }

  public void _persistence_setHref(Link href) {
    _persistence_href = href;
  }

  public ItemLinks _persistence_getLinks() {
    return _persistence_links;
  }

  public void _persistence_setLinks(ItemLinks links) {
    _persistence_links = links;
  }

  // rethrows the given throwable unchanged, without declaring it
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // The cast to T is erased, so nothing is checked at runtime and a checked exception leaves as
    // it is; the RuntimeException return type lets callers write throw rethrow(ex) so the compiler
    // sees the method end.
    throw (T) thrown;
  }
}
