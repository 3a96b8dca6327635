package net.pelnono.helpdesk.dtos;

	/**
	* This dto enum represents the mapping enum for {@link ProductType}.
  	* 
	*/
	@SuppressWarnings("restriction")
	
	
	public enum ProductType {
/**
 * Constants are compared and persisted by identity, so renaming one changes stored data.
 */
FACTORY,	
APPLICATION,	
EXTENSION,	
ADDON}
