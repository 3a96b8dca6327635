// Stand-in for the platform's single info grid component (not served).
package org.eclipse.osbp.infogrid.vaaclipse;

import java.util.Collection;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.eclipse.osbp.vaaclipse.host.Workbench;

import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Grid;

/**
 * A Vaadin grid over the DTOs put into its context as "inputdata" (else the stored DTOs of its
 * entity); selecting a row sends the first of the "selectionEvnt" events with the row DTO's id.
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
		Collection<?> rows = inputData == null || inputData.isEmpty() ? storedRows() : inputData;
		if (rows == null || rows.isEmpty()) {
			grid.setContainerDataSource(new BeanItemContainer<>(Object.class));
			return;
		}
		BeanItemContainer container = new BeanItemContainer(rows.iterator().next().getClass());
		container.addAll(rows);
		grid.setContainerDataSource(container);
	}

	/**
	 * Without input the grid shows every stored DTO of the entity its first selection event names
	 * ("...entities.Company.id" shows the "...dtos.CompanyDto" of the DTO service).
	 */
	private Collection<?> storedRows() {
		if (selectionEvents == null || selectionEvents.isEmpty()) {
			return null;
		}
		String entity = selectionEvents.keySet().iterator().next();
		entity = entity.substring(0, entity.lastIndexOf('.'));
		String dtoName = entity.replace(".entities.", ".dtos.") + "Dto";
		Workbench workbench = Workbench.getDefault();
		Class<?> dtoClass = null;
		try {
			dtoClass = workbench != null ? workbench.loadClass(dtoName) : Class.forName(dtoName);
		} catch (ClassNotFoundException e) {
			return null;
		}
		IDTOService<?> service = dtoClass == null ? null : DtoServiceAccess.getService(dtoClass);
		return service == null ? null : service.find(new Query());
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
