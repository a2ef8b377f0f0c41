/*
 * Turns a JSON request into an InputConsulta and checks its fields against rules read from
 * Properties. The validate methods take the input that mapJsonInputString returns, plus rules
 * built by getMetadata or getMetadataArrayList. In each rule, obligatorio and tipo choose which
 * private checks run. Each check logs at info level and reports failure as InvalidAttribute001
 * with a message naming the attribute.
 */
package com.rensatec.athanmsd.msd.validation;

import com.rensatec.athanmsd.msd.exception.CustomException;
import com.rensatec.athanmsd.msd.exception.InvalidAttribute001;
import com.rensatec.athanmsd.msd.exception.InvalidJSON004;
import com.rensatec.athanmsd.msd.model.consulta.input.Folio;
import com.rensatec.athanmsd.msd.model.consulta.input.InputConsulta;
import com.rensatec.athanmsd.msd.model.consulta.metadata.MetadataConsulta;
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

public class InputValidationConsulta {

    private static Logger log = LogManager.getLogger(InputValidationConsulta.class);

    /**
     * A Jackson parse failure becomes InvalidJSON004. A null, empty or whitespace-only
     * tituloAplicacion becomes InvalidAttribute001, so any returned input has a non-blank title.
     */
    public static InputConsulta mapJsonInputString(String jsonInString) throws CustomException {
        log.info("Inicia mapeo de json input string");
        InputConsulta input;

        try {
            input = new ObjectMapper().readValue(jsonInString, InputConsulta.class);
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

    /**
     * Each property that passes the prefix filter must hold at least nine comma-separated parts,
     * and parts beyond the ninth are ignored. The -1 limit keeps trailing empty parts, so
     * "a,b,,,,,,," still gives nine parts. Without that limit it would give two, and the indexing
     * would throw ArrayIndexOutOfBoundsException.
     */
    public static ArrayList<MetadataConsulta> getMetadataArrayList(Properties properties, String prefix){
        Set<Map.Entry<Object, Object>> entries = PropertiesUtils.getFilterProperties(properties, prefix).entrySet();
        ArrayList<MetadataConsulta> metadatas = new ArrayList<>();
        for (Map.Entry<Object, Object> entry : entries){
            String[] partes = entry.getValue().toString().split(",", -1);
            metadatas.add(new MetadataConsulta(partes[0], partes[1], partes[2], partes[3], partes[4], partes[5], partes[6], partes[7], partes[8]));
        }

        return metadatas;
    }

    /**
     * Reads one rule by exact key; a missing key makes getProperty return null, and the split then
     * throws NullPointerException.
     */
    public static MetadataConsulta getMetadata(Properties properties, String key){
        String valor = properties.getProperty(key);
        String[] partes = valor.split(",", -1);
        return  new MetadataConsulta(partes[0], partes[1], partes[2], partes[3], partes[4], partes[5], partes[6], partes[7], partes[8]);
    }
    
    public static void validateTituloAplicacion( InputConsulta input, MetadataConsulta metadata ) throws CustomException{
		try{  
			String obligatorio = metadata.getObligatorio();
			String tipo = metadata.getTipo();
			// The emptiness check runs only when obligatorio is exactly "si". A tipo other than
			// number, string or date skips all type checks.
			if (obligatorio.equals("si")){
				validaObligatorio(metadata.getNombre(), input.getTituloAplicacion());		
			}
			if (tipo.equals("number")){
				validaNumerico(metadata.getNombre(), input.getTituloAplicacion());
			}
			else if (tipo.equals("string")){
				validaLongitud(metadata.getNombre(), metadata.getLongitudMinima(),metadata.getLongitudMaxima(), input.getTituloAplicacion().length() );
				// StringUtils.split drops empty tokens, so an empty valoresAceptados gives an
				// empty array, and that accepts any value.
				validaValoresAceptados(metadata.getNombre(), StringUtils.split(metadata.getValoresAceptados(), "|"),input.getTituloAplicacion());
			}
			else if (tipo.equals("date")){
				validaFecha( metadata.getNombre(), input.getTituloAplicacion(), metadata.getRegEx() );
			}		
		}
		catch(Exception ex){  
			// Any exception, including a NullPointerException from a null title or rule field, is
			// rethrown as InvalidAttribute001 carrying the inner message.
			throw new InvalidAttribute001(ex.getMessage(), ex); 
		}
    }

    /**
     * When the field is required, the folio array must be non-null and non-empty. The same rule
     * then applies to each folio's folioDigitalizacion, and the first failing folio stops the
     * loop.
     */
    public static void validateFolios( InputConsulta input, MetadataConsulta metadata ) throws CustomException{
		try{  
			String obligatorio = metadata.getObligatorio();
			String tipo = metadata.getTipo();

			Folio[] folios = input.getFolio();
			if (obligatorio.equals("si")){
				try{  
					Validate.notEmpty(folios);	
				}
				catch( Exception e) {
					throw new InvalidAttribute001("No se encontraron: \"folios\" informados", e );
				}
			}
			for (Folio folio:folios){
				String folioDigitalizacion = folio.getFolioDigitalizacion();
				if (obligatorio.equals("si")){
					validaObligatorio(metadata.getNombre(), folioDigitalizacion);		
				}
				if (tipo.equals("number")){
					validaNumerico(metadata.getNombre(), folioDigitalizacion);
				}
				else if (tipo.equals("string")){
					validaLongitud(metadata.getNombre(), metadata.getLongitudMinima(),metadata.getLongitudMaxima(), folioDigitalizacion.length() );
					validaValoresAceptados(metadata.getNombre(), StringUtils.split(metadata.getValoresAceptados(), "|"),folioDigitalizacion);
				}
				else if (tipo.equals("date")){
					validaFecha( metadata.getNombre(), folioDigitalizacion, metadata.getRegEx() );
				}	
			}
			
		}
		catch(Exception ex){  
			throw new InvalidAttribute001(ex.getMessage(), ex); 
		}
    }
    
    /**
     * Each rule looks up its value by nombre. Only CustomException is caught, and it is rethrown
     * only for rules marked "si", so failures on optional attributes are ignored. Other
     * exceptions, such as one from length() on a null value, pass through unwrapped. No emptiness
     * check runs here.
     */
    public static void validateAtributos(InputConsulta input, ArrayList<MetadataConsulta> metadataProperties) throws CustomException{
		 for (MetadataConsulta m : metadataProperties) {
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
	 * Turns a false round-trip result, or any exception from it, into InvalidAttribute001 naming
	 * the value and the expected format.
	 */
	private static void validaFecha(String atributo, String current_value, String formato) throws InvalidAttribute001 {
		try {
			log.info(String.format("Valida que el atributo \"%s\": \"%s\" sea una fecha en formato \"%s\"", atributo, current_value, formato));
			Validate.isTrue(isValidFormat(formato, current_value));
		} catch (Exception e) {
			throw new InvalidAttribute001(String.format("El atributo \"%s\": \"%s\" no es una fecha en formato \"%s\"", atributo, current_value, formato ), e);
		}	
	}

	/**
	 * Parses leniently, then formats back, and accepts only an exact round trip. With
	 * "dd/MM/yyyy", "31/02/2020" rolls over to 02/03/2020 and "1/2/2020" formats as 01/02/2020, so
	 * both return false. A ParseException also returns false, while a null or illegal pattern
	 * throws.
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
	 * Matching ignores case: with valoresAceptados "A|B", the value "b" passes and "c" fails. The
	 * internal throw on no match is caught and replaced by a message naming the value.
	 */
	private static void validaValoresAceptados(String atributo, String[] accepted_values, String current_value) throws InvalidAttribute001 {
		boolean flag = false;
		try {
			log.info(String.format("Valida que el valor del atributo \"%s\" sea: \"%s\"", atributo, Arrays.asList(accepted_values) ));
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
	 * Receives a length, not the value itself. Both bounds are inclusive, so min 1 and max 10
	 * accept lengths 1 through 10 and reject 11.
	 */
	private static void validaLongitud(String atributo, int min, int max, int current_value) throws InvalidAttribute001 {
		try {
			log.info(String.format("Valida que la longitud min y max del atributo \"%s\" este entre %s - %s", atributo, min, max));
			Validate.inclusiveBetween(min, max, current_value);
		} catch (Exception e) {
			throw new InvalidAttribute001(String.format("La longitud del atributo \"%s\" debe estar entre %s - %s", atributo, min, max), e);
		}
	}

	/**
	 * Rejects only the empty string: " " passes, and null fails through the caught
	 * NullPointerException.
	 */
	private static void validaObligatorio(String atributo, String current_value) throws InvalidAttribute001{
		try {
			log.info(String.format("Valida que el valor del atributo \"%s\" no sea vacio", atributo));
			Validate.isTrue(!current_value.isEmpty());
		} catch (Exception e) {
			throw new InvalidAttribute001( String.format("El atributo \"%s\" no puede estar vacio", atributo), e );
		}
	}

	/**
	 * Accepts whatever Long.parseLong takes: "-12" passes, while "1.5", "", "+" and
	 * "9223372036854775808" (one past Long.MAX_VALUE) fail.
	 */
	private static void validaNumerico(String atributo, String current_value) throws InvalidAttribute001 {
		try {
			log.info(String.format("Valida que el valor del atributo \"%s\" sea numerico", atributo));
			Long.parseLong(current_value);
		} catch (Exception e) {
			throw new InvalidAttribute001(String.format("El atributo \"%s\" debe ser numerico", atributo), e );
		}
	}
}
