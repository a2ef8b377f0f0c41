/*
 * Ingests documento requests through FlujoController and checks what lands in the expediente,
 * documento, version and page tables and in the archive folder. Repeated ingests show how folios
 * are numbered: the same customer, account and key add a version, another key adds a document, and
 * another customer opens a new expediente. The error tests fix the codes: 004 for JSON that cannot
 * be parsed, 001 for a missing, too long or unaccepted attribute, and 005 for failures after
 * validation, with no rows or archived file left behind. The last test runs the DAOs on an empty
 * in-memory H2 database to show they pass SQLException on.
 */
package com.rensatec.athanmsd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bancomer.pia.dsmngr.DataSourceManager;
import com.rensatec.athanmsd.bean.ExpedienteBean;
import com.rensatec.athanmsd.dao.DocumentoDao;
import com.rensatec.athanmsd.dao.ExpedienteDao;
import com.rensatec.athanmsd.dao.PaginaDao;
import com.rensatec.athanmsd.msd.controller.FlujoController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;
import org.junit.Test;

public class IngestaDocumentoTest extends FlujoTestBase {

	private static final byte[] CONTRATO = "contrato firmado".getBytes(StandardCharsets.UTF_8);

	@Test
	public void ingestarRegistraFilasYArchivaLosBytes() throws Exception {
		String folio = folio(ingestar(peticion(CONTRATO)));

		// First ingest into an empty database, so every number in the folio is 1.
		assertEquals("ATHANMSD@G1C1D1V1P1", folio);
		assertEquals(Collections.singletonList(Arrays.asList("1", "12345678", "001234", "0010")),
				consulta("SELECT CD_EXPEDIENTE, CD_CLIENTE, CD_CUENTA, CD_CR FROM GORAPR.TATN002_EXPEDIENTE"));
		assertEquals(Collections.singletonList(Arrays.asList("1", "1", "Contrato", "CONT01")),
				consulta("SELECT CD_DOCUMENTO, CD_EXPEDIENTE, NB_DOCUMENTO, TP_DOC FROM GORAPR.TATN003_DOCUMENTO"));
		assertEquals(Collections.singletonList(Arrays.asList("1", "1", "1")),
				consulta("SELECT CD_VERSION, CD_DOCUMENTO, CD_EXPEDIENTE FROM GORAPR.TATN004_VERSION"));
		// NU_SIZE 16 is the byte length of "contrato firmado". The extension is stored as pdf even
		// though the request sends PDF.
		assertEquals(Collections.singletonList(Arrays.asList("1", folio, "contrato.pdf", "16", "pdf", DigestUtils.sha1Hex(CONTRATO), "XM00001")),
				consulta("SELECT CD_PAGINA, CD_FOLIO, NB_ARCHIVO, NU_SIZE, NB_EXTENSION, NB_SHA1, CD_USUARIO FROM GORAPR.TATN005_PAGINA"));
		assertArrayEquals(CONTRATO, archivado(folio));
	}

	@Test
	public void mismoClienteCuentaYClaveDaLaVersionDos() throws Exception {
		ingestar(peticion(CONTRATO));
		byte[] segunda = "contrato corregido".getBytes(StandardCharsets.UTF_8);
		String folio = folio(ingestar(peticion(segunda)));

		// Only V moves to 2: the same customer, account and key reuse expediente 1 and documento
		// 1.
		assertEquals("ATHANMSD@G1C1D1V2P1", folio);
		assertEquals(Arrays.asList(Arrays.asList("1"), Arrays.asList("2")),
				consulta("SELECT CD_VERSION FROM GORAPR.TATN004_VERSION WHERE CD_DOCUMENTO = 1 ORDER BY CD_VERSION"));
		assertArrayEquals(segunda, archivado(folio));
		// the archive's metadata keys follow the folio's letters: version 2, page 1
		JSONObject metadata = new JSONObject(texto(rig.resolve("athanmsd").resolve(folio + ".json")));
		assertEquals(2, metadata.getInt("v"));
		assertEquals(1, metadata.getInt("p"));
	}

