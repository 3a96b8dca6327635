/*
 * Occasion a template DTO is sent on; two constants in this order.
 */
package net.pelnono.helpdesk.dtos;

public enum EmailTemplateType {

	UserNotificationAccountEnabled, AdminNotificationEnableAccount;
}
