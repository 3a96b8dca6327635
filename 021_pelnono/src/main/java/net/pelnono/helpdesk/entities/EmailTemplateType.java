package net.pelnono.helpdesk.entities;

/**
 * Occasion an email template is sent on.
 */
public enum EmailTemplateType {
  /**
   * Stored by ordinal; add new constants at the end, never reorder.
   */
  UserNotificationAccountEnabled, AdminNotificationEnableAccount
}
