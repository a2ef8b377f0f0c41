/*
 * Success response carrying a file URL and the file content as a string. Chained setters fill it,
 * and every string form goes through toJSONObject.
 */
package com.rensatec.athanmsd.msd.model.consulta.output;

import com.rensatec.athanmsd.msd.model.JsonContract;

import org.json.JSONObject;

public class OutputExito extends JSONObject implements JsonContract {

	/**
	 * URL que porporciona acceso al archivo.
	 */
	private String url = null;

	/**
	 * Cadena que representa el archivo.
	 */
	private String archivo = null;

	public String getUrl() {
		return url;
	}

	public OutputExito setUrl(String url) {
		this.url = url;
		return this;
	}

	public String getArchivo() {
		return archivo;
	}

	/**
	 * The parameter is named byteFile, but the value is stored as the archivo property in the
	 * JSON.
	 */
	public OutputExito setArchivo(String byteFile) {
		this.archivo = byteFile;
		return this;
	}

	@Override
	public String toString() {
		return toJsonString();
	}

	@Override
	public String toJsonString() {
		return toJSONObject().toString();
	}

	@Override
	public JSONObject toJSONObject() {
		// Nests the bean under "exito", giving {"exito":{"url":...,"archivo":...}}, which mirrors
		// the "error" wrapper of the error response.
		return new JSONObject().put("exito", new JSONObject(this));
	}
}
