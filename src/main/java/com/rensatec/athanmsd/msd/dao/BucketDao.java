/*
 * Wraps storage client calls for one bucket. upload builds a metadata map and sends it with the
 * file to the bucket named in properties, returning the client's response string. The map's values
 * come from the payload's "atributos" array, the caller's map, and values computed from the file
 * bytes. download writes the object stored under a key into memory and returns its bytes.
 */
package com.rensatec.athanmsd.msd.dao;

import com.rensatec.athanmsd.utils.JSONUtils;
import com.syc.rig.client.RigClient;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class BucketDao {
	
	private static Logger log = LogManager.getLogger(BucketDao.class);

	/**
	 * The map is expected to hold keys g, c, d, v, p and f; any key it lacks is stored as null in
	 * the HashMap.
	 */
	public static String upload(RigClient rig, 
			JSONObject payload, Properties athanProperties,
			Map map, byte[] file) {
		log.debug("Inicia upload RigClient");
		JSONArray atributos = payload.getJSONArray("atributos");
		Map<String, Object> metadata = new HashMap<>();
		// The hex SHA-1 is computed over the exact bytes being uploaded and is stored alongside
		// their length in bytes under "s".
		String sha1Hex = DigestUtils.sha1Hex(file);
		// Each attribute value is taken from atributos through JSONUtils.getObject, looked up by
		// the campo name given.
		metadata.put("t",JSONUtils.getObject(atributos, "campo", "aplicacion"));
		metadata.put("g",map.get("g"));
		metadata.put("c",map.get("c"));
		metadata.put("d",map.get("d"));
		metadata.put("v",map.get("v"));
		metadata.put("p",map.get("p"));
		metadata.put("f",map.get("f"));
		metadata.put("cd", JSONUtils.getObject(atributos, "campo", "documentKey"));
		metadata.put("nd", JSONUtils.getObject(atributos, "campo", "documentName"));
		metadata.put("u", JSONUtils.getObject(atributos, "campo", "userId"));
		// The timestamp comes from the system clock at upload time, not from the payload.
		metadata.put("fd", new java.sql.Timestamp(System.currentTimeMillis()));
		metadata.put("e", JSONUtils.getObject(atributos, "campo", "ext"));
		metadata.put("s", file.length);
		metadata.put("sha1N", sha1Hex);
		metadata.put("n", JSONUtils.getObject(atributos, "campo", "fileName"));
		metadata.put("nc", JSONUtils.getObject(atributos, "campo", "customerId"));
		metadata.put("cu", JSONUtils.getObject(atributos, "campo", "contractId"));
		metadata.put("cr", JSONUtils.getObject(atributos, "campo", "branchId"));
		log.debug(metadata);

		String bucket = athanProperties.getProperty("bucket");
		String archiving_response = rig.upload(bucket, metadata, file);
		
		log.info(String.format("archiving_response: %s", archiving_response));
		return archiving_response;

	}
	
	public static byte[] download(RigClient rig, String bucket, String key) {
		log.info("Inicia download RigClient");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		log.info(String.format("bucket: %s", bucket));
		// The whole object is buffered in memory. ConsultaArchivoController then Base64-encodes
		// it, which adds about a third to its size.
		rig.download(bucket, key, baos);
		log.info("Termina download ...ok");
		return baos.toByteArray();
	}
}
