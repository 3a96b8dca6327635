// Stand-in for the platform's report view base class (not served).
package org.eclipse.osbp.xtext.reportdsl.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.report.IReportProvider;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.xtext.action.ReportActionEnum;
import org.eclipse.osbp.utils.vaadin.ViewLayoutManager;
import org.eclipse.osbp.vaaclipse.host.HostPrinter;
import org.eclipse.osbp.xtext.action.common.IToolbarAction;
import org.eclipse.osbp.xtext.datamart.common.DatamartFilterGenerator;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCell;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedCellSet;
import org.eclipse.osbp.xtext.datamart.common.olap.DerivedPosition;
import org.eclipse.osbp.xtext.reportdsl.jvmmodel.ReportGeneratorWorkSet;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.vaadin.data.Container;
import com.vaadin.server.Page;
import com.vaadin.server.StreamResource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

/**
 * A plain report renderer: the rows of the report's datamarts as tables, shown as HTML in the view and
 * given as PDF when the report's toolbar asks for the download or prints it on the server's printer. Id
 * columns ("__...__") are left out.
 */
public abstract class BaseReport extends AbstractHybridVaaclipseView implements IEventDispatcher.Receiver {

	protected ReportGeneratorWorkSet workset;
	private Label content;
	private String toolbarUuid;
	private ViewLayoutManager layoutManager;
	private Map<String, IDataMart> datamarts;
	private final List<DatamartFilterGenerator> filterGenerators = new ArrayList<>();
	private boolean receiving;

