/*
 * Provides the Entity1 report view as a BaseReport that can also be registered as focusable in the
 * Eclipse 4 context. When the view is built, createView lets the base class set up first, then
 * registers the report, creates a fresh work set, builds a toolbar with a PDF download and finally
 * creates the filter. The other overrides give the base class fixed answers, such as HTML stream
 * rendering, the name "Entity1" and no parameters. Data comes from getDatamartInstanceMap, which
 * gives the base class one new EntitiesDatamart bound to the current user under a single dataset
 * key.
 */
package net.pelnono.helpdesk.reports;

import com.vaadin.data.Container;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import net.pelnono.app.common.actions.ReportToolbar;
import net.pelnono.helpdesk.datamarts.EntitiesDatamart;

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

public  class Entity1Report extends BaseReport implements IE4Focusable {
	
	

	@Inject private IEventBroker eventBroker;
		
		@Inject private IPresentationEngine renderingEngine;
		
		@Inject private IThemeResourceService themeResourceService;
		
		/**
		 * Bean builds its report with a null layout, context and application, so on this path the
		 * constructor receives none of the injected values.
		 */
		public static class Bean extends AbstractReportBean {

			@Override
			protected BaseReport createReport() {
				return new Entity1Report(null,null, null);
			}
		}

		
		private ReportToolbar toolbarClass;
		
		/**
		 * Empty list made through an anonymous subclass whose initializer block adds nothing;
		 * getStaticData returns this same instance, so a caller that changes it changes the
		 * report's list.
		 */
		private ArrayList<String> staticData = new ArrayList<String>() {
			{
				
			}
		};

		public List<String> getStaticData() {
			return staticData;
		}

		@Inject
		public Entity1Report(VerticalLayout layout, IEclipseContext ctx, MApplication application) {
			super(layout, ctx, application);
		}

		@Override
		public void createView(VerticalLayout parent) {
			// Runs first, so the base view is set up before the report registers itself and builds
			// its toolbar from getContext().
			super.createView(parent);
			
	     // Add the Component as Focussable to the Context
	        getContext().set(IE4Focusable.class, this);		
			//create the worksset
			workset = new ReportGeneratorWorkSet();
	    	
	    	 // A new toolbar is built on every createView call, and the random UUID gives each
	    	 // toolbar a different identifier string.
	    	 toolbarClass = new ReportToolbar();
		     toolbarClass.createToolbar(getContext(), renderingEngine,  themeResourceService, UUID.randomUUID().toString());
		 	 
		 	 // Needs the toolbar built just above, since the PDF download is attached to it.
		 	 addPDFDownload(toolbarClass);
		 	 
			createFilter();
			
		}

		
		
		  /**
		   * These one-line overrides return constants and read no instance state, so every
		   * instance reports the same settings.
		   */
		  @Override protected IReportProvider.Rendering getRenderingAs() { return IReportProvider.Rendering.HTML_STREAM; } @Override protected
		  String getReportName() { return "Entity1"; } 
		  @Override protected int
		  getNumMultiRows() { return 0; } 
		  @Override protected boolean isShowCaption() {
		  return true; } 
		  
		  @Override protected String getPersistenceUnitName() {
		  return ""; } 
		  
		  @Override protected boolean isParametrized() { return false;} 
		  
		  @Override
		  protected Map<String,IDataMart> getDatamartInstanceMap(IUser user) {
		  // Each call makes a new map and a new datamart, so no datamart is shared between calls;
		  // the map always holds exactly one entry.
		  Map<String,IDataMart> datamartInstanceMap = new HashMap<String,IDataMart>();
		  EntitiesDatamart entitiesDatamart = new EntitiesDatamart();
		  entitiesDatamart.setUser(user);
		  // The key names the Entities dataset, not Entity1, and matches the datamart class used
		  // here.
		  datamartInstanceMap.put("DataSet_Entities", entitiesDatamart);
		  return datamartInstanceMap; }
		  
		

		/**
		 * The body is empty, so the filter argument is ignored.
		 */
		@Override
		public void applyBeanFilter(Container.Filter filter) {
		}



		/**
		 * Returns false; TicketsReport in the same package returns true here.
		 */
		@Override
		protected boolean getSelectById() {
			return false;
		}



		  @Override protected String getReportDesignFilename() { return null;
		  }
		 
		

		/**
		 * The body is empty, so the dto argument is ignored.
		 */
		@Override
		public void applyBeanDto(Object dto) {
		}
		
		

}
