/*
 * Checked exception for an operation with no defined handling; the static getter returns the fixed
 * code "003", shared by all instances rather than set per throw.
 */
package com.rensatec.athanmsd.exception;

public class OperationNotDefinedException extends AthanException {

	private static final long serialVersionUID = 1L;

	private static final String codigoError = "003";

	public OperationNotDefinedException(String message, Throwable cause) {
		super(message, cause);
	}

	public OperationNotDefinedException(String message) {
		super(message);
	}

	public static String getCodigoError() {
		return codigoError;
	}

}
