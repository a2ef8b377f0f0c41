/*
 * Maps a JSON request into InputIngesta and checks its title, its byteFile string and its named
 * attributes against comma-separated rules held in Properties. Rules come from getMetadata or
 * getMetadataArrayList and are passed, together with the mapped input, to the validate methods. In
 * each rule, obligatorio and tipo select the checks. Failures surface as InvalidAttribute001, and
 * the checks log at debug level.
 */
package com.rensatec.athanmsd.msd.validation;

import com.rensatec.athanmsd.msd.exception.CustomException;
import com.rensatec.athanmsd.msd.exception.InvalidAttribute001;
import com.rensatec.athanmsd.msd.exception.InvalidJSON004;
import com.rensatec.athanmsd.msd.model.ingesta.input.InputIngesta;
import com.rensatec.athanmsd.msd.model.ingesta.metadata.MetadataIngesta;
import com.rensatec.athanmsd.utils.PropertiesUtils;

import java.io.IOException;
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
import org.codehaus.jackson.map.ObjectMapper;

public class InputValidationIngesta {

    private static Logger log = LogManager.getLogger(InputValidationIngesta.class);

    /**
     * Returns only inputs that parsed and have a non-blank tituloAplicacion. A parse error maps to
     * InvalidJSON004, and a blank title maps to InvalidAttribute001.
     */
    public static InputIngesta mapJsonInputString(String jsonInString) throws CustomException {
        log.info("Inicia mapeo de json input string");
        InputIngesta input;

        try {
            input = new ObjectMapper().readValue(jsonInString, InputIngesta.class);
        } catch (IOException ex) {
            throw new InvalidJSON004(ex);
        }

        try {
            Validate.notBlank(input.getTituloAplicacion());
        }
        catch (Exception e) {
            throw new InvalidAttribute001("El atributo: \"tituloAplicacion\" esta vacio", e);
        }
        return input;
    }

    public static ArrayList<MetadataIngesta> getMetadataArrayList(Properties properties, String prefix){
        Set<Map.Entry<Object, Object>> entries = PropertiesUtils.getFilterProperties(properties, prefix).entrySet();
        ArrayList<MetadataIngesta> metadatas = new ArrayList<>();
        for (Map.Entry<Object, Object> entry : entries){
            // The -1 limit keeps trailing empty fields, so a rule that ends in empty fields still
            // splits into the nine parts the constructor call indexes. A value with fewer than
            // eight commas throws ArrayIndexOutOfBoundsException.
            String[] partes = entry.getValue().toString().split(",", -1);
            metadatas.add(new MetadataIngesta(partes[0], partes[1], partes[2], partes[3], partes[4], partes[5], partes[6], partes[7], partes[8]));
        }

        return metadatas;
    }

    public static MetadataIngesta getMetadata(Properties properties, String key){
        // There is no default: an absent key leaves valor null, and the split fails with
        // NullPointerException.
        String valor = properties.getProperty(key);
        String[] partes = valor.split(",", -1);
        return  new MetadataIngesta(partes[0], partes[1], partes[2], partes[3], partes[4], partes[5], partes[6], partes[7], partes[8]);
    }
    
    /**
     * Applies one rule to tituloAplicacion. Every exception inside, whether from a check or from a
     * null field, leaves as InvalidAttribute001.
     */
    public static void validateTituloAplicacion( InputIngesta input, MetadataIngesta metadata ) throws CustomException{
		try{  
			String obligatorio = metadata.getObligatorio();
			String tipo = metadata.getTipo();
			if (obligatorio.equals("si")){
				validaObligatorio(metadata.getNombre(), input.getTituloAplicacion());		
			}
			if (tipo.equals("number")){
				validaNumerico(metadata.getNombre(), input.getTituloAplicacion());
			}
			else if (tipo.equals("string")){
				validaLongitud(metadata.getNombre(), metadata.getLongitudMinima(),metadata.getLongitudMaxima(), input.getTituloAplicacion().length() );
				validaValoresAceptados(metadata.getNombre(), StringUtils.split(metadata.getValoresAceptados(), "|"),input.getTituloAplicacion());
			}
			else if (tipo.equals("date")){
				validaFecha( metadata.getNombre(), input.getTituloAplicacion(), metadata.getRegEx() );
			}		
		}
		catch(Exception ex){  
			throw new InvalidAttribute001(ex.getMessage(), ex); 
		}
    }

    /**
     * Uses the same rule dispatch as the title, applied to the byteFile string. A string rule
     * compares its character count with the length bounds, and a number rule requires it to parse
     * as a long.
     */
    public static void validateByteFile( InputIngesta input, MetadataIngesta metadata ) throws CustomException{
		try{  
			String obligatorio = metadata.getObligatorio();
			String tipo = metadata.getTipo();
			if (obligatorio.equals("si")){
				validaObligatorio(metadata.getNombre(), input.getByteFile());		
			}
			if (tipo.equals("number")){
				validaNumerico(metadata.getNombre(), input.getByteFile());
			}
			else if (tipo.equals("string")){
				validaLongitud(metadata.getNombre(), metadata.getLongitudMinima(),metadata.getLongitudMaxima(), input.getByteFile().length() );
				validaValoresAceptados(metadata.getNombre(), StringUtils.split(metadata.getValoresAceptados(), "|"), input.getByteFile());
			}
			else if (tipo.equals("date")){
				validaFecha( metadata.getNombre(), input.getByteFile(), metadata.getRegEx() );
			}		
		}
		catch(Exception ex){  
			throw new InvalidAttribute001(ex.getMessage(), ex); 
		}
    }
    
