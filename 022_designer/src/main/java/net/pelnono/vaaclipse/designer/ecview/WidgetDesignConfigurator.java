/*
 * Adds a designer overlay to Vaadin components in design mode, removes it outside design mode, and
 * turns overlay actions into edits of the ECView or application model behind each component.
 * Toggling margin, spacing or editable, changing alignment, and removing a child all run as
 * ChangeCommands on the modeling context's command stack, each scoped to the element's view. The
 * add and properties actions build a ConfigurationDialog by injection in a fresh child of the
 * injected Eclipse context, which is seeded with the edited element. DialogConfigurator then fills
 * the dialog with entries. openEditDialog builds the same property dialogs directly and attaches
 * them to the UI taken from the Eclipse context instead of the overlay's UI.
 */
package net.pelnono.vaaclipse.designer.ecview;

import com.vaadin.server.Extension;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;

import java.net.URL;

import javax.inject.Inject;

import net.pelnono.vaaclipse.designer.configure.ConfigurationDialog;
import net.pelnono.vaaclipse.designer.configure.DialogConfigurator;
import net.pelnono.vaaclipse.designer.configure.ecview.ReplaceStrategyLayoutConfigView;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.osbp.ecview.core.common.model.core.YAlignment;
import org.eclipse.osbp.ecview.core.common.model.core.YAlignmentContainer;
import org.eclipse.osbp.ecview.core.common.model.core.YEditable;
import org.eclipse.osbp.ecview.core.common.model.core.YElement;
import org.eclipse.osbp.ecview.core.common.model.core.YEmbeddable;
import org.eclipse.osbp.ecview.core.common.model.core.YField;
import org.eclipse.osbp.ecview.core.common.model.core.YLayout;
import org.eclipse.osbp.ecview.core.common.model.core.YMarginable;
import org.eclipse.osbp.ecview.core.common.model.core.YSpacingable;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.extension.model.extension.YDateTime;
import org.eclipse.osbp.ecview.core.extension.model.extension.YFormLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.YGridLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.YHorizontalLayout;
import org.eclipse.osbp.ecview.core.extension.model.extension.YSlider;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTabSheet;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTable;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTextArea;
import org.eclipse.osbp.ecview.core.extension.model.extension.YTextField;
import org.eclipse.osbp.ecview.core.extension.model.extension.YVerticalLayout;
import org.eclipse.osbp.ecview.extension.grid.CxGrid;
import org.eclipse.osbp.runtime.designer.api.IWidgetDesignConfigurator;
import org.eclipse.osbp.runtime.web.vaadin.common.resource.IResourceProvider;
import org.eclipse.osbp.vaadin.addons.designer.overlay.DesignerOverlayExtension;
import org.eclipse.osbp.vaadin.addons.designer.overlay.client.widgets.AlignmentInfo;
import org.eclipse.osbp.vaadin.emf.api.IModelingContext;
import org.eclipse.osbp.vaadin.emf.commands.ChangeCommand;

/**
 * Configures the DesignerOverlayExtension for a specific widget in design-mode.
 */
public class WidgetDesignConfigurator implements IWidgetDesignConfigurator {

	/**
	 * Supplies the adapter factory used for icon lookup and the command stack that every model
	 * edit made through the overlay is executed on.
	 */
	@Inject
	IModelingContext context;

	/**
	 * Turns the icon URL string found in getIcon into a Vaadin resource.
	 */
	@Inject
	IResourceProvider resourceProvider;

	/**
	 * Parent of the child context that is created for every dialog; the openProperties paths also
	 * read the Vaadin UI from it.
	 */
	@Inject
	IEclipseContext eclipseContext;

