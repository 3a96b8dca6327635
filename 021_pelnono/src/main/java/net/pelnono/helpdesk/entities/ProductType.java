package net.pelnono.helpdesk.entities;

/**
 * @generated
 */
public enum ProductType {
	/**
	 * @generated
	 */
	FACTORY,
	/**
	 * @generated
	 */
	APPLICATION,
	/**
	 * @generated
	 */
	EXTENSION,
	/**
	 * @generated
	 */
	ADDON

}
