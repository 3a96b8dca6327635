package org.eclipse.osbp.ide.core.ui.softwarefactory.extender;

import java.util.Map;

/**
 * An adapter describing how a model shall be extended.
 */
public interface IModelExtenderAdapter {

	/**
	 * Get the identifier for which extension shall be triggered.
	 *
	 * @return the identifier
	 */
	public String getIdentifier();

	/**
	 * Get the filePath (e.g. <import-file>) for which modifications shall
	 * trigger an extension.
	 *
	 * @return the file path
	 */
	public String getFileName();

	/**
	 * get the model path for which will be extended.
	 *
	 * @return the model path
	 */
	public String getModelPath(String modelName);

	/**
	 * Gets the persistence unit for which bean will be created.
	 *
	 * @return the persistence unit
	 */
	public String getPersistenceUnit();

	/**
	 * Gets the col info.
	 *
	 * @return the col info
	 */
	public Map<String, ModelExtenderUtils.DataType> getColInfo();

	/**
	 * Gets the custom delimiter used in import file.
	 *
	 * @return the custom delimiter
	 */
	public char getCustomDelimiter();

	/**
	 * Gets the text qualifier used in import file.
	 *
	 * @return the text qualifier
	 */
	public char getTextQualifier();

	/**
	 * Checks if is foreign uuid.
	 *
	 * @param col
	 *            the col
	 * @return true, if is foreign uuid
	 */
	public boolean isForeignUuid(int col);

}
