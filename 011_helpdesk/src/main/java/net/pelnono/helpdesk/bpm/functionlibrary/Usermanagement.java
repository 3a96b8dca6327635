/*
 * Provides static script and condition functions for a user-registration process. Each function
 * takes the process context object kcontext, writes progress lines through appendProcessProtocol,
 * and most read the process workload via getWorkloadDto. The entry step clears any accounts
 * already selected in a UserWorkloadDto and mails a list of accounts that are locked, unregistered
 * or disabled. releaseUsers enables every account in the workload, copies settings from a template
 * account in the same mail domain, saves it and mails the user. The boolean functions report
 * whether accounts are selected or still pending, and they let the process branch on the result.
 */
package net.pelnono.helpdesk.bpm.functionlibrary;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.pelnono.helpdesk.dtos.EmailForProcess;
import net.pelnono.helpdesk.dtos.EmailTemplateDto;
import net.pelnono.helpdesk.dtos.EmailTemplateType;
import net.pelnono.helpdeskmanual.dtos.UserWorkloadDto;

import org.eclipse.osbp.authentication.account.dtos.UserAccountDto;
import org.eclipse.osbp.bpm.BlipBaseFunctionGroup;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.jpa.services.filters.LAnd;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.jpa.services.filters.LLike;
import org.eclipse.osbp.jpa.services.filters.LOr;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.runtime.common.filter.ILFilter;
import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.eclipse.osbp.utils.email.common.Email;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static, so the class holds no state between calls. All shared data lives in the
 * workload and in the account and template services.
 */
@SuppressWarnings("all")
public final class Usermanagement extends BlipBaseFunctionGroup implements IFunctionLibraryGroup {
  /**
   * Logger to log messages.
   */
  private static Logger log = LoggerFactory.getLogger(("functiongroup." + Usermanagement.class.getName()));
  
