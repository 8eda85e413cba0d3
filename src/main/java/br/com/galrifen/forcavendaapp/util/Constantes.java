/*
 * Shared app constants: edit modes, a request timeout in milliseconds, an encryption key, date
 * patterns and a product code length.
 */
package br.com.galrifen.forcavendaapp.util;

public class Constantes {
	public static final int MODE_INS = 0;
	public static final int MODE_SEL = 1;
	public static final int MODE_UPD = 2;
	public static final int TIME_OUT = 80000; // 80 Segundos
	
	public static final String CHAVE_CRIPTOGRAFIA = "ENCRYPTION_KEY_PLACEHOLDER";
	/**
	 * Pattern letter kk is hour of day 1 to 24, so midnight prints as 24, not 00.
	 */
	public static final String FORMATO_DATA_HORA = "dd/MM/yyyy kk:mm:ss";
	public static final String FORMATO_DATA = "dd/MM/yyyy";
	public static final String FORMATO_DATA_HORA_DB = "yyyy-MM-dd kk:mm:ss";
	public static final String DATA_INICIAL = "01/01/0001 00:00:01";
	
	public static final int TAMANHO_CODIGO_PRODUTO = 4;

	//Cor para Desabilitar o campo
	public static final int textodesabilitado = 0x7F7F7F80;
}
