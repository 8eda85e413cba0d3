/*
 * Holds system version text, an update date string and two integer version numbers, defaulting to
 * empty strings and 0.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class VersaoSistema {

	public String versaosistema;
	public String dataupdate;
	public Integer versaocampo;
	public Integer versaorotinas;

	public VersaoSistema() {
		versaosistema = "";
		dataupdate = "";
		versaocampo = 0;
		versaorotinas = 0;
	}

}
