/*
 * Three gender constants, Female, Male and Indifferent, without fields or methods.
 */
package net.pelnono.helpdesk.entities;

public enum Gender {

	Female, Male, Indifferent;
}
