/*
 * Looks up an application's code by its name in the application table. Both methods run the same
 * prepared query on a connection the caller supplies. They read the first matching row, close
 * their result set and statement, and leave the connection open.
 */
package com.rensatec.athanmsd.dao;

import com.rensatec.athanmsd.utils.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AplicacionDao {
	
	
	/**
	 * Returns the CD_APLICACION value as an int.
	 */
	public int existeAplicacion(Connection conn, String app) throws SQLException {
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		String query = "SELECT CD_APLICACION FROM GORAPR.TATN001_APLICACION WHERE NB_APLICACION = ?";
		try {
			
			ps = conn.prepareStatement(query);
		    ps.setString(1, app);
			rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
			
		} finally {
			DBUtils.close(rs);
			DBUtils.close(ps);
		}
		
	}
	
	/**
	 * Runs the same lookup as existeAplicacion but reads the code as a long.
	 */
	public long getCdAplicacion(Connection conn, String app) throws SQLException {
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		String query = "SELECT CD_APLICACION FROM GORAPR.TATN001_APLICACION WHERE NB_APLICACION = ?";
		try {
			
			ps = conn.prepareStatement(query);
		    ps.setString(1, app);
			rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
			
		} finally {
			DBUtils.close(rs);
			DBUtils.close(ps);
		}
		
	}


}
