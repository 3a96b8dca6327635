// Stand-in for the ECView model factory (not served).
package org.eclipse.osbp.ecview.extension.model;

import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel.ECViewObject;

public interface YECviewFactory {
	YECviewFactory eINSTANCE = new YECviewFactory() {
	};

	default YRichTextArea createYRichTextArea() {
		class Impl extends ECViewObject implements YRichTextArea {
		}
		return new Impl();
	}
}