	public BaseReport(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	/**
	 * This stub never reads getRenderingAs or getReportDesignFilename, so its output is always the
	 * plain HTML or PDF tables, whereas the platform's report view renders the design that the
	 * subclass names.
	 */
	protected abstract IReportProvider.Rendering getRenderingAs();

	protected abstract String getReportName();

	protected abstract int getNumMultiRows();

	protected abstract boolean isShowCaption();

	protected abstract String getPersistenceUnitName();

	protected abstract boolean isParametrized();

	protected abstract Map<String, IDataMart> getDatamartInstanceMap(IUser user);

	protected abstract boolean getSelectById();

	protected abstract String getReportDesignFilename();

	public abstract void applyBeanFilter(Container.Filter filter);

	public abstract void applyBeanDto(Object dto);

	public abstract List<String> getStaticData();

	@Override
	public void createView(VerticalLayout parent) {
		content = new Label("", ContentMode.HTML);
		layoutManager = new ViewLayoutManager();
		layoutManager.init(parent);
		layoutManager.getDataArea().addComponent(content);
	}

	@Override
	public void createComponents() {
		if (content != null) {
			content.setValue(renderHtml());
		}
	}

	/**
	 * Keeps the report's datamarts and a filter generator for each: its select fields go above the data
	 * area, and selections in other views (id filters) narrow the rows; either renders the report again.
	 */
	protected void createFilter() {
		datamarts = getDatamartInstanceMap(getUser());
		for (IDataMart datamart : datamarts.values()) {
			DatamartFilterGenerator generator = new DatamartFilterGenerator(datamart, getContext(), isShowCaption(),
					getNumMultiRows());
			generator.addFilterChangeListener(filter -> createComponents());
			if (layoutManager != null) {
				generator.createUIFilters(layoutManager);
			}
			filterGenerators.add(generator);
		}
		receiveEvents();
	}

	private void receiveEvents() {
		IEventDispatcher dispatcher = getContext() == null ? null : getContext().get(IEventDispatcher.class);
		if (dispatcher != null && !receiving) {
			dispatcher.addEventReceiver(this);
			receiving = true;
		}
	}

	/** Lets the report's toolbar download the report as PDF or print it. */
	protected void addPDFDownload(IToolbarAction toolbar) {
		toolbarUuid = (String) getContext().get("TOOLBAR_UUID");
		receiveEvents();
	}

	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		MPerspective perspective = getContext() == null ? null : getContext().get(MPerspective.class);
		if (event.getCommand() == EventDispatcherEvent.EventDispatcherCommand.SELECT
				&& (event.getPerspective() == null || event.getPerspective().equals(perspective))) {
			boolean changed = false;
			for (DatamartFilterGenerator generator : filterGenerators) {
				changed |= generator.selectItem(event, getSelectById());
			}
			if (changed) {
				createComponents();
			}
		}
		if (event.getCommand() != EventDispatcherEvent.EventDispatcherCommand.ACTION || toolbarUuid == null
				|| !toolbarUuid.equals(event.getTopic())) {
			return;
		}
		Object button = event.getData().get(EventDispatcherEvent.EventDispatcherDataTag.BUTTON_ID);
		if (button == ReportActionEnum.REPORT_ACTION_DOWNLOAD_PDF) {
			byte[] pdf = renderPdf();
			StreamResource resource = new StreamResource(() -> new ByteArrayInputStream(pdf), getReportName() + ".pdf");
			resource.setMIMEType("application/pdf");
			Page.getCurrent().open(resource, "_blank", false);
		} else if (button == ReportActionEnum.REPORT_ACTION_PRINT_ON_SERVER_PDF) {
			try {
				File printout = HostPrinter.print(getReportName(), renderPdf());
				if (Page.getCurrent() != null) {
					Notification.show(getReportName() + " printed", printout.getAbsolutePath(),
							Notification.Type.HUMANIZED_MESSAGE);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(getReportName() + " not printed", e);
			}
		}
	}

	private IUser getUser() {
		return getContext() == null ? null : getContext().get(IUser.class);
	}

	private String caption(String column, IUser user) {
		IDSLMetadataService metadata = getContext() == null ? null : getContext().get(IDSLMetadataService.class);
		return metadata == null || user == null ? column : metadata.translate(user.getLocale().toLanguageTag(), column);
	}

	/** Per datamart: the header and the rows of its visible columns. */
	public List<List<List<String>>> renderTables(IUser user) {
		List<List<List<String>>> tables = new ArrayList<>();
		for (IDataMart datamart : (datamarts != null ? datamarts : getDatamartInstanceMap(user)).values()) {
			datamart.setUser(user);
			DerivedCellSet cellSet = (DerivedCellSet) datamart.getResults();
			List<List<String>> table = new ArrayList<>();
			if (cellSet != null) {
				List<Integer> columns = new ArrayList<>();
				List<String> header = new ArrayList<>();
				List<DerivedPosition> positions = cellSet.getAxes().get(0).getPositions();
				for (int i = 0; i < positions.size(); i++) {
					String name = positions.get(i).getMembers().get(0).getCaption();
					if (!name.startsWith("__")) {
						columns.add(i);
						header.add(isShowCaption() ? caption(name, user) : name);
					}
				}
				table.add(header);
				for (int row = 0; row < cellSet.getAxes().get(1).getPositionCount(); row++) {
					List<String> cells = new ArrayList<>();
					for (int column : columns) {
						DerivedCell cell = cellSet.getCell(Arrays.asList(column, row));
						cells.add(cell == null ? "" : cell.getFormattedValue());
					}
					table.add(cells);
				}
			}
			tables.add(table);
		}
		return tables;
	}

	public String renderHtml() {
		return renderHtml(getUser());
	}

	public String renderHtml(IUser user) {
		StringBuilder html = new StringBuilder("<h2>").append(escape(getReportName())).append("</h2>");
		for (List<List<String>> table : renderTables(user)) {
			html.append("<table class=\"report\">");
			for (int row = 0; row < table.size(); row++) {
				html.append("<tr>");
				for (String cell : table.get(row)) {
					String tag = row == 0 ? "th" : "td";
					html.append('<').append(tag).append('>').append(escape(cell)).append("</").append(tag).append('>');
				}
				html.append("</tr>");
			}
			html.append("</table>");
		}
		return html.toString();
	}

	public byte[] renderPdf() {
		return renderPdf(getUser());
	}

	public byte[] renderPdf(IUser user) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document();
		try {
			PdfWriter.getInstance(document, out);
			document.open();
			document.add(new Paragraph(getReportName()));
			for (List<List<String>> table : renderTables(user)) {
				if (table.isEmpty() || table.get(0).isEmpty()) {
					continue;
				}
				PdfPTable pdfTable = new PdfPTable(table.get(0).size());
				pdfTable.setHeaderRows(1);
				for (List<String> row : table) {
					for (String cell : row) {
						pdfTable.addCell(cell);
					}
				}
				document.add(pdfTable);
			}
		} catch (DocumentException e) {
			throw new IllegalStateException(getReportName(), e);
		} finally {
			document.close();
		}
		return out.toByteArray();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
