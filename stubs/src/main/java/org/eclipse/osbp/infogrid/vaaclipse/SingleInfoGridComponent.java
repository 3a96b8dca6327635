// Stand-in for the platform's single info grid component (not served).
package org.eclipse.osbp.infogrid.vaaclipse;

import java.util.Collection;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;

import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Grid;

/**
 * A Vaadin grid over the DTOs put into its context as "inputdata"; selecting a row sends the first
 * of the "selectionEvnt" events with the row DTO's id.
 */
public class SingleInfoGridComponent extends CustomComponent {

	private static final long serialVersionUID = 1L;

	@Inject
	@Named("gridSourceId")
	private String gridSourceId;

	@Inject
	@Optional
	@Named("inputdata")
	private Collection<?> inputData;

	@Inject
	@Optional
	@Named("selectionEvnt")
	private Map<String, EventDispatcherEvent> selectionEvents;

	@Inject
	@Optional
	private IEventDispatcher eventDispatcher;

	private Grid grid;

	@PostConstruct
	public void init() {
		grid = new Grid();
		grid.setId(gridSourceId);
		grid.setSizeFull();
		grid.addSelectionListener(event -> sendSelection(grid.getSelectedRow()));
		setCompositionRoot(grid);
		refreshData();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void refreshData() {
		if (inputData == null || inputData.isEmpty()) {
			grid.setContainerDataSource(new BeanItemContainer<>(Object.class));
			return;
		}
		BeanItemContainer container = new BeanItemContainer(inputData.iterator().next().getClass());
		container.addAll(inputData);
		grid.setContainerDataSource(container);
	}

	@Override
	public void focus() {
		grid.focus();
	}

	private void sendSelection(Object dto) {
		if (dto == null || eventDispatcher == null || selectionEvents == null || selectionEvents.isEmpty()) {
			return;
		}
		EventDispatcherEvent evnt = selectionEvents.values().iterator().next();
		try {
			evnt.addItem(EventDispatcherEvent.EventDispatcherDataTag.ID, dto.getClass().getMethod("getId").invoke(dto));
		} catch (ReflectiveOperationException e) {
			return;
		}
		eventDispatcher.sendEvent(evnt);
	}
}
