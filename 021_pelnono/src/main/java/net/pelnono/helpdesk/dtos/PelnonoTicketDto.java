package net.pelnono.helpdesk.dtos;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.eclipse.osbp.dsl.common.datatypes.IDto;
import org.eclipse.osbp.dsl.dto.lib.AbstractOppositeDtoList;
import org.eclipse.osbp.dsl.dto.lib.MappingContext;
import org.eclipse.osbp.dsl.dto.lib.OppositeDtoList;
import org.eclipse.osbp.runtime.common.annotations.AsKanbanOrdering;
import org.eclipse.osbp.runtime.common.annotations.AsKanbanState;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.osbp.runtime.common.annotations.DomainKey;
import org.eclipse.osbp.runtime.common.annotations.DomainReference;
import org.eclipse.osbp.runtime.common.annotations.FilterDepth;
import org.eclipse.osbp.runtime.common.annotations.Properties;
import org.eclipse.osbp.runtime.common.annotations.Property;
import org.eclipse.osbp.runtime.common.annotations.ReadOnly;
import org.eclipse.osbp.runtime.common.annotations.SideKick;
import org.eclipse.osbp.runtime.common.annotations.UIGroup;
import org.eclipse.osbp.runtime.common.validation.ErrorSeverity;

/**
 * Ticket DTO with value fields plus links to companies, people, status, planning and purchasing
 * DTOs, and three lazily loaded child collections. The child holds the link for each collection;
 * this class only mirrors it and reports changes to its listeners.
 */
@SuppressWarnings("all")
public class PelnonoTicketDto extends BaseDto implements IDto, Serializable, PropertyChangeListener {
  @DomainReference
  @FilterDepth(depth = 0)
  @UIGroup(name = "g00Ticket")
  private CompanyDto company;
  
  @DomainReference
  @FilterDepth(depth = 0)
  @UIGroup(name = "g00Ticket")
  private CompanyDto supplier;
  
  @ReadOnly
  @UIGroup(name = "g00Ticket")
  private long num;
  
  @UIGroup(name = "g00Ticket")
  @NotNull(payload = ErrorSeverity.class)
  private String shortname;
  
  @UIGroup(name = "g00Ticket")
  private TicketType ttype;
  
  @DomainReference
  @FilterDepth(depth = 0)
  @UIGroup(name = "g00Ticket")
  @SideKick
  private PersonDto reportedby;
  
  @Properties(properties = { @Property(key = "date_time", value = "MINUTE") })
  @Valid
  @AsKanbanOrdering
  @UIGroup(name = "g00Ticket")
  private Date reported;
  
  @Properties(properties = { @Property(key = "date_time", value = "MINUTE") })
  @Valid
  @UIGroup(name = "g00Ticket")
  private Date assigned;
  
  @DomainReference
  @FilterDepth(depth = 0)
  @UIGroup(name = "g80Ticket")
  @AsTable
  private List<AssigneeDto> assignee;
  
  @Properties(properties = { @Property(key = "date_time", value = "MINUTE") })
  @Valid
  @UIGroup(name = "g80Ticket")
  private Date accepted;
  
  @Properties(properties = { @Property(key = "date_time", value = "MINUTE") })
  @Valid
  @UIGroup(name = "g80Ticket")
  private Date closed;
  
  @Valid
  @UIGroup(name = "g80Ticket")
  private Date proposedDate;
  
  @Valid
  @AsKanbanOrdering
  @UIGroup(name = "g80Ticket")
  private Date dueDate;
  
  @Valid
  @UIGroup(name = "g80Ticket")
  private Date productiveSince;
  
  @UIGroup(name = "g00Ticket")
  private Boolean isProdProblem;
  
  @UIGroup(name = "g00Ticket")
  private Boolean isCustomerCode;
  
  @AsKanbanState
  @UIGroup(name = "g80Ticket")
  private TicketStatus tstatus;
  
  @DomainReference
  @FilterDepth(depth = 0)
  @UIGroup(name = "g80Ticket")
  private TicketStatusCxDto tstatusCx;
  
  @UIGroup(name = "g80Ticket")
  private TicketPriority tpriority;
  
  @UIGroup(name = "g80Ticket")
  private TicketResolution tresolution;
  
