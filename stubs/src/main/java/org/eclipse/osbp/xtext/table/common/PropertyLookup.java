// Stand-in for the platform's table column lookup (not served).
package org.eclipse.osbp.xtext.table.common;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;

/**
 * How one table column shows its values: header hidden or not, column collapsed at start, number or
 * date format, enum translation, and the resource, style and tooltip keyed by a cell value.
 */
public class PropertyLookup {

	private final IThemeResourceService themeResourceService;
	private final IDSLMetadataService dslMetadataService;
	private final IBlobService blobService;
	private Locale locale;
	private boolean hideLabel;
	private boolean collapseColumn;
	private String format;
	private Class<?> enumClass;
	private int blobResolution = -1;
	private final Map<String, String> resourceLookup = new HashMap<>();
	private final Map<String, String> styleLookup = new HashMap<>();
	private final Map<String, String> tooltipLookup = new HashMap<>();

	public PropertyLookup(IThemeResourceService themeResourceService, IDSLMetadataService dslMetadataService,
			IBlobService blobService, Locale locale) {
		this.themeResourceService = themeResourceService;
		this.dslMetadataService = dslMetadataService;
		this.blobService = blobService;
		this.locale = locale;
	}

	public PropertyLookup setHideLabel(boolean hideLabel) {
		this.hideLabel = hideLabel;
		return this;
	}

	public PropertyLookup setCollapseColumn(boolean collapseColumn) {
		this.collapseColumn = collapseColumn;
		return this;
	}

	public PropertyLookup setFormat(String format) {
		this.format = format;
		return this;
	}

	public PropertyLookup setEnum(boolean isEnum, Class<?> enumClass) {
		this.enumClass = isEnum ? enumClass : null;
		return this;
	}

	public PropertyLookup setBlob(boolean isBlob, int resolution) {
		this.blobResolution = isBlob ? resolution : -1;
		return this;
	}

	public PropertyLookup addResourceLookup(Object value, String resource) {
		resourceLookup.put(String.valueOf(value), resource);
		return this;
	}

	public PropertyLookup addStyleLookup(Object value, String style) {
		styleLookup.put(String.valueOf(value), style);
		return this;
	}

	public PropertyLookup addTooltipLookup(Object value, String tooltip) {
		tooltipLookup.put(String.valueOf(value), tooltip);
		return this;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public boolean isHideLabel() {
		return hideLabel;
	}

	public boolean isCollapseColumn() {
		return collapseColumn;
	}

	public boolean isBlob() {
		return blobResolution >= 0;
	}

	public String getStyle(Object value) {
		return value == null ? null : styleLookup.get(String.valueOf(value));
	}

	public String getTooltip(Object value) {
		String key = value == null ? null : tooltipLookup.get(String.valueOf(value));
		return key == null || dslMetadataService == null ? key : dslMetadataService.translate(locale.toLanguageTag(), key);
	}

	public String getResource(Object value) {
		return value == null ? null : resourceLookup.get(String.valueOf(value));
	}

	/** The cell text: the value in the column's format, an enum literal translated, else as it is. */
	public Object format(Object value) {
		if (value == null) {
			return null;
		}
		if (enumClass != null && dslMetadataService != null) {
			return dslMetadataService.translate(locale.toLanguageTag(), String.valueOf(value));
		}
		if (format != null && value instanceof Number) {
			return new DecimalFormat(format, DecimalFormatSymbols.getInstance(locale)).format(value);
		}
		if (format != null && value instanceof java.util.Date) {
			if ("SHORTDATESHORTTIME".equals(format)) {
				return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale).format(value);
			}
			return DateFormat.getDateInstance(DateFormat.SHORT, locale).format(value);
		}
		return value;
	}
}
