/*
 * Fetches stored files for each folio in a query request. It opens a pooled connection and reads
 * two configuration values through it: the storage client URL and a viewer URL template. For each
 * folio it downloads the bytes from the bucket named in properties. It adds one entry per folio
 * with the Base64 content and the viewer URL. The first folio that fails ends the loop; entries
 * already added stay in the list and one error entry is appended after them, so a result can mix
 * successes with a trailing error. The connection is closed in finally on every path.
 */
package com.rensatec.athanmsd.msd.controller;

import com.bancomer.consulta.dsmngr.DataSourceManager;
import com.rensatec.athanmsd.dao.ParamConfigDao;
import com.rensatec.athanmsd.msd.dao.BucketDao;
import com.rensatec.athanmsd.msd.exception.CustomException;
import com.rensatec.athanmsd.msd.exception.TransactionalException005;
import com.rensatec.athanmsd.msd.model.JsonContract;
import com.rensatec.athanmsd.msd.model.consulta.input.Folio;
import com.rensatec.athanmsd.msd.model.consulta.input.InputConsulta;
import com.rensatec.athanmsd.msd.model.consulta.output.OutputErrorConsulta;
import com.rensatec.athanmsd.msd.model.consulta.output.OutputExito;
import com.rensatec.athanmsd.msd.util.Base64Util;
import com.rensatec.athanmsd.utils.DBUtils;
import com.syc.rig.client.RigClient;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ConsultaArchivoController {
	private static Logger log = LogManager.getLogger(ConsultaArchivoController.class);
	
	public static List<JsonContract> processRequest(InputConsulta input, Properties properties) {
		List<JsonContract> output = new ArrayList<>();
		Connection conn = null;
		try {
			conn = DataSourceManager.getConnectionStatic();
			String rigclient_url = ParamConfigDao.getTxValorParam(conn, "athanmsd.rigclient.url");
			log.info("Conecta a Rig Client");
			RigClient rig = new RigClient(new String[]{rigclient_url});
			log.debug(String.format("rigclient_url: %s", rigclient_url));
			log.info("Rig client download request");
			// A failure on any folio is rethrown wrapped in TransactionalException005, which stops
			// the remaining folios. One of the outer handlers below then records it.
			for (Folio folio : input.getFolio()) {
				try {
					byte[] buffer = BucketDao.download(rig, properties.getProperty("bucket"), folio.getFolioDigitalizacion());
					String byte_file = Base64Util.encodeFileToBase64Binary(buffer);
					// The template is read again for every folio. String.format puts the folio
					// number into the template's placeholder.
					String visor = ParamConfigDao.getTxValorParam(conn, "athanmsd.visor");
					output.add(new OutputExito().setUrl(String.format(visor, folio.getFolioDigitalizacion())).setArchivo(byte_file));
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new TransactionalException005(ex);
				}
			}
		} catch (CustomException e) {
			log.error(e);
			output.add(new OutputErrorConsulta().setCodigo(e.getErrorCode()).setMensaje(e.getMessage()).setCausa(e.getCause()));
		} catch (Exception e) {
			log.error(e);
			// Other failures, such as getting the connection or reading the client URL, are
			// wrapped so they report the same error code as per-folio failures.
			TransactionalException005 ex = new TransactionalException005(e);
			output.add(new OutputErrorConsulta().setCodigo(ex.getErrorCode()).setMensaje(ex.getMessage()).setCausa(ex.getCause()));
		} finally {
			// Runs whether the flow succeeded or failed, and releases the connection used for both
			// parameter lookups.
			DBUtils.close(conn);
		}
		log.info("Regresando " + output);
		return output;
	}
	
}
