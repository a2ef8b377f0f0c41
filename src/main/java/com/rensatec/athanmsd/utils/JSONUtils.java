package com.rensatec.athanmsd.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {

	/**
	 * Returns the "valor" of the first element of array whose key equals name, or null when no
	 * element matches or the match has no "valor" or a null one.
	 */
	public static Object getObject(JSONArray array, String key, String name) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject element = array.optJSONObject(i);
			if (element != null && name.equals(element.optString(key, null))) {
				return element.isNull("valor") ? null : element.get("valor");
			}
		}
		return null;
	}
}
