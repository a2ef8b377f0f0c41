/*
 * Checks that ingesting with a host attribute makes CreateCustomerDocumentData write
 * <host>_<folio>.json in the reports folder, and that TATN004_VERSION then records that host with
 * ST_OK_HOST 1. The EUG4 case also checks how request codes turn into words in the report. An
 * unknown host gives 005, and host "false" sends no report and leaves NB_HOST empty.
 */
package com.rensatec.athanmsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

public class InformeHostTest extends FlujoTestBase {

	private static final byte[] SOLICITUD = "solicitud".getBytes(StandardCharsets.UTF_8);

	/**
	 * Name/value pairs for peticion. The empty matrixType and documentType A come out in the
	 * report as DIRECT_SCANNING and ADMINISTRATIVE.
	 */
	private static final String[] EUG4 = { "host", "EUG4", "option", "Beca", "operationPhase", "FORMALIZATION",
			"operationType", "HIRING", "productId", "PR01", "serviceId", "SV01", "interventionType", "HOLDER",
			"matrixType", "", "documentType", "A", "procedureType", "TR01" };

	@Test
	public void eug4RecibeElInformeYLaVersionLoRegistra() throws Exception {
		String folio = folio(ingestar(peticion(SOLICITUD, EUG4)));

		JSONObject informe = new JSONObject(texto(reportes.resolve("EUG4_" + folio + ".json")));
		assertEquals(1, Files.list(reportes).count());
		// The report's version is the whole folio, the same value that updateOkHost matches
		// against TATN005_PAGINA.CD_FOLIO to find the version row.
		assertEquals(folio, informe.getString("version"));
		assertEquals("CONT01", informe.getString("documentKey"));
		assertEquals("ADMINISTRATIVE", informe.getString("documentType"));
		assertEquals("DIRECT_SCANNING", informe.getString("matrixType"));
		assertEquals(Collections.singletonList(Arrays.asList("EUG4", "1")), consulta(
				"SELECT NB_HOST, ST_OK_HOST FROM GORAPR.TATN004_VERSION WHERE CD_VERSION = 1 AND CD_DOCUMENTO = 1"));
	}

	@Test
	public void eubmRecibeElInforme() throws Exception {
		String folio = folio(ingestar(peticion(SOLICITUD, "host", "EUBM", "documentType", "O")));

		JSONObject informe = new JSONObject(texto(reportes.resolve("EUBM_" + folio + ".json")));
		assertEquals("OFFICIAL", informe.getString("documentType"));
		assertEquals("XM00001", informe.getString("userId"));
		assertEquals(Collections.singletonList(Arrays.asList("EUBM", "1")),
				consulta("SELECT NB_HOST, ST_OK_HOST FROM GORAPR.TATN004_VERSION"));
	}

	@Test
	public void hostDesconocidoDa005YFalseNoInforma() throws Exception {
		assertError("005", ingestar(peticion(SOLICITUD, "host", "EUXX")));
		// Uses another documentKey, so this ingest's document is the CD_DOCUMENTO 2 queried below.
		folio(ingestar(peticion(SOLICITUD, "host", "false", "documentKey", "OTRA")));

		// The folder appears only on a first report, so its absence shows that neither ingest
		// reported.
		assertFalse(Files.exists(reportes));
		// NB_HOST stays SQL NULL when no report is sent.
		assertEquals(Collections.singletonList(Arrays.asList((String) null)),
				consulta("SELECT NB_HOST FROM GORAPR.TATN004_VERSION WHERE CD_DOCUMENTO = 2"));
	}
}