  @UIGroup(name = "g80Ticket")
  private double estimatedTime;
  
  @DomainReference
  @FilterDepth(depth = 0)
  @UIGroup(name = "g00Ticket")
  @SideKick
  private ProcessSpecDto processSpecification;
  
  @DomainReference
  @FilterDepth(depth = 0)
  @UIGroup(name = "g00Ticket")
  private PurchaseOrderDto purchaseOrder;
  
  @DomainReference
  @FilterDepth(depth = 0)
  @UIGroup(name = "g80Ticket")
  @SideKick
  private CauseDto cause;
  
  @DomainReference
  @FilterDepth(depth = 0)
  @UIGroup(name = "g80Ticket")
  @SideKick
  private SprintDto sprint;
  
  @DomainReference
  @FilterDepth(depth = 0)
  @UIGroup(name = "g80Ticket")
  @SideKick
  private ProjectPhaseDto projectPhase;
  
  @DomainReference
  @FilterDepth(depth = 0)
  @AsTable
  private List<TicketCommentDto> comments;
  
  @DomainReference
  @FilterDepth(depth = 0)
  @AsTable
  private List<WorkitemSetDto> workitemsets;
  
  @Properties(properties = { @Property(key = "type", value = "richTextArea") })
  @Valid
  @UIGroup(name = "g00Ticket")
  private byte[] longdescription;
  
  @DomainKey
  @ReadOnly
  private String domainkeyName;
  
  public PelnonoTicketDto() {
    installLazyCollections();
  }
  
  /**
   * Replaces the three to-many fields with opposite lists that load their entries from the mapping
   * context on demand. The base class installs its own lazy collections first; this runs from the
   * constructor, so the fields are never null after construction unless reassigned.
   */
  protected void installLazyCollections() {
    super.installLazyCollections();
    // Each collection is bound to the ticket through the "ticket.id" path and reads the id through
    // a serializable supplier, so a list built before the id is set still queries with the current
    // id when it loads, and the list survives serialization of the ticket.
    assignee = new OppositeDtoList<AssigneeDto>(MappingContext.getCurrent(), AssigneeDto.class, "ticket.id", (Supplier<Object> & Serializable) () -> getId(), this);
    comments = new OppositeDtoList<TicketCommentDto>(MappingContext.getCurrent(), TicketCommentDto.class, "ticket.id", (Supplier<Object> & Serializable) () -> getId(), this);
    workitemsets = new OppositeDtoList<WorkitemSetDto>(MappingContext.getCurrent(), WorkitemSetDto.class, "ticket.id", (Supplier<Object> & Serializable) () -> getId(), this);
  }
  
  /**
   * Checks whether the object was disposed before.
   * 
   */
  private void checkDisposed() {
    // Mutating setters that touch relationships call this, so a disposed ticket fails fast instead
    // of re-linking itself into other DTOs. Plain value setters such as setShortname do not check.
    if(isDisposed()) {
    	throw new RuntimeException("Object already disposed: " + this);
    }
  }
  
  /**
   * Will be called by the MappingContext to release all local references.
   */
  @Dispose
  public void dispose() {
    // Makes dispose idempotent, so the mapping context can call it more than once without
    // disposing the base state twice.
    if(isDisposed()) {
    	// do nothing if the object was disposed before.
    	return;
    }
    super.dispose();
  }
  
  public CompanyDto getCompany() {
    return this.company;
  }
  
  /**
   * The old company is told to drop this ticket before the field changes and the new one is told
   * to add it afterwards, so each company's ticket list matches this reference. Setting the same
   * company again removes and re-adds this ticket.
   */
  public void setCompany(final CompanyDto company) {
    checkDisposed();
    if (this.company != null) {
    	this.company.internalRemoveFromTickets(this);
    }
    internalSetCompany(company);
    if (this.company != null) {
    	this.company.internalAddToTickets(this);
    }
  }
  
  /**
   * This setter should only be used internally.
   * It is used by the MappingContext mechanism to avoid endless recursions.
   * Please use {@Link setCompany(CompanyDto company} instead.
   * 
   * @param company
   */
  public void internalSetCompany(final CompanyDto company) {
    // Unlike setCompany, this changes only this side and never checks disposal, so the mapper can
    // set both ends without each side calling the other again.
    CompanyDto oldCompany = this.company;
    this.company = company;
    firePropertyChange("company", oldCompany, company);
  }
  
