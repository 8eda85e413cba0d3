/*
 * Carries a single codigo string, empty by default.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class RetornaOrcamentos  {
    
	public String codigo;
	
	public RetornaOrcamentos() {
		codigo = "";		
	}
}
