/*
 * Field/value pair sent in a query request. Both setters return this, so a pair can be built in
 * one chained expression.
 */
package com.rensatec.athanmsd.msd.model.consulta.input;

public class Atributo {

	private String campo = null;

	private String valor = null;

	public String getValor() {
		return valor;
	}

	public Atributo setValor(String valor) {
		this.valor = valor;
		return this;
	}

	public String getCampo() {
		return campo;
	}

	public Atributo setCampo(String campo) {
		this.campo = campo;
		return this;
	}
}
