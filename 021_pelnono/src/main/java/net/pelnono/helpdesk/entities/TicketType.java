/*
 * Declares six ticket type constants, with DEFECT first in ordinal order.
 */
package net.pelnono.helpdesk.entities;

public enum TicketType {
  DEFECT, ENHANCEMENT, TASK, QUESTION, INFORMATION, RELEASEMANAGEMENT
}
