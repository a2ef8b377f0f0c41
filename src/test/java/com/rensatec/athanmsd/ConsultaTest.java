/*
 * Drives FlujoController.consultar on each test's own database. Each test first ingests documents
 * to get real folios, then asks for them and checks that each answer carries the archived bytes in
 * Base64 and a visor URL built from the folio. It also fixes the codes for an unarchived folio
 * (005) and for an empty list or blank title (001), and checks that InputValidationConsulta keeps
 * atributos when it serializes its input.
 */
package com.rensatec.athanmsd;

import static org.junit.Assert.assertEquals;

import com.rensatec.athanmsd.msd.controller.FlujoController;
import com.rensatec.athanmsd.msd.validation.InputValidationConsulta;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ConsultaTest extends FlujoTestBase {

	private static final byte[] CONTRATO = "contrato".getBytes(StandardCharsets.UTF_8);
	private static final byte[] PAGARE = "pagare".getBytes(StandardCharsets.UTF_8);

	private static JSONArray consultar(String titulo, String... folios) {
		JSONArray lista = new JSONArray();
		for (String folio : folios) {
			lista.put(new JSONObject().put("folioDigitalizacion", folio));
		}
		// Sends {tituloAplicacion, folio:[{folioDigitalizacion}, ...]} and parses the answer as an
		// array of per-folio entries.
		return new JSONArray(FlujoController.consultar(new JSONObject().put("tituloAplicacion", titulo).put("folio", lista).toString()));
	}

	private static void assertExito(byte[] archivo, String folio, JSONObject entrada) {
		JSONObject exito = entrada.getJSONObject("exito");
		assertEquals(Base64.encodeBase64String(archivo), exito.getString("archivo"));
		assertEquals("http://localhost:8080/athanmsd/visor?folio=" + folio, exito.getString("url"));
	}

	@Test
	public void consultarRespondeCadaFolioEnOrden() {
		String contrato = folio(ingestar(peticion(CONTRATO)));
		String pagare = folio(ingestar(peticion(PAGARE, "documentKey", "PAGARE")));

		// Asked for in the reverse of ingest order, so the checks below show that answers follow
		// the request's order.
		JSONArray respuesta = consultar("ATHANMSD", pagare, contrato);

		assertEquals(2, respuesta.length());
		assertExito(PAGARE, pagare, respuesta.getJSONObject(0));
		assertExito(CONTRATO, contrato, respuesta.getJSONObject(1));
	}

	@Test
	public void folioNoArchivadoCierraLaListaCon005() {
		String contrato = folio(ingestar(peticion(CONTRATO)));

		// Three folios are asked for but two entries come back: the 005 for the unarchived folio
		// ends the list, so the repeated contrato folio after it gets no answer.
		JSONArray respuesta = consultar("ATHANMSD", contrato, "ATHANMSD@G9C1D1V1P1", contrato);

		assertEquals(2, respuesta.length());
		assertExito(CONTRATO, contrato, respuesta.getJSONObject(0));
		assertError("005", respuesta.getJSONObject(1));
	}

	@Test
	public void sinFoliosOTituloVacioDa001() {
		assertError("001", consultar("ATHANMSD").getJSONObject(0));
		// A blank title fails even with a well-formed folio.
		assertError("001", consultar(" ", "ATHANMSD@G1C1D1V1P1").getJSONObject(0));
	}

	@Test
	public void entradaSerializadaConservaSusAtributos() throws Exception {
		JSONObject atributo = new JSONObject().put("campo", "documentKey").put("valor", "CONT01");
		String entrada = new JSONObject().put("tituloAplicacion", "ATHANMSD").put("atributos", new JSONArray().put(atributo)).toString();

		JSONObject serializada = new JSONObject(InputValidationConsulta.mapJsonInputString(entrada).toJsonString());

		// Compares serialized text, so campo and valor must come back unchanged.
		assertEquals(atributo.toString(), serializada.getJSONArray("atributos").getJSONObject(0).toString());
	}
}