	/**
	 * Dispatches on the model's runtime type to the matching openProperties overload; the widget
	 * argument is not used. The first matching branch wins, and a model of any other type, or
	 * null, opens nothing.
	 */
	@Override
	public void openEditDialog(Object widget, EObject model) {
		if (model instanceof MPart) {
			openProperties((MPart) model);
		} else if (model instanceof MPartSashContainer) {
			openProperties((MPartSashContainer) model);
		} else if (model instanceof MPartStack) {
			openProperties((MPartStack) model);
		} else if (model instanceof MPerspective) {
			openProperties((MPerspective) model);
		} else if (model instanceof YElement) {
			openProperties((YElement) model);
		}
	}

	/**
	 * The widget is cast to a Vaadin Component in both branches, so any other object throws
	 * ClassCastException. With designMode true, an overlay is created only if the component has
	 * none. The embeddable branch sets its icon, and each branch enables only the features its
	 * model type supports. With designMode false, any overlay found is removed.
	 */
	@Override
	public void configure(Object widget, EObject element, boolean designMode) {
		if (designMode) {
			Component component = (Component) widget;
			// check if an extension is already set
			for (Extension temp : component.getExtensions()) {
				if (temp instanceof DesignerOverlayExtension) {
					// already installed. nothing to do
					return;
				}
			}
			DesignerOverlayExtension overlay = DesignerOverlayExtension.create((Component) widget);
			// disable the properties dialog. The application will install the
			// properties dialog if its start in design mode
			overlay.setSupportsPropertiesDialog(false);

			// Editable stays off unless configureEditable finds a YEditable element and switches
			// it back on.
			overlay.setSupportsEditable(false);

			// Embeddables get the icon and every feature check. The element is passed to
			// configurePropertiesable as a YElement, and that listener re-checks for YEmbeddable
			// when it is clicked.
			if (element instanceof YEmbeddable) {
				YEmbeddable embeddable = (YEmbeddable) element;
				overlay.setIcon(getIcon(embeddable));

				configureMarginable(embeddable, overlay);
				configureSpacingable(embeddable, overlay);
				configureAlignmentable(embeddable, overlay);
				configureEditable(embeddable, overlay);
				configureAddable(embeddable, overlay);
				configureRemoveable(embeddable, overlay);
				configurePropertiesable((YElement) element, overlay);
			} else if (element instanceof YElement) {
				configureAddable((YElement) element, overlay);
				configurePropertiesable((YElement) element, overlay);
			} else if (element instanceof MPerspective) {
				configurePropertiesable((MPerspective) element, overlay);
			} else if (element instanceof MPart) {
				// A part tagged "designer:autoVisible" still gets an overlay, but support for the
				// properties dialog stays switched off, as set above.
				if (!((MPart) element).getTags().contains("designer:autoVisible")) {
					configurePropertiesable((MPart) element, overlay);
				}
			} else if (element instanceof MPartSashContainer) {
				configurePropertiesable((MPartSashContainer) element, overlay);
			} else if (element instanceof MPartStack) {
				configurePropertiesable((MPartStack) element, overlay);
			}
		} else {
			Component component = (Component) widget;
			// remove DesignerOverlayExtension if set
			Extension ext = null;
			for (Extension temp : component.getExtensions()) {
				if (temp instanceof DesignerOverlayExtension) {
					ext = temp;
					break;
				}
			}
			// Only the first overlay found is removed because the loop breaks on it; a component
			// with no overlay is left unchanged.
			if (ext != null) {
				component.removeExtension(ext);
			}
		}
	}

	/**
	 * Adapts the model object to IItemLabelProvider through the modeling context's adapter
	 * factory, casts its image to a URL, and resolves that URL's string through the resource
	 * provider. Returns null when there is no label provider or no image; an image that is not a
	 * URL throws ClassCastException.
	 */
	protected Resource getIcon(EObject eObject) {
		IItemLabelProvider labelProvider = (IItemLabelProvider) context.getAdapterFactory().adapt(eObject,
				IItemLabelProvider.class);
		if (labelProvider != null) {
			URL url = (URL) labelProvider.getImage(eObject);
			if (url != null) {
				return resourceProvider.getResource(url.toString());
			}
		}
		return null;
	}

