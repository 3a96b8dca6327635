/*
 * Looks up and creates helpdesk tickets and comments through DTO services, stores uploads in a
 * blob service and sends HTML notification mails. Long descriptions are held as Base64-encoded
 * bytes on the full ticket and comment DTOs. The create methods encode incoming text, and the get
 * methods decode it into the reduced PartOf DTOs returned to callers. Each lookup is a Query with
 * one equality filter, run by a service that DtoServiceAccess supplies for the DTO type; getFirst
 * takes the first match. After a persist or update, the record is reloaded and passed to the
 * matching mail method with a null user. createDelivery chains createTicket and createComment.
 */
package net.pelnono.helpdesk.service.functionlibrary;

import com.google.common.base.Objects;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import net.pelnono.helpdesk.dtos.AssigneeDto;
import net.pelnono.helpdesk.dtos.CompanyDto;
import net.pelnono.helpdesk.dtos.EnumCommentType;
import net.pelnono.helpdesk.dtos.PelnonoTicketDto;
import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.dtos.TicketCommentDto;
import net.pelnono.helpdesk.dtos.TicketPriority;
import net.pelnono.helpdesk.dtos.TicketResolution;
import net.pelnono.helpdesk.dtos.TicketStatus;
import net.pelnono.helpdesk.dtos.TicketType;
import net.pelnono.helpdeskmanual.dtos.PartOfCommentDto;
import net.pelnono.helpdeskmanual.dtos.PartOfCompanyDto;
import net.pelnono.helpdeskmanual.dtos.PartOfTicketDto;

