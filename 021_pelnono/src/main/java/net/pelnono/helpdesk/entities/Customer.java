/*
 * JPA entity for a customer, a Person subtype stored in table CUSTOMER under discriminator value
 * CUSTOMER, which adds an inverse list of project links. Public list methods check for disposal
 * and go through ProjectCustomer.setTheCustomer. Internal methods edit the list directly, and the
 * internal add ignores null.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;

/**
 * A person on the customer side of projects; the link rows are ProjectCustomer entries.
 */
@Entity
@Table(name = "CUSTOMER")
@DiscriminatorValue("CUSTOMER")
@SuppressWarnings("all")
public class Customer extends Person implements IEntity {
  /**
   * Not the owning side: ProjectCustomer.theCustomer holds the foreign key, so editing only this
   * list persists nothing.
   */
  @OneToMany(mappedBy = "theCustomer")
  @JoinColumn(name = "CUSTOMER_PROJECTS_ID")
  @AsTable
  private List<ProjectCustomer> customerProjects;
  
  static final long serialVersionUID = 1L;
  
  public Customer() {
    super();
  }
  
  private void checkDisposed() {
    if(this.isDisposed()) {
      throw new RuntimeException("Object already disposed: " + this);
    }
  }
  
  public List<ProjectCustomer> getCustomerProjects() {
    checkDisposed();
    return Collections.<ProjectCustomer>unmodifiableList(internalGetCustomerProjects());
  }
  
  public List<ProjectCustomer> internalGetCustomerProjects() {
    if (this.customerProjects == null) {
      this.customerProjects = new ArrayList<>();
    }
    return this.customerProjects;
  }
  
  public void addToCustomerProjects(final ProjectCustomer projectCustomer) {
    checkDisposed();
    // A null link throws NullPointerException here, before anything changes.
    projectCustomer.setTheCustomer(this);
  }
  
  public void removeFromCustomerProjects(final ProjectCustomer projectCustomer) {
    checkDisposed();
    projectCustomer.setTheCustomer(null);
  }
  
  public void internalAddToCustomerProjects(final ProjectCustomer projectCustomer) {
    if (projectCustomer == null) {
      return;
    }
    internalGetCustomerProjects().add(projectCustomer);
  }
  
  public void internalRemoveFromCustomerProjects(final ProjectCustomer projectCustomer) {
    internalGetCustomerProjects().remove(projectCustomer);
  }
  
  @Override
  @PreRemove
  protected void preRemove() {
    // Person's cleanup runs first, then every project link is detached; iterating over a copy
    // keeps the loop stable while the links' setter changes this list.
    super.preRemove();
    for (ProjectCustomer oldElement : new ArrayList<>(internalGetCustomerProjects())) {
      removeFromCustomerProjects(oldElement);
    }
  }
}
