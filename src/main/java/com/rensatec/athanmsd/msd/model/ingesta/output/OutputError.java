/*
 * Carries the code, message and cause for the error part of a response, with setters that return
 * this for chaining.
 */
package com.rensatec.athanmsd.msd.model.ingesta.output;

public class OutputError {

	private String codigo = null;
	private String mensaje = null;
	private String causa = null;

	public String getMensaje() {
		return mensaje;
	}

	public OutputError setMensaje(String mensaje) {
		this.mensaje = mensaje;
		return this;
	}


	public String getCausa() {
		return causa;
	}

	public OutputError setCausa(String causa) {
		this.causa = causa;
		return this;
	}

	/**
	 * A null cause is stored as an empty string; otherwise Throwable.toString gives the class name
	 * and, when present, the message.
	 */
	public OutputError setCausa(Throwable cause) {
		this.causa = (cause != null) ? cause.toString() : "";
		return this;
	}

	public String getCodigo() {
		return codigo;
	}

	public OutputError setCodigo(String codigo) {
		this.codigo = codigo;
		return this;
	}


}
