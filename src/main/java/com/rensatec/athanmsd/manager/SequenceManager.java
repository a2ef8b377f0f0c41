package com.rensatec.athanmsd.manager;

import com.rensatec.athanmsd.utils.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Gives the next id of a table's column within one application.
 */
public class SequenceManager {

	private static final SequenceManager instance = new SequenceManager();

	public static SequenceManager getInstance() {
		return instance;
	}

	/**
	 * The highest value of column for cdAplicacion plus one; 1 when there is none.
	 */
	public int nextValue(Connection conn, String table, String column, int cdAplicacion) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String query = "SELECT MAX(" + column + ") FROM " + table + " WHERE CD_APLICACION = ?";
		try {
			ps = conn.prepareStatement(query);
			ps.setInt(1, cdAplicacion);
			rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1) + 1;
		} finally {
			DBUtils.close(rs);
			DBUtils.close(ps);
		}
	}
}