  public CompanyDto getSupplier() {
    return this.supplier;
  }
  
  /**
   * Supplier is a second link to the company type but uses the same ticket list on that company as
   * setCompany, so a company that is both company and supplier of one ticket gets it added through
   * each setter.
   */
  public void setSupplier(final CompanyDto supplier) {
    checkDisposed();
    if (this.supplier != null) {
    	this.supplier.internalRemoveFromTickets(this);
    }
    internalSetSupplier(supplier);
    if (this.supplier != null) {
    	this.supplier.internalAddToTickets(this);
    }
  }
  
  /**
   * This setter should only be used internally.
   * It is used by the MappingContext mechanism to avoid endless recursions.
   * Please use {@Link setSupplier(CompanyDto supplier} instead.
   * 
   * @param supplier
   */
  public void internalSetSupplier(final CompanyDto supplier) {
    CompanyDto oldSupplier = this.supplier;
    this.supplier = supplier;
    firePropertyChange("supplier", oldSupplier, supplier);
  }
  
  public long getNum() {
    return this.num;
  }
  
  public void setNum(final long num) {
    // The primitive is boxed so the change event carries object values; listeners receive a Long,
    // not a long.
    Long oldNum = this.num;
    this.num = num;
    firePropertyChange("num", oldNum, num);
  }
  
  public String getShortname() {
    return this.shortname;
  }
  
  public void setShortname(final String shortname) {
    String oldShortname = this.shortname;
    this.shortname = shortname;
    firePropertyChange("shortname", oldShortname, shortname);
  }
  
  public TicketType getTtype() {
    return this.ttype;
  }
  
  public void setTtype(final TicketType ttype) {
    TicketType oldTtype = this.ttype;
    this.ttype = ttype;
    firePropertyChange("ttype", oldTtype, ttype);
  }
  
  public PersonDto getReportedby() {
    return this.reportedby;
  }
  
  /**
   * Same remove, set, add order as setCompany, applied to the reporting person's ticket list.
   */
  public void setReportedby(final PersonDto reportedby) {
    checkDisposed();
    if (this.reportedby != null) {
    	this.reportedby.internalRemoveFromTickets(this);
    }
    internalSetReportedby(reportedby);
    if (this.reportedby != null) {
    	this.reportedby.internalAddToTickets(this);
    }
  }
  
  /**
   * This setter should only be used internally.
   * It is used by the MappingContext mechanism to avoid endless recursions.
   * Please use {@Link setReportedby(PersonDto reportedby} instead.
   * 
   * @param reportedby
   */
  public void internalSetReportedby(final PersonDto reportedby) {
    PersonDto oldReportedby = this.reportedby;
    this.reportedby = reportedby;
    firePropertyChange("reportedby", oldReportedby, reportedby);
  }
  
  public Date getReported() {
    return this.reported;
  }
  
  public void setReported(final Date reported) {
    Date oldReported = this.reported;
    this.reported = reported;
    firePropertyChange("reported", oldReported, reported);
  }
  
  public Date getAssigned() {
    return this.assigned;
  }
  
  public void setAssigned(final Date assigned) {
    Date oldAssigned = this.assigned;
    this.assigned = assigned;
    firePropertyChange("assigned", oldAssigned, assigned);
  }
  
  /**
   * The returned view is read-only; callers must change membership through addToAssignee and
   * removeFromAssignee so both sides of the link stay in step.
   */
  public List<AssigneeDto> getAssignee() {
    return Collections.unmodifiableList(internalGetAssignee());
  }
  
  /**
   * Falls back to a plain ArrayList only if the field was cleared; such a list no longer loads
   * entries from the mapping context.
   */
  public List<AssigneeDto> internalGetAssignee() {
    if (this.assignee == null) {
    	this.assignee = new ArrayList<AssigneeDto>();
    }
    return this.assignee;
  }
  
  /**
   * The child owns the link: setting its ticket reference is expected to call back into
   * internalAddToAssignee, which updates this list. Adding directly to the list would bypass that
   * and leave the child pointing elsewhere.
   */
  public void addToAssignee(final AssigneeDto assigneeDto) {
    checkDisposed();
    assigneeDto.setTicket(this);
  }
  
