/*
 * Queues page inserts and builds each page's folio from the application name and the bean's ids.
 * idPagina reads the highest page stored for the bean's version, document, expediente and
 * application, then queues the next page. createPagina writes the folder and folio into the bean
 * and adds the insert to the caller's batch. DocumentoDao also calls createPagina directly with
 * page 1.
 */
package com.rensatec.athanmsd.dao;

import com.rensatec.athanmsd.bean.ExpedienteBean;
import com.rensatec.athanmsd.utils.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class PaginaDao {
		
	private static Logger log = LogManager.getLogger(PaginaDao.class);

	public void idPagina(Connection conn, ExpedienteBean exp, Statement st) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String query ="SELECT MAX(CD_PAGINA) AS PAGINA FROM GORAPR.TATN005_PAGINA WHERE CD_VERSION = ? AND CD_DOCUMENTO = ? AND CD_EXPEDIENTE = ? AND CD_APLICACION = ?";
		try{
			ps = conn.prepareStatement(query);
			ps.setInt(1, exp.getIdVersion());
			ps.setInt(2, exp.getIdDocumento());
			ps.setInt(3, exp.getIdGabinete());
			ps.setInt(4, exp.getIdAplicacion());
			rs = ps.executeQuery();		
			if(rs.next()){
				// MAX over no rows is NULL and is read as 0, so the first page gets 1. A stored
				// maximum of 2 gives page 3.
				exp.setIdPagina(rs.getInt("PAGINA")+1);		
				createPagina(exp, st);
			} 
		} catch (SQLException e) {	
			log.error(e);
			throw e;
		} finally {
			DBUtils.close(rs);
			DBUtils.close(ps);
		}
	}	
	
	public void createPagina(ExpedienteBean exp, Statement st)
			throws SQLException {
		// The folder is always set to 1, and this happens before the folio is built from it.
		exp.setIdCarpeta(1);
		// For application name APP, expediente 5, document 2, version 1 and page 1, the folio
		// reads APP@G5C1D2V1P1.
		exp.setFolioDig(exp.getNb_aplicacion() +"@G" + exp.getIdGabinete() + "C" + exp.getIdCarpeta() + "D" 
				+ exp.getIdDocumento() + "V" +  exp.getIdVersion() + "P" + exp.getIdPagina());
		// toLowerCase is called on the extension, so it must not be null. The size goes in
		// unquoted, and the timestamp comes from the database's sysdate.
		String query = "INSERT INTO GORAPR.TATN005_PAGINA (CD_PAGINA, CD_VERSION,CD_DOCUMENTO, CD_EXPEDIENTE, CD_APLICACION , CD_FOLIO, "
				+ "NB_ARCHIVO, NU_SIZE, NB_EXTENSION, NB_SHA1, TM_DIGITALIZACION , CD_USUARIO) "
				+ " VALUES  ( " + exp.getIdPagina() + " , " + exp.getIdVersion() + " , "
				+ exp.getIdDocumento() + " , " + exp.getIdGabinete() + " , "+ " " +exp.getIdAplicacion() + " , '"
				+ escape(exp.getFolioDig()) + "' ," + " '" + escape(exp.getNombreArch()) + "' , " + exp.getSize() 
				+ ", '"+escape(exp.getExtension().toLowerCase()) + "' , '"+escape(exp.getSha1()) + "',  sysdate "
				+ ", '" + escape(exp.getUsuario()) + "' )";
		st.addBatch(query);		
	}	

	private static String escape(Object value) {
		// Doubles single quotes so values cannot break out of SQL literals
		return String.valueOf(value).replace("'", "''");
	}
	
}
