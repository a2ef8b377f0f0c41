/*
 * Error response for a query: code, message and cause. The setters chain, and toString,
 * toJsonString and toJSONObject all end in one wrapped JSON object built from the getters.
 */
package com.rensatec.athanmsd.msd.model.consulta.output;

import com.rensatec.athanmsd.msd.model.JsonContract;

import org.json.JSONObject;

public class OutputErrorConsulta extends JSONObject implements JsonContract {
	
	private String codigo = null;

	private String mensaje = null;

	private String causa = null;

	public String getMensaje() {
		return mensaje;
	}

	public OutputErrorConsulta setMensaje(String mensaje) {
		this.mensaje = mensaje;
		return this;
	}

	public String getCausa() {
		return causa;
	}

	/**
	 * A null cause becomes an empty string; otherwise it stores Throwable.toString(), the
	 * exception class name followed by its message.
	 */
	public OutputErrorConsulta setCausa(Throwable cause) {
		this.causa = cause != null ? cause.toString() : "";
		return this;
	}

	public String getCodigo() {
		return codigo;
	}

	public OutputErrorConsulta setCodigo(String codigo) {
		this.codigo = codigo;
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
		// Nests the bean under "error", giving {"error":{"codigo":...,"mensaje":...,"causa":...}},
		// so callers can tell errors from successes by the top-level key.
		return new JSONObject().put("error", new JSONObject(this));
	}
}
