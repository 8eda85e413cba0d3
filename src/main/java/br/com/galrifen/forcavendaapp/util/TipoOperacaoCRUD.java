/*
 * Pairs each constant with a fixed int value, here 0 and 1.
 */
package br.com.galrifen.forcavendaapp.util;

public enum TipoOperacaoCRUD {
    CADASTRAR_CLIENTE(0),
    ALTERAR_CLIENTE(1);

    public final int value;

    TipoOperacaoCRUD(int Value){
        this.value = Value;
    }
}
