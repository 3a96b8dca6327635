/*
 * Six ticket resolutions, declared from OPEN through WORKSFORME.
 */
package net.pelnono.helpdesk.dtos;

public enum TicketResolution {

	OPEN, FIXED, INVALID, WONTFIX, DUPLICATE, WORKSFORME;
}
