/*
 * Converts file contents or byte arrays to Base64 text with Commons Codec, and converts Base64
 * text back to bytes.
 */
package com.rensatec.athanmsd.msd.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class Base64Util {
	/**
	 * Metodo para pasar de file a su codificacion base 64
	 * @param file
	 * @return String encodedfile
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static String encodeFileToBase64Binary(File file) throws FileNotFoundException, IOException {
		FileInputStream fisr = null;
		String encodedfile = null;
		try {
			fisr = new FileInputStream(file);
			// The buffer is sized to the file length at the time of the call, narrowed to int.
			byte[] bytes = new byte[(int) file.length()];
			fisr.read(bytes);
			// Base64 output is plain ASCII, so reading it as UTF-8 gives the same characters.
			encodedfile = new String(Base64.encodeBase64(bytes), "UTF-8");
		}
		finally{
			if (fisr != null){
				fisr.close(); 
			}
		}
		return encodedfile;
	}

	public static String encodeFileToBase64Binary(byte[] byte_file) throws UnsupportedEncodingException {
		return new String(Base64.encodeBase64(byte_file), "UTF-8");
	}

	/**
	 * Commons Codec skips characters outside the Base64 alphabet instead of rejecting the text.
	 */
	public static byte[] decodeFileToBase64Binary(String base64) {
		return Base64.decodeBase64(base64);
	}
}
