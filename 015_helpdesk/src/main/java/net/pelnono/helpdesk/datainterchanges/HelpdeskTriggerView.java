/*
 * Builds a sidebar of three captioned groups, each with an import and an export icon button, and
 * runs every click as a background worker on a shared thread pool. A click creates a new worker,
 * attaches its progress area under the clicked button, records the worker in progressBars under a
 * random name, and queues it. receiveEvent then takes down that progress area when a FINISHED
 * event arrives whose topic matches the worker's name. localeChanged rewrites the logo, tooltips
 * and group captions from the i18n keys stored in the buttons and panels maps. activate,
 * deactivate and bundleChanged register and unregister the listeners and stop the pool.
 */
package net.pelnono.helpdesk.datainterchanges;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.NativeButton;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.osbp.core.api.persistence.IPersistenceService;
import org.eclipse.osbp.datainterchange.api.IDataInterchange;
import org.eclipse.osbp.osgi.hybrid.api.AbstractHybridVaaclipseView;
import org.eclipse.osbp.runtime.common.event.EventDispatcherEvent;
import org.eclipse.osbp.runtime.common.event.IEventDispatcher;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.ui.api.e4.IE4Focusable;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelpdeskTriggerView extends AbstractHybridVaaclipseView implements BundleListener, IUser.UserLocaleListener, IEventDispatcher.Receiver, IE4Focusable {
  /**
   * Outer column that holds the branding area on top and the scrollable menu panel below it.
   */
  private VerticalLayout sidebar;
  
  private static final Logger log = LoggerFactory.getLogger(HelpdeskTriggerView.class);
  
  private CssLayout menu;
  
  private Panel menuPanel;
  
  private CssLayout branding;
  
  @Inject
  private IPersistenceService persistenceService;
  
  /**
   * Running workers keyed by the random name set at click time; removeProgressBar uses the key to
   * find the progress area to detach.
   */
  private Map<String, WorkerThreadRunnable> progressBars;
  
  /**
   * Static, so every instance of this view shares one pool; each createView call replaces it.
   */
  private static ExecutorService executorService;
  
  @Inject
  private IDSLMetadataService dslMetadataService;
  
  @Inject
  private IDataInterchange dataInterchange;
  
  @Inject
  private IEventDispatcher eventDispatcher;
  
  @Inject
  private IBlobService blobService;
  
  @Inject
  private IUser user;
  
  /**
   * HTML label whose text is filled only by localeChanged, so it stays empty until a locale is
   * delivered.
   */
  private Label logo;
  
  /** i18n keys per button: direction, group caption, entity. */
  private HashMap<Button, ArrayList<String>> buttons;
  
  /** i18n keys per group panel; index 1 is the caption key. */
  private HashMap<Panel, ArrayList<String>> panels;
  
  /**
   * Injected constructor; it only passes parent, context and application to the superclass, and
   * the UI is built later in createView.
   */
  @Inject
  public HelpdeskTriggerView(final VerticalLayout parent, final IEclipseContext context, final MApplication app) {
    super(parent, context, app);
  }
  
  public void createView(final VerticalLayout parent) {
    // Publishes this view in its Eclipse context as the IE4Focusable implementation.
    this.getContext().set(IE4Focusable.class, this);
    this.buttons = new HashMap<Button, ArrayList<String>>();
    this.panels = new HashMap<Panel, ArrayList<String>>();
    // Registers as a bundle listener so bundleChanged can stop the pool when this bundle stops; if
    // there is no bundle or context, nothing is registered.
    final Bundle bundle = FrameworkUtil.getBundle(this.getClass());
    if ((bundle != null)) {
      final BundleContext ctx = bundle.getBundleContext();
      if ((ctx != null)) {
        ctx.addBundleListener(this);
      }
    }
    // Shuts down the pool left by an earlier createView without waiting, so queued jobs of that
    // pool still run to completion while new clicks use a fresh pool of 10 threads.
    if ((HelpdeskTriggerView.executorService != null)) {
      HelpdeskTriggerView.executorService.shutdown();
    }
    HelpdeskTriggerView.executorService = Executors.newFixedThreadPool(10);
    this.progressBars = new HashMap<String, WorkerThreadRunnable>();
    this.sidebar = new VerticalLayout();
    this.menu = new CssLayout();
    this.branding = new CssLayout();
    this.menuPanel = new Panel();
    this.menuPanel.setSizeFull();
    // Root styling and sizing; the sidebar receives the full expand ratio, so it takes all of the
    // parent's space.
    parent.setPrimaryStyleName("osbp");
    parent.setId("parent");
    parent.setSizeFull();
    this.sidebar.setSpacing(true);
    this.sidebar.setId("sidebar");
    parent.addComponent(this.sidebar);
    parent.setExpandRatio(this.sidebar, 1.0f);
    this.sidebar.addStyleName("osbpsidebar");
    this.sidebar.setSizeFull();
    this.sidebar.addComponent(this.branding);
    this.branding.addStyleName("branding");
    this.logo = new Label();
    this.logo.setContentMode(ContentMode.HTML);
    this.logo.setSizeUndefined();
    this.branding.addComponent(this.logo);
    this.menuPanel.setContent(this.menu);
    this.sidebar.addComponent(this.menuPanel);
    // Only the menu panel expands, so the branding area keeps its natural height and the menu
    // takes the remaining space.
    this.sidebar.setExpandRatio(this.menuPanel, 1.0f);
    final Panel buttonPanel = new Panel();
    buttonPanel.addStyleName("os-group-panel os-caption-large");
    // The caption starts as the raw key and is replaced by the translation of panel key 1 in
    // localeChanged.
    buttonPanel.setCaption("OrdersFromAuft");
    final HorizontalLayout buttonCollector = new HorizontalLayout();
    buttonCollector.setMargin(true);
    buttonPanel.setContent(buttonCollector);
    // Both entries are the same key; localeChanged reads only index 1 as the caption.
    this.panels.put(buttonPanel, new ArrayList<String>(Arrays.<String>asList("OrdersFromAuft", "OrdersFromAuft")));
    Button nativeButton = new NativeButton();
    nativeButton.setHtmlContentAllowed(true);
    // Keys are direction, group and entity; localeChanged builds the tooltip from index 0 and
    // index 2, e.g. "import" and "OrdersFromAuft".
    this.buttons.put(nativeButton, new ArrayList<String>(Arrays.<String>asList("import", "OrdersFromAuft", "OrdersFromAuft")));
    nativeButton.addStyleName("icon-download os-nocaption");
    // Each click builds a new worker, so repeated clicks run as separate jobs, each with its own
    // progress area and map entry.
    final Button.ClickListener ordersFromAuftImport = new Button.ClickListener() {
      public void buttonClick(final Button.ClickEvent event) {
        HelpdeskTriggerView.log.debug("pressed OrdersFromAuft import");
        final OrdersFromAuft ordersFromAuft = new OrdersFromAuft();
        ordersFromAuft.setPersistenceService(HelpdeskTriggerView.this.persistenceService);
        ordersFromAuft.setDataInterchange(HelpdeskTriggerView.this.dataInterchange);
        ordersFromAuft.setEventDispatcher(HelpdeskTriggerView.this.eventDispatcher);
        ordersFromAuft.setBlobService(HelpdeskTriggerView.this.blobService);
        // A random UUID keeps the map keys distinct across clicks, so a second run of the same job
        // does not overwrite the first run's entry.
        ordersFromAuft.setName(UUID.randomUUID().toString());
        ordersFromAuft.setEventDispatcher(HelpdeskTriggerView.this.eventDispatcher);
        // UI.getCurrent is bound to the request thread, so the UI is captured here and handed to
        // the worker, whose pool thread has no current UI.
        ordersFromAuft.setUi(UI.getCurrent());
        ordersFromAuft.setDirection(WorkerThreadRunnable.Direction.IMPORT);
        // findButtonLayout returns the VerticalLayout that wraps the clicked button; the progress
        // area is added after the button, so the button stays at index 0 there.
        HelpdeskTriggerView.this.findButtonLayout(event.getButton()).addComponent(ordersFromAuft.getProgressBarArea());
        // The entry is stored before the worker is queued, so it already exists once the job
        // starts running and a FINISHED event for its name can find it.
        HelpdeskTriggerView.this.progressBars.put(ordersFromAuft.getName(), ordersFromAuft);
        HelpdeskTriggerView.executorService.execute(ordersFromAuft);
        HelpdeskTriggerView.log.debug("OrdersFromAuft import added to executor queue");
      }
    };
    nativeButton.addClickListener(ordersFromAuftImport);
    // The button gets its own VerticalLayout so it sits at index 0 and any progress areas stack
    // beneath it; findButtonLayout depends on this shape.
    VerticalLayout buttonLayout = new VerticalLayout();
    buttonLayout.addComponent(nativeButton);
    buttonCollector.addComponent(buttonLayout);
    this.menu.addComponent(buttonPanel);
    // Second button of the same group; it reuses the variable and the HorizontalLayout, and the
    // same panel is passed to the menu again.
    nativeButton = new NativeButton();
    nativeButton.setHtmlContentAllowed(true);
    this.buttons.put(nativeButton, new ArrayList<String>(Arrays.<String>asList("export", "OrdersFromAuft", "OrdersFromAuft")));
    nativeButton.addStyleName("icon-upload os-nocaption");
    // Same steps as the import listener, except that the direction is EXPORT.
    final Button.ClickListener ordersFromAuftExport = new Button.ClickListener() {
      public void buttonClick(final Button.ClickEvent event) {
        HelpdeskTriggerView.log.debug("pressed OrdersFromAuft export");
        final OrdersFromAuft ordersFromAuft = new OrdersFromAuft();
        ordersFromAuft.setPersistenceService(HelpdeskTriggerView.this.persistenceService);
        ordersFromAuft.setDataInterchange(HelpdeskTriggerView.this.dataInterchange);
        ordersFromAuft.setEventDispatcher(HelpdeskTriggerView.this.eventDispatcher);
        ordersFromAuft.setBlobService(HelpdeskTriggerView.this.blobService);
        ordersFromAuft.setName(UUID.randomUUID().toString());
        ordersFromAuft.setEventDispatcher(HelpdeskTriggerView.this.eventDispatcher);
        ordersFromAuft.setUi(UI.getCurrent());
        ordersFromAuft.setDirection(WorkerThreadRunnable.Direction.EXPORT);
        HelpdeskTriggerView.this.findButtonLayout(event.getButton()).addComponent(ordersFromAuft.getProgressBarArea());
        HelpdeskTriggerView.this.progressBars.put(ordersFromAuft.getName(), ordersFromAuft);
        HelpdeskTriggerView.executorService.execute(ordersFromAuft);
        HelpdeskTriggerView.log.debug("OrdersFromAuft export added to executor queue");
      }
    };
    nativeButton.addClickListener(ordersFromAuftExport);
    buttonLayout = new VerticalLayout();
    buttonLayout.addComponent(nativeButton);
    buttonCollector.addComponent(buttonLayout);
    this.menu.addComponent(buttonPanel);
    // Second group, built in the same order as the first: panel, its key entry, then an import and
    // an export button.
    final Panel buttonPanel_1 = new Panel();
    buttonPanel_1.addStyleName("os-group-panel os-caption-large");
    buttonPanel_1.setCaption("CompanyFromAdre");
    final HorizontalLayout buttonCollector1 = new HorizontalLayout();
    buttonCollector1.setMargin(true);
    buttonPanel_1.setContent(buttonCollector1);
    this.panels.put(buttonPanel_1, new ArrayList<String>(Arrays.<String>asList("CompanyFromAdre", "CompanyFromAdre")));
    nativeButton = new NativeButton();
    nativeButton.setHtmlContentAllowed(true);
    this.buttons.put(nativeButton, new ArrayList<String>(Arrays.<String>asList("import", "CompanyFromAdre", "CompanyFromAdre")));
    nativeButton.addStyleName("icon-download os-nocaption");
    final Button.ClickListener companyFromAdreImport = new Button.ClickListener() {
      public void buttonClick(final Button.ClickEvent event) {
        HelpdeskTriggerView.log.debug("pressed CompanyFromAdre import");
        final CompanyFromAdre companyFromAdre = new CompanyFromAdre();
        companyFromAdre.setPersistenceService(HelpdeskTriggerView.this.persistenceService);
        companyFromAdre.setDataInterchange(HelpdeskTriggerView.this.dataInterchange);
        companyFromAdre.setEventDispatcher(HelpdeskTriggerView.this.eventDispatcher);
        companyFromAdre.setBlobService(HelpdeskTriggerView.this.blobService);
        companyFromAdre.setName(UUID.randomUUID().toString());
        companyFromAdre.setEventDispatcher(HelpdeskTriggerView.this.eventDispatcher);
        companyFromAdre.setUi(UI.getCurrent());
        companyFromAdre.setDirection(WorkerThreadRunnable.Direction.IMPORT);
        HelpdeskTriggerView.this.findButtonLayout(event.getButton()).addComponent(companyFromAdre.getProgressBarArea());
        HelpdeskTriggerView.this.progressBars.put(companyFromAdre.getName(), companyFromAdre);
        HelpdeskTriggerView.executorService.execute(companyFromAdre);
        HelpdeskTriggerView.log.debug("CompanyFromAdre import added to executor queue");
      }
    };
    nativeButton.addClickListener(companyFromAdreImport);
    buttonLayout = new VerticalLayout();
    buttonLayout.addComponent(nativeButton);
    buttonCollector1.addComponent(buttonLayout);
    this.menu.addComponent(buttonPanel_1);
    nativeButton = new NativeButton();
    nativeButton.setHtmlContentAllowed(true);
    this.buttons.put(nativeButton, new ArrayList<String>(Arrays.<String>asList("export", "CompanyFromAdre", "CompanyFromAdre")));
    nativeButton.addStyleName("icon-upload os-nocaption");
    final Button.ClickListener companyFromAdreExport = new Button.ClickListener() {
      public void buttonClick(final Button.ClickEvent event) {
        HelpdeskTriggerView.log.debug("pressed CompanyFromAdre export");
        final CompanyFromAdre companyFromAdre = new CompanyFromAdre();
        companyFromAdre.setPersistenceService(HelpdeskTriggerView.this.persistenceService);
        companyFromAdre.setDataInterchange(HelpdeskTriggerView.this.dataInterchange);
        companyFromAdre.setEventDispatcher(HelpdeskTriggerView.this.eventDispatcher);
        companyFromAdre.setBlobService(HelpdeskTriggerView.this.blobService);
        companyFromAdre.setName(UUID.randomUUID().toString());
        companyFromAdre.setEventDispatcher(HelpdeskTriggerView.this.eventDispatcher);
        companyFromAdre.setUi(UI.getCurrent());
        companyFromAdre.setDirection(WorkerThreadRunnable.Direction.EXPORT);
        HelpdeskTriggerView.this.findButtonLayout(event.getButton()).addComponent(companyFromAdre.getProgressBarArea());
        HelpdeskTriggerView.this.progressBars.put(companyFromAdre.getName(), companyFromAdre);
        HelpdeskTriggerView.executorService.execute(companyFromAdre);
        HelpdeskTriggerView.log.debug("CompanyFromAdre export added to executor queue");
      }
    };
    nativeButton.addClickListener(companyFromAdreExport);
    buttonLayout = new VerticalLayout();
    buttonLayout.addComponent(nativeButton);
    buttonCollector1.addComponent(buttonLayout);
    this.menu.addComponent(buttonPanel_1);
    // Third group, same pattern; after this block the panels map has three entries and the buttons
    // map has six.
    final Panel buttonPanel_2 = new Panel();
    buttonPanel_2.addStyleName("os-group-panel os-caption-large");
    buttonPanel_2.setCaption("Country");
    final HorizontalLayout buttonCollector2 = new HorizontalLayout();
    buttonCollector2.setMargin(true);
    buttonPanel_2.setContent(buttonCollector2);
    this.panels.put(buttonPanel_2, new ArrayList<String>(Arrays.<String>asList("Country", "Country")));
    nativeButton = new NativeButton();
    nativeButton.setHtmlContentAllowed(true);
    this.buttons.put(nativeButton, new ArrayList<String>(Arrays.<String>asList("import", "Country", "Country")));
    nativeButton.addStyleName("icon-download os-nocaption");
    final Button.ClickListener countryImport = new Button.ClickListener() {
      public void buttonClick(final Button.ClickEvent event) {
        HelpdeskTriggerView.log.debug("pressed Country import");
        final Country country = new Country();
        country.setPersistenceService(HelpdeskTriggerView.this.persistenceService);
        country.setDataInterchange(HelpdeskTriggerView.this.dataInterchange);
        country.setEventDispatcher(HelpdeskTriggerView.this.eventDispatcher);
        country.setBlobService(HelpdeskTriggerView.this.blobService);
        country.setName(UUID.randomUUID().toString());
        country.setEventDispatcher(HelpdeskTriggerView.this.eventDispatcher);
        country.setUi(UI.getCurrent());
        country.setDirection(WorkerThreadRunnable.Direction.IMPORT);
        HelpdeskTriggerView.this.findButtonLayout(event.getButton()).addComponent(country.getProgressBarArea());
        HelpdeskTriggerView.this.progressBars.put(country.getName(), country);
        HelpdeskTriggerView.executorService.execute(country);
        HelpdeskTriggerView.log.debug("Country import added to executor queue");
      }
    };
    nativeButton.addClickListener(countryImport);
    buttonLayout = new VerticalLayout();
    buttonLayout.addComponent(nativeButton);
    buttonCollector2.addComponent(buttonLayout);
    this.menu.addComponent(buttonPanel_2);
    nativeButton = new NativeButton();
    nativeButton.setHtmlContentAllowed(true);
    this.buttons.put(nativeButton, new ArrayList<String>(Arrays.<String>asList("export", "Country", "Country")));
    nativeButton.addStyleName("icon-upload os-nocaption");
    final Button.ClickListener countryExport = new Button.ClickListener() {
      public void buttonClick(final Button.ClickEvent event) {
        HelpdeskTriggerView.log.debug("pressed Country export");
        final Country country = new Country();
        country.setPersistenceService(HelpdeskTriggerView.this.persistenceService);
        country.setDataInterchange(HelpdeskTriggerView.this.dataInterchange);
        country.setEventDispatcher(HelpdeskTriggerView.this.eventDispatcher);
        country.setBlobService(HelpdeskTriggerView.this.blobService);
        country.setName(UUID.randomUUID().toString());
        country.setEventDispatcher(HelpdeskTriggerView.this.eventDispatcher);
        country.setUi(UI.getCurrent());
        country.setDirection(WorkerThreadRunnable.Direction.EXPORT);
        HelpdeskTriggerView.this.findButtonLayout(event.getButton()).addComponent(country.getProgressBarArea());
        HelpdeskTriggerView.this.progressBars.put(country.getName(), country);
        HelpdeskTriggerView.executorService.execute(country);
        HelpdeskTriggerView.log.debug("Country export added to executor queue");
      }
    };
    nativeButton.addClickListener(countryExport);
    buttonLayout = new VerticalLayout();
    buttonLayout.addComponent(nativeButton);
    buttonCollector2.addComponent(buttonLayout);
    this.menu.addComponent(buttonPanel_2);
    // Undefined size lets the menu grow with its content inside the full-size menuPanel.
    this.menu.addStyleName("menu");
    this.menu.setSizeUndefined();
  }
  
  /**
   * Does nothing here; the whole component tree is built in createView.
   */
  public void createComponents() {
  }
  
  /**
   * Linear scan over the worker names in progressBars, returning true on the first exact match; an
   * empty map gives false.
   */
  public boolean isDuplicate(final String name) {
    boolean found = false;
    for (final String threadName : this.progressBars.keySet()) {
      if (name.equals(threadName)) {
        found = true;
        break;
      }
    }
    return found;
  }
  
  /**
   * Searches every group panel, assuming each panel's content is a HorizontalLayout of
   * VerticalLayouts whose first child is a button, and compares buttons by identity. For a click
   * on the Country export button, the third panel matches at child index 1 and that wrapper is
   * returned; a button that is not found gives null.
   */
  public VerticalLayout findButtonLayout(final Button button) {
    for (final Panel panel : this.panels.keySet()) {
      final HorizontalLayout buttonCollector = (HorizontalLayout) panel.getContent();
      int componentCount = buttonCollector.getComponentCount();
      for (int i = 0; i < componentCount; i++) {
        {
          final VerticalLayout buttonLayout = (VerticalLayout) buttonCollector.getComponent(i);
          final Button b = (Button) buttonLayout.getComponent(0);
          if ((b == button)) {
            return buttonLayout;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * An unknown name is ignored. For a known one, the progress area is detached from its current
   * parent, which is cast to VerticalLayout and must still be set, and then the map entry is
   * dropped.
   */
  public void removeProgressBar(final String workerName) {
    if (this.progressBars.containsKey(workerName)) {
      final WorkerThreadRunnable worker = this.progressBars.get(workerName);
      final VerticalLayout buttonLayout = (VerticalLayout) worker.getProgressBarArea().getParent();
      buttonLayout.removeComponent(worker.getProgressBarArea());
      this.progressBars.remove(workerName);
    }
  }
  
  /**
   * Reacts only to STOPPING: it stops new submissions, then blocks for up to 10 seconds while
   * running jobs end. The final log line is written whether the wait ended or timed out.
   */
  public void bundleChanged(final BundleEvent event) {
    if (event.getType() == BundleEvent.STOPPING) {
      HelpdeskTriggerView.log.debug("bundle is stopping");
      if ((HelpdeskTriggerView.executorService != null)) {
        HelpdeskTriggerView.executorService.shutdown();
        try {
          HelpdeskTriggerView.executorService.awaitTermination(10, TimeUnit.SECONDS);
        } catch (final InterruptedException e) {
          // An interrupt during the wait is printed and the method returns without re-setting the
          // thread's interrupt flag.
          e.printStackTrace();
        }
      }
      HelpdeskTriggerView.log.debug("all executors finished");
    }
  }
  
  /**
   * Runs after injection: it first lets the superclass initialise the view, then subscribes to
   * user locale changes and dispatcher events.
   */
  @PostConstruct
  public void activate() {
    super.initView();
    this.user.addUserLocaleListener(this);
    this.eventDispatcher.addEventReceiver(this);
  }
  
  /**
   * Reverses activate and the bundle registration from createView before the superclass tears the
   * view down; the pool itself is not shut down here.
   */
  @PreDestroy
  public void deactivate() {
    this.user.removeUserLocaleListener(this);
    this.eventDispatcher.removeEventReceiver(this);
    final Bundle bundle = FrameworkUtil.getBundle(this.getClass());
    if ((bundle != null)) {
      final BundleContext ctx = bundle.getBundleContext();
      if ((ctx != null)) {
        ctx.removeBundleListener(this);
      }
    }
    super.destroyView();
  }
  
  /**
   * Walks up the component tree from this view until it reaches a Panel or runs out of parents,
   * and focuses that Panel if one was found.
   */
  @Focus
  public void setFocus() {
    Object parent;
    for(parent = this.getParent();
    	(!(parent instanceof Panel) && parent != null);
    	parent = ((Component) parent).getParent()) {}
    if ((parent != null)) {
      ((Panel) parent).focus();
    }
  }
  
  /**
   * Each translation uses the locale's language tag. The logo uses the fixed key "Helpdesk"; a
   * call before createView has run skips all updates because logo and buttons are still null.
   */
  public void localeChanged(final Locale locale) {
    if ((this.logo != null)) {
      this.logo.setValue(this.dslMetadataService.translate(locale.toLanguageTag(), "Helpdesk"));
    }
    if ((this.buttons != null)) {
      for (final Button button : this.buttons.keySet()) {
        {
          ArrayList<String> i18nKeys = this.buttons.get(button);
          // Tooltip is direction plus entity, e.g. translate("export") + " " +
          // translate("Country"); the group key at index 1 is not used for buttons.
          button.setDescription(this.dslMetadataService.translate(locale.toLanguageTag(), i18nKeys.get(0)) + " "
              + this.dslMetadataService.translate(locale.toLanguageTag(), i18nKeys.get(2)));
        }
      }
      // Nested in the buttons null check; createView sets buttons and panels together, so panels
      // is non-null here too.
      for (final Panel panel : this.panels.keySet()) {
        {
          ArrayList<String> i18nKeys = this.panels.get(panel);
          panel.setCaption(this.dslMetadataService.translate(locale.toLanguageTag(), i18nKeys.get(1)));
        }
      }
    }
  }
  
  /**
   * Only FINISHED is acted on: its topic is taken as a worker name and its progress area is
   * removed; every other command is ignored.
   */
  public void receiveEvent(final EventDispatcherEvent event) {
    switch (event.getCommand()) {
      case FINISHED:
        this.removeProgressBar(event.getTopic());
        break;
      default:
        break;
    }
  }
}
