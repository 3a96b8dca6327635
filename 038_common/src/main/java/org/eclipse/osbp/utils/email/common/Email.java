/*
 * Builds and sends one multipart SMTP email, taking host, port, SSL mode, login and sender from
 * product configuration in the constructor. Callers then add recipients, subject, body and
 * priority on the same instance and call send last. To, CC and BCC share one address list, so an
 * address is added only once across all three. Each setter and send catch exceptions and only log
 * them, so a failing step leaves that part out silently.
 */
package org.eclipse.osbp.utils.email.common;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.MultiPartEmail;
import org.eclipse.osbp.preferences.ProductConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Email {

	private static Logger log = LoggerFactory.getLogger(Email.class);
	private MultiPartEmail mail;
	/**
	 * Exact string match is used, so setTo("a@x") then setCc("a@x") adds only the To entry, while
	 * "A@x" would count as new.
	 */
	private List<String> toAddresses; // array of receipients to check for
										// double entries
	private String from; // sender email address

	public Email() {
		log.debug("Instantiate Email");
		mail = new MultiPartEmail();
		mail.setDebug(log.isDebugEnabled());
		mail.setHostName(ProductConfiguration.getEmailServerIp());
		// With SSL on connect the configured port goes to the SSL port setter as a string;
		// otherwise it is used as the plain SMTP port.
		if (ProductConfiguration.isEmailUseSslOnConnect()) {
			Integer port = ProductConfiguration.getEmailSmtpPort();
			mail.setSslSmtpPort(port.toString());
			mail.setSSLOnConnect(true);
		} else {
			mail.setSmtpPort(ProductConfiguration.getEmailSmtpPort());
			mail.setSSLOnConnect(false);
		}
		// A login is attached only when a username is configured; an empty name means sending
		// without authentication.
		if (!ProductConfiguration.getAdminEmailUsername().isEmpty()) {
			mail.setAuthenticator(new DefaultAuthenticator(ProductConfiguration
					.getAdminEmailUsername(), ProductConfiguration
					.getAdminEmailPassword()));
		}
		mail.setCharset("utf-8");
		setFrom(ProductConfiguration.getAdminEmail());
		toAddresses = new ArrayList<String>();
	}

	public void setFrom(String from) {
		try {
			// An empty address keeps the previous sender; this.from is assigned after
			// mail.setFrom, so a rejected address never reaches getFrom.
			if (!from.isEmpty()) {
				log.debug("set From: {}", from);
				mail.setFrom(from);
				this.from = from;
			}
		} catch (Exception e) {
			log.error("set From: {}", e.getMessage());
		}
	}

	public String getFrom() {
		return this.from;
	}

	public void setTo(String to) {
		try {
			if (!to.isEmpty() && !toAddresses.contains(to)) {
				log.debug("set To: {}", to);
				toAddresses.add(to);
				mail.addTo(to);
			} else {
				log.debug("skip To: {}", to);
			}
		} catch (Exception e) {
			log.error("set To: {}", e.getMessage());
		}
	}

	public void setCc(String to) {
		try {
			if (!to.isEmpty() && !toAddresses.contains(to)) {
				log.debug("set CC: {}", to);
				toAddresses.add(to);
				mail.addCc(to);
			} else {
				log.debug("skip CC: {}", to);
			}
		} catch (Exception e) {
			log.error("set CC: {}", e.getMessage());
		}
	}

	public void setBcc(String to) {
		try {
			if (!to.isEmpty() && !toAddresses.contains(to)) {
				log.debug("set BCC: {}", to);
				toAddresses.add(to);
				mail.addBcc(to);
			} else {
				log.debug("skip BCC: {}", to);
			}
		} catch (Exception e) {
			log.error("set BCC: {}", e.getMessage());
		}
	}

	public void setSubject(String subject) {
		try {
			log.debug("set Subject: {}", subject);
			mail.setSubject(subject);
		} catch (Exception e) {
			log.error("set Subject: {}", e.getMessage());
		}
	}

	public void setBody(String body) {
		try {
			log.debug("set Body: {}", body);
			// The plain-text part is added before the HTML part; under the MIME alternative rules,
			// readers prefer the last part they can display.
			MimeMultipart multiPart = new MimeMultipart("alternative");
			// set plain text body
			MimeBodyPart textPart = new MimeBodyPart();
			// Line-break tags become newlines before the catch-all tag removal below, e.g.
			// "<b>Hi</b><br>there" becomes "Hi\n there".
			String text = body.replaceAll("</*b>", "");
			text = text.replaceAll("</div>", "\n ");
			text = text.replaceAll("<br>", "\n ");
			text = text.replaceAll("</*t[r|h|d]>", "");
			text = text.replaceAll("</*table>", "");
			// Strips each remaining tag plus runs of tags separated only by whitespace; (?s) lets
			// one tag span lines.
			text = text.replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", ""); // remove
																		// all
																		// html
																		// tags
			textPart.setText(text, "utf-8");
			textPart.setHeader("Content-Transfer-Encoding", "base64");

			// set html body
			MimeBodyPart htmlPart = new MimeBodyPart();
			htmlPart.setContent(body, "text/html; charset=utf-8");
			htmlPart.setHeader("Content-Transfer-Encoding", "base64");

			multiPart.addBodyPart(textPart);
			multiPart.addBodyPart(htmlPart);
			// Each call adds another multipart rather than replacing an earlier body.
			mail.addPart(multiPart);
		} catch (Exception e) {
			log.error("set Body: {}", e.getMessage());
		}
	}

	public void setHighPriority(boolean b) {
		try {
			// Passing false adds nothing and does not remove headers from an earlier true call.
			if (b) {
				log.debug("set Highprio ");
				mail.addHeader("X-Priority", "1");
				mail.addHeader("X-MSMail-Priority", "High");
				mail.addHeader("Importance", "High");
			}
		} catch (Exception e) {
			log.error("set Highprio: {}", e.getMessage());
		}
	}

	public void send() {
		try {
			log.debug("send mail ...");
			mail.setSentDate(new Date());
			mail.send();
		} catch (Exception e) {
			log.error("Send mail: {}", e.getMessage());
		}
	}
}
