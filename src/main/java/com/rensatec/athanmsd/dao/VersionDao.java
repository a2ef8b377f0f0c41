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

public class VersionDao {

	private static Logger log = LogManager.getLogger(VersionDao.class);

	/**
	 * The highest version of the document, 0 when it has none.
	 */
	public int maxVersion(Connection conn, int idExpediente, int idDocumento, int idAplicacion) throws SQLException {
		log.debug("Inicia maxVersion");
		PreparedStatement ps = null;
		ResultSet rs = null;
		String query = "SELECT MAX(CD_VERSION) FROM GORAPR.TATN004_VERSION "
				+ " WHERE CD_EXPEDIENTE = ? AND CD_DOCUMENTO = ? AND CD_APLICACION = ?";
		try {
			ps = conn.prepareStatement(query);
			ps.setInt(1, idExpediente);
			ps.setInt(2, idDocumento);
			ps.setInt(3, idAplicacion);
			rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			DBUtils.close(rs);
			DBUtils.close(ps);
		}
	}

	/**
	 * Only queues the INSERT on st; the row holds the bean's numeric ids and the date.
	 */
	public void createVersion(ExpedienteBean exp, Statement st) throws SQLException {
		log.debug("Inicia createVersion");
		String query = "INSERT INTO GORAPR.TATN004_VERSION (CD_VERSION, CD_DOCUMENTO, CD_EXPEDIENTE, CD_APLICACION, TM_VERSION) "
				+ " VALUES ( " + exp.getIdVersion() + " , " + exp.getIdDocumento() + " , "
				+ exp.getIdGabinete() + " , " + exp.getIdAplicacion() + " , sysdate )";
		st.addBatch(query);
	}

	/**
	 * Records on the version whose page has the folio nbVersion which host was reported and
	 * whether it accepted the report.
	 */
	public void updateOkHost(Connection con, String host, String nbVersion, boolean status) throws SQLException {
		log.debug("Inicia updateOkHost");
		PreparedStatement ps = null;
		String query = "UPDATE GORAPR.TATN004_VERSION V SET NB_HOST = ?, ST_OK_HOST = ? "
				+ " WHERE EXISTS (SELECT 1 FROM GORAPR.TATN005_PAGINA P WHERE P.CD_FOLIO = ? "
				+ " AND P.CD_VERSION = V.CD_VERSION AND P.CD_DOCUMENTO = V.CD_DOCUMENTO "
				+ " AND P.CD_EXPEDIENTE = V.CD_EXPEDIENTE AND P.CD_APLICACION = V.CD_APLICACION)";
		try {
			ps = con.prepareStatement(query);
			ps.setString(1, host);
			ps.setInt(2, status ? 1 : 0);
			ps.setString(3, nbVersion);
			ps.executeUpdate();
		} finally {
			DBUtils.close(ps);
		}
	}
}
