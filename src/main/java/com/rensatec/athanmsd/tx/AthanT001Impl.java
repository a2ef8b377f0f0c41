/*
 * Uploads one document for a JSON request and returns JSON holding either the folio or the error.
 * A single connection serves the configuration lookup, the page insert, the optional host report
 * and the final commit or rollback, and the finally block closes it. The "operation" attribute
 * picks the path: "ruc" builds a base64 template into byteFile and then falls into "documento".
 * That path decodes byteFile, inserts the page, archives it through a RigClient on a configured
 * URL and may report the folio to a host.
 */
package com.rensatec.athanmsd.tx;

import com.bancomer.pia.dsmngr.DataSourceManager;
import com.rensatec.athanmsd.bean.ExpedienteBean;
import com.rensatec.athanmsd.dao.ParamConfigDao;
import com.rensatec.athanmsd.exception.OperationNotDefinedException;
import com.rensatec.athanmsd.lib.MATNR001;
import com.rensatec.athanmsd.lib.MATNR001Impl;
import com.rensatec.athanmsd.lib.MATNR004;
import com.rensatec.athanmsd.lib.MATNR004Impl;
import com.rensatec.athanmsd.lib.MATNR006;
import com.rensatec.athanmsd.lib.MATNR006Impl;
import com.rensatec.athanmsd.utils.DBUtils;
import com.rensatec.athanmsd.utils.JSONUtils;
import com.syc.rig.client.RigClient;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.Validate;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * La clase AthanT001Impl se dedica a implementar la interfaz AthanT001
 * 
 */
public class AthanT001Impl implements AthanT001 {
	private static Logger log = LogManager.getLogger(AthanT001Impl.class);
	
	private enum Operacion {
		ruc, documento
	}
	
	@Override
	public String execute(String request, Properties properties) {
		log.debug("Inicia execute");
		String folio = "";
		JSONObject jsResponse = new JSONObject();
		Connection conn = null;
		MATNR001 matnr001 = new MATNR001Impl();
		MATNR004 matnr004 = new MATNR004Impl();
		MATNR006 matnr006 = new MATNR006Impl();
		try {
			conn = DataSourceManager
					.getConnectionStatic();
			
			log.info("db connection ...ok");
			
			String rigClientUrl = ParamConfigDao.getTxValorParam(conn,
					"athanmsd.rigclient.url");
			RigClient rig = new RigClient(new String[] { rigClientUrl });

			log.debug(String.format("rigclient.url: %s", rigClientUrl));

			JSONObject payload = new JSONObject(request);
			JSONArray atributos = payload.getJSONArray("atributos");
			
			String operationString = null;
			Operacion operation;
			// Any failure here, whether in the lookup or in valueOf for a name in the wrong case
			// such as "RUC", is rethrown as OperationNotDefinedException quoting the received
			// name.
			try {
				operationString = String.valueOf(JSONUtils.getObject(atributos, "campo", "operation"));
				operation = Operacion.valueOf(operationString);
			} catch (Exception e) {
				throw new OperationNotDefinedException
					(String.format("La operation '%s' no esta definida", operationString), e.getCause());
			}
			
			switch (operation) {
			case ruc:
				log.info(String.format("Entra Operacion: %s", Operacion.ruc.name()));
				String payloadRuc = (String) JSONUtils.getObject(atributos, "campo", "payloadRuc");
				Validate.notNull(payloadRuc);
				String base64 = matnr006
						.executeGetPlantillaRUC(conn, payloadRuc);
				payload.put("byteFile", base64);
				log.info("Se obtiene plantilla de Ruc");
				// continua con documento para archivar la plantilla generada
			case documento:
				log.info(String.format("Entra Operacion: %s", Operacion.documento.name()));
				// Both paths reach this line with byteFile set: for documento it comes from the
				// request, and for ruc from the template stored just above.
				byte[] file = Base64.decodeBase64(payload.getString("byteFile"));
				ExpedienteBean expedienteBean = matnr001.executeInsertPage(conn,
						atributos, file);
				log.info(String.format("folio database: %s", expedienteBean.getFolioDig()));
				// The single-letter keys carry the gabinete, carpeta, documento, version, folio
				// and pagina identifiers of the inserted page into the archiving call.
				Map map = new HashMap();
				map.put("g", expedienteBean.getIdGabinete());
				map.put("c", expedienteBean.getIdCarpeta());
				map.put("d", expedienteBean.getIdDocumento());
				map.put("v", expedienteBean.getIdVersion());
				map.put("f", expedienteBean.getFolioDig());
				map.put("p", expedienteBean.getIdPagina());
				folio = matnr001.executePutArchiving(rig, payload, properties, map, file);
				log.info(String.format("folio archiving: %s", folio));
				String host = (String)JSONUtils.getObject(atributos, "campo", "host");
				// The report runs only when a host attribute is present, is not "false" in any
				// letter case (so "FALSE" also skips it), and archiving returned a folio.
				if(null!=host && !host.equalsIgnoreCase("false") 
						&& null!=folio){
					matnr004.executeReportDocumentoHost(conn, host, folio,
						atributos);
					log.info(String.format("Se informo folio a Host %s", host));
				}
				break;
			}

			// The commit comes only after archiving and any host report succeed, so a failure in
			// either one goes to the rollback below.
			DBUtils.commit(conn);
			log.info("Termina execute ...ok");
			return jsResponse.put("folio", folio).toString();
		} catch (Exception e) {
			log.error(e);
			DBUtils.rollback(conn);
			// In org.json, put with a null value drops the key, so "causa" is absent when the
			// exception has no cause.
			return jsResponse.put("mensaje", e.getMessage())
					.put("causa", e.getCause()).toString();
		} finally {
			DBUtils.close(conn);
		}
	}
}
