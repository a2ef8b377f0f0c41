/*
 * Exception for malformed JSON input; only the cause constructor sets its fixed Spanish message
 * and code "004".
 */
package com.rensatec.athanmsd.msd.exception;

public class InvalidJSON004 extends CustomException {

	private static final long serialVersionUID = 1L;

	public InvalidJSON004() {
	}

	public InvalidJSON004(Throwable cause) {
		super("Error el JSON recibido es invalido", cause);
		super.setErrorCode("004");
	}
}