	/**
	 * Only YEditable elements get the editable switch. Each click reads the current flag and
	 * writes its negation inside a ChangeCommand, so true becomes false and a second click makes
	 * it true again.
	 */
	private void configureEditable(YEmbeddable embeddable, DesignerOverlayExtension overlay) {
		if (embeddable instanceof YEditable) {
			overlay.setSupportsEditable(true);
			overlay.addSwitchEditableListener(new DesignerOverlayExtension.SwitchEditableListener() {

				@Override
				public void switchEditable(DesignerOverlayExtension.SwitchEditableEvent event) {
					context.getCommandStack().execute(new ChangeCommand("switch editable", embeddable.getView()) {
						@Override
						protected void doExecute() {
							((YEditable) embeddable).setEditable(!((YEditable) embeddable).isEditable());
						}
					});
				}

			});
		}
	}

	/**
	 * Alignment support is first switched off and is turned on only when the element's parent at
	 * configure time is a YAlignmentContainer.
	 */
	private void configureAlignmentable(YEmbeddable embeddable, DesignerOverlayExtension overlay) {
		overlay.setSupportsAlignments(false);
		if (embeddable.eContainer() instanceof YAlignmentContainer) {
			overlay.setSupportsAlignments(true);
			overlay.addAlignmentChangedListener(new DesignerOverlayExtension.AlignmentChangedListener() {

				@Override
				public void alignmentChanged(DesignerOverlayExtension.AlignmentChangedEvent event) {
					context.getCommandStack().execute(new ChangeCommand("update alignment", embeddable.getView()) {
						@Override
						protected void doExecute() {
							// The parent is read again when the command runs, because the element
							// may have moved since the listener was registered; if the new parent
							// is not an alignment container, the command changes nothing.
							if (embeddable.eContainer() instanceof YAlignmentContainer) {
								YAlignmentContainer yContainer = (YAlignmentContainer) embeddable.eContainer();
								// The overlay's alignment is converted to the model enum; for
								// example, MIDDLE_CENTER maps to YAlignment.MIDDLE_CENTER.
								yContainer.applyAlignment(embeddable, toAlignment(event.getAlignment()));
							}
						}
					});
				}

			});
		}
	}

	/**
	 * Removal is offered only when the parent at configure time is a YLayout.
	 */
	private void configureRemoveable(YEmbeddable embeddable, DesignerOverlayExtension overlay) {
		if (embeddable.eContainer() instanceof YLayout) {
			overlay.setSupportsRemove(true);
			overlay.addRemoveChildListener(new DesignerOverlayExtension.RemoveChildListener() {

				@Override
				public void removeChild(DesignerOverlayExtension.RemoveChildEvent event) {
					context.getCommandStack().execute(new ChangeCommand("remove child", embeddable.getView()) {
						@Override
						protected void doExecute() {
							// The layout is looked up when the command runs, so the element is
							// removed from whatever container holds it at that moment.
							YLayout yLayout = (YLayout) embeddable.eContainer();
							yLayout.removeElement(embeddable);
						}
					});
				}

			});
		}
	}

	/**
	 * Only YSpacingable elements get the spacing switch; each click stores the negation of the
	 * current spacing flag through the command stack.
	 */
	private void configureSpacingable(YEmbeddable embeddable, DesignerOverlayExtension overlay) {
		if (embeddable instanceof YSpacingable) {
			overlay.setSupportsSpacing(true);
			overlay.addSwitchSpacingListener(new DesignerOverlayExtension.SwitchSpacingListener() {

				@Override
				public void switchSpacing(DesignerOverlayExtension.SwitchSpacingEvent event) {
					context.getCommandStack().execute(new ChangeCommand("switch spacing", embeddable.getView()) {
						@Override
						protected void doExecute() {
							((YSpacingable) embeddable).setSpacing(!((YSpacingable) embeddable).isSpacing());
						}
					});
				}

			});
		}
	}

