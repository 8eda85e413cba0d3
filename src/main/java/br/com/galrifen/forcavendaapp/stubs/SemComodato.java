/*
 * Carries one customer id, defaulting to 0.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class SemComodato {
    
	public Integer idcliente;
	
	public SemComodato() {
		idcliente = 0;		
	}
}
