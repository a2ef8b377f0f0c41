package com.rensatec.athanmsd.tx;

import java.util.Properties;

/**
 * 
 * Esta interfaz sera implementada por la clase AthanT001Impl. Recibe la
 * peticion para subir un documento a almacenamiento; al final retornara el
 * folio si es exitosa la operacion, de otra manera retornara un mensaje de
 * error.
 * 
 */
public interface AthanT001 {
	/**
	 * El método execute realiza el flujo de la operación para la interfaz T001
	 * 
	 * @param request
	 *            : json de la peticion
	 * @param properties
	 *            : propiedades de configuracion
	 * @return json con resultado o mensaje indicador de error
	 */
	String execute(String request, Properties properties);
}
