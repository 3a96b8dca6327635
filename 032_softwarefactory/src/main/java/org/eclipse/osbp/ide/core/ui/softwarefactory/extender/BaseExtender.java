package org.eclipse.osbp.ide.core.ui.softwarefactory.extender;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.xtext.resource.IResourceDescriptions;
import org.eclipse.xtext.ui.resource.XtextResourceSetProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for extenders that process changed model deltas. The injected fields are filled only after
 * construction, if at all.
 */
public abstract class BaseExtender {

	@Inject
	protected XtextResourceSetProvider provider;

	@Inject
	protected IResourceDescriptions descs;

	/** The Constant LOGGER. */
	protected static final Logger LOGGER = LoggerFactory.getLogger(BaseExtender.class);

	/** The adapter. */
	protected IModelExtenderAdapter adapter;

	/** The package deltas. */
	protected Map<String, ModelInstanceDescription> packageDeltas = new HashMap<String, ModelInstanceDescription>();

	/** The extension. */
	protected String extension;

	/**
	 * Instantiates a new base extender.
	 *
	 * @param adapter
	 *            the adapter
	 * @param extension
	 *            the extension
	 */
	public BaseExtender(IModelExtenderAdapter adapter, String extension) {
		// Field injection runs after the constructor, so provider and descs must not be used here.
		this.adapter = adapter;
		this.extension = extension;
	}

	/**
	 * Extend model.
	 *
	 * @param packageDeltas
	 *            the package deltas
	 */
	protected abstract boolean extendModel(Map<String, ModelInstanceDescription> packageDeltas) throws Exception;

	/**
	 * Gets the extension.
	 *
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * Gets the adapter.
	 *
	 * @return the adapter
	 */
	public IModelExtenderAdapter getAdapter() {
		return adapter;
	}
}
