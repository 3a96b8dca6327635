package net.pelnono.helpdesk.entities;

/**
 * Constants are ordered, so inserting or reordering them shifts the ordinal of every later one
 * wherever ordinals are stored.
 */
public enum AddressType {
	CUSTOMER,
	SUPPLIER,
	OTHER,
	NN3,
	NN4,
	NN5,
	NN6,
	NN7,
	NN8,
	NN9
}
