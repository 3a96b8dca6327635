// Stand-in for the platform's org.eclipse.osbp.xtext.action.DialogActionEnum (not served).
package org.eclipse.osbp.xtext.action;

/** The dialog commands a toolbar button sends as BUTTON_ID. */
public enum DialogActionEnum {
	DIALOG_ACTION_NEW, DIALOG_ACTION_SAVE, DIALOG_ACTION_SAVE_AND_NEW, DIALOG_ACTION_SAVE_AS_NEW, DIALOG_ACTION_SAVE_AND_ASK, DIALOG_ACTION_DELETE, DIALOG_ACTION_CANCEL
}