  /**
   * Clears the child's ticket reference, which is expected to call back into
   * internalRemoveFromAssignee; the child is detached, not deleted.
   */
  public void removeFromAssignee(final AssigneeDto assigneeDto) {
    checkDisposed();
    assigneeDto.setTicket(null);
  }
  
  /**
   * This internal setter should only be used by the PelnonoTicketDto class,
   * especially by the mapping methods (e.g. {@Link AssigneeDto#setTicket(PelnonoTicketDto)}.
   * Other classes from the DTO- or entity-domain shall use the above defined
   * add-remove-methods instead to avoid endless recursion.
   * Must be public because of mappings classes residing in other packages.
   * 
   * @param assigneeDto
   */
  public void internalAddToAssignee(final AssigneeDto assigneeDto) {
    // In mapping mode the list is left untouched, so the mapper can fill the opposite list itself
    // without this ticket adding the same entry a second time.
    if (!MappingContext.isMappingMode()) {
    	List<AssigneeDto> oldList = null;
    	// The old value must be a detached snapshot taken before the add; passing the live list as
    	// both old and new value would make listeners see no change.
    	if(internalGetAssignee() instanceof AbstractOppositeDtoList) {
    	  oldList = ((AbstractOppositeDtoList)internalGetAssignee()).copy();
    	} else {
    	  oldList = new ArrayList<AssigneeDto>(internalGetAssignee());
    	}
    	internalGetAssignee().add(assigneeDto);
    	firePropertyChange("assignee", oldList, internalGetAssignee());;
    }
  }
  
  /**
   * This internal setter should only be used by the PelnonoTicketDto class,
   * especially by the mapping methods (e.g. {@Link AssigneeDto#setTicket(PelnonoTicketDto)}.
   * Other classes from the DTO- or entity-domain shall use the above defined
   * add-remove-methods instead to avoid endless recursion.
   * Must be public because of mappings classes residing in other packages.
   * 
   * @param assigneeDto
   */
  public void internalRemoveFromAssignee(final AssigneeDto assigneeDto) {
    if (!MappingContext.isMappingMode()) {
    	List<AssigneeDto> oldList = null;
    	if(internalGetAssignee() instanceof AbstractOppositeDtoList) {
    	  oldList = ((AbstractOppositeDtoList)internalGetAssignee()).copy();
    	} else {
    	  oldList = new ArrayList<AssigneeDto>(internalGetAssignee());
    	}
    	internalGetAssignee().remove(assigneeDto);
    	firePropertyChange("assignee", oldList, internalGetAssignee());
    } else {
    	internalGetAssignee().remove(assigneeDto);
    }
  }
  
  /**
   * Replaces all assignees by detaching every current one and attaching each given one through its
   * own ticket reference, so both sides and their change events stay consistent.
   */
  public void setAssignee(final List<AssigneeDto> assignee) {
    checkDisposed();
    // The current entries are copied into an array before removal, because removeFromAssignee ends
    // up calling back into internalRemoveFromAssignee, which changes this same list while it would
    // otherwise be iterated. The array is sized from the field directly, which relies on
    // internalGetAssignee having just ensured it is not null.
    for (AssigneeDto dto : internalGetAssignee().toArray(new AssigneeDto[this.assignee.size()])) {
    	removeFromAssignee(dto);
    }
    // A null argument just clears the collection; an empty list has the same effect, and passing
    // the list currently held by this ticket would leave it empty.
    if(assignee == null) {
    	return;
    }
    
    for (AssigneeDto dto : assignee) {
    	addToAssignee(dto);
    }
  }
  
  public Date getAccepted() {
    return this.accepted;
  }
  
  public void setAccepted(final Date accepted) {
    Date oldAccepted = this.accepted;
    this.accepted = accepted;
    firePropertyChange("accepted", oldAccepted, accepted);
  }
  
  public Date getClosed() {
    return this.closed;
  }
  
  public void setClosed(final Date closed) {
    Date oldClosed = this.closed;
    this.closed = closed;
    firePropertyChange("closed", oldClosed, closed);
  }
  
  public Date getProposedDate() {
    return this.proposedDate;
  }
  
