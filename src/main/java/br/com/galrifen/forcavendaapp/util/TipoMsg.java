/*
 * Four message kinds, ERRO, INFO, SUCESSO and ALERTA, carrying no data.
 */
package br.com.galrifen.forcavendaapp.util;

public enum TipoMsg {
    ERRO,
    INFO,
    SUCESSO,
    ALERTA
}
