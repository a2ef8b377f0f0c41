/*
 * Description of one ingestion field with the same nine properties as the query metadata, but
 * parsed leniently. The two length bounds are converted from text in the constructor, and
 * unreadable values become -1 instead of failing construction.
 */
package com.rensatec.athanmsd.msd.model.ingesta.metadata;

public class MetadataIngesta {

	private String campo;
	private String nombre;
	private String descripcion;
	private String tipo;
	private int longitudMinima;
	private int longitudMaxima;
	private String obligatorio;
	private String valoresAceptados;
	private String regEx;
	
	public MetadataIngesta(String campo, String nombre, String descripcion, String tipo, String longitudMinima,
			String longitudMaxima, String obligatorio, String valoresAceptados, String regEx) {
		super();
		this.campo = campo;
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.tipo = tipo;
		// Both bounds go through helpers that never throw, so bad metadata still yields an object
		// whose bounds are -1.
		this.longitudMinima =  parseLongitudMinima(longitudMinima);
		this.longitudMaxima =  parseLongitudMaxima(longitudMaxima);
		this.obligatorio = obligatorio;
		this.valoresAceptados = valoresAceptados;
		this.regEx = regEx;
	}
	
	/**
	 * Any parse failure returns -1: "25" gives 25, while "abc", "" or null give -1, the same value
	 * a literal "-1" yields, so -1 alone cannot show whether the input was invalid.
	 */
	private int parseLongitudMaxima(String longitudMaxima)
	{
		try {
			return Integer.parseInt(longitudMaxima);
		}
		catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Works the same way as parseLongitudMaxima, with -1 for any unparsable minimum.
	 */
	private int parseLongitudMinima(String longitudMinima)
	{
		try {
			return Integer.parseInt(longitudMinima);
		}
		catch (Exception e) {
			return -1;
		}
	}
	
	
	public String getNombre() {
		return nombre;
	}
	public String getTipo() {
		return tipo;
	}
	public int getLongitudMinima() {
		return longitudMinima;
	}
	public int getLongitudMaxima() {
		return longitudMaxima;
	}
	public String getObligatorio() {
		return obligatorio;
	}
	public String getValoresAceptados() {
		return valoresAceptados;
	}
	public String getRegEx() {
		return regEx;
	}

	public String getCampo() {
		return campo;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
