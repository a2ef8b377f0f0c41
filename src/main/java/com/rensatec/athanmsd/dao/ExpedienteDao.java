/*
 * Resolves the expediente for a client, account and application, storing its id in the bean's
 * gabinete id. When no expediente exists, it creates one, and in both cases it then passes the
 * bean to DocumentoDao to resolve the document, version and page. Lookups use the connection
 * directly, while new rows are only added to the caller's Statement batch. A new expediente id
 * comes from SequenceManager.
 */
package com.rensatec.athanmsd.dao;

import com.rensatec.athanmsd.bean.ExpedienteBean;
import com.rensatec.athanmsd.manager.SequenceManager;
import com.rensatec.athanmsd.utils.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ExpedienteDao {

	private static Logger log = LogManager.getLogger(ExpedienteDao.class);
	
	public ExpedienteBean idExpediente(Connection conn, ExpedienteBean exp,Statement st)
			throws SQLException {
		log.debug("Inicia idExpediente");
		PreparedStatement ps = null;
		ResultSet rs = null;
		DocumentoDao doc = new DocumentoDao();
		String query ="SELECT CD_EXPEDIENTE FROM GORAPR.TATN002_EXPEDIENTE WHERE CD_CLIENTE = ? AND CD_CUENTA = ? AND CD_APLICACION = ? ";
		try {
			ps = conn.prepareStatement(query);
			ps.setString(1, exp.getNumeroCliente());
			ps.setString(2, exp.getNumeroCuenta());
			ps.setInt(3, exp.getIdAplicacion());
			rs = ps.executeQuery();
			if (rs.next()) {
				exp.setIdGabinete(rs.getInt("CD_EXPEDIENTE"));
			} else {
				// For a new expediente, the id is taken from the sequence and stored in the bean
				// before the insert is queued.
				secuenceExpediente(conn, exp, st);
			}
			log.debug( "Expediente " + exp.getIdGabinete() );
				// This runs on both paths, so the bean must already hold the expediente id here.
				exp = doc.idDocumento(conn, exp,st);
		} catch (SQLException e) {
			log.error(e);
			// On SQLException the whole connection is rolled back, and the error is rethrown.
			conn.rollback();
			throw e;
		} finally {
			DBUtils.close(rs);
			DBUtils.close(ps);
		}
		return exp;
	}

	public int secuenceExpediente(Connection conn, ExpedienteBean exp, Statement st) throws SQLException {
		log.debug("Inicia secuenceExpediente");
		int idExpediente = nextValExpediente(conn, exp.getIdAplicacion());
		exp.setIdGabinete(idExpediente);
		createExpediente(exp, st);
		return idExpediente;
	}
	
	/**
	 * Being static synchronized, this method locks on the ExpedienteDao class, so within one JVM
	 * only one thread at a time requests a value through it.
	 */
	private static synchronized int nextValExpediente(Connection conn, int cd_aplicacion) throws SQLException {
		log.debug("Inicia nextValExpediente");
		return SequenceManager.getInstance().nextValue(conn, "GORAPR.TATN002_EXPEDIENTE", "CD_EXPEDIENTE", cd_aplicacion);
	}
	
	public int createExpediente(ExpedienteBean exp, Statement st)
			throws SQLException {
		log.debug("Inicia createExpediente");
		// CD_CR is filled from the bean's cr field. The ids go in unquoted, and the text fields
		// are quoted and escaped.
		String query = "INSERT INTO GORAPR.TATN002_EXPEDIENTE (CD_EXPEDIENTE,CD_APLICACION,CD_CLIENTE,CD_CUENTA,CD_CR)"
				+ " VALUES  ( " + exp.getIdGabinete() + " , "
				+ exp.getIdAplicacion() + " ,"
				+ "'" + escape(exp.getNumeroCliente()) + "' , '" + escape(exp.getNumeroCuenta())
				+ "', '" + escape(exp.getCr()) + "')";
		st.addBatch(query);

		// The insert is only queued, and the return value is always 0.
		return 0;
	}

	/**
	 * A null field becomes the text null here, not SQL NULL.
	 */
	private static String escape(Object value) {
		// Doubles single quotes so values cannot break out of SQL literals
		return String.valueOf(value).replace("'", "''");
	}

}
