/*
 * Holds a measure's plain values (measureId, domainkey, measureName, unit and a numeric limits)
 * plus two one-to-many links, measurements and partitions, and fires a bean property event on
 * every change. Each link list is built in installLazyCollections with a back-reference path and a
 * supplier of this DTO's id, and setId rebuilds both. The public add/remove methods only set or
 * clear the child's back-reference; the internal add/remove methods edit the list and notify,
 * except in mapping mode. After dispose, every relation mutator throws, while the plain setters
 * keep working.
 */
package net.pelnono.app.it.model.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Hidden;
import org.eclipse.osbp.runtime.common.annotations.Id;

@SuppressWarnings("all")
public class MeasureDto implements IDto, Serializable, PropertyChangeListener {
  /**
   * This DTO is the event source. Events whose old and new values are equal and non-null are
   * suppressed by the support class.
   */
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
  
  @Dispose
  private boolean disposed;
  
  /**
   * Not serialized; a deserialized instance reports false.
   */
  @Dirty
  private transient boolean dirty;
  
  /**
   * A random UUID string per instance; the list suppliers read it through getId() each time they
   * run.
   */
  @Id
  private String id = java.util.UUID.randomUUID().toString();
  
  @Hidden
  private String measureId;
  
  /**
   * Carries both the DomainKey and Hidden annotations. It is a plain string set only through
   * setDomainkey.
   */
  @DomainKey
  @Hidden
  private String domainkey;
  
  private String measureName;
  
  private String unit;
  
  /**
   * A primitive, so it defaults to 0.0 and can never be null.
   */
  private double limits;
  
  @DomainReference
  @FilterDepth(depth = 0)
  private List<MeasurementDto> measurements;
  
  @DomainReference
  @FilterDepth(depth = 0)
  private List<PartitionsDto> partitions;
  
  public MeasureDto() {
    installLazyCollections();
  }
  
  /**
   * Measurements are tied back through the path "measureName.id" and partitions through
   * "measures.id". These match the child setters used by addToMeasurements and addToPartitions.
   * Both suppliers resolve the id lazily through getId().
   */
  protected void installLazyCollections() {
    this.measurements = new org.eclipse.osbp.dsl.dto.lib.OppositeDtoList<MeasurementDto>(org.eclipse.osbp.dsl.dto.lib.MappingContext.getCurrent(), MeasurementDto.class, "measureName.id", ((Supplier<Object> & Serializable)()->getId()), this);
    this.partitions = new org.eclipse.osbp.dsl.dto.lib.OppositeDtoList<PartitionsDto>(org.eclipse.osbp.dsl.dto.lib.MappingContext.getCurrent(), PartitionsDto.class, "measures.id", ((Supplier<Object> & Serializable)()->getId()), this);
  }
  
  public boolean isDisposed() {
    return this.disposed;
  }
  
  public void addPropertyChangeListener(final PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }
  
