package com.rensatec.athanmsd.validation;

import com.rensatec.athanmsd.utils.PropertiesUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class InputUtils {
	private static Logger log = LogManager.getLogger(InputUtils.class);
	private enum Const{SI, NO}
	/**
	 * The tipo field must name one of these, in any case; any other value fails validation of that
	 * attribute.
	 */
	private enum Tipo{DATE,STRING,NUMBER}
	
	/**
	 * filtra propiedades que contengan el prefijo indicado, cuyo valor tiene
	 * la forma:
	 * "campo,nombre,descripcion,tipo,longitud_minima,longitud_maxima,obligatorio,valores_aceptados,regex"
	 * 
	 * @param prefix
	 *            prefijo de las propiedades
	 * @param properties
	 *            propiedades
	 * @return esta funcion agrega a una lista la información de las propiedades
	 *         con el prefijo indicado
	 */
	public static ArrayList<Metadata> getMetadataArrayList(String prefix,
			Properties properties) {
		Set<Map.Entry<Object, Object>> entries = PropertiesUtils
				.getFilterProperties(properties, prefix).entrySet();
		ArrayList<Metadata> metadataList = new ArrayList<Metadata>();
		String[] partes;
		for (Map.Entry<Object, Object> e : entries) {
			// The limit -1 keeps trailing empty fields, so "a,b,c,STRING,1,10,NO,," still yields 9
			// parts; fewer than 8 commas throws ArrayIndexOutOfBoundsException.
			partes = e.getValue().toString().split(",", -1);
			metadataList.add(new Metadata(partes[0], partes[1], partes[2],
					partes[3], partes[4], partes[5], partes[6], partes[7],
					partes[8]));
		}
		return metadataList;
	}

	/**
	 * obtiene la metadata del key respetando el siguiente orden:
	 * "campo,nombre,descripcion,tipo,longitud_minima,longitud_maxima,obligatorio,valores_aceptados,regex"
	 * 
	 * @param key
	 *            valor de la propiedad
	 * @return metadata
	 */
	private Metadata getMetadata(String key) {
		String[] partes = key.split(",", -1);
		return new Metadata(partes[0], partes[1], partes[2], partes[3],
				partes[4], partes[5], partes[6], partes[7], partes[8]);
	}

	/**
	 * validador de entrada
	 * 
	 * @param input
	 *            JSONObject con atributos necesarios para la consulta
	 * @throws Exception 
	 */
	public static void validateAtributos(JSONObject input, ArrayList<Metadata> metadataProperties) throws Exception {
		for (Metadata metadata : metadataProperties) {
        	// Every failure for an attribute, including absence, bad type or invalid value, is
        	// swallowed unless obligatorio is SI. Obligatorio must be SI or NO in any case, or
        	// valueOf throws from the catch block.
        	String obligatorio = metadata.getObligatorio().toUpperCase();
        	String tipo = metadata.getTipo().toUpperCase();
        	String nombre = metadata.getNombre();
        	try {
        		String valorAtributo = input.get(nombre).toString();
                switch (Tipo.valueOf(tipo)) {
                    case NUMBER:
                        validaNumerico(nombre, valorAtributo);
                        break;
                    case STRING:
                        validaLongitud(nombre, metadata.getLongitudMinima(), metadata.getLongitudMaxima(), valorAtributo.length());
                        // An empty valores_aceptados field splits to an empty array, which accepts
                        // any value.
                        validaValoresAceptados(nombre, StringUtils.split(metadata.getValoresAceptados(), "|"), valorAtributo);
                        break;
                    case DATE:
                        // For DATE the regex field holds a SimpleDateFormat pattern, not a regular
                        // expression.
                        validaFecha(nombre, valorAtributo, metadata.getRegEx());
                        break;
                }
			} catch (Exception e) {
				if (Const.valueOf(obligatorio).equals(Const.SI)) {
                    throw new Exception(e.getMessage(), e);
                }
			}
        }
	}
	
	/**
	 * funcion que valida que el objeto sea una fecha valida
	 *
	 * @param current_value el valor del atributo
	 * @param formato       el formato de la fecha ejem: yyyyMMdd
	 * @throws Exception
	 */
	public static void validaFecha(String atributo, String current_value, String formato) throws Exception {
		try {
			log.debug(String.format("Valida que el atributo \"%s\": \"%s\" sea una fecha en formato \"%s\"", atributo, current_value, formato));
			Validate.isTrue(isValidDateFormat(formato, current_value));
		} catch (Exception e) {
			throw new Exception(String.format("El atributo \"%s\": \"%s\" no es una fecha en formato \"%s\"", atributo, current_value, formato), e);
		}
	}

	/**
	 * funcion para parsear la cadena de formato a tipo de dato fecha
	 *
	 * @param format el formato de la fecha ejem: yyyyMMdd
	 * @param value  el valor de la fecha
	 * @return true en caso de ser un formato valido
	 */
	public static boolean isValidDateFormat(String format, String value) {
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			date = sdf.parse(value);
			// Formatting back and comparing rejects lenient parses, such as day 31 in a 30-day
			// month rolling into the next month, and trailing text that parse ignores.
			if (!value.equals(sdf.format(date))) {
				date = null;
			}
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return date != null;
	}

	/**
	 * funcion que valida que el valor este entre los valores aceptados; una
	 * lista vacia acepta cualquier valor
	 *
	 * @param accepted_values valores aceptados del catalogo
	 * @param current_value   el valor del atributo
	 * @throws Exception
	 */
	public static void validaValoresAceptados(String atributo, String[] accepted_values, String current_value) throws Exception {
		boolean flag = false;
		try {
			log.debug(String.format("Valida que el valor del atributo \"%s\" sea: \"%s\"", atributo, Arrays.asList(accepted_values)));
			for (String accepted_value : accepted_values) {
				// Matching is case-insensitive.
				if (accepted_value.toLowerCase().equals(current_value.toLowerCase())) {
					flag = true;
				}
			}
			if (accepted_values.length == 0) {
				flag = true;
			}
			if (!flag) {
				throw new Exception();
			}
		} catch (Exception e) {
			throw new Exception(String.format("El atributo \"%s\": \"%s\" no es valido", atributo, current_value), e);
		}
	}

	/**
	 * funcion que valida que la longitud sea entre la longitud minima y maxima;
	 * una longitud maxima de -1 no se valida
	 *
	 * @param current_value la longitud que se validara
	 * @param min           la longitud minima aceptada
	 * @param max           la longitud maxima aceptada
	 * @throws Exception
	 */
	public static void validaLongitud(String atributo, int min, int max, int current_value) throws Exception {
		try {
			log.debug(String.format("Valida que la longitud min y max del atributo \"%s\" este entre %s - %s", atributo, min, max));
			// With max -1 neither bound is checked, so min is ignored too.
			if (-1 != max) {
				// Both bounds are inclusive: with min 1 and max 10, lengths 1 through 10 pass.
				Validate.inclusiveBetween(min, max, current_value);
			}
		} catch (Exception e) {
			throw new Exception(String.format("La longitud del atributo \"%s\" debe estar entre %s - %s", atributo, min, max), e);
		}
	}

	/**
	 * funcion que valida que el valor sea diferente de vacio
	 *
	 * @param current_value el valor que se validara si es vacio
	 * @throws Exception
	 */
	private static void validaObligatorio(String atributo, String current_value) throws Exception {
		try {
			log.debug(String.format("Valida que el valor del atributo \"%s\" no sea vacio", atributo));
			Validate.isTrue(!current_value.isEmpty());
		} catch (Exception e) {
			throw new Exception(String.format("El atributo \"%s\" no puede estar vacio", atributo), e);
		}
	}

	/**
	 * funcion que valida que el valor sea numerico
	 *
	 * @param current_value el valor que se validara si es numerico
	 * @throws Exception
	 */
	private static void validaNumerico(String atributo, String current_value) throws Exception {
		try {
			log.debug(String.format("Valida que el valor del atributo \"%s\" sea numerico", atributo));
			// Accepts only an optional sign and digits within the long range, so "1.5", " 7" and
			// 20-digit values fail.
			Long.parseLong(current_value);
		} catch (Exception e) {
			throw new Exception(String.format("El atributo \"%s\" debe ser numerico", atributo), e);
		}
	}
}
