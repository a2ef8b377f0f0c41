/*
 * Exception for an invalid attribute, tagged with error code "001" by both message constructors;
 * the no-argument constructor sets no code here.
 */
package com.rensatec.athanmsd.msd.exception;

public class InvalidAttribute001 extends CustomException {

	private static final long serialVersionUID = 1L;

	public InvalidAttribute001() {
	}

	public InvalidAttribute001(String message, Throwable cause) {
		super(message, cause);
		super.setErrorCode("001");
	}

	public InvalidAttribute001(String message) {
		super(message);
		super.setErrorCode("001");
	}
}
