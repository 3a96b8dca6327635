package net.pelnono.xtext.organizationdsl.services;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public class JsonFileUtil {

	private static final Logger LOGGER = org.slf4j.LoggerFactory.getLogger(JsonFileUtil.class);
	private static String DEFAULT_FILE = "DEFAULTFILE";

	private static Marker errorMarker = MarkerFactory.getMarker("ERROR");

	public static final String JSON_ORIGINAL_FILE_NAME = "organization_original.json";
	public static final String JSON_RUNTIME_FILE_NAME = "organization_runtime.json";

	private JsonFileUtil() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Builds the location of the given JSON file in the directory of the
	 * product configuration file.
	 * 
	 * @param jsonFileName
	 *            The name of the JSON file
	 * @return the OS specific path of the JSON file, or null if it couldn't
	 *         be built
	 */
	public static String getJsonFileLocation(String jsonFileName) {
		String jsonFile = null;
		try {
			String property = System.getProperty("productConfigurationFile");
			// Keeps the config path up to and including its last '/' or '\\' and appends the file
			// name, e.g. "conf/app.product" and "a.json" give "conf/a.json". With neither
			// separator the index is -1, leaving just the file name. A missing property throws
			// here and is caught below, so null is returned.
			jsonFile = property.substring(0, Math.max(property.lastIndexOf('/'), property.lastIndexOf('\\')) + 1)
					+ jsonFileName;

			// Path accepts either separator; toOSString gives the platform form.
			IPath path = new Path(jsonFile);
			jsonFile = path.toOSString();

		} catch (Exception e) {
			LOGGER.error(errorMarker, "Error trying to build filename for Json file '{}': {}", jsonFileName, e.getMessage());
		}
		LOGGER.debug("going to use jsonFile {} ...", jsonFile);

		return jsonFile;
	}

	/**
	 * 
	 * @param path
	 *            The name of the JSON file
	 * @param graphJSON
	 *            the content of the JSON file
	 * @throws Exception
	 *             when the file couldn't be written
	 */
	public static void writeJsonFile(String path, String graphJSON) throws Exception {
		FileWriter fileWriter = null;
		try {
			// FileWriter replaces existing content and uses the platform default charset.
			fileWriter = new FileWriter(path);
			fileWriter.write(graphJSON);
			fileWriter.flush();
		} catch (Exception e) {
			LOGGER.error(errorMarker, "Error trying to write on Json file '{}': {}", path, e.getMessage());
			// Rethrown after logging so callers still see the failure; finally still closes the
			// writer.
			throw e;
		} finally {
			try {
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (IOException ex) {
				LOGGER.error(errorMarker, "Error trying to close a Json file '{}': {}", path, ex.getMessage());
				// An exception thrown while closing replaces any exception already leaving the try
				// block.
				throw ex;
			}
		}
	}

	/**
	 * @param jsonFileName
	 *            The name of the JSON file
	 * @return The content of the JSON file
	 * @throws Exception
	 *             when the file couldn't be read
	 */
	public static String getJSON(String jsonFileName) throws Exception {
		BufferedReader fileReader = null;
		StringBuilder jsonBuffer = new StringBuilder();
		String strCurrentLine;

		try {
			// FileReader uses the platform default charset.
			fileReader = new BufferedReader(new FileReader(jsonFileName));
			while ((strCurrentLine = fileReader.readLine()) != null) {
				// readLine drops line terminators, so lines are joined without newlines. JSON
				// allows raw newlines only between tokens, so the content parses the same.
				jsonBuffer.append(strCurrentLine);
			}
		} catch (Exception e) {
			LOGGER.error(errorMarker, "Error trying to read the Json file '{}': {}", jsonFileName, e.getMessage());
			throw e;
		} finally {
			try {
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (IOException ex) {
				LOGGER.error(errorMarker, "Error trying to close a Json file '{}': {}", jsonFileName, ex.getMessage());
				throw ex;
			}
		}
		return jsonBuffer.toString();
	}
}
