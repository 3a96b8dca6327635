/*
 * Two plain constants, VALUE1 and VALUE2, with no fields or methods.
 */
package net.pelnono.helpdesk.entities;

public enum Enum1 {
	VALUE1, VALUE2;
}
