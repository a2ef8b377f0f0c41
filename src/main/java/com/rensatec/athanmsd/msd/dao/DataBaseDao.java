/*
 * JDBC access to GORAPR.TATN007_LISTA_EST through a Connection supplied by the caller. It can
 * check whether a folio exists or insert a row for one. Both methods use prepared statements,
 * close the statement in finally, and wrap any SQLException in CustomException. Neither method
 * closes the connection, which stays with the caller.
 */
package com.rensatec.athanmsd.msd.dao;

import com.rensatec.athanmsd.msd.exception.CustomException;
import com.rensatec.athanmsd.utils.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class DataBaseDao {

	private static Logger log = LogManager.getLogger(DataBaseDao.class);
	
	/**
	 * COUNT(*) yields a single row, so the loop body runs once. The folio exists when the count is
	 * above zero: two matching rows give 2 > 0, which is true, and no match gives 0, which is
	 * false.
	 */
	public static boolean existeFolioDigitalizacion(Connection conn, String folioDigitalizacion) throws CustomException {
		log.info(String.format("Entra a consulta existe info de archivo en base de datos con folioDigitalizacion: %s", folioDigitalizacion));
		PreparedStatement stmt = null;
		boolean existe = false;
		try {
			String query = "SELECT COUNT(*) FROM GORAPR.TATN007_LISTA_EST WHERE CD_FOLIO_LL = ? ";
			log.debug(String.format("Existe query: %s",query));
			stmt = conn.prepareStatement(query);
			stmt.setString(1, folioDigitalizacion);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				existe = rs.getInt(1) > 0;
				log.info(String.format("Select count(*): %s",rs.getInt(1)));
			}
			
			if (existe) {
				log.info(String.format("El archivo con folioDigitalizacion:\"%s\" se encuentra en la base de datos", folioDigitalizacion));
			} else {
				log.info(String.format("No se encontro el archivo con folioDigitalizacion:\"%s\"", folioDigitalizacion));
			}
		} catch (SQLException ex) {
			throw new CustomException("Error al consultar el query en la base de datos", ex);
		} finally {
			DBUtils.close(stmt);
		}
		return existe;
	}

	/**
	 * Returns executeUpdate's row count, which is 1 after a single-row insert. Only the document
	 * name and folio vary. NU_EKIP "100", TP_EXT ".*" and TP_DOCTO "PRESTAMO" are fixed, and the
	 * folio fills both CD_FOLIO_LL and CD_FOLIO_AR. Nothing here checks for an existing row; call
	 * existeFolioDigitalizacion on the same connection first when duplicates matter.
	 */
	public static int insertFolioDigitalizacion(Connection conn, String folioDigitalizacion, String nombreDocumento)
			throws CustomException {
		PreparedStatement stmt = null;
		String query = "";
		int row_count = 0;
		try {
			log.info(String.format("Inserta en base de datos el folioDigitalizacion: %s", folioDigitalizacion));
			query = "INSERT INTO GORAPR.TATN007_LISTA_EST "
					+ "	(NU_EKIP,NB_DOCTO,TP_EXT,TP_DOCTO,CD_FOLIO_LL,CD_FOLIO_AR)"
					+ "	VALUES (?,?,?,?,?,?)";
			log.debug(String.format("Inserta query: %s",query));
			stmt = conn.prepareStatement(query);
			stmt.setString(1,"100");
			stmt.setString(2,nombreDocumento);
			stmt.setString(3,".*");
			stmt.setString(4,"PRESTAMO");
			stmt.setString(5,folioDigitalizacion);
			stmt.setString(6,folioDigitalizacion);
			// A constraint violation or any other SQL error raised here surfaces to the caller as
			// CustomException.
			row_count = stmt.executeUpdate();
		} catch (SQLException ex) {
			throw new CustomException(String.format("Error al insertar registro en la base de datos", query), ex);
		} finally {
			DBUtils.close(stmt);
		}
		return row_count;
	}

}