	@Test
	public void otroClienteUOtraClaveAbrenExpedienteYDocumentoNuevos() throws Exception {
		ingestar(peticion(CONTRATO));
		// A new documentKey keeps expediente 1 but opens documento 2.
		assertEquals("ATHANMSD@G1C1D2V1P1", folio(ingestar(peticion(CONTRATO, "documentKey", "PAGARE"))));
		// A new customer opens expediente 2, where document numbering starts again at 1.
		assertEquals("ATHANMSD@G2C1D1V1P1", folio(ingestar(peticion(CONTRATO, "customerId", "87654321"))));
	}

	@Test
	public void peticionInvalidaRespondeSuCodigoDeError() {
		// Truncated JSON cannot be parsed, which gives 004.
		assertError("004", new JSONObject(FlujoController.ingestar("{\"tituloAplicacion\": ")));
		// A blank title counts as missing.
		assertError("001", ingestar(peticion(CONTRATO).put("tituloAplicacion", " ")));
	}

	@Test
	public void atributoObligatorioAusenteLargoONoAceptadoDa001() {
		assertError("001", ingestar(peticion(CONTRATO, "aplicacion", null)));
		// A 21-character customerId is refused as too long.
		assertError("001", ingestar(peticion(CONTRATO, "customerId", "123456789012345678901")));
		// borrar is not an operation the validator accepts.
		assertError("001", ingestar(peticion(CONTRATO, "operation", "borrar")));
	}

	@Test
	public void operacionQueNoEsConstanteDa005() throws Exception {
		// the validator accepts "RUC" ignoring case, Operacion.valueOf does not
		JSONObject error = assertError("005", ingestar(peticion(CONTRATO, "operation", "RUC")));
		// The message comes from the failed constant lookup, and no page row is written.
		assertTrue(error.getString("mensaje").contains("no esta definida"));
		assertTrue(consulta("SELECT * FROM GORAPR.TATN005_PAGINA").isEmpty());
	}

	@Test
	public void aplicacionNoRegistradaDa005() throws Exception {
		JSONObject error = assertError("005", ingestar(peticion(CONTRATO, "aplicacion", "OTRA")));
		// An unknown aplicacion is refused before any expediente row is written.
		assertTrue(error.getString("mensaje").contains("La aplicacion no esta registrada"));
		assertTrue(consulta("SELECT * FROM GORAPR.TATN002_EXPEDIENTE").isEmpty());
	}

	@Test
	public void insertFallidaDa005SinFilasNiArchivo() throws Exception {
		try (Connection conn = DataSourceManager.getConnectionStatic(); Statement st = conn.createStatement()) {
			// NU_SIZE is never negative, so this check makes every page INSERT fail. The empty
			// version table and rig folder then show that the other rows were rolled back and no
			// file was archived.
			st.execute("ALTER TABLE GORAPR.TATN005_PAGINA ADD CONSTRAINT SIN_PAGINAS CHECK (NU_SIZE < 0)");
		}
		assertError("005", ingestar(peticion(CONTRATO)));
		assertTrue(consulta("SELECT * FROM GORAPR.TATN004_VERSION").isEmpty());
		// FlujoTestBase creates rig empty, so zero entries means nothing was archived.
		assertEquals(0, Files.list(rig).count());
	}

	@Test
	public void daosPropaganLosErroresDeLaBase() throws Exception {
		// A bare in-memory database has no GORAPR tables, so every DAO query below fails.
		try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:"); Statement st = conn.createStatement()) {
			// An empty bean is enough, since the error comes from the missing tables, not from the
			// values.
			ExpedienteBean exp = new ExpedienteBean();
			assertThrows(SQLException.class, () -> new ExpedienteDao().idExpediente(conn, exp, st));
			assertThrows(SQLException.class, () -> new DocumentoDao().idDocumento(conn, exp, st));
			assertThrows(SQLException.class, () -> new DocumentoDao().maxDoc(conn, 1, 1));
			assertThrows(SQLException.class, () -> new PaginaDao().idPagina(conn, exp, st));
		}
	}
}
