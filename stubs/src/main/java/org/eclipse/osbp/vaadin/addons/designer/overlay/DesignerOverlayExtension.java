// Stand-in for the designer overlay extension (not served): the overlay's state and its listeners.
package org.eclipse.osbp.vaadin.addons.designer.overlay;

import java.util.EventObject;

import org.eclipse.osbp.vaadin.addons.designer.overlay.client.widgets.AlignmentInfo;

import com.vaadin.server.AbstractExtension;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.util.ReflectTools;

/**
 * Design-mode overlay of a component: it offers the actions switched on by the setters and tells
 * the listeners which action the user took. There is no client side: the host offers the actions the
 * overlay supports and fires them.
 */
public class DesignerOverlayExtension extends AbstractExtension {

	private boolean supportsAdd;
	private boolean supportsAlignments;
	private boolean supportsEditable;
	private boolean supportsMargins;
	private boolean supportsPropertiesDialog;
	private boolean supportsRemove;
	private boolean supportsSpacing;

	public static DesignerOverlayExtension create(Component component) {
		DesignerOverlayExtension overlay = new DesignerOverlayExtension();
		overlay.extend((com.vaadin.server.AbstractClientConnector) component);
		return overlay;
	}

	public void setIcon(Resource icon) {
		setResource("icon", icon);
	}

	public void setSupportsAdd(boolean value) {
		supportsAdd = value;
		markAsDirty();
	}

	public void setSupportsAlignments(boolean value) {
		supportsAlignments = value;
		markAsDirty();
	}

	public void setSupportsEditable(boolean value) {
		supportsEditable = value;
		markAsDirty();
	}

	public void setSupportsMargins(boolean value) {
		supportsMargins = value;
		markAsDirty();
	}

	public void setSupportsPropertiesDialog(boolean value) {
		supportsPropertiesDialog = value;
		markAsDirty();
	}

	public void setSupportsRemove(boolean value) {
		supportsRemove = value;
		markAsDirty();
	}

	public void setSupportsSpacing(boolean value) {
		supportsSpacing = value;
		markAsDirty();
	}

	/** Whether the overlay offers the action of the event's kind (its client shows the action). */
	public boolean supports(Class<? extends OverlayEvent> action) {
		return action == AddChildEvent.class ? supportsAdd
				: action == AlignmentChangedEvent.class ? supportsAlignments
						: action == SwitchEditableEvent.class ? supportsEditable
								: action == SwitchMarginEvent.class ? supportsMargins
										: action == ShowPropertiesEvent.class ? supportsPropertiesDialog
												: action == RemoveChildEvent.class ? supportsRemove
														: action == SwitchSpacingEvent.class && supportsSpacing;
	}

	/** The user took an action on the overlay's client side: the listeners of its kind are told. */
	public void fire(OverlayEvent event) {
		fireEvent(event);
	}

	/** The overlay's event; the source is the extension. */
	public static class OverlayEvent extends EventObject {
		public OverlayEvent(DesignerOverlayExtension source) {
			super(source);
		}
	}

	public static class AlignmentChangedEvent extends OverlayEvent {
		private final AlignmentInfo alignment;

		public AlignmentChangedEvent(DesignerOverlayExtension source, AlignmentInfo alignment) {
			super(source);
			this.alignment = alignment;
		}

		public AlignmentInfo getAlignment() {
			return alignment;
		}
	}

	public static class AddChildEvent extends OverlayEvent {
		public AddChildEvent(DesignerOverlayExtension source) {
			super(source);
		}
	}

	public static class RemoveChildEvent extends OverlayEvent {
		public RemoveChildEvent(DesignerOverlayExtension source) {
			super(source);
		}
	}

	public static class ShowPropertiesEvent extends OverlayEvent {
		public ShowPropertiesEvent(DesignerOverlayExtension source) {
			super(source);
		}
	}

	public static class SwitchEditableEvent extends OverlayEvent {
		public SwitchEditableEvent(DesignerOverlayExtension source) {
			super(source);
		}
	}

	public static class SwitchMarginEvent extends OverlayEvent {
		public SwitchMarginEvent(DesignerOverlayExtension source) {
			super(source);
		}
	}

	public static class SwitchSpacingEvent extends OverlayEvent {
		public SwitchSpacingEvent(DesignerOverlayExtension source) {
			super(source);
		}
	}

	public interface AddChildListener {
		void addChild(AddChildEvent event);
	}

	public void addAddChildListener(AddChildListener listener) {
		addListener(AddChildEvent.class, listener, ReflectTools.findMethod(AddChildListener.class, "addChild", AddChildEvent.class));
	}

	public interface AlignmentChangedListener {
		void alignmentChanged(AlignmentChangedEvent event);
	}

	public void addAlignmentChangedListener(AlignmentChangedListener listener) {
		addListener(AlignmentChangedEvent.class, listener, ReflectTools.findMethod(AlignmentChangedListener.class, "alignmentChanged", AlignmentChangedEvent.class));
	}

	public interface RemoveChildListener {
		void removeChild(RemoveChildEvent event);
	}

	public void addRemoveChildListener(RemoveChildListener listener) {
		addListener(RemoveChildEvent.class, listener, ReflectTools.findMethod(RemoveChildListener.class, "removeChild", RemoveChildEvent.class));
	}

	public interface ShowPropertiesListener {
		void showProperties(ShowPropertiesEvent event);
	}

	public void addShowPropertiesListener(ShowPropertiesListener listener) {
		addListener(ShowPropertiesEvent.class, listener, ReflectTools.findMethod(ShowPropertiesListener.class, "showProperties", ShowPropertiesEvent.class));
	}

	public interface SwitchEditableListener {
		void switchEditable(SwitchEditableEvent event);
	}

	public void addSwitchEditableListener(SwitchEditableListener listener) {
		addListener(SwitchEditableEvent.class, listener, ReflectTools.findMethod(SwitchEditableListener.class, "switchEditable", SwitchEditableEvent.class));
	}

	public interface SwitchMarginListener {
		void switchMargin(SwitchMarginEvent event);
	}

	public void addSwitchMarginListener(SwitchMarginListener listener) {
		addListener(SwitchMarginEvent.class, listener, ReflectTools.findMethod(SwitchMarginListener.class, "switchMargin", SwitchMarginEvent.class));
	}

	public interface SwitchSpacingListener {
		void switchSpacing(SwitchSpacingEvent event);
	}

	public void addSwitchSpacingListener(SwitchSpacingListener listener) {
		addListener(SwitchSpacingEvent.class, listener, ReflectTools.findMethod(SwitchSpacingListener.class, "switchSpacing", SwitchSpacingEvent.class));
	}
}
