package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name = "PROJECT_PHASE")
@SuppressWarnings("all")
public class ProjectPhase extends Named implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  @Column(name = "START_DATE")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date startDate;
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  @Column(name = "END_DATE")
  @Temporal(TemporalType.DATE)
  @Valid
  private Date endDate;
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "PROJECT_ID")
  private Project project;
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  @JoinColumn(name = "ORDERS_ID")
  @OneToMany(mappedBy = "projectPhase")
  @AsTable
  private List<PurchaseOrder> orders;
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  @JoinColumn(name = "TICKETS_ID")
  @OneToMany(mappedBy = "projectPhase")
  @AsTable
  private List<PelnonoTicket> tickets;
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  static final long serialVersionUID = -4241236276056105978L;
  
  @Transient
  @XmlTransient
  protected WeavedAttributeValueHolderInterface _persistence_project_vh;
  
  public ProjectPhase() {
    super();
  }
  
  /**
   * generated, if the entity is a disposable entity
   * @generated
   */
  private void checkDisposed() {
    if (isDisposed()) {
      throw new RuntimeException("Object already disposed: " + this);
    }
  }
  
  /**
   * generated, if the entity is a disposable entity
   * @generated
   */
  @Dispose
  public void dispose() {
    if (isDisposed()) {
      return;
    }
    
    super.dispose();
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public Date getStartDate() {
    checkDisposed();
    return this._persistence_get_startDate();
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void setStartDate(final Date startDate) {
    checkDisposed();
    this._persistence_set_startDate(startDate);
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public Date getEndDate() {
    checkDisposed();
    return this._persistence_get_endDate();
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void setEndDate(final Date endDate) {
    checkDisposed();
    this._persistence_set_endDate(endDate);
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public Project getProject() {
    checkDisposed();
    return this._persistence_get_project();
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void setProject(final Project project) {
    checkDisposed();
    if (this._persistence_get_project() != null) {
      this._persistence_get_project().internalRemoveFromPhases(this);
    }
    this.internalSetProject(project);
    if (this._persistence_get_project() != null) {
      this._persistence_get_project().internalAddToPhases(this);
    }
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void internalSetProject(final Project project) {
    this._persistence_set_project(project);
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public List<PurchaseOrder> getOrders() {
    checkDisposed();
    return Collections.unmodifiableList(internalGetOrders());
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void setOrders(final List<PurchaseOrder> orders) {
    for (PurchaseOrder oldElement : new ArrayList<>(internalGetOrders())) {
      this.removeFromOrders(oldElement);
    }
    
    for (PurchaseOrder newElement : orders) {
      this.addToOrders(newElement);
    }
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public List<PurchaseOrder> internalGetOrders() {
    if (this._persistence_get_orders() == null) {
      this._persistence_set_orders(new ArrayList<>());
    }
    return this._persistence_get_orders();
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void addToOrders(final PurchaseOrder purchaseOrder) {
    checkDisposed();
    purchaseOrder.setProjectPhase(this);
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void removeFromOrders(final PurchaseOrder purchaseOrder) {
    checkDisposed();
    purchaseOrder.setProjectPhase(null);
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void internalAddToOrders(final PurchaseOrder purchaseOrder) {
    if (purchaseOrder == null) {
      return;
    }
    this.internalGetOrders().add(purchaseOrder);
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void internalRemoveFromOrders(final PurchaseOrder purchaseOrder) {
    this.internalGetOrders().remove(purchaseOrder);
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public List<PelnonoTicket> getTickets() {
    checkDisposed();
    return Collections.unmodifiableList(internalGetTickets());
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void setTickets(final List<PelnonoTicket> tickets) {
    for (PelnonoTicket oldElement : new ArrayList<>(internalGetTickets())) {
      this.removeFromTickets(oldElement);
    }
    
    for (PelnonoTicket newElement : tickets) {
      this.addToTickets(newElement);
    }
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public List<PelnonoTicket> internalGetTickets() {
    if (this._persistence_get_tickets() == null) {
      this._persistence_set_tickets(new ArrayList<>());
    }
    return this._persistence_get_tickets();
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void addToTickets(final PelnonoTicket pelnonoTicket) {
    checkDisposed();
    pelnonoTicket.setProjectPhase(this);
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void removeFromTickets(final PelnonoTicket pelnonoTicket) {
    checkDisposed();
    pelnonoTicket.setProjectPhase(null);
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void internalAddToTickets(final PelnonoTicket pelnonoTicket) {
    if (pelnonoTicket == null) {
      return;
    }
    this.internalGetTickets().add(pelnonoTicket);
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public void internalRemoveFromTickets(final PelnonoTicket pelnonoTicket) {
    this.internalGetTickets().remove(pelnonoTicket);
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  @PreRemove
  protected void preRemove() {
    for (PurchaseOrder oldElement : new ArrayList<>(internalGetOrders())) {
      this.removeFromOrders(oldElement);
    }
    
    for (PelnonoTicket oldElement : new ArrayList<>(internalGetTickets())) {
      this.removeFromTickets(oldElement);
    }
  }
  
  /**
   * generated, if the entity is a persistable entity
   * @generated
   */
  public Object _persistence_post_clone() {
    super._persistence_post_clone();
    if (_persistence_project_vh != null) {
      _persistence_project_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) _persistence_project_vh.clone();
    }
    this._persistence_listener = null;
    this._persistence_fetchGroup = null;
    this._persistence_session = null;
    this._persistence_primaryKey = null;
    return this;
  }
  
  public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject _persistence_obj) {
    return new net.pelnono.helpdesk.entities.ProjectPhase(_persistence_obj);
  }
  
  public ProjectPhase(org.eclipse.persistence.internal.descriptors.PersistenceObject _persistence_obj) {
    super(_persistence_obj);
  }
  
  public Object _persistence_get(String _persistence_name) {
    if (_persistence_name == "tickets")
    return this.tickets;
    else if (_persistence_name == "endDate")
    return this.endDate;
    else if (_persistence_name == "project")
    return this.project;
    else if (_persistence_name == "orders")
    return this.orders;
    else if (_persistence_name == "startDate")
    return this.startDate;
    else return super._persistence_get(_persistence_name);
  }
  
  public void _persistence_set(String _persistence_name, Object _persistence_value) {
    if (_persistence_name == "tickets") {
      this.tickets = (List<PelnonoTicket>) _persistence_value;
      return;
    } else if (_persistence_name == "endDate") {
      this.endDate = (Date) _persistence_value;
      return;
    } else if (_persistence_name == "project") {
      this.project = (Project) _persistence_value;
      return;
    } else if (_persistence_name == "orders") {
      this.orders = (List<PurchaseOrder>) _persistence_value;
      return;
    } else if (_persistence_name == "startDate") {
      this.startDate = (Date) _persistence_value;
      return;
    } else {
      super._persistence_set(_persistence_name, _persistence_value);
      return;
    }
  }
  
  public List _persistence_get_tickets() {
    _persistence_checkFetched("tickets");
    return tickets;
  }
  
  public void _persistence_set_tickets(List _persistence_value) {
    _persistence_checkFetchedForSet("tickets");
    _persistence_propertyChange("tickets", this.tickets, _persistence_value);
    this.tickets = _persistence_value;
  }
  
  public Date _persistence_get_endDate() {
    _persistence_checkFetched("endDate");
    return endDate;
  }
  
  public void _persistence_set_endDate(Date _persistence_value) {
    _persistence_checkFetchedForSet("endDate");
    _persistence_propertyChange("endDate", this.endDate, _persistence_value);
    this.endDate = _persistence_value;
  }
  
  protected void _persistence_initialize_project_vh() {
    if (_persistence_project_vh == null) {
      this._persistence_project_vh = new org.eclipse.persistence.indirection.ValueHolder(project);
      _persistence_project_vh.setIsNewlyWeavedValueHolder(true);
    }
  }
  
  public WeavedAttributeValueHolderInterface _persistence_get_project_vh() {
    _persistence_initialize_project_vh();
    if ((_persistence_project_vh.isCoordinatedWithProperty() || _persistence_project_vh.isNewlyWeavedValueHolder())) {
      Object original = this._persistence_get_project();
      if (original != _persistence_project_vh.getValue()) {
        _persistence_set_project((Project) original);
      }
    }
    return _persistence_project_vh;
  }
  
  public void _persistence_set_project_vh(WeavedAttributeValueHolderInterface _persistence_v) {
    this._persistence_project_vh = _persistence_v;
    if (_persistence_v.isInstantiated()) {
      Object original = this._persistence_get_project();
      if (original != _persistence_project_vh.getValue()) {
        _persistence_set_project((Project) _persistence_project_vh.getValue());
      }
    } else {
      this.project = null;
    }
  }
  
  public Project _persistence_get_project() {
    _persistence_checkFetched("project");
    _persistence_initialize_project_vh();
    this.project = (Project) _persistence_project_vh.getValue();
    return project;
  }
  
  public void _persistence_set_project(Project _persistence_value) {
    _persistence_checkFetchedForSet("project");
    _persistence_initialize_project_vh();
    this.project = (Project) _persistence_project_vh.getValue();
    _persistence_propertyChange("project", this.project, _persistence_value);
    this.project = _persistence_value;
    _persistence_project_vh.setValue(_persistence_value);
  }
  
  public List _persistence_get_orders() {
    _persistence_checkFetched("orders");
    return orders;
  }
  
  public void _persistence_set_orders(List _persistence_value) {
    _persistence_checkFetchedForSet("orders");
    _persistence_propertyChange("orders", this.orders, _persistence_value);
    this.orders = _persistence_value;
  }
  
  public Date _persistence_get_startDate() {
    _persistence_checkFetched("startDate");
    return startDate;
  }
  
  public void _persistence_set_startDate(Date _persistence_value) {
    _persistence_checkFetchedForSet("startDate");
    _persistence_propertyChange("startDate", this.startDate, _persistence_value);
    this.startDate = _persistence_value;
  }
}