  public void setProposedDate(final Date proposedDate) {
    Date oldProposedDate = this.proposedDate;
    this.proposedDate = proposedDate;
    firePropertyChange("proposedDate", oldProposedDate, proposedDate);
  }
  
  public Date getDueDate() {
    return this.dueDate;
  }
  
  public void setDueDate(final Date dueDate) {
    Date oldDueDate = this.dueDate;
    this.dueDate = dueDate;
    firePropertyChange("dueDate", oldDueDate, dueDate);
  }
  
  public Date getProductiveSince() {
    return this.productiveSince;
  }
  
  public void setProductiveSince(final Date productiveSince) {
    Date oldProductiveSince = this.productiveSince;
    this.productiveSince = productiveSince;
    firePropertyChange("productiveSince", oldProductiveSince, productiveSince);
  }
  
  public Boolean getIsProdProblem() {
    return this.isProdProblem;
  }
  
  public void setIsProdProblem(final Boolean isProdProblem) {
    Boolean oldIsProdProblem = this.isProdProblem;
    this.isProdProblem = isProdProblem;
    firePropertyChange("isProdProblem", oldIsProdProblem, isProdProblem);
  }
  
  public Boolean getIsCustomerCode() {
    return this.isCustomerCode;
  }
  
  public void setIsCustomerCode(final Boolean isCustomerCode) {
    Boolean oldIsCustomerCode = this.isCustomerCode;
    this.isCustomerCode = isCustomerCode;
    firePropertyChange("isCustomerCode", oldIsCustomerCode, isCustomerCode);
  }
  
  public TicketStatus getTstatus() {
    return this.tstatus;
  }
  
  public void setTstatus(final TicketStatus tstatus) {
    TicketStatus oldTstatus = this.tstatus;
    this.tstatus = tstatus;
    firePropertyChange("tstatus", oldTstatus, tstatus);
  }
  
  public TicketStatusCxDto getTstatusCx() {
    return this.tstatusCx;
  }
  
  /**
   * Keeps the status entry's ticket list in step with this reference, like the other single-valued
   * links.
   */
  public void setTstatusCx(final TicketStatusCxDto tstatusCx) {
    checkDisposed();
    if (this.tstatusCx != null) {
    	this.tstatusCx.internalRemoveFromTickets(this);
    }
    internalSetTstatusCx(tstatusCx);
    if (this.tstatusCx != null) {
    	this.tstatusCx.internalAddToTickets(this);
    }
  }
  
  /**
   * This setter should only be used internally.
   * It is used by the MappingContext mechanism to avoid endless recursions.
   * Please use {@Link setTstatusCx(TicketStatusCxDto tstatusCx} instead.
   * 
   * @param tstatusCx
   */
  public void internalSetTstatusCx(final TicketStatusCxDto tstatusCx) {
    TicketStatusCxDto oldTstatusCx = this.tstatusCx;
    this.tstatusCx = tstatusCx;
    firePropertyChange("tstatusCx", oldTstatusCx, tstatusCx);
  }
  
  public TicketPriority getTpriority() {
    return this.tpriority;
  }
  
  public void setTpriority(final TicketPriority tpriority) {
    TicketPriority oldTpriority = this.tpriority;
    this.tpriority = tpriority;
    firePropertyChange("tpriority", oldTpriority, tpriority);
  }
  
  public TicketResolution getTresolution() {
    return this.tresolution;
  }
  
  public void setTresolution(final TicketResolution tresolution) {
    TicketResolution oldTresolution = this.tresolution;
    this.tresolution = tresolution;
    firePropertyChange("tresolution", oldTresolution, tresolution);
  }
  
  public double getEstimatedTime() {
    return this.estimatedTime;
  }
  
  public void setEstimatedTime(final double estimatedTime) {
    // Boxed to Double for the same reason as num; equal values still go through
    // firePropertyChange, which decides whether to notify.
    Double oldEstimatedTime = this.estimatedTime;
    this.estimatedTime = estimatedTime;
    firePropertyChange("estimatedTime", oldEstimatedTime, estimatedTime);
  }
  
  public ProcessSpecDto getProcessSpecification() {
    return this.processSpecification;
  }
  