import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.utils.email.common.Email;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public final class Service implements IFunctionLibraryGroup {
  /**
   * Logger category is the class name prefixed with "functiongroup.".
   */
  private static Logger log = LoggerFactory.getLogger(("functiongroup." + Service.class.getName()));
  
  /**
   * Sends a notification mail about a changed ticket to the reporter and the assignees
   */
  public static final Boolean sendEmail4Ticket(final IUser user, final PelnonoTicketDto ticket) {
    // Builds and sends one mail per call. Recipients are the reporter and each assignee whose
    // email is non-empty, and the user goes to Cc. The body is an HTML table of ticket fields
    // followed by the decoded description. The result is always true.
    final Email Mail = new Email();
    // Stays empty when the description is null or a zero-length array, so the body then ends right
    // after the Description heading.
    String decodedDescr = "";
    byte[] _longdescription_2 = ticket.getLongdescription();
    boolean _notEquals_1 = (!Objects.equal(_longdescription_2, null));
    if (_notEquals_1) {
      byte[] _longdescription_3 = ticket.getLongdescription();
      byte[] _longdescription_4 = ticket.getLongdescription();
      // Wrapping the array as a List serves only as a length check; an empty array skips decoding.
      boolean _isEmpty_1 = ((List<Byte>)Conversions.doWrapArray(_longdescription_4)).isEmpty();
      boolean _not_1 = (!_isEmpty_1);
      if (_not_1) {
        // The stored bytes are Base64 text: they become a String in the platform default charset,
        // are decoded, and are turned into a String again. Malformed Base64 makes the decoder
        // throw IllegalArgumentException.
        String descr = new String(_longdescription_3);
        byte[] _decode = Base64.getDecoder().decode(descr);
        descr = new String(_decode);
        decodedDescr = descr;
      }
    }
    Mail.setTo(ticket.getReportedby().getEmail());
    List<AssigneeDto> _assignee = ticket.getAssignee();
    for (final AssigneeDto a : _assignee) {
      {
        // Only assignees with a non-empty address are added.
        boolean _isEmpty_2 = a.getPerson().getEmail().isEmpty();
        boolean _not_2 = (!_isEmpty_2);
        if (_not_2) {
          Mail.setTo(a.getPerson().getEmail());
        }
      }
    }
    // Cc is set only for a non-null user with a non-empty email; the create and attachment methods
    // in this class pass null, so their mails have no Cc.
    if (((!Objects.equal(user, null)) && (!user.getEmail().isEmpty()))) {
      Mail.setCc(user.getEmail());
    }
    String short_ = "";
    TicketPriority _tpriority = ticket.getTpriority();
    // BLOCKER tickets get the high-priority flag and a "! " subject prefix.
    boolean _equals = Objects.equal(_tpriority, TicketPriority.BLOCKER);
    if (_equals) {
      Mail.setHighPriority(true);
      short_ = "! ";
    }
    // A null production flag counts as false. Example: a BLOCKER production ticket 42 with
    // shortname Login gives the subject "! Production Ticket 42 - 'Login': update".
    if ((((!Objects.equal(ticket.getIsProdProblem(), null)) && ticket.getIsProdProblem()) == true)) {
      short_ = (((((short_ + "Production Ticket ") + Long.valueOf(ticket.getNum()).toString()) + " - \'") + ticket.getShortname()) + "\': update");
      Mail.setSubject(short_);
    } else {
      short_ = (((((short_ + "Ticket ") + Long.valueOf(ticket.getNum()).toString()) + " - \'") + ticket.getShortname()) + "\': update");
      Mail.setSubject(short_);
    }
    // The body names the ticket's createdBy value as the one who made the change, then lists
    // created date, priority, type and status in their toString forms.
    String _createdBy = ticket.getCreatedBy();
    String _plus = ("Ticket has been changed by <b>" + _createdBy);
    _plus = (_plus + "</b><br>\n");
    _plus = (_plus + "<br>");
    _plus = (_plus + "<table>\n");
    _plus = (_plus + "<tr><td>Created:</td><td><b>");
    Date _created = ticket.getCreated();
    _plus = (_plus + _created);
    _plus = (_plus + "</b></td></tr>\n");
    _plus = (_plus + "<tr><td>Priority:</td><td><b>");
    TicketPriority _tpriority_1 = ticket.getTpriority();
    _plus = (_plus + _tpriority_1);
    _plus = (_plus + "</b></td></tr>\n");
    _plus = (_plus + "<tr><td>Type:</td><td><b>");
    TicketType _ttype = ticket.getTtype();
    _plus = (_plus + _ttype);
    _plus = (_plus + "</b></td></tr>\n");
    _plus = (_plus + "<tr><td>Status:</td><td><b>");
    TicketStatus _tstatus = ticket.getTstatus();
    _plus = (_plus + _tstatus);
    _plus = (_plus + "</b></td><tr>\n");
    _plus = (_plus + "</table>\n");
    _plus = (_plus + "<br>\n");
    String body = _plus;
    body = (body + "<b>Description:</b><br>\n");
    body = (body + decodedDescr);
    Mail.setBody(body);
    Mail.send();
    return Boolean.valueOf(true);
  }
  
  /**
   * Sends a notification mail about a changed comment to the reporter, the commenter and the assignees
   */
  public static final Boolean sendEmail4Comment(final IUser user, final TicketCommentDto comment) {
    // Follows the ticket mail for a comment. Recipients are the ticket's reporter, the commenter
    // and each assignee, but only when the email is non-null; empty strings are not filtered here.
    // The body lists the comment serial, creator, creation date and comment type, then the decoded
    // description. The result is always true.
    final Email Mail = new Email();
    String decodedDescr = "";
    byte[] _longdescription = comment.getLongdescription();
    boolean _notEquals = (!Objects.equal(_longdescription, null));
    if (_notEquals) {
      byte[] _longdescription_1 = comment.getLongdescription();
      byte[] _longdescription_2 = comment.getLongdescription();
      boolean _isEmpty = ((List<Byte>)Conversions.doWrapArray(_longdescription_2)).isEmpty();
      boolean _not = (!_isEmpty);
      if (_not) {
        String descr = new String(_longdescription_1);
        byte[] _decode = Base64.getDecoder().decode(descr);
        descr = new String(_decode);
        decodedDescr = descr;
      }
    }
    // The ticket and its reporter must be present; only a null address is skipped.
    String _email = comment.getTicket().getReportedby().getEmail();
    boolean _notEquals_1 = (!Objects.equal(_email, null));
    if (_notEquals_1) {
      Mail.setTo(comment.getTicket().getReportedby().getEmail());
    }
    if (((!Objects.equal(comment.getCommentedby(), null)) && (!Objects.equal(comment.getCommentedby().getEmail(), null)))) {
      Mail.setTo(comment.getCommentedby().getEmail());
    }
    List<AssigneeDto> _assignee = comment.getTicket().getAssignee();
    for (final AssigneeDto a : _assignee) {
      {
        String _email_1 = a.getPerson().getEmail();
        boolean _notEquals_2 = (!Objects.equal(_email_1, null));
        if (_notEquals_2) {
          Mail.setTo(a.getPerson().getEmail());
        }
      }
    }
    if (((!Objects.equal(user, null)) && (!Objects.equal(user.getEmail(), null)))) {
      Mail.setCc(user.getEmail());
    }
    TicketPriority _tpriority = comment.getTicket().getTpriority();
    boolean _equals = Objects.equal(_tpriority, TicketPriority.BLOCKER);
    if (_equals) {
      Mail.setHighPriority(true);
      String _string = Long.valueOf(comment.getTicket().getNum()).toString();
      String _plus = ("! Ticket " + _string);
      String _plus_1 = (_plus + ": Comment \'");
      String _shortname = comment.getShortname();
      String _plus_2 = (_plus_1 + _shortname);
      String _plus_3 = (_plus_2 + "\'");
      Mail.setSubject(_plus_3);
    } else {
      String _string_1 = Long.valueOf(comment.getTicket().getNum()).toString();
      String _plus_4 = ("Ticket " + _string_1);
      String _plus_5 = (_plus_4 + ": Comment \'");
      String _shortname_1 = comment.getShortname();
      String _plus_6 = (_plus_5 + _shortname_1);
      String _plus_7 = (_plus_6 + "\'");
      Mail.setSubject(_plus_7);
    }
    // The prefix combines both flags. Example: a non-blocker production ticket 42 with comment
    // shortname Typo gives "Production Ticket 42: Comment 'Typo'".
    String short_ = "";
    TicketPriority _tpriority_1 = comment.getTicket().getTpriority();
    boolean _equals_1 = Objects.equal(_tpriority_1, TicketPriority.BLOCKER);
    if (_equals_1) {
      Mail.setHighPriority(true);
      short_ = "! ";
    }
    if ((((!Objects.equal(comment.getTicket().getIsProdProblem(), null)) && comment.getTicket().getIsProdProblem()) == true)) {
      short_ = (short_ + "Production ");
    }
    String _string_2 = Long.valueOf(comment.getTicket().getNum()).toString();
    String _plus_8 = ((short_ + "Ticket ") + _string_2);
    String _plus_9 = (_plus_8 + ": Comment \'");
    String _shortname_2 = comment.getShortname();
    String _plus_10 = (_plus_9 + _shortname_2);
    String _plus_11 = (_plus_10 + "\'");
    Mail.setSubject(_plus_11);
    // The first body line uses the comment serial, not the ticket number.
    String _string_3 = Long.valueOf(comment.getCommentSerial()).toString();
    String _plus_12 = ("Comment " + _string_3);
    String _plus_13 = (_plus_12 + " has been changed by <b>");
    String _createdBy = comment.getCreatedBy();
    String _plus_14 = (_plus_13 + _createdBy);
    String _plus_15 = (_plus_14 + "</b><br>\n");
    String _plus_16 = (_plus_15 + "<br>\n");
    String _plus_17 = (_plus_16 + "<table>\n");
    String _plus_18 = (_plus_17 + "<tr><td>Created:</td><td><b>");
    Date _created = comment.getCreated();
    String _plus_19 = (_plus_18 + _created);
    String _plus_20 = (_plus_19 + "</b></td></tr>\n");
    String _plus_21 = (_plus_20 + "<tr><td>Type:</td><td><b>");
    EnumCommentType _commentType = comment.getCommentType();
    String _plus_22 = (_plus_21 + _commentType);
    String _plus_23 = (_plus_22 + "</b></td></tr>\n");
    String body = (_plus_23 + "</table>\n");
    body = (body + "<b>Description:</b><br>\n");
    body = (body + decodedDescr);
    Mail.setBody(body);
    Mail.send();
    return Boolean.valueOf(true);
  }
  
  /**
   * GET_TICKET Get an existing ticket
   */
  public static final PartOfTicketDto getTicket(final String customer, final String ticketnr) {
    PartOfTicketDto _xblockexpression = null;
    {
      // Returns the reduced ticket only when the number exists, belongs to the given customer
      // number, has a reduced view and its company resolves; any other case yields null.
      IDTOService<PartOfTicketDto> ticketSrv = DtoServiceAccess.<PartOfTicketDto>getService(PartOfTicketDto.class);
      IDTOService<PelnonoTicketDto> ticketFullSrv = DtoServiceAccess.<PelnonoTicketDto>getService(PelnonoTicketDto.class);
      IDTOService<PartOfCompanyDto> customerSrv = DtoServiceAccess.<PartOfCompanyDto>getService(PartOfCompanyDto.class);
      // The number is matched as the caller's string. The same query q serves both ticket
      // services, so both lookups use the same filter.
      final LCompare.Equal equalNum = new LCompare.Equal("num", ticketnr);
      Query q = new Query(equalNum);
      final PelnonoTicketDto ticketFull = ticketFullSrv.getFirst(q);
      boolean _equals = Objects.equal(ticketFull, null);
      if (_equals) {
        return null;
      }
      // Ownership check: the company cnumber must equal customer exactly, so another customer's
      // ticket yields null just like an unknown number.
      String _cnumber = ticketFull.getCompany().getCnumber();
      boolean _notEquals = (!Objects.equal(_cnumber, customer));
      if (_notEquals) {
        return null;
      }
      final PartOfTicketDto ticket = ticketSrv.getFirst(q);
      boolean _equals_1 = Objects.equal(ticket, null);
      if (_equals_1) {
        return null;
      }
      // Only the full DTO carries the Base64 bytes; they are decoded as UTF-8 into the reduced
      // view's String field.
      byte[] _longdescription = ticketFull.getLongdescription();
      if (_longdescription != null) {
        byte[] _decode = Base64.getDecoder().decode(_longdescription);
        String _decodedDescr = new String(_decode, StandardCharsets.UTF_8);
        ticket.setLongdescription(_decodedDescr);
      }
      // The company is fetched again by its id to get its reduced view.
      String _id = ticketFull.getCompany().getId();
      final LCompare.Equal equalId = new LCompare.Equal("id", _id);
      Query q2 = new Query(equalId);
      final PartOfCompanyDto company = customerSrv.getFirst(q2);
      if ((company != null)) {
        ticket.setCompany(company);
        return ticket;
      }
    }
    // Reached only when the company lookup misses, so the result is null.
    return _xblockexpression;
  }
  
  /**
   * CREATE_TICKET Create a new ticket
   */
  public static final PartOfTicketDto createTicket(final PartOfTicketDto newticket, final String customer, final String reporter) {
    PartOfTicketDto _xblockexpression = null;
    {
      // The result is null unless both the reporter, matched by person shortname, and the company,
      // matched by cnumber, are found.
      IDTOService<CompanyDto> customerSrv = DtoServiceAccess.<CompanyDto>getService(CompanyDto.class);
      IDTOService<PersonDto> personSrv = DtoServiceAccess.<PersonDto>getService(PersonDto.class);
      LCompare.Equal _equal = new LCompare.Equal("shortname", reporter);
      final Query qP = new Query(_equal);
      final PersonDto reportedBy = personSrv.getFirst(qP);
      LCompare.Equal _equal_1 = new LCompare.Equal("cnumber", customer);
      final Query qC = new Query(_equal_1);
      final CompanyDto company = customerSrv.getFirst(qC);
      if (((((company != null) && Objects.equal(company.getCnumber(), customer)) && (reportedBy != null)) == true)) {
        final PelnonoTicketDto t = new PelnonoTicketDto();
        IDTOService<PelnonoTicketDto> tSrv = DtoServiceAccess.<PelnonoTicketDto>getService(PelnonoTicketDto.class);
        // A new ticket starts as REPORTED and OPEN, created by "service". Its reported date is set
        // to the same Date as created.
        t.setCreatedBy("service");
        Date _date = new Date();
        t.setCreated(_date);
        t.setShortname(newticket.getShortname());
        t.setTstatus(TicketStatus.REPORTED);
        // A missing type defaults to RELEASEMANAGEMENT and a missing priority to MAJOR; of the
        // caller's fields, only shortname, type, priority and description are copied.
        boolean _notEquals = (!Objects.equal(newticket.getTtype(), null));
        if (_notEquals) {
          t.setTtype(newticket.getTtype());
        } else {
          t.setTtype(TicketType.RELEASEMANAGEMENT);
        }
        boolean _notEquals_1 = (!Objects.equal(newticket.getTpriority(), null));
        if (_notEquals_1) {
          t.setTpriority(newticket.getTpriority());
        } else {
          t.setTpriority(TicketPriority.MAJOR);
        }
        t.setTresolution(TicketResolution.OPEN);
        t.setCompany(company);
        Date _created = t.getCreated();
        t.setReported(_created);
        t.setReportedby(reportedBy);
        boolean _notEquals_2 = (!Objects.equal(newticket.getLongdescription(), null));
        if (_notEquals_2) {
          // The text is stored as Base64 of its getBytes() bytes, the form that sendEmail4Ticket
          // and getTicket decode.
          byte[] _encode = Base64.getEncoder().encode(newticket.getLongdescription().getBytes());
          t.setLongdescription(_encode);
        }
        // After the persist, the reloaded copy feeds both the mail and the id used for the final
        // lookup.
        tSrv.persist(t);
        final PelnonoTicketDto tnew = tSrv.reload(t);
        sendEmail4Ticket(null, tnew);
        IDTOService<PartOfTicketDto> newTSrv = DtoServiceAccess.<PartOfTicketDto>getService(PartOfTicketDto.class);
        String _id = tnew.getId();
        LCompare.Equal _equal_2 = new LCompare.Equal("id", _id);
        Query newQuery = new Query(_equal_2);
        // The caller receives the reduced view fetched by the new ticket's id.
        return newTSrv.getFirst(newQuery);
      }
    }
    return _xblockexpression;
  }
  
  /**
   * GET_COMMENT get an existing comment of an ticket
   */
  public static final PartOfCommentDto getComment(final String ticketnr, final String commentnr) {
    // The comment is found by serial alone and rejected with null if its ticket number, as a
    // decimal string, differs from ticketnr. For example, "042" never matches ticket 42.
    final LCompare.Equal equalSerial = new LCompare.Equal("commentSerial", commentnr);
    Query qPC = new Query(equalSerial);
    IDTOService<TicketCommentDto> commentSrv = DtoServiceAccess.<TicketCommentDto>getService(TicketCommentDto.class);
    final TicketCommentDto fullComment = commentSrv.getFirst(qPC);
    if (fullComment == null) {
      return null;
    }
    String _string = Long.valueOf(fullComment.getTicket().getNum()).toString();
    boolean _equals = ticketnr.equals(_string);
    boolean _not = (!_equals);
    if (_not) {
      return null;
    }
    // The same serial query fetches the reduced comment. Its ticket is then set to the reduced
    // ticket found by number.
    IDTOService<PartOfCommentDto> partCommentSrv = DtoServiceAccess.<PartOfCommentDto>getService(PartOfCommentDto.class);
    final PartOfCommentDto comment = partCommentSrv.getFirst(qPC);
    IDTOService<PartOfTicketDto> ptSrv = DtoServiceAccess.<PartOfTicketDto>getService(PartOfTicketDto.class);
    LCompare.Equal _equal_1 = new LCompare.Equal("num", ticketnr);
    Query q = new Query(_equal_1);
    PartOfTicketDto _first = ptSrv.getFirst(q);
    comment.setTicket(_first);
    // The Base64 bytes of the full comment are decoded as UTF-8 into the reduced comment.
    byte[] _longdescription = fullComment.getLongdescription();
    if (_longdescription != null) {
      byte[] _decode = Base64.getDecoder().decode(_longdescription);
      String _decodedDescr = new String(_decode, StandardCharsets.UTF_8);
      comment.setLongdescription(_decodedDescr);
    }
    // The company is resolved from the full comment's ticket cnumber and set on the reduced
    // ticket, so the result carries customer data.
    IDTOService<PartOfCompanyDto> customerSrv = DtoServiceAccess.<PartOfCompanyDto>getService(PartOfCompanyDto.class);
    String _cnumber = fullComment.getTicket().getCompany().getCnumber();
    LCompare.Equal _equal_2 = new LCompare.Equal("cnumber", _cnumber);
    Query qC = new Query(_equal_2);
    PartOfTicketDto _ticket = comment.getTicket();
    PartOfCompanyDto _first_1 = customerSrv.getFirst(qC);
    _ticket.setCompany(_first_1);
    return comment;
  }
  
  /**
   * CREATE_COMMENT Create a new comment for a ticket
   */
  public static final PartOfCommentDto createComment(final PartOfCommentDto commentPart, final String ticketnr, final String reporter) {
    {
      // An unknown reporter shortname or ticket number returns a new, empty PartOfCommentDto
      // rather than null.
      IDTOService<PersonDto> personSrv = DtoServiceAccess.<PersonDto>getService(PersonDto.class);
      LCompare.Equal _equal = new LCompare.Equal("shortname", reporter);
      final Query qP = new Query(_equal);
      PersonDto reportedBy = personSrv.getFirst(qP);
      boolean _equals = Objects.equal(reportedBy, null);
      if (_equals) {
        PartOfCommentDto _partOfCommentDto = new PartOfCommentDto();
        return _partOfCommentDto;
      }
      IDTOService<PelnonoTicketDto> tSrv = DtoServiceAccess.<PelnonoTicketDto>getService(PelnonoTicketDto.class);
      LCompare.Equal _equal_1 = new LCompare.Equal("num", ticketnr);
      Query q = new Query(_equal_1);
      final PelnonoTicketDto t = tSrv.getFirst(q);
      boolean _equals_1 = Objects.equal(t, null);
      if (_equals_1) {
        PartOfCommentDto _partOfCommentDto_1 = new PartOfCommentDto();
        return _partOfCommentDto_1;
      }
      IDTOService<TicketCommentDto> commentSrv = DtoServiceAccess.<TicketCommentDto>getService(TicketCommentDto.class);
      // The comment is created by "service" and commented by the reporter; a missing type defaults
      // to RELEASENOTE.
      final TicketCommentDto comment = new TicketCommentDto();
      comment.setCreatedBy("service");
      Date _date = new Date();
      comment.setCreated(_date);
      comment.setTicket(t);
      comment.setCommentedby(reportedBy);
      EnumCommentType _commentType = commentPart.getCommentType();
      boolean _tripleEquals = (_commentType == null);
      if (_tripleEquals) {
        comment.setCommentType(EnumCommentType.RELEASENOTE);
      } else {
        comment.setCommentType(commentPart.getCommentType());
      }
      comment.setShortname(commentPart.getShortname());
      if (commentPart.getLongdescription() != null) {
        // Encoded as Base64 of getBytes(), matching the form that getComment decodes.
        byte[] _encode = Base64.getEncoder().encode(commentPart.getLongdescription().getBytes());
        comment.setLongdescription(_encode);
      }
      // The attached file value, a blob id when called from createDelivery, is copied as given.
      comment.setAttachedFile(commentPart.getAttachedFile());
      // After the persist and reload, the reloaded comment drives the notification mail without
      // Cc.
      commentSrv.persist(comment);
      final TicketCommentDto cNew = commentSrv.reload(comment);
      sendEmail4Comment(null, cNew);
      // The reduced view is fetched by the persisted comment's id, and its description is decoded
      // from the reloaded full comment. Its ticket is set from the earlier number query q.
      IDTOService<PartOfCommentDto> partCommentSrv = DtoServiceAccess.<PartOfCommentDto>getService(PartOfCommentDto.class);
      String _id = comment.getId();
      LCompare.Equal _equal_2 = new LCompare.Equal("id", _id);
      Query qPC = new Query(_equal_2);
      PartOfCommentDto newCommentPart = partCommentSrv.getFirst(qPC);
      byte[] _longdescription = cNew.getLongdescription();
      if (_longdescription != null) {
        byte[] _decode = Base64.getDecoder().decode(_longdescription);
        String descr = new String(_decode, StandardCharsets.UTF_8);
        newCommentPart.setLongdescription(descr);
      }
      IDTOService<PartOfTicketDto> ptSrv = DtoServiceAccess.<PartOfTicketDto>getService(PartOfTicketDto.class);
      PartOfTicketDto _first = ptSrv.getFirst(q);
      newCommentPart.setTicket(_first);
      String _string = newCommentPart.toString();
      String _plus = ("return result :" + _string);
      // The returned view is also written to standard output.
      System.out.println(_plus);
      return newCommentPart;
    }
  }
  
  /**
   * ADD_ATTACHMENT upload an attachment to a comment of a ticket
   */
  public static final boolean addAttachment(final IBlobService bs, final InputStream uploadedInputStream, final FormDataContentDisposition fileDetail, final String ticket, final String comment) {
    // Returns false when no comment has the serial or its ticket number string differs from
    // ticket. The blob is created only after these checks, so a rejected call stores nothing.
    final LCompare.Equal equalSerial = new LCompare.Equal("commentSerial", comment);
    Query qPC = new Query(equalSerial);
    IDTOService<TicketCommentDto> commentSrv = DtoServiceAccess.<TicketCommentDto>getService(TicketCommentDto.class);
    final TicketCommentDto fullComment = commentSrv.getFirst(qPC);
    boolean _equals = Objects.equal(fullComment, null);
    if (_equals) {
      return false;
    }
    if (!ticket.equals(Long.valueOf(fullComment.getTicket().getNum()).toString())) {
      return false;
    }
    // The upload is stored under its uploaded file name. The returned blob id replaces the
    // comment's attached file.
    String blobID = bs.createBlobMapping(uploadedInputStream, fileDetail.getFileName(), null);
    fullComment.setAttachedFile(blobID);
    // The update is followed by a reload and a comment notification mail without Cc.
    commentSrv.update(fullComment);
    final TicketCommentDto cNew = commentSrv.reload(fullComment);
    sendEmail4Comment(null, cNew);
    return true;
  }
  
  /**
   * CREATE_DELIVERY Create a new inbound release
   */
  public static final boolean createDelivery(final IBlobService bs, final InputStream uploadedInputStream, final FormDataContentDisposition fileDetail, final String customer) {
    // Creates a fixed DELIVERY NOTICE ticket for the customer under a fixed reporter shortname.
    // false means createTicket returned null because that customer or reporter was not found.
    PartOfTicketDto newticket = new PartOfTicketDto();
    newticket.setShortname("DELIVERY NOTICE");
    newticket.setLongdescription("This is an uploaded ticket from  RELEASEMANAGEMENT.");
    newticket = Service.createTicket(newticket, customer, "MANAGER, RELEASE");
    if (newticket == null) {
      return false;
    }
    PartOfCommentDto commentPart = new PartOfCommentDto();
    commentPart.setShortname("Releasemanagement delivery information");
    commentPart.setLongdescription("This is an uploaded comment from RELEASEMANAGEMENT.");
    // The upload becomes a blob, and its id is attached to a comment on the new ticket, addressed
    // by the ticket's number.
    commentPart.setAttachedFile(bs.createBlobMapping(uploadedInputStream, fileDetail.getFileName(), null));
    String _string = Long.valueOf(newticket.getNum()).toString();
    commentPart = Service.createComment(commentPart, _string, "MANAGER, RELEASE");
    // true is returned once the comment step has run.
    return true;
  }
}
