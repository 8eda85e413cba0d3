/*
 * Links a seller to a payment method, with Gson reading the two ids under the keys codVendedor and
 * codFormaPagamento.
 */
package br.com.galrifen.forcavendaapp.stubs;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UsuarioFormaPgto {
    
	public Integer codigo;
	
	@SerializedName("codVendedor")
	public Integer codVendedor;

	@SerializedName("codFormaPagamento")
	public Integer codFormaPgto;

	/**
	 * Defaults to the moment the object is constructed, so it is not null unless set to null.
	 */
	public Date dataversaoregistro;
	
	public UsuarioFormaPgto() {
		codigo = 0;
		codVendedor = 0;
		codFormaPgto = 0;
		dataversaoregistro = new Date();
	}
}