  public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
  }
  
  public void removePropertyChangeListener(final PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }
  
  public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
  }
  
  public void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
    propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }
  
  public boolean isDirty() {
    return this.dirty;
  }
  
  public void setDirty(final boolean dirty) {
    // Boxing lets the support class compare old and new; setting the same value again fires no
    // event.
    Boolean oldDirty = this.dirty;
    this.dirty = dirty;
    firePropertyChange("dirty", oldDirty, dirty);
  }
  
  /**
   * Checked only by the relation mutators and setters such as setMeasurements, not by the scalar
   * setters.
   */
  private void checkDisposed() {
    if (isDisposed()) throw new RuntimeException("Object already disposed: " + this);
  }
  
  @Dispose
  public void dispose() {
    // Idempotent: only the first call flips the flag and fires "disposed".
    if (isDisposed()) return;
    Boolean oldDisposed = this.disposed;
    this.disposed = true;
    firePropertyChange("disposed", oldDisposed, true);
  }
  
  public String getId() {
    return this.id;
  }
  
  /**
   * The new id is announced first, then both lists are replaced with fresh ones bound to this DTO,
   * so previously held children are no longer reachable from it.
   */
  public void setId(final String id) {
    String oldId = this.id;
    this.id = id;
    firePropertyChange("id", oldId,  id);
    installLazyCollections();
  }
  
  public String getMeasureId() {
    return this.measureId;
  }
  
  public void setMeasureId(final String measureId) {
    String oldMeasureId = this.measureId;
    this.measureId = measureId;
    firePropertyChange("measureId", oldMeasureId,  measureId);
  }
  
  public String getDomainkey() {
    return this.domainkey;
  }
  
  public void setDomainkey(final String domainkey) {
    String oldDomainkey = this.domainkey;
    this.domainkey = domainkey;
    firePropertyChange("domainkey", oldDomainkey,  domainkey);
  }
  
  public String getMeasureName() {
    return this.measureName;
  }
  
  public void setMeasureName(final String measureName) {
    String oldMeasureName = this.measureName;
    this.measureName = measureName;
    firePropertyChange("measureName", oldMeasureName,  measureName);
  }
  
  public String getUnit() {
    return this.unit;
  }
  
  public void setUnit(final String unit) {
    String oldUnit = this.unit;
    this.unit = unit;
    firePropertyChange("unit", oldUnit,  unit);
  }
  
  public double getLimits() {
    return this.limits;
  }
  
  public void setLimits(final double limits) {
    // Boxed to Double for the event, so suppression follows Double.equals. Setting NaN twice fires
    // nothing because NaN equals NaN there, while changing 0.0 to -0.0 does fire because they
    // differ.
    Double oldLimits = this.limits;
    this.limits = limits;
    firePropertyChange("limits", oldLimits,  limits);
  }
  
  public List<MeasurementDto> getMeasurements() {
    // A read-only view of the live list, not a snapshot.
    return (List<net.pelnono.app.it.model.dtos.MeasurementDto>)Collections.unmodifiableList(internalGetMeasurements());
  }
  
  public List<MeasurementDto> internalGetMeasurements() {
    // Replaces a null field with an empty ArrayList so the getters never return null.
    if(measurements == null){
    	measurements = new ArrayList<MeasurementDto>();
    }
    return this.measurements;
  }
  
  /**
   * Does not edit the list directly; it sets the measurement's measureName reference to this.
   * Throws once disposed.
   */
  public void addToMeasurements(final MeasurementDto measurementDto) {
    checkDisposed();
    measurementDto.setMeasureName(this);
  }
  
  public void removeFromMeasurements(final MeasurementDto measurementDto) {
    checkDisposed();
    measurementDto.setMeasureName(null);
  }
  
  /**
   * Skipped entirely in mapping mode. Outside it, a copy is taken before the add, so the
   * "measurements" event has a distinct old value; otherwise old and new would be the same list,
   * compare equal, and be dropped.
   */
  public void internalAddToMeasurements(final MeasurementDto measurementDto) {
    if (!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()){
    	List<MeasurementDto> oldList = null;
      Object oldValue;
      if(internalGetMeasurements() instanceof org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList){
      	oldValue = ((org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList<net.pelnono.app.it.model.dtos.MeasurementDto>) internalGetMeasurements()).copy();
      } else {
			oldValue = new ArrayList<>(internalGetMeasurements());
      }
      this.internalGetMeasurements().add(measurementDto);
      firePropertyChange("measurements", oldValue, internalGetMeasurements());
    }
  }
  
  /**
   * The else branch still removes the element in mapping mode, only silently. Removing an absent
   * element leaves the list equal to the copy, so no event goes out.
   */
  public void internalRemoveFromMeasurements(final MeasurementDto measurementDto) {
    if (!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()){
    	List<MeasurementDto> oldList = null;
      Object oldValue;
      if(internalGetMeasurements() instanceof org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList){
      	oldValue = ((org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList<net.pelnono.app.it.model.dtos.MeasurementDto>) internalGetMeasurements()).copy();
      } else {
			oldValue = new ArrayList<>(internalGetMeasurements());
      }
      this.internalGetMeasurements().remove(measurementDto);
      firePropertyChange("measurements", oldValue, internalGetMeasurements());
    } else {
      this.internalGetMeasurements().remove(measurementDto);
    }
  }
  
  /**
   * Clears the back-reference on each current measurement, then sets it on each given one. With
   * null, the method stops after the clearing step.
   */
  public void setMeasurements(final List<MeasurementDto> measurements) {
    checkDisposed();
    // The array snapshot keeps the loop stable even if clearing a back-reference edits this list.
    // this.measurements is non-null by then because internalGetMeasurements ran first.
    for (final MeasurementDto dto : internalGetMeasurements().toArray(new net.pelnono.app.it.model.dtos.MeasurementDto[this.measurements.size()])) {
    	removeFromMeasurements(dto);
    }
    if (measurements == null) return;
    for (final MeasurementDto dto : measurements) {
    	addToMeasurements(dto);
    }
  }
  
  public List<PartitionsDto> getPartitions() {
    return (List<net.pelnono.app.it.model.dtos.PartitionsDto>)Collections.unmodifiableList(internalGetPartitions());
  }
  
  public List<PartitionsDto> internalGetPartitions() {
    if(partitions == null){
    	partitions = new ArrayList<PartitionsDto>();
    }
    return this.partitions;
  }
  
  /**
   * Links by calling the partition's setMeasures with this; the partitions list is not edited
   * here.
   */
  public void addToPartitions(final PartitionsDto partitionsDto) {
    checkDisposed();
    partitionsDto.setMeasures(this);
  }
  
  public void removeFromPartitions(final PartitionsDto partitionsDto) {
    checkDisposed();
    partitionsDto.setMeasures(null);
  }
  
  /**
   * Same rule as the measurements variant: no add in mapping mode, and a pre-add copy as the old
   * value of "partitions".
   */
  public void internalAddToPartitions(final PartitionsDto partitionsDto) {
    if (!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()){
    	List<PartitionsDto> oldList = null;
      Object oldValue;
      if(internalGetPartitions() instanceof org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList){
      	oldValue = ((org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList<net.pelnono.app.it.model.dtos.PartitionsDto>) internalGetPartitions()).copy();
      } else {
			oldValue = new ArrayList<>(internalGetPartitions());
      }
      this.internalGetPartitions().add(partitionsDto);
      firePropertyChange("partitions", oldValue, internalGetPartitions());
    }
  }
  
  /**
   * Mapping mode removes without notifying, while normal mode compares the copy with the edited
   * list before firing.
   */
  public void internalRemoveFromPartitions(final PartitionsDto partitionsDto) {
    if (!org.eclipse.osbp.dsl.dto.lib.MappingContext.isMappingMode()){
    	List<PartitionsDto> oldList = null;
      Object oldValue;
      if(internalGetPartitions() instanceof org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList){
      	oldValue = ((org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList<net.pelnono.app.it.model.dtos.PartitionsDto>) internalGetPartitions()).copy();
      } else {
			oldValue = new ArrayList<>(internalGetPartitions());
      }
      this.internalGetPartitions().remove(partitionsDto);
      firePropertyChange("partitions", oldValue, internalGetPartitions());
    } else {
      this.internalGetPartitions().remove(partitionsDto);
    }
  }
  
  /**
   * Replaces the whole relation through the public remove and add methods, so each partition's
   * back-reference is updated one by one.
   */
  public void setPartitions(final List<PartitionsDto> partitions) {
    checkDisposed();
    for (final PartitionsDto dto : internalGetPartitions().toArray(new net.pelnono.app.it.model.dtos.PartitionsDto[this.partitions.size()])) {
    	removeFromPartitions(dto);
    }
    if (partitions == null) return;
    for (final PartitionsDto dto : partitions) {
    	addToPartitions(dto);
    }
  }
  
  /**
   * Equality rests only on the runtime class and the id. Differing names, units or limits do not
   * matter, and two null ids count as equal.
   */
  public boolean equalVersions(final Object obj) {
    if (this == obj)
      return true;
    
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    MeasureDto other = (MeasureDto) obj;
    if (id == null) {
      if (other.id != null)
        return false;
    } else if (!id.equals(other.id))
      return false;
    
    return true;
  }
  
  public void propertyChange(final PropertyChangeEvent event) {
    Object source = event.getSource();
  }
}
