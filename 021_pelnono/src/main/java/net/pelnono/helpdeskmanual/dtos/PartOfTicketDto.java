/*
 * Carries the ticket fields a view needs on top of BaseDto: number, short name, report time,
 * status, type, priority, plain-text description and owning company. Disposal state and event
 * firing come from inherited methods. Each setter stores the value and announces old and new
 * through the inherited firePropertyChange, and none of them checks disposal or validates. Field
 * annotations hold UI grouping, kanban and validation metadata for the code that reads them.
 */
package net.pelnono.helpdeskmanual.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Date;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import net.pelnono.helpdesk.dtos.BaseDto;
import net.pelnono.helpdesk.dtos.TicketPriority;
import net.pelnono.helpdesk.dtos.TicketStatus;
import net.pelnono.helpdesk.dtos.TicketType;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.runtime.common.annotations.AsKanbanOrdering;
import org.eclipse.osbp.runtime.common.annotations.AsKanbanState;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;

@SuppressWarnings("all")
public class PartOfTicketDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {
 
  public PartOfTicketDto() {
    super();
    installLazyCollections();
  }

  /**
   * Delegates to the base class hook so whatever it installs is kept.
   */
  protected void installLazyCollections() {
    super.installLazyCollections();
  }

  private void checkDisposed() {
    if (this.isDisposed()){
      throw new RuntimeException("Object already disposed: " + this); 
    }
  }

  
  /**
   * Returns early when already disposed; otherwise the teardown is left to BaseDto.dispose.
   */
  @Dispose
  public void dispose() {
    if (this.isDisposed()){
      return;
    }
    super.dispose();
  }

  @ReadOnly
  @UIGroup(name= "g00Ticket")
  private long num;

  public long getNum() {
    return num;
  }
  
  /**
   * The primitive is boxed to Long so it can be passed as the event's old value.
   */
  public void setNum(long num) {
    Long $old = this.num;
    this.num = num;
    firePropertyChange("num", $old, num);
  
  }

  @UIGroup(name= "g00Ticket")
  @NotNull(payload=ErrorSeverity.class)
  private String shortname;

  public String getShortname() {
    return shortname;
  }
  
  public void setShortname(String shortname) {
    String $old = this.shortname;
    this.shortname = shortname;
    firePropertyChange("shortname", $old, shortname);
  
  }

  @Properties(properties={@Property(key="date_time", value="MINUTE")})
  @Valid
  @AsKanbanOrdering
  @UIGroup(name= "g00Ticket")
  private Date reported;

  public Date getReported() {
    return reported;
  }
  
  /**
   * Stores the caller's Date object itself, so mutating it later changes this field without firing
   * an event.
   */
  public void setReported(Date reported) {
    Date $old = this.reported;
    this.reported = reported;
    firePropertyChange("reported", $old, reported);
  
  }

  @AsKanbanState
  @UIGroup(name= "g80Ticket")
  private TicketStatus tstatus;

  public TicketStatus getTstatus() {
    return tstatus;
  }
  
  public void setTstatus(TicketStatus tstatus) {
    TicketStatus $old = this.tstatus;
    this.tstatus = tstatus;
    firePropertyChange("tstatus", $old, tstatus);
  
  }

  @UIGroup(name= "g00Ticket")
  private TicketType ttype;

  public TicketType getTtype() {
    return ttype;
  }
  
  public void setTtype(TicketType ttype) {
    TicketType $old = this.ttype;
    this.ttype = ttype;
    firePropertyChange("ttype", $old, ttype);
  
  }

  @UIGroup(name= "g00Ticket")
  private TicketPriority tpriority;

  public TicketPriority getTpriority() {
    return tpriority;
  }
  
  public void setTpriority(TicketPriority tpriority) {
    TicketPriority $old = this.tpriority;
    this.tpriority = tpriority;
    firePropertyChange("tpriority", $old, tpriority);
  
  }

  /**
   * The description as plain text; the ticket entity keeps it Base64 encoded.
   */
  private String longdescription;

  public String getLongdescription() {
    return longdescription;
  }
  
  public void setLongdescription(String longdescription) {
    String $old = this.longdescription;
    this.longdescription = longdescription;
    firePropertyChange("longdescription", $old, longdescription);
  
  }

  private PartOfCompanyDto company;

  public PartOfCompanyDto getCompany() {
    return company;
  }
  
  /**
   * Replaces the company reference only; nothing here adds the ticket to the company side.
   */
  public void setCompany(PartOfCompanyDto company) {
    PartOfCompanyDto $old = this.company;
    this.company = company;
    firePropertyChange("company", $old, company);
  
  }

  /**
   * Reads the event source without using it, then hands the event to the BaseDto handler.
   */
  public void propertyChange(PropertyChangeEvent event){
    event.getSource();
    super.propertyChange(event);
  }
  
}
