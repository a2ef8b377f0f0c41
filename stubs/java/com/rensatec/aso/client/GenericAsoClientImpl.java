/*
 * Stand-in for the ASO client library (com.rensatec.aso.client), which no registry serves, and
 * for the customer-document service behind it, which cannot be had here. The service URL names a
 * local folder: a request body names one document there, and the answer carries its content in
 * Base64. The TSEC sign-in (tsecUrl, tsecPayload) is not rebuilt.
 */
package com.rensatec.aso.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class GenericAsoClientImpl {

	private final String serviceUrl;

	public GenericAsoClientImpl(String tsecUrl, String serviceUrl, String tsecPayload) {
		this.serviceUrl = serviceUrl;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	/**
	 * {"document":{"data":"<Base64>"}} for the document that body names, or an answer without
	 * "document" when the folder holds no such document.
	 */
	public JSONObject sendRequestHttpResponseBody(String body) throws IOException {
		Path folder = Paths.get(serviceUrl).normalize();
		Path document = folder.resolve(body).normalize();
		if (!folder.equals(document.getParent()) || !Files.isRegularFile(document)) {
			return new JSONObject().put("messages", new JSONObject().put("code", "notFound")
					.put("message", "No existe el documento: " + body));
		}
		return new JSONObject().put("document",
				new JSONObject().put("data", Base64.encodeBase64String(Files.readAllBytes(document))));
	}
}