  public void setProcessSpecification(final ProcessSpecDto processSpecification) {
    checkDisposed();
    if (this.processSpecification != null) {
    	this.processSpecification.internalRemoveFromTickets(this);
    }
    internalSetProcessSpecification(processSpecification);
    if (this.processSpecification != null) {
    	this.processSpecification.internalAddToTickets(this);
    }
  }
  
  /**
   * This setter should only be used internally.
   * It is used by the MappingContext mechanism to avoid endless recursions.
   * Please use {@Link setProcessSpecification(ProcessSpecDto processSpecification} instead.
   * 
   * @param processSpecification
   */
  public void internalSetProcessSpecification(final ProcessSpecDto processSpecification) {
    ProcessSpecDto oldProcessSpecification = this.processSpecification;
    this.processSpecification = processSpecification;
    firePropertyChange("processSpecification", oldProcessSpecification, processSpecification);
  }
  
  public PurchaseOrderDto getPurchaseOrder() {
    return this.purchaseOrder;
  }
  
  public void setPurchaseOrder(final PurchaseOrderDto purchaseOrder) {
    checkDisposed();
    if (this.purchaseOrder != null) {
    	this.purchaseOrder.internalRemoveFromTickets(this);
    }
    internalSetPurchaseOrder(purchaseOrder);
    if (this.purchaseOrder != null) {
    	this.purchaseOrder.internalAddToTickets(this);
    }
  }
  
  /**
   * This setter should only be used internally.
   * It is used by the MappingContext mechanism to avoid endless recursions.
   * Please use {@Link setPurchaseOrder(PurchaseOrderDto purchaseOrder} instead.
   * 
   * @param purchaseOrder
   */
  public void internalSetPurchaseOrder(final PurchaseOrderDto purchaseOrder) {
    PurchaseOrderDto oldPurchaseOrder = this.purchaseOrder;
    this.purchaseOrder = purchaseOrder;
    firePropertyChange("purchaseOrder", oldPurchaseOrder, purchaseOrder);
  }
  
  public CauseDto getCause() {
    return this.cause;
  }
  
  public void setCause(final CauseDto cause) {
    checkDisposed();
    if (this.cause != null) {
    	this.cause.internalRemoveFromTickets(this);
    }
    internalSetCause(cause);
    if (this.cause != null) {
    	this.cause.internalAddToTickets(this);
    }
  }
  
  /**
   * This setter should only be used internally.
   * It is used by the MappingContext mechanism to avoid endless recursions.
   * Please use {@Link setCause(CauseDto cause} instead.
   * 
   * @param cause
   */
  public void internalSetCause(final CauseDto cause) {
    CauseDto oldCause = this.cause;
    this.cause = cause;
    firePropertyChange("cause", oldCause, cause);
  }
  
  public SprintDto getSprint() {
    return this.sprint;
  }
  
  public void setSprint(final SprintDto sprint) {
    checkDisposed();
    if (this.sprint != null) {
    	this.sprint.internalRemoveFromTickets(this);
    }
    internalSetSprint(sprint);
    if (this.sprint != null) {
    	this.sprint.internalAddToTickets(this);
    }
  }
  
  /**
   * This setter should only be used internally.
   * It is used by the MappingContext mechanism to avoid endless recursions.
   * Please use {@Link setSprint(SprintDto sprint} instead.
   * 
   * @param sprint
   */
  public void internalSetSprint(final SprintDto sprint) {
    SprintDto oldSprint = this.sprint;
    this.sprint = sprint;
    firePropertyChange("sprint", oldSprint, sprint);
  }
  
  public ProjectPhaseDto getProjectPhase() {
    return this.projectPhase;
  }
  
  public void setProjectPhase(final ProjectPhaseDto projectPhase) {
    checkDisposed();
    if (this.projectPhase != null) {
    	this.projectPhase.internalRemoveFromTickets(this);
    }
    internalSetProjectPhase(projectPhase);
    if (this.projectPhase != null) {
    	this.projectPhase.internalAddToTickets(this);
    }
  }
  
  /**
   * This setter should only be used internally.
   * It is used by the MappingContext mechanism to avoid endless recursions.
   * Please use {@Link setProjectPhase(ProjectPhaseDto projectPhase} instead.
   * 
   * @param projectPhase
   */
  public void internalSetProjectPhase(final ProjectPhaseDto projectPhase) {
    ProjectPhaseDto oldProjectPhase = this.projectPhase;
    this.projectPhase = projectPhase;
    firePropertyChange("projectPhase", oldProjectPhase, projectPhase);
  }
  
