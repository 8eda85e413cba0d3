/*
 * Carries one resposta string, empty by default.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class Status {

	public String resposta;

	public Status() {
		resposta = "";
	}

}