	/**
	 * Only YMarginable elements get the margin switch; each click stores the negation of the
	 * current margin flag through the command stack.
	 */
	private void configureMarginable(YEmbeddable embeddable, DesignerOverlayExtension overlay) {
		if (embeddable instanceof YMarginable) {
			overlay.setSupportsMargins(true);
			overlay.addSwitchMarginListener(new DesignerOverlayExtension.SwitchMarginListener() {

				@Override
				public void switchMargin(DesignerOverlayExtension.SwitchMarginEvent event) {
					context.getCommandStack().execute(new ChangeCommand("switch margin", embeddable.getView()) {
						@Override
						protected void doExecute() {
							((YMarginable) embeddable).setMargin(!((YMarginable) embeddable).isMargin());
						}
					});
				}

			});
		}
	}

	/**
	 * For a layout, the add action opens a dialog with an add-layout entry; for a view, it opens
	 * one with save-version and export-version entries. Each click builds a new child context and
	 * a new dialog. Unlike the properties dialogs, these open without a hasNavigationEntries
	 * check. Other element types get no add support.
	 */
	private void configureAddable(YElement element, DesignerOverlayExtension overlay) {
		if (element instanceof YLayout) {
			YLayout layout = (YLayout) element;

			overlay.setSupportsAdd(true);
			overlay.addAddChildListener(new DesignerOverlayExtension.AddChildListener() {

				@Override
				public void addChild(DesignerOverlayExtension.AddChildEvent event) {
					IEclipseContext childContext = eclipseContext.createChild();
					// The layout itself is stored under "yEmbeddable", and its view is stored
					// under both YView and EObject for the injected dialog.
					childContext.set("yEmbeddable", layout);
					childContext.set(YView.class, layout.getView());
					childContext.set(EObject.class, layout.getView());
					ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
					// The dialog is registered in the child context after it is made, so objects
					// resolved later from that context can reach it.
					childContext.set(ConfigurationDialog.class, dialog);
					DialogConfigurator.addAddLayoutEntry(dialog, layout);
					overlay.getUI().addWindow(dialog);
					dialog.center();
				}

			});
		} else if (element instanceof YView) {
			YView view = (YView) element;

			overlay.setSupportsAdd(true);
			overlay.addAddChildListener(new DesignerOverlayExtension.AddChildListener() {

				@Override
				public void addChild(DesignerOverlayExtension.AddChildEvent event) {
					IEclipseContext childContext = eclipseContext.createChild();
					childContext.set(YView.class, view);
					childContext.set(EObject.class, view);
					ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
					childContext.set(ConfigurationDialog.class, dialog);
					DialogConfigurator.addSaveViewVersionEntry(dialog, view);
					DialogConfigurator.addExportViewVersionEntry(dialog, view);
					overlay.getUI().addWindow(dialog);
					dialog.center();
				}

			});
		}
	}

