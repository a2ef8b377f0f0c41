/*
 * Stand-in for the bank's query-side data source manager (com.bancomer.consulta.dsmngr), which
 * no registry serves: the same connection as com.bancomer.pia.dsmngr.DataSourceManager.
 */
package com.bancomer.consulta.dsmngr;

public class DataSourceManager extends com.bancomer.pia.dsmngr.DataSourceManager {
}
