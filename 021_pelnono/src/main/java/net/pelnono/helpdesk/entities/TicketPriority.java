/*
 * Five ticket priority levels, declared from BLOCKER down to TRIVIAL, so ordinal() follows that
 * order.
 */
package net.pelnono.helpdesk.entities;

public enum TicketPriority {
	BLOCKER, 
	CRITICAL, 
	MAJOR, 
	MINOR, 
	TRIVIAL;
}
