/*
 * Carries the folioDigitalizacion value for the success part of a response; its setter returns
 * this so it can be chained.
 */
package com.rensatec.athanmsd.msd.model.ingesta.output;

public class OutputExito {

	private String folioDigitalizacion = null;

	public OutputExito() {
		super();
	}

	public String getFolioDigitalizacion() {
		return folioDigitalizacion;
	}

	public OutputExito setFolioDigitalizacion(String folioDigitalizacion) {
		this.folioDigitalizacion = folioDigitalizacion;
		return this;
	}
}
