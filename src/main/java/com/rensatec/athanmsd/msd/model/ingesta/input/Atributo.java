/*
 * Field/value pair sent in an ingestion request, with chained setters. Its readable toString makes
 * these pairs easy to show in log lines.
 */
package com.rensatec.athanmsd.msd.model.ingesta.input;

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

	@Override
	public String toString() {
		return String.format("Atributo [campo=%s, valor=%s]", campo, valor);
	}

}
