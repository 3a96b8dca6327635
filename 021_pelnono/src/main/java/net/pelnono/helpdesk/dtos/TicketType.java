/*
 * Six kinds of ticket, declared from DEFECT through RELEASEMANAGEMENT.
 */
package net.pelnono.helpdesk.dtos;

public enum TicketType {

	DEFECT, ENHANCEMENT, TASK, QUESTION, INFORMATION, RELEASEMANAGEMENT;
}
