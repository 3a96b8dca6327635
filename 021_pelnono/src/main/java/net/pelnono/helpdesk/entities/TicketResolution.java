/*
 * Declares six resolution constants, with OPEN first in ordinal order.
 */
package net.pelnono.helpdesk.entities;

public enum TicketResolution {
  OPEN, FIXED, INVALID, WONTFIX, DUPLICATE, WORKSFORME
}
