/*
 * Fetches a document's data through the ASO client, with the token URL, document URL and token
 * payload read from ParamConfigDao on each call.
 */
package com.rensatec.athanmsd.lib;

import com.rensatec.aso.client.GenericAsoClientImpl;
import com.rensatec.athanmsd.dao.ParamConfigDao;
import com.rensatec.athanmsd.exception.AthanException;
import com.rensatec.athanmsd.exception.TransactionalException;

import java.sql.Connection;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class MATNR006Impl implements MATNR006 {

	private static Logger log = LogManager.getLogger(MATNR006Impl.class);


	public String executeGetPlantillaRUC(Connection con , String payloadWS) throws AthanException {

		log.debug("Entra executeGetCustomerDocument");

		JSONObject jsonResponse = null;
		try {
			String urlEndPointASO = ParamConfigDao.getTxValorParam(con,"athanmsd.aso.tsec.url");
			String urlConseguirDocumentoCustomer = ParamConfigDao.getTxValorParam(con,"athanmsd.aso.getCustomerDocument.url");
			String payloadTsec = ParamConfigDao.getTxValorParam(con,"athanmsd.aso.tsec.payload");
			GenericAsoClientImpl gAso = new GenericAsoClientImpl(urlEndPointASO,urlConseguirDocumentoCustomer,payloadTsec);
			jsonResponse = gAso.sendRequestHttpResponseBody(payloadWS);
			// Returns document.data from the reply, e.g. {"document":{"data":"abc"}} gives "abc";
			// a missing key throws JSONException and lands in the catch.
			return jsonResponse.getJSONObject("document").getString("data");
		} catch (Exception e) {
			// The message holds the reply text, or "null" when the request or configuration step
			// failed first; the caught exception is not attached as cause.
			log.error(jsonResponse);
			throw new TransactionalException("RUC executeGetCustomerDocument: "+ jsonResponse);
		}

	}

}
