// Stand-in for the platform's hybrid e4/Vaadin view base class (not served).
package org.eclipse.osbp.osgi.hybrid.api;

import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.osbp.dsl.common.datatypes.IDto;

import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

/**
 * An e4 part that renders into the Vaadin layout the host made for it: initView builds the view
 * (createView) and then its data (createComponents); renderData rebuilds the data.
 */
public abstract class AbstractHybridVaaclipseView {

	private final VerticalLayout parent;
	private final IEclipseContext context;
	private final MApplication app;

	public AbstractHybridVaaclipseView(VerticalLayout parent, IEclipseContext context, MApplication app) {
		this.parent = parent;
		this.context = context;
		this.app = app;
	}

	public abstract void createView(VerticalLayout parent);

	public abstract void createComponents();

	public void initView() {
		createView(parent);
		renderData();
	}

	public void renderData() {
		createComponents();
	}

	public void destroyView() {
		parent.removeAllComponents();
	}

	public VerticalLayout getParent() {
		return parent;
	}

	public IEclipseContext getContext() {
		return context;
	}

	public MApplication getApplication() {
		return app;
	}

	public MPart getPart() {
		return context.get(MPart.class);
	}

	/** A value the host put into the part's transient data (e.g. the BPM task that opened it). */
	public Object getTransientDataVariable(String key) {
		MPart part = getPart();
		return part == null ? null : part.getTransientData().get(key);
	}

	/** The DTO class the opening task works on, null outside a task. */
	public Class<?> getTaskOperativeDtoClass() {
		return (Class<?>) getTransientDataVariable("taskOperativeDtoClass");
	}

	public String getTaskOperativeDtoFqn() {
		Class<?> dtoClass = getTaskOperativeDtoClass();
		return dtoClass == null ? null : dtoClass.getName();
	}

	/** The DTOs the opening task hands to the view, null outside a task. */
	@SuppressWarnings("unchecked")
	public List<IDto> getTaskInitialOperativeDtos() {
		return (List<IDto>) getTransientDataVariable("taskInitialOperativeDtos");
	}

	/** Shows the message instead of the data the user may not see. */
	public void promptSecurityMessage(String message, ComponentContainer area) {
		area.removeAllComponents();
		Label label = new Label(message);
		label.addStyleName("os-security-message");
		area.addComponent(label);
	}
}