  public List<TicketCommentDto> getComments() {
    return Collections.unmodifiableList(internalGetComments());
  }
  
  public List<TicketCommentDto> internalGetComments() {
    if (this.comments == null) {
    	this.comments = new ArrayList<TicketCommentDto>();
    }
    return this.comments;
  }
  
  /**
   * The comment's ticket reference is the owning side; its setter updates this list through
   * internalAddToComments.
   */
  public void addToComments(final TicketCommentDto ticketCommentDto) {
    checkDisposed();
    ticketCommentDto.setTicket(this);
  }
  
  public void removeFromComments(final TicketCommentDto ticketCommentDto) {
    checkDisposed();
    ticketCommentDto.setTicket(null);
  }
  
  /**
   * This internal setter should only be used by the PelnonoTicketDto class,
   * especially by the mapping methods (e.g. {@Link TicketCommentDto#setTicket(PelnonoTicketDto)}.
   * Other classes from the DTO- or entity-domain shall use the above defined
   * add-remove-methods instead to avoid endless recursion.
   * Must be public because of mappings classes residing in other packages.
   * 
   * @param ticketCommentDto
   */
  public void internalAddToComments(final TicketCommentDto ticketCommentDto) {
    // Follows the assignee rule: skipped while mapping, otherwise a snapshot is taken before the
    // add so the event carries distinct old and new lists.
    if (!MappingContext.isMappingMode()) {
    	List<TicketCommentDto> oldList = null;
    	if(internalGetComments() instanceof AbstractOppositeDtoList) {
    	  oldList = ((AbstractOppositeDtoList)internalGetComments()).copy();
    	} else {
    	  oldList = new ArrayList<TicketCommentDto>(internalGetComments());
    	}
    	internalGetComments().add(ticketCommentDto);
    	firePropertyChange("comments", oldList, internalGetComments());;
    }
  }
  
  /**
   * This internal setter should only be used by the PelnonoTicketDto class,
   * especially by the mapping methods (e.g. {@Link TicketCommentDto#setTicket(PelnonoTicketDto)}.
   * Other classes from the DTO- or entity-domain shall use the above defined
   * add-remove-methods instead to avoid endless recursion.
   * Must be public because of mappings classes residing in other packages.
   * 
   * @param ticketCommentDto
   */
  public void internalRemoveFromComments(final TicketCommentDto ticketCommentDto) {
    if (!MappingContext.isMappingMode()) {
    	List<TicketCommentDto> oldList = null;
    	if(internalGetComments() instanceof AbstractOppositeDtoList) {
    	  oldList = ((AbstractOppositeDtoList)internalGetComments()).copy();
    	} else {
    	  oldList = new ArrayList<TicketCommentDto>(internalGetComments());
    	}
    	internalGetComments().remove(ticketCommentDto);
    	firePropertyChange("comments", oldList, internalGetComments());
    } else {
    	internalGetComments().remove(ticketCommentDto);
    }
  }
  
  public void setComments(final List<TicketCommentDto> comments) {
    checkDisposed();
    // Same snapshot-then-detach order as setAssignee: each removal calls back into the comment
    // list being emptied.
    for (TicketCommentDto dto : internalGetComments().toArray(new TicketCommentDto[this.comments.size()])) {
    	removeFromComments(dto);
    }
    if(comments == null) {
    	return;
    }
    
    for (TicketCommentDto dto : comments) {
    	addToComments(dto);
    }
  }
  
  public List<WorkitemSetDto> getWorkitemsets() {
    return Collections.unmodifiableList(internalGetWorkitemsets());
  }
  
  public List<WorkitemSetDto> internalGetWorkitemsets() {
    if (this.workitemsets == null) {
    	this.workitemsets = new ArrayList<WorkitemSetDto>();
    }
    return this.workitemsets;
  }
  
  /**
   * The work item set's ticket reference is the owning side; its setter updates this list through
   * internalAddToWorkitemsets.
   */
  public void addToWorkitemsets(final WorkitemSetDto workitemSetDto) {
    checkDisposed();
    workitemSetDto.setTicket(this);
  }
  
