/*
 * Contract for two document steps: recording a document's metadata in the database from a JSON
 * field array plus its bytes, and archiving the bytes through a RigClient, returning a String.
 */
package com.rensatec.athanmsd.lib;

import com.rensatec.athanmsd.bean.ExpedienteBean;
import com.rensatec.athanmsd.exception.AthanException;
import com.syc.rig.client.RigClient;

import java.sql.Connection;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public interface MATNR001 {
	public ExpedienteBean executeInsertPage(Connection con, JSONArray json, byte[] bytes) throws AthanException;

	public String executePutArchiving(RigClient rig, JSONObject payloadWS, Properties properties, Map metadata, byte[] doc) throws AthanException;
}
