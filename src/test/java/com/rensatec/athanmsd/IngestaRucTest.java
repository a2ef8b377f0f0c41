/*
 * Covers the ruc operation, where the request sends no file. The archived bytes come from the
 * customer-document service, which reads the document named by payloadRuc from the documentos
 * folder.
 */
package com.rensatec.athanmsd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

public class IngestaRucTest extends FlujoTestBase {

	@Test
	public void rucArchivaLaPlantillaDelServicioAso() throws Exception {
		byte[] plantilla = "plantilla RUC 2026".getBytes(StandardCharsets.UTF_8);
		// Written to the folder set as athanmsd.aso.getCustomerDocument.url, where
		// GenericAsoClientImpl looks up the name that payloadRuc gives.
		Files.write(documentos.resolve("ruc-12345678.pdf"), plantilla);

		String folio = folio(ingestar(peticion(null, "operation", "ruc", "payloadRuc", "ruc-12345678.pdf")));

		assertArrayEquals(plantilla, archivado(folio));
	}

	@Test
	public void rucSinPlantillaDa005() throws Exception {
		JSONObject error = assertError("005",
				ingestar(peticion(null, "operation", "ruc", "payloadRuc", "no-existe.pdf")));
		// The message starts with the name of the failing service call, and no page row is kept.
		assertTrue(error.getString("mensaje").startsWith("RUC executeGetCustomerDocument"));
		assertTrue(consulta("SELECT * FROM GORAPR.TATN005_PAGINA").isEmpty());
	}
}
