/*
 * Stand-in for the ASO consumer that reports a customer document to the hosts EUG4 and EUBM,
 * which cannot be had here. Each report is written as a JSON file of the fields it was sent,
 * named <host>_<version>.json, in the local folder that the client's service URL names; the
 * answer is 204, or 400 with the reason when the customer, the document key or the version is
 * empty.
 */
package com.rensatec.aso.consumer;

import com.rensatec.aso.client.GenericAsoClientImpl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONObject;

public class CreateCustomerDocumentData {

	private final GenericAsoClientImpl client;

	public CreateCustomerDocumentData(GenericAsoClientImpl client) {
		this.client = client;
	}

	public HttpResponse sendEUG4Http(String option, String branchId, String customerId, String interventionType,
			String contractId, String operationPhase, String operationType, String productId, String serviceId,
			String documentKey, String matrixType, String documentType, String version, String procedureType)
			throws IOException {
		JSONObject report = new JSONObject().put("option", option).put("branchId", branchId)
				.put("customerId", customerId).put("interventionType", interventionType).put("contractId", contractId)
				.put("operationPhase", operationPhase).put("operationType", operationType).put("productId", productId)
				.put("serviceId", serviceId).put("documentKey", documentKey).put("matrixType", matrixType)
				.put("documentType", documentType).put("version", version).put("procedureType", procedureType);
		return send("EUG4", report);
	}

	public HttpResponse sendEUBMHttp(String option, String customerId, String branchId, String userId,
			String application, String documentType, String version, String documentKey) throws IOException {
		JSONObject report = new JSONObject().put("option", option).put("customerId", customerId)
				.put("branchId", branchId).put("userId", userId).put("application", application)
				.put("documentType", documentType).put("version", version).put("documentKey", documentKey);
		return send("EUBM", report);
	}

	private HttpResponse send(String host, JSONObject report) throws IOException {
		for (String required : new String[] { "customerId", "documentKey", "version" }) {
			if (StringUtils.isEmpty(report.optString(required))) {
				return response(HttpStatus.SC_BAD_REQUEST, String.format("%s: el campo %s es obligatorio", host, required));
			}
		}
		report.put("host", host);
		Path folder = Paths.get(client.getServiceUrl());
		Files.createDirectories(folder);
		Files.write(folder.resolve(host + "_" + report.getString("version") + ".json"),
				report.toString().getBytes(StandardCharsets.UTF_8));
		return response(HttpStatus.SC_NO_CONTENT, "");
	}

	private static HttpResponse response(int statusCode, String body) {
		HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, statusCode, null);
		response.setEntity(new StringEntity(body, StandardCharsets.UTF_8));
		return response;
	}
}
