/*
 * Five ticket priority levels, declared from BLOCKER down to TRIVIAL.
 */
package net.pelnono.helpdesk.dtos;

public enum TicketPriority {

	BLOCKER, CRITICAL, MAJOR, MINOR, TRIVIAL;
}
