/*
 * Defines an HTML-streamed report named Works whose rows come from one datamart, keyed
 * DataSet_WorksSelected and built for the given user. On view creation it registers itself in the
 * context as the focusable part, builds a toolbar, attaches the PDF download to it, and then sets
 * up the filter. The other overrides answer fixed settings to the base report. Bean lets a report
 * bean create an instance with no layout, context or application.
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
import net.pelnono.helpdesk.datamarts.WorksSelectedDatamart;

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

@SuppressWarnings("all")
public class WorksReport extends BaseReport implements IE4Focusable {
  public static class Bean extends AbstractReportBean {
    protected BaseReport createReport() {
      // Passes null for all three constructor arguments, so this instance starts with no layout,
      // context or application.
      return new WorksReport(null, null, null);
    }
  }
  
  @Inject
  private IEventBroker eventBroker;
  
  @Inject
  private IPresentationEngine renderingEngine;
  
  @Inject
  private IThemeResourceService themeResourceService;
  
  @Inject
  public WorksReport(final VerticalLayout root, final IEclipseContext context, final MApplication application) {
    super(root, context, application);
  }
  
  private ReportToolbar toolbarClass;
  
  @Override
  public void createView(final VerticalLayout parent) {
    super.createView(parent);
    // Stores this report under IE4Focusable in its context, so lookups of that type in this
    // context return it.
    this.getContext().set(IE4Focusable.class, this);
    this.workset = new ReportGeneratorWorkSet();
    this.toolbarClass = new ReportToolbar();
    // Each createView call gives the toolbar a fresh random id string.
    this.toolbarClass.createToolbar(this.getContext(), this.renderingEngine, this.themeResourceService, UUID.randomUUID().toString());
    // The toolbar must be built before this call, which receives it.
    this.addPDFDownload(this.toolbarClass);
    this.createFilter();
  }
  
  public void applyBeanFilter(final Container.Filter beanFilter) {
  }
  
  public void applyBeanDto(final Object dto) {
  }
  
  protected IReportProvider.Rendering getRenderingAs() {
    return IReportProvider.Rendering.HTML_STREAM;
  }
  
  public List<String> getStaticData() {
    return this.staticData;
  }
  
  /**
   * The list starts empty, and getStaticData hands out this same instance.
   */
  private ArrayList<String> staticData = new ArrayList<String>() {
  };
  
  protected String getReportName() {
    return "Works";
  }
  
  protected int getNumMultiRows() {
    return 0;
  }
  
  protected boolean isShowCaption() {
    return true;
  }
  
  protected String getPersistenceUnitName() {
    return "";
  }
  
  protected boolean isParametrized() {
    return false;
  }
  
  protected String getReportDesignFilename() {
    return null;
  }
  
  protected Map<String, IDataMart> getDatamartInstanceMap(final IUser user) {
    // A new map and datamart are built on every call, so no datamart is shared between calls or
    // users.
    Map<String, IDataMart> datamartInstanceMap = new HashMap<java.lang.String,IDataMart>();
    WorksSelectedDatamart dataMart;
    dataMart = new WorksSelectedDatamart();
    dataMart.setUser(user);
    datamartInstanceMap.put("DataSet_WorksSelected", dataMart);
    return datamartInstanceMap;
  }
  
  protected boolean getSelectById() {
    return false;
  }
}
