package com.rensatec.athanmsd.msd.exception;

/**
 * Base of the msd exceptions; each subclass tags itself with the error code that the answer
 * carries.
 */
public class CustomException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	public CustomException() {
		super();
	}

	public CustomException(String message) {
		super(message);
	}

	public CustomException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