    /**
     * Walks the rules in list order. A CustomException from a check is rethrown only for rules
     * whose obligatorio is "si", so invalid optional attributes pass without error. Exceptions
     * that are not CustomException propagate unchanged, and empty required values are not checked
     * here.
     */
    public static void validateAtributos(InputIngesta input, ArrayList<MetadataIngesta> metadataProperties) throws CustomException{
		 for (MetadataIngesta m : metadataProperties) {
		 	String obligatorio = m.getObligatorio();
		 	String tipo = m.getTipo();
			String nombre = m.getNombre();

			try{  
				String valorAtributo = input.getValorAtributo(nombre);
				 if (tipo.equals("number")){
					validaNumerico(nombre, valorAtributo);					
				 }
				 else if (tipo.equals("string")){
					validaLongitud(nombre, m.getLongitudMinima(),m.getLongitudMaxima(), valorAtributo.length() );
					validaValoresAceptados(nombre, StringUtils.split(m.getValoresAceptados(), "|"),valorAtributo);
				}
				else if (tipo.equals("date")){
					validaFecha(nombre, valorAtributo, m.getRegEx());
				}
			}
			catch(CustomException e) {
				if (obligatorio.equals("si")){
					throw new InvalidAttribute001(e.getMessage(), e );
				}
			}
		}
	}
    
	/**
	 * Wraps isValidFormat, so a false result and an exception from a bad pattern both become
	 * InvalidAttribute001.
	 */
	private static void validaFecha(String atributo, String current_value, String formato) throws InvalidAttribute001 {
		try {
			log.debug(String.format("Valida que el atributo \"%s\": \"%s\" sea una fecha en formato \"%s\"", atributo, current_value, formato));
			Validate.isTrue(isValidFormat(formato, current_value));
		} catch (Exception e) {
			throw new InvalidAttribute001(String.format("El atributo \"%s\": \"%s\" no es una fecha en formato \"%s\"", atributo, current_value, formato ), e);
		}	
	}

	/**
	 * Lenient parsing alone would read "2020-13-01" with "yyyy-MM-dd" as January 2021.
	 * Reformatting gives "2021-01-01", which differs, so the method returns false; only an exact
	 * round trip returns true.
	 */
	public static boolean isValidFormat(String format, String value) {
		Date date = null;
		try {
		  SimpleDateFormat sdf = new SimpleDateFormat(format);
		  date = sdf.parse(value);
		  if (!value.equals(sdf.format(date))) {
			date = null;
		  }
		} catch (ParseException ex) {
		  ex.printStackTrace();
		}
		return date != null;
	}

	/**
	 * Compares case-insensitively with each accepted value. An empty list accepts anything, and a
	 * null value against a non-empty list fails through the caught NullPointerException.
	 */
	private static void validaValoresAceptados(String atributo, String[] accepted_values, String current_value) throws InvalidAttribute001 {
		boolean flag = false;
		try {
			log.debug(String.format("Valida que el valor del atributo \"%s\" sea: \"%s\"", atributo, Arrays.asList(accepted_values) ));
			for (String accepted_value : accepted_values){
				if (accepted_value.toLowerCase().equals(current_value.toLowerCase())){
					flag = true;
				}
			}	
			if (accepted_values.length == 0){
				flag = true;
			}	
			if (!flag){
				throw new InvalidAttribute001();
			}	
		} catch (Exception e) {
			throw new InvalidAttribute001(String.format("El atributo \"%s\": \"%s\" no es valido", atributo, current_value), e);
		}
	}

	/**
	 * Both bounds are inclusive on the length passed in: min 3 and max 5 accept 3, 4 and 5 and
	 * reject 2 and 6.
	 */
	private static void validaLongitud(String atributo, int min, int max, int current_value) throws InvalidAttribute001 {
		try {
			log.debug(String.format("Valida que la longitud min y max del atributo \"%s\" este entre %s - %s", atributo, min, max));
			Validate.inclusiveBetween(min, max, current_value);
		} catch (Exception e) {
			throw new InvalidAttribute001(String.format("La longitud del atributo \"%s\" debe estar entre %s - %s", atributo, min, max), e);
		}
	}

	/**
	 * Only a zero-length string fails; whitespace passes, and null fails through the caught
	 * NullPointerException.
	 */
	private static void validaObligatorio(String atributo, String current_value) throws InvalidAttribute001{
		try {
			log.debug(String.format("Valida que el valor del atributo \"%s\" no sea vacio", atributo));
			Validate.isTrue(!current_value.isEmpty());
		} catch (Exception e) {
			throw new InvalidAttribute001( String.format("El atributo \"%s\" no puede estar vacio", atributo), e );
		}
	}

	/**
	 * Uses Long.parseLong, so a leading sign is allowed, but decimals, spaces and values outside
	 * the long range fail.
	 */
	private static void validaNumerico(String atributo, String current_value) throws InvalidAttribute001 {
		try {
			log.debug(String.format("Valida que el valor del atributo \"%s\" sea numerico", atributo));
			Long.parseLong(current_value);
		} catch (Exception e) {
			throw new InvalidAttribute001(String.format("El atributo \"%s\" debe ser numerico", atributo), e );
		}
	}
}
