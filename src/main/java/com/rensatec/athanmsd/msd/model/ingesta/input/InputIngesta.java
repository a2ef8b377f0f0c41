/*
 * Ingestion request holding attributes, the file content as a string and an application title.
 * Although it extends JSONObject, its JSON forms are rebuilt from its getters, and
 * getValorAtributo looks up attribute values by field name.
 */
package com.rensatec.athanmsd.msd.model.ingesta.input;

import com.rensatec.athanmsd.msd.exception.AttributeNotFound002;
import com.rensatec.athanmsd.msd.exception.CustomException;
import com.rensatec.athanmsd.msd.model.JsonContract;

import org.json.JSONObject;

public class InputIngesta extends JSONObject implements JsonContract {

	private Atributo[] atributos;

	private String byteFile = null;

	private String tituloAplicacion = null;

	public Atributo[] getAtributos() {
		return atributos;
	}

	public InputIngesta setAtributos(Atributo[] atributos) {
		this.atributos = atributos;
		return this;
	}

	public String getByteFile() {
		return byteFile;
	}

	public InputIngesta setByteFile(String byteFile) {
		this.byteFile = byteFile;
		return this;
	}

	public String getTituloAplicacion() {
		return tituloAplicacion;
	}

	public InputIngesta setTituloAplicacion(String tituloAplicacion) {
		this.tituloAplicacion = tituloAplicacion;
		return this;
	}

	@Override
	public String toJsonString() {
		// The bean constructor reflects over getAtributos, getByteFile and getTituloAplicacion, so
		// the whole file string appears in the output.
		return new JSONObject(this).toString();
	}

	@Override
	public String toString() {
		return toJsonString();
	}

	/**
	 * First match wins in array order; a null array or a null campo with a non-empty array raises
	 * NullPointerException.
	 */
	public String getValorAtributo(String campo) throws CustomException {
		for (Atributo atributo : atributos) {
			if (campo.equals(atributo.getCampo()))
				return atributo.getValor();

		}

		// The thrown exception carries code "002". Its cause is another AttributeNotFound002 built
		// with the no-argument constructor, so that cause has no message and no code set here.
		throw new AttributeNotFound002(String.format("El atributo: \"%s\" no se encontro", campo),
				new AttributeNotFound002());

	}

	@Override
	public JSONObject toJSONObject() {
		return new JSONObject(this);
	}
}
