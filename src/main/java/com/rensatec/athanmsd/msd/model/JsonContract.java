/*
 * Contract for models that render themselves as JSON, either as text or as an object.
 */
package com.rensatec.athanmsd.msd.model;

import org.json.JSONObject;

public interface JsonContract {

	String toJsonString();
	
	JSONObject toJSONObject();
}
