/*
 * Two operation kinds, VISUALIZARPDF and CRIARFILEPDF, carrying no extra data.
 */
package br.com.galrifen.forcavendaapp.util;

public enum TipoOperacao {
    VISUALIZARPDF,CRIARFILEPDF
}
