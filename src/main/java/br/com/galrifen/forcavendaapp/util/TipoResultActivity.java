/*
 * Gives each constant an int value, 0 to 3 in declaration order, exposed through the public value
 * field.
 */
package br.com.galrifen.forcavendaapp.util;

public enum TipoResultActivity {
    CLIENTE(0),
    PRODUTO(1),
    EDITAR_ITEM_TELA_GRAVARPEDIDO(2),
    EDITAR_ITEM_TELA_ITENS(3);

    public final int value;

    TipoResultActivity(int Value){
        this.value = Value;
    }
}
