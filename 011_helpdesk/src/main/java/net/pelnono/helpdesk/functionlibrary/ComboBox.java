/*
 * Supplies a fixed code-to-image-name map for an image picker, with "M" mapped to gender_male and
 * "F" to gender_female.
 */
package net.pelnono.helpdesk.functionlibrary;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Example implementation of a function library method.
 */
@SuppressWarnings("all")
public final class ComboBox implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+ComboBox.class.getName());
  
  public static final Map<String, String> getImagePickerMap() {
    // LinkedHashMap keeps insertion order, so callers iterating the map see M before F; a new map
    // is built on every call.
    final LinkedHashMap<String, String> genderMap = new LinkedHashMap<String, String>();
    String _put = genderMap.put("M", "gender_male");
    String _put_1 = genderMap.put("F", "gender_female");
    return genderMap;
  }
}
