/*
 * Tests the design mode toggle and the designer undo and redo handlers, each created by dependency
 * injection from one Eclipse context. setUp registers an application, a modeling context, a UI
 * whose init does nothing, a WidgetDesignService whose listener records event types in events, and
 * an EModelService proxy. The toggle test checks the modeling context flag, the menu item's
 * selection, the UI style name and the recorded events. The undo test checks that undo is offered
 * only in design mode and that redo becomes available only after an undo.
 */
package net.pelnono.vaaclipse.designer.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pelnono.vaaclipse.designer.ecview.WidgetDesignService;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.osbp.runtime.designer.api.IDesignerService;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.api.ModelingContext;
import org.junit.Before;
import org.junit.Test;

import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;

public class DesignModeHandlersTest {

	private IEclipseContext context;
	private IModelingContext modelingContext;
	private UI ui;
	private final List<IDesignerService.EventType> events = new ArrayList<>();

	@Before
	public void setUp() {
		context = EclipseContextFactory.create();
		MApplication application = MApplicationFactory.INSTANCE.createApplication();
		application.setContext(context);
		modelingContext = new ModelingContext();
		ui = new UI() {
			@Override
			protected void init(VaadinRequest request) {
			}
		};
		WidgetDesignService designerService = new WidgetDesignService();
		// Each designer event's type is appended in order, so the test can assert ENABLED followed
		// by DISABLED.
		designerService.addListener(e -> events.add(e.getType()));
		context.set(MApplication.class, application);
		context.set(IModelingContext.class, modelingContext);
		context.set(IDesignerService.class, designerService);
		context.set(UI.class, ui);
		// The proxy answers every EModelService call with an empty list, so any model search finds
		// nothing; only methods whose return type accepts a List can be called on it.
		context.set(EModelService.class, (EModelService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { EModelService.class }, (p, m, a) -> Collections.emptyList()));
	}

	@Test
	public void designModeSwitchesOnAndOff() {
		DesignModeHandler handler = ContextInjectionFactory.make(DesignModeHandler.class, context);
		MHandledMenuItem item = MMenuFactory.INSTANCE.createHandledMenuItem();
		assertTrue(handler.canExecute());

		// The first call switches design mode on, and the flag, the item's selection and the
		// o-designer-active style all change with it.
		handler.execute(item);
		assertTrue(modelingContext.isDesignMode());
		assertTrue(item.isSelected());
		assertTrue(ui.getStyleName().contains("o-designer-active"));

		// The second call switches it off again, and the events list then holds exactly one event
		// for each switch.
		handler.execute(item);
		assertFalse(modelingContext.isDesignMode());
		assertFalse(ui.getStyleName().contains("o-designer-active"));
		assertEquals(java.util.Arrays.asList(IDesignerService.EventType.ENABLED, IDesignerService.EventType.DISABLED),
				events);
	}

	@Test
	public void undoAndRedoOnlyInDesignMode() {
		int[] value = { 0 };
		// The command sets value[0] to 1 on execute and back to 0 on undo, so the array shows
		// whether it was last done or undone; prepare returns true so that the stack accepts and
		// executes it.
		modelingContext.getCommandStack().execute(new AbstractCommand() {
			@Override
			protected boolean prepare() {
				return true;
			}

			@Override
			public void execute() {
				value[0] = 1;
			}

			@Override
			public void undo() {
				value[0] = 0;
			}

			@Override
			public void redo() {
				execute();
			}
		});
		DesignerUndoHandler undo = ContextInjectionFactory.make(DesignerUndoHandler.class, context);
		DesignerRedoHandler redo = ContextInjectionFactory.make(DesignerRedoHandler.class, context);
		// Design mode is still off, so undo is refused even though the stack holds a command.
		assertFalse(undo.canExecute());

		modelingContext.setDesignMode(true);
		assertTrue(undo.canExecute());
		// Nothing has been undone yet, so there is nothing to redo.
		assertFalse(redo.canExecute());
		// The handlers are called with a null item; the undo sets value back to 0 and makes redo
		// available.
		undo.execute(null);
		assertEquals(0, value[0]);
		assertTrue(redo.canExecute());
		redo.execute(null);
		assertEquals(1, value[0]);
	}
}
