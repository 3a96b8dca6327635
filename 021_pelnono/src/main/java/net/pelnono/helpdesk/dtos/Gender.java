/*
 * Three constants, Female, Male and Indifferent, with no other members.
 */
package net.pelnono.helpdesk.dtos;

public enum Gender { 
	Female,
    
	Male,
    
	Indifferent,
    
}
