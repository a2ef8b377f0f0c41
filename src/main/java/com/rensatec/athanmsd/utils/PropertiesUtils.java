/*
 * Loads a properties file from the classpath, and copies out the entries whose keys start with a
 * prefix.
 */
package com.rensatec.athanmsd.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtils {

	/**
	 * Loads the named file from the classpath.
	 */
	public static Properties getProperties(String name) throws IOException {
		try (InputStream in = PropertiesUtils.class.getClassLoader().getResourceAsStream(name)) {
			// getResourceAsStream gives null for a missing resource. This turns that into a
			// FileNotFoundException naming the file, instead of a NullPointerException inside
			// load.
			if (in == null) {
				throw new FileNotFoundException(String.format("No se encontro '%s' en el classpath", name));
			}
			Properties properties = new Properties();
			properties.load(in);
			return properties;
		}
	}

	/**
	 * Keeps the entries whose key starts with prefix.
	 */
	public static Properties getFilterProperties(Properties properties, String prefix) {
		Properties filtered = new Properties();
		for (Map.Entry<Object, Object> entry : properties.entrySet()) {
			// The match is case-sensitive and keeps the full key, prefix included. An empty prefix
			// copies every entry.
			if (entry.getKey().toString().startsWith(prefix)) {
				filtered.put(entry.getKey(), entry.getValue());
			}
		}
		return filtered;
	}
}