	/**
	 * The element type is checked when the properties button is clicked, and each click builds a
	 * fresh child context and dialog. For embeddables, the first matching branch adds its
	 * type-specific entries, and every embeddable then gets the authorization entry. A view gets
	 * view, layout-replacement and version entries. Any other element opens nothing. Keep this
	 * method in step with openProperties(YElement), which builds the same entries.
	 */
	private void configurePropertiesable(YElement yElement, DesignerOverlayExtension overlay) {
		overlay.setSupportsPropertiesDialog(true);
		overlay.addShowPropertiesListener(new DesignerOverlayExtension.ShowPropertiesListener() {

			@Override
			public void showProperties(DesignerOverlayExtension.ShowPropertiesEvent event) {
				IEclipseContext childContext = eclipseContext.createChild();
				// Branch order matters because only the first matching instanceof test adds
				// entries, so a type that matches two tests gets only the entries of the earlier
				// one.
				if (yElement instanceof YEmbeddable) {
					YEmbeddable embeddable = (YEmbeddable) yElement;
					childContext.set("yEmbeddable", embeddable);
					childContext.set(YView.class, embeddable.getView());
					childContext.set(EObject.class, embeddable.getView());
					ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
					if (embeddable instanceof YTextArea) {
						DialogConfigurator.addTextAreaEntry(dialog, (YTextArea) embeddable);
					} else if (embeddable instanceof YView) {
						DialogConfigurator.addFieldEntry(dialog, (YField) embeddable);
						DialogConfigurator.addGridColumnsEntry(dialog, (CxGrid) embeddable);
					} else if (embeddable instanceof YSlider) {
						DialogConfigurator.addSliderEntry(dialog, (YSlider) embeddable);
					} else if (embeddable instanceof YDateTime) {
						DialogConfigurator.addDateTimeFieldEntry(dialog, (YDateTime) embeddable);
					} else if (embeddable instanceof YTextField) {
						DialogConfigurator.addFieldEntry(dialog, (YField) embeddable);
					} else if (embeddable instanceof YTabSheet) {
						DialogConfigurator.addTabSheetEntry(dialog, (YTabSheet) embeddable);
					} else if (embeddable instanceof YVerticalLayout) {
						DialogConfigurator.addVerticalLayoutEntry(dialog, (YVerticalLayout) embeddable);
					} else if (embeddable instanceof YHorizontalLayout) {
						DialogConfigurator.addHorizontalLayoutEntry(dialog, (YHorizontalLayout) embeddable);
					} else if (embeddable instanceof YGridLayout) {
						DialogConfigurator.addGridLayoutEntry(dialog, (YGridLayout) embeddable);
					} else if (embeddable instanceof YFormLayout) {
						DialogConfigurator.addFormLayoutEntry(dialog, (YFormLayout) embeddable);
					} else if (embeddable instanceof YTable) {
						DialogConfigurator.addFieldEntry(dialog, (YField) embeddable);
						DialogConfigurator.addTableColumnsEntry(dialog, (YTable) embeddable);
					} else if (embeddable instanceof CxGrid) {
						DialogConfigurator.addFieldEntry(dialog, (YField) embeddable);
						DialogConfigurator.addGridColumnsEntry(dialog, (CxGrid) embeddable);
					}
					DialogConfigurator.addAuthorizationEntry(dialog, embeddable);
					// The dialog is shown only if the entries added produced at least one
					// navigation entry; otherwise nothing opens.
					if (dialog.hasNavigationEntries()) {
						overlay.getUI().addWindow(dialog);
						dialog.center();
					}
				} else if (yElement instanceof YView) {
					YView yView = (YView) yElement;
					childContext.set(YView.class, yView);
					childContext.set(EObject.class, yView);
					ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
					DialogConfigurator.addViewEntry(dialog, yView);
					// A view that already contains strategy layout content gets the entry for
					// configuring that strategy layout; any other view gets the entry for
					// replacing its root layout.
					if (isStrategyLayout(yView)) {
						DialogConfigurator.addReplaceStrategyLayoutConfigViewEntry(dialog, yView);
					} else {
						DialogConfigurator.addReplaceRootLayoutEntry(dialog, yView);
					}
					DialogConfigurator.addSaveViewVersionEntry(dialog, yView);
					DialogConfigurator.addExportViewVersionEntry(dialog, yView);
					if (dialog.hasNavigationEntries()) {
						overlay.getUI().addWindow(dialog);
						dialog.center();
					}
				}
			}

		});
	}

