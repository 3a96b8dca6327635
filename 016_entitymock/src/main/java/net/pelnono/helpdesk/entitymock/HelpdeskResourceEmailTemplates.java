/*
 * Holds four email-template rows as a mock resource, each keyed by a short id and made of six
 * string values. The constructor sets the column names first and then adds every row, so all the
 * data is in place once the object is built.
 */
package net.pelnono.helpdesk.entitymock;

import org.eclipse.osbp.xtext.entitymock.common.ABaseMockResource;

/**
 * The Class HelpdeskResourceEmailTemplates.
 */
public class HelpdeskResourceEmailTemplates extends ABaseMockResource {

	/**
	 * Instantiates a new helpdesk resource email templates.
	 */
	public HelpdeskResourceEmailTemplates() {
 		// These six names give the column order that every row array below follows, so each row
 		// must supply exactly six values in this order.
 		setAttributes(new String[] { "process", "name", "type", "localetag", "subject", "body" });
 		 		// T1 and T2 share the same type in two locales, de-DE and en-GB, and their HTML
 		 		// bodies carry the bracketed placeholder [account]; the inner quotes are escaped
 		 		// for Java.
 		 		addDataRow("T1", new String[] { "UserRegistration", "Usernotification DE", "UserNotificationAccountEnabled", "de-DE", "Ihr Konto ist aktiviert!", "<div>Sehr geehrter User,</div><div><br></div><div>ihr Account <b><font color=\"#b01200\">[account]</font></b><font color=\"#b01200\"> </font><font color=\"black\">ist freigeschaltet.</font><b></b><br></div><div><br></div><div>Mit freundlichen Grüßen</div><div><br></div><div>Ihr Administrator</div>" });
		addDataRow("T2", new String[] { "UserRegistration", "Usernotification GB", "UserNotificationAccountEnabled", "en-GB", "Your account is activated!", "<div>Dear User,</div><div><br></div><div>your Account <font color=\"green\"><b>[account]</b></font><font color=\"black\">is activated.</font><br></div><div><br></div><div>Cheers</div><div><br></div><div>Admin</div>" });
		
		// T3 and T4 form the same locale pair for a second type, and their bodies carry
		// [accountlist] instead of [account].
		addDataRow("T3", new String[] { "UserRegistration", "Adminnotification GB", "AdminNotificationEnableAccount", "en-GB", "Users wait to be enabled!", "<div>Dear Admin,</div><div><br></div><div>please enable the following accounts:</div><div><br></div><div><b><font color=\"#008000\">[accountlist]</font></b><br></div><div><br></div><div>Chers</div><div><br></div><div>Your BPM</div>" });
		addDataRow("T4", new String[] { "UserRegistration", "Adminnotification DE", "AdminNotificationEnableAccount", "de-DE", "Benutzer warten auf Aktivierung!", "<div>Sehr geehrter Admin,</div><div><br></div><div>bitte die folgenden Accounts freischalten:</div><div><br></div><div><b><font color=\"#b01200\">[accountlist]</font></b><br></div><div><br></div><div>Mit freundlichen Grüßen</div><div><br></div><div>Ihr Administrator</div>" });
		}

}
