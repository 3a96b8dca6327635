/*
 * Registered as an OSGi component, this provider fills a perspective with a fixed template: a
 * horizontal main sash holding a left and a right vertical sash, each with one stack of two
 * labelled parts, followed by a placeholder that points at the shared designer area. The
 * placeholder's visibility follows the modeling context's design mode at layout time, and the
 * post-add hook does nothing.
 */
package net.pelnono.vaaclipse.designer.provider;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.osbp.vaaclipse.emf.api.perspective.IPerspectiveLayoutProvider;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.osgi.service.component.annotations.Component;

/**
 * The Class DefaultPerspectiveLayoutProvider.
 *
 */
@Component
public class DefaultPerspectiveLayoutProvider implements IPerspectiveLayoutProvider {

	/**
	 * Returns the same label whatever context is passed.
	 */
	@Override
	public String getDescription(IEclipseContext context) {
		return "Default template";
	}

	@Override
	public void layout(IEclipseContext context, MPerspective perspective) {
		// Window, model service and modeling context are all read from the given context; the
		// window scopes the area lookup below and the modeling context decides the placeholder's
		// visibility.
		MWindow window = context.getActive(MWindow.class);
		EModelService modelService = context.get(EModelService.class);
		IModelingContext modelingContext = context.get(IModelingContext.class);

		MPartSashContainer mainSash = MBasicFactory.INSTANCE.createPartSashContainer();
		// Every element id extends its parent's id, so a perspective id "p" yields "p.mainSash",
		// "p.mainSash.leftSash.stack" and "p.mainSash.leftSash.stack.part1", which keeps the ids
		// distinct per perspective.
		mainSash.setElementId(perspective.getElementId() + ".mainSash");
		// Horizontal, so the three children added at the end sit side by side in the order they
		// are added.
		mainSash.setHorizontal(true);
		perspective.getChildren().add(mainSash);

		MPartSashContainer leftSash = MBasicFactory.INSTANCE.createPartSashContainer();
		leftSash.setElementId(mainSash.getElementId() + ".leftSash");
		// The siblings carry container data 50, 50 and 40 (left, right, placeholder).
		leftSash.setContainerData("50");
		leftSash.setHorizontal(false);
		MPartStack leftStack = MBasicFactory.INSTANCE.createPartStack();
		leftStack.setElementId(leftSash.getElementId() + ".stack");
		leftSash.getChildren().add(leftStack);
		MPart leftStackPart1 = MBasicFactory.INSTANCE.createPart();
		leftStackPart1.setElementId(leftStack.getElementId() + ".part1");
		leftStackPart1.setLabel("Listpart");
		leftStack.getChildren().add(leftStackPart1);
		MPart leftStackPart2 = MBasicFactory.INSTANCE.createPart();
		leftStackPart2.setElementId(leftStack.getElementId() + ".part2");
		leftStackPart2.setLabel("Detail");
		leftStack.getChildren().add(leftStackPart2);

		MPartSashContainer rightSash = MBasicFactory.INSTANCE.createPartSashContainer();
		rightSash.setElementId(mainSash.getElementId() + ".rightSash");
		rightSash.setContainerData("50");
		rightSash.setHorizontal(false);
		MPartStack rightStack = MBasicFactory.INSTANCE.createPartStack();
		rightStack.setElementId(rightSash.getElementId() + ".stack");
		rightSash.getChildren().add(rightStack);
		MPart rightStackPart1 = MBasicFactory.INSTANCE.createPart();
		rightStackPart1.setElementId(rightStack.getElementId() + ".part1");
		rightStackPart1.setLabel("Detail Infos");
		rightStack.getChildren().add(rightStackPart1);
		MPart rightStackPart2 = MBasicFactory.INSTANCE.createPart();
		rightStackPart2.setElementId(rightStack.getElementId() + ".part2");
		rightStackPart2.setLabel("Other");
		rightStack.getChildren().add(rightStackPart2);

		MPlaceholder designerPH = MAdvancedFactory.INSTANCE.createPlaceholder();
		// The placeholder only references the designer area found in the active window rather than
		// owning it.
		MUIElement area = modelService.find("org.eclipse.osbp.model.area.designer", window);
		designerPH.setRef(area);
		designerPH.setContainerData("40");

		// set the visibility and to be rendered based on the design mode
		designerPH.setVisible(modelingContext.isDesignMode());
		// Visible and to-be-rendered are set from the same flag, so outside design mode the
		// placeholder is neither shown nor rendered.
		designerPH.setToBeRendered(modelingContext.isDesignMode());
		designerPH.getTags().add("designer:autoVisible");

		// Added in this order, the left sash comes first, then the right sash, then the designer
		// placeholder.
		mainSash.getChildren().add(leftSash);
		mainSash.getChildren().add(rightSash);
		mainSash.getChildren().add(designerPH);
	}

	/**
	 * No further setup is needed once the perspective has been added.
	 */
	@Override
	public void postAdded(IEclipseContext context, MPerspective perspective) {
		// do nothing
	}
}
