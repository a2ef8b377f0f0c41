/*
 * Query request holding folios, field/value attributes and an application title in plain fields.
 * Although it extends JSONObject, its JSON forms are built fresh from its public getters rather
 * than from inherited map entries.
 */
package com.rensatec.athanmsd.msd.model.consulta.input;

import com.rensatec.athanmsd.msd.exception.CustomException;
import com.rensatec.athanmsd.msd.model.JsonContract;

import org.json.JSONObject;

public class InputConsulta extends JSONObject implements JsonContract {

	private Folio[] folio;

	private Atributo[] atributos;

	private String tituloAplicacion = null;

	public Folio[] getFolio() {
		return folio;
	}

	public InputConsulta setFolio(Folio[] folio) {
		this.folio = folio;
		return this;
	}

	public Atributo[] getAtributos() {
		return atributos;
	}

	public InputConsulta setAtributos(Atributo[] atributos) {
		this.atributos = atributos;
		return this;
	}

	public String getTituloAplicacion() {
		return tituloAplicacion;
	}

	public InputConsulta setTituloAplicacion(String tituloAplicacion) {
		this.tituloAplicacion = tituloAplicacion;
		return this;
	}

	@Override
	public String toJsonString() {
		// Uses the JSONObject bean constructor, which reads getFolio, getAtributos and
		// getTituloAplicacion by reflection.
		return new JSONObject(this).toString();
	}

	@Override
	public String toString() {
		return toJsonString();
	}

	/**
	 * Linear scan where the first attribute whose field matches wins, so duplicates after it are
	 * ignored; a null attributes array or null campo raises NullPointerException.
	 */
	public String getValorAtributo(String campo) throws CustomException {
		for (Atributo atributo : atributos) {
			if (campo.equals(atributo.getCampo()))
				return atributo.getValor();

		}
		// Throws a plain CustomException, not the coded AttributeNotFound002 that the ingestion
		// request uses.
		throw new CustomException(String.format("Atributo con el campo: \"%s\" no encontrado", campo));

	}

	@Override
	public JSONObject toJSONObject() {
		return new JSONObject(this);
	}
}
