// Stand-in for the table renderer's toolbar export (the platform's renderer is not served).
package org.eclipse.osbp.vaaclipse.host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherCommand;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent.EventDispatcherDataTag;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.xtext.action.TableActionEnum;

import com.vaadin.data.Property;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomTable;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

/**
 * Answers the EXPORT_EXCEL action of an open part's toolbar (topic: the part context's TOOLBAR_UUID)
 * when the part's view holds tables: each table's column headers and the rows it shows (filtered,
 * without collapsed columns) go on a sheet of an XLS workbook that the page downloads.
 */
public class TableExport implements IEventDispatcher.Receiver {

	@Inject
	private IEclipseContext context;
	@Inject
	private MPart part;
	@Inject
	private VerticalLayout parent;
	@Inject
	private UI ui;
	@Inject
	private IEventDispatcher eventDispatcher;

	@PostConstruct
	void register() {
		if (context.getLocal("TOOLBAR_UUID") == null) {
			context.set("TOOLBAR_UUID", UUID.randomUUID().toString());
		}
		eventDispatcher.addEventReceiver(this);
	}

	@PreDestroy
	void unregister() {
		eventDispatcher.removeEventReceiver(this);
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		if (event.getCommand() != EventDispatcherCommand.ACTION
				|| !String.valueOf(context.getLocal("TOOLBAR_UUID")).equals(event.getTopic())
				|| event.getData().get(EventDispatcherDataTag.BUTTON_ID) != TableActionEnum.EXPORT_EXCEL) {
			return;
		}
		List<CustomTable> tables = new ArrayList<>();
		collectTables(parent, tables);
		if (tables.isEmpty()) {
			return;
		}
		byte[] xls = workbook(tables);
		String name = (part.getLabel() != null ? part.getLabel() : "export").replaceAll("[^\\w.-]+", "_") + ".xls";
		StreamResource resource = new StreamResource(() -> new ByteArrayInputStream(xls), name);
		resource.setMIMEType("application/vnd.ms-excel");
		resource.setCacheTime(0);
		ui.getPage().open(resource, "_blank", false);
	}

	private static void collectTables(Component component, List<CustomTable> tables) {
		if (component instanceof CustomTable) {
			tables.add((CustomTable) component);
		} else if (component instanceof HasComponents) {
			for (Component child : (HasComponents) component) {
				collectTables(child, tables);
			}
		}
	}

	private byte[] workbook(List<CustomTable> tables) {
		try (HSSFWorkbook workbook = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			CellStyle dateStyle = workbook.createCellStyle();
			dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd hh:mm"));
			for (CustomTable table : tables) {
				String title = table.getCaption() != null && !table.getCaption().isEmpty() ? table.getCaption()
						: part.getLabel() != null ? part.getLabel() : "Table";
				if (tables.size() > 1) {
					title = (workbook.getNumberOfSheets() + 1) + " " + title;
				}
				Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(title));
				List<Object> columns = new ArrayList<>();
				Row header = sheet.createRow(0);
				for (Object propertyId : table.getVisibleColumns()) {
					if (!table.isColumnCollapsed(propertyId)) {
						String caption = table.getColumnHeader(propertyId);
						header.createCell(columns.size()).setCellValue(
								caption == null || caption.isEmpty() ? String.valueOf(propertyId) : caption);
						columns.add(propertyId);
					}
				}
				for (Object itemId : table.getItemIds()) {
					Row row = sheet.createRow(sheet.getLastRowNum() + 1);
					for (int column = 0; column < columns.size(); column++) {
						Property<?> property = table.getContainerProperty(itemId, columns.get(column));
						setValue(row.createCell(column), property == null ? null : property.getValue(), dateStyle);
					}
				}
			}
			workbook.write(out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void setValue(Cell cell, Object value, CellStyle dateStyle) {
		if (value instanceof Number) {
			cell.setCellValue(((Number) value).doubleValue());
		} else if (value instanceof Date) {
			cell.setCellValue((Date) value);
			cell.setCellStyle(dateStyle);
		} else if (value instanceof Boolean) {
			cell.setCellValue((Boolean) value);
		} else if (value != null) {
			cell.setCellValue(value.toString());
		}
	}
}
