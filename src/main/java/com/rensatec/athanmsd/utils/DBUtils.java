package com.rensatec.athanmsd.utils;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Cierre, commit y rollback de recursos JDBC. Los cierres y el rollback aceptan null y solo
 * registran sus errores, pues se llaman desde bloques finally y catch.
 */
public class DBUtils {
	private static Logger log = LogManager.getLogger(DBUtils.class);

	/**
	 * Closes a Connection, Statement or ResultSet.
	 */
	public static void close(AutoCloseable resource) {
		try {
			if (resource != null) {
				resource.close();
			}
		} catch (Exception e) {
			log.error(e);
		}
	}

	public static void commit(Connection conn) throws SQLException {
		conn.commit();
	}

	public static void rollback(Connection conn) {
		try {
			if (conn != null) {
				conn.rollback();
			}
		} catch (SQLException e) {
			log.error(e);
		}
	}
}
