package org.eclipse.osbp.ide.core.ui.softwarefactory.extender;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.URI;
import org.eclipse.xtext.resource.IResourceDescription;

/**
 * <h1>A class to describe the model to be extended.</h1>
 */
public class ModelInstanceDescription {
	
	/** The package name. */
	private String packageName;
	
	/** The resource description. */
	private IResourceDescription resourceDescription;
	
	/** The model path. */
	private String modelPath;
	
	/** The project. */
	private IProject project;
	
	/** The model file. */
	private String modelFile;
	
	/** The model uri. */
	private URI modelURI;

	/** The done. */
	private boolean done = false;
	
	/** The built. */
	private boolean built = false;

	/**
	 * Instantiates a new model instance description.
	 */
	public ModelInstanceDescription() {
		super();
		this.resourceDescription = null;
		this.packageName = null;
		// A new description is neither done nor built. descriptionsChanged updates it only once it
		// is done and while it is not built.
		setDone(false);
	}

	/**
	 * Gets the package name.
	 *
	 * @return the package name
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * Sets the package name.
	 *
	 * @param packageName
	 *            the new package name
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Gets the resource description.
	 *
	 * @return the resource description
	 */
	public IResourceDescription getResourceDescription() {
		return resourceDescription;
	}

	/**
	 * Sets the resource description.
	 *
	 * @param resourceDescription
	 *            the new resource description
	 */
	public void setResourceDescription(IResourceDescription resourceDescription) {
		this.resourceDescription = resourceDescription;
	}

	/**
	 * Checks if is done.
	 *
	 * @return true, if is done
	 */
	public boolean isDone() {
		return done;
	}

	/**
	 * Sets the done.
	 *
	 * @param done
	 *            the new done
	 */
	public void setDone(boolean done) {
		// Nothing in this class sets done to true. Until a caller does, resource changes are
		// ignored for this description.
		this.done = done;
	}

	/**
	 * Gets the model path.
	 *
	 * @return the model path
	 */
	public String getModelPath() {
		return modelPath;
	}

	/**
	 * Sets the model path.
	 *
	 * @param modelPath the new model path
	 */
	public void setModelPath(String modelPath) {
		this.modelPath = modelPath;
	}

	/** 
	 * 	getter.
	 */
	public IProject getProject() {
		return project;
	}

	/** 
	 * 	setter.
	 */
	public void setProject(IProject project) {
		this.project = project;
	}

	/**
	 * @return modelFile ...
	 */
	public String getModelFile() {
		return modelFile;
	}

	/**
	 * @param modelFile ...
	 */
	public void setModelFile(String modelFile) {
		// Empty or starting with a slash, e.g. /models/a.entity. It is appended to the project's
		// full path to form modelURI.
		this.modelFile = modelFile;
	}

	/**
	 * @return modelURI ...
	 */
	public URI getModelURI() {
		return modelURI;
	}

	/**
	 * @param modelURI ...
	 */
	public void setModelURI(URI modelURI) {
		this.modelURI = modelURI;
	}
	
	/**
	 * Checks if is built.
	 *
	 * @return true, if is built
	 */
	public boolean isBuilt() {
		return built;
	}

	/**
	 * Sets the built.
	 *
	 * @param built
	 *            the new built
	 */
	public void setBuilt(boolean built) {
		// Once built is true, descriptionsChanged no longer updates this description or queues its
		// extension.
		this.built = built;
	}
}
