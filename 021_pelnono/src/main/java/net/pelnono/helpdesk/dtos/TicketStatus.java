/*
 * Four ticket status values, declared from REPORTED through CLOSED.
 */
package net.pelnono.helpdesk.dtos;

public enum TicketStatus {

	REPORTED, ASSIGNED, ACCEPTED, CLOSED;
}
