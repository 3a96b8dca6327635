package org.eclipse.osbp.ide.core.ui.softwarefactory.extender;

/**
 * <h1>An simple extension of IModelExtenderProvider.Event; identifies the extension of the builder extension definition.</h1>
 */
public class ModelExtendedEvent implements IModelExtenderProvider.Event {
	
	/** The extension. */
	private String extension;

	/**
	 * Instantiates a new model extender event.
	 *
	 * @param extension the extension
	 */
	public ModelExtendedEvent(String extension) {
		super();
		// The file ending the event refers to. Null is accepted unchecked.
		this.extension = extension;
	}

	/**
	 * Gets the extension.
	 *
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}
}
