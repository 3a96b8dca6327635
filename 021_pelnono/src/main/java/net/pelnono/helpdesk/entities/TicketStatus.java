/*
 * Declares four status constants in order, from REPORTED to CLOSED.
 */
package net.pelnono.helpdesk.entities;

public enum TicketStatus {
  REPORTED, ASSIGNED, ACCEPTED, CLOSED
}
