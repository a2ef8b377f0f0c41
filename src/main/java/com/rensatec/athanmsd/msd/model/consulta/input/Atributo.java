package com.rensatec.athanmsd.msd.model.consulta.input;

/**
 * One field/value pair; campo is the key that lookups match on.
 */
class Atributo {

	private String campo = null;

	private String valor = null;

	String getValor() {
		return valor;
	}

	public Atributo setValor(String valor) {
		this.valor = valor;
		return this;
	}

	String getCampo() {
		return campo;
	}

	public Atributo setCampo(String campo) {
		this.campo = campo;
		return this;
	}
}
