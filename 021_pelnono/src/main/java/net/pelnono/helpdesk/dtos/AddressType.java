package net.pelnono.helpdesk.dtos;

/**
 * net.pelnono.helpdesk.dtos.AddressType.
 * This enumeration is generated from enum AddressType containing data type declaration.
 */
public enum AddressType {
	/**
	 * Values are matched by name and ordinal, so new entries belong at the end and existing ones
	 * keep their place.
	 */
	CUSTOMER,
	SUPPLIER,
	OTHER,
	NN3,
	NN4,
	NN5,
	NN6,
	NN7,
	NN8,
	NN9,
}
