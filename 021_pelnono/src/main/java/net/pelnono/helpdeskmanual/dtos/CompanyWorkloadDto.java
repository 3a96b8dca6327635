/*
 * Holds a list of company DTOs and reports each change to it, and to its dirty and disposed flags,
 * as property change events. The public add, remove and set methods first refuse to work on a
 * disposed instance, then go through the internal add and remove methods. Those snapshot the list,
 * change it and fire a "companies" event, unless the mapping context reports mapping mode, in
 * which case they change the list silently. getCompanies hands out a read-only view, while
 * internalGetCompanies exposes the live list; both create it on first access.
 */
package net.pelnono.helpdeskmanual.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pelnono.helpdesk.dtos.CompanyDto;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.runtime.common.annotations.Dirty;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;

@SuppressWarnings("all")
public class CompanyWorkloadDto implements IDto, Serializable, PropertyChangeListener {
 
  public CompanyWorkloadDto() {
    installLazyCollections();
  }

  /**
   * Empty hook run from the constructor; an override runs before the subclass's own field
   * initializers do.
   */
  protected void installLazyCollections() {
  }

  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
      this);

  @Dispose
  private boolean disposed;

  /**
   * Transient, so a deserialized instance starts clean, while disposed is serialized and kept.
   */
  @Dirty
  private transient boolean dirty;

  public boolean isDisposed() {
    return disposed;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
  }

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }

  public boolean isDirty() {
    return dirty;
  }

  /**
   * PropertyChangeSupport drops events whose old and new values are equal, so setDirty(false) on a
   * clean instance notifies no one.
   */
  public void setDirty(boolean dirty) {
    Boolean $old = this.dirty;
    this.dirty = dirty;
    firePropertyChange("dirty", $old, dirty);
  }

  private void checkDisposed() {
    if (this.isDisposed()){
      throw new RuntimeException("Object already disposed: " + this); 
    }
  }

  
  /**
   * Only the first call flips the flag and fires "disposed" from false to true; afterwards the
   * public list mutators throw.
   */
  @Dispose
  public void dispose() {
    if (this.isDisposed()){
      return;
    }
    Boolean $old = disposed;
    this.disposed = true;
    firePropertyChange("disposed", $old, true);
  }

  @DomainReference
  private List<CompanyDto> companies;

  /**
   * Returns an unmodifiable view of the list of {@link CompanyDto companies}.
   * 
   * @return {@link List} of type CompanyDto
   **/
  public List<CompanyDto> getCompanies() {
    return Collections.<CompanyDto>unmodifiableList(internalGetCompanies());
  }

  /**
   * Returns the modifiable internal list reference, creating it on first use.
   *
   * @return {@link List} of type CompanyDto
   **/
  public List<CompanyDto> internalGetCompanies() {
    if (companies == null) {
      companies = new ArrayList<CompanyDto>();
    }
    return this.companies;
  }

  /**
   * Adds the given {@link CompanyDto} to {@link #companies companies}.
   * 
   * @param companyDto the element to add
   **/
  public void addToCompanies(CompanyDto companyDto) {
    checkDisposed();
    internalAddToCompanies(companyDto);
  }

  public void removeFromCompanies(CompanyDto companyDto) {
    checkDisposed();
        
    internalRemoveFromCompanies(companyDto);
  }
  
  /**
   * The snapshot is taken before the add because the event's new value is the live list itself;
   * without the copy, old and new would be the same object and no event would be sent. Listeners
   * that keep the new value also see later edits.
   */
  public void internalAddToCompanies(CompanyDto companyDto) {
     if(!MappingContext.isMappingMode()) {
       List<CompanyDto> oldList = null;
       if(internalGetCompanies() instanceof AbstractOppositeDtoList<?>) {
         oldList = ((AbstractOppositeDtoList<CompanyDto>) internalGetCompanies()).copy();
       }else {
         oldList = new ArrayList<CompanyDto>(internalGetCompanies());
       }
       internalGetCompanies().add(companyDto);
       firePropertyChange("companies", oldList, internalGetCompanies());
      
     
     }else {
       internalGetCompanies().add(companyDto);
     }
  }
  
  /**
   * Removing an absent element leaves the ArrayList snapshot equal to the live list, so
   * PropertyChangeSupport fires no "companies" event.
   */
  public void internalRemoveFromCompanies(CompanyDto companyDto) {
    if(!MappingContext.isMappingMode()) {
      List<CompanyDto> oldList = null;
      if(internalGetCompanies() instanceof AbstractOppositeDtoList<?>) {
        oldList = ((AbstractOppositeDtoList<CompanyDto>) internalGetCompanies()).copy();
      }else {
        oldList = new ArrayList<CompanyDto>(internalGetCompanies());
	}
       internalGetCompanies().remove(companyDto);
       firePropertyChange("companies", oldList, internalGetCompanies());
    
    
    }else {
      internalGetCompanies().remove(companyDto);
    }
  }
  
  /**
   * Replaces the contents of {@link #companies companies} with the given {@link CompanyDto companies}.
   * 
   * @param companies list of type CompanyDto
   **/
  public void setCompanies(List<CompanyDto> companies) {
    // Passing null only empties the list. Example: with current [A, B] and argument [C], remove
    // events fire for A and then B, then one add event fires for C.
    checkDisposed();
    
    // copy the current elements into an array before removing them,
    // so the internal list is not modified while being iterated
    for (CompanyDto dtoCompany : this.internalGetCompanies()
        .toArray(new CompanyDto[this.companies.size()])) {
      // Each removal re-checks disposal and fires its own event; this.companies in the array size
      // is already non-null because internalGetCompanies() ran first.
      removeFromCompanies(dtoCompany);
    }
  
    if (companies == null) {
      // nothing left to do
      return;
    }
    
    // add all new elements
    for(CompanyDto dtoCompany : companies) {
      addToCompanies(dtoCompany);
    }
  }

  public void propertyChange(PropertyChangeEvent event){
    event.getSource();
  }
  
}
