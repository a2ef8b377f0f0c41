/*
 * Sends an ingestion payload to AthanT001Impl, parses its JSON reply and turns it into an Output
 * that holds either a success with the digitization folio or an error with code "005". Any
 * exception along the way is caught and reported as that same error code, with the exception's
 * message as mensaje and its string form as causa. This includes a reply that is not JSON, an
 * empty folio, or a failure inside the transaction. The caller therefore gets an Output back
 * rather than an exception.
 */
package com.rensatec.athanmsd.msd.controller;

import com.bancomer.pia.dsmngr.DataSourceManager;
import com.rensatec.athanmsd.msd.model.ingesta.output.Output;
import com.rensatec.athanmsd.msd.model.ingesta.output.OutputError;
import com.rensatec.athanmsd.msd.model.ingesta.output.OutputExito;
import com.rensatec.athanmsd.tx.AthanT001Impl;

import java.util.Properties;

import org.apache.commons.lang3.Validate;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AltaArchivoController extends DataSourceManager {
	private static Logger log = LogManager.getLogger(AltaArchivoController.class);
	
	/**
	 * Only the presence of the "folio" key chooses success. For example, a reply {"mensaje":"x"}
	 * with no folio gives codigo 005, mensaje "x" and causa "".
	 */
	public static Output processRequest(String payload, Properties athanProperties) {
		Output output;
		try {
			String response = new AthanT001Impl().execute(payload, athanProperties);
			JSONObject jsonResponse = new JSONObject(response);
			boolean hasFolio = jsonResponse.has("folio");
			if(hasFolio) {
				String folio = jsonResponse.getString("folio");
				// An empty folio makes Validate.isTrue throw IllegalArgumentException with "Folio
				// invalido", which the catch below turns into the 005 error.
				Validate.isTrue(folio != null && !folio.isEmpty(), "Folio invalido");
				output = new Output().setExito(new OutputExito().setFolioDigitalizacion(folio));
			} else {
				// Missing keys fall back to empty strings, so the error always carries both
				// fields.
				String mensaje = jsonResponse.has("mensaje") ? jsonResponse.getString("mensaje") : "";
				String causa = jsonResponse.has("causa") ? jsonResponse.getString("causa") : "";
				output = new Output().setError(new OutputError().setCodigo("005").setMensaje(mensaje).setCausa(causa));
			}
		} catch (Exception e) {
			log.error(e);
			output = new Output().setError(new OutputError().setCodigo("005").setMensaje(e.getMessage()).setCausa(e.toString()));
		}
		return output;
	}

	
}
