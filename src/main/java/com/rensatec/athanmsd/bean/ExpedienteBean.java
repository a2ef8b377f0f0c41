/*
 * Holds one document's data as plain fields, each with a getter and setter that do no checks, so
 * unset int ids stay 0 and unset strings stay null. VersionDao.createVersion reads idVersion,
 * idDocumento, idGabinete and idAplicacion from it to build the version row's INSERT.
 */
package com.rensatec.athanmsd.bean;

/**
 * Datos de un documento: su expediente (gabinete), documento, version y pagina, y el folio que los
 * nombra.
 */
public class ExpedienteBean {

	private String nb_aplicacion;
	/**
	 * Written into CD_APLICACION by VersionDao.createVersion.
	 */
	private int idAplicacion;
	private String cr;
	private String numeroCliente;
	private String numeroCuenta;
	private String nombreDocto;
	private String cveDoc;
	private String nombreBeca;
	/**
	 * An int, so the size of a file over Integer.MAX_VALUE bytes cannot be held here.
	 */
	private int size;
	private String sha1;
	private String usuario;
	private String nombreArch;
	private String extension;
	/**
	 * VersionDao.createVersion stores this value as CD_EXPEDIENTE, so the gabinete number and the
	 * expediente id are the same value.
	 */
	private int idGabinete;
	private int idCarpeta;
	private int idDocumento;
	/**
	 * Copied into CD_VERSION as is. Nothing here derives it, so it must be set before
	 * createVersion queues its INSERT, or version 0 is written.
	 */
	private int idVersion;
	private int idPagina;
	/**
	 * In the tests a folio looks like ATHANMSD@G1C1D1V2P1, and its V and P numbers match the
	 * version and page keys of the archive's metadata.
	 */
	private String folioDig;

	public String getNb_aplicacion() {
		return nb_aplicacion;
	}

	public void setNb_aplicacion(String nb_aplicacion) {
		this.nb_aplicacion = nb_aplicacion;
	}

	public int getIdAplicacion() {
		return idAplicacion;
	}

	public void setIdAplicacion(int idAplicacion) {
		this.idAplicacion = idAplicacion;
	}

	public String getCr() {
		return cr;
	}

	public void setCr(String cr) {
		this.cr = cr;
	}

	public String getNumeroCliente() {
		return numeroCliente;
	}

	public void setNumeroCliente(String numeroCliente) {
		this.numeroCliente = numeroCliente;
	}

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public String getNombreDocto() {
		return nombreDocto;
	}

	public void setNombreDocto(String nombreDocto) {
		this.nombreDocto = nombreDocto;
	}

	public String getCveDoc() {
		return cveDoc;
	}

	public void setCveDoc(String cveDoc) {
		this.cveDoc = cveDoc;
	}

	public String getNombreBeca() {
		return nombreBeca;
	}

	public void setNombreBeca(String nombreBeca) {
		this.nombreBeca = nombreBeca;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getSha1() {
		return sha1;
	}

	public void setSha1(String sha1) {
		this.sha1 = sha1;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getNombreArch() {
		return nombreArch;
	}

	public void setNombreArch(String nombreArch) {
		this.nombreArch = nombreArch;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public int getIdGabinete() {
		return idGabinete;
	}

	public void setIdGabinete(int idGabinete) {
		this.idGabinete = idGabinete;
	}

	public int getIdCarpeta() {
		return idCarpeta;
	}

	public void setIdCarpeta(int idCarpeta) {
		this.idCarpeta = idCarpeta;
	}

	public int getIdDocumento() {
		return idDocumento;
	}

	public void setIdDocumento(int idDocumento) {
		this.idDocumento = idDocumento;
	}

	public int getIdVersion() {
		return idVersion;
	}

	public void setIdVersion(int idVersion) {
		this.idVersion = idVersion;
	}

	public int getIdPagina() {
		return idPagina;
	}

	public void setIdPagina(int idPagina) {
		this.idPagina = idPagina;
	}

	public String getFolioDig() {
		return folioDig;
	}

	public void setFolioDig(String folioDig) {
		this.folioDig = folioDig;
	}
}
