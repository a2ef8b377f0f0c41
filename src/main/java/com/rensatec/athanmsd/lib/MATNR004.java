/*
 * Contract for reporting a document version to a named host system over a database connection.
 */
package com.rensatec.athanmsd.lib;

import com.rensatec.athanmsd.exception.AthanException;

import java.sql.Connection;

import org.json.JSONArray;

public interface MATNR004 {

	public void executeReportDocumentoHost(Connection con, String host, String nbVersion, JSONArray jsonArrayConf)
			throws AthanException;
}
