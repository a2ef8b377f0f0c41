/*
 * Holds one digitization folio string. Its setter returns nothing, so unlike the other models it
 * cannot be chained.
 */
package com.rensatec.athanmsd.msd.model.consulta.input;

public class Folio {
	private String folioDigitalizacion = null;

	public String getFolioDigitalizacion() {
		return folioDigitalizacion;
	}

	public void setFolioDigitalizacion(String folioDigitalizacion) {
		this.folioDigitalizacion = folioDigitalizacion;
	}
}
