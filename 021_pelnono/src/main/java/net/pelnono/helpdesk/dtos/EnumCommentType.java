package net.pelnono.helpdesk.dtos;

/**
 * Comment kinds. Constant order determines each value's ordinal().
 */
public enum EnumCommentType { 
	/**
	 * default comment
	 */
	COMMENT,
    
	/**
	 * informations about the system
	 */
	SYSTEMINFO,
    
	/**
	 * detailed step list how to reproduce the defects
	 */
	STEPTOREPRODUCE,
    
	/**
	 * the Release Note
	 */
	RELEASENOTE,
    
}
