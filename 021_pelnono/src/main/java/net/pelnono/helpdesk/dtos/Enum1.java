/*
 * Two constants, VALUE1 and VALUE2, with no fields or behaviour.
 */
package net.pelnono.helpdesk.dtos;

public enum Enum1 { 
	VALUE1,
    
	VALUE2
 }
