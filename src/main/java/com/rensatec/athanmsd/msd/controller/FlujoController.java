/*
 * Entry points for the ingestion and query flows. Each takes a raw JSON payload and returns a
 * string. Both map the payload and load athanmsd.properties. Each validates the input against
 * metadata read from that file before handing off to AltaArchivoController or
 * ConsultaArchivoController. Failures come back as an error object instead of an exception: a
 * CustomException keeps its own code and message, and any other exception gets code "005".
 */
package com.rensatec.athanmsd.msd.controller;

import com.rensatec.athanmsd.msd.exception.CustomException;
import com.rensatec.athanmsd.msd.model.JsonContract;
import com.rensatec.athanmsd.msd.model.consulta.input.InputConsulta;
import com.rensatec.athanmsd.msd.model.consulta.metadata.MetadataConsulta;
import com.rensatec.athanmsd.msd.model.consulta.output.OutputErrorConsulta;
import com.rensatec.athanmsd.msd.model.ingesta.input.InputIngesta;
import com.rensatec.athanmsd.msd.model.ingesta.metadata.MetadataIngesta;
import com.rensatec.athanmsd.msd.model.ingesta.output.Output;
import com.rensatec.athanmsd.msd.model.ingesta.output.OutputError;
import com.rensatec.athanmsd.msd.validation.InputValidationConsulta;
import com.rensatec.athanmsd.msd.validation.InputValidationIngesta;
import com.rensatec.athanmsd.utils.PropertiesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class FlujoController {
	private static final Logger log = LogManager.getLogger(FlujoController.class);
	
	/**
	 * The mapped input is used only for validation; AltaArchivoController receives the original
	 * payload string. Properties must load before the attribute metadata is built from keys
	 * prefixed "atributos.". Validation runs before the alta call, so rejected input never reaches
	 * the transaction.
	 */
	public static String ingestar(String payload){
		Properties athanmsdProperties;
		ArrayList<MetadataIngesta> atributos;
		log.info("*********************INICIA FLUJO**************************");
		try {
			log.info("Mapea json input string");
			InputIngesta input = InputValidationIngesta.mapJsonInputString(payload);
			athanmsdProperties = PropertiesUtils.getProperties("athanmsd.properties");
			
			log.info("Obtiene metadata del archivo properties");
			atributos = InputValidationIngesta.getMetadataArrayList(athanmsdProperties, "atributos.");
			
			log.info("Valida tituloAplicacion");
			
			log.info("Valida atributos");
			InputValidationIngesta.validateAtributos(input, atributos);
			log.info("Ejecuta Controller Alta Controller");
			return AltaArchivoController.processRequest(payload, athanmsdProperties).toJsonString();
		} catch (CustomException ex) {
			log.error("Error al iniciar el flujo CustomException", ex);
			// Unlike the generic branch, this one passes the exception's own code and keeps its
			// cause.
			return  new Output().setError(new OutputError().setCodigo(ex.getErrorCode()).setMensaje(ex.getMessage()).setCausa(ex.getCause())).toJsonString();
		} catch (Exception e) {
			log.error("Error al iniciar el flujo Exception", e);
			return  new Output().setError(new OutputError().setCodigo("005").setMensaje(e.getMessage()).setCausa(e.getCause())).toJsonString();
		}
	}
	
	/**
	 * The result is the string form of a List. An error caught here becomes a one-element list,
	 * which matches the shape ConsultaArchivoController returns on success or partial failure.
	 */
	public static String consultar(String payload){
		log.info("*********************INICIA FLUJO**************************");
		List<JsonContract> output = new ArrayList<>();
		try {
			InputConsulta input = InputValidationConsulta.mapJsonInputString(payload);
			log.info("Mapea json input string");
			Properties athanmsdProperties = PropertiesUtils.getProperties("athanmsd.properties");
			
			log.info("Obtiene metadata del archivo properties");
			MetadataConsulta tituloAplicacion = InputValidationConsulta.getMetadata(athanmsdProperties, "tituloAplicacion");
			MetadataConsulta folio = InputValidationConsulta.getMetadata(athanmsdProperties, "folio");
			
			// The titulo check runs first, so if it fails the folios are never validated.
			InputValidationConsulta.validateTituloAplicacion(input, tituloAplicacion);
			log.info("Valida tituloAplicacion");
			
			InputValidationConsulta.validateFolios(input, folio);
			log.info("Valida folios");
			
			return ConsultaArchivoController.processRequest(input, athanmsdProperties).toString();
		} catch (CustomException ex) {
			log.error("Error al iniciar el flujo", ex);
			output.add(new OutputErrorConsulta().setCodigo(ex.getErrorCode()).setMensaje(ex.getMessage()).setCausa(ex.getCause()));
			return output.toString();
		} catch (Exception e) {
			// This branch does not log; the message and cause reach the caller only through the
			// returned error.
			output.add(new OutputErrorConsulta().setCodigo("005").setMensaje(e.getMessage()).setCausa(e.getCause()));
			return output.toString();
		}
	}
	
}