  public void removeFromWorkitemsets(final WorkitemSetDto workitemSetDto) {
    checkDisposed();
    workitemSetDto.setTicket(null);
  }
  
  /**
   * This internal setter should only be used by the PelnonoTicketDto class,
   * especially by the mapping methods (e.g. {@Link WorkitemSetDto#setTicket(PelnonoTicketDto)}.
   * Other classes from the DTO- or entity-domain shall use the above defined
   * add-remove-methods instead to avoid endless recursion.
   * Must be public because of mappings classes residing in other packages.
   * 
   * @param workitemSetDto
   */
  public void internalAddToWorkitemsets(final WorkitemSetDto workitemSetDto) {
    // Follows the assignee rule: skipped while mapping, otherwise a snapshot is taken before the
    // add so the event carries distinct old and new lists.
    if (!MappingContext.isMappingMode()) {
    	List<WorkitemSetDto> oldList = null;
    	if(internalGetWorkitemsets() instanceof AbstractOppositeDtoList) {
    	  oldList = ((AbstractOppositeDtoList)internalGetWorkitemsets()).copy();
    	} else {
    	  oldList = new ArrayList<WorkitemSetDto>(internalGetWorkitemsets());
    	}
    	internalGetWorkitemsets().add(workitemSetDto);
    	firePropertyChange("workitemsets", oldList, internalGetWorkitemsets());;
    }
  }
  
  /**
   * This internal setter should only be used by the PelnonoTicketDto class,
   * especially by the mapping methods (e.g. {@Link WorkitemSetDto#setTicket(PelnonoTicketDto)}.
   * Other classes from the DTO- or entity-domain shall use the above defined
   * add-remove-methods instead to avoid endless recursion.
   * Must be public because of mappings classes residing in other packages.
   * 
   * @param workitemSetDto
   */
  public void internalRemoveFromWorkitemsets(final WorkitemSetDto workitemSetDto) {
    if (!MappingContext.isMappingMode()) {
    	List<WorkitemSetDto> oldList = null;
    	if(internalGetWorkitemsets() instanceof AbstractOppositeDtoList) {
    	  oldList = ((AbstractOppositeDtoList)internalGetWorkitemsets()).copy();
    	} else {
    	  oldList = new ArrayList<WorkitemSetDto>(internalGetWorkitemsets());
    	}
    	internalGetWorkitemsets().remove(workitemSetDto);
    	firePropertyChange("workitemsets", oldList, internalGetWorkitemsets());
    } else {
    	internalGetWorkitemsets().remove(workitemSetDto);
    }
  }
  
  public void setWorkitemsets(final List<WorkitemSetDto> workitemsets) {
    checkDisposed();
    // Same snapshot-then-detach order as setAssignee: each removal calls back into the work item
    // set list being emptied.
    for (WorkitemSetDto dto : internalGetWorkitemsets().toArray(new WorkitemSetDto[this.workitemsets.size()])) {
    	removeFromWorkitemsets(dto);
    }
    if(workitemsets == null) {
    	return;
    }
    
    for (WorkitemSetDto dto : workitemsets) {
    	addToWorkitemsets(dto);
    }
  }
  
  public byte[] getLongdescription() {
    return this.longdescription;
  }
  
  public void setLongdescription(final byte[] longdescription) {
    // The array reference itself is stored and reported, not a copy, so changing its contents in
    // place after the call fires no event.
    byte[] oldLongdescription = this.longdescription;
    this.longdescription = longdescription;
    firePropertyChange("longdescription", oldLongdescription, longdescription);
  }
  
  public String getDomainkeyName() {
    return this.domainkeyName;
  }
  
  public void setDomainkeyName(final String domainkeyName) {
    String oldDomainkeyName = this.domainkeyName;
    this.domainkeyName = domainkeyName;
    firePropertyChange("domainkeyName", oldDomainkeyName, domainkeyName);
  }
  
  /**
   * Events from observed DTOs are passed to the base class; the source is read but not otherwise
   * used here.
   */
  public void propertyChange(final PropertyChangeEvent event) {
    Object source = event.getSource();
    super.propertyChange(event);
  }
}
