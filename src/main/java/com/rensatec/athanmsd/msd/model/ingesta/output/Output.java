/*
 * Holds a response made of a success part and an error part, and renders it as JSON. The setters
 * return this so calls can be chained. Serialization reads the getters rather than the inherited
 * map, which nothing here fills.
 */
package com.rensatec.athanmsd.msd.model.ingesta.output;

import com.rensatec.athanmsd.msd.model.JsonContract;

import org.json.JSONObject;

public class Output extends JSONObject implements JsonContract {

	private OutputExito exito = null;
    private OutputError error = null;

	public Output() {
		super();
	}

	public OutputError getError() {
		return error;
	}

	public Output setError(OutputError error) {
		this.error = error;
		return this;
	}

	public OutputExito getExito() {
		return exito;
	}

	public Output setExito(OutputExito exito) {
		this.exito = exito;
		return this;
	}

    @Override
    public String toString() {
        return toJsonString();
    }

    @Override
    public String toJsonString() {
        // new JSONObject(this) uses the org.json bean constructor, which takes its keys from
        // public no-argument getters such as getExito and getError.
        return new JSONObject(this).toString();
    }

    @Override
    public JSONObject toJSONObject() {
        return new JSONObject(this);
    }

}
