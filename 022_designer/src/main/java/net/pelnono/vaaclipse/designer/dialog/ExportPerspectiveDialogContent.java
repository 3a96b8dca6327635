/*
 * Lets the user pick a folder under a root location and saves a perspective there as
 * "<elementId>.mperspective". Call setInput, then init, which reads rootURI to build the folder
 * tree, then let the dialog call getComponent. getComponent must come before any tree selection,
 * since valueChange uses the stored dialog without a null check. Selecting a folder enables OK;
 * pressing it writes the perspective through the injected resource handler.
 */
package net.pelnono.vaaclipse.designer.dialog;

import com.vaadin.data.Property;
import com.vaadin.data.util.FilesystemContainer;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;
import com.vaadin.ui.Tree;
import com.vaadin.ui.VerticalLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.emf.common.util.URI;
import org.eclipse.osbp.vaaclipse.addons.common.api.resource.ICustomizedModelResourceHandler;
import org.eclipse.osbp.vaadin.optiondialog.OptionDialog;

public class ExportPerspectiveDialogContent implements OptionDialog.ComponentProvider,
		Property.ValueChangeListener {

	/** OK option identifier. */
	public static final int OPTION_OK = 0;

	/** Cancel option identifier. */
	public static final int OPTION_CANCEL = 1;

	@Inject
	private ICustomizedModelResourceHandler resourceHandler;

	private VerticalLayout content;

	private OptionDialog optionDialog;
	private String name;
	private URI rootURI;
	private Tree tree;
	private FilesystemContainer container;
	private MPerspective perspective;
	private Panel panel;

	public void setInput(String name, URI rootURI, MPerspective perspective) {
		this.name = name;
		this.rootURI = rootURI;
		this.perspective = perspective;
	}

	@Override
	public Component getComponent(OptionDialog optionDialog) {
		this.optionDialog = optionDialog;
		return panel;
	}

	/**
	 * Not run automatically on injection; it must be called after setInput, because it builds the
	 * tree from rootURI.
	 */
	public void init() {

		panel = new Panel();
		content = new VerticalLayout();
		panel.setContent(content);
		content.setSizeUndefined();
		content.setSpacing(true);
		content.setMargin(true);

		tree = new Tree();
		tree.setSizeFull();
		tree.setSelectable(true);
		tree.setImmediate(true);
		content.addComponent(tree);

		// shows only the folders below the root
		container = new FilesystemContainer(new File(rootURI.toFileString()),
				FileFilterUtils.directoryFileFilter(), true);
		// Folder File objects are the item ids, so the tree's value is the selected File.
		tree.setContainerDataSource(container);
		tree.setItemCaptionPropertyId(FilesystemContainer.PROPERTY_NAME);
		tree.addValueChangeListener(this);
	}

	@Override
	public void optionSelected(OptionDialog optionDialog, int optionId) {
		if (optionId == OPTION_OK) {
			File folder = (File) tree.getValue();
			try {
				// The path joins the folder, a slash and the element id; folder "/tmp/a" and id
				// "p1" give "/tmp/a/p1.mperspective".
				final FileOutputStream stream = new FileOutputStream(folder
						+ "/" + perspective.getElementId() + ".mperspective");
				resourceHandler.savePerspective(stream, perspective);
				stream.close();
				optionDialog.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (optionId == OPTION_CANCEL) {
			optionDialog.close();
		}
	}

	@Override
	public void setMessage(String message) {
	}

	@Override
	public void valueChange(Property.ValueChangeEvent event) {
		// OK is enabled exactly while a folder is selected.
		optionDialog.getOptionButton(OPTION_OK).setEnabled(
				event.getProperty().getValue() != null);
	}
}
