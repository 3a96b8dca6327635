// Stand-in for the ECView view store (not served): the user's versions of a view as XMI files.
package org.eclipse.osbp.vaaclipse.host;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageRegistryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.osbp.ecview.core.common.model.core.YView;
import org.eclipse.osbp.ecview.core.common.model.core.impl.ECViewModel;
import org.eclipse.osbp.ecview.core.common.store.IViewStore;

/**
 * Keeps a copy of each saved version of a view in {@code <folder>/<user>/<view id>/<version>.ecview}; an
 * export writes a copy as {@code <view id>-<version>.ecview} into the given folder.
 */
public class HostViewStore implements IViewStore {

	private static final String EXTENSION = ".ecview";
	private static final String NS_URI = "http://osbp.eclipse.org/";
	private final File folder;

	public HostViewStore(File folder) {
		this.folder = folder;
		folder.mkdirs();
	}

	@Override
	public Collection<YView> getAllViewVersions(String userId, String viewId) {
		File[] files = new File(folder, userId + "/" + viewId).listFiles((dir, name) -> name.endsWith(EXTENSION));
		List<YView> views = new ArrayList<>();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				views.add(read(file));
			}
		}
		return views;
	}

	@Override
	public void saveView(String userId, YView view) {
		if (view.getVersion() == null || view.getVersion().isEmpty()) {
			throw new IllegalArgumentException("the version of the view " + view.getId() + " is missing");
		}
		write(view, new File(folder, userId + "/" + view.getId() + "/" + view.getVersion() + EXTENSION));
	}

	@Override
	public void deleteView(String userId, String viewId, String version) {
		new File(folder, userId + "/" + viewId + "/" + version + EXTENSION).delete();
	}

	/** The dialog DSL is not served, so no dialog is generated for the view. */
	@Override
	public void export(YView view, String target, boolean generateDialog) {
		write(view, new File(target, view.getId() + "-" + view.getVersion() + EXTENSION));
	}

	private static YView read(File file) {
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.setPackageRegistry(new EPackageRegistryImpl(EPackage.Registry.INSTANCE) {
			private static final long serialVersionUID = 1L;

			@Override
			public EPackage getEPackage(String nsURI) {
				EPackage known = super.getEPackage(nsURI);
				return known != null || !nsURI.startsWith(NS_URI) ? known
						: ECViewModel.ePackage(nsURI.substring(NS_URI.length()).replace('/', '.'));
			}
		});
		Resource resource = new XMIResourceImpl(URI.createFileURI(file.getAbsolutePath()));
		resourceSet.getResources().add(resource);
		try {
			resource.load(null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return (YView) resource.getContents().get(0);
	}

	private static void write(YView view, File file) {
		file.getParentFile().mkdirs();
		Resource resource = new XMIResourceImpl(URI.createFileURI(file.getAbsolutePath()));
		resource.getContents().add(EcoreUtil.copy(view));
		try {
			resource.save(null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
