// Stand-in for the vaaclipse customized model resource handler (not served): EMF XMI files.
package org.eclipse.osbp.vaaclipse.host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.osbp.vaaclipse.addons.common.api.resource.ICustomizedModelResourceHandler;

/** Writes a copy of the perspective as XMI, to the given stream or to <folder>/<element id>.perspective. */
public class HostModelResourceHandler implements ICustomizedModelResourceHandler {

	private final File folder;

	public HostModelResourceHandler(File folder) {
		this.folder = folder;
	}

	@Override
	public void savePerspective(MPerspective perspective) throws IOException {
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folder);
		}
		try (OutputStream stream = new FileOutputStream(new File(folder, perspective.getElementId() + ".perspective"))) {
			savePerspective(stream, perspective);
		}
	}

	@Override
	public void savePerspective(OutputStream stream, MPerspective perspective) throws IOException {
		Resource resource = new XMIResourceImpl(URI.createURI(perspective.getElementId() + ".perspective"));
		resource.getContents().add(EcoreUtil.copy((EObject) perspective));
		resource.save(stream, null);
	}
}
