package net.pelnono.helpdesk.entities;

/**
 * Process an email template is written for.
 */
public enum EmailForProcess {
  /**
   * Stored by ordinal; add new constants at the end, never reorder.
   */
  UserRegistration
}
