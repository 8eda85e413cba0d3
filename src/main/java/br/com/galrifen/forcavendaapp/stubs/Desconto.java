/*
 * Discount option with a code, a description and a percentage; the two annotations map the
 * lowercase JSON keys onto the capitalized fields.
 */
package br.com.galrifen.forcavendaapp.stubs;

import com.google.gson.annotations.SerializedName;

public class Desconto {
    public Desconto() {
        Descricao = "";
        percentual = 0.0;
    }

    /**
     * Gson reads and writes this field under the key "codigo". Because it is an int, it is 0 when
     * that key is missing.
     */
    @SerializedName("codigo")
    public int Codigo;
    @SerializedName("descricao")
    public String Descricao;

    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int codigo) {
        this.Codigo = codigo;
    }

    public Double percentual;
}
