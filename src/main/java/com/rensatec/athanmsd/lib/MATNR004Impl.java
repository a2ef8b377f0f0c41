/*
 * Reports a document to one of two host services, chosen by the host name, through the ASO client:
 * endpoint URLs and the token payload come from ParamConfigDao, and the request fields come from
 * the JSON configuration array. A response of 200 or 204 marks success; anything else fails with
 * the response body as message. Whatever happens, the finally block records the outcome through
 * VersionDao.updateOkHost, so every call attempts that write.
 */
package com.rensatec.athanmsd.lib;

import com.rensatec.aso.client.GenericAsoClientImpl;
import com.rensatec.aso.consumer.CreateCustomerDocumentData;
import com.rensatec.athanmsd.dao.ParamConfigDao;
import com.rensatec.athanmsd.dao.VersionDao;
import com.rensatec.athanmsd.exception.TransactionalException;
import com.rensatec.athanmsd.utils.JSONUtils;

import java.sql.Connection;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.Validate;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONArray;

public class MATNR004Impl implements MATNR004 {

	private static Logger log = LogManager.getLogger(MATNR004Impl.class);

	public void executeReportDocumentoHost(Connection con, String host, String nbVersion, JSONArray jsonArrayConf)
			throws TransactionalException {
		log.debug("Inicia executeReportDocumentoHost");
		// Starts false and is set true only after a 200 or 204, so the finally block records false
		// for any earlier failure, including an unknown host.
		boolean status = false;
		try {
			// valueOf needs an exact, case-sensitive match such as "EUG4"; another name throws
			// IllegalArgumentException and null throws NullPointerException, both reaching the
			// outer catch.
			Host wsName = Host.valueOf(host);
			String urlEndPointASO;
			String payloadTsec;
			String urlConsultarDocumentoCustomer;

			switch (wsName) {
			case EUG4: {

				urlEndPointASO = ParamConfigDao.getTxValorParam(con,"athanmsd.aso.tsec.url");
				payloadTsec = ParamConfigDao.getTxValorParam(con,"athanmsd.aso.tsec.payload");
				urlConsultarDocumentoCustomer = ParamConfigDao.getTxValorParam(con,"athanmsd.aso.customerDocuments.url");	
				
				GenericAsoClientImpl gAso = new GenericAsoClientImpl(urlEndPointASO,urlConsultarDocumentoCustomer,payloadTsec);
				CreateCustomerDocumentData cusDoc = new CreateCustomerDocumentData(gAso);
				
				String nombreBeca = (String) JSONUtils.getObject(jsonArrayConf, "campo", "option");
				String contractId = (String) JSONUtils.getObject(jsonArrayConf, "campo", "contractId");
				String operationPhase = (String) JSONUtils.getObject(jsonArrayConf, "campo", "operationPhase");
				String operationType = (String) JSONUtils.getObject(jsonArrayConf, "campo", "operationType");
				String productId = (String) JSONUtils.getObject(jsonArrayConf, "campo", "productId");
				String serviceId = (String) JSONUtils.getObject(jsonArrayConf, "campo", "serviceId");
				String branchId = (String) JSONUtils.getObject(jsonArrayConf, "campo", "branchId");
				String customerId = (String) JSONUtils.getObject(jsonArrayConf, "campo", "customerId");
				String interventor = (String) JSONUtils.getObject(jsonArrayConf, "campo", "interventionType");
				String documentKey = (String) JSONUtils.getObject(jsonArrayConf, "campo", "documentKey");
				String matrixType = (String) JSONUtils.getObject(jsonArrayConf, "campo", "matrixType");
				// An empty matrixType becomes DIRECT_SCANNING and documentType "A" or "O" is
				// expanded; a null value throws NullPointerException inside these helpers.
				matrixType = replaceMatrixType(matrixType);
				String documentType = (String) JSONUtils.getObject(jsonArrayConf, "campo", "documentType");
				documentType = replaceDocumentType(documentType);
				String procedureId = (String) JSONUtils.getObject(jsonArrayConf, "campo", "procedureType");
				
				HttpResponse httpResponse = cusDoc.sendEUG4Http(nombreBeca, branchId, customerId, interventor,
						contractId, operationPhase, operationType, productId, serviceId, documentKey, matrixType, documentType, nbVersion, procedureId);
				try {
					// Any status other than 200 or 204, e.g. 500, fails Validate; the rethrown
					// exception carries the response body as message and the Validate error as
					// cause.
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					Validate.isTrue(statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_NO_CONTENT, "Ocurrio un error al informar a Host EUG4 satusCode %s", statusCode);
					status = true;
				} catch (Exception e) {
					log.error(e);
					throw new Exception(IOUtils.toString(httpResponse.getEntity().getContent()), e);
				}

				break;

			}
			case EUBM: {

				urlEndPointASO = ParamConfigDao.getTxValorParam(con,"athanmsd.aso.tsec.url");
				payloadTsec = ParamConfigDao.getTxValorParam(con,"athanmsd.aso.tsec.payload");
				urlConsultarDocumentoCustomer = ParamConfigDao.getTxValorParam(con,"athanmsd.aso.customerDocuments.url");
				
				GenericAsoClientImpl gAso = new GenericAsoClientImpl(urlEndPointASO,urlConsultarDocumentoCustomer,payloadTsec);
				CreateCustomerDocumentData cusDoc = new CreateCustomerDocumentData(gAso);
				
				String userId = (String) JSONUtils.getObject(jsonArrayConf, "campo", "userId");

				String branchId = (String) JSONUtils.getObject(jsonArrayConf, "campo", "branchId");
				String customerId = (String) JSONUtils.getObject(jsonArrayConf, "campo", "customerId");
				String documentKey = (String) JSONUtils.getObject(jsonArrayConf, "campo", "documentKey");
				String nombreBeca = (String) JSONUtils.getObject(jsonArrayConf, "campo", "option");		
				String documentType = (String) JSONUtils.getObject(jsonArrayConf, "campo", "documentType");
				documentType = replaceDocumentType(documentType);
				
				
				
				// EUBM sends only these fields plus the fixed literal "GDTM"; its status check
				// mirrors the EUG4 branch.
				HttpResponse httpResponse = cusDoc.sendEUBMHttp(nombreBeca, customerId, branchId, userId, "GDTM", documentType, nbVersion, documentKey);
				try {
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					Validate.isTrue(statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_NO_CONTENT, "Ocurrio un error al informar a Host EUBM satusCode %s", statusCode);
					status = true;
				} catch (Exception e) {
					log.error(e);
					throw new Exception(IOUtils.toString(httpResponse.getEntity().getContent()), e);
				}
				break;

			}

			}
			log.info("Termina executeReportDocumentoHost ...ok");
		} catch (Exception ex) {
			log.error(ex.getMessage());
			// The new exception takes ex's cause, not ex: for a failed status that is the Validate
			// error, while for errors thrown directly, such as an unknown host, it is usually
			// null.
			throw new TransactionalException(ex.getMessage(),ex.getCause());
		} finally {
			// An exception thrown from this finally block replaces any exception already
			// propagating from the try, so an updateOkHost failure hides the original error.
			try {
				VersionDao daoVersion = new VersionDao();
				daoVersion.updateOkHost(con, host, nbVersion, status);
				log.info("Termina updateOkHost ...ok");
			} catch (Exception e) {
				log.error(e.getMessage());
				throw new TransactionalException(e.getMessage(),e);
			}
		}
	}

	/**
	 * Maps "A" to ADMINISTRATIVE and "O" to OFFICIAL; other values pass unchanged, and null throws
	 * NullPointerException.
	 */
	private static String replaceDocumentType(String documentType){
		
		if (documentType.equals("A")) {
			documentType = "ADMINISTRATIVE";
		}else if (documentType.equals("O")){
			documentType = "OFFICIAL";
		}
		return documentType;
		
	}
	/**
	 * Only an empty string is replaced; whitespace passes unchanged, and null throws
	 * NullPointerException.
	 */
	private static String replaceMatrixType(String matrixType){
		
		if (matrixType.isEmpty()){
			matrixType = "DIRECT_SCANNING";
		}
		return matrixType;
		
	}
	
	/**
	 * Constant names must match the host argument exactly; the switch has no default, so a new
	 * constant without a case would skip the request and record false.
	 */
	private enum Host {
		EUG4, EUBM
	}

}
