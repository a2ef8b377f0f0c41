/*
 * Before each test, sets up a separate H2 database in Oracle mode with its schema from gorapr.sql.
 * It then rewrites three TATN008_PARAMCONF rows so the archive, the customer-document service and
 * the host reports use temporary folders. DataSourceManager takes its URL from a system property,
 * so every connection opened by a test or by the code under test reaches this database until the
 * property is cleared after the test. The helpers build documento requests, call
 * FlujoController.ingestar, pull out the folio or the error, and read archived bytes or query rows
 * back as strings.
 */
package com.rensatec.athanmsd;

import com.bancomer.pia.dsmngr.DataSourceManager;
import com.rensatec.athanmsd.msd.controller.FlujoController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Each test gets its own H2 database and its own folders for the bucket, the ASO documents and
 * the host reports, pointed at through TATN008_PARAMCONF.
 */
public abstract class FlujoTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected Path rig;
	protected Path documentos;
	protected Path reportes;

	@Before
	public void prepararEntorno() throws Exception {
		File base = tmp.getRoot();
		// The database file lives in the JUnit temporary folder, so each test starts with the
		// schema freshly made by the INIT script.
		System.setProperty(DataSourceManager.URL_PROPERTY, "jdbc:h2:" + base.getAbsolutePath()
				+ "/gorapr;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:gorapr.sql'");
		rig = tmp.newFolder("rig").toPath();
		documentos = tmp.newFolder("documentos").toPath();
		// Only resolved, not created. CreateCustomerDocumentData creates it on its first report,
		// so if it is missing, no report was sent.
		reportes = base.toPath().resolve("reportes");
		// DataSourceManager turns autocommit off, so the commit below is needed for the code under
		// test to see these values on its own connections.
		try (Connection conn = DataSourceManager.getConnectionStatic(); PreparedStatement ps = conn
				.prepareStatement("UPDATE GORAPR.TATN008_PARAMCONF SET TX_VALORPARAM = ? WHERE NB_PARAMETRO = ?")) {
			String[][] parametros = { { "athanmsd.rigclient.url", rig.toString() },
					{ "athanmsd.aso.getCustomerDocument.url", documentos.toString() },
					{ "athanmsd.aso.customerDocuments.url", reportes.toString() } };
			for (String[] parametro : parametros) {
				ps.setString(1, parametro[1]);
				// The value is bound first and the name second, to match the SET placeholder and
				// then the WHERE placeholder.
				ps.setString(2, parametro[0]);
				ps.executeUpdate();
			}
			conn.commit();
		}
	}

	@After
	public void limpiarEntorno() {
		System.clearProperty(DataSourceManager.URL_PROPERTY);
	}

	/**
	 * A documento request for customer 12345678, account 001234 and document key CONT01; each
	 * pair of atributos sets (or, with a null valor, removes) one attribute.
	 */
	protected static JSONObject peticion(byte[] archivo, String... atributos) {
		Map<String, String> valores = new LinkedHashMap<>();
		String[] base = { "aplicacion", "ATHANMSD", "operation", "documento", "contractId", "001234",
				"branchId", "0010", "customerId", "12345678", "documentName", "Contrato", "documentKey", "CONT01",
				"userId", "XM00001", "fileName", "contrato.pdf", "ext", "PDF" };
		// The base pairs go into the LinkedHashMap first and atributos after them. A later pair
		// with the same campo replaces the value but keeps its place; for example
		// "documentKey","PAGARE" stays seventh.
		for (String[] pares : new String[][] { base, atributos }) {
			for (int i = 0; i < pares.length; i += 2) {
				valores.put(pares[i], pares[i + 1]);
			}
		}
		JSONArray lista = new JSONArray();
		valores.forEach((campo, valor) -> {
			// A null valor drops the campo, so peticion(x, "aplicacion", null) sends no aplicacion
			// attribute at all.
			if (valor != null) {
				lista.put(new JSONObject().put("campo", campo).put("valor", valor));
			}
		});
		JSONObject peticion = new JSONObject().put("tituloAplicacion", "ATHANMSD").put("atributos", lista);
		// A null archivo leaves byteFile out, as the ruc requests need.
		return archivo == null ? peticion : peticion.put("byteFile", Base64.encodeBase64String(archivo));
	}

	protected static JSONObject ingestar(JSONObject peticion) {
		return new JSONObject(FlujoController.ingestar(peticion.toString()));
	}

	protected static String folio(JSONObject respuesta) {
		// Throws JSONException when the answer has no exito, which fails the calling test.
		return respuesta.getJSONObject("exito").getString("folioDigitalizacion");
	}

	protected static JSONObject assertError(String codigo, JSONObject respuesta) {
		// The whole answer is the failure message, so a wrong code shows what came back.
		assertFalse(respuesta.toString(), respuesta.has("exito"));
		JSONObject error = respuesta.getJSONObject("error");
		assertEquals(respuesta.toString(), codigo, error.getString("codigo"));
		return error;
	}

	protected byte[] archivado(String folio) throws Exception {
		// Archived files sit under rig/athanmsd, named by the folio.
		return Files.readAllBytes(rig.resolve("athanmsd").resolve(folio));
	}

	protected static String texto(Path archivo) throws Exception {
		return new String(Files.readAllBytes(archivo), StandardCharsets.UTF_8);
	}

	protected static List<List<String>> consulta(String sql, String... parametros) throws Exception {
		try (Connection conn = DataSourceManager.getConnectionStatic(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < parametros.length; i++) {
				// Every parameter is bound as a string.
				ps.setString(i + 1, parametros[i]);
			}
			List<List<String>> filas = new ArrayList<>();
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					List<String> fila = new ArrayList<>();
					for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
						// getString returns numbers as text and SQL NULL as null, so expected rows
						// are written as strings such as "1".
						fila.add(rs.getString(c));
					}
					filas.add(fila);
				}
			}
			return filas;
		}
	}
}
