/*
 * Builds a sidebar of import and export buttons for two data interchange groups, and runs each
 * click as a background worker on a shared thread pool. A click creates a fresh Auft or Adre
 * worker with a random UUID name. It places the worker's progress area under the pressed button,
 * records the worker in progressBars by that name and submits it to the static executor. When the
 * event dispatcher delivers a FINISHED event whose topic is that name, receiveEvent removes the
 * progress area and the map entry. Locale changes re-translate the logo, button tooltips and panel
 * captions from the key lists kept in buttons and panels, and a bundle STOPPING event shuts the
 * pool down.
 */
package net.pelnono.helpdesk.datainterchanges;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Button.ClickEvent;
import com.vaadin.ui.Button.ClickListener;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HasComponents;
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
import org.eclipse.osbp.runtime.common.event.IEventDispatcher.Receiver;
import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.eclipse.osbp.ui.api.e4.IE4Focusable;
import org.eclipse.osbp.ui.api.metadata.IDSLMetadataService;
import org.eclipse.osbp.ui.api.user.IUser;
import org.eclipse.osbp.ui.api.user.IUser.UserLocaleListener;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable;
import org.eclipse.osbp.xtext.datainterchange.common.WorkerThreadRunnable.Direction;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class LegacyTriggerView extends AbstractHybridVaaclipseView implements BundleListener, UserLocaleListener, Receiver, IE4Focusable {
  private VerticalLayout sidebar;
  private final static Logger log = LoggerFactory.getLogger(LegacyTriggerView.class);
  private CssLayout menu;
  private Panel menuPanel;
  private CssLayout branding;
  @Inject
  private IPersistenceService persistenceService;

  /**
   * Running workers keyed by their UUID name; an entry lives from the click until the matching
   * FINISHED event, whose topic is this key.
   */
  private Map<String, WorkerThreadRunnable> progressBars;
  /**
   * Static, so every instance of this view in the class loader shares one pool; createView
   * recreates it when it is absent or already shut down.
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

  private Label logo;

  /**
   * Each button maps to its translation keys in the order direction, group, entity; localeChanged
   * reads indexes 0 and 2 for the tooltip.
   */
  private HashMap<Button, ArrayList<String>> buttons;
  /**
   * Each group panel maps to two keys, of which localeChanged uses only index 1, as the caption.
   */
  private HashMap<Panel, ArrayList<String>> panels;

  @Inject
  public LegacyTriggerView(VerticalLayout parent, IEclipseContext context, MApplication app) {
    super(parent, context, app);
  }

  /**
   * Builds the widget tree and must run before any click, locale or FINISHED handling, since those
   * read the buttons, panels, progressBars and logo created here. Each group panel holds a
   * HorizontalLayout of VerticalLayouts, each with its button as first child, which is the shape
   * findButtonLayout relies on.
   */
  public void createView(VerticalLayout parent) {
    getContext().set(IE4Focusable.class, this);

    buttons = new HashMap<Button, ArrayList<String>>();
    panels = new HashMap<Panel, ArrayList<String>>();
    
    Bundle bundle = FrameworkUtil.getBundle(this.getClass());
    if (bundle != null){
    	BundleContext ctx = bundle.getBundleContext();
    	if (ctx != null){
    		ctx.addBundleListener(this);
    	}
    }

    // A fixed pool of ten threads caps concurrent workers at ten; further clicks queue until a
    // thread frees up.
    if (executorService == null || executorService.isShutdown()) {
      executorService = Executors.newFixedThreadPool(10);
    }
    progressBars = new HashMap<String, WorkerThreadRunnable>();

    sidebar = new VerticalLayout();
    menu = new CssLayout();

    branding = new CssLayout();
    menuPanel = new Panel();
    menuPanel.setSizeFull();

    parent.setPrimaryStyleName("osbp");
    parent.setId("parent");
    parent.setSizeFull();

    sidebar.setSpacing(true);
    sidebar.setId("sidebar");
    parent.addComponent(sidebar);
    // Expand ratio 1 gives the sidebar all the parent's space; the menu panel is likewise later
    // given all room left under the branding.
    parent.setExpandRatio(sidebar, 1);
    sidebar.addStyleName("osbpsidebar");
    sidebar.setSizeFull();

    sidebar.addComponent(branding);
    branding.addStyleName("branding");
    logo = new Label();
    // HTML mode means the translated text set in localeChanged is rendered as markup rather than
    // plain text.
    logo.setContentMode(ContentMode.HTML);
    logo.setSizeUndefined();
    branding.addComponent(logo);
    
    menuPanel.setContent(menu);
    sidebar.addComponent(menuPanel);
    sidebar.setExpandRatio(menuPanel, 1);

    Panel buttonPanel = new Panel();
    buttonPanel.addStyleName("os-group-panel os-caption-large");
    buttonPanel.setCaption("Auft");
    HorizontalLayout buttonCollector = new HorizontalLayout();
    buttonCollector.setMargin(true);
    buttonPanel.setContent(buttonCollector);
    // Both keys are the group name; index 1 becomes the panel caption on each locale change.
    panels.put(buttonPanel, new ArrayList<String>(Arrays.asList("Auft","Auft")));
    Button b = new NativeButton();
    b.setHtmlContentAllowed(true);
    buttons.put(b, new ArrayList<String>(Arrays.asList("import","Auft","Auft")));
    b.addStyleName("icon-download os-nocaption");
    b.addClickListener(new ClickListener() {
        public void buttonClick(ClickEvent event) {
          log.debug("pressed Auft import");

          Auft auft = new Auft();
          auft.setPersistenceService(persistenceService);
          auft.setDataInterchange(dataInterchange);
          auft.setEventDispatcher(eventDispatcher);
          auft.setBlobService(blobService);
          // A random UUID gives each worker a distinct key in progressBars and the topic its
          // FINISHED event must carry.
          auft.setName(UUID.randomUUID().toString());
          auft.setEventDispatcher(eventDispatcher);
          auft.setUi(UI.getCurrent());
          auft.setDirection(Direction.IMPORT);

          // The progress area is appended after the button, so the button stays at index 0 of its
          // layout and findButtonLayout keeps finding it while workers run; repeated clicks stack
          // several areas.
          findButtonLayout(event.getButton()).addComponent(auft.getProgressBarArea());
          // Registered before execute so that an early FINISHED event finds the entry; otherwise
          // removeProgressBar would skip it and the area would stay.
          progressBars.put(auft.getName(), auft);
          executorService.execute(auft);
          
          log.debug("Auft import added to executor queue");
            }
      }
    );
    VerticalLayout buttonLayout = new VerticalLayout();
    buttonLayout.addComponent(b);
    buttonCollector.addComponent(buttonLayout);

    menu.addComponent(buttonPanel);

    b = new NativeButton();
    b.setHtmlContentAllowed(true);
    buttons.put(b, new ArrayList<String>(Arrays.asList("export","Auft","Auft")));
    b.addStyleName("icon-upload os-nocaption");
    b.addClickListener(new ClickListener() {
        public void buttonClick(ClickEvent event) {
          log.debug("pressed Auft export");

          Auft auft = new Auft();
          auft.setPersistenceService(persistenceService);
          auft.setDataInterchange(dataInterchange);
          auft.setEventDispatcher(eventDispatcher);
          auft.setBlobService(blobService);
          auft.setName(UUID.randomUUID().toString());
          auft.setEventDispatcher(eventDispatcher);
          auft.setUi(UI.getCurrent());
          // Same sequence as the import handler except for the export direction.
          auft.setDirection(Direction.EXPORT);

          findButtonLayout(event.getButton()).addComponent(auft.getProgressBarArea());
          progressBars.put(auft.getName(), auft);
          executorService.execute(auft);
          
          log.debug("Auft export added to executor queue");
            }
      }
    );
    buttonLayout = new VerticalLayout();
    buttonLayout.addComponent(b);
    buttonCollector.addComponent(buttonLayout);

    menu.addComponent(buttonPanel);

    // Second group, built the same way as the first with Adre keys.
    buttonPanel = new Panel();
    buttonPanel.addStyleName("os-group-panel os-caption-large");
    buttonPanel.setCaption("Adre");
    buttonCollector = new HorizontalLayout();
    buttonCollector.setMargin(true);
    buttonPanel.setContent(buttonCollector);
    panels.put(buttonPanel, new ArrayList<String>(Arrays.asList("Adre","Adre")));
    b = new NativeButton();
    b.setHtmlContentAllowed(true);
    buttons.put(b, new ArrayList<String>(Arrays.asList("import","Adre","Adre")));
    b.addStyleName("icon-download os-nocaption");
    b.addClickListener(new ClickListener() {
        public void buttonClick(ClickEvent event) {
          log.debug("pressed Adre import");

          Adre adre = new Adre();
          adre.setPersistenceService(persistenceService);
          adre.setDataInterchange(dataInterchange);
          adre.setEventDispatcher(eventDispatcher);
          adre.setBlobService(blobService);
          adre.setName(UUID.randomUUID().toString());
          adre.setEventDispatcher(eventDispatcher);
          adre.setUi(UI.getCurrent());
          adre.setDirection(Direction.IMPORT);

          findButtonLayout(event.getButton()).addComponent(adre.getProgressBarArea());
          progressBars.put(adre.getName(), adre);
          executorService.execute(adre);
          
          log.debug("Adre import added to executor queue");
            }
      }
    );
    buttonLayout = new VerticalLayout();
    buttonLayout.addComponent(b);
    buttonCollector.addComponent(buttonLayout);

    menu.addComponent(buttonPanel);

    b = new NativeButton();
    b.setHtmlContentAllowed(true);
    buttons.put(b, new ArrayList<String>(Arrays.asList("export","Adre","Adre")));
    b.addStyleName("icon-upload os-nocaption");
    b.addClickListener(new ClickListener() {
        public void buttonClick(ClickEvent event) {
          log.debug("pressed Adre export");

          Adre adre = new Adre();
          adre.setPersistenceService(persistenceService);
          adre.setDataInterchange(dataInterchange);
          adre.setEventDispatcher(eventDispatcher);
          adre.setBlobService(blobService);
          adre.setName(UUID.randomUUID().toString());
          adre.setEventDispatcher(eventDispatcher);
          adre.setUi(UI.getCurrent());
          adre.setDirection(Direction.EXPORT);

          findButtonLayout(event.getButton()).addComponent(adre.getProgressBarArea());
          progressBars.put(adre.getName(), adre);
          executorService.execute(adre);
          
          log.debug("Adre export added to executor queue");
            }
      }
    );
    buttonLayout = new VerticalLayout();
    buttonLayout.addComponent(b);
    buttonCollector.addComponent(buttonLayout);

    menu.addComponent(buttonPanel);
        
    menu.addStyleName("menu");
    // Undefined size lets the menu take the size of its panels rather than that of the surrounding
    // menuPanel.
    menu.setSizeUndefined();    
  }

  public void createComponents() {
  }
  
  /**
   * Reports whether a worker with this name is still registered, that is, started and not yet
   * reported FINISHED. The scan with equals gives the same answer as containsKey; a null name
   * throws NullPointerException once the map has any entry.
   */
  public boolean isDuplicate(String name) {
    boolean found = false;
    for(String threadName : progressBars.keySet()) {
      if(name.equals(threadName)) {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * Scans every group panel for the VerticalLayout whose first child is this exact button,
   * compared by identity. The casts assume the layout shape built in createView, and a panel with
   * other content would throw ClassCastException. Returns null when no layout holds the button.
   */
  public VerticalLayout findButtonLayout(Button button) {
    for(Panel panel : panels.keySet()) {
      HorizontalLayout buttonCollector = (HorizontalLayout) panel.getContent();
      int count = buttonCollector.getComponentCount();
      for(int i=0;i<count;i++) {
        VerticalLayout buttonLayout = (VerticalLayout) buttonCollector.getComponent(i);
        Button b = (Button) buttonLayout.getComponent(0);
        if(b == button) {
          return buttonLayout;
        }
      }
    }
    return null;
  }

  /**
   * Undoes a click: detaches the worker's progress area from the button layout it was added to and
   * drops the map entry. Unknown names, including a repeated FINISHED event for the same worker,
   * are ignored.
   */
  public void removeProgressBar(final String workerName) {
    if(progressBars.containsKey(workerName)) {
      WorkerThreadRunnable worker = progressBars.get(workerName);
      // The parent is the button layout that findButtonLayout returned at click time.
      VerticalLayout buttonLayout = (VerticalLayout) worker.getProgressBarArea().getParent();
      buttonLayout.removeComponent(worker.getProgressBarArea());
      progressBars.remove(workerName);
    }
  }
  
  @Override
  public void bundleChanged(BundleEvent event) {
  	// All other bundle event types are ignored.
  	if (event.getType() == BundleEvent.STOPPING){
  		// stopping the bundle
  		log.debug("bundle is stopping");
  		if (executorService != null){
    		// shutdown rejects new tasks but lets running and queued workers go on.
    		// awaitTermination then blocks up to ten seconds and returns even if some are still
    		// running, so the following log line does not prove completion.
    		executorService.shutdown();
    		try {
    			executorService.awaitTermination(10, TimeUnit.SECONDS);
    		} catch (InterruptedException e) {
    			// An interrupt is printed and swallowed, so the method still logs and returns
    			// normally.
    			e.printStackTrace();
    		}    			
    	}
  		log.debug("all executors finished");
  	}
  }
  
	@PostConstruct
	public void activate(){
		// The locale and event registrations follow initView. The null checks in localeChanged
		// tolerate a locale event arriving before the widgets exist.
		super.initView();

		// this view must be registered in order to respond to locale changes
		user.addUserLocaleListener(this);
		
		// register this view in order to listen for finished workers
		eventDispatcher.addEventReceiver(this);
	}
	
	/**
	 * Removes the locale, event and bundle listeners before destroying the view. The static
	 * executor is not shut down here; only a bundle STOPPING event does that, so workers already
	 * submitted keep running.
	 */
	@PreDestroy
	public void deactivate(){
		// this view must be deregistered in order to not respond to locale changes
		user.removeUserLocaleListener(this);
		
		// deregister this view
		eventDispatcher.removeEventReceiver(this);
		
		Bundle bundle = FrameworkUtil.getBundle(this.getClass());
		// getBundleContext returns null when the bundle is not starting, active or stopping, so
		// the check avoids a NullPointerException on late teardown.
		if (bundle != null && bundle.getBundleContext() != null){
			bundle.getBundleContext().removeBundleListener(this);
		}
		
		super.destroyView();
	}
	
	/**
	 * Walks up from this view's parent to the nearest Panel ancestor and focuses it; with no Panel
	 * above, nothing is focused.
	 */
	@Focus
	public void setFocus() {
		HasComponents parent = getParent();
		while(!(parent instanceof Panel) && parent != null){
			parent = parent.getParent();
		}
		if(parent != null){
			((Panel) parent).focus();
		}
	}
	
	/**
	 * Re-translates every caption for the new locale tag. Example: the Adre export button holds
	 * keys export, Adre, Adre, so its tooltip becomes the translation of export, a space, then the
	 * translation of Adre.
	 */
	@Override
	public void localeChanged(Locale locale) {
		if(logo != null){		
			logo.setValue(dslMetadataService.translate(locale.toLanguageTag(), "Legacy"));
		}
		if(buttons != null){		
			for(Button button : buttons.keySet()){
				ArrayList<String> i18nKeys = buttons.get(button);
				button.setDescription(dslMetadataService.translate(locale.toLanguageTag(), i18nKeys.get(0))+" "+dslMetadataService.translate(locale.toLanguageTag(), i18nKeys.get(2)));
			}
			// Panels are refreshed only inside the buttons check, which is enough because
			// createView creates both maps together.
			for(Panel panel : panels.keySet()){
				ArrayList<String> i18nKeys = panels.get(panel);
				panel.setCaption(dslMetadataService.translate(locale.toLanguageTag(), i18nKeys.get(1)));
			}
		}
	}

	/**
	 * The event topic is taken as a worker name. Commands other than FINISHED are ignored, as are
	 * topics not in progressBars.
	 */
	@Override
	public void receiveEvent(EventDispatcherEvent event) {
		switch(event.getCommand()){
			case FINISHED:
				removeProgressBar(event.getTopic());
				break;
			default:
				break;
		}
	}
}
