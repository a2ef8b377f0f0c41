/*
 * Adds no state to AthanException: both constructors only pass on the message, and the cause when
 * one is given.
 */
package com.rensatec.athanmsd.exception;

public class TransactionalException extends AthanException {

	private static final long serialVersionUID = 1L;

	public TransactionalException(String message, Throwable cause) {
		super(message, cause);
	}

	public TransactionalException(String message) {
		super(message);
	}
}
