/*
 * OSGi declarative-services component, registered with a uikit property for the Vaadin
 * presentation, that installs a drop handler on a rendered layout widget. It chooses the handler
 * by the exact EClass of the layout's model element. It then casts the widget to the matching
 * drag-and-drop layout type before setting the handler. A widget of another type makes the cast
 * throw. Split panels receive a null handler, and an EClass with no branch leaves the widget
 * unchanged.
 */
package net.pelnono.vaadin.designer.ecview.dnd;

import com.vaadin.event.dd.DropHandler;

import fi.jasoft.dragdroplayouts.DDCssLayout;
import fi.jasoft.dragdroplayouts.DDFormLayout;
import fi.jasoft.dragdroplayouts.DDGridLayout;
import fi.jasoft.dragdroplayouts.DDHorizontalLayout;
import fi.jasoft.dragdroplayouts.DDHorizontalSplitPanel;
import fi.jasoft.dragdroplayouts.DDVerticalLayout;
import fi.jasoft.dragdroplayouts.DDVerticalSplitPanel;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.osbp.ecview.core.common.context.IViewContext;
import org.eclipse.osbp.ecview.core.common.dnd.IDropTargetStrategy;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.ExtensionModelPackage;
import org.eclipse.osbp.ecview.core.extension.model.extension.YSplitPanel;
import org.eclipse.osbp.vaadin.addons.absolutelayout.AbsoluteLayout;
import org.osgi.service.component.annotations.Component;

@Component(property = "uikit=http://osbp.eclipse.org/ecview/v1/presentation/vaadin")
public class DropTargetStrategy implements IDropTargetStrategy {

	@Override
	public void setupDropTarget(IViewContext context, Object layout,
			YLayout yLayout) {
		
		DropHandler handler;
		EClass eClass = yLayout.eClass();
		// EClasses are compared by identity, so a subclass of one of these layout classes matches
		// no branch.
		if (eClass == ExtensionModelPackage.Literals.YGRID_LAYOUT) {
			handler = new GridLayoutDropHandler(context);
			DDGridLayout temp = (DDGridLayout) layout;
			temp.setDropHandler(handler);

		} else if (eClass == ExtensionModelPackage.Literals.YVERTICAL_LAYOUT) {
			handler = new VerticalLayoutDropHandler(context);
			DDVerticalLayout temp = (DDVerticalLayout) layout;
			temp.setDropHandler(handler);

		} else if (eClass == ExtensionModelPackage.Literals.YHORIZONTAL_LAYOUT) {
			handler = new HorizontalLayoutDropHandler(context);
			DDHorizontalLayout temp = (DDHorizontalLayout) layout;
			temp.setDropHandler(handler);

		} else if (eClass == ExtensionModelPackage.Literals.YABSOLUTE_LAYOUT) {
			handler = new AbsoluteLayoutDropHandler(context);
			AbsoluteLayout temp = (AbsoluteLayout) layout;
			temp.setDropHandler(handler);

		} else if (eClass == ExtensionModelPackage.Literals.YFORM_LAYOUT) {
			handler = new FormLayoutDropHandler(context);
			DDFormLayout temp = (DDFormLayout) layout;
			temp.setDropHandler(handler);

		} else if (eClass == ExtensionModelPackage.Literals.YSPLIT_PANEL) {
			// The panel's orientation decides which split-panel widget type the layout is cast to;
			// both branches set the handler to null.
			YSplitPanel yPanel = (YSplitPanel) yLayout;
			if (yPanel.isVertical()) {
				handler = null;
				DDVerticalSplitPanel temp = (DDVerticalSplitPanel) layout;
				temp.setDropHandler(handler);
			} else {
				handler = null;
				DDHorizontalSplitPanel temp = (DDHorizontalSplitPanel) layout;
				temp.setDropHandler(handler);
			}
		} else if (eClass == ExtensionModelPackage.Literals.YCSS_LAYOUT) {
			// The handler receives the view context so it can look up its services itself.
			handler = new CssLayoutDropHandler(context);
			DDCssLayout temp = (DDCssLayout) layout;
			temp.setDropHandler(handler);

		} 
	}

}
