/*
 * Abstract checked base for the application's exceptions; each constructor only forwards its
 * arguments to Exception, so subclasses add their own fields.
 */
package com.rensatec.athanmsd.exception;

public abstract class AthanException extends Exception {

	private static final long serialVersionUID = 1L;

	public AthanException() {
		super();
	}

	public AthanException(String message, Throwable cause) {
		super(message, cause);
	}

	public AthanException(String message) {
		super(message);
	}

	public AthanException(Throwable cause) {
		super(cause);
	}

}
