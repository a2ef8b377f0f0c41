/*
 * Exception for an operation the MSD lacks; only the cause constructor sets the fixed message and
 * code "003".
 */
package com.rensatec.athanmsd.msd.exception;

public class OperationNotDefined003 extends CustomException {

	private static final long serialVersionUID = 1L;

	public OperationNotDefined003() {
	}

	public OperationNotDefined003(Throwable cause) {
		super("La operación seleccionada no esta definida en el MSD", cause);
		super.setErrorCode("003");
	}
}
