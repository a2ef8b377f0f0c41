/*
 * Finds or creates the document row for an expediente, then queues a new version and that
 * version's first page. Lookups run as prepared statements on the live connection. Each insert
 * (document, version and page) is only added to the caller's Statement batch, so nothing is
 * written until the caller executes that batch. The bean is changed in place to carry the ids
 * chosen here, and the version and page inserts read those ids from it.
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

public class DocumentoDao {
	
	private static Logger log = LogManager.getLogger(DocumentoDao.class);

	public ExpedienteBean idDocumento(Connection conn, ExpedienteBean expedienteBean,Statement st)
			throws SQLException {
		log.debug("Inicia idDocumento");
		PreparedStatement ps = null;
		ResultSet rs = null;
		VersionDao version = new VersionDao();
		String query ="SELECT CD_DOCUMENTO FROM GORAPR.TATN003_DOCUMENTO WHERE CD_EXPEDIENTE = ? AND TP_DOC = ? AND CD_APLICACION = ? ";
		int idDocumento = 0;
		try {
			ps = conn.prepareStatement(query);
			ps.setInt(1, expedienteBean.getIdGabinete());
			ps.setString(2, expedienteBean.getCveDoc());
			ps.setInt(3, expedienteBean.getIdAplicacion());
			PaginaDao pag = new PaginaDao();
			rs = ps.executeQuery();
			if (rs.next()) {
				// Existing document: add a new version with its first page
				idDocumento = rs.getInt("CD_DOCUMENTO");
				expedienteBean.setIdDocumento(idDocumento);
				// The next version is the stored maximum plus one, so a stored maximum of 3 gives
				// version 4. Rows still waiting in the batch are not seen by this query.
				expedienteBean.setIdVersion(version.maxVersion(conn, expedienteBean.getIdGabinete(), expedienteBean.getIdDocumento(), expedienteBean.getIdAplicacion())+1);
				version.createVersion(expedienteBean,st);
				expedienteBean.setIdPagina(1);
				pag.createPagina(expedienteBean,st);
			} else {
				// New document: create it with version 1 and page 1
				idDocumento = maxDoc(conn,expedienteBean.getIdGabinete(), expedienteBean.getIdAplicacion());
				expedienteBean.setIdDocumento(idDocumento);
				createDocumento(expedienteBean,st);
				expedienteBean.setIdVersion(1);
				version.createVersion(expedienteBean, st);
				expedienteBean.setIdPagina(1);
				pag.createPagina(expedienteBean, st);
			}
		}catch (SQLException e) {
			log.error(e);
			throw e;
		} catch (Exception e) {
			log.error(e);
			return expedienteBean;
		} finally {
			DBUtils.close(rs);
			DBUtils.close(ps);
		}
		return expedienteBean;
		
	}

	/**
	 * Returns one past the highest CD_DOCUMENTO for the expediente and application pair. An
	 * aggregate without GROUP BY always yields one row, so the starting value of -1 is normally
	 * replaced.
	 */
	public int maxDoc(Connection conn, int idExpediente,int idAplicacion) throws SQLException {
		log.debug("Inicia maxDoc");
		PreparedStatement ps = null;
		ResultSet rs = null;
		int idDocumento = -1;
		// MAX over no rows yields NULL, which is read as 0, so the first document gets id 1.
		String query = "SELECT MAX(CD_DOCUMENTO) AS DOCUMENTO FROM GORAPR.TATN003_DOCUMENTO "
				+ " WHERE CD_EXPEDIENTE = ? "
				+ " AND CD_APLICACION = ?";
		try {
			ps = conn.prepareStatement(query);
			ps.setInt(1, idExpediente);
			ps.setInt(2, idAplicacion);
			rs = ps.executeQuery();
			if (rs.next()) {
				idDocumento =  rs.getInt("DOCUMENTO")+1;
			}
		} catch (SQLException e) {
			log.error(e);
			throw e;
		} finally {
			DBUtils.close(rs);
			DBUtils.close(ps);
		}
		return idDocumento;
	}

	/**
	 * Numeric ids are concatenated unquoted, text fields pass through escape, and NB_GENERACION
	 * and TX_DESCRIPCION get fixed literals. The insert is only queued, and the method always
	 * returns 1.
	 */
	public int createDocumento(ExpedienteBean exp, Statement st)
			throws SQLException {
		log.debug("Inicia createDocumento");
		String query = "INSERT INTO GORAPR.TATN003_DOCUMENTO "
				+ "(CD_DOCUMENTO, CD_EXPEDIENTE,CD_APLICACION,NB_DOCUMENTO,TP_DOC, NB_BECA, NB_GENERACION, TX_DESCRIPCION) "
				+ "VALUES  ( " + exp.getIdDocumento() + " , "
				+ exp.getIdGabinete() + " , " + exp.getIdAplicacion() + " , '"
				+ escape(exp.getNombreDocto()) + "' , '" + escape(exp.getCveDoc()) + "' , '"
				+ escape(exp.getNombreBeca()) + "' , " + "'Campo' "
				+ ", 'ALTA ASO')";
		st.addBatch(query);
		return 1;
	}

	/**
	 * String.valueOf turns a null field into the text null, so such a field is stored as that word
	 * rather than as SQL NULL.
	 */
	private static String escape(Object value) {
		// Doubles single quotes so values cannot break out of SQL literals
		return String.valueOf(value).replace("'", "''");
	}

}
