/*
 * Stand-in for the Rig storage client (com.syc.rig.client), which no registry serves. Its URL
 * names a local folder; each bucket is a subfolder, each object a file named by its key (the
 * metadata "f" given at upload) with its metadata beside it as <key>.json.
 */
package com.syc.rig.client;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RigClient {

	private final Path root;

	public RigClient(String[] urls) {
		this.root = Paths.get(urls[0]);
	}

	public String upload(String bucket, Map<String, Object> metadata, byte[] file) {
		String key = String.valueOf(metadata.get("f"));
		try {
			Path object = object(bucket, key);
			Files.createDirectories(object.getParent());
			Files.write(object, file);
			Files.write(object.resolveSibling(key + ".json"), new JSONObject(metadata).toString().getBytes("UTF-8"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new JSONObject().put("success", new JSONArray().put(new JSONObject().put("_s3_key", key))).toString();
	}

	public void download(String bucket, String key, OutputStream out) {
		try {
			Files.copy(object(bucket, key), out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A key names one object of the bucket and cannot reach outside it.
	 */
	private Path object(String bucket, String key) throws IOException {
		Path folder = root.resolve(bucket).normalize();
		Path object = folder.resolve(key).normalize();
		if (!object.getParent().equals(folder)) {
			throw new IOException("Llave invalida: " + key);
		}
		return object;
	}
}
