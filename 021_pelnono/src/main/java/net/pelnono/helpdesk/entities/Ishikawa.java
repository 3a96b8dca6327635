/*
 * Eight Ishikawa cause categories, MACHINE through MAINTENANCE, as plain constants.
 */
package net.pelnono.helpdesk.entities;

public enum Ishikawa {

	MACHINE, METHOD, MATERIAL, MANPOWER, MEASUREMENT, MILIEU, MANAGEMENT, MAINTENANCE
}