	/**
	 * Builds the same dialogs as the YElement properties listener, but attaches them to the UI
	 * stored in the Eclipse context, because no overlay is involved here. An element that is
	 * neither an embeddable nor a view opens nothing.
	 */
	private void openProperties(YElement yElement) {
		IEclipseContext childContext = eclipseContext.createChild();
		if (yElement instanceof YEmbeddable) {
			YEmbeddable embeddable = (YEmbeddable) yElement;
			childContext.set("yEmbeddable", embeddable);
			childContext.set(YView.class, embeddable.getView());
			childContext.set(EObject.class, embeddable.getView());
			ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
			if (embeddable instanceof YTextArea) {
				DialogConfigurator.addTextAreaEntry(dialog, (YTextArea) embeddable);
			} else if (embeddable instanceof YView) {
				DialogConfigurator.addFieldEntry(dialog, (YField) embeddable);
				DialogConfigurator.addGridColumnsEntry(dialog, (CxGrid) embeddable);
			} else if (embeddable instanceof YSlider) {
				DialogConfigurator.addSliderEntry(dialog, (YSlider) embeddable);
			} else if (embeddable instanceof YDateTime) {
				DialogConfigurator.addDateTimeFieldEntry(dialog, (YDateTime) embeddable);
			} else if (embeddable instanceof YTextField) {
				DialogConfigurator.addFieldEntry(dialog, (YField) embeddable);
			} else if (embeddable instanceof YTabSheet) {
				DialogConfigurator.addTabSheetEntry(dialog, (YTabSheet) embeddable);
			} else if (embeddable instanceof YVerticalLayout) {
				DialogConfigurator.addVerticalLayoutEntry(dialog, (YVerticalLayout) embeddable);
			} else if (embeddable instanceof YHorizontalLayout) {
				DialogConfigurator.addHorizontalLayoutEntry(dialog, (YHorizontalLayout) embeddable);
			} else if (embeddable instanceof YGridLayout) {
				DialogConfigurator.addGridLayoutEntry(dialog, (YGridLayout) embeddable);
			} else if (embeddable instanceof YFormLayout) {
				DialogConfigurator.addFormLayoutEntry(dialog, (YFormLayout) embeddable);
			} else if (embeddable instanceof YTable) {
				DialogConfigurator.addFieldEntry(dialog, (YField) embeddable);
				DialogConfigurator.addTableColumnsEntry(dialog, (YTable) embeddable);
			} else if (embeddable instanceof CxGrid) {
				DialogConfigurator.addFieldEntry(dialog, (YField) embeddable);
				DialogConfigurator.addGridColumnsEntry(dialog, (CxGrid) embeddable);
			}
			DialogConfigurator.addAuthorizationEntry(dialog, embeddable);
			if (dialog.hasNavigationEntries()) {
				eclipseContext.get(UI.class).addWindow(dialog);
				dialog.center();
			}
		} else if (yElement instanceof YView) {
			YView yView = (YView) yElement;
			childContext.set(YView.class, yView);
			childContext.set(EObject.class, yView);
			ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
			DialogConfigurator.addViewEntry(dialog, yView);
			if (isStrategyLayout(yView)) {
				DialogConfigurator.addReplaceStrategyLayoutConfigViewEntry(dialog, yView);
			} else {
				DialogConfigurator.addReplaceRootLayoutEntry(dialog, yView);
			}
			DialogConfigurator.addSaveViewVersionEntry(dialog, yView);
			DialogConfigurator.addExportViewVersionEntry(dialog, yView);
			if (dialog.hasNavigationEntries()) {
				eclipseContext.get(UI.class).addWindow(dialog);
				dialog.center();
			}
		}
	}

