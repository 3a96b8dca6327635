/*
 * Maps the DUMMY table and adds a single string column to what BaseUUID supplies, namely the
 * disposed state, the id and the persistence bookkeeping fields. Its accessors follow the usual
 * path: a disposed check, then the fetch-group check and change event of the _persistence_
 * methods, then the field write. The name-based _persistence_get and _persistence_set handle only
 * "dummy" and pass every other name up to BaseUUID, and cloning and dispose likewise call
 * BaseUUID's version as well as doing their own part.
 */
package net.pelnono.app.it.model.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PreRemove;
import javax.persistence.Table;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@Table(name = "DUMMY")
@SuppressWarnings("all")
public class dummy extends BaseUUID implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {
  @Column(name = "DUMMY")
  private String dummy;

  public dummy() {
    super();
  }

  /**
   * Relies on the isDisposed state inherited from BaseUUID.
   */
  private void checkDisposed() {
    if (isDisposed()) {
    	throw new RuntimeException("Object already disposed: "+this);
    }
  }

  @Override
  @Dispose
  public void dispose() {
    // The early return means a second call never reaches super.dispose.
    if (isDisposed()) {
    	// ignore multiple dispose calls
    	return;
    }
    
    // put your code here to free up resources
    
    super.dispose();
  }

  public String getDummy() {
    checkDisposed();
    return _persistence_get_dummy();
  }

  public void setDummy(final String dummy) {
    checkDisposed();
    _persistence_set_dummy(dummy);
  }

  @Override
  @PreRemove
  protected void preRemove() {
  }

  static final long serialVersionUID = -2174553613827595113L;

  @Override
  public Object _persistence_post_clone() {
    // BaseUUID's post-clone step runs first, and then the inherited listener, fetch group, session
    // and primary key are reset on the copy.
    super._persistence_post_clone();
    // propertyChangeListener is shared with parent
    _persistence_listener = null;
    // clone has no fetchgroup
    _persistence_fetchGroup = null;
    // clone is not attached
    _persistence_session = null;
    _persistence_primaryKey = null;
    return this;
  }

  @Override
  public Object _persistence_new(PersistenceObject factory) {
    return new dummy(factory);
  }

  public dummy(PersistenceObject factory) {
    // Passes the factory up to BaseUUID's matching constructor.
    super(factory);
  }

  @Override
  public Object _persistence_get(String attribute) {
    // Raw read with no fetch or disposed check; any other name is resolved by BaseUUID.
    if (attribute == "dummy") {
      return dummy;
    }
    return super._persistence_get(attribute);
  }

  @Override
  public void _persistence_set(String attribute, Object value) {
    if (attribute == "dummy") {
      dummy = (String)value;
      return;
    }
    super._persistence_set(attribute, value);
  }

  public String _persistence_get_dummy() {
    _persistence_checkFetched("dummy");
    return dummy;
  }

  public void _persistence_set_dummy(String value) {
    // The fetch check comes first, the event is sent while the field still holds the old value,
    // and only then is the field assigned.
    _persistence_checkFetchedForSet("dummy");
    _persistence_propertyChange("dummy", dummy, value);
    dummy = value;
  }
}
