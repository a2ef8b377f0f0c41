/*
 * Reads a single configuration value by parameter name from the parameter table. It uses the
 * caller's connection and closes only its own statement and result set.
 */
package com.rensatec.athanmsd.dao;

import com.rensatec.athanmsd.utils.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ParamConfigDao {
	
	
	public static String getTxValorParam(Connection conn, String nbParametro)  throws Exception{
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		String query = "SELECT TX_VALORPARAM FROM GORAPR.TATN008_PARAMCONF WHERE NB_PARAMETRO = ?";
		
		try {
			
			ps = conn.prepareStatement(query);
		    ps.setString(1, nbParametro);
			rs = ps.executeQuery();
			rs.next();
			
			return rs.getString(1);
			
		} catch(Exception e){
			// Any failure is rethrown as a new Exception whose message names the parameter and
			// whose cause is the original error.
			throw new Exception(String.format("Error al obtener parametro '%s' de base de datos",nbParametro),e);
		} finally {
			DBUtils.close(rs);
			DBUtils.close(ps);
		}
		
	}

}
