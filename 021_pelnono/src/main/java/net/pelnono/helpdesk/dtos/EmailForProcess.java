/*
 * Process a template DTO serves; its one constant is UserRegistration.
 */
package net.pelnono.helpdesk.dtos;

public enum EmailForProcess {

	UserRegistration;
}
