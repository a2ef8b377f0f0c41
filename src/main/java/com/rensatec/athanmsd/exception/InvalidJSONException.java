/*
 * Checked exception for rejected JSON input; its error code is one static constant, so every
 * instance reports "004" through the static getter.
 */
package com.rensatec.athanmsd.exception;

public class InvalidJSONException extends AthanException {

	private static final long serialVersionUID = 1L;
	
	private static final String codigoError = "004";

	public InvalidJSONException (String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidJSONException (String message) {
		super(message);
	}

	public static String getCodigoError() {
		return codigoError;
	}
}
