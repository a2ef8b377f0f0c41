/*
 * Exception for transactional failures; both constructors need a cause and set code "005", and one
 * supplies a default message.
 */
package com.rensatec.athanmsd.msd.exception;

public class TransactionalException005 extends CustomException {

	private static final long serialVersionUID = 1L;

	public TransactionalException005(Throwable cause) {
		super("Error transaccional", cause);
		super.setErrorCode("005");
	}

	public TransactionalException005(String message, Throwable cause) {
		super(message, cause);
		super.setErrorCode("005");
	}

}
