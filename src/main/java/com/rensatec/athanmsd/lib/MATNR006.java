/*
 * Contract for fetching a document's data as a String, given a connection and a request value.
 */
package com.rensatec.athanmsd.lib;

import com.rensatec.athanmsd.exception.AthanException;

import java.sql.Connection;

public interface MATNR006 {
	public String executeGetPlantillaRUC(Connection con, String documentId) throws AthanException;
}
