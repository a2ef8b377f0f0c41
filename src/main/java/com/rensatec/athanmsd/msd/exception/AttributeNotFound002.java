/*
 * Exception for a missing attribute, tagged with error code "002" by both message constructors;
 * the no-argument constructor sets no code here.
 */
package com.rensatec.athanmsd.msd.exception;

public class AttributeNotFound002 extends CustomException {

	private static final long serialVersionUID = 1L;

	public AttributeNotFound002() {
	}

	public AttributeNotFound002(String message, Throwable cause) {
		super(message, cause);
		super.setErrorCode("002");
	}

	public AttributeNotFound002(String message) {
		super(message);
		super.setErrorCode("002");
	}
}
