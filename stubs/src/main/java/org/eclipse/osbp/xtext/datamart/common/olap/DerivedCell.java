// Stand-in for the platform's cell of a derived cell set (not served).
package org.eclipse.osbp.xtext.datamart.common.olap;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The value at one coordinate of a cell set. */
public class DerivedCell {

	private final Object value;

	public DerivedCell(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	/** The value as text; a text kept as bytes (Base64 encoded, as the Helpdesk keeps descriptions, or not) as that text. */
	public String getFormattedValue() {
		if (value instanceof byte[]) {
			String text = new String((byte[]) value, StandardCharsets.UTF_8);
			try {
				return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(Base64.getDecoder().decode(text.trim())))
						.toString();
			} catch (IllegalArgumentException | CharacterCodingException e) {
				return text;
			}
		}
		return value == null ? "" : value.toString();
	}
}