  public static final void justLog(final Object kcontext) {
    String _plus = ("just log ...");
    BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus);
  }
  
  /**
   * Only records whether a workload exists yet. It changes nothing.
   */
  public static final void initialScript(final Object kcontext) {
    Object _workloadDto = BlipBaseFunctionGroup.getWorkloadDto(kcontext);
    String _plus = ("INITIAL SCRIPT: workload === null: " + Boolean.valueOf((null == _workloadDto)));
    BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus);
  }
  
  /**
   * Logs the selected count, then sets the account list to null when it is non-empty. It mails the
   * administrator list whether or not a workload exists.
   */
  public static final void selectUsersOnEntry(final Object kcontext) {
    Object _workloadDto = BlipBaseFunctionGroup.getWorkloadDto(kcontext);
    if ((_workloadDto instanceof UserWorkloadDto)) {
      // The count comes from unwrapping the list into an array. Three accounts log "Select Users
      // ENTRY: 3 users in workload".
      String _string = Integer.valueOf(((Object[])Conversions.unwrapArray(((UserWorkloadDto)_workloadDto).getUserAccounts(), Object.class)).length).toString();
      String _plus = ("Select Users ENTRY: " + _string);
      String _plus_1 = (_plus + " users in workload");
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus_1);
      int _length = ((Object[])Conversions.unwrapArray(((UserWorkloadDto)_workloadDto).getUserAccounts(), Object.class)).length;
      boolean _greaterThan = (_length > 0);
      if (_greaterThan) {
        BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "going to clean workload ...");
        ((UserWorkloadDto)_workloadDto).setUserAccounts(null);
        BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "after wl.userAccounts=null ...");
      }
    } else {
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "Select Users ENTRY: no workload yet");
    }
    // Called outside both branches, so the admin mail goes out on every entry.
    Usermanagement.sendAdminInfoMail(kcontext);
  }
  
  public static final void selectUsersOnExit(final Object kcontext) {
    Object _workloadDto = BlipBaseFunctionGroup.getWorkloadDto(kcontext);
    if ((_workloadDto instanceof UserWorkloadDto)) {
      String _string = Integer.valueOf(((Object[])Conversions.unwrapArray(((UserWorkloadDto)_workloadDto).getUserAccounts(), Object.class)).length).toString();
      String _plus = ("Select Users EXIT: " + _string);
      String _plus_1 = (_plus + " users selected");
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus_1);
    } else {
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "Select Users EXIT: no workload yet");
    }
  }
  
  /**
   * Blocks the calling thread for 10 seconds and logs before and after. sleepTime is read as
   * seconds because it is passed to TimeUnit.SECONDS.
   */
  public static final void suspendForXmin(final Object kcontext) {
    try {
      int sleepTime = 10;
      String _string = Integer.valueOf(sleepTime).toString();
      String _plus = ("GOING TO SLEEP " + _string);
      String _plus_1 = (_plus + "sec");
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus_1);
      TimeUnit.SECONDS.sleep(sleepTime);
      String _string_1 = Integer.valueOf(sleepTime).toString();
      String _plus_2 = ("WOKE UP AFTER " + _string_1);
      String _plus_3 = (_plus_2 + "sec");
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus_3);
    } catch (Throwable _e) {
      // Rethrows a checked exception such as InterruptedException without wrapping, so the method
      // needs no throws clause.
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Casts the workload without an instanceof test, so it expects a UserWorkloadDto with an account
   * list. A null workload fails at the first getUserAccounts call.
   */
  public static final void releaseUsers(final Object kcontext) {
    BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "enter releaseUsers ...");
    Object _workloadDto = BlipBaseFunctionGroup.getWorkloadDto(kcontext);
    final UserWorkloadDto wl = ((UserWorkloadDto) _workloadDto);
    final IDTOService<UserAccountDto> dtoService = DtoServiceAccess.<UserAccountDto>getService(UserAccountDto.class);
    String _string = Integer.valueOf(((Object[])Conversions.unwrapArray(wl.getUserAccounts(), Object.class)).length).toString();
    String _plus = ("RELEASE " + _string);
    String _plus_1 = (_plus + " USERS");
    BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus_1);
    List<UserAccountDto> _userAccounts = wl.getUserAccounts();
    for (final UserAccountDto user : _userAccounts) {
      {
        String _userName = user.getUserName();
        String _plus_2 = ("going to enable User " + _userName);
        BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus_2);
        // The domain is the second element of the split on "@". For x@domain the lookup is for
        // template@domain, and an address without "@" makes _split[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] _split = user.getEmail().split("@");
        String _get = _split[1];
        String _plus_3 = ("template@" + _get);
        LCompare.Equal _equal = new LCompare.Equal("email", _plus_3);
        Query _query = new Query(_equal);
        Collection<UserAccountDto> templateUserCol = dtoService.find(_query);
        // Reloads the account by id and changes that object, not the entry held in the workload.
        final UserAccountDto updateUser = dtoService.get(user.getId());
        // These defaults apply to every released account: Guest position, no superuser rights,
        // enabled, unlocked, registered and zero failed logins.
        updateUser.setPosition("Guest");
        updateUser.setSuperuser(false);
        updateUser.setEnabled(true);
        updateUser.setLocked(false);
        updateUser.setNotRegistered(false);
        updateUser.setFailedAttempt(0);
        int _length = ((Object[])Conversions.unwrapArray(templateUserCol, Object.class)).length;
        // Template settings are copied only when exactly one account matches. Zero or several
        // matches keep the defaults and log a notice.
        boolean _equals = (_length == 1);
        if (_equals) {
          UserAccountDto templateUser = ((UserAccountDto[])org.eclipse.xtext.xbase.lib.Conversions.unwrapArray(templateUserCol, UserAccountDto.class))[0];
          String _email = templateUser.getEmail();
          String _plus_4 = ("Use settings from template user \'" + _email);
          String _plus_5 = (_plus_4 + "\'!");
          BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus_5);
          // Only position, print service and theme come from the template. The enabled and lock
          // flags set above stay as they are.
          updateUser.setPosition(templateUser.getPosition());
          updateUser.setPrintService(templateUser.getPrintService());
          updateUser.setTheme(templateUser.getTheme());
        } else {
          String _get_2 = _split[1];
          String _plus_6 = ("no unique template user with \'template@" + _get_2);
          String _plus_7 = (_plus_6 + "\' found!");
          BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus_7);
        }
        // The update runs before the mail, so a failing update stops the loop before this user is
        // mailed.
        dtoService.update(updateUser);
        Usermanagement.sendEnableMail(kcontext, updateUser);
        String _userName_1 = updateUser.getUserName();
        String _plus_8 = ("User \'" + _userName_1);
        String _plus_9 = (_plus_8 + "\' enabled!");
        BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus_9);
      }
    }
    BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "releaseUsers done");
  }
  
  /**
   * Finds a template by language, process and type. A locale tag "de-CH" becomes the LIKE pattern
   * "de%", and an empty tag keeps "%", which matches any language.
   */
  public static final void sendEnableMail(final Object kcontext, final UserAccountDto user) {
    final IDTOService<EmailTemplateDto> mailTemplateDtoService = DtoServiceAccess.<EmailTemplateDto>getService(EmailTemplateDto.class);
    String pattern = "%";
    // A null locale tag throws NullPointerException here.
    int _length = user.getLocaleTag().length();
    boolean _greaterThan = (_length > 0);
    if (_greaterThan) {
      String[] _split = user.getLocaleTag().split("-");
      String _get = _split[0];
      pattern = (_get + "%");
    }
    LLike _lLike = new LLike(
      "localeTag", pattern);
    LCompare.Equal _equal = new LCompare.Equal(
      "forProcess", EmailForProcess.UserRegistration);
    LCompare.Equal _equal_1 = new LCompare.Equal(
      "templateType", EmailTemplateType.UserNotificationAccountEnabled);
    LAnd _lAnd = new LAnd(
      new ILFilter[] { _lLike, _equal, _equal_1 });
    Query _query = new Query(_lAnd);
    Collection<EmailTemplateDto> mailTemplate = mailTemplateDtoService.find(_query);
    final Email Mail = new Email();
    String _email = user.getEmail();
    Mail.setTo(_email);
    String Body = "";
    // When several templates match, the first one in the collection's order is used. With none, a
    // fixed HTML text naming the account is sent.
    int _length_1 = ((Object[])Conversions.unwrapArray(mailTemplate, Object.class)).length;
    boolean _greaterThan_1 = (_length_1 > 0);
    if (_greaterThan_1) {
      String _subject = ((EmailTemplateDto[])Conversions.unwrapArray(mailTemplate, EmailTemplateDto.class))[0].getSubject();
      Mail.setSubject(_subject);
      Body = ((EmailTemplateDto[])Conversions.unwrapArray(mailTemplate, EmailTemplateDto.class))[0].getBody();
      // Replaces every "[account]" placeholder in the template body with the user name.
      Body = Body.replaceAll("\\[account\\]", user.getUserName());
    } else {
      Mail.setSubject("Account enabled");
      String _userName = user.getUserName();
      String _plus_1 = ("Your account <b>" + _userName);
      String _plus_2 = (_plus_1 + "</b> is enabled!<br>\n");
      String _plus_3 = (_plus_2 + "<br>\n");
      Body = (_plus_3 + "You can login now.");
    }
    Mail.setBody(Body);
    Mail.send();
  }
  
  /**
   * Mails the list of accounts that are locked, unregistered or disabled. The mail goes to the
   * sender address that a new Email reports, since To is copied from getFrom.
   */
  public static final void sendAdminInfoMail(final Object kcontext) {
    final Email Mail = new Email();
    final IDTOService<UserAccountDto> dtoService = DtoServiceAccess.<UserAccountDto>getService(UserAccountDto.class);
    // The flags are matched against the integers 1 and 0, and the three conditions are ORed, so an
    // account that meets any one of them is listed once.
    LCompare.Equal _equal = new LCompare.Equal(
      "locked", Integer.valueOf(1));
    LCompare.Equal _equal_1 = new LCompare.Equal(
      "notRegistered", Integer.valueOf(1));
    LCompare.Equal _equal_2 = new LCompare.Equal(
      "enabled", Integer.valueOf(0));
    LOr _lOr = new LOr(
      new ILFilter[] { _equal, _equal_1, _equal_2 });
    Query _query = new Query(_lOr);
    Collection<UserAccountDto> templateUserCol = dtoService.find(_query);
    final IDTOService<EmailTemplateDto> mailTemplateDtoService = DtoServiceAccess.<EmailTemplateDto>getService(EmailTemplateDto.class);
    LCompare.Equal _equal_3 = new LCompare.Equal(
      "forProcess", EmailForProcess.UserRegistration);
    LCompare.Equal _equal_4 = new LCompare.Equal(
      "templateType", EmailTemplateType.AdminNotificationEnableAccount);
    LAnd _lAnd = new LAnd(
      new ILFilter[] { _equal_3, _equal_4 });
    Query _query_1 = new Query(_lAnd);
    Collection<EmailTemplateDto> mailTemplate = mailTemplateDtoService.find(_query_1);
    String _from = Mail.getFrom();
    Mail.setTo(_from);
    String Body = "";
    String userList = "";
    // An empty result leaves userList empty, and the mail is still sent.
    for (final UserAccountDto User : templateUserCol) {
      {
        String _userName = User.getUserName();
        // Angle brackets are written as HTML entities so they show in the HTML body. User bob with
        // address e adds "   - bob &lt;e&gt; <br>\n".
        String _plus = (((userList + "   - ") + _userName) + " &lt;");
        String _email = User.getEmail();
        String _plus_1 = (_plus + _email);
        userList = (_plus_1 + "&gt; <br>\n");
      }
    }
    int _length = ((Object[])Conversions.unwrapArray(mailTemplate, Object.class)).length;
    boolean _greaterThan = (_length > 0);
    if (_greaterThan) {
      String _subject = ((EmailTemplateDto[])Conversions.unwrapArray(mailTemplate, EmailTemplateDto.class))[0].getSubject();
      Mail.setSubject(_subject);
      Body = ((EmailTemplateDto[])Conversions.unwrapArray(mailTemplate, EmailTemplateDto.class))[0].getBody();
      // Replaces the "[accountlist]" placeholder in the first matching template. Without a
      // template, a fixed prompt followed by the list is used.
      Body = Body.replaceAll("\\[accountlist\\]", userList);
    } else {
      Body = (("Please enable new accounts!<br>\n" + "<br>\n") + userList);
    }
    Mail.setBody(Body);
    Mail.send();
  }
  
  /**
   * Returns true only for a UserWorkloadDto holding at least one account. A missing workload,
   * another workload type and an empty list all return false.
   */
  public static final boolean UsersSelected(final Object kcontext) {
    Object _workloadDto = BlipBaseFunctionGroup.getWorkloadDto(kcontext);
    if ((_workloadDto instanceof UserWorkloadDto)) {
      String _string = Integer.valueOf(((Object[])Conversions.unwrapArray(((UserWorkloadDto)_workloadDto).getUserAccounts(), Object.class)).length).toString();
      String _plus = ("TEST USERS SELECTED: " + _string);
      String _plus_1 = (_plus + "!");
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus_1);
      int _length = ((Object[])Conversions.unwrapArray(((UserWorkloadDto)_workloadDto).getUserAccounts(), Object.class)).length;
      boolean _greaterThan = (_length > 0);
      if (_greaterThan) {
        return true;
      }
    } else {
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "TEST USERS SELECTED: no workload yet!");
    }
    return false;
  }
  
  /**
   * The exact complement of UsersSelected: true for no workload, a non-UserWorkloadDto workload or
   * an empty list, and false only when accounts are selected.
   */
  public static final boolean noUsersSelected(final Object kcontext) {
    Object _workloadDto = BlipBaseFunctionGroup.getWorkloadDto(kcontext);
    if ((_workloadDto instanceof UserWorkloadDto)) {
      List<UserAccountDto> _userAccounts = ((UserWorkloadDto)_workloadDto).getUserAccounts();
      String _string = Integer.valueOf(((Object[])Conversions.unwrapArray(_userAccounts, Object.class)).length).toString();
      String _plus = ("TEST NO USERS SELECTED:" + _string);
      String _plus_1 = (_plus + "!");
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus_1);
      int _length = ((Object[])Conversions.unwrapArray(((UserWorkloadDto)_workloadDto).getUserAccounts(), Object.class)).length;
      boolean _equals = (_length == 0);
      if (_equals) {
        return true;
      }
    } else {
      BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "TEST NO USERS SELECTED: no workload yet!");
      return true;
    }
    return false;
  }
  
  /**
   * Uses the same locked, unregistered or disabled filter as sendAdminInfoMail, and returns true
   * when at least one such account exists.
   */
  public static final boolean somethingToDo(final Object kcontext) {
    final IDTOService<UserAccountDto> dtoService = DtoServiceAccess.<UserAccountDto>getService(UserAccountDto.class);
    Collection<UserAccountDto> _xblockexpression = null;
    {
      Collection<UserAccountDto> found = null;
      // When no account service is available, found stays null and is passed on as the result
      // collection.
      if ((dtoService != null)) {
        LCompare.Equal _equal = new LCompare.Equal(
          "locked", Integer.valueOf(1));
        LCompare.Equal _equal_1 = new LCompare.Equal(
          "notRegistered", Integer.valueOf(1));
        LCompare.Equal _equal_2 = new LCompare.Equal(
          "enabled", Integer.valueOf(0));
        LOr _lOr = new LOr(
          new ILFilter[] { _equal, _equal_1, _equal_2 });
        Query _query = new Query(_lOr);
        found = dtoService.find(_query);
      }
      _xblockexpression = found;
    }
    final Collection<UserAccountDto> templateUserCol = _xblockexpression;
    String _string = Integer.valueOf(((Object[])Conversions.unwrapArray(templateUserCol, Object.class)).length).toString();
    String _plus = ("TEST FOR LOCKED or DISABLED USERS:" + _string);
    BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus);
    int _length = ((Object[])Conversions.unwrapArray(templateUserCol, Object.class)).length;
    boolean _greaterThan = (_length > 0);
    if (_greaterThan) {
      return true;
    }
    return false;
  }
  
  /**
   * A fixed condition that logs and returns false.
   */
  public static final boolean alwaysFalse(final Object kcontext) {
    BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "TEST ALWAYS FALSE");
    return false;
  }
  
  /**
   * A fixed condition that logs and returns true.
   */
  public static final boolean alwaysTrue(final Object kcontext) {
    BlipBaseFunctionGroup.appendProcessProtocol(kcontext, "TEST ALWAYS TRUE");
    return true;
  }
  
  /**
   * Logs and returns whether the process has no workload object yet.
   */
  public static final boolean workloadIsNull(final Object kcontext) {
    Object _workloadDto = BlipBaseFunctionGroup.getWorkloadDto(kcontext);
    String _plus = ("TEST WORKLOAD === null: " + Boolean.valueOf((null == _workloadDto)));
    BlipBaseFunctionGroup.appendProcessProtocol(kcontext, _plus);
    if ((null == _workloadDto)) {
      return true;
    }
    return false;
  }
}
