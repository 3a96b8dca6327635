// Stand-in for the platform's filter bar decorator of the filtering table (not served).
package org.eclipse.osbp.xtext.table.common;

import java.util.Locale;

import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;

/** Captions of the filter bar in the user's language and the delay before typed text filters. */
public class TableFilterDecorator {

	private final IDSLMetadataService dslMetadataService;
	private Locale locale;
	private int textChangeTimeout;

	public TableFilterDecorator(IDSLMetadataService dslMetadataService, Locale locale) {
		this.dslMetadataService = dslMetadataService;
		this.locale = locale;
	}

	public void setTextChangeTimeout(int textChangeTimeout) {
		this.textChangeTimeout = textChangeTimeout;
	}

	public int getTextChangeTimeout() {
		return textChangeTimeout;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String translate(String key) {
		return dslMetadataService == null ? key : dslMetadataService.translate(locale.toLanguageTag(), key);
	}
}
