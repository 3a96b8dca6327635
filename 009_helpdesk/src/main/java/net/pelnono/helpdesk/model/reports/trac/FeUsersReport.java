/*
 * Defines the FeUsers report, which renders as an HTML stream and reads its rows from one
 * FEUsersDatamart. Most members give fixed answers to BaseReport's settings hooks: a caption is
 * shown, there are no multi-rows, no parameters, no select-by-id, an empty persistence unit name
 * and no design file name. Building the view follows a set order: BaseReport lays out the parent,
 * then this object is registered as the focusable part, a generator work set is chosen, a toolbar
 * with a PDF download is attached, and last the filter is created.
 */
package net.pelnono.helpdesk.model.reports.trac;

import com.vaadin.data.Container;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import net.pelnono.app.common.actions.ReportToolbar;
import net.pelnono.helpdesk.trac.datamarts.FEUsersDatamart;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.osbp.ui.api.datamart.IDataMart;
import org.eclipse.osbp.ui.api.e4.IE4Focusable;
import org.eclipse.osbp.ui.api.report.IReportProvider;
import org.eclipse.osbp.ui.api.themes.IThemeResourceService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.xtext.reportdsl.common.AbstractReportBean;
import org.eclipse.osbp.xtext.reportdsl.common.BaseReport;
import org.eclipse.osbp.xtext.reportdsl.jvmmodel.ReportGeneratorWorkSet;

/**
 * The FeUsersReport report.
 * 
 */
public class FeUsersReport extends BaseReport implements IE4Focusable {
	/* generated content - do not change */
	
	public static class Bean extends AbstractReportBean {
		@Override
		protected BaseReport createReport() {
			// All three constructor arguments are null, so this instance has no parent layout,
			// context or application model when it is created.
			return new FeUsersReport(null, null, null);
		}

	}
	
		
	@Inject
	private IEventBroker eventBroker;
	
	@Inject
	private IPresentationEngine renderingEngine;
	
	@Inject
	private IThemeResourceService themeResourceService;
		
	@Override
	protected IReportProvider.Rendering getRenderingAs() {
		return IReportProvider.Rendering.HTML_STREAM;
	}
	
	@Override
	protected String getReportName() {
		return "FeUsers";
	}
	
	@Override
	protected int getNumMultiRows() {
		return 0;
	}
	
	@Override
	protected boolean isShowCaption() {
		return true;
	}
	@Override
	protected String getPersistenceUnitName() {
		return "";
	}
	
	@Override
	protected boolean isParametrized() {
		return false;
	}
	
	@Override
	protected Map<String, IDataMart> getDatamartInstanceMap(IUser user) {
		Map<String, IDataMart> datamartInstanceMap = new HashMap<>();		
		FEUsersDatamart fEUsersDatamart = new FEUsersDatamart();
		fEUsersDatamart.setUser(user);
		// The datamart is new on every call and gets the user before it is stored, so each map
		// holds its own datamart.
		datamartInstanceMap.put("DataSet_FEUsers", fEUsersDatamart);
		return datamartInstanceMap;
	}
	
	@Override
	protected boolean getSelectById() {
		return false;
	}
	
	@Override
	protected String getReportDesignFilename() {
		return null;
	}
	@Inject
	public FeUsersReport(VerticalLayout parent, IEclipseContext context, MApplication app) {
		super(parent, context, app);
	}

	@Override
	public void applyBeanFilter(Container.Filter filter) {
	}

	@Override
	public void applyBeanDto(Object subDto) {
	}

	/* generated content - do not change */
	
	private ArrayList<String> staticData = new ArrayList<String>() {
		
	};
	/**
	 * Stays null until createView runs, because that is the only place it is assigned.
	 */
	private ReportToolbar toolbarClass;

	/**
	 * just a fake implementation, that should be filled with live data
	 */
	@Override
	public List<String> getStaticData() {
		// The same list instance is returned on every call, and this class never adds entries to
		// it.
		return staticData;
	}
	
	@Override
	public void createView(VerticalLayout parent) {
		super.createView(parent);
		// register this view as the focusable part in the context
    	getContext().set(IE4Focusable.class, this);
		// select proper work set for you
		this.workset = new ReportGeneratorWorkSet();

		
    	toolbarClass = new ReportToolbar();
    	// A fresh random UUID string is generated for each toolbar, so repeated createView calls
    	// never pass the same value.
    	toolbarClass.createToolbar(getContext(), renderingEngine, themeResourceService, UUID.randomUUID().toString());
    	addPDFDownload(toolbarClass);
		
    	createFilter();
	
	}
}
