/*
 * Stand-in for the bank's data source manager library (com.bancomer.pia.dsmngr), which no
 * registry serves. It opens a JDBC connection with autocommit off to the URL that the system
 * property athanmsd.db.url names; by default an H2 database in Oracle mode under target/, which
 * stands for the Oracle GORAPR database and creates its schema from gorapr.sql.
 */
package com.bancomer.pia.dsmngr;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DataSourceManager {

	public static final String URL_PROPERTY = "athanmsd.db.url";

	public static final String DEFAULT_URL =
			"jdbc:h2:./target/gorapr;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:gorapr.sql'";

	public static Connection getConnectionStatic() throws SQLException {
		Connection conn = DriverManager.getConnection(System.getProperty(URL_PROPERTY, DEFAULT_URL), "sa", "");
		conn.setAutoCommit(false);
		return conn;
	}
}