	/**
	 * Returns true exactly when findStrategyLayoutContent finds non-null content in the view.
	 */
	protected boolean isStrategyLayout(YView yView) {
		if (ReplaceStrategyLayoutConfigView.findStrategyLayoutContent(yView) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Each click stores the perspective under both MPerspective and EObject in a new child
	 * context. It adds the entries for updating the perspective and its contents, and shows the
	 * dialog only if navigation entries exist.
	 */
	private void configurePropertiesable(MPerspective mPerspective, DesignerOverlayExtension overlay) {
		overlay.setSupportsPropertiesDialog(true);
		overlay.addShowPropertiesListener(new DesignerOverlayExtension.ShowPropertiesListener() {

			@Override
			public void showProperties(DesignerOverlayExtension.ShowPropertiesEvent event) {
				IEclipseContext childContext = eclipseContext.createChild();
				childContext.set(MPerspective.class, mPerspective);
				childContext.set(EObject.class, (EObject) mPerspective);
				ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
				DialogConfigurator.addUpdatePerspectiveEntry(dialog, mPerspective);
				DialogConfigurator.addUpdatePerspectiveContentsEntry(dialog, mPerspective);
				if (dialog.hasNavigationEntries()) {
					overlay.getUI().addWindow(dialog);
					dialog.center();
				}
			}

		});
	}

	/**
	 * Each click stores the part under both MPart and EObject, adds the part update entry, and
	 * shows the dialog only if navigation entries exist.
	 */
	private void configurePropertiesable(MPart mPart, DesignerOverlayExtension overlay) {
		overlay.setSupportsPropertiesDialog(true);
		overlay.addShowPropertiesListener(new DesignerOverlayExtension.ShowPropertiesListener() {

			@Override
			public void showProperties(DesignerOverlayExtension.ShowPropertiesEvent event) {
				IEclipseContext childContext = eclipseContext.createChild();
				childContext.set(MPart.class, mPart);
				childContext.set(EObject.class, (EObject) mPart);
				ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
				DialogConfigurator.addUpdatePartEntry(dialog, mPart);
				if (dialog.hasNavigationEntries()) {
					overlay.getUI().addWindow(dialog);
					dialog.center();
				}
			}

		});
	}

	/**
	 * Each click stores the sash container under both MPartSashContainer and EObject, adds its
	 * update entry, and shows the dialog only if navigation entries exist.
	 */
	private void configurePropertiesable(MPartSashContainer mPart, DesignerOverlayExtension overlay) {
		overlay.setSupportsPropertiesDialog(true);
		overlay.addShowPropertiesListener(new DesignerOverlayExtension.ShowPropertiesListener() {

			@Override
			public void showProperties(DesignerOverlayExtension.ShowPropertiesEvent event) {
				IEclipseContext childContext = eclipseContext.createChild();
				childContext.set(MPartSashContainer.class, mPart);
				childContext.set(EObject.class, (EObject) mPart);
				ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
				DialogConfigurator.addUpdatePartSashContainerEntry(dialog, mPart);
				if (dialog.hasNavigationEntries()) {
					overlay.getUI().addWindow(dialog);
					dialog.center();
				}
			}

		});
	}

	/**
	 * Each click stores the part stack under both MPartStack and EObject, adds its update entry,
	 * and shows the dialog only if navigation entries exist.
	 */
	private void configurePropertiesable(MPartStack mPart, DesignerOverlayExtension overlay) {
		overlay.setSupportsPropertiesDialog(true);
		overlay.addShowPropertiesListener(new DesignerOverlayExtension.ShowPropertiesListener() {

			@Override
			public void showProperties(DesignerOverlayExtension.ShowPropertiesEvent event) {
				IEclipseContext childContext = eclipseContext.createChild();
				childContext.set(MPartStack.class, mPart);
				childContext.set(EObject.class, (EObject) mPart);
				ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
				DialogConfigurator.addUpdatePartStackEntry(dialog, mPart);
				if (dialog.hasNavigationEntries()) {
					overlay.getUI().addWindow(dialog);
					dialog.center();
				}
			}

		});
	}

	/**
	 * Maps each of the sixteen listed overlay alignments to the YAlignment constant of the same
	 * name. A null argument throws NullPointerException at the switch.
	 */
	protected YAlignment toAlignment(AlignmentInfo alignment) {
		switch (alignment) {
		case BOTTOM_LEFT:
			return YAlignment.BOTTOM_LEFT;
		case BOTTOM_CENTER:
			return YAlignment.BOTTOM_CENTER;
		case BOTTOM_RIGHT:
			return YAlignment.BOTTOM_RIGHT;
		case BOTTOM_FILL:
			return YAlignment.BOTTOM_FILL;

		case MIDDLE_LEFT:
			return YAlignment.MIDDLE_LEFT;
		case MIDDLE_CENTER:
			return YAlignment.MIDDLE_CENTER;
		case MIDDLE_RIGHT:
			return YAlignment.MIDDLE_RIGHT;
		case MIDDLE_FILL:
			return YAlignment.MIDDLE_FILL;

		case TOP_LEFT:
			return YAlignment.TOP_LEFT;
		case TOP_CENTER:
			return YAlignment.TOP_CENTER;
		case TOP_RIGHT:
			return YAlignment.TOP_RIGHT;
		case TOP_FILL:
			return YAlignment.TOP_FILL;

		case FILL_FILL:
			return YAlignment.FILL_FILL;
		case FILL_LEFT:
			return YAlignment.FILL_LEFT;
		case FILL_CENTER:
			return YAlignment.FILL_CENTER;
		case FILL_RIGHT:
			return YAlignment.FILL_RIGHT;

		// Any value not listed above falls back to TOP_LEFT instead of failing.
		default:
			return YAlignment.TOP_LEFT;
		}

	}

	/**
	 * Builds the perspective dialog like the overlay listener does, with the update and contents
	 * entries, but takes the UI from the Eclipse context.
	 */
	private void openProperties(MPerspective mPerspective) {
		IEclipseContext childContext = eclipseContext.createChild();
		childContext.set(MPerspective.class, mPerspective);
		childContext.set(EObject.class, (EObject) mPerspective);
		ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
		DialogConfigurator.addUpdatePerspectiveEntry(dialog, mPerspective);
		DialogConfigurator.addUpdatePerspectiveContentsEntry(dialog, mPerspective);
		if (dialog.hasNavigationEntries()) {
			eclipseContext.get(UI.class).getUI().addWindow(dialog);
			dialog.center();
		}

	}

	/**
	 * Builds the part dialog with the part update entry and attaches it to the UI from the Eclipse
	 * context only if it has navigation entries.
	 */
	private void openProperties(MPart mPart) {
		IEclipseContext childContext = eclipseContext.createChild();
		childContext.set(MPart.class, mPart);
		childContext.set(EObject.class, (EObject) mPart);
		ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
		DialogConfigurator.addUpdatePartEntry(dialog, mPart);
		if (dialog.hasNavigationEntries()) {
			eclipseContext.get(UI.class).addWindow(dialog);
			dialog.center();
		}
	}

	/**
	 * Builds the sash container dialog with its update entry and attaches it to the UI from the
	 * Eclipse context only if it has navigation entries.
	 */
	private void openProperties(MPartSashContainer mPart) {
		IEclipseContext childContext = eclipseContext.createChild();
		childContext.set(MPartSashContainer.class, mPart);
		childContext.set(EObject.class, (EObject) mPart);
		ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
		DialogConfigurator.addUpdatePartSashContainerEntry(dialog, mPart);
		if (dialog.hasNavigationEntries()) {
			eclipseContext.get(UI.class).addWindow(dialog);
			dialog.center();
		}
	}

	/**
	 * Builds the part stack dialog with its update entry and attaches it to the UI from the
	 * Eclipse context only if it has navigation entries.
	 */
	private void openProperties(MPartStack mPart) {
		IEclipseContext childContext = eclipseContext.createChild();
		childContext.set(MPartStack.class, mPart);
		childContext.set(EObject.class, (EObject) mPart);
		ConfigurationDialog dialog = ContextInjectionFactory.make(ConfigurationDialog.class, childContext);
		DialogConfigurator.addUpdatePartStackEntry(dialog, mPart);
		if (dialog.hasNavigationEntries()) {
			eclipseContext.get(UI.class).addWindow(dialog);
			dialog.center();
		}
	}
}
