// Stand-in for the platform's OptionDialog (not served): a Vaadin window with option buttons.
package org.eclipse.osbp.vaadin.optiondialog;

import java.util.LinkedHashMap;
import java.util.Map;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

public class OptionDialog extends Window {

	public enum OptionsAlign {
		LEFT, CENTER, RIGHT
	}

	/** Gives the dialog's content and handles the chosen option. */
	public interface ComponentProvider {
		Component getComponent(OptionDialog optionDialog);

		void optionSelected(OptionDialog optionDialog, int optionId);

		void setMessage(String message);
	}

	private final Map<Integer, Button> buttons = new LinkedHashMap<>();
	private final HorizontalLayout buttonBar = new HorizontalLayout();
	private ComponentProvider componentProvider;
	private OptionsAlign align = OptionsAlign.RIGHT;
	private float buttonWidth = -1;
	private Sizeable.Unit buttonWidthUnit = Sizeable.Unit.PIXELS;

	public OptionDialog() {
		buttonBar.setSpacing(true);
	}

	public void setComponentProvider(ComponentProvider componentProvider) {
		this.componentProvider = componentProvider;
	}

	public void setOptionButtonsAlignment(OptionsAlign align) {
		this.align = align;
	}

	public void setOptionButtonsWidth(float width, Sizeable.Unit unit) {
		this.buttonWidth = width;
		this.buttonWidthUnit = unit;
		for (Button b : buttons.values()) {
			b.setWidth(width, unit);
		}
	}

	public void addOption(int optionId, String caption) {
		Button b = new Button(caption, e -> {
			if (componentProvider != null) {
				componentProvider.optionSelected(this, optionId);
			}
		});
		b.setWidth(buttonWidth, buttonWidthUnit);
		buttons.put(optionId, b);
		buttonBar.addComponent(b);
	}

	public Button getOptionButton(int optionId) {
		return buttons.get(optionId);
	}

	/** Builds the content from the provider and shows the dialog in the UI. */
	public void open(UI ui) {
		VerticalLayout root = new VerticalLayout();
		root.setSizeFull();
		root.setMargin(true);
		root.setSpacing(true);
		if (componentProvider != null) {
			Component content = componentProvider.getComponent(this);
			content.setSizeFull(); // the content fills the dialog above the option buttons
			root.addComponent(content);
			root.setExpandRatio(content, 1);
		}
		root.addComponent(buttonBar);
		root.setComponentAlignment(buttonBar, align == OptionsAlign.LEFT ? Alignment.BOTTOM_LEFT
				: align == OptionsAlign.CENTER ? Alignment.BOTTOM_CENTER : Alignment.BOTTOM_RIGHT);
		setContent(root);
		ui.addWindow(this);
	}
}
