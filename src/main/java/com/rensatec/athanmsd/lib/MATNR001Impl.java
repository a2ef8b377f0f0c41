/*
 * Implements the two document steps. executeInsertPage reads named fields from a JSON array,
 * resolves the application id, hashes the bytes, has ExpedienteDao build the record on a batch
 * Statement, then executes the batch and commits on the caller's Connection. executePutArchiving
 * hands the bytes and metadata to BucketDao and pulls the archive key out of the JSON reply. Both
 * wrap any failure in TransactionalException, so callers see one exception type.
 */
package com.rensatec.athanmsd.lib;

import com.rensatec.athanmsd.bean.ExpedienteBean;
import com.rensatec.athanmsd.dao.AplicacionDao;
import com.rensatec.athanmsd.dao.ExpedienteDao;
import com.rensatec.athanmsd.exception.TransactionalException;
import com.rensatec.athanmsd.msd.dao.BucketDao;
import com.rensatec.athanmsd.utils.DBUtils;
import com.rensatec.athanmsd.utils.JSONUtils;
import com.syc.rig.client.RigClient;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.Validate;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MATNR001Impl implements MATNR001 {

	private static Logger log = LogManager.getLogger(MATNR001Impl.class);

	public ExpedienteBean executeInsertPage(Connection con, JSONArray json, byte[] bytes) throws TransactionalException {
		Statement setStatementBD = null;
		try {
			log.debug("Inicia executeInsertPage");

			AplicacionDao aplicacionDao = new AplicacionDao();
			int idAplicacion;
			String nombreAplicacion = (String) JSONUtils.getObject(json, "campo", "aplicacion");
			// Any failure of the lookup, whatever its cause, is reported as the application not
			// being registered; the outer catch then prefixes that message.
			try {
				idAplicacion = aplicacionDao.existeAplicacion(con, nombreAplicacion);
			} catch (Exception e) {
				throw new Exception("La aplicacion no esta registrada en la BD");
			}

			// The SHA-1 hex digest and the byte length of the whole document are stored on the
			// bean.
			String sha1 = DigestUtils.sha1Hex(bytes); 
			setStatementBD = con.createStatement();

			String numeroCuenta = (String) JSONUtils.getObject(json, "campo", "contractId");
			String oficinaCr = (String) JSONUtils.getObject(json, "campo", "branchId");
			String cliente = (String) JSONUtils.getObject(json,"campo", "customerId");
			String nombreDocto = (String) JSONUtils.getObject(json,"campo", "documentName");
			String cveDoc = (String) JSONUtils.getObject(json,"campo", "documentKey");
			String nombreBeca = (String) JSONUtils.getObject(json,"campo", "option");
			String usuario = (String) JSONUtils.getObject(json,"campo", "userId");
			String fileName = (String) JSONUtils.getObject(json,"campo", "fileName");
			String ext =(String)  JSONUtils.getObject(json,"campo", "ext");



			ExpedienteDao expedienteDao = new ExpedienteDao();
			ExpedienteBean param = new ExpedienteBean();
			param.setNb_aplicacion(nombreAplicacion);
			param.setIdAplicacion(idAplicacion);
			param.setCr(oficinaCr);
			param.setNumeroCliente(cliente);
			param.setNumeroCuenta(numeroCuenta);
			param.setNombreDocto(nombreDocto);
			param.setCveDoc(cveDoc);
			param.setNombreBeca(nombreBeca);
			param.setSize(bytes.length);
			param.setSha1(sha1);
			param.setUsuario(usuario);
			param.setNombreArch(fileName);
			param.setExtension(ext);
			
			
			// The DAO returns the bean used from here on; whatever it adds to setStatementBD's
			// batch runs only at executeBatch, and the commit follows it, after every field was
			// read.
			param = expedienteDao.idExpediente(con, param, setStatementBD);

			setStatementBD.executeBatch();
			con.commit();
			Validate.notNull(param.getFolioDig(), "El folio digitalizacion es nulo");
			log.info("Termina executeInsertPage ...ok");
			return param;
		} catch (Exception e) {
			log.error(e);
			throw new TransactionalException("ERROR AL INSERTAR EL DOCUMENTO EN BD. " + e.getMessage(),e);
		} finally {
			// Runs on every path; setStatementBD is still null if the failure came before
			// createStatement.
			DBUtils.close(setStatementBD);
		}

	}

	public String executePutArchiving(RigClient rig, JSONObject payloadWS,Properties athanmsdProperties, Map metatags, byte[] bytes)
			throws TransactionalException {
		try {
			log.debug("Inicia executePutArchiving");			
			String strResponse = BucketDao.upload(rig, payloadWS, athanmsdProperties, metatags, bytes);
			JSONObject jsonArchive = new JSONObject(strResponse);
			// Expects a reply like {"success":[{"_s3_key":"k1"}]} and returns "k1"; a missing or
			// empty success array throws and is wrapped below.
			String s3Key = jsonArchive.getJSONArray("success").getJSONObject(0).getString("_s3_key");
			log.info("Termina executePutArchiving ...ok");
			return s3Key;
		
		} catch (Exception e) {
			throw new TransactionalException (e.toString(),e);
		}
	}
}
