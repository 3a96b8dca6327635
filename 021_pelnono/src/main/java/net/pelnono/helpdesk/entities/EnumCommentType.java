/*
 * Four comment kinds, from COMMENT to RELEASENOTE, as plain constants.
 */
package net.pelnono.helpdesk.entities;

public enum EnumCommentType {

	COMMENT, SYSTEMINFO, STEPTOREPRODUCE, RELEASENOTE
}
